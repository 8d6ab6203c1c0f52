/*
 * Collects static helpers that turn AES-EAX parameters and keys into proto serializations under
 * the AesEaxKey type URL and parse them back, alongside helpers for rewriting byte-buffer
 * segments, bounding boxes, file I/O, date arithmetic, resource attributes, a Poly1305 tag, a
 * timeout queue and reCAPTCHA-backed sign-in. The serialize and parse pairs share the two
 * prefix-type mappings, so TINK, CRUNCHY and RAW round-trip and LEGACY is read back as CRUNCHY.
 * getUiModeType caches its answer in a volatile static derived from appContext, which must be
 * assigned before a real value can be resolved. Subclasses supply start, stop and loadConfig, and
 * verifyWithRecaptcha falls back to loadConfig when no email-password configuration is found.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import com.google.android.gms.tasks.Task;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xmlpull.v1.XmlPullParser;

/** AES-EAX proto serialization helpers together with assorted file, date and UI utilities. */
public abstract class TinkAesEaxHelper {
  /**
   * Source of the Configuration that getUiModeType reads. While it is null, that method returns 3
   * and caches nothing.
   */
  public static Context appContext;

  // Cached UI mode category; 0 until resolved.
  public static volatile int uiModeType;

  public static final SerializerHandle parametersSerializer =
      new SerializerHandle((byte) 2);

  public static final ParserHandle parametersParser =
      new ParserHandle((byte) 0);

  public static final HashCodec variantSerializer =
      new HashCodec((byte) 23);

  public static final ParametersSerializerBinding keyClassRegistration =
      new ParametersSerializerBinding(
          EaxParameters.class, new ParametersToProto((byte) 9));

  public static final StandardMockChain aesEaxKeyTypeUrl =
      new StandardMockChain("type.googleapis.com/google.crypto.tink.AesEaxKey", new ProtoToParameters((byte) 9));

  public static final KeySerializerBinding keyClassRegistration2 =
      new KeySerializerBinding(
          EaxKey.class,
          new KeyToProto((byte) 9));

  public static final KeyParserBinding keyRegistration =
      new KeyParserBinding(
          "type.googleapis.com/google.crypto.tink.AesEaxKey",
          new LogLevelValue((byte) 9));

  // Marks every segment of type 5 whose inner type is 4 with 31, unless verification accepts it.
  public static void sanitizeBuffer(ByteBuffer byteBuffer, boolean verify) {
    // Segments are split from a read-only view, so scanning never moves the caller's buffer
    // position. The only write is an absolute put on the original buffer, which also leaves the
    // position unchanged.
    ArrayList segments = ViewUtilsBase.splitSegments(byteBuffer.asReadOnlyBuffer());
    int size = segments.size();
    for (int index = 0; index < size; index++) {
      Segment inputSegment = (Segment) segments.get(index);
      int i = inputSegment.type;
      ByteBuffer byteBuffer2 = inputSegment.data;
      if (i == 5) {
        ByteBuffer asReadOnlyBuffer;
        int innerType;
        try {
          Preconditions3.checkArgument(i == 5);
          asReadOnlyBuffer = byteBuffer2.asReadOnlyBuffer();
          innerType = ViewUtilsBase.readType(asReadOnlyBuffer);
        } catch (BufferUnderflowException e) {
          continue;
        }
        if (innerType == 4) {
          if (verify) {
            byte[] table = ByteCheck.TABLE;
            // Verification looks at the bytes left in the view after the inner type, from its
            // position to its limit. A true result leaves the segment untouched.
            if (ByteCheck.matches(asReadOnlyBuffer, asReadOnlyBuffer.position(), asReadOnlyBuffer.limit())) {
              continue;
            }
          }
          // Writes 31 at the index given by the data buffer's position. For example, data
          // positioned at 40 sets byte 40 of the original buffer.
          byteBuffer.put(byteBuffer2.position(), (byte) 31);
        }
      }
    }
  }

