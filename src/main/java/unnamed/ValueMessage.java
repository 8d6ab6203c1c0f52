/*
 * Message with a name and a one-of value that can be a long, boolean, double, string or bytes;
 * valueCase records which kind is stored and value holds it boxed. Each value setter overwrites
 * both fields, so setting a new kind replaces the old one, and each getter returns its kind only
 * when valueCase matches, otherwise a zero, false, empty or EMPTY default. dynamicMethod serves
 * the base class's builder, parser and default-instance requests.
 */
package unnamed;

import java.util.Objects;

public final class ValueMessage extends GeneratedMessage2 {

    private static final ValueMessage DEFAULT_INSTANCE = new ValueMessage();
    private int bitField0;
    private Object value;
    private int valueCase = 0;
    private String name = "";

    static {
        GeneratedMessage2.registerDefaultInstance(ValueMessage.class, DEFAULT_INSTANCE);
    }

    public static ValueMessage getDefaultInstance() {

        return DEFAULT_INSTANCE;
    }

    public static ValueBuilder newBuilder() {

        return (ValueBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final void setName(final String str) {

        Objects.requireNonNull(str);
        // Null is rejected with NullPointerException before any field changes; bit 0 of bitField0
        // then marks name as set.
        this.bitField0 |= 1;
        this.name = str;
    }

    public final void setLongValue(final long j) {

        this.valueCase = 1;
        // Autoboxed to Long; getLongValue unboxes it again.
        this.value = j;
    }

    public final void setBooleanValue(final boolean z) {

        this.valueCase = 2;
        this.value = z;
    }

    public final void setDoubleValue(final double d) {

        this.valueCase = 3;
        this.value = d;
    }

    public final void setStringValue(final String str) {

        Objects.requireNonNull(str);
        this.valueCase = 4;
        this.value = str;
    }

    public final void setBytesValue(final ByteStringValue byteStringValue) {

        Objects.requireNonNull(byteStringValue);
        this.valueCase = 5;
        this.value = byteStringValue;
    }

    // Cases 1 to 5 name the stored value kind; 6 means no value is set.
    public final int getValueCase() {

        // Example: after setDoubleValue valueCase is 3 and 3 is returned; a fresh message has
        // valueCase 0 and gets 6; any stored number outside 0 to 5 gives 0.
        int i = this.valueCase;
        if (i != 0) {
            int i2 = 1;
            if (i != 1) {
                i2 = 2;
                if (i != 2) {
                    i2 = 3;
                    if (i != 3) {
                        i2 = 4;
                        if (i != 4) {
                            i2 = 5;
                            if (i != 5) {
                                return 0;
                            }
                        }
                    }
                }
            }
            return i2;
        }
        return 6;
    }

    @Override
    public final Object dynamicMethod(final int i) {

        // Operation number minus one picks the answer: 3 message info, 4 a new message, 5 a
        // builder, 6 the default instance, 7 the parser from parserFor; others return null.
        switch (i - 1) {
            case 2:
                final Object[] objArr = {"", "", "", ""};
                final ValueMessage defaultInstance = ValueMessage.DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance,
                        "", objArr);
            case 3:
                return new ValueMessage();
            case 4:
                return new ValueBuilder(ValueMessage.DEFAULT_INSTANCE);
            case 5:
                return ValueMessage.DEFAULT_INSTANCE;
            case 6:
                return parserFor(ValueMessage.class);
            default:
                return null;
        }
    }

    public final String getName() {

        return this.name;
    }

    public final long getLongValue() {

        if (this.valueCase == 1) {
            // valueCase 1 is set only by setLongValue, so value holds a Long here.
            return (Long) this.value;
        }
        return 0;
    }

    public final boolean getBooleanValue() {

        if (this.valueCase == 2) {
            return (Boolean) this.value;
        }
        return false;
    }

    public final double getDoubleValue() {

        if (this.valueCase == 3) {
            return (Double) this.value;
        }
        return 0.0d;
    }

    public final String getStringValue() {

        if (this.valueCase == 4) {
            return (String) this.value;
        }
        return "";
    }

    public final ByteString2 getBytesValue() {

        if (this.valueCase == 5) {
            return (ByteString2) this.value;
        }
        return ByteString2.EMPTY;
    }
}
