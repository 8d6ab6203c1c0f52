/*
 * Holds two immutable strings and writes them as safe-parcel fields 1 and 2 between a header begun
 * with D and closed with G. CREATOR is the Parcelable.Creator that Android uses to rebuild
 * instances.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelPair extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelPair> CREATOR = new ParcelPairCreator((byte) 13);
    public final String first;
    public final String second;

    public ParcelPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = SafeParcelWriter.D(parcel, 20293);
        SafeParcelWriter.t(parcel, 1, first);
        SafeParcelWriter.t(parcel, 2, second);
        SafeParcelWriter.G(parcel, beginObjectHeader);
    }
}
