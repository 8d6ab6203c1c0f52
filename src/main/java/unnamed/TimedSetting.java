/*
 * Immutable record grouping a SettingData with creation and expiry times and an enabled flag, all
 * set once by the constructor.
 */
package unnamed;

public final class TimedSetting {
    public final long createdAt;
    public final long expiresAt;
    public final boolean enabled;
    public final SettingData settings;

    public TimedSetting(long createdAt, long expiresAt, boolean enabled, SettingData settings) {
        this.createdAt = createdAt;
        this.expiresAt = expiresAt;
        this.enabled = enabled;
        this.settings = settings;
    }
}
