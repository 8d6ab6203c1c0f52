/*
 * Holds an event message whose static setters each store one field and set that field's bit in a
 * presence mask. The static block creates a shared default instance and registers it with
 * LiteMessage, and both newBuilder and dispatch reuse it. Callers change fields only through these
 * static methods, passing the target instance.
 */
package unnamed;

public final class EventProto extends LiteMessage {
    private static final EventProto defaultInstance;
    /**
     * Presence bits: 1 name, 2 description, 4 category, 8 code, 16 startTime, 32 endTime, 64
     * enabled, 128 level, 256 flags, 512 version.
     */
    private int bitField;
    private int code;
    private long endTime;
    private long startTime;
    private boolean enabled;
    private long version;
    private String name = "";
    private String description = "";
    private String category = "";
    private int flags;
    private int level;

    static {
        EventProto eventProto = new EventProto();
        defaultInstance = eventProto;
        LiteMessage.registerDefaultInstance(EventProto.class, eventProto);
    }

    /**
     * Sets the name bit while resetting name to its initial value, so the field reads as present.
     */
    public static void clearName(EventProto eventProto) {
        eventProto.bitField |= 1;
        eventProto.name = "";
    }

    public static void setDescription(EventProto eventProto, String value) {
        eventProto.bitField |= 2;
        eventProto.description = value;
    }

    public static void setCategory(EventProto eventProto, String value) {
        // getClass throws NullPointerException on a null value before the bit or field changes.
        value.getClass();
        eventProto.bitField |= 4;
        eventProto.category = value;
    }

    public static void setCode(EventProto eventProto, int value) {
        eventProto.bitField |= 8;
        eventProto.code = value;
    }

    public static void setStartTime(EventProto instance, long value) {
        instance.bitField |= 16;
        instance.startTime = value;
    }

    public static void setEndTime(EventProto instance, long value) {
        instance.bitField |= 32;
        instance.endTime = value;
    }

    public static void setLevel(EventProto eventProto, int value) {
        eventProto.bitField |= 128;
        eventProto.level = value;
    }

    public static void setEnabled(EventProto eventProto, boolean value) {
        eventProto.bitField |= 64;
        eventProto.enabled = value;
    }

    public static void setFlags(EventProto instance, int value) {
        instance.bitField |= 256;
        instance.flags = value;
    }

    public static void setVersion(EventProto eventProto) {
        eventProto.bitField |= 512;
        // Stores a fixed constant instead of a caller-supplied value, still marking version
        // present.
        eventProto.version = 772604006L;
    }

    public static EventProtoBuilder newBuilder() {
        // The cast relies on createBuilder of the default instance returning an EventProtoBuilder.
        return (EventProtoBuilder) defaultInstance.createBuilder();
    }

    @Override
    public final Object dispatch(int method) {
        // The code is shifted down by one: 1 returns byte 1, 3 returns message info built around
        // the default instance, 4 a new empty instance, 5 a builder over the default, and 6 the
        // default itself; 2 and any other code reach throw null, which throws
        // NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawInfo(
                        defaultInstance,
                        "",
                        new Object[]{
                                "", "", "", "", "",
                                "", "", "", "", "", ""
                        }
                );
            case 3:
                return new EventProto();
            case 4:
                return new EventProtoBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                throw null;
        }
    }
}
