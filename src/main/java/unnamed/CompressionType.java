/*
 * Lists three compression states that callers can choose or compare against.
 */
package unnamed;

public enum CompressionType {
  UNCOMPRESSED,
  COMPRESSED,
  DO_NOT_USE_CRUNCHY_UNCOMPRESSED
}
