/*
 * Lists five SHA digest variants; the constants carry no data or behavior.
 */
package unnamed;

public enum DigestAlgorithm {
    SHA1,
    SHA224,
    SHA256,
    SHA384,
    SHA512;

    DigestAlgorithm() {
    }
}
