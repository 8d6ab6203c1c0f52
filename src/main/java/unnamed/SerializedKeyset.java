/*
 * Message holding an optional header and a payload byte block, with a default instance registered
 * when the class loads. parseFrom reads from a byte stream and then requires the result to be
 * initialized. The static setters write the fields of a given instance. dynamicMethod picks its
 * result by its argument minus one.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Objects;

public final class SerializedKeyset
        extends ContentDelegate {
    private static final SerializedKeyset DEFAULT_INSTANCE = new SerializedKeyset();
    private int bitField0;
    private HeaderInfo header;
    /**
     * The payload starts as ByteBlock.EMPTY rather than null.
     */
    private ByteBlock payload = ByteBlock.EMPTY;

    static {
        ContentDelegate.registerDefaultInstance(SerializedKeyset.class, DEFAULT_INSTANCE);
    }

    public static SerializedKeysetBuilder newBuilder() {
        return (SerializedKeysetBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    public static SerializedKeyset parseFrom(ByteArrayInputStream byteArrayInputStream, ExtensionSet extensions) throws InvalidMessageException {
        ContentDelegate message = ContentDelegate.parsePartialFrom(DEFAULT_INSTANCE, new InputReader(byteArrayInputStream), extensions);
        // The initialization check runs before the cast, so a partially parsed message is not
        // returned.
        ContentDelegate.checkInitialized(message);
        return (SerializedKeyset)message;
    }

    public static void setHeader(final SerializedKeyset keyset, final HeaderInfo header) {
        keyset.header = header;
        // Bit 0 marks the header as present.
        keyset.bitField0 |= 0x1;
    }

    public static void setPayload(final SerializedKeyset keyset, final LiteralByteBlock payload) {
        // Null is rejected with a NullPointerException.
        Objects.requireNonNull(payload);
        keyset.payload = payload;
    }

    @Override
    public final Object dynamicMethod(int n) {
        // Arguments are shifted down by one: 3 gives schema info, 4 a new instance, 5 a builder, 6
        // the default instance, and anything else null.
        int n2 = n - 1;
        switch (n2) {
            default: {
                return null;
            }
            case 4: {
                final SerializedKeysetBuilder builder = new SerializedKeysetBuilder(SerializedKeyset.DEFAULT_INSTANCE);
                return builder;
            }
            case 3: {
                final SerializedKeyset instance = new SerializedKeyset();
                return instance;
            }
            case 2: {
                final Object[] array = new Object[]{"", "", ""};
                return new RawSchemaInfo(SerializedKeyset.DEFAULT_INSTANCE, "", array);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }
    }

    public final ByteBlock getPayload() {
        return payload;
    }
}
