/*
 * Abstract options base that passes null to its parent constructor; VERSION is fixed at 0.
 */
package unnamed;

public abstract class BaseOptions extends ClientOptionsBase implements ClientOptions {

    protected BaseOptions() {
        super(null);
    }

    public static final int VERSION;

    static {
        VERSION = 0;
    }
}
