/*
 * Message holding a type URL, a Data value and a key-type case, with a single default instance
 * registered when the class loads. dynamicMethod hands out a new instance, schema info or a
 * builder depending on the kind that ProtoFieldKind.ordinalOf derives from its argument.
 */
package unnamed;

import java.util.Objects;

public final class HeaderMessage
        extends ProtoMessageBase {
    private static final HeaderMessage DEFAULT_INSTANCE = new HeaderMessage();
    private int keyTypeCase;
    private String typeUrl = "";
    private Data value = Data.EMPTY;

    static {
        ProtoMessageBase.registerDefaultInstance(HeaderMessage.class, DEFAULT_INSTANCE);
    }

    public static HeaderMessageBuilder newBuilder() {
        return (HeaderMessageBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    public static HeaderMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int n, ProtoMessageBase message) {
        switch (ProtoFieldKind.ordinalOf(n)) {
            default: {
                // Kinds other than 2, 3 and 4 yield null.
                return null;
            }
            case 3: {
                HeaderMessage heard = new HeaderMessage();
                return heard;
            }
            case 2: {
                Object[] object = new Object[]{"", "", ""};
                return new MessageSchemaInfo(HeaderMessage.DEFAULT_INSTANCE, "", object);
            }
            case 4: {
                return new HeaderMessageBuilder(HeaderMessage.DEFAULT_INSTANCE);
            }
        }
    }

    public final String getTypeUrl() {
        return typeUrl;
    }

    public final Data getValue() {
        return value;
    }

    // The stored case is the number minus two; unrecognized cases report 1.
    public final int getKeyTypeNumber() {
        int keyTypeCase = this.keyTypeCase;
        int number = keyTypeCase != 0 ? keyTypeCase != 1 ? keyTypeCase != 2 ? keyTypeCase != 3 ? keyTypeCase != 4 ? 0 : 6 : 5 : 4 : 3 : 2;
        if (number == 0) {
            return 1;
        }
        return number;
    }

    public final void setTypeUrl(String string) {
        // Null is rejected with a NullPointerException, so the field is never set to null here.
        Objects.requireNonNull(string);
        typeUrl = string;
    }

    public final void setValue(Data object) {
        // Null is rejected with a NullPointerException.
        Objects.requireNonNull(object);
        value = object;
    }

    public final void setKeyTypeNumber(int keyTypeNumber) {
        // Numbers 2 to 6 are stored as cases 0 to 4. For example, 5 is stored as 3 and reads back
        // as 5, while 9 is stored as 7 and reads back as 1.
        keyTypeNumber -= 2;
        keyTypeCase = keyTypeNumber;
    }
}
