/*
 * Holds every setting for a web view and builds a fresh CustomWebView on each createWebView call.
 * The context is wrapped in an ActivityContextWrapper, and most settings go to a WebViewHost that
 * the view is built on. The redirect flag and callback factory go only to the web client created
 * by ServiceRegistry's client factory, and a ChromeClient is attached last. Network traffic on the
 * calling thread is tagged during construction.
 */
package unnamed;

import android.content.Context;
import android.net.TrafficStats;

public final class WebViewSupplier implements WebViewProducer {
    public final Context context;
    public final ResultState webConfig;
    public final String url;
    public final boolean javaScriptEnabled;
    public final boolean redirectEnabled;
    public final ProxyConfig proxyConfig;
    public final WebCookieStore cookieStore;
    public final SessionManager sessionManager;
    public final StorageProvider storage;
    public final TaskSession tracker;
    public final ClientHandler clientHandler;
    public final WebDataSource dataSource;
    public final EventSink eventSink;
    public final SslHandler sslHandler;
    public final CallbackFactory callbackFactory;
    public final Config viewFactory;

    /**
     * Stores each argument unchanged. The constructor takes the Config before the CallbackFactory,
     * the reverse of the field order.
     */
    public WebViewSupplier(Context context, ResultState aWebConfig, String aUrl, boolean aJavaScriptEnabled,
                           boolean isEnableRedirect, ProxyConfig proxyConfig, WebCookieStore cookieStore,
                           SessionManager aSessionManager, StorageProvider aStorage,
                           TaskSession aTracker, ClientHandler aClientHandler, WebDataSource aDataSource,
                           EventSink aEventSink, SslHandler aSslHandler,
                           Config xViewFactory, CallbackFactory eventListener) {
        this.context = context;
        webConfig = aWebConfig;
        url = aUrl;
        javaScriptEnabled = aJavaScriptEnabled;
        redirectEnabled = isEnableRedirect;
        this.proxyConfig = proxyConfig;
        this.cookieStore = cookieStore;
        sessionManager = aSessionManager;
        storage = aStorage;
        tracker = aTracker;
        clientHandler = aClientHandler;
        dataSource = aDataSource;
        eventSink = aEventSink;
        sslHandler = aSslHandler;
        viewFactory = xViewFactory;
        callbackFactory = eventListener;
    }

    @Override
    public final Object createWebView() {
        CustomWebView view;
        ResultState aWebConfig = webConfig;
        String aUrl = url;
        boolean aJavaScriptEnabled = javaScriptEnabled;
        boolean isEnableRedirect = redirectEnabled;
        CallbackFactory eventListener = callbackFactory;
        Config xViewFactory = viewFactory;
        StorageProvider aStorage = storage;
        TaskSession aTracker = tracker;
        ClientHandler aClientHandler = clientHandler;
        WebDataSource aDataSource = dataSource;
        EventSink aEventSink = eventSink;
        SslHandler aSslHandler = sslHandler;
        ProxyConfig proxyConfig = this.proxyConfig;
        WebCookieStore cookieStore = this.cookieStore;
        SessionManager aSessionManager = sessionManager;
        Context context = this.context;
        try {
            // Tags traffic from this thread with 264 while the view is built. The finally block
            // clears the tag even if construction throws, and the exception then propagates.
            TrafficStats.setThreadStatsTag(264);
            int flags = WebViewHost.flags;
            ActivityContextWrapper wrapper = new ActivityContextWrapper(context);
            wrapper.setBaseContext(context);
            // The host receives every setting except the redirect flag, the view factory and the
            // callback factory.
            WebViewHost host = new WebViewHost(wrapper, aWebConfig, aUrl, aJavaScriptEnabled, proxyConfig, cookieStore, aSessionManager, aStorage, aTracker, aClientHandler, aDataSource, aEventSink, aSslHandler);
            view = new CustomWebView(host, xViewFactory);
            // The redirect flag and the callback factory reach the view only through this client.
            view.setWebViewClient(ServiceRegistry.INSTANCE.clientFactory.createClient(view, aClientHandler, isEnableRedirect, eventListener));
            view.setWebChromeClient(new ChromeClient(view));
        } finally {
            TrafficStats.clearThreadStatsTag();
        }
        // Each call returns a new view. Nothing is cached between calls.
        return view;
    }
}
