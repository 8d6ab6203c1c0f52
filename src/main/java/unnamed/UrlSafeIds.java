package unnamed;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Generates 22-character URL-safe Base64 ids from random UUIDs.
 */
public final class UrlSafeIds {
  public static final byte HIGH_BIT = Byte.parseByte("", 2);
  public static final byte LOW_BIT = Byte.parseByte("", 2);

  public static String generateId() {
    final UUID uuid = UUID.randomUUID();
    final ByteBuffer uuidByteBuffer = ByteBuffer.wrap(new byte[17]);

    uuidByteBuffer.putLong(uuid.getMostSignificantBits());
    uuidByteBuffer.putLong(uuid.getLeastSignificantBits());

    final byte[] uuidByteArray = uuidByteBuffer.array();

    // Keep the original first byte at the end, then mask the first byte
    uuidByteArray[16] = uuidByteArray[0];
    uuidByteArray[0] &= LOW_BIT;
    uuidByteArray[0] |= HIGH_BIT;

    return new String(Base64.encode(uuidByteArray, 11), Charset.defaultCharset()).substring(0, 22);
  }
}
