/*
 * Implements many key-management and callback hooks in one class, with the per-instance kind byte
 * choosing the branch in the methods that switch on it. It parses serialized KMS AEAD keys and RSA
 * SSA PKCS1 public keys into key objects. It serializes AES-SIV keys and AES-CMAC, AES-EAX and
 * XAES-GCM parameters into protobuf bytes under their type URLs. It also builds RSA PSS signers,
 * looks up registered primitive wrappers and supplies message digests. Beyond keys, it turns
 * failed Tasks into RemoteCallException results, posts events to a Handler and reads a feature
 * flag.
 */
package unnamed;

import android.os.Handler;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;
import java.util.Map;

public final class TinkKeyHandler implements KeySerializationStep, ParametersSerializationStep, PrimitiveConstruction, KeyParsingStep, PrimitiveWrapping, EngineSource, ParametersParsingStep, ParametersEncoding, KeyPrimitiveFactory, EventConsumer, FlagSupplier, KeysetPrimitiveFactory, Continuation {
    /**
     * Only the kind byte selects behavior. For example, the instance with kind 2 parses KmsAeadKey
     * in parseKey and writes AES-CMAC parameters in serializeParameters, while kind 3 takes the
     * AES-EAX branch there.
     */
    public static final TinkKeyHandler KIND_RSA_PRIVATE = new TinkKeyHandler((byte) 0);
    public static final TinkKeyHandler KIND_AES_CMAC = new TinkKeyHandler((byte) 2);
    public static final TinkKeyHandler KIND_AES_SIV = new TinkKeyHandler((byte) 3);
    public static final TinkKeyHandler KIND_AES_EAX = new TinkKeyHandler((byte) 4);
    public static final TinkKeyHandler KIND_AES_GCM = new TinkKeyHandler((byte) 5);
    public static final TinkKeyHandler KIND_RSA_PUBLIC = new TinkKeyHandler((byte) 6);
    public static final TinkKeyHandler KIND_KMS_AEAD = new TinkKeyHandler((byte) 7);
    public static final TinkKeyHandler KIND_XCHACHA = new TinkKeyHandler((byte) 16);
    /**
     * Read by parseKey, encodeParameters, serializeParameters and accept. The remaining methods
     * behave the same for every kind.
     */
    public final byte kind;

    public TinkKeyHandler(byte kind) {
        this.kind = kind;
    }

