/*
 * Builds four key-type singletons once, in the static initializer: a KeyTypeBinding of the key and
 * key-format proto classes through a KeyBindingFunction, an entry tagged 3 with a key type URL, a
 * key format, and a misc factory. Loading the class also reads VersionHolder.version and registers
 * VersionHolder with ContentDelegate.
 */
package unnamed;

public abstract class KeyTypeRegistry {
    public static final KeyTypeBinding keyManager;

    public static final KeyTypeEntry keyTypeEntry;

    public static final KeyFormat keyFormat;

    public static final MiscFactory miscFactory;

    static {
        Class<KeyProto> keyClass = KeyProto.class;
        Class<KeyFormatProto> formatClass = KeyFormatProto.class;
        KeyBindingFunction bindingFunction = new KeyBindingFunction((byte) 8);
        keyManager = new KeyTypeBinding(keyClass, formatClass, bindingFunction);
        int version = VersionHolder.version;
        ContentDelegate.register(VersionHolder.class);
        keyTypeEntry = new KeyTypeEntry(3, KeyFormatProto.class, "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key");
        keyFormat = new KeyFormat();
        miscFactory = new MiscFactory((byte) 15);
    }
}
