/*
 * Builds one static registry of Tink AEAD key types at class initialization: AES-CTR-HMAC,
 * AES-GCM, AES-GCM-SIV, AES-EAX, ChaCha20-Poly1305, XChaCha20-Poly1305 and X-AES-GCM. Each of the
 * seven types gets the same six registrations in the same order: spec serializer, primitive
 * constructor producing AeadPrimitive, key serializer, spec converter, spec parser and key parser.
 * Both parsers are keyed by that type's type URL. Once all are added, build() produces the shared
 * registry.
 */
package unnamed;

public abstract class TinkKeyTypeRegistry {
    public static final KeyPrimitive registry;

    static {
        RegistryBuilder registryBuilder = new RegistryBuilder((byte) 7);
        // One AeadPrimitive-to-AeadPrimitive wrapper is registered before any key type, shared by
        // all seven groups below.
        registryBuilder.registerWrapper(AeadPrimitive.class, AeadPrimitive.class, new PrimitiveWrapperFunction((byte) 19));
        // AES-CTR-HMAC group: serializers and converter are keyed by its spec and key-material
        // classes, parsers by its type URL.
        registryBuilder.registerSpecSerializer(AesCtrHmacAeadSpec.class, new SpecSerializerFunction((byte) 1));
        registryBuilder.registerPrimitiveConstructor(AesCtrHmacAeadKeyMaterial.class, AeadPrimitive.class, new CtrHmacAeadFunction((byte) 20));
        registryBuilder.registerKeySerializer(AesCtrHmacAeadKeyMaterial.class, new KeyMaterialSerializerFunction((byte) 4));
        registryBuilder.registerSpecConverter(AesCtrHmacAeadSpec.class, new ByteWrapper((byte) 5));
        // The spec parser and the key parser of a type are registered under the same type URL
        // string, so both directions resolve to the same key type.
        registryBuilder.registerSpecParser("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey", new SpecParserFunction((byte) 5));
        registryBuilder.registerKeyParser("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey", new KeyMaterialParserFunction((byte) 4));
        // AES-GCM group; its primitive constructor and key serializer are keyed on ActionContext
        // as the key-material class.
        registryBuilder.registerSpecSerializer(AesGcmSpec.class, new SpecSerializerFunction((byte) 5));
        registryBuilder.registerPrimitiveConstructor(ActionContext.class, AeadPrimitive.class, new ClickBlockedMarker((byte) 25));
        registryBuilder.registerKeySerializer(ActionContext.class, new KeyMaterialSerializerFunction((byte) 5));
        registryBuilder.registerSpecConverter(AesGcmSpec.class, new ByteWrapper((byte) 1));
        registryBuilder.registerSpecParser("type.googleapis.com/google.crypto.tink.AesGcmKey", new SpecParserFunction((byte) 3));
        registryBuilder.registerKeyParser("type.googleapis.com/google.crypto.tink.AesGcmKey", new KeyMaterialParserFunction((byte) 5));
        // AES-GCM-SIV group, following the same six-step pattern.
        registryBuilder.registerSpecSerializer(AesGcmSivSpec.class, new SpecSerializerFunction((byte) 6));
        registryBuilder.registerPrimitiveConstructor(AesGcmSivKeyMaterial.class, AeadPrimitive.class, new GcmSivAeadFunction((byte) 25));
        registryBuilder.registerKeySerializer(AesGcmSivKeyMaterial.class, new KeyMaterialSerializerFunction((byte) 6));
        registryBuilder.registerSpecConverter(AesGcmSivSpec.class, new ByteWrapper((byte) 6));
        registryBuilder.registerSpecParser("type.googleapis.com/google.crypto.tink.AesGcmSivKey", new SpecParserFunction((byte) 6));
        registryBuilder.registerKeyParser("type.googleapis.com/google.crypto.tink.AesGcmSivKey", new KeyMaterialParserFunction((byte) 6));
        // AES-EAX group, following the same six-step pattern.
        registryBuilder.registerSpecSerializer(AesEaxSpec.class, new SpecSerializerFunction((byte) 0));
        registryBuilder.registerPrimitiveConstructor(AesEaxKeyMaterial.class, AeadPrimitive.class, new EaxAeadFunction((byte) 19));
        registryBuilder.registerKeySerializer(AesEaxKeyMaterial.class, new KeyMaterialSerializerFunction((byte) 0));
        registryBuilder.registerSpecConverter(AesEaxSpec.class, new ByteWrapper((byte) 0));
        registryBuilder.registerSpecParser("type.googleapis.com/google.crypto.tink.AesEaxKey", new SpecParserFunction((byte) 0));
        registryBuilder.registerKeyParser("type.googleapis.com/google.crypto.tink.AesEaxKey", new KeyMaterialParserFunction((byte) 0));
        // ChaCha20-Poly1305 group, following the same six-step pattern.
        registryBuilder.registerSpecSerializer(ChaCha20Poly1305Spec.class, new SpecSerializerFunction((byte) 2));
        registryBuilder.registerPrimitiveConstructor(ChaCha20Poly1305KeyMaterial.class, AeadPrimitive.class, new ChaChaAeadFunction((byte) 19));
        registryBuilder.registerKeySerializer(ChaCha20Poly1305KeyMaterial.class, new KeyMaterialSerializerFunction((byte) 1));
        registryBuilder.registerSpecConverter(ChaCha20Poly1305Spec.class, new ByteWrapper((byte) 2));
        registryBuilder.registerSpecParser("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key", new SpecParserFunction((byte) 1));
        registryBuilder.registerKeyParser("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key", new KeyMaterialParserFunction((byte) 1));
        // XChaCha20-Poly1305 group; its primitive constructor uses ExtendedNonceAeadFunction.
        registryBuilder.registerSpecSerializer(XChaCha20Poly1305Spec.class, new SpecSerializerFunction((byte) 3));
        registryBuilder.registerPrimitiveConstructor(XChaCha20Poly1305KeyMaterial.class, AeadPrimitive.class, new ExtendedNonceAeadFunction((byte) 22));
        registryBuilder.registerKeySerializer(XChaCha20Poly1305KeyMaterial.class, new KeyMaterialSerializerFunction((byte) 2));
        registryBuilder.registerSpecConverter(XChaCha20Poly1305Spec.class, new ByteWrapper((byte) 3));
        registryBuilder.registerSpecParser("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key", new SpecParserFunction((byte) 2));
        registryBuilder.registerKeyParser("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key", new KeyMaterialParserFunction((byte) 2));
        // X-AES-GCM group, which also uses ExtendedNonceAeadFunction, but with a different byte
        // than XChaCha20-Poly1305.
        registryBuilder.registerSpecSerializer(XAesGcmSpec.class, new SpecSerializerFunction((byte) 4));
        registryBuilder.registerPrimitiveConstructor(XAesGcmKeyMaterial.class, AeadPrimitive.class, new ExtendedNonceAeadFunction((byte) 24));
        registryBuilder.registerKeySerializer(XAesGcmKeyMaterial.class, new KeyMaterialSerializerFunction((byte) 3));
        registryBuilder.registerSpecConverter(XAesGcmSpec.class, new ByteWrapper((byte) 4));
        registryBuilder.registerSpecParser("type.googleapis.com/google.crypto.tink.XAesGcmKey", new SpecParserFunction((byte) 4));
        registryBuilder.registerKeyParser("type.googleapis.com/google.crypto.tink.XAesGcmKey", new KeyMaterialParserFunction((byte) 3));
        // build() turns everything registered above into the registry; the builder is not kept
        // afterwards.
        registry = registryBuilder.build();
    }
}
