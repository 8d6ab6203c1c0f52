/*
 * Binder proxy that passes its constructor arguments to BinderProxyBase and adds nothing else.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy extends BinderProxyBase {
    public BinderProxy(IBinder binder, String desc, byte scopeIdxOffend) {
        super(binder, desc, scopeIdxOffend);
    }
}
