/*
 * Builds one of many runtime objects, chosen by the byte kind, from three Provider references
 * fixed at construction. get() switches on kind and casts each provider to the concrete type that
 * kind expects, so the providers must match the kind or a ClassCastException follows. Most builds
 * also take the shared ExecutorHolder.primary executor. Several kinds delegate to the build
 * helpers. Kind 16 expects its first provider to be another ServiceFactory. Kinds 14 through 24
 * all produce a CacheRequest that pairs a source with a Long value, a ConfigSignal, the executor
 * and a Config.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class ServiceFactory implements Supplier {
    /**
     * Selects what get() builds. Values 0 to 27 have their own branches, and every other value,
     * negative ones included, falls to the ListenerHub default.
     */
    public final byte kind;
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;

    public ServiceFactory(Provider firstProvider, Provider secondProvider, Provider thirdProvider, byte kind) {
        this.kind = kind;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    /**
     * Used by kind 12. Puts into an ExecutorBundle the scheduled executor from the first provider,
     * the primary and secondary executors, a ContextTaskFactory over the primary executor, and a
     * Provider3.lazy wrapper of the third provider.
     */
    public ExecutorBundle buildExecutorBundle() {
        ScheduledExecutorService service = (ScheduledExecutorService) this.firstProvider.get();
        Executor2 executor = ExecutorHolder.primary;
        Preconditions2.checkNotNull(executor);
        Executor2 secondaryExecutor = ExecutorHolder.secondary;
        Preconditions2.checkNotNull(secondaryExecutor);
        // The second provider must be a ContextModule whose contextProvider is a ContextProvider,
        // and the context comes from that inner provider.
        Context context = ((ContextProvider) ((ContextModule) this.secondProvider).contextProvider).getContext();
        Preconditions2.checkNotNull(executor);
        ContextTaskFactory taskFactory = new ContextTaskFactory(context, executor, (byte) 1);
        LazyValue lazySource = Provider3.lazy((SourceProvider) this.thirdProvider);
        return new ExecutorBundle(service, executor, secondaryExecutor, taskFactory, lazySource, (byte) 15);
    }

    /**
     * Used by kind 7. Draws on two timers: one from the first provider and one from the
     * ProviderPair in the second. The pair's timer and request info go into a KeyPrimitive, while
     * the third provider's request info goes straight into the AdInfo.
     */
    public AdInfo buildAdInfo() {
        Executor2 executor = ExecutorHolder.primary;
        Preconditions2.checkNotNull(executor);
        Timer timer = ((TimerProvider) this.firstProvider).getTimer();
        ProviderPair pair = (ProviderPair) this.secondProvider;
        Preconditions2.checkNotNull(executor);
        Timer pairTimer = ((TimerProvider) pair.first).getTimer();
        AdRequestInfo pairRequestInfo = (AdRequestInfo) ((Provider3) pair.second).get();
        KeyPrimitive keyPrimitive = new KeyPrimitive(executor, pairTimer, pairRequestInfo);
        AdRequestInfo requestInfo = (AdRequestInfo) ((Provider3) this.thirdProvider).get();
        return new AdInfo(executor, timer, keyPrimitive, requestInfo, (byte) 21, false);
    }

    /**
     * Used by kind 13. The view group is unwrapped from the third provider's ViewBox holder, which
     * must be a ScoreData whose view is a ViewGroup.
     */
    public ContentView buildContentView() {
        Executor2 executor = ExecutorHolder.primary;
        Preconditions2.checkNotNull(executor);
        Context context = ((ContextProvider) this.firstProvider).getContext();
        SharedRequest request = ((ConfigSource) this.secondProvider).getRequest();
        ViewGroup viewGroup = (ViewGroup) ((ScoreData) ((ViewBox) this.thirdProvider).holder).view;
        return new ContentView(executor, context, request, viewGroup, (byte) 0);
    }

    /**
     * Used by kind 27. Checks the settings' initData with Preconditions2 before fetching the
     * config loader and the scheduled executor, then builds a Scheduler from those two and the
     * primary executor.
     */
    public Scheduler buildScheduler() {
        Preconditions2.checkNotNull(((Settings) ((SettingsHolder) this.firstProvider).config.settings).initData);
        ConfigLoader loader = (ConfigLoader) this.secondProvider.get();
        ScheduledExecutorService service = (ScheduledExecutorService) this.thirdProvider.get();
        Executor2 executor = ExecutorHolder.primary;
        Preconditions2.checkNotNull(executor);
        return new Scheduler(loader, service, executor);
    }

    /**
     * Used by kind 25. Like buildContentView, but takes the view group from the first provider, a
     * Context from the second and a Set from the third, and calls the four-argument ContentView
     * constructor.
     */
    public ContentView buildContentViewWithSet() {
        Executor2 executor = ExecutorHolder.primary;
        Preconditions2.checkNotNull(executor);
        ViewGroup viewGroup = (ViewGroup) ((ScoreData) ((ViewBox) this.firstProvider).holder).view;
        Context context = (Context) ((Provider3) this.secondProvider).get();
        Set set = ((SetProvider) this.thirdProvider).get();
        return new ContentView(executor, viewGroup, context, set);
    }

    /**
     * Used by kind 26 and, through a nested ServiceFactory, by kind 16. Pairs the context with an
     * AdUnitSource and an ad unit string from the second and third providers.
     */
    public ContentView buildContentViewWithString() {
        Executor2 executor = ExecutorHolder.primary;
        Preconditions2.checkNotNull(executor);
        Context context = ((ContextProvider) this.firstProvider).getContext();
        AdUnitSource adUnitSource = (AdUnitSource) ((Provider3) this.secondProvider).get();
        String adUnit = (String) ((Provider3) this.thirdProvider).get();
        return new ContentView(executor, context, adUnitSource, adUnit, (byte) 8);
    }

    /**
     * Builds a new object on each call. Nothing here caches results, so repeated calls repeat the
     * provider lookups.
     */
    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                {
                    // Kind 0: all three values are cast from ValueHolder, but SessionSignal
                    // receives only the session store.
                    ConfigSignal configSignal = (ConfigSignal) ((ValueHolder) this.firstProvider).value;
                    SessionStore sessionStore = (SessionStore) ((ValueHolder) this.secondProvider).value;
                    TokenSource tokenSource = (TokenSource) ((ValueHolder) this.thirdProvider).value;
                    return new SessionSignal(sessionStore);
                }
            case 1:
                {
                    // Kind 1: the app config is read two levels down, from the
                    // DelegatingSupplier's source value.
                    AppConfig appConfig = (AppConfig) ((DelegatingSupplier) this.firstProvider).source.value;
                    Config config = (Config) this.secondProvider.get();
                    SetupSource setup = ((SupplierAdapter) this.thirdProvider).getSetup();
                    return new ConfigService(appConfig, config, setup);
                }
            case 2:
                {
                    Context context = (Context) this.firstProvider.get();
                    TokenManager tokenManager = ((ResultHolder) this.secondProvider).getTokenManager();
                    SetupSource setup = ((SupplierAdapter) this.thirdProvider).getSetup();
                    AdSettings adSettings = setup.adSettings;
                    // Kind 2 yields null when the setup has no ad settings. A missing config value
                    // only makes the id null, and the request is still built.
                    if (adSettings == null) {
                        return null;
                    } else {
                        ConfigValue configValue = setup.configValue;
                        String id = configValue != null ? configValue.id : null;
                        return new AdLoadRequest(context, tokenManager, adSettings, id);
                    }
                }
            case 3:
                {
                    // Kind 3: the first set feeds a BatchBuilder, while the second set goes to
                    // BatchService directly alongside both executors.
                    Set set = ((SetHolder) this.firstProvider).source.get();
                    BatchBuilder batchBuilder = new BatchBuilder(set);
                    Set secondSet = ((SetProvider) this.secondProvider).get();
                    Executor2 executor = ExecutorHolder.primary;
                    Preconditions2.checkNotNull(executor);
                    ScheduledExecutorService scheduledExecutor = (ScheduledExecutorService) this.thirdProvider.get();
                    return new BatchService(batchBuilder, secondSet, executor, scheduledExecutor);
                }
            case 4:
                {
                    // Kind 4 chains a set with setup and task sources, both taken from
                    // SupplierAdapters.
                    Set setObject = ((SetProvider) this.firstProvider).get();
                    SetupSource configSource = ((SupplierAdapter) this.secondProvider).getSetup();
                    TaskSource tasks = ((SupplierAdapter) this.thirdProvider).getTasks();
                    return new ConfigChain(setObject, configSource, tasks);
                }
            case 5:
                {
                    Context context = (Context) this.firstProvider.get();
                    Set listeners = ((SetProvider) this.secondProvider).get();
                    SetupSource configSource = ((SupplierAdapter) this.thirdProvider).getSetup();
                    return new ListenerChain(context, listeners, configSource);
                }
            case 6:
                {
                    // Kind 6: the executor source is read through the box's inner provider and
                    // checked. It is then passed along with a plain Executor from the third
                    // provider and the primary executor.
                    ContextSource contextSource = ((ViewBox) this.firstProvider).getSource();
                    ExecutorSource executorSource = (ExecutorSource) ((ExecutorHolderBox) this.secondProvider).provider.get();
                    Preconditions2.checkNotNull(executorSource);
                    Executor executorObj = (Executor) this.thirdProvider.get();
                    Executor2 executor = ExecutorHolder.primary;
                    Preconditions2.checkNotNull(executor);
                    return new ExecutorRunner(contextSource, executorSource, executorObj, executor);
                }
            case 7:
                return buildAdInfo();
            case 8:
                {
                    // Kind 8 picks a builder by the request's status code. A code of 0 throws a
                    // NullPointerException. A code of 1 is decremented to 0 and builds from the
                    // first provider. Any other value, for example 2 becoming 1, builds from the
                    // second. Only the third provider is read before the choice.
                    int state = ((ConfigSource) this.thirdProvider).getRequest().status.code;
                    if (state == 0) {
                        throw null;
                    }
                    return --state != 0 ? ((Builder2) this.secondProvider).build() : ((Builder2) this.firstProvider).build();
                }
            case 9:
                {
                    // Kind 9 returns a set holding at most one ClearcutListener; the result is
                    // never null.
                    String tag = ((Settings) ((SettingsHolder) this.firstProvider).config.settings).tag;
                    Preconditions2.checkNotNull(tag);
                    Context context = ((ContextProvider) this.secondProvider).getContext();
                    Executor2 executor = ExecutorHolder.primary;
                    Preconditions2.checkNotNull(executor);
                    Map eventMap = ((MapProvider) this.thirdProvider).get();
                    ConfigKey configKey = ConfigKeys.CLEARCUT_ENABLED;
                    Set set;
                    // The listener exists only while the CLEARCUT_ENABLED config value is true.
                    // Otherwise the empty set is returned.
                    if ((Boolean) ConfigRegistry.instance.values.get(configKey)) {
                        ClientService service = new ClientService(new ContextClient(context, (byte) 8));
                        // The tag is written into the builder's message only when the service is
                        // enabled, and only while holding the service's monitor during prepare and
                        // modify.
                        synchronized (service) {
                            if (service.enabled) {
                                try {
                                    MessageBuilder builder = service.builder;
                                    builder.prepare();
                                    ((ClearcutBuilder) builder.message).setTag(tag);
                                } catch (NullPointerException e) {
                                    // A NullPointerException while preparing or tagging goes to
                                    // the global error reporter and is swallowed, so the listener
                                    // is still created.
                                    AppGlobals.instance.errorReporter.report("AdMobClearcutLogger.modify", e);
                                }
                            }
                        }
                        ClearcutAction action = new ClearcutAction(service, eventMap);
                        set = Collections.singleton(new ClearcutListener(action, executor));
                    } else {
                        set = Collections.EMPTY_SET;
                    }
                    Preconditions2.checkNotNull(set);
                    return set;
                }
            case 10:
                {
                    Executor2 executor = ExecutorHolder.primary;
                    Preconditions2.checkNotNull(executor);
                    ConfigFetcher fetcher = (ConfigFetcher) this.firstProvider.get();
                    ConfigFetch configFetch = ((ConfigFetchHolder) this.secondProvider).getFetch();
                    // Kind 10: a fresh ClockProvider is built on each call and handed to the
                    // Descriptor with the fetcher, the fetch state and the context.
                    ClockProvider clock = new ClockProvider((byte) 5);
                    Context appContext = ((ContextProvider) this.thirdProvider).getContext();
                    return new Descriptor(executor, fetcher, configFetch, clock, appContext);
                }
            case 11:
                {
                    Context context = ((ContextProvider) this.firstProvider).getContext();
                    // Kind 11: the check applies to the WeakReference object itself, not to its
                    // referent, which may still be cleared later.
                    WeakReference clientRef = ((ClientHolder) this.secondProvider).client.reference;
                    Preconditions2.checkNotNull(clientRef);
                    ListenerSource listenerSource = (ListenerSource) ((Provider3) this.thirdProvider).get();
                    Executor2 executor = ExecutorHolder.primary;
                    Preconditions2.checkNotNull(executor);
                    return new ListenerHolder(context, clientRef, listenerSource, executor);
                }
            // Kinds 12 and 13 delegate to the matching build helpers above.
            case 12:
                return buildExecutorBundle();
            case 13:
                return buildContentView();
            case 14:
                {
                    // Kind 14 builds its source as a ConfigCache from the ServiceBox's context
                    // with byte 2, and reads its Long from configCacheTimeout. The ConfigSignal
                    // comes from the second provider and the Config from the third.
                    ServiceBox box = (ServiceBox) this.firstProvider;
                    Executor2 executor = ExecutorHolder.primary;
                    Preconditions2.checkNotNull(executor);
                    Context context = box.contextProvider.getContext();
                    ConfigCache cache = new ConfigCache(executor, context, (byte) 2);
                    ConfigSignal configSignal = (ConfigSignal) ((Provider3) this.secondProvider).get();
                    Preconditions2.checkNotNull(executor);
                    Config configData = (Config) ((Provider3) this.thirdProvider).get();
                    return new CacheRequest(cache, (Long) ConfigPrimitive.configCacheTimeout.get(), configSignal, executor, configData);
                }
            case 15:
                {
                    Context context = ((ServiceBox) this.firstProvider).contextProvider.getContext();
                    Executor2 executor = ExecutorHolder.primary;
                    Preconditions2.checkNotNull(executor);
                    // Kind 15 uses the other ConfigCache constructor, with context before executor
                    // and byte 6. Its Long is fixed at 2147483647, which is Integer.MAX_VALUE
                    // widened to long, instead of a configured value.
                    ConfigCache cache = new ConfigCache(context, executor, (byte) 6);
                    ConfigSignal configSignal = (ConfigSignal) ((Provider3) this.secondProvider).get();
                    Preconditions2.checkNotNull(executor);
                    Config configData = (Config) ((Provider3) this.thirdProvider).get();
                    return new CacheRequest(cache, 2147483647L, configSignal, executor, configData);
                }
            case 16:
                {
                    // Kind 16's first provider must itself be a ServiceFactory. Its WithString
                    // helper supplies the ContentView, whatever that factory's own kind is.
                    ContentView contentView = ((ServiceFactory) this.firstProvider).buildContentViewWithString();
                    ConfigSignal configSignal = (ConfigSignal) ((Provider3) this.secondProvider).get();
                    Executor2 executor = ExecutorHolder.primary;
                    Preconditions2.checkNotNull(executor);
                    Config configData = (Config) ((Provider3) this.thirdProvider).get();
                    return new CacheRequest(contentView, (Long) ConfigPrimitive.adUnitTimeout.get(), configSignal, executor, configData);
                }
            case 17:
                {
                    Context context = ((ContextProvider) ((ContextHolder) this.firstProvider).provider).getContext();
                    // Kind 17 wraps the context in a ContextSink and uses the fixed
                    // Integer.MAX_VALUE value.
                    ContextSink contextSink = new ContextSink(context, (byte) 0);
                    ConfigSignal configSignal = (ConfigSignal) ((Provider3) this.secondProvider).get();
                    Executor2 executor = ExecutorHolder.primary;
                    Preconditions2.checkNotNull(executor);
                    Config configData = (Config) ((Provider3) this.thirdProvider).get();
                    return new CacheRequest(contextSink, 2147483647L, configSignal, executor, configData);
                }
            case 18:
                {
                    // Kinds 18 and 21 read their response sources from different holder types and
                    // use responseTimeout and secondaryResponseTimeout respectively. Kind 19 fixes
                    // the value at Integer.MAX_VALUE.
                    ResponseSource responseSource = ((ResponseHolder) this.firstProvider).get();
                    ConfigSignal configSignal = (ConfigSignal) ((Provider3) this.secondProvider).get();
                    Executor2 executor = ExecutorHolder.primary;
                    Preconditions2.checkNotNull(executor);
                    Config configData = (Config) ((Provider3) this.thirdProvider).get();
                    return new CacheRequest(responseSource, (Long) ConfigPrimitive.responseTimeout.get(), configSignal, executor, configData);
                }
            case 19:
                {
                    ResponseSource responseSource = ((ResponseHolder2) this.firstProvider).get();
                    ConfigSignal configSignal = (ConfigSignal) ((Provider3) this.secondProvider).get();
                    Executor2 executor = ExecutorHolder.primary;
                    Preconditions2.checkNotNull(executor);
                    Config configData = (Config) ((Provider3) this.thirdProvider).get();
                    return new CacheRequest(responseSource, 2147483647L, configSignal, executor, configData);
                }
            case 20:
                {
                    // Kinds 20 and 24 differ only in cache holder type and in which configured
                    // value they read.
                    ConfigCache cache = ((ConfigCacheHolder) this.firstProvider).get();
                    ConfigSignal configSignal = (ConfigSignal) ((Provider3) this.secondProvider).get();
                    Executor2 executor = ExecutorHolder.primary;
                    Preconditions2.checkNotNull(executor);
                    Config configData = (Config) ((Provider3) this.thirdProvider).get();
                    return new CacheRequest(cache, (Long) ConfigPrimitive.cacheTimeout.get(), configSignal, executor, configData);
                }
            case 21:
                {
                    ResponseSource responseSource = ((ResponseHolder3) this.firstProvider).get();
                    ConfigSignal configSignal = (ConfigSignal) ((Provider3) this.secondProvider).get();
                    Executor2 executor = ExecutorHolder.primary;
                    Preconditions2.checkNotNull(executor);
                    Config configData = (Config) ((Provider3) this.thirdProvider).get();
                    return new CacheRequest(responseSource, (Long) ConfigPrimitive.secondaryResponseTimeout.get(), configSignal, executor, configData);
                }
            case 22:
                {
                    // Kind 22 uses the scheduler from a SchedulerHolder with the fixed maximum
                    // value.
                    Scheduler scheduler = ((SchedulerHolder) this.firstProvider).get();
                    ConfigSignal configSignal = (ConfigSignal) ((Provider3) this.secondProvider).get();
                    Executor2 executor = ExecutorHolder.primary;
                    Preconditions2.checkNotNull(executor);
                    Config configData = (Config) ((Provider3) this.thirdProvider).get();
                    return new CacheRequest(scheduler, 2147483647L, configSignal, executor, configData);
                }
            case 23:
                {
                    // Kind 23 takes its ContentView from a ContentViewFactory rather than a nested
                    // ServiceFactory.
                    ContentView contentView = ((ContentViewFactory) this.firstProvider).get();
                    ConfigSignal configSignal = (ConfigSignal) ((Provider3) this.secondProvider).get();
                    Executor2 executor = ExecutorHolder.primary;
                    Preconditions2.checkNotNull(executor);
                    Config configData = (Config) ((Provider3) this.thirdProvider).get();
                    return new CacheRequest(contentView, (Long) ConfigPrimitive.contentViewTimeout.get(), configSignal, executor, configData);
                }
            case 24:
                {
                    ConfigCache cache = ((ConfigCacheHolder2) this.firstProvider).get();
                    ConfigSignal configSignal = (ConfigSignal) ((Provider3) this.secondProvider).get();
                    Executor2 executor = ExecutorHolder.primary;
                    Preconditions2.checkNotNull(executor);
                    Config configData = (Config) ((Provider3) this.thirdProvider).get();
                    return new CacheRequest(cache, (Long) ConfigPrimitive.secondaryCacheTimeout.get(), configSignal, executor, configData);
                }
            // Kinds 25, 26 and 27 delegate to the remaining build helpers.
            case 25:
                return buildContentViewWithSet();
            case 26:
                return buildContentViewWithString();
            case 27:
                return buildScheduler();
            // Any kind outside 0 to 27 lands here and builds a ListenerHub from three Provider3
            // values.
            default:
                {
                    ListenerSet listenerSet = (ListenerSet) ((Provider3) this.firstProvider).get();
                    ListenerPair listenerPair = (ListenerPair) ((Provider3) this.secondProvider).get();
                    ListenerItem listenerItem = (ListenerItem) ((Provider3) this.thirdProvider).get();
                    return new ListenerHub(listenerSet, listenerPair, listenerItem);
                }
        }
    }
}
