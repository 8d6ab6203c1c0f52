/*
 * Holds four key managers, built once when the class initializes. Two are bound to key proto
 * classes and two to the XAesGcmKey type URL, and each is paired with a format singleton.
 */
package unnamed;

public abstract class AesGcmKeyHolder {

    public static final KeyManager keyManager;
    public static final KeyManagerV0 keyManagerV0 = new KeyManagerV0(AesGcmKeyProto.class, TinkKeyHandler.KIND_AES_EAX);
    public static final KeyManagerLite keyManagerLite;
    public static final KeyManagerLiteV2 keyManagerLiteV2;

    static {
        keyManager = new KeyManager("type.googleapis.com/google.crypto.tink.XAesGcmKey", KeyFormat.INSTANCE);

        keyManagerLite = new KeyManagerLite(
                AesGcmLiteKeyProto.class, LiteKeyFormat.INSTANCE);

        keyManagerLiteV2 = new KeyManagerLiteV2(
                "type.googleapis.com/google.crypto.tink.XAesGcmKey", LiteKeyFormatV2.INSTANCE);
    }
}
