/*
 * Value object for an attached file, with a nullable MIME type, a filename, a description and raw
 * bytes. equals, hashCode and toString agree on the fields they use, except that toString leaves
 * out the bytes.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class FileAttachment extends AttachmentBase {
    /**
     * May be null; equals uses Objects.equals and hashCode guards it.
     */
    public final String mimeType;
    public final String filename;
    public final String description;
    public final byte[] data;

    public FileAttachment(String mimeType, String filename, String description, byte[] data) {
        super("");
        this.mimeType = mimeType;
        this.filename = filename;
        this.description = description;
        this.data = data;
    }

    public final boolean equals(Object any) {
        if (this == any) {
            return true;
        } else if (any != null && FileAttachment.class == any.getClass()) {
            FileAttachment other = (FileAttachment)any;
            // filename and description are dereferenced, so they must be non-null. data is
            // compared by content, not identity.
            return Objects.equals(this.mimeType, other.mimeType) && this.filename.equals(other.filename) && this.description.equals(other.description) && Arrays.equals(this.data, other.data);
        } else {
            return false;
        }
    }

    public final int hashCode() {
        int h = 0;
        if (this.mimeType != null) {
            h = mimeType.hashCode();
        }
        // A null mimeType contributes 0, so h becomes 527 (17 * 31) before filename is mixed in.
        h += 527;
        h = h * 31 + this.filename.hashCode();
        h = h * 31 + this.description.hashCode();
        // Arrays.hashCode is content-based, matching Arrays.equals in equals.
        h = h * 31 + Arrays.hashCode(this.data);
        return h;
    }

    public final String toString() {
        String id = this.id;
        String mimeType = this.mimeType;
        String filename = this.filename;
        String description = this.description;
        return id + ": mimeType=" + mimeType + ", filename=" + filename + ", description=" + description;
    }
}
