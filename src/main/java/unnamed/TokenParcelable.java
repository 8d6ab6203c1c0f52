/*
 * Parcelable holding a byte array with an id, a label and a type, compared by content and written
 * as a field-numbered object. Only label is not passed through Checks.checkNotNull in the
 * constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class TokenParcelable extends SafeParcelableBase {
    public static final Parcelable.Creator<TokenParcelable> CREATOR = new ParcelableCreator((byte) 2);

    public final byte[] data;
    public final String id;
    public final String label;
    public final String type;

    public TokenParcelable(String id, String label, String type, byte[] data) {
        Checks.checkNotNull(data);
        this.data = data;
        Checks.checkNotNull(id);
        this.id = id;
        this.label = label;
        Checks.checkNotNull(type);
        this.type = type;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof TokenParcelable)) {
            return false;
        }
        TokenParcelable tokenParcelable = (TokenParcelable) other;
        // The byte array is compared element by element, so two tokens with equal contents in
        // separate arrays are equal.
        if (Arrays.equals(this.data, tokenParcelable.data) && Objects2.equal(this.id, tokenParcelable.id) && Objects2.equal(this.label, tokenParcelable.label) && Objects2.equal(this.type, tokenParcelable.type)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String str = this.label;
        String str2 = this.type;
        return Arrays.hashCode(new Object[]{this.data, this.id, str, str2});
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Each value is written under its own field id, 2 to 5. The values sit between the header
        // opened here and its close by finishObjectHeader with the returned start position.
        int start = ParcelWriter.beginObjectHeader(out, 20293);
        ParcelWriter.writeByteArray(out, 2, this.data);
        ParcelWriter.writeString(out, 3, this.id);
        ParcelWriter.writeString(out, 4, this.label);
        ParcelWriter.writeString(out, 5, this.type);
        ParcelWriter.finishObjectHeader(out, start);
    }
}
