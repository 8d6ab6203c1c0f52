/*
 * A mutable holder for two strings with no behaviour.
 */
package unnamed;

public final class StringPair {
    public String first;
    public String second;
}
