/*
 * Message type with one string field. It registers a default instance, which dispatchMethod uses
 * as the template for its message info and its parser.
 */
package unnamed;

public final class StringMessage2 extends MessageBase {
    /**
     * Declared above the static block, so it is already built when registered, because static
     * initializers run in textual order.
     */
    private static final StringMessage2 DEFAULT_INSTANCE = new StringMessage2();

    /**
     * Starts as the empty string rather than null.
     */
    private String value_ = "";

    static {
        MessageBase.registerDefaultInstance(
                StringMessage2.class, DEFAULT_INSTANCE);
    }

    // Answers the message-info, new-instance and parser requests; anything else yields null.
    @Override
    public final Object dispatchMethod(
            int method,
            MessageBase message) {
        switch (ProtoFieldKind.kindOf(method)) {
            case 2:
                {
                Object[] objects = new Object[] {
                    ""
                };
                String info = "";
                return new RawMessageInfo2(
                    DEFAULT_INSTANCE, info, objects);

                }
            case 3:
                {
                return new StringMessage2();
                }
            case 4:
                {
                return new InstanceParser(
                        DEFAULT_INSTANCE);
                }
            default:
                return null;
        }
    }

}
