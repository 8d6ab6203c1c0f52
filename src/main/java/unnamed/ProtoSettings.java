/*
 * A protobuf-lite style message holding a count, flags, a label, a list of items and a nested
 * config. Its single default instance is created and registered when the class loads.
 * dynamicMethod answers runtime requests by kind index.
 */
package unnamed;

public final class ProtoSettings extends MessageBase {
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_TWO = 2;
    private static final ProtoSettings DEFAULT_INSTANCE;
    private int count_;
    private int flags_;
    private String label_ = "";
    private ProtoList items_ = ProtoArrayList.EMPTY;
    private NestedConfig nested_;

    @Override
    public final Object dynamicMethod(int i, MessageBase generatedMessage) {
        // Kind 2 returns the message info built on the default instance. Kind 3 returns a new
        // empty message, kind 4 a builder, and any other kind null.
        int y = ProtoFieldKind.indexOf(i);
        if (y == 2) {
            return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", TypeVerifier.INSTANCE, "", ""});
        }
        if (y != 3) {
            return y != 4 ? null : new ProtoSettingsBuilder(DEFAULT_INSTANCE);
        }
        return new ProtoSettings();
    }

    static {
        ProtoSettings protoSettings = new ProtoSettings();
        DEFAULT_INSTANCE = protoSettings;
        // Registering the instance lets the base runtime find the default for this class.
        MessageBase.registerDefaultInstance(ProtoSettings.class, protoSettings);
    }
}
