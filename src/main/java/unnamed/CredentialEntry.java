/*
 * Models a credential as three strings read from JSON objects and written to a Parcel as string
 * fields 1 to 3. fromJson handles one object. fromJsonArray turns a JSONArray into an
 * ArrayBackedList: it builds each entry the same way, collects them in a growable array and hands
 * that array to ListFactory.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CredentialEntry extends ParcelableBase {
    public static final Parcelable.Creator<CredentialEntry> CREATOR = new ParcelableCreator((byte) 1);
    public final String credentialId;
    public final String displayName;
    public final String name;

    public CredentialEntry(String credentialId, String name, String displayName) {
        this.credentialId = credentialId;
        this.name = name;
        this.displayName = displayName;
    }

    public static final CredentialEntry fromJson(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when any of the three keys is absent, so a partial object
        // yields no entry.
        return new CredentialEntry(jsonObject.getString("credentialId"), jsonObject.getString("name"), jsonObject.getString("displayName"));
    }

    public static ArrayBackedList fromJsonArray(JSONArray jsonArray) throws JSONException {
        // A null or empty array skips the loop and returns the shared ArrayBackedList.EMPTY.
        if (jsonArray != null && jsonArray.length() != 0) {
            Object[] objArr = new Object[4];
            int i = 0;
            for (int i2 = 0; i2 < jsonArray.length(); i2++) {
                JSONObject jSONObject = jsonArray.getJSONObject(i2);
                CredentialEntry credentialEntry = new CredentialEntry(jSONObject.getString("credentialId"), jSONObject.getString("name"), jSONObject.getString("displayName"));
                // Asks for room for i + 1 items; the array is copied only when the returned
                // capacity exceeds its current length.
                int newCapacity = ArrayUtil.newCapacity(objArr.length, i + 1);
                if (newCapacity > objArr.length) {
                    objArr = Arrays.copyOf(objArr, newCapacity);
                }
                objArr[i] = credentialEntry;
                i++;
            }
            // Only the first i slots are filled, so the count tells the list how many of them are
            // valid.
            return ListFactory.construct(objArr, i);
        }
        int flags = ListFactory.flags;
        return ArrayBackedList.EMPTY;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.credentialId);
        ParcelWriter.writeString(parcel, 2, this.name);
        ParcelWriter.writeString(parcel, 3, this.displayName);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
