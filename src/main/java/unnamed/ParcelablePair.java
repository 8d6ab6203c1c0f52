/*
 * Parcelable holding an int code plus two nested parcelables, written as numbered fields through
 * SafeParcelWriter. CREATOR reads it back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelablePair extends AbstractSafeParcelable {
	public static final Parcelable.Creator<ParcelablePair> CREATOR = new CreatorImpl((byte) 18);
	public final Payload payload;
	public final int code;
	public final Extra extra;

	public ParcelablePair(int code, Payload payload, Extra extra) {
		this.code = code;
		this.payload = payload;
		this.extra = extra;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		// beginObject returns the header position that finishObject needs later to complete the
		// object, so the two calls must bracket all field writes.
		int headerStart = SafeParcelWriter.beginObject(out, 20293);
		// The int has no helper here, so its header (field 1, 4 bytes) is written by hand just
		// before the raw value.
		SafeParcelWriter.writeHeader(out, 1, 4);
		out.writeInt(this.code);
		SafeParcelWriter.writeParcelable(out, 2, this.payload, flags);
		SafeParcelWriter.writeParcelable(out, 3, this.extra, flags);
		SafeParcelWriter.finishObject(out, headerStart);
	}
}