    /**
     * Turns a serialized key record (type URL, proto bytes, output prefix and id requirement) into
     * a key object. Kind 2 accepts only the KmsAeadKey type URL, and every other kind accepts only
     * the RsaSsaPkcs1PublicKey type URL. The type URL is checked before any bytes are parsed, so a
     * mismatched record never reaches parseFrom.
     */
    @Override
    public KeyMaterial parseKey(ExceptionReporter serialization) throws GeneralSecurityException {
        byte kind = this.kind;
        KeyMaterial key = null;
        switch (kind) {
            case 2:
                {
                    SerializationMarker marker = KmsAeadSerialization.MARKER;
                    if (((String) serialization.typeUrl).equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
                        try {
                            ProtoBytes value = (ProtoBytes) serialization.value;
                            ExtensionTable defaultTable = ExtensionTable.DEFAULT;
                            int runtimeState = ProtoRuntime.INIT_STATE;
                            KmsAeadKeyMessage keyMessage = KmsAeadKeyMessage.parseFrom(value, ExtensionTable.EMPTY);
                            // Only version 0 is accepted. Any other version is refused even when
                            // the rest of the message parses.
                            if (keyMessage.getVersion() != 0) {
                                throw new GeneralSecurityException("KmsAeadKey are only accepted with version 0, got " + keyMessage);
                            }
                            String keyUri = keyMessage.getParams().getKeyUri();
                            PrefixKind outputPrefix = (PrefixKind) serialization.outputPrefix;
                            KmsAeadVariant variant;
                            // A TINK prefix maps to the TINK variant and RAW maps to NO_PREFIX.
                            // Any other prefix raises GeneralSecurityException naming it.
                            if (outputPrefix == PrefixKind.TINK) {
                                variant = KmsAeadVariant.TINK;
                            } else {
                                if (outputPrefix != PrefixKind.RAW) {
                                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: ".concat(outputPrefix.name));
                                }
                                variant = KmsAeadVariant.NO_PREFIX;
                            }
                            key = KmsAeadKeyFactory.create(new KmsAeadParams(keyUri, variant), (Integer) serialization.idRequirement);
                        } catch (ProtoParseException e) {
                            com.facebook.y.f("Parsing KmsAeadKey failed: ", e);
                        }
                    } else {
                        SecurityErrors.fail("Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseKey");
                    }
                    return key;
                }
            default:
                {
                    SerializationMarker marker = RsaPkcs1Serialization.MARKER;
                    String typeUrl = (String) serialization.typeUrl;
                    if (typeUrl.equals("type.googleapis.com/google.crypto.tink.RsaSsaPkcs1PublicKey")) {
                        try {
                            ProtoBytes value = (ProtoBytes) serialization.value;
                            ExtensionTable defaultTable = ExtensionTable.DEFAULT;
                            int runtimeState = ProtoRuntime.INIT_STATE;
                            RsaPkcs1PublicKeyMessage keyMessage = RsaPkcs1PublicKeyMessage.parseFrom(value, ExtensionTable.EMPTY);
                            if (keyMessage.getVersion() != 0) {
                                throw new GeneralSecurityException("Only version 0 keys are accepted");
                            }
                            byte[] modulusBytes = keyMessage.getModulus().toByteArray();
                            // Signum 1 makes the big-endian bytes read as a non-negative number,
                            // so a leading 0xFF byte cannot make the modulus negative. A 2048-bit
                            // modulus gives a bitLength of 2048, which becomes the modulus size
                            // below.
                            BigInteger modulus = new BigInteger(1, modulusBytes);
                            int bitLength = modulus.bitLength();
                            BigInteger defaultExponent = RsaParams.DEFAULT_PUBLIC_EXPONENT;
                            RsaParamsBuilder rsaParamsBuilder = new RsaParamsBuilder();
                            // The hash type comes from the proto params through the HASH_TYPES
                            // converter, and the variant comes from the record's output prefix.
                            // The public exponent is read unsigned, like the modulus.
                            rsaParamsBuilder.hashType = (HashTypeHolder) RsaPkcs1Serialization.HASH_TYPES.fromProto(keyMessage.getParams().getHashType());
                            byte[] exponentBytes = keyMessage.getPublicExponent().toByteArray();
                            rsaParamsBuilder.publicExponent = new BigInteger(1, exponentBytes);
                            rsaParamsBuilder.setModulusSize(bitLength);
                            rsaParamsBuilder.variant = RsaPkcs1Serialization.toVariant((PrefixKind) serialization.outputPrefix);
                            RsaParams rsaParams = rsaParamsBuilder.build();
                            // The public key is assembled from the built parameters, the modulus
                            // and the record's id requirement.
                            KeyPrimitive keyPrimitive = new KeyPrimitive((byte) 11, false);
                            keyPrimitive.parameters = rsaParams;
                            keyPrimitive.modulus = modulus;
                            keyPrimitive.idRequirement = (Integer) serialization.idRequirement;
                            key = keyPrimitive.build();
                        } catch (ProtoParseException | IllegalArgumentException e) {
                            com.facebook.y.i("Parsing RsaSsaPkcs1PublicKey failed");
                        }
                    } else {
                        SecurityErrors.fail("Wrong type URL in call to RsaSsaPkcs1ProtoSerialization.parsePublicKey: "
                                .concat(String.valueOf(typeUrl)));
                    }
                    return key;
                }
        }
    }

