/*
 * Exposes one shared default log level for other code to read.
 */
package unnamed;

public abstract class AppConstants {
    public static final LogLevel defaultLevel = LogLevel.DEFAULT;

    static {
        int marker = LogDefaults.INIT_MARKER;
    }
}
