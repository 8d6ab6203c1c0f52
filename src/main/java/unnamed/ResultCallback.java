/*
 * Android IInterface whose three callbacks each receive a Bundle of result data.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface ResultCallback extends IInterface {
   void onSuccess(Bundle bundle);
   void onCancel(Bundle bundle);
   void onError(Bundle bundle);
}