    /**
     * Builds an RSA PSS signer from a private key. RsaPrivateKeyUtil.create is tried first. Only
     * if it throws NoSuchProviderException does the method rebuild the private key through the RSA
     * KeyFactory and validate it.
     */
    @Override
    public Object constructPrimitive(KeyMaterial keyMaterial) throws GeneralSecurityException {
        SessionState privateKey = (SessionState) keyMaterial;
        try {
            return RsaPrivateKeyUtil.create(privateKey);
        } catch (NoSuchProviderException e) {
            KeyFactory keyFactory = (KeyFactory) EngineFactories.KEY_FACTORY.policy.getInstance("RSA");
            RsaPssPublicKey publicKey = privateKey.publicKey;
            BigInteger modulus = publicKey.modulus;
            RsaPssParams params = publicKey.parameters;
            BigInteger publicExponent = params.publicExponent;
            BigInteger privateExponent = (BigInteger) privateKey.privateExponent.value;
            BigInteger primeP = (BigInteger) privateKey.primeP.value;
            BigInteger primeQ = (BigInteger) privateKey.primeQ.value;
            BigInteger primeExponentP = (BigInteger) privateKey.primeExponentP.value;
            BigInteger primeExponentQ = (BigInteger) privateKey.primeExponentQ.value;
            BigInteger crtCoefficient = (BigInteger) privateKey.crtCoefficient.value;
            // The CRT spec carries the modulus, both exponents, both primes, both prime exponents
            // and the CRT coefficient, which is what lets the generated key be cast to
            // RSAPrivateCrtKey.
            RSAPrivateCrtKey rsaPrivateKey = (RSAPrivateCrtKey) keyFactory.generatePrivate(new RSAPrivateCrtKeySpec(modulus,
                    publicExponent, privateExponent, primeP, primeQ, primeExponentP, primeExponentQ, crtCoefficient));
            EnumConverter hashConverter = RsaPssHashes.HASH_CONVERTER;
            HashAlgorithm sigHash = (HashAlgorithm) hashConverter.toEnum(params.sigHash);
            HashAlgorithm mgf1Hash = (HashAlgorithm) hashConverter.toEnum(params.mgf1Hash);
            publicKey.outputPrefix.toBytes();
            RsaPrivateKeyUtil signer = new RsaPrivateKeyUtil();
            // Outside FIPS mode, the signer is returned only after the signature hash is checked,
            // sigHash equals mgf1Hash, and the modulus size and public exponent pass
            // RsaValidation. In FIPS mode this path yields no signer.
            if (!FipsMode.isEnabled()) {
                RsaValidation.checkHash(sigHash);
                // A signature hash that differs from the MGF1 hash never reaches the modulus and
                // exponent checks.
                if (sigHash.equals(mgf1Hash)) {
                    RsaValidation.checkModulusSize(rsaPrivateKey.getModulus().bitLength());
                    RsaValidation.checkPublicExponent(rsaPrivateKey.getPublicExponent());
                    KeyFactory publicKeyFactory = (KeyFactory) EngineFactories.KEY_FACTORY.policy.getInstance("RSA");
                    BigInteger keyModulus = rsaPrivateKey.getModulus();
                    BigInteger keyExponent = rsaPrivateKey.getPublicExponent();
                    RSAPublicKey rsaPublicKey = (RSAPublicKey) publicKeyFactory.generatePublic(new RSAPublicKeySpec(keyModulus,
                            keyExponent));
                    return signer;
                }
                com.facebook.y.i("sigHash and mgf1Hash must be the same");
                return null;
            }
            com.facebook.y.i("Can not use RSA PSS in FIPS-mode, as BoringCrypto module is not available.");
            return null;
        }
    }

