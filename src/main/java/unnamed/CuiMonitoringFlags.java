/*
 * Holds static flag definitions for monitoring: one numeric sample-rate flag and four boolean
 * flags, each built through ofBoolean with the value true.
 */
package unnamed;

public abstract class CuiMonitoringFlags {
  /**
   * This is the only flag not made through ofBoolean; it passes 3 and 0.03 to the general
   * FlagDefinition constructor.
   */
  public static final FlagDefinition sessionSampleRate =
          new FlagDefinition(
                  "gads:cui_monitoring_session_sample_rate", 3, 0.03);

  public static final FlagDefinition cuiMonitoringEnabled =
          FlagDefinition.ofBoolean("gads:cui_monitoring_enabled", true);

  public static final FlagDefinition cuiMonitoringV2Enabled =
          FlagDefinition.ofBoolean("gads:cui_monitoring_v2_enabled", true);

  public static final FlagDefinition cuiMonitoringV3Enabled =
          FlagDefinition.ofBoolean("gads:cui_monitoring_v3_enabled", true);

  public static final FlagDefinition cuiMonitoringV4Enabled =
          FlagDefinition.ofBoolean("gads:cui_monitoring_v4_enabled", true);
}
