/*
 * Builds one of two value types, chosen by kind. Kinds 0 and 1 go through createLoader, which
 * yields an app-open or rewarded preloading provider, or an empty one when preloading is turned
 * off. Other kinds build a SignalTask. The three suppliers carry different types per kind: for
 * signal tasks, the context holder holds a SignalContext, the config supplier yields a
 * SignalSource and the service supplier yields a SignalTaskFactory.
 */
package unnamed;

import android.content.Context;

public final class AdLoaderFactory implements ValueFactory {
   /**
    * Fixed at construction and checked on every call to get and createLoader.
    */
   public final byte kind;
   /**
    * Read directly from its instance field, while the other two suppliers are resolved on each
    * call.
    */
   public final InstanceHolder contextSupplier;
   public final LazyValue configSupplier;
   public final LazyValue serviceSupplier;

   public AdLoaderFactory(InstanceHolder contextSupplier, Provider3 configSupplier, Provider3 serviceSupplier, byte kind) {
      this.kind = kind;
      this.contextSupplier = contextSupplier;
      this.configSupplier = configSupplier;
      this.serviceSupplier = serviceSupplier;
   }

   /**
    * Reads the shared settings, then requires a positive preload count and, if the require flag is
    * on, enabled settings. Only then does it ask the preloader factory for a two-part holder and
    * wrap it. With a count of 0 the result is an EmptyProvider whatever the settings say.
    */
   public FutureProvider createLoader() {
      switch(this.kind) {
      case 0:
         {
            Context context = (Context)this.contextSupplier.instance;
            AdUnitConfig config = (AdUnitConfig)this.configSupplier.get();
            PreloaderFactory preloaderFactory = (PreloaderFactory)this.serviceSupplier.get();
            ConfigKey getterKey = ConfigKeys.USE_SETTINGS_GETTER;
            ConfigRegistry registry = ConfigRegistry.INSTANCE;
            AppSettings settings;
            // The flag chooses between the store's getter and a direct read of its settings field
            // under the store's lock.
            if ((Boolean)registry.flags.get(getterKey)) {
               settings = AdServices.INSTANCE.settingsHolder.getStore().getSettings();
            } else {
               SettingsStore store = AdServices.INSTANCE.settingsHolder.getStore();
               synchronized(store.lock) {
                  settings = store.settings;
               }
            }
            boolean enabled = settings.enabled;
            ConfigKey countKey = ConfigKeys.APP_OPEN_PRELOAD_COUNT;
            if (((Integer)registry.flags.get(countKey)).intValue() > 0) {
               ConfigKey requireKey = ConfigKeys.REQUIRE_SETTINGS_FLAG;
               // If the require flag is false, loading goes ahead; if it is true, loading goes
               // ahead only when settings are enabled.
               if (!(Boolean)registry.flags.get(requireKey) || enabled) {
                  ListenerStub listener = new ListenerStub((byte)17);
                  TwoPartHolder holder = preloaderFactory.create(PreloadFormat.AppOpen, context, config, new ListenerAdapter(listener, (byte)18));
                  ProviderWrapper wrapper = new ProviderWrapper(new EmptyProvider((byte)19));
                  RequestNode first = holder.firstPart;
                  ResultMapper mapper;
                  // The same mapper goes into the RequestNode and the provider. The key comes from
                  // the first part's payload, which must be a PreloadParams.
                  return new PreloadingProvider(wrapper, new RequestNode(first, mapper = ResultMappers.DEFAULT), holder.secondPart, ((PreloadParams)first.payload).key, mapper);
               }
            }
            return new EmptyProvider((byte)19);
         }
      // Every kind other than 0 reaches this branch, so kind 1 builds the rewarded loader.
      default:
         {
            Context context = (Context)this.contextSupplier.instance;
            AdUnitConfig config = (AdUnitConfig)this.configSupplier.get();
            PreloaderFactory preloaderFactory = (PreloaderFactory)this.serviceSupplier.get();
            ConfigKey getterKey = ConfigKeys.USE_SETTINGS_GETTER;
            ConfigRegistry registry = ConfigRegistry.INSTANCE;
            AppSettings settings;
            if ((Boolean)registry.flags.get(getterKey)) {
               settings = AdServices.INSTANCE.settingsHolder.getStore().getSettings();
            } else {
               SettingsStore store = AdServices.INSTANCE.settingsHolder.getStore();
               synchronized(store.lock) {
                  settings = store.settings;
               }
            }
            boolean enabled = settings.enabled;
            ConfigKey countKey = ConfigKeys.REWARDED_PRELOAD_COUNT;
            if (((Integer)registry.flags.get(countKey)).intValue() > 0) {
               ConfigKey requireKey = ConfigKeys.REQUIRE_SETTINGS_FLAG;
               if (!(Boolean)registry.flags.get(requireKey) || enabled) {
                  ListenerStub listener = new ListenerStub((byte)17);
                  TwoPartHolder holder = preloaderFactory.create(PreloadFormat.Rewarded, context, config, new ListenerAdapter(listener, (byte)18));
                  ProviderWrapper wrapper = new ProviderWrapper(new EmptyProvider((byte)19));
                  RequestNode first = holder.firstPart;
                  ResultMapper mapper;
                  return new PreloadingProvider(wrapper, new RequestNode(first, mapper = ResultMappers.DEFAULT), holder.secondPart, ((PreloadParams)first.payload).key, mapper);
               }
            }
            return new EmptyProvider((byte)19);
         }
      }
   }

   @Override
   public final Object get() {
      byte kind = this.kind;
      LazyValue serviceSupplier = this.serviceSupplier;
      LazyValue configSupplier = this.configSupplier;
      InstanceHolder contextSupplier = this.contextSupplier;
      switch(kind) {
      case 0:
         return this.createLoader();
      case 1:
         return this.createLoader();
      // Kind 2 passes code 114 and flag 1 to the task. Any other kind from 3 upward passes code
      // 117 and flag 0.
      case 2:
         {
            SignalContext signalContext = (SignalContext)contextSupplier.instance;
            SignalSource source = (SignalSource)configSupplier.get();
            SignalTaskFactory taskFactory = (SignalTaskFactory)serviceSupplier.get();
            return new SignalTask("", "", signalContext, source, taskFactory.create(114), (byte)1);
         }
      default:
         {
            SignalContext signalContext = (SignalContext)contextSupplier.instance;
            SignalSource source = (SignalSource)configSupplier.get();
            SignalTaskFactory taskFactory = (SignalTaskFactory)serviceSupplier.get();
            return new SignalTask("", "", signalContext, source, taskFactory.create(117), (byte)0);
         }
      }
   }
}
