/*
 * Wraps one char and renders it as a CharMatcher.is expression with a four-digit uppercase hex
 * unicode escape.
 */
package unnamed;

public final class EscapedChar {
    public final char character;

    public EscapedChar(char c) {
        this.character = c;
    }

    @Override
    public final String toString() {
        char[] hex = new char[6];
        hex[0] = '\\';
        hex[1] = 'u';
        hex[2] = 0;
        hex[3] = 0;
        hex[4] = 0;
        hex[5] = 0;
        int val = this.character;
        for (int i = 0; i < 4; ++i) {
            hex[5 - i] = "0123456789ABCDEF".charAt(val & 0xF);
            val >>= 4;
        }
        return ProtoFieldKind.concat("CharMatcher.is('", String.copyValueOf(hex), "')");
    }
}
