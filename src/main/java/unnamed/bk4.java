/*
 * Calls the binder interface "com.google.android.gms.ads.internal.client.IAdPreloader" through the
 * superclass. Each method gets a Parcel from M0, writes its arguments in order, and passes it to
 * x1 with a fixed code: 1 for Z2, 8 for n3 and 18 for y.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;

public final class bk4 extends wv2 implements cl4 {
    public bk4(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdPreloader", (byte) 6);
    }

    @Override
    public final void Z2(ArrayList arrayList, ih4 adRequestCallback) {
        Parcel parcel = M0();
        parcel.writeTypedList(arrayList);
        h14.e(parcel, adRequestCallback);
        x1(parcel, 1);
    }

    @Override
    public final void n3(jd4 adOptions) {
        Parcel parcel = M0();
        h14.e(parcel, adOptions);
        x1(parcel, 8);
    }

    @Override
    public final void y(int i) {
        Parcel parcel = M0();
        parcel.writeInt(i);
        x1(parcel, 18);
    }
}
