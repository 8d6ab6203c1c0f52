/*
 * A binder interface that supplies a token string and an integer version.
 */
package unnamed;

import android.os.IInterface;

public interface TokenProvider extends IInterface {
    String getToken();
    int getVersion();
}
