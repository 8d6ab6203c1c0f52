/*
 * Declares a service interface, extending IInterface, through which requests are loaded and shown,
 * ad and result listeners are attached, and request, user-setting, filter and callback objects are
 * supplied. It also reports readiness, name, version, ad info, metrics, a timestamp and extras,
 * and accepts a long request timeout.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface ResultService extends IInterface {
    void loadRequest(RequestInfo requestInfo, SessionInfo sessionInfo);

    void showRequest(RequestInfo requestInfo, SessionInfo sessionInfo);

    void setAdListener(AdEventListener adListener);

    void setServiceListener(ResultListener resultListener);

    void registerListener(ResultListener resultListener, boolean enabled);

    void setRequestInfo(RequestConfig requestConfig);

    void setUserSettingInfo(ServiceSettings serviceSettings);

    void setCorsParams(ServiceCallback serviceCallback);

    void setRequestFilter(ParcelPair parcelPair);

    boolean isReady();

    void setSettingsEnabled(boolean enabled);

    String getName();

    String getVersion();

    TokenProvider getAdInfo();

    MetaData getMetrics();

    long getTimestamp();

    Bundle getExtras();

    void setRequestTimeout(long timeout);
}
