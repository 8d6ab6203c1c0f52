/*
 * Protocol-buffer style message holding two enum fields, each set through a setter that maps the
 * caller's value to a stored number and marks the field present in bitField0. One default instance
 * is built once and registered, and newBuilder and dynamicMethod derive builders, new instances
 * and field metadata from it.
 */
package unnamed;

public final class ModeMessage extends ProtoMessage {
  /**
   * Bit 0x1 records that mode was set, bit 0x2 that otherMode was set.
   */
  private int bitField0 = 0;
  private int mode = 0;
  private int otherMode = 0;

  public static final int MODE_FIRST = 1;
  public static final int MODE_SECOND = 2;

  private static final ModeMessage DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new ModeMessage();
    ProtoMessage.registerDefaultInstance(ModeMessage.class, DEFAULT_INSTANCE);
  }

  public static ModeMessageBuilder newBuilder() {
    return (ModeMessageBuilder) (DEFAULT_INSTANCE.createBuilder());
  }

  public final void setMode(int value) {
    int protoValue;
    // The caller's values start at 1, the stored ones at 0.
    switch (value) {
      case 1:
        protoValue = 0;
        break;
      case 2:
        protoValue = 1;
        break;
      case 3:
        protoValue = 2;
        break;
      default:
        // Any other value throws a NullPointerException, leaving mode and its presence bit
        // untouched.
        throw null;
    }
    mode = protoValue;
    bitField0 |= 0x00000001;
  }

  @Override
  public final Object dynamicMethod(int mode, ProtoMessage object) {
    switch (ProtoFieldKind.indexOf(mode)) {
      case 2:
        Object[] objects =
            new Object[] {
                "",
                "",
                FieldTypes.messageType,
                "",
                FieldTypes.enumType,
            };
        return new RawMessageInfo2(
                DEFAULT_INSTANCE,
                "",
                objects);
      case 3:
        return new ModeMessage();

      case 4:
        return new ModeMessageBuilder(DEFAULT_INSTANCE);

      default:
        return null;
    }
  }

  public final void setOtherMode(int value) {
    int protoValue;
    switch (value) {
      case 1:
        protoValue = 0;
        break;
      case 2:
        protoValue = 1;
        break;
      case 3:
        protoValue = 2;
        break;
      // Unlike setMode, 4 is accepted here and kept as 4 rather than shifted down.
      case 4:
        protoValue = 4;
        break;
      default:
        throw null;
    }
    otherMode = protoValue;
    bitField0 |= 0x00000002;
  }
}
