/*
 * Message type with two int fields exposed through enum-mapping getters and a shared default
 * instance registered when the class loads; dynamicMethod hands out its schema, new instances,
 * builders, the default instance and a parser.
 */
package unnamed;

public final class ProtoTypeMessage extends GeneratedMessage2 {
    private static final ProtoTypeMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int primaryType;
    private int secondaryType;

    static {
        ProtoTypeMessage instance = new ProtoTypeMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessage2.registerDefaultInstance(ProtoTypeMessage.class, instance);
    }


    @Override
    public final Object dynamicMethod(int i) {
        // Shifted by one: i of 3 reaches case 2, the schema, and i of 7 reaches case 6, the
        // parser; other values return null.
        switch (i - 1) {
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", TypeVerifier.INSTANCE, "", TypeVerifier.INSTANCE});
            case 3:
                return new ProtoTypeMessage();
            case 4:
                return new ProtoTypeMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                return GeneratedMessage2.createParser(ProtoTypeMessage.class);
            default:
                return null;
        }
    }

    public final int getPrimaryTypeValue() {
        int r = WindowCompatUtils.toEnumValue(this.primaryType);
        // A mapped value of 0 is reported as 1, so callers never receive 0; the secondary getter
        // does the same.
        return r == 0 ? 1 : r;
    }



    public final int getSecondaryTypeValue() {
        int r = WindowCompatUtils.toEnumValue(this.secondaryType);
        return r == 0 ? 1 : r;
    }

}
