/*
 * A message class with a presence bitmask and data fields. Each static setter stores one field and
 * ORs in that field's own bit: 2 for the active flag, 4 for elapsed millis, 8 for verbose, 0x10
 * for level. One default instance is created at class load and passed to ch5.k. newBuilder starts
 * from it through f, and d answers numbered requests.
 */
package unnamed;

public final class DiagnosticSettings extends ch5 {
    private static final DiagnosticSettings DEFAULT_INSTANCE;
    private int bitField0_;
    private boolean isOneofCase_;
    private long keepFields_;
    private int oneofCase_;
    private boolean oneofField_;
    private int oneofPresent_;

    static {
        DiagnosticSettings defaultInstance = new DiagnosticSettings();
        DEFAULT_INSTANCE = defaultInstance;
        ch5.k(DiagnosticSettings.class, defaultInstance);
    }

    /**
     * Bit 8 is set whatever the value, so a stored false still counts as present.
     */
    public static void setVerbose(DiagnosticSettings message, boolean value) {
        message.bitField0_ |= 8;
        message.isOneofCase_ = value;
    }

    public static void setLevel(DiagnosticSettings message, int level) {
        message.bitField0_ |= 0x10;
        message.oneofCase_ = level;
    }

    public static void setElapsedMillis(DiagnosticSettings message, long value) {
        message.bitField0_ |= 4;
        message.keepFields_ = value;
    }

    /**
     * This setter can only store true; it marks presence with bit 2.
     */
    public static void setActive(DiagnosticSettings message) {
        message.bitField0_ |= 2;
        message.oneofField_ = true;
    }

    public static DiagnosticSettingsBuilder newBuilder() {
        return (DiagnosticSettingsBuilder) DEFAULT_INSTANCE.f();
    }

    // Generated-message operations, selected by number
    @Override
    public final Object d(int method) {
        // Number 1 gives the byte 1, 3 an ez5 over the default instance, 4 a fresh empty message,
        // 5 a builder seeded with the default instance, and 6 the default instance itself. Any
        // other number ends in a NullPointerException from throw null.
        switch (method) {
            case 1:
                return Byte.valueOf((byte) 1);
            case 3: {
                Object[] objects = {"", "", "", "", "", ""};
                DiagnosticSettings instance = DEFAULT_INSTANCE;
                return new ez5(instance, "", objects);
            }
            case 4:
                return new DiagnosticSettings();
            case 5:
                return new DiagnosticSettingsBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
