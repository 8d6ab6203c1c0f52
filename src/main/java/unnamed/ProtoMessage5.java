/*
 * Message type with a title, a summary, flags and two item lists. A default instance is created
 * and registered with InnerCause when the class loads. dynamicMethod answers requests for a new
 * instance, for a provider of the default instance or for message info, and returns null for
 * anything else.
 */
package unnamed;

public final class ProtoMessage5 extends InnerCause {
  private static final ProtoMessage5 DEFAULT_INSTANCE;

  static {
    ProtoMessage5 ProtoMessage5 = new ProtoMessage5();
    DEFAULT_INSTANCE = ProtoMessage5;
    InnerCause.registerDefaultInstance(ProtoMessage5.class, ProtoMessage5);
  }

  private String title_ = "";
  private ProtoList items_ = ProtoLists.EMPTY;
  /**
   * Field initializers run in order, so sortedItems_ starts as the same list object as items_.
   */
  private ProtoList sortedItems_ = items_;
  private String summary_ = "";
  private int flags_;

  @Override
  public final Object dynamicMethod(int i, InnerCause iCause) {
    // maps the raw method id to its ordinal
    int method = MethodOrdinals.of(i);
    if (method != 3) {
      if (method != 4) {
        if (method != 2) {
          return null;
        }
      } else {
        return new DefaultInstanceProvider(DEFAULT_INSTANCE);
      }
    } else {
      return new ProtoMessage5();
    }

    return new RawMessageInfo2(
        ProtoMessage5.DEFAULT_INSTANCE, "", new Object[] {"", "", "", "", ""});
  }
}
