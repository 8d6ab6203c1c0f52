/*
 * Wraps one Intent so it can be written to a Parcel as field 1 inside an object header.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentParcel extends ParcelableBase {
    public static final Parcelable.Creator<IntentParcel> CREATOR = new IntentCreator((byte) 4);
    public final Intent intent;

    public IntentParcel(Intent intent) {
        this.intent = intent;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        // The caller's flags are passed through to the nested Intent write.
        ParcelWriter.writeParcelable(parcel, 1, this.intent, i);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
