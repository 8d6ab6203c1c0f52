/*
 * Wraps one boolean as a parcelable value whose equality and hash depend only on that boolean, and
 * writes it as a single int field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class BooleanParcelable extends SafeParcelBase {
    public final boolean value;

    public BooleanParcelable(boolean z) {
        this.value = z;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof BooleanParcelable)) {
            return false;
        }
        BooleanParcelable booleanParcel = (BooleanParcelable) o;
        return this.value == booleanParcel.value;
    }

    @Override
    public final int hashCode() {
        Object[] data = {Boolean.valueOf(this.value)};
        return Arrays.hashCode(data);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Field 1 is written with a size of 4 and stores 1 for true and 0 for false. endObject
        // closes the object that was opened at headerPos.
        int headerPos = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.value ? 1 : 0);
        ParcelWriter.endObject(parcel, headerPos);
    }

    /**
     * Reading back goes through a shared SafeParcelCreator of kind 8.
     */
    public static final Parcelable.Creator<BooleanParcelable> CREATOR = new SafeParcelCreator((byte) 8);
}
