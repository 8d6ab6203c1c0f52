/*
 * Holds a version, a result code and a Bundle of extras, and writes them to a Parcel as three
 * numbered fields inside one object header.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleParcel extends ParcelableBase {
    public static final Parcelable.Creator<BundleParcel> CREATOR = new CreatorImpl((byte) 11);
    public final int resultCode;
    public final Bundle extras;
    public final int version;

    public BundleParcel(int i, int i2, Bundle bundle) {
        this.version = i;
        this.resultCode = i2;
        this.extras = bundle;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // finishObjectHeader needs the position returned here to close the object, so these two
        // calls must bracket every field write.
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.resultCode);
        ParcelWriter.writeBundle(parcel, 3, this.extras);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
