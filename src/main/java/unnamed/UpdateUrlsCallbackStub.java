/*
 * Binder stub base for the IUpdateUrlsCallback interface. asInterface returns null for a null
 * binder, and returns the local object when queryLocalInterface finds one that implements
 * BinderInterface. Otherwise it wraps the binder in a ServiceBinderProxy under the same
 * descriptor.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class UpdateUrlsCallbackStub extends BaseBinderStub
    implements BinderInterface
{

    public static BinderInterface asInterface(IBinder ibinder)
    {
        if(ibinder == null)
            return null;
        IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.ads.internal.query.IUpdateUrlsCallback");
        if(iinterface instanceof BinderInterface)
            return (BinderInterface) iinterface;
        else
            return new ServiceBinderProxy(ibinder, "com.google.android.gms.ads.internal.query.IUpdateUrlsCallback", (byte)6);
    }

    protected UpdateUrlsCallbackStub()
    {
        super(null);
    }
}
