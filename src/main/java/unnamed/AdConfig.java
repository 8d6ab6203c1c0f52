/*
 * Immutable copy of a builder's three flags and count; loading the class also builds and discards
 * one default configuration.
 */
package unnamed;

public final class AdConfig {
   public final boolean allowA;
   public final boolean allowB;
   public final boolean allowC;
   public final int maxCount;

   static {
      (new AdConfigBuilder()).build();
   }

   public AdConfig(AdConfigBuilder builder) {
      this.allowA = builder.allowA;
      this.allowB = builder.allowB;
      this.allowC = builder.allowC;
      this.maxCount = builder.maxCount;
   }
}
