/*
 * Binder proxy that also implements BinderInterface, passing its constructor arguments unchanged
 * to BinderProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceBinderProxy extends BinderProxyBase implements BinderInterface {
    public ServiceBinderProxy(IBinder binder, String desc, byte scopeIdxOffend) {
        super(binder, desc, scopeIdxOffend);
    }
}
