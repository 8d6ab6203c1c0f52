/*
 * Parcelable wrapper around one PendingIntent, which the constructor passes to Checks.checkNotNull
 * before storing it.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class PendingIntentHolder extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<PendingIntentHolder> CREATOR = new CreatorImpl((byte) 24);
    public final PendingIntent pendingIntent;

    public PendingIntentHolder(PendingIntent mPendingIntent) {
        Checks.checkNotNull(mPendingIntent);
        pendingIntent = mPendingIntent;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        // The intent is written as field 1 between the header and finishObjectHeader, which needs
        // the position returned here.
        int header = SafeParcelWriter.beginObjectHeader(out, 20293);
        SafeParcelWriter.writeParcelable(out, 1, pendingIntent, flags);
        SafeParcelWriter.finishObjectHeader(out, header);
    }
}
