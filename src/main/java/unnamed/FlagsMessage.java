/*
 * Lite protocol buffer message with a single int flags field. A shared default instance is
 * registered with the base class in a static block, and parseFrom parses against it. dynamicMethod
 * answers the base class's requests by kind: message info, a new instance or a builder.
 */
package unnamed;

public final class FlagsMessage extends ProtoLiteMessage
{

    public static FlagsMessage getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    public static FlagsMessage parseFrom(Data input, ProtoExtensions extensions)
    {
        return (FlagsMessage)ProtoLiteMessage.parseFrom(DEFAULT_INSTANCE, input, extensions);
    }

    @Override
    public final Object dynamicMethod(int i, ProtoLiteMessage message)
    {
        // Kinds other than 2, 3 and 4 return null.
        switch (ProtoFieldKind.ordinal(i))
        {
        case 2: // '\002'
            Object[] obj = new Object[1];
            obj[0] = "";
            return new RawMessageInfo2(DEFAULT_INSTANCE, "", obj);

        case 3: // '\003'
            return new FlagsMessage();

        case 4: // '\004'
            return new FlagsMessageBuilder(DEFAULT_INSTANCE);

        default:
            return null;
        }
    }

    public final int getFlags()
    {
        return flags;
    }

    /**
     * Created before the static block runs, because static initializers run in textual order.
     */
    private static final FlagsMessage DEFAULT_INSTANCE = new FlagsMessage();
    private int flags;

    static 
    {
        ProtoLiteMessage.registerDefaultInstance(FlagsMessage.class, DEFAULT_INSTANCE);
    }

}
