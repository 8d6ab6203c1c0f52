/*
 * Acts as several builders in one class: the kind byte, fixed by the constructor, decides what the
 * four untyped slots value, extra, map and payload hold. Setters fill the slots, and each build
 * method casts them back, checks them and creates a parameters or key object. Only setKeySize and
 * setTagSize look at kind, so a build method works only on slots filled in the layout it expects.
 * The other constructors wire providers, hold request data that writeTo serializes, or register an
 * audio routing listener.
 */
package unnamed;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Map;
import java.util.concurrent.Executor;

public final class ParameterBuilder implements JsonSerializable {
  /**
   * Set once per constructor: 0 for listener wiring, 1 for provider wiring, 5 for request data and
   * 7 for audio routing; the byte constructor takes any value and presets payload for 3, 4 and 8.
   */
  public final byte kind;
  /**
   * The meaning of these Object slots depends on kind and on which setter ran; for example, under
   * kind 4, setIvSize and setTagSize both write extra.
   */
  public Object extra;
  public Object payload;
  public Object map;
  public Object value;

  public ParameterBuilder(ParameterSource parameterSource) {
    // Kind 1 keeps the source in value and this builder in extra. map gets a provider of a
    // KeyFactory built from the source's providers, and it is assigned before payload because the
    // second KeyFactory takes that provider as a dependency.
    this.kind = 1;
    this.extra = this;
    this.value = parameterSource;
    Provider3 instance = Provider3.of(ProviderConstants.DEFAULT);
    DependencyProvider keySize = (DependencyProvider) parameterSource.keySize;
    DependencyProvider ivSize = (DependencyProvider) parameterSource.ivSize;
    Provider3 tagSize = (Provider3) parameterSource.tagSize;
    Provider3 digestFactory = (Provider3) parameterSource.hashSize;
    Provider3 digestFactory2 = (Provider3) parameterSource.hashType;
    DependencyProvider offsetFactory = (DependencyProvider) parameterSource.variant;
    Provider3 of = Provider3.of(new KeyFactory(keySize, ivSize, tagSize, instance, digestFactory, digestFactory2, offsetFactory));
    this.map = of;
    Provider3 of2 = Provider3.of(ViewModelHelper.DEFAULT);
    SignerAdapter signerAdapter = new SignerAdapter(this, (byte) 4);
    DependencyProvider ivSize2 = (DependencyProvider) parameterSource.ivSize;
    this.payload =
        Provider3.of(
            new KeyFactory(ivSize2, of, (Provider3) parameterSource.tagSize, (Provider3) parameterSource.hashKeySize, of2,
                signerAdapter, (DependencyProvider) parameterSource.variant));
  }

  public ParameterBuilder(String str, String str2, Map map, byte[] body) {
    // Kind 5 stores the uri in value, the verb in extra, the headers in map and an optional body
    // in payload, which is the layout writeTo reads.
    this.kind = (byte) 5;
    this.value = str;
    this.extra = str2;
    this.map = map;
    this.payload = body;
  }

  public ParameterBuilder(byte b) {
    this.kind = b;
    // Each preset kind nulls the other three slots and starts payload at its variant's INITIAL
    // value, which the matching build method passes on; e.g. kind 8 seeds HashVariant.INITIAL for
    // buildHashParameters.
    switch (b) {
      case 3:
        this.value = null;
        this.extra = null;
        this.map = null;
        this.payload = AesVariant.INITIAL;
        break;
      case 4:
        this.value = null;
        this.extra = null;
        this.map = null;
        this.payload = KeyVariant.INITIAL;
        break;
      case 6:
        // Kind 6 assigns nothing, so all four slots keep their default null, as in the default
        // branch.
        break;
      case 8:
        this.value = null;
        this.extra = null;
        this.map = null;
        this.payload = HashVariant.INITIAL;
        break;
      default:
        this.value = null;
        this.extra = null;
        this.map = null;
        this.payload = null;
        break;
    }
  }

  public ParameterBuilder(Context context, Executor executor, Listener listener, Options options) {
    // Kind 0 keeps the context, executor and listener, and payload stays null.
    this.kind = 0;
    this.value = context;
    this.extra = executor;
    this.map = listener;
  }