  // Bounds of the given x/y pairs, each rounded to one decimal place.
  public static RectF createBoundingBox(float[] points) {
    // The box starts inverted, with left and top at +infinity and right and bottom at -infinity,
    // so the first point sets all four edges. With fewer than two values the loop never runs, and
    // sort swaps the infinities before the box is returned.
    RectF rectF = new RectF(
        Float.POSITIVE_INFINITY,
        Float.POSITIVE_INFINITY,
        Float.NEGATIVE_INFINITY,
        Float.NEGATIVE_INFINITY);
    // Reads values in pairs (i-1, i). A trailing unpaired value in an odd-length array is ignored.
    for (int i = 1; i < points.length; i += 2) {
      // Rounds to one decimal place: 1.26 becomes round(12.6) = 13, which divides back to 1.3.
      float x = Math.round(points[i - 1] * 10.0f) / 10.0f;
      float y = Math.round(points[i] * 10.0f) / 10.0f;
      if (x < rectF.left) {
        rectF.left = x;
      }
      if (y < rectF.top) {
        rectF.top = y;
      }
      if (x > rectF.right) {
        rectF.right = x;
      }
      if (y > rectF.bottom) {
        rectF.bottom = y;
      }
    }
    rectF.sort();
    return rectF;
  }

  public static ParsedParameters parseProtoParameters(byte[] bytes) throws GeneralSecurityException {
    ParametersParserRegistry out =
        (ParametersParserRegistry)
            (ParametersParserRegistry.class.equals(ParametersParserRegistry.class)
                ? ParametersParserRegistry.class.cast(GlobalRegistries.parametersParser)
                : ParametersParserRegistry.class.equals(MutableParametersRegistry.class)
                        && !((AtomicBoolean) FipsStatus.current.enabled).get()
                    ? ParametersParserRegistry.class.cast(new MutableParametersRegistry((byte) 0))
                    : null);
    // A null registry is reported through ErrorSupport.raise instead of being used.
    if (out == null) {
      com.facebook.ErrorSupport.raise("Provided configuration cannot be used to parse ProtoParametersFormat.");
      return null;
    }
    KeyTemplateProto template;
    try {
      LiteRegistry defaults = LiteRegistry.DEFAULT;
      int runtimeFlag = LiteRuntime.FLAG;
      // Parses a key template with an empty extension registry. Its type URL, converted prefix
      // type and value bytes are then wrapped and passed to the registry. A parse failure is
      // reported with its cause.
      template = KeyTemplateProto.parseFrom(bytes, LiteRegistry.EMPTY);
    } catch (IOException e) {
      com.facebook.ErrorSupport.raiseWithCause("Failed to parse proto", e);
      return null;
    }
    return out.parseParameters(
        SerializationFactory.create(
            template.getTypeUrl(), Preconditions3.convertPrefix(template.getOutputPrefixType()), template.getValue()));
  }

  /**
   * Returns null for a null or empty name. Otherwise it returns the child directory, creating
   * missing ancestors with mkdirs, whose result is not checked.
   */
  public static File ensureSubdirectory(File parent, String str) {
    if (TextUtils.isEmpty(str)) {
      return null;
    }
    File file2 = new File(parent, str);
    if (!file2.exists()) {
      file2.mkdirs();
    }
    return file2;
  }

