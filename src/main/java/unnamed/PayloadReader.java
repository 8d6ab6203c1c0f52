/*
 * Gathers the bytes of one unit whose track id equals channel into a growable buffer. selectTrack
 * starts a match, append copies data while matched, consume ends the match and marks it discarded,
 * and reset clears both flags. The buffer begins with the fixed bytes 0, 0, 1, so collected data
 * starts at index 3.
 */
package unnamed;

import java.util.Arrays;

public final class PayloadReader {
    public boolean discarded;
    public final short channel;
    public byte[] buffer;
    public boolean matched;
    public int writePos;

    public final void selectTrack(int track) {
        // Calling this while a match is still open fails the precondition. A non-matching track
        // leaves writePos and discarded unchanged.
        Preconditions3.checkState(!this.matched);
        boolean matches = track == this.channel;
        this.matched = matches;
        if (matches) {
            this.writePos = 3;
            this.discarded = false;
        }
    }

    public final void append(final byte[] src, final int startOffset, final int endOffset) {
        // Bytes are dropped unless the current track matched.
        if (!this.matched) {
            return;
        }
        int n = endOffset - startOffset;
        byte[] bytes = this.buffer;
        final int length2 = bytes.length;
        final int writePos = this.writePos;
        final int n2 = n + writePos;
        // When the data does not fit, the buffer grows to twice the needed length, e.g. writePos 3
        // plus 200 bytes needs 203 and yields 406.
        if (length2 < n2) {
            bytes = Arrays.copyOf(bytes, n2 + n2);
            this.buffer = bytes;
        }
        System.arraycopy(src, startOffset, bytes, this.writePos, n);
        this.writePos += n;
    }

    public final boolean consume(int length) {
        if (!this.matched) {
            return false;
        }
        // The last length bytes are taken back off writePos. Returns false, changing nothing, when
        // no match is open.
        this.writePos -= length;
        this.matched = false;
        this.discarded = true;
        return true;
    }

    public final void reset() {
        // Clears both flags but leaves the buffer and writePos as they are.
        this.matched = false;
        this.discarded = false;
    }

    public PayloadReader(final int channelIndex) {
        this.channel = (short) channelIndex;
        (this.buffer = new byte[131])[2] = 1;
    }
}
