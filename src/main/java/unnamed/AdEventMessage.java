/*
 * Holds one ad event as a lite protocol-buffer style message. Kind and duration are optional
 * fields whose presence is tracked in bitField. One shared value slot holds either click, reward
 * or impression data, and valueCase records which one. The static setters write fields directly,
 * while dynamicMethod supplies the schema, new instances, builders and the registered default.
 */
package unnamed;

public final class AdEventMessage extends LiteMessage {

   private static final AdEventMessage DEFAULT_INSTANCE = new AdEventMessage();
   private int bitField;
   private Object value;
   private int kind;
   private int durationMs;
   /**
    * 0 means no value is set, 2 means click data, 3 reward data and 4 impression data, so each
    * setter below replaces whatever the others stored.
    */
   private int valueCase = 0;

   static {
      LiteMessage.registerDefaultInstance(AdEventMessage.class, DEFAULT_INSTANCE);
   }

   public static void setDurationMs(AdEventMessage msg, DurationBucket val) {
      msg.durationMs = val.number;
      // Bit 2 marks the duration as set and bit 1 marks the kind.
      msg.bitField |= 2;
   }

   public static void setClickData(AdEventMessage msg, ClickData val) {
      msg.value = val;
      msg.valueCase = 2;
   }

   public static void setImpressionData(AdEventMessage msg, ImpressionData val) {
      msg.value = val;
      msg.valueCase = 4;
   }

   public static void setRewardData(AdEventMessage msg, DiagnosticSettings val) {
      msg.value = val;
      msg.valueCase = 3;
   }

   public static void setKind(AdEventMessage msg, int kind) {
      // The value is stored one lower than passed, so setKind(msg, 3) stores 2.
      msg.kind = kind - 1;
      msg.bitField |= 1;
   }

   public static AdEventMessageBuilder newBuilder() {
      return (AdEventMessageBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   @Override
   public final Object dynamicMethod(int method) {
      // Method codes are shifted down by one, so code 1 lands in case 0 and returns the byte 1.
      switch(method - 1) {
      case 0:
         return (byte)1;
      case 2:
         Object[] objects = new Object[]{"", "", "", "", EnumVerifiers.KIND_VERIFIER, ClickData.class, DiagnosticSettings.class, ImpressionData.class, "", EnumVerifiers.DURATION_VERIFIER};
         AdEventMessage instance = DEFAULT_INSTANCE;
         return new SchemaInfo(instance, "", objects);
      case 3:
         return new AdEventMessage();
      case 4:
         return new AdEventMessageBuilder(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      default:
         throw null;
      }
   }

   public final ImpressionData getImpressionData() {
      ImpressionData data;
      if (this.valueCase == 4) {
         data = (ImpressionData)this.value;
      } else {
         // When the slot holds click or reward data, or nothing, the shared default instance is
         // returned instead of null.
         data = ImpressionData.getDefaultInstance();
      }

      return data;
   }
}