  public static File getFileInDirectory(String str, String str2, File file) {
    if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
      return null;
    }
    // Both names are checked as non-empty here, so ensureSubdirectory cannot return null on this
    // path.
    return new File(ensureSubdirectory(file, str), str2);
  }

  /**
   * Returns true only after both write and flush succeed. Any IOException, including a failure to
   * open the file, yields false, and the stream is closed in the finally block.
   */
  public static boolean writeBytesToFile(File file, byte[] bytes) {
    FileOutputStream fileOutputStream = null;
    try {
      fileOutputStream = new FileOutputStream(file);
      if (Build.VERSION.SDK_INT >= 34) {
        file.setReadOnly();
      }
      fileOutputStream.write(bytes);
      fileOutputStream.flush();
      return true;
    } catch (IOException e) {
      return false;
    } finally {
      StreamUtils.closeQuietly(fileOutputStream);
    }
  }

  /**
   * Deletes depth-first, removing children before their directory. A failed child does not stop
   * the rest from being tried, because the recursive call is evaluated before success. The result
   * is true only if every child and the node itself were removed, and a file that does not exist
   * counts as success.
   */
  public static boolean deleteRecursively(File file) {
    if (!file.exists()) {
      return true;
    }
    boolean success = true;
    File[] listFiles = file.listFiles();
    if (listFiles != null) {
      for (File child : listFiles) {
        success = child != null && deleteRecursively(child) && success;
      }
    }
    return file.delete() && success;
  }

  /**
   * Double-checked caching: the volatile field is read without locking, and the Configuration is
   * consulted under the class lock only while the field is still 0. This way concurrent first
   * calls resolve the value once.
   */
  public static int getUiModeType() {
    int uiModeType = TinkAesEaxHelper.uiModeType;
    if (uiModeType == 0 && appContext != null) {
      synchronized (TinkAesEaxHelper.class) {
        Context appContext2 = appContext;
        if (appContext2 != null && TinkAesEaxHelper.uiModeType == 0) {
          try {
            // Masking uiMode with 15 keeps the UI_MODE_TYPE bits, the same as
            // Configuration.UI_MODE_TYPE_MASK.
            int modeType = appContext2.getResources().getConfiguration().uiMode & 15;
            // Normal maps to 2, television to 1, anything else to 3.
            int category = 1;
            if (modeType != 1) {
              if (modeType != 4) {
                category = 3;
              }
            } else {
              category = 2;
            }
            TinkAesEaxHelper.uiModeType = category;
          } catch (RuntimeException e) {
          }
        }
      }
    }
    // A RuntimeException above leaves the cache at 0, so this call returns 3 and a later call
    // tries again.
    if (TinkAesEaxHelper.uiModeType != 0) {
      return TinkAesEaxHelper.uiModeType;
    }
    return 3;
  }

  /**
   * Only the three variants listed here map to a prefix type. Any other value, including null,
   * throws.
   */
  public static PrefixType toProtoOutputPrefixType(TokenType tokenType) throws GeneralSecurityException {
    if (tokenType == TokenType.TINK_RAW) {
      return PrefixType.TINK;
    }
    if (tokenType == TokenType.CRUNCHY_RAW) {
      return PrefixType.CRUNCHY;
    }
    if (tokenType == TokenType.NO_PREFIX_RAW) {
      return PrefixType.RAW;
    }
    throw new GeneralSecurityException("Unable to serialize variant: " + tokenType);
  }

  public static TokenType fromProtoOutputPrefixType(PrefixType prefixType) throws GeneralSecurityException {
    if (prefixType == PrefixType.TINK) {
      return TokenType.TINK_RAW;
    }
    // LEGACY is read as CRUNCHY, so serializing the result again yields CRUNCHY rather than
    // LEGACY.
    if (prefixType == PrefixType.CRUNCHY || prefixType == PrefixType.LEGACY) {
      return TokenType.CRUNCHY_RAW;
    }
    if (prefixType == PrefixType.RAW) {
      return TokenType.NO_PREFIX_RAW;
    }
    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType);
  }

  /**
   * Rejects any other type URL, parses the value as a key format and copies its key size and IV
   * size into a builder. The tag size is not read from the proto; setDefaultTagSize supplies it
   * instead.
   */
  public static EaxParameters parseParameters(Logger2 serialization) throws GeneralSecurityException {
    if (!((String) serialization.typeUrl).equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
      Failures.raise("Wrong type URL in call to AesEaxProtoSerialization.parseParameters: " + ((String) serialization.typeUrl));
      return null;
    }
    EaxKeyFormatProto format;
    try {
      ProtoBytes value = (ProtoBytes) serialization.value;
      ExtensionRegistryHolder registry = ExtensionRegistryHolder.EMPTY;
      int runtimeFlag = ProtoRuntimeFlags.FLAG;
      format = EaxKeyFormatProto.parseFrom(value, ExtensionRegistryHolder.EMPTY);
    } catch (ProtoParseException e) {
      com.facebook.ErrorSupport.raiseWithCause("Parsing AesEaxParameters failed: ", e);
      return null;
    }
    ParametersBuilder builder = new ParametersBuilder((byte) 26);
    builder.setKeySize(format.getKeySize());
    builder.setIvSize(format.getParams().getIvSize());
    builder.setDefaultTagSize();
    builder.variant = fromProtoOutputPrefixType((PrefixType) serialization.outputPrefixType);
    return builder.build();
  }

  public static Logger2 serializeParameters(EaxParameters parameters) throws GeneralSecurityException {
    // The variant is mapped first, so an unsupported variant throws before any proto is built.
    PrefixType protoOutputPrefixType = toProtoOutputPrefixType(parameters.variant);
    AbstractAdapter v = EaxKeyFormatProto.newBuilder();
    AbstractAdapter v2 = EaxIvParamsProto.newBuilder();
    int i = parameters.ivSizeBytes;
    // Each setter on a builder's instance is preceded by ensureMutable on that builder. The IV
    // params message is built first and then embedded in the key format.
    v2.ensureMutable();
    EaxIvParamsProto.setIvSize((EaxIvParamsProto) v2.instance, i);
    EaxIvParamsProto params = (EaxIvParamsProto) v2.build();
    v.ensureMutable();
    EaxKeyFormatProto.setParams((EaxKeyFormatProto) v.instance, params);
    int i2 = parameters.keySizeBytes;
    v.ensureMutable();
    EaxKeyFormatProto.setKeySize((EaxKeyFormatProto) v.instance, i2);
    return Logger2.create("type.googleapis.com/google.crypto.tink.AesEaxKey", protoOutputPrefixType, ((EaxKeyFormatProto) v.build()).toBytes());
  }

  // Encodes a date as (ROC year * 1000000) + day of year, minus the counted weeks, plus listed dates reached.
  public static long getRocWeekOffset(String str) throws ParseException {
    // Expects input in yyyy/MM/dd form, whose first four characters are the Gregorian year. The
    // ROC year comes from subtracting 1911 below, so 2024 becomes 113.
    String substring = str.substring(0, 4);
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    Date parse = simpleDateFormat.parse(str);
    ArrayList arrayList = new ArrayList();
    arrayList.add("");
    arrayList.add("");
    arrayList.add("");
    int reached = 0;
    // Listed dates are counted only for the year 2025. For every other year, reached stays 0.
    if (substring.equals("2025")) {
      int count = 0;
      int index = 0;
      while (index < arrayList.size()) {
        Date listed = simpleDateFormat.parse((String) arrayList.get(index));
        if (parse.after(listed) || parse.equals(listed)) {
          count++;
        }
        index++;
      }
      reached = count;
    }
    String substring2 = str.substring(0, 4);
    String concat = substring2.concat("/01/01");
    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("GMT"));
    Calendar instance = Calendar.getInstance();
    Calendar instance2 = Calendar.getInstance();
    instance.setTime(simpleDateFormat2.parse(concat));
    instance2.setTime(simpleDateFormat2.parse(str));
    // Calendar field 7 is DAY_OF_WEEK, running from Sunday = 1 to Saturday = 7, so subtracting 1
    // gives 0 for Sunday through 6 for Saturday.
    int firstDayOfWeek = instance.get(7) - 1;
    int dayOfWeek = instance2.get(7) - 1;
    // Whole days since January 1 of the same year, with both dates parsed in GMT. For example,
    // 2024/01/10 gives 9.
    long days = (instance2.getTimeInMillis() - instance.getTimeInMillis()) / 86400000;
    // Worked example for 2024/01/10: January 1 is a Monday (1) and the date is a Wednesday (3).
    // ceil((1+9+4)/7) = 2, and since January 1 is not a Sunday this drops to 1. The return value
    // is then 9+1+113000000-1+0 = 113000009.
    long round = Math.round(Math.ceil((firstDayOfWeek + days + (7 - dayOfWeek)) / 7.0));
    if (firstDayOfWeek > 0) {
      round--;
    }
    if (dayOfWeek < 0) {
      round--;
    }
    return days + 1 + (Long.valueOf(substring2).longValue() - 1911) * 1000000 - round + reached;
  }

  /**
   * Without a theme, attributes are read unstyled from Resources. With a theme, a default style
   * attribute and resource of 0 mean only the XML set and the theme supply values.
   */
  public static TypedArray obtainAttributes(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] attrs) {
    if (theme == null) {
      return resources.obtainAttributes(attributeSet, attrs);
    }
    return theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
  }

  public static boolean isMediaContentUri(Uri uri) {
    // True only for URIs with the content scheme and the media authority. A null URI yields false.
    return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
  }

  public static boolean hasAndroidAttribute(XmlPullParser xmlPullParser, String str) {
    // Looks the attribute up in the android resource namespace. Only its presence matters, not its
    // value.
    return xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", str) != null;
  }

  public static ComplexColorData getComplexColor(TypedArray typedArray, XmlPullParser xmlPullParser, Resources.Theme theme, String str, int i) {
    if (hasAndroidAttribute(xmlPullParser, str)) {
      TypedValue typedValue = new TypedValue();
      typedArray.getValue(i, typedValue);
      int type = typedValue.type;
      // TypedValue types 28 to 31 span TYPE_FIRST_COLOR_INT to TYPE_LAST_COLOR_INT. A literal
      // color is therefore returned directly, without inflating a resource.
      if (type >= 28 && type <= 31) {
        return new ComplexColorData(null, null, typedValue.data);
      }
      Resources resources = typedArray.getResources();
      int resourceId = typedArray.getResourceId(i, 0);
      ComplexColorData complexColor = null;
      try {
        complexColor = ComplexColorData.inflate(resources, resourceId, theme);
      } catch (Exception e) {
        // A failed inflation is logged and falls through to the zero-color default, the same
        // result as a missing attribute.
        Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
      }
      if (complexColor != null) {
        return complexColor;
      }
    }
    return new ComplexColorData(null, null, 0);
  }

  public static String nextWorkday(String str) throws ParseException {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    Calendar instance = Calendar.getInstance();
    instance.setTime(simpleDateFormat.parse(str));
    // Field 5 is DAY_OF_MONTH. If the next day is a Sunday (1), one more day is added. So Saturday
    // 2024/01/06 gives 2024/01/08, while a Friday input gives the Saturday after it.
    instance.add(5, 1);
    if (instance.get(7) == 1) {
      instance.add(5, 1);
    }
    return simpleDateFormat.format(instance.getTime());
  }

  /**
   * Works like parseParameters, with three differences: the key size comes from the length of the
   * stored key bytes, only version 0 is accepted, and the id requirement is copied from the
   * serialization.
   */
  public static EaxKey parseKey(ExceptionReporter serialization) throws GeneralSecurityException {
    if (!((String) serialization.typeUrl).equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
      Failures.raise("Wrong type URL in call to AesEaxProtoSerialization.parseKey");
      return null;
    }
    try {
      ProtoBytes value = (ProtoBytes) serialization.value;
      ExtensionRegistryHolder registry = ExtensionRegistryHolder.EMPTY;
      int runtimeFlag = ProtoRuntimeFlags.FLAG;
      EaxKeyProto keyProto = EaxKeyProto.parseFrom(value, ExtensionRegistryHolder.EMPTY);
      // This GeneralSecurityException is not a ProtoParseException, so it propagates out of the
      // method instead of being caught below.
      if (keyProto.getVersion() != 0) {
        throw new GeneralSecurityException("Only version 0 keys are accepted");
      }
      ParametersBuilder builder = new ParametersBuilder((byte) 26);
      builder.setKeySize(keyProto.getKeyValue().size());
      builder.setIvSize(keyProto.getParams().getIvSize());
      builder.setDefaultTagSize();
      builder.variant = fromProtoOutputPrefixType((PrefixType) serialization.outputPrefixType);
      EaxParameters parameters = builder.build();
      KeyBuilder keyBuilder = new KeyBuilder((byte) 4, false);
      keyBuilder.parameters = parameters;
      byte[] keyBytes = keyProto.getKeyValue().toByteArray();
      keyBuilder.keyBytes = new ScoreData(SecretBytesValue.copyOf(keyBytes), (byte) 4);
      keyBuilder.idRequirement = (Integer) serialization.idRequirement;
      return keyBuilder.build();
    } catch (ProtoParseException e) {
      com.facebook.ErrorSupport.raise("Parsing AesEaxKey failed");
      return null;
    }
  }

  /**
   * Mirrors parseKey: the IV params and key bytes go into the key proto, which is tagged as
   * symmetric material with the mapped prefix type and the key's id requirement. No key size is
   * stored; parseKey takes it from the byte length.
   */
  public static ExceptionReporter serializeKey(EaxKey key) throws GeneralSecurityException {
    AbstractAdapter v = EaxKeyProto.newBuilder();
    EaxParameters parameters = key.parameters;
    AbstractAdapter v2 = EaxIvParamsProto.newBuilder();
    int i = parameters.ivSizeBytes;
    v2.ensureMutable();
    EaxIvParamsProto.setIvSize((EaxIvParamsProto) v2.instance, i);
    EaxIvParamsProto params = (EaxIvParamsProto) v2.build();
    v.ensureMutable();
    EaxKeyProto.setParams((EaxKeyProto) v.instance, params);
    byte[] keyBytes = ((SecretBytesValue) key.keyBytes.secret).toByteArray();
    LiteralBytes keyValue = ProtoBytes.copyFrom(keyBytes, 0, keyBytes.length);
    v.ensureMutable();
    EaxKeyProto.setKeyValue((EaxKeyProto) v.instance, keyValue);
    return ExceptionReporter.create("type.googleapis.com/google.crypto.tink.AesEaxKey", ((EaxKeyProto) v.build()).toBytes(), KeyMaterialKind.SYMMETRIC, toProtoOutputPrefixType(key.parameters.variant), key.idRequirement);
  }

  /**
   * Reads four bytes little-endian starting at offset. For example, {1,0,0,0} gives 1 and
   * {0,1,0,0} gives 256.
   */
  public static long readUnsignedInt(int offset, byte[] bytes) {
    return (bytes[offset] & 255) | ((bytes[offset + 1] & 255) << 8) | ((bytes[offset + 2] & 255) << 16) | ((bytes[offset + 3] & 255) << 24) & 4294967295L;
  }

  /**
   * Writes the low four bytes of value, least significant first, so 0x01020304 becomes 04 03 02
   * 01.
   */
  public static void writeLittleEndian32(byte[] bytes, long value, int offset) {
    for (int i = 0; i < 4; i++) {
      bytes[offset + i] = (byte) (255 & value);
      value >>= 8;
    }
  }

  // Poly1305 with 26-bit limbs; key holds r in bytes 0..15 and s in bytes 16..31.
  public static byte[] poly1305Mac(byte[] key, byte[] data) {
    // r is split into five 26-bit limbs using overlapping 4-byte reads at offsets 0, 3, 6, 9 and
    // 12, shifted right by 0, 2, 4, 6 and 8 bits. The clamp masks are applied inside the block
    // loop.
    long r0 = readUnsignedInt(0, key) & 0x3ffffffL;
    long r1 = readUnsignedInt(3, key) >> 2;
    long r2 = readUnsignedInt(6, key) >> 4;
    long r3 = readUnsignedInt(9, key) >> 6;
    long r4 = readUnsignedInt(12, key) >> 8;
    byte[] block = new byte[17];
    long h2 = 0L;
    long h1 = 0L;
    long h3 = 0L;
    long h4 = 0L;
    long h0 = 0L;
    int i = 0;
    while (i < data.length) {
      int min = Math.min(16, data.length - i);
      System.arraycopy(data, i, block, 0, min);
      // The 0x01 byte placed after the message bytes adds 2^(8·len) to the block. A short final
      // block is zero-padded out to 17 bytes.
      block[min] = 1;
      if (min != 16) {
        Arrays.fill(block, min + 1, 17, (byte) 0);
      }
      long c4 = r4 & 0xfffffL;
      long c3 = r3 & 0x3f03fffL;
      long c2 = r2 & 0x3ffc0ffL;
      long c1 = r1 & 0x3ffff03L;
      // Multiplying by 5 folds products above 2^130 back into the low limbs, because 2^130 is
      // congruent to 5 modulo 2^130-5.
      long s4 = c4 * 5L;
      long s3 = c3 * 5L;
      long s2 = c2 * 5L;
      long s1 = c1 * 5L;
      long m0 = h0 + (readUnsignedInt(0, block) & 0x3ffffffL);
      long m1 = h1 + (readUnsignedInt(3, block) >> 2 & 0x3ffffffL);
      long m2 = h2 + (readUnsignedInt(6, block) >> 4 & 0x3ffffffL);
      long m3 = h3 + (readUnsignedInt(9, block) >> 6);
      // block[16] << 24 puts the appended bit at 2^128 for a full block, since the fifth limb
      // starts at bit 104.
      long m4 = h4 + (readUnsignedInt(12, block) >> 8 | block[16] << 24);
      long d0 = s1 * m4 + (m3 * s2 + (m2 * s3 + (m1 * s4 + m0 * r0)));
      long d1 = s2 * m4 + (m3 * s3 + (m2 * s4 + (m0 * c1 + m1 * r0))) + (d0 >> 26);
      long d2 = s3 * m4 + (m3 * s4 + (m1 * c1 + m0 * c2 + m2 * r0)) + (d1 >> 26);
      long d3 = m4 * s4 + (m2 * c1 + (m1 * c2 + m0 * c3) + m3 * r0) + (d2 >> 26);
      long d4 = m3 * c1 + (m2 * c2 + (m1 * c3 + m0 * c4)) + m4 * r0 + (d3 >> 26);
      // The carry out of the top limb is multiplied by 5 and wrapped into limb 0.
      long carry = (d4 >> 26) * 5L + (d0 & 0x3ffffffL);
      h0 = carry & 0x3ffffffL;
      h1 = (d1 & 0x3ffffffL) + (carry >> 26);
      i += 16;
      h3 = d3 & 0x3ffffffL;
      h4 = d4 & 0x3ffffffL;
      h2 = d2 & 0x3ffffffL;
    }
    long sum2 = h2 + (h1 >> 26);
    long f2 = sum2 & 0x3ffffffL;
    long sum3 = h3 + (sum2 >> 26);
    long f3 = sum3 & 0x3ffffffL;
    long sum4 = h4 + (sum3 >> 26);
    long f4 = sum4 & 0x3ffffffL;
    long sum0 = (sum4 >> 26) * 5L + h0;
    long f0 = sum0 & 0x3ffffffL;
    // Computes g = h + 5 limb by limb, then subtracts 2^130 at the top limb (-67108864 is -2^26).
    // A negative g4 means h was already below p.
    long g0 = f0 + 5L;
    long f1 = (h1 & 0x3ffffffL) + (sum0 >> 26);
    long g1 = f1 + (g0 >> 26);
    long g2 = f2 + (g1 >> 26);
    long g3 = f3 + (g2 >> 26);
    long g4 = f4 + (g3 >> 26) + -67108864L;
    // All ones when g4 is negative, selecting h over h - p.
    long selectF = g4 >> 63;
    long selectG = ~selectF;
    long out1 = f1 & selectF | g1 & 0x3ffffffL & selectG;
    long out2 = f2 & selectF | g2 & 0x3ffffffL & selectG;
    long out3 = f3 & selectF | g3 & 0x3ffffffL & selectG;
    // Repacks the five 26-bit limbs into four 32-bit words and adds s from key bytes 16 to 31.
    // Carries pass from word to word below, and any carry beyond 128 bits is dropped.
    long word0 = readUnsignedInt(16, key) + ((g0 & 0x3ffffffL & selectG | f0 & selectF | out1 << 26) & 0xffffffffL);
    long word1 = readUnsignedInt(20, key) + ((out1 >> 6 | out2 << 20) & 0xffffffffL);
    long word2 = readUnsignedInt(24, key) + ((out3 << 14 | out2 >> 12) & 0xffffffffL);
    long word3 = readUnsignedInt(28, key) + ((out3 >> 18 | (f4 & selectF | g4 & selectG) << 8) & 0xffffffffL);
    byte[] mac = new byte[16];
    writeLittleEndian32(mac, word0 & 0xffffffffL, 0);
    long carried1 = word1 + (word0 >> 32);
    writeLittleEndian32(mac, carried1 & 0xffffffffL, 4);
    long carried2 = word2 + (carried1 >> 32);
    writeLittleEndian32(mac, carried2 & 0xffffffffL, 8);
    writeLittleEndian32(mac, word3 + (carried2 >> 32) & 0xffffffffL, 12);
    return mac;
  }

  // Returns the expired head entry, the head sentinel after an idle wait, or null to wait again.
  public static TimeoutNode awaitTimeout() throws InterruptedException {
    // The await calls below are made on TimeoutNode.condition, and its lock is expected to be held
    // by the caller.
    TimeoutNode node = TimeoutNode.head.next;
    if (node == null) {
      long startNanos = System.nanoTime();
      TimeoutNode.condition.await(TimeoutNode.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
      // Returns the head sentinel only if the queue stayed empty for the whole idle timeout. An
      // earlier wake-up returns null.
      if (TimeoutNode.head.next == null && System.nanoTime() - startNanos >= TimeoutNode.IDLE_TIMEOUT_NANOS) {
        return TimeoutNode.head;
      }
      return null;
    }
    long nanoTime = System.nanoTime();
    long waitNanos = node.timeoutAt - nanoTime;
    // If the head node's deadline is still ahead, this waits the remaining nanoseconds and returns
    // null, so the head is read again on the next call.
    if (waitNanos > 0L) {
      TimeoutNode.condition.await(waitNanos, TimeUnit.NANOSECONDS);
      return null;
    }
    // Unlinks the expired node and clears its next pointer.
    TimeoutNode.head.next = node.next;
    node.next = null;
    return node;
  }

  public static final MutableListField getMutableList(Object message, long offset) {
    MutableListField list = (MutableListField) UnsafeAccess.getObject(message, offset);
    // Copy-on-write for a list stored at a raw field offset. An immutable list is replaced by a
    // mutable copy with capacity 10 when empty or twice its size otherwise (4 becomes 8). The copy
    // is stored back so later calls get the same list.
    if (!((BaseProtoList) list).isMutable) {
      GrowableList growable = (GrowableList) list;
      int size = growable.size;
      list = growable.copyWithCapacity(size == 0 ? 10 : size + size);
      UnsafeAccess.putObject(message, offset, list);
    }
    return list;
  }

  public void clear() {}

  public Task verifyWithRecaptcha(FirebaseAuth auth, String identifier, RecaptchaAction action) {
    TaskContinuation continuation = new TaskContinuation(this, (byte) 10);
    ExceptionReporter config = auth.g();
    // The first path needs the object returned by auth.g() to be non-null and
    // hasProvider("EMAIL_PASSWORD_PROVIDER") to be true. Its token task then passes through the
    // continuation and then the ParametersBuilder step. Otherwise loadConfig(null) runs first, and
    // its result goes to RecaptchaRetryContinuation along with the same action, auth, identifier
    // and continuation.
    if (config != null && config.hasProvider("EMAIL_PASSWORD_PROVIDER")) {
      Task task = config.requestToken(identifier, Boolean.FALSE, action);
      ParametersBuilder next = new ParametersBuilder(identifier, config, action, continuation, (byte) 16);
      return task.continueWithTask(continuation).continueWithTask(next);
    }
    return loadConfig(null).continueWithTask(new RecaptchaRetryContinuation(action, auth, identifier, continuation));
  }

  public abstract void start();

  public abstract void stop();

  public abstract Task loadConfig(String key);
}
