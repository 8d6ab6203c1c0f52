/*
 * Builds RSA PKCS#1 v1.5 signature verifiers, preferring the Conscrypt provider and otherwise
 * building a verifier over a platform RSAPublicKey. hashIdMaps links each supported
 * DigestAlgorithm to its HashKind in both directions, and the fallback uses it to pick the digest.
 */
package unnamed;

import android.os.Build;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public abstract class RsaPkcs1Util implements SignatureCheck {
  public static final byte[] ZERO_BYTES = new byte[] {0};
  public static final byte[] EMPTY_BYTES = new byte[] {};

  public static final EnumMapping hashIdMaps;

  static {
    Map<DigestAlgorithm, HashKind> algToIdMap = new HashMap<>();
    Map<HashKind, DigestAlgorithm> idToAlgMap = new HashMap<>();

    algToIdMap.put(DigestAlgorithm.SHA256, HashKind.SHA256);
    idToAlgMap.put(HashKind.SHA256, DigestAlgorithm.SHA256);
    algToIdMap.put(DigestAlgorithm.SHA384, HashKind.SHA384);
    idToAlgMap.put(HashKind.SHA384, DigestAlgorithm.SHA384);
    algToIdMap.put(DigestAlgorithm.SHA512, HashKind.SHA512);
    idToAlgMap.put(HashKind.SHA512, DigestAlgorithm.SHA512);

    // Both maps are made unmodifiable, so only SHA-256, SHA-384 and SHA-512 are ever mapped.
    hashIdMaps =
            new EnumMapping(
                    Collections.unmodifiableMap(algToIdMap), Collections.unmodifiableMap(idToAlgMap));
  }

  public static SignatureCheck newRsaVerifier(RsaPublicKeyData key)
          throws GeneralSecurityException {
    try {
      int level = PlatformInfo.level;
      if (Objects.equals(System.getProperty("java.vendor"), "The Android Project")) {
        (!Objects.equals(System.getProperty("java.vendor"), "The Android Project") ? null
                : Integer.valueOf(Build.VERSION.SDK_INT)).getClass();
      }
      Provider provider = SecurityProviders.conscrypt();
      // A missing provider is thrown as NoSuchProviderException so that it reaches the same
      // fallback as one thrown by create.
      if (provider == null) {
        throw new NoSuchProviderException("RSA-PKCS1.5 using Conscrypt is not supported.");
      }
      // Only NoSuchProviderException is caught; any other GeneralSecurityException propagates to
      // the caller.
      return ConscryptRsaVerifier.create(key, provider);
    } catch (NoSuchProviderException e) {
      // Falls back to the platform KeyFactory when Conscrypt is unavailable.
      RsaParameters parameters = key.parameters;
      // The key is rebuilt from the modulus and the public exponent in its parameters through the
      // RSA KeyFactory from EngineFactory.
      RSAPublicKey publicKey = (RSAPublicKey) ((KeyFactory) EngineFactory.KEY_FACTORY.strategy.getInstance("RSA"))
              .generatePublic(new RSAPublicKeySpec(key.modulus, parameters.publicExponent));
      // ZERO_SUFFIXED keys get one zero byte as suffix and every other variant gets none; the
      // output prefix is passed as bytes.
      return new RsaPkcs1Verifier(publicKey, (DigestAlgorithm) hashIdMaps.lookup(parameters.hashKind),
              key.outputPrefix.toByteArray(), parameters.variant != Variants.ZERO_SUFFIXED ? EMPTY_BYTES : ZERO_BYTES);
    }
  }
}
