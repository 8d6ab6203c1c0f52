/*
 * Holds a default instance, an info string and an object table. It decodes a flags int from the
 * start of the info string, and getSyntax reads two bits of that int.
 */
package unnamed;

public final class PackedMessageInfo {
    public final ProtoMessage defaultInstance;
    public final String info;
    public final int flags;
    public final Object[] objects;

    /**
     * info must be non-empty, and every continuation char must be followed by another char, or
     * charAt throws.
     */
    public PackedMessageInfo(ProtoMessage defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
        // the flags are packed 13 bits per char; chars at or above U+D800 continue the value
        char c = info.charAt(0);
        if (c < '\ud800') {
            this.flags = c;
            return;
        }
        // Example: the chars U+E001 then U+0002 give 1 from the first char's low 13 bits, then 1 |
        // (2 << 13) = 16385.
        int result = c & '\u1fff';
        int shift = 13;
        int i = 1;
        while (true) {
            int x = i + 1;
            char c2 = info.charAt(i);
            if (c2 >= '\ud800') {
                result |= (c2 & '\u1fff') << shift;
                shift += 13;
                i = x;
            } else {
                this.flags = result | (c2 << shift);
                return;
            }
        }
    }

    public final int getSyntax() {
        // Bit 1 set gives 1. Otherwise bit 4 set gives 3, and neither bit gives 2.
        if ((flags & 1) != 0) {
            return 1;
        }
        return (flags & 4) == 4 ? 3 : 2;
    }
}
