/*
 * Holds a single default instance, registered with GeneratedMessage2 when the class loads, and
 * answers the base type's numbered requests with message info, a fresh instance, a builder, that
 * default instance or a parser.
 */
package unnamed;

public final class DefaultMessage extends GeneratedMessage2 {

  private static final DefaultMessage DEFAULT_INSTANCE = new DefaultMessage();
  private int bitField0;
  private boolean initialized;

  /** Returns the default instance of the message. */
  public static DefaultMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /** Answers the base type's requests, selected by request number. */
  @Override
  public final Object invokeMethod(int method) {
    // Subtracting 1 maps requests 3 through 7 onto cases 2 to 6; any other request returns null.
    switch (method - 1) {
      case 2:
        return new RawMessageInfo(DefaultMessage.DEFAULT_INSTANCE, "", new Object[] {"", ""});
      case 3:
        return new DefaultMessage();
      case 4:
        return new MessageBuilder(DefaultMessage.DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        Class<DefaultMessage> clazz = DefaultMessage.class;
        return GeneratedMessage2.parserFor(clazz);
    }
    return null;
  }

  static {
    GeneratedMessage2.registerDefaultInstance(DefaultMessage.class, DEFAULT_INSTANCE);
  }
}
