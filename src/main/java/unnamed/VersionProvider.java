/*
 * Shared single instance that returns the version from InsetsHelper on each call.
 */
package unnamed;

public final class VersionProvider {
    public static final VersionProvider INSTANCE = new VersionProvider();

    public final int getVersion() {
        return InsetsHelper.version();
    }
}
