/*
 * Wraps one int for safe-parcel writing, with a shared CREATOR for reading it back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableInt extends AbstractSafeParcelable {
  public static final Parcelable.Creator<ParcelableInt> CREATOR = new ParcelableCreator((byte) 24);
  public final int value;

  public ParcelableInt(int value) {
    this.value = value;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int headerStart = SafeParcelWriter.beginObjectHeader(dest, 20293);
    // Field id 2 with a 4-byte size, matching the single int written next.
    SafeParcelWriter.writeHeader(dest, 2, 4);
    dest.writeInt(this.value);
    // Must come after every field, so the header can record their total length.
    SafeParcelWriter.finishObjectHeader(dest, headerStart);
  }
}
