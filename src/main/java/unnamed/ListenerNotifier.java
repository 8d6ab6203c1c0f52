/*
 * Forwards one float from a PlayerBridge to every listener of the bridge's owner, with kind
 * choosing the callback. Kind 0 reports a time change, kind 1 a duration change, and any other
 * kind a loaded-fraction change. Each listener receives the owner's instance and the value, in the
 * iteration order of getListeners().
 */
package unnamed;

import java.util.Iterator;

public final class ListenerNotifier implements Runnable {
    public final byte kind;
    public final PlayerBridge bridge;
    public final float value;

    /**
     * kind is not validated, so any value other than 0 or 1 acts as the loaded-fraction case.
     */
    public ListenerNotifier(PlayerBridge playerBridge, float value, byte kind) {
        this.kind = kind;
        this.bridge = playerBridge;
        this.value = value;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        float value = this.value;
        PlayerBridge playerBridge = this.bridge;
        switch (kind) {
            case 0:
                PlayerOwner owner = playerBridge.owner;
                Iterator it = owner.getListeners().iterator();
                while (it.hasNext()) {
                    ((PlayerListener) it.next()).onTimeChanged(owner.getInstance(), value);
                }
                return;
            case 1:
                PlayerOwner owner2 = playerBridge.owner;
                Iterator it2 = owner2.getListeners().iterator();
                while (it2.hasNext()) {
                    ((PlayerListener) it2.next()).onDurationChanged(owner2.getInstance(), value);
                }
                return;
            default:
                PlayerOwner owner3 = playerBridge.owner;
                Iterator it3 = owner3.getListeners().iterator();
                while (it3.hasNext()) {
                    ((PlayerListener) it3.next()).onLoadedFractionChanged(owner3.getInstance(), value);
                }
                return;
        }
    }
}
