/*
 * Defines three HKDF hash choices, SHA-256, SHA-384 and SHA-512, with names and ordinals 1 to 3.
 */
package unnamed;

public final class HkdfHashType
extends HkdfHashBase {

  public static final HkdfHashType SHA256 = new HkdfHashType("HKDF_SHA256", 1);
  public static final HkdfHashType SHA384 = new HkdfHashType("HKDF_SHA384", 2);
  public static final HkdfHashType SHA512 = new HkdfHashType("HKDF_SHA512", 3);

  public HkdfHashType(final String name, final int ordinal) {
    super(name, ordinal);
  }
}
