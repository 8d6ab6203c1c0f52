/*
 * Routes one continuation-function call to one of two static ad player callbacks, chosen by a kind
 * byte fixed at construction.
 */
package unnamed;

import com.unity3d.ads.adplayer.WebViewAdPlayer;
import com.unity3d.services.core.device.StorageEventInfo;

public final class AdPlayerCallback implements ContinuationFunction {
    public final byte kind;
    public final WebViewAdPlayer adPlayer;

    public AdPlayerCallback(WebViewAdPlayer adPlayer, byte kind) {
        this.kind = kind;
        this.adPlayer = adPlayer;
    }

    @Override
    public final Object invoke(Object o) {
        // Kind 0 casts the argument to Throwable; any other kind casts it to StorageEventInfo, so
        // a wrong argument type throws ClassCastException.
        switch (kind) {
            case 0:
                return WebViewAdPlayer.b(adPlayer, (Throwable) o);
            default:
                return WebViewAdPlayer.h(adPlayer, (StorageEventInfo) o);
        }
    }
}
