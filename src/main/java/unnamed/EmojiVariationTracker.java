/*
 * Walks a tree of ReaderNode entries from a fixed root, keeping the current node, a pending node,
 * a position and the previous codepoint. reset() returns the walk to the root, and the tracker
 * decides whether the current node should render in emoji presentation.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class EmojiVariationTracker {
    public ReaderNode current;
    public ReaderNode pending;
    public int position;
    public int previousCodepoint;
    public final ReaderNode root;
    public byte state;

    public EmojiVariationTracker(ReaderNode root) {
        this.state = 1;
        this.root = root;
        this.current = root;
    }

    public final void reset() {
        this.state = (byte)1;
        this.current = this.root;
        this.position = 0;
    }

    public final boolean shouldUseEmojiPresentation() {
        MetadataItem item = this.current.data.getMetadataItem();
        int offset = item.fieldOffset(6);
        // A nonzero byte in field 6 of the current node's metadata forces emoji presentation; an
        // offset of 0 is treated as a missing field and falls through to the codepoint check.
        if (offset != 0 && ((ByteBuffer) item.buffer).get(offset + item.tablePosition) != 0) {
            return true;
        }
        // 65039 is the emoji variation selector U+FE0F
        return this.previousCodepoint == 65039;
    }
}
