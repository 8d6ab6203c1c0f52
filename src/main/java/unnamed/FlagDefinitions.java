/*
 * Defines two feature flags from the shared FlagSources factory when the class loads, one with
 * false and one with true as its second argument.
 */
package unnamed;

public final class FlagDefinitions {
    public static final FeatureFlag DEFAULT_FLAG;
    public static final FeatureFlag ALT_FLAG;
    static {
        FlagFactory flagFactory = FlagSources.factory;
        DEFAULT_FLAG = flagFactory.define("", false);
        ALT_FLAG = flagFactory.define("", true);
    }
}
