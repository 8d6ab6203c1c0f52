/*
 * Parcelable holding a name, count, label and enabled flag, written in SafeParcel layout as fields
 * 1 to 4 inside an object header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableItem extends AbstractSafeParcelable
{
public static final Parcelable.Creator<ParcelableItem> CREATOR = new ParcelableItemCreator((byte) 0);
public final int count;
public final String label;
public final String name;
public final boolean enabled;

public ParcelableItem(String name, int count, String label, boolean enabled)
{
this.name = name;
this.enabled = enabled;
this.count = count;
this.label = label;
}

@Override
public final void writeToParcel(Parcel parcel, int flags)
{
int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel, 20293);
SafeParcelWriter.writeString(parcel, 1, this.name);
// Each int field gets a header with size 4, and the boolean is written as the int 1 or 0.
SafeParcelWriter.writeFieldHeader(parcel, 2, 4);
parcel.writeInt(this.enabled ? 1 : 0);
SafeParcelWriter.writeFieldHeader(parcel, 3, 4);
parcel.writeInt(this.count);
SafeParcelWriter.writeString(parcel, 4, this.label);
// Closing the header completes the object's length, which was opened at the start.
SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
}
}
