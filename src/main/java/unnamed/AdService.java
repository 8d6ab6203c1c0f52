/*
 * Binder-style interface between an ad service and its client. The client configures app and ad
 * unit IDs, test mode, volume and mute, and several listeners. It then loads and shows ads through
 * wrapped objects, with pause, close and destroy for the ad's lifecycle.
 */
package unnamed;

import android.os.IInterface;

import java.util.List;

/**
 * A subinterface of IInterface that defines the interface between a Binder service and its client.
 *
 */
public interface AdService extends IInterface {
    public float getVolume();

    public void setTestMode(boolean isTest);

    public void setMuted(boolean isMute);

    public boolean isMuted();

    public void setVolume(float volumeLevel);

    public void setAdUnitId(String str);

    /**
     * The paid-event listener is a ResultListener, kept separate from the reward, ad-event and
     * service listeners.
     */
    public void setOnPaidEventListener(ResultListener onPaidEventListener);

    public void destroy();

    public void onClose();

    public void setRewardListener(RewardListener listener);

    public void onBannerId(String str);

    public void setAdListener(AdEventListener ad);

    public void setAppId(String appID);

    public void setListener(ServiceListener listener);

    public List getAdapterList();

    public void loadAd(WrappedObject iobjectwrapper, String str);

    public void showAd(WrappedObject iobjectwrapper, String str);

    public void pause();

    public String getVersion();

}