  public ParameterBuilder(AudioTrack audioTrack, RoutingListener routingListener) {
    this.kind = 7;
    this.value = audioTrack;
    this.extra = routingListener;
    // map must hold the handler from Threads.mainHandler before registration, because
    // addOnRoutingChangedListener takes it from map to deliver routing callbacks.
    this.map = Threads.mainHandler();
    RoutingChangedListener routingChangedListener = new RoutingChangedListener(this);
    this.payload = routingChangedListener;
    audioTrack.addOnRoutingChangedListener(routingChangedListener, (Handler) this.map);
  }

  public final void setKeySize(int i) throws InvalidAlgorithmParameterException {
    // Only kind 3 validates: it accepts 16, 24 or 32, so 20 throws
    // InvalidAlgorithmParameterException there, while any other kind stores 20 in value unchecked.
    switch (this.kind) {
      case 3:
        if (i != 16 && i != 24 && i != 32) {
          throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
              Integer.valueOf(i)));
        }
        this.value = Integer.valueOf(i);
        return;
      default:
        this.value = Integer.valueOf(i);
        return;
    }
  }

  @Override // unnamed.JsonSerializable
  public final void writeTo(JsonWriter jsonWriter) throws IOException {
    // Expects the kind 5 layout, and a non-null slot of another type throws ClassCastException
    // before any output. The caller must already have an object open, because name() is written
    // first.
    String str = (String) this.value;
    String str2 = (String) this.extra;
    Map map = (Map) this.map;
    byte[] bArr = (byte[]) this.payload;
    jsonWriter.name("params").beginObject();
    jsonWriter.name("firstline").beginObject();
    jsonWriter.name("uri").value(str);
    jsonWriter.name("verb").value(str2);
    jsonWriter.endObject();
    JsonUtil.writeMap(jsonWriter, map);
    if (bArr != null) {
      // Flag 0 is Base64.DEFAULT; a null body leaves out the body key entirely instead of writing
      // null.
      jsonWriter.name("body").value(Base64.encodeToString(bArr, 0));
    }
    jsonWriter.endObject();
  }

  public final void useDefaultIvSize() {
    // Autoboxes 12 into extra, the slot buildAesGcmParameters checks for the IV size.
    this.extra = 12;
  }

  public final void setTagSize(int i) {
    // Kind 4 stores the tag size in extra; every other kind stores it in value, the same slot
    // setKeySize writes.
    switch (this.kind) {
      case 4:
        this.extra = Integer.valueOf(i);
        return;
      default:
        this.value = Integer.valueOf(i);
        return;
    }
  }

  public final void useDefaultTagSize() {
    // Autoboxes 16 into map, the slot buildAesGcmParameters checks for the tag size.
    this.map = 16;
  }

  public final void setIvSize(int i) {
    this.extra = Integer.valueOf(i);
  }

  public final AesCtrHmacKey buildAesCtrHmacAead() {
    // Reads value as the parameters, extra and map as AES and HMAC key material, and payload as
    // the optional Integer ID. The checks run in order: parameters, both key materials, AES length
    // against aesKeySize, HMAC length against hmacKeySize, then ID consistency. E.g. aesKeySize 16
    // with 32 bytes of AES material stops at the AES check.
    AesCtrHmacAeadParams aesCtrHmacAeadParameters = (AesCtrHmacAeadParams) this.value;
    if (aesCtrHmacAeadParameters == null) {
      com.facebook.y.i("Cannot build without parameters");
      return null;
    } else if (this.extra == null || this.map == null) {
      com.facebook.y.i("Cannot build without key material");
      return null;
    } else if (aesCtrHmacAeadParameters.aesKeySize == ((ByteArrayValue) ((KeyMaterial) this.extra).value).bytes.length) {
      if (aesCtrHmacAeadParameters.hmacKeySize == ((ByteArrayValue) ((KeyMaterial) this.map).value).bytes.length) {
        // An ID is needed exactly when the parameters require one: if hasIdRequirement is true
        // payload must be non-null, otherwise it must be null.
        if (aesCtrHmacAeadParameters.hasIdRequirement() && this.payload == null) {
          com.facebook.y.i("Cannot create key without ID requirement with parameters with ID requirement");
          return null;
        } else if (((AesCtrHmacAeadParams) this.value).hasIdRequirement() || this.payload == null) {
          KeyVariant keyVariant = ((AesCtrHmacAeadParams) this.value).variant;
          ByteArrayValue noId;
          // The variant picks the ByteArrayValue passed as the fourth argument: NO_ID for DEFAULT,
          // or one derived from the ID through of or ofLegacy for the two prefixed variants.
          if (keyVariant == KeyVariant.DEFAULT) {
            noId = KeyIdFactory.NO_ID;
          } else if (keyVariant == KeyVariant.ID_PREFIXED) {
            noId = KeyIdFactory.of((Integer) this.payload);
          } else if (keyVariant == KeyVariant.LEGACY_PREFIXED) {
            noId = KeyIdFactory.ofLegacy((Integer) this.payload);
          } else {
            Logger2.fail("Unknown AesCtrHmacAeadParameters.Variant: ".concat(String.valueOf(keyVariant)));
            return null;
          }
          return new AesCtrHmacKey((AesCtrHmacAeadParams) this.value, (KeyMaterial) this.extra, (KeyMaterial) this.map, noId, (Integer) this.payload);
        } else {
          com.facebook.y.i("Cannot create key with ID requirement with parameters without ID requirement");
          return null;
        }
      } else {
        com.facebook.y.i("HMAC key size mismatch");
        return null;
      }
    } else {
      com.facebook.y.i("AES key size mismatch");
      return null;
    }
  }

  public final AesGcmParams buildAesGcmParameters() {
    // The key size in value, the IV size in extra and the tag size in map must all be set, checked
    // in that order; the result is built from the key size and the payload variant.
    if (this.value == null) {
      com.facebook.y.i("Key size is not set");
      return null;
    } else if (this.extra == null) {
      com.facebook.y.i("IV size is not set");
      return null;
    } else if (this.map == null) {
      com.facebook.y.i("Tag size is not set");
      return null;
    } else {
      int intValue = ((Integer) this.value).intValue();
      AesVariant aesVariant = (AesVariant) this.payload;
      ((Integer) this.extra).intValue();
      ((Integer) this.map).intValue();
      return new AesGcmParams(intValue, aesVariant);
    }
  }

  public final HashKey buildHashKey() throws GeneralSecurityException {
    // Needs the key size in value, the tag size in extra and a HashAlgorithm in map; payload
    // supplies the KeyVariant.
    if (this.value == null) {
      com.facebook.y.i("key size is not set");
      return null;
    } else if (this.extra == null) {
      com.facebook.y.i("tag size is not set");
      return null;
    } else if (this.map == null) {
      com.facebook.y.i("hash type is not set");
      return null;
    } else {
      int intValue = ((Integer) this.value).intValue();
      // Key size is checked before tag size, so key 8 with tag 40 fails on the key with
      // InvalidAlgorithmParameterException.
      if (intValue >= 16) {
        int intValue2 = ((Integer) this.extra).intValue();
        HashAlgorithm hashAlgorithm = (HashAlgorithm) this.map;
        // The tag must be at least 10 bytes and at most the digest length of the hash: 20 for
        // SHA1, 28 for SHA224, 32 for SHA256, 48 for SHA384 and 64 for SHA512. E.g. SHA256 accepts
        // 32 but rejects 33.
        if (intValue2 >= 10) {
          if (hashAlgorithm == HashAlgorithm.SHA1) {
            if (intValue2 > 20) {
              throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", this.extra));
            }
          } else if (hashAlgorithm == HashAlgorithm.SHA224) {
            if (intValue2 > 28) {
              throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", this.extra));
            }
          } else if (hashAlgorithm == HashAlgorithm.SHA256) {
            if (intValue2 > 32) {
              throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", this.extra));
            }
          } else if (hashAlgorithm == HashAlgorithm.SHA384) {
            if (intValue2 > 48) {
              throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", this.extra));
            }
          } else if (hashAlgorithm == HashAlgorithm.SHA512) {
            if (intValue2 > 64) {
              throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", this.extra));
            }
          } else {
            // Any HashAlgorithm other than these five takes the message path instead of building a
            // key.
            com.facebook.y.i("unknown hash type; must be SHA256, SHA384 or SHA512");
            return null;
          }
          return new HashKey((Integer) this.value, (Integer) this.extra, (KeyVariant) this.payload, (HashAlgorithm) this.map);
        } else {
          throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", this.extra));
        }
      } else {
        throw new InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; must be at least 16 bytes", this.value));
      }
    }
  }

  public final HpkeParams buildHpkeParameters() {
    // Checks the KEM, KDF, AEAD and variant slots in that order, each missing one with its own
    // message.
    if (this.value == null) {
      com.facebook.y.i("HPKE KEM parameter is not set");
      return null;
    } else if (this.extra == null) {
      com.facebook.y.i("HPKE KDF parameter is not set");
      return null;
    } else if (this.map == null) {
      com.facebook.y.i("HPKE AEAD parameter is not set");
      return null;
    } else if (this.payload == null) {
      com.facebook.y.i("HPKE variant is not set");
      return null;
    } else {
      HpkeKem hpkeKem = (HpkeKem) this.value;
      HkdfHashType hkdfHashType = (HkdfHashType) this.extra;
      HpkeAead hpkeAead = (HpkeAead) this.map;
      KeyVariant keyVariant = (KeyVariant) this.payload;
      // The X_WING KEM is accepted only with HkdfHashType.SHA256; every other KEM takes any KDF.
      if (hpkeKem != HpkeKem.X_WING || hkdfHashType == HkdfHashType.SHA256) {
        return new HpkeParams(hpkeKem, hkdfHashType, hpkeAead, keyVariant);
      }
      com.facebook.y.i("Only SHA256 KDF is supported with X-Wing KEM");
      return null;
    }
  }

  public final HashParameters buildHashParameters() throws GeneralSecurityException {
    // Applies the same key and tag bounds as buildHashKey, in the same order, but reads map as
    // HashAlgorithmV2 and payload as HashVariant.
    if (this.value == null) {
      com.facebook.y.i("key size is not set");
      return null;
    } else if (this.extra == null) {
      com.facebook.y.i("tag size is not set");
      return null;
    } else if (this.map == null) {
      com.facebook.y.i("hash type is not set");
      return null;
    } else {
      int intValue = ((Integer) this.value).intValue();
      if (intValue >= 16) {
        int intValue2 = ((Integer) this.extra).intValue();
        HashAlgorithmV2 hashAlgorithmV2 = (HashAlgorithmV2) this.map;
        if (intValue2 >= 10) {
          if (hashAlgorithmV2 == HashAlgorithmV2.SHA1) {
            if (intValue2 > 20) {
              throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", this.extra));
            }
          } else if (hashAlgorithmV2 == HashAlgorithmV2.SHA224) {
            if (intValue2 > 28) {
              throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", this.extra));
            }
          } else if (hashAlgorithmV2 == HashAlgorithmV2.SHA256) {
            if (intValue2 > 32) {
              throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", this.extra));
            }
          } else if (hashAlgorithmV2 == HashAlgorithmV2.SHA384) {
            if (intValue2 > 48) {
              throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", this.extra));
            }
          } else if (hashAlgorithmV2 == HashAlgorithmV2.SHA512) {
            if (intValue2 > 64) {
              throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", this.extra));
            }
          } else {
            com.facebook.y.i("unknown hash type; must be SHA256, SHA384 or SHA512");
            return null;
          }
          return new HashParameters((Integer) this.value, (Integer) this.extra, (HashVariant) this.payload, (HashAlgorithmV2) this.map);
        } else {
          throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", this.extra));
        }
      } else {
        throw new InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; must be at least 16 bytes", this.value));
      }
    }
  }
}
