/*
 * Checked exception whose message is the text, a space, then String.valueOf(detail), so a null
 * detail reads "null".
 */
package unnamed;

public final class FormatException extends Exception {
    public FormatException(String str, FormatDetail detail) {
        super(StringFormat.concat(new StringBuilder(str.length() + 1 + String.valueOf(detail).length()), str, " ", String.valueOf(detail)));
    }
}
