/*
 * Single-method callback that receives a byte array, an arbitrary object and a MessageDigest to
 * act on.
 */
package unnamed;

import java.security.MessageDigest;

public interface DigestUpdater {
    void updateDigest(byte[] bytes, Object o, MessageDigest messageDigest);
}