    /**
     * Supplies MessageDigest engines. A null provider uses the platform's default lookup, and
     * otherwise only the given provider is asked. For example, getInstance("SHA-256", null) equals
     * MessageDigest.getInstance("SHA-256"). An unknown algorithm surfaces as
     * NoSuchAlgorithmException.
     */
    @Override
    public Object getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        if (provider == null) {
            return MessageDigest.getInstance(algorithm);
        }
        return MessageDigest.getInstance(algorithm, provider);
    }

    /**
     * Kind 9 delegates to ViewUtils.serialize. Every other kind treats the input as AES-CMAC
     * parameters and returns the AesCmacKey type URL, the mapped prefix type and the format
     * message bytes.
     */
    @Override
    public SerializedParameters encodeParameters(KeyProto keyProto) throws GeneralSecurityException {
        switch (this.kind) {
            case 9:
                return ViewUtils.serialize((ViewData) keyProto);
            default:
                {
                    AesCmacKeyProto aesCmacKeyProto = (AesCmacKeyProto) keyProto;
                    PrefixType prefixType = PrefixMapping.toPrefixType(aesCmacKeyProto.variant);
                    SettingsBuilder formatBuilder = AesCmacMessage.newBuilder();
                    SettingsBuilder paramsBuilder = CmacParamsMessage.newBuilder();
                    int tagSize = aesCmacKeyProto.tagSize;
                    // copyOnWrite prepares the builder's instance for mutation before each static
                    // setter writes to it directly, so it is repeated before every write.
                    paramsBuilder.copyOnWrite();
                    CmacParamsMessage.setTagSize((CmacParamsMessage) paramsBuilder.instance, tagSize);
                    // The tag size lives in a nested params message. That message is built first
                    // and then set on the outer format message, together with the key size.
                    CmacParamsMessage cmacParamsMessage = (CmacParamsMessage) paramsBuilder.build();
                    formatBuilder.copyOnWrite();
                    AesCmacMessage.setParams((AesCmacMessage) formatBuilder.instance, cmacParamsMessage);
                    int keySize = aesCmacKeyProto.keySize;
                    formatBuilder.copyOnWrite();
                    AesCmacMessage.setKeySize((AesCmacMessage) formatBuilder.instance, keySize);
                    return SerializedParameters.create("type.googleapis.com/google.crypto.tink.AesCmacKey", prefixType, ((AesCmacMessage) formatBuilder.build()).toByteString());
                }
        }
    }

    /**
     * Serializes an AES-SIV key. The secret key bytes are copied in full (offset 0, whole length)
     * into the key message. The key's variant is mapped to an output prefix through
     * VARIANT_TO_PREFIX, and a variant missing from that map raises GeneralSecurityException. The
     * record is marked SYMMETRIC and keeps the key's id requirement.
     */
    @Override
    public ExceptionReporter serializeKey(KeyObject keyObject) throws GeneralSecurityException {
        AesSivKeyValue aesSivKey = (AesSivKeyValue) keyObject;
        SettingsBuilder keyBuilder = AesSivKeyMessage.newBuilder();
        byte[] keyBytes = ((SecretBytes) aesSivKey.keyBytes.value).toByteArray();
        ByteBlock keyValue = ByteBlocks.copyFrom(keyBytes, 0, keyBytes.length);
        keyBuilder.copyOnWrite();
        AesSivKeyMessage.setKeyValue((AesSivKeyMessage) keyBuilder.instance, keyValue);
        ByteBlock serializedKey = ((AesSivKeyMessage) keyBuilder.build()).toByteString();
        KeyMaterialKind materialKind = KeyMaterialKind.SYMMETRIC;
        PrefixKind variant = aesSivKey.parameters.variant;
        Map variantToPrefix = AesSivSerialization.VARIANT_TO_PREFIX;
        if (!variantToPrefix.containsKey(variant)) {
            throw new GeneralSecurityException("Unable to serialize variant: ".concat(String.valueOf(variant)));
        }
        return ExceptionReporter.create("type.googleapis.com/google.crypto.tink.AesSivKey", serializedKey, materialKind, (PrefixType) variantToPrefix.get(variant), aesSivKey.idRequirement);
    }

    /**
     * Delegates wholly to KeyDataParser.parse. kind has no effect here.
     */
    @Override
    public KeyProto parseParameters(SerializedParameters serializedParameters) throws GeneralSecurityException {
        return KeyDataParser.parse(serializedParameters);
    }

    /**
     * Finds the wrapper registered for the requested primitive class and lets it wrap the input.
     * The wrapper gets a context holding the registry and the wrapper itself. A class with no
     * registered wrapper raises GeneralSecurityException.
     */
    @Override
    public Object wrap(Wrappable wrappable, Class cls) throws GeneralSecurityException {
        // The registry is read once into a local, so the containsKey check and the get below use
        // the same registry object.
        WrapperRegistry wrapperRegistry = (WrapperRegistry) PrimitiveRegistryHolder.INSTANCE.current.get();
        HashMap map = wrapperRegistry.wrappers;
        if (!map.containsKey(cls)) {
            throw new GeneralSecurityException("No wrapper found for ".concat(cls.toString()));
        }
        WrapperStrategy wrapperStrategy = (WrapperStrategy) map.get(cls);
        return wrapperStrategy.wrap(wrappable, new WrapperContext(wrapperRegistry, wrapperStrategy, (byte) 20));
    }

    /**
     * Requires KeysetValidator to confirm a valid primary key. prepare() runs before the primary
     * key id is looked up in keyInfos, and the result is a KeysetResult built with no arguments.
     */
    @Override
    public Object createFromKeyset(TypedHolder keyset, TypedHolder keyInfos) throws GeneralSecurityException {
        if (KeysetValidator.hasValidPrimary(keyset)) {
            keyset.prepare();
            KeyInfo primaryKeyInfo = (KeyInfo) keyInfos.entryFor(keyset.primaryKeyId());
            return new KeysetResult();
        }
        com.facebook.y.i("keyset doesn't contain a valid primary key");
        return null;
    }

    /**
     * Kind 3 writes AES-EAX parameters: IV size in nested params, then key size. Kind 4 writes
     * XAES-GCM parameters, which carry only a salt size. Every other kind writes AES-CMAC
     * parameters: tag size nested, then key size. Each uses its own type URL.
     */
    @Override
    public ParametersRecord serializeParameters(ParameterSet parameters) throws GeneralSecurityException {
        switch (this.kind) {
            case 3:
                {
                    EaxParams eaxParams = (EaxParams) parameters;
                    SerializationMarker marker = AesEaxSerialization.MARKER;
                    PrefixKind prefixKind = AesEaxSerialization.toPrefixKind(eaxParams.variant);
                    ExtensionHolder formatBuilder = EaxKeyMessage.newBuilder();
                    ExtensionHolder paramsBuilder = EaxParamsMessage.newBuilder();
                    int ivSize = eaxParams.ivSize;
                    paramsBuilder.copyOnWrite();
                    ((EaxParamsMessage) paramsBuilder.instance).setIvSize(ivSize);
                    EaxParamsMessage eaxParamsMessage = (EaxParamsMessage) paramsBuilder.build();
                    formatBuilder.copyOnWrite();
                    ((EaxKeyMessage) formatBuilder.instance).setParams(eaxParamsMessage);
                    int keySize = eaxParams.keySize;
                    formatBuilder.copyOnWrite();
                    ((EaxKeyMessage) formatBuilder.instance).setKeySize(keySize);
                    return ParametersRecord.create("type.googleapis.com/google.crypto.tink.AesEaxKey", prefixKind, ((EaxKeyMessage) formatBuilder.build()).toByteString());
                }
            case 4:
                {
                    GcmParams gcmParams = (GcmParams) parameters;
                    SerializationMarker marker = XAesGcmSerialization.MARKER;
                    KeyVariant keyVariant = gcmParams.variant;
                    PrefixKind prefixKind;
                    // TINK maps to the TINK prefix and NO_PREFIX maps to RAW. Any other variant
                    // raises GeneralSecurityException naming it.
                    if (keyVariant != KeyVariant.TINK) {
                        if (keyVariant != KeyVariant.NO_PREFIX) {
                            throw new GeneralSecurityException("Unable to serialize variant: ".concat(keyVariant.name));
                        }
                        prefixKind = PrefixKind.RAW;
                    } else {
                        prefixKind = PrefixKind.TINK;
                    }
                    ExtensionHolder formatBuilder = XAesGcmKeyMessage.newBuilder();
                    ExtensionHolder paramsBuilder = XAesGcmParamsMessage.newBuilder();
                    int saltSize = gcmParams.saltSize;
                    paramsBuilder.copyOnWrite();
                    ((XAesGcmParamsMessage) paramsBuilder.instance).setSaltSize(saltSize);
                    XAesGcmParamsMessage gcmParamsMessage = (XAesGcmParamsMessage) paramsBuilder.build();
                    formatBuilder.copyOnWrite();
                    ((XAesGcmKeyMessage) formatBuilder.instance).setParams(gcmParamsMessage);
                    return ParametersRecord.create("type.googleapis.com/google.crypto.tink.XAesGcmKey", prefixKind, ((XAesGcmKeyMessage) formatBuilder.build()).toByteString());
                }
            default:
                {
                    CmacParams cmacParams = (CmacParams) parameters;
                    SerializationMarker marker = AesCmacSerialization.MARKER;
                    PrefixKind prefixKind = AesCmacSerialization.toPrefixKind(cmacParams.variant);
                    ExtensionHolder formatBuilder = CmacKeyMessage.newBuilder();
                    ExtensionHolder paramsBuilder = CmacTagParamsMessage.newBuilder();
                    int tagSize = cmacParams.tagSize;
                    paramsBuilder.copyOnWrite();
                    ((CmacTagParamsMessage) paramsBuilder.instance).setTagSize(tagSize);
                    CmacTagParamsMessage tagParamsMessage = (CmacTagParamsMessage) paramsBuilder.build();
                    formatBuilder.copyOnWrite();
                    ((CmacKeyMessage) formatBuilder.instance).setParams(tagParamsMessage);
                    int keySize = cmacParams.keySize;
                    formatBuilder.copyOnWrite();
                    ((CmacKeyMessage) formatBuilder.instance).setKeySize(keySize);
                    return ParametersRecord.create("type.googleapis.com/google.crypto.tink.AesCmacKey", prefixKind, ((CmacKeyMessage) formatBuilder.build()).toByteString());
                }
        }
    }

    /**
     * Converts a finished Task into a new Task. Success becomes a completed task with a null
     * result. Failure becomes a failed task holding a RemoteCallException with code
     * INTERNAL_ERROR. A missing exception or a null message becomes an empty string, so the
     * message passed on is never null.
     */
    @Override
    public Object then(Task task) {
        if (task.isSuccessful()) {
            return Tasks.forResult(null);
        }
        Exception exception = task.getException();
        String message = exception != null ? exception.getMessage() : "";
        return Tasks.forException(new RemoteCallException("INTERNAL_ERROR", message != null ? message : ""));
    }

    /**
     * For kinds other than 13 and 14, posts an EventAction to the dispatcher's Handler through a
     * HandlerTask. Nothing is posted when the source listener or the Handler is null.
     */
    @Override
    public void accept(Object event) {
        switch (kind) {
            case 13:
                {
                    EventPayload payload = (EventPayload) event;
                    return;
                }
            case 14:
                {
                    EventPayload payload = (EventPayload) event;
                    return;
                }
            default:
                {
                    ListenerRef listener = ((EventEnvelope) event).source.listener;
                    if (listener != null) {
                        EventAction action = new EventAction((byte) 16);
                        TypedHolder handlerHolder = ((EventDispatcher) listener.target).handlerHolder;
                        Handler handler = (Handler) handlerHolder.value;
                        if (handler != null) {
                            handler.post(new HandlerTask(handlerHolder, action, (byte) 1));
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Returns FeatureFlags.ENABLED as a Boolean. Because the value is unboxed to boolean first, a
     * null from ENABLED.get() throws NullPointerException.
     */
    @Override
    public Object get() {
        FeatureFlags featureFlags = (FeatureFlags) FeatureFlagsHolder.INSTANCE.delegate.value;
        boolean enabled = (Boolean) FeatureFlags.ENABLED.get();
        return new Boolean(enabled);
    }

    /**
     * Delegates to KeysetResult.fromKey. The cast means an input that is not a PrimitiveKey throws
     * ClassCastException.
     */
    @Override
    public Object constructFromKey(KeyObject keyObject) throws GeneralSecurityException {
        return KeysetResult.fromKey((PrimitiveKey) keyObject);
    }
}
