/*
 * Defines one long-valued flag keyed "gads:parallel_rendering:max_renderers", built with 0L.
 */
package unnamed;

public abstract class ParallelRenderingFlags {
    public static final FlagDefinition MAX_RENDERERS = FlagDefinition.longFlag(0L, "gads:parallel_rendering:max_renderers");
}
