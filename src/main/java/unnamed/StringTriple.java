/*
 * Parcelable triple of strings with value-based equality; key and value pass Checks.checkString in
 * the constructor, while tag is stored unchecked.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class StringTriple extends ParcelableBase {
    public static final Parcelable.Creator<StringTriple> CREATOR;
    public final String key;
    public final String value;
    public final String tag;

    static {
        IndexedCreator creator = new IndexedCreator((byte) 29);
        CREATOR = creator;
    }

    public StringTriple(String str, String str2, String str3) {
        Checks.checkString(str);
        this.key = str;
        Checks.checkString(str2);
        this.value = str2;
        this.tag = str3;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof StringTriple)) {
            return false;
        }
        StringTriple obj = (StringTriple) o;
        // All three fields are compared through EqualityUtil.equal, the same three that hashCode
        // passes to Arrays.hashCode.
        return EqualityUtil.equal(this.key, obj.key) && EqualityUtil.equal(this.value, obj.value) && EqualityUtil.equal(this.tag, obj.tag);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.key, this.value, this.tag});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginHeader returns a position that finishHeader needs, so every field write goes
        // between the two calls; the strings use field ids 2, 3 and 4.
        int i = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 2, this.key);
        ParcelWriter.writeString(parcel, 3, this.value);
        ParcelWriter.writeString(parcel, 4, this.tag);
        ParcelWriter.finishHeader(parcel, i);
    }
}
