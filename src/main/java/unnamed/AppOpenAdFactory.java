/*
 * Builds app-open ad loads for AdFactoryBase in three ways. createAdWithService calls a
 * ServiceProxy with the context wrapped in AppContextHolder and the constant 263305000. createAd
 * calls the AdService held by the shared AdLoaderFactory with the constant 4. createEmpty logs an
 * "app_open" request and returns an EmptyResult. All three read the same final fields, which are
 * fixed at construction.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

public final class AppOpenAdFactory extends AdFactoryBase {
    public final AdLoaderFactory adLoaderFactory;
    public final RequestSpec requestInfo;
    public final Context context;
    public final String adUnitId;
    public final AdConfig adConfig;

    public AppOpenAdFactory(AdLoaderFactory adLoaderFactory, Context context, RequestSpec requestInfo, String adUnitId, AdConfig adConfig) {
        this.context = context;
        this.requestInfo = requestInfo;
        this.adUnitId = adUnitId;
        this.adConfig = adConfig;
        // Only the loader factory is null-checked here. A null one throws NullPointerException, so
        // no instance can exist without it.
        Objects.requireNonNull(adLoaderFactory);
        this.adLoaderFactory = adLoaderFactory;
    }

    @Override
    public final Object createAdWithService(ServiceProxy proxy) {
        AppContextHolder ctx = new AppContextHolder(this.context);
        AdConfig config = this.adConfig;
        return proxy.loadAppOpen(ctx, this.requestInfo, this.adUnitId, config, 263305000);
    }

    @Override
    public final Object createAd() {
        AdService service = (AdService) this.adLoaderFactory.adService;
        Context ctx = this.context;
        RequestSpec request = this.requestInfo;
        String unitId = this.adUnitId;
        AdConfig config = this.adConfig;
        return service.loadAd(ctx, request, unitId, config, 4);
    }

    @Override
    public final Object createEmpty() {
        Context ctx = this.context;
        String format = "app_open";
        AdLoaderFactory.logRequest(ctx, format);
        return new EmptyResult();
    }
}
