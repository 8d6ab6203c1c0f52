/*
 * Parcelable record of a version code, name, timestamp, type and enabled flag. writeToParcel emits
 * each value as a numbered field inside an object header, and CREATOR rebuilds instances.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRecord extends SafeParcelBase {
    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new CreatorImpl((byte) 15);
    public final int versionCode;
    public final String name;
    public final long timestamp;
    public final int type;
    public final boolean enabled;

    public ParcelableRecord(int versionCode, int type, long timestamp, String name, boolean enabled) {
        this.versionCode = versionCode;
        this.name = name;
        this.timestamp = timestamp;
        this.type = type;
        this.enabled = enabled;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        Parcel out2 = out;
        int beginObjectHeader = ParcelWriter.beginObjectHeader(out2, 20293);
        // Each header gives a field id and its byte size: ids 1, 3, 4 and 5 carry 4, 8, 4 and 4
        // bytes, and id 2 holds the name string. These ids and sizes define the layout a reader
        // sees.
        ParcelWriter.writeHeader(out2, 1, 4);
        out2.writeInt(this.versionCode);
        ParcelWriter.writeString(out2, 2, this.name);
        ParcelWriter.writeHeader(out2, 3, 8);
        out2.writeLong(this.timestamp);
        ParcelWriter.writeHeader(out2, 4, 4);
        out2.writeInt(this.type);
        ParcelWriter.writeHeader(out2, 5, 4);
        // The boolean is written as an int: 1 for true and 0 for false.
        out2.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.finishObjectHeader(out2, beginObjectHeader);
    }
}
