/*
 * Reads one entry of an offset-based binary table: the root's field 6 is a vector of relative
 * offsets, and slot picks one element. getAccessor points a per-thread GlyphMetadata at that
 * element's table and its vtable. getCodepoint and toString then read field 4 (an id) and field 16
 * (an int vector) through it. A zero field offset is treated as absent.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class CodepointTable {
    public final EmojiMetadataStore buffer;
    public final int slot;

    /**
     * One accessor per thread, repositioned on each getAccessor call, so a reader obtained earlier
     * on the same thread moves with later calls.
     */
    public static final ThreadLocal ACCESSOR_CACHE = new ThreadLocal();
    public volatile int hashCache = 0;

    public CodepointTable(EmojiMetadataStore buffer, int slot) {
        this.buffer = buffer;
        this.slot = slot;
    }

    /**
     * i indexes the int vector at field 16 and isn't bounds-checked here; an absent field gives 0.
     */
    public final int getCodepoint(int i) {
        MetadataReader reader = this.getAccessor();
        int offset = reader.fieldOffset(16);
        if (offset != 0) {
            ByteBuffer bytes = (ByteBuffer) reader.byteBuffer;
            // The int at vector is a relative offset to the length prefix. Example: vector 100
            // holding 20 puts the length at 120 and element i at 124 + 4i.
            int vector = offset + reader.position;
            // vector elements start 4 bytes after the length prefix
            return bytes.getInt(i * 4 + (bytes.getInt(vector) + vector + 4));
        }
        return 0;
    }

    public final GlyphMetadata getAccessor() {
        ThreadLocal cache = ACCESSOR_CACHE;
        GlyphMetadata accessor = (GlyphMetadata) cache.get();
        if (accessor == null) {
            accessor = new GlyphMetadata();
            cache.set(accessor);
        }

        // Field 6 of the root holds one relative offset per entry, and slot chooses which.
        MetadataReader list = (MetadataList) this.buffer.root;
        int offset = list.fieldOffset(6);
        if (offset != 0) {
            int vector = offset + list.position;
            int start = ((ByteBuffer) list.byteBuffer).getInt(vector) + vector + 4;
            // Example: slot 3 with start 200 reads element 212; the table is 212 plus the int
            // stored there.
            int element = this.slot * 4 + start;
            int table = ((ByteBuffer) list.byteBuffer).getInt(element) + element;
            ByteBuffer bytes = (ByteBuffer) list.byteBuffer;
            accessor.byteBuffer = bytes;
            if (bytes != null) {
                accessor.position = table;
                // The vtable sits at the table start minus the signed int stored there, and its
                // first short is the vtable size.
                int vtableStart = accessor.vtableStart = table - bytes.getInt(table);
                accessor.vtableSize = ((ByteBuffer) accessor.byteBuffer).getShort(vtableStart);
                return accessor;
            }
            // A null buffer zeroes all three position fields.
            accessor.position = 0;
            accessor.vtableStart = 0;
            accessor.vtableSize = 0;
        }

        // If field 6 is absent, the accessor keeps whatever position it last had on this thread.
        return accessor;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString());
        builder.append("");
        MetadataReader reader = this.getAccessor();
        int idOffset = reader.fieldOffset(4);
        String id;
        if (idOffset != 0) {
            id = Integer.toHexString(((ByteBuffer) reader.byteBuffer).getInt(idOffset + reader.position));
        } else {
            id = Integer.toHexString(0);
        }

        builder.append(id);
        builder.append(", codepoints:");
        MetadataReader codepoints = this.getAccessor();
        int vectorOffset = codepoints.fieldOffset(16);
        int length;
        if (vectorOffset != 0) {
            int vector = vectorOffset + codepoints.position;
            // Unlike getCodepoint, this stops at the length prefix itself to read the element
            // count.
            int start = ((ByteBuffer) codepoints.byteBuffer).getInt(vector) + vector;
            length = ((ByteBuffer) codepoints.byteBuffer).getInt(start);
        } else {
            length = 0;
        }

        for(int i = 0; i < length; ++i) {
            builder.append(Integer.toHexString(this.getCodepoint(i)));
            builder.append(" ");
        }

        return builder.toString();
    }
}
