/*
 * Parcelable holder of two strings and two nested parcelables. writeToParcel writes them through
 * ParcelWriter under field ids 1 to 4 inside one object header, and CREATOR is the
 * Parcelable.Creator used to read them back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableEntry
        extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableEntry> CREATOR = new ParcelCreator((byte) 15);

    public final String label;

    public final String description;

    public final EntryPayload payload;

    public final RequestInfo metadata;

    public ParcelableEntry(String label, String description, EntryPayload payload, RequestInfo metadata) {
        this.label = label;
        this.description = description;
        this.payload = payload;
        this.metadata = metadata;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.label);
        ParcelWriter.writeString(parcel, 2, this.description);
        ParcelWriter.writeParcelable(parcel, 3, this.payload, flags);
        ParcelWriter.writeParcelable(parcel, 4, this.metadata, flags);
        // The header returned by beginObject is passed back here so ParcelWriter can close the
        // object after all four fields.
        ParcelWriter.endObject(parcel, header);
    }
}
