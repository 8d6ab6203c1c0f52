package unnamed;

public abstract class ContextException extends RuntimeException {
    public final BaseFragment cause;

    public ContextException(BaseFragment baseFragment, String str) {
        super(str);
        baseFragment.getClass();
        this.cause = baseFragment;
    }
}
