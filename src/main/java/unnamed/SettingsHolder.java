/*
 * Mutable holder that lets code share one AppSettings reference.
 */
package unnamed;

public final class SettingsHolder {
    public AppSettings settings;
}
