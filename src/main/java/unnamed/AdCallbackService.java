/*
 * Binder interface whose implementations can be destroyed or sent an ErrorParcel.
 */
package unnamed;

import android.os.IInterface;

public interface AdCallbackService extends IInterface {
   void destroy();

    void sendCallback(ErrorParcel adError);
}
