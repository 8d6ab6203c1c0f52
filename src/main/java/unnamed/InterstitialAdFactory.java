/*
 * Builds interstitial ad loads in the same three ways as the app-open factory. createAdWithService
 * calls ServiceProxy.loadInterstitial with an AppContextHolder and the constant 263305000.
 * createAd calls the loader factory's AdService with the constant 2. createEmpty logs an
 * "interstitial" request and returns an EmptyResult.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

public final class InterstitialAdFactory extends AdFactoryBase {
    public final String adUnitId;
    public final AdOptions adConfig;
    public final AdLoaderFactory adLoaderFactory;
    public final Context context;
    public final RequestSpec requestInfo;

    public InterstitialAdFactory(AdLoaderFactory adLoaderFactory, Context context, RequestSpec requestInfo, String adUnitId, AdOptions adConfig) {
        this.context = context;
        this.requestInfo = requestInfo;
        this.adUnitId = adUnitId;
        this.adConfig = adConfig;
        // The loader factory is the only argument checked. A null one throws NullPointerException
        // after the other fields are set, so construction still fails as a whole.
        Objects.requireNonNull(adLoaderFactory);
        this.adLoaderFactory = adLoaderFactory;
    }

    @Override
    public final Object createAdWithService(ServiceProxy proxy) {
        AppContextHolder ctx = new AppContextHolder(this.context);
        AdOptions config = this.adConfig;
        return proxy.loadInterstitial(ctx, this.requestInfo, this.adUnitId, config, 263305000);
    }

    @Override
    public final Object createAd() {
        // Throws ClassCastException if the loader factory's service is not an AdService.
        AdService service = (AdService) this.adLoaderFactory.adService;
        Context ctx = this.context;
        RequestSpec request = this.requestInfo;
        String unitId = this.adUnitId;
        AdOptions config = this.adConfig;
        return service.loadAd(ctx, request, unitId, config, 2);
    }

    @Override
    public final Object createEmpty() {
        Context ctx = this.context;
        String format = "interstitial";
        AdLoaderFactory.logRequest(ctx, format);
        return new EmptyResult();
    }
}
