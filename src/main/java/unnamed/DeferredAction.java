/*
 * Runnable that defers one of two actions on an ActionTarget: mode 0 calls the static
 * ActionTarget.onPrimaryAction with the target, and any other mode calls its onSecondaryAction.
 */
package unnamed;

public final class DeferredAction implements Runnable {
    public final byte mode;
    public final ActionTarget target;

    public DeferredAction(ActionTarget actionTarget, byte b) {
        this.mode = b;
        this.target = actionTarget;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ActionTarget.onPrimaryAction(this.target);
                return;
            default:
                this.target.onSecondaryAction();
                return;
        }
    }
}
