/*
 * Message type holding a single int. The static initializer registers its default instance with
 * ContentDelegate, and builders are created from that instance. Values are written through the
 * static setValue or a SettingsBuilder.
 */
package unnamed;

public final class SettingsMessage2
  extends ContentDelegate
{
  private static final SettingsMessage2 DEFAULT_INSTANCE = new SettingsMessage2();

  private int value_;

  static {
    ContentDelegate.registerDefaultInstance(SettingsMessage2.class, DEFAULT_INSTANCE);
  }

  public static SettingsBuilder newBuilder() { return (SettingsBuilder)DEFAULT_INSTANCE
      .createBuilder(); }

  public static SettingsMessage2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static void setValue(SettingsMessage2 message, int value) {
    message.value_ = value;
  }

  // Dispatches on the requested operation: schema info, new message, new builder or the default instance.
  @Override
  public final Object dynamicMethod(int i) {
    // The switch is on i - 1. For example, i = 5 gives case 4 and returns a new SettingsBuilder,
    // and any unlisted operation returns null.
    switch (i - 1) {
      case 2:
        return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[] { "" });
      case 3:
        return new SettingsMessage2();
      case 4:
        return new SettingsBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  public final int getValue() {
    return this.value_;
  }
}
