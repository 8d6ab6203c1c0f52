/*
 * Parses a settings message from a byte array against a registered default instance and answers
 * the message framework's dispatch requests. The static block must run first so parseFrom and
 * dispatch have the default instance. Nested header, payload and embedded messages stay null until
 * set.
 */
package unnamed;

public final class SettingsProto extends GeneratedMessage {
    private static final SettingsProto defaultInstance;
    private int bitField;
    private long timestamp;
    private String label = "";
    private Data defaultUnit = Data.EMPTY;
    private ProtoList defaultList = EmptyLists.EMPTY_LIST;
    /**
     * currentList and mode start as the same empty objects as defaultList and defaultMode.
     */
    private ProtoList currentList = defaultList;
    private ProtoMap defaultMode = EmptyMaps.EMPTY_MAP;
    private ProtoMap mode = defaultMode;
    private SettingsHeader header;
    private SettingsPayload payload;
    private EmbeddedMessage embedded;

    static {
        SettingsProto settingsProto = new SettingsProto();
        defaultInstance = settingsProto;
        GeneratedMessage.registerDefaultInstance(SettingsProto.class, settingsProto);
    }

    public static SettingsProto parseFrom(byte[] source, ExtensionRegistry registry) throws RetryableIOException {
        SettingsProto defaultProto = defaultInstance;
        // Parses the whole array from offset zero using the registry, then checks that the result
        // is initialized before casting and returning it.
        GeneratedMessage partialParse = GeneratedMessage.parsePartial(defaultProto, source, source.length, registry);
        GeneratedMessage.checkMessageInitialized(partialParse);
        return (SettingsProto) partialParse;
    }

    @Override
    public final Object dispatch(int i, GeneratedMessage generatedMessage) {
        // Kind 2 returns field info with FieldInfo.class among its objects, 3 a new empty
        // instance, 4 a factory over the default, and any other kind null.
        int kind = ProtoFieldKind.getKind(i);
        if (kind != 2) {
            if (kind != 3) {
                if (kind != 4) {
                    return null;
                }
                return new DefaultInstanceFactory(defaultInstance);
            }
            return new SettingsProto();
        }
        return new RawMessageInfo2(defaultInstance, "", new Object[]{"", "", "", "", "", FieldInfo.class, "", "", "", "", "", ""});
    }
}
