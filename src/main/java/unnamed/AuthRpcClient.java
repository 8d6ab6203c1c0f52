/*
 * Builds and drives an authentication RPC client. The constructor resolves three service base URLs
 * into AuthEndpoint objects on a RegistryBuilder, registers that builder under the app key, and
 * wraps it in an AuthRequestRouter plus a RefreshScheduler. Each public method wraps the caller's
 * callback in a LoggingCallback tied to the shared LOGGER. It then either hands the request to the
 * router or posts it to the identity toolkit endpoint through ComponentBase.sendPost, with a typed
 * response object and the endpoint's ExceptionReporter. Every call reads apiClient and its
 * registry, which the constructor sets.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public final class AuthRpcClient {

    /**
     * One logger shared by all instances and passed to every LoggingCallback.
     */
    public static final PrefixedLogger LOGGER = new PrefixedLogger("FirebaseAuth", new String[]{"FirebaseAuthFallback:"});

    public final RefreshScheduler refreshHelper;
    public final AuthRequestRouter apiClient;

    public AuthRpcClient(AppInstance firebaseApp, ScheduledExecutorService scheduler) {
        Checks.checkNotNull(firebaseApp);
        // checkNotDeleted runs again before each later read of the app options.
        firebaseApp.checkNotDeleted();

        Context context = firebaseApp.applicationContext;
        Checks.checkNotNull(context);
        DefaultClockSource clock = DefaultClockSource.getInstance();

        RegistryBuilder registryBuilder = new RegistryBuilder();
        registryBuilder.app = firebaseApp;

        firebaseApp.checkNotDeleted();
        // The app key serves three roles: the registry key, the key for the endpoint override
        // checks, and the key under which this builder is listed.
        String authDomain = firebaseApp.options.appKey;
        registryBuilder.appKey = authDomain;

        firebaseApp.checkNotDeleted();
        String projectId = firebaseApp.options.projectId;

        registryBuilder.clock = clock;
        // All three clients start null, so the null checks below always create them in this
        // constructor.
        registryBuilder.secureTokenClient = null;
        registryBuilder.identityToolkitClient = null;
        registryBuilder.identityToolkitV2Client = null;

        // A non-empty config value under this name replaces the default URL and is logged at error
        // level. Otherwise the default is used, once the override map shows no entry for the key.
        String secureTokenUrl = DeviceInfo.readConfig("firebear.secureToken");
        if (TextUtils.isEmpty(secureTokenUrl)) {
            KeyedMap overrides = EndpointRegistry.overrides;
            synchronized (overrides) {
                // a stored entry for this key cannot be used as an endpoint
                if (overrides.get(authDomain) != null) {
                    throw new ClassCastException();
                }
                secureTokenUrl = "https://securetoken.googleapis.com/v1";
            }
        } else {
            Log.e("LocalClient", "Found hermetic configuration for secureToken URL: " + secureTokenUrl);
        }

        if (registryBuilder.secureTokenClient == null) {
            registryBuilder.secureTokenClient = new AuthEndpoint(secureTokenUrl, registryBuilder.getReporter(), (byte) 5);
        }

        // Resolved like the secure token URL, except that the key check goes through
        // EndpointRegistry.checkKey instead of the inline synchronized lookup.
        String identityToolkitUrl = DeviceInfo.readConfig("firebear.identityToolkit");
        if (TextUtils.isEmpty(identityToolkitUrl)) {
            EndpointRegistry.checkKey(authDomain);
            identityToolkitUrl = "https://www.googleapis.com/identitytoolkit/v3/relyingparty";
        } else {
            Log.e("LocalClient", "Found hermetic configuration for identityToolkit URL: " + identityToolkitUrl);
        }

        if (registryBuilder.identityToolkitClient == null) {
            registryBuilder.identityToolkitClient = new AuthEndpoint(identityToolkitUrl, registryBuilder.getReporter(), (byte) 5);
        }

        // Resolved the same way as the secure token URL.
        String identityToolkitV2Url = DeviceInfo.readConfig("firebear.identityToolkitV2");
        if (TextUtils.isEmpty(identityToolkitV2Url)) {
            KeyedMap overrides = EndpointRegistry.overrides;
            synchronized (overrides) {
                // a stored entry for this key cannot be used as an endpoint
                if (overrides.get(authDomain) != null) {
                    throw new ClassCastException();
                }
                identityToolkitV2Url = "https://identitytoolkit.googleapis.com/v2";
            }
        } else {
            Log.e("LocalClient", "Found hermetic configuration for identityToolkitV2 URL: " + identityToolkitV2Url);
        }

        if (registryBuilder.identityToolkitV2Client == null) {
            registryBuilder.identityToolkitV2Client = new AuthEndpoint(identityToolkitV2Url, registryBuilder.getReporter(), (byte) 5);
        }

        AuthDependency stsTokenManager = (AuthDependency) firebaseApp.getComponent(AuthDependency.class);
        // getClass() throws NullPointerException if the component lookup returned null.
        stsTokenManager.getClass();

        // Lists this builder under the app key and creates the list on first use. Synchronizing on
        // the shared map stops concurrent constructors from making two lists for one key. The
        // WeakReference lets the builder be collected even while it is listed.
        KeyedMap fallbackLock = EndpointRegistry.listeners;
        synchronized (fallbackLock) {
            if (!fallbackLock.containsKey(authDomain)) {
                ArrayList list = new ArrayList();
                list.add(new WeakReference(registryBuilder));
                fallbackLock.put(authDomain, list);
            } else {
                ((List) fallbackLock.get(authDomain)).add(new WeakReference(registryBuilder));
            }
        }

        this.apiClient = new AuthRequestRouter(registryBuilder, (byte) 3);
        this.refreshHelper = new RefreshScheduler(context, scheduler);
    }

    /**
     * For a deferred session, the request is queued on the router through a PendingRequestTask
     * keyed by the session key. Otherwise a fresh TokenRequest, with a null middle argument, is
     * sent right away.
     */
    public final void sendRequest(TokenRequest request, AuthCallback callback) {
        Checks.checkNotNull(callback);
        Checks.checkNotNull(request.session);
        SessionData activityId = request.session;
        String token = request.token;
        LoggingCallback logger = new LoggingCallback(callback, LOGGER);

        Checks.checkNotNull((Object) activityId);
        if (activityId.deferred) {
            AuthRequestRouter apiClient = this.apiClient;
            apiClient.runAfter(activityId.key, new PendingRequestTask(apiClient, activityId, token, logger, (byte) 12, false));
        } else {
            this.apiClient.send(new TokenRequest(activityId, null, token), logger);
        }
    }

    /**
     * Converts the credential to a request, attaches sessionInfo, and posts it to
     * /verifyPhoneNumber. The reply is read into a PhoneVerificationResponse and delivered through
     * a TaggedHolder of kind 27 that wraps the router and the logging callback.
     */
    public final void verifyPhoneNumber(PhoneCredential phoneAuthCredential, String sessionInfo, AuthCallback callback) {
        Checks.checkNotNull(callback);
        Checks.checkNotNull(phoneAuthCredential);
        PhoneVerificationRequest request = RequestMapper.toPhoneRequest((PhoneCredential) phoneAuthCredential);
        request.sessionInfo = sessionInfo;
        LoggingCallback logger = new LoggingCallback(callback, LOGGER);
        TaggedHolder holder = new TaggedHolder((byte) 27, this.apiClient, logger, false);
        RegistryBuilder registryBuilder = (RegistryBuilder) this.apiClient.registry;
        RpcEndpoint dispatcher = (AuthEndpoint) registryBuilder.identityToolkitClient;
        String componentKey = (String) registryBuilder.appKey;
        ExceptionReporter callback2 = (ExceptionReporter) dispatcher.reporter;

        PhoneVerificationResponse responseCallback = new PhoneVerificationResponse();
        String relativePath = dispatcher.buildUrl("/verifyPhoneNumber", componentKey);
        ComponentBase.sendPost(relativePath, request, holder, responseCallback, callback2);
    }

    /**
     * Sets returnToken on the caller's own request object before posting it to /verifyAssertion,
     * so the request is changed in place.
     */
    public final void verifyAssertion(AssertionRequest asertionRequest, AuthCallback callback) {
        Checks.checkNotNull(asertionRequest);
        Checks.checkNotNull(callback);
        LoggingCallback logger = new LoggingCallback(callback, LOGGER);
        asertionRequest.returnToken = true;
        AssertionCallback dispatcher = new AssertionCallback(this.apiClient, logger, (byte) 1);
        RegistryBuilder registryBuilder = (RegistryBuilder) this.apiClient.registry;
        RpcEndpoint dispatcher2 = (AuthEndpoint) registryBuilder.identityToolkitClient;
        String componentKey = (String) registryBuilder.appKey;
        ExceptionReporter callback2 = (ExceptionReporter) dispatcher2.reporter;

        AssertionResponse responseCallback = new AssertionResponse();
        String relativePath = dispatcher2.buildUrl("/verifyAssertion", componentKey);
        ComponentBase.sendPost(relativePath, asertionRequest, dispatcher, responseCallback, callback2);
    }

    /**
     * Posts the account and password, plus the two email values, to /verifyPassword. Account and
     * password go through checkNotEmpty both before and after the callback is wrapped.
     */
    public final void verifyPassword(String account, String password, String currentEmail, String newEmail, AuthCallback callback) {
        Checks.checkNotEmpty(account);
        Checks.checkNotEmpty(password);
        Checks.checkNotNull(callback);
        LoggingCallback logger = new LoggingCallback(callback, LOGGER);
        Checks.checkNotEmpty(account);
        Checks.checkNotEmpty(password);
        AdInfo request = new AdInfo(account, password, currentEmail, newEmail);
        PasswordCallback dispatcher = new PasswordCallback(this.apiClient, logger, (byte) 0);
        RegistryBuilder registryBuilder = (RegistryBuilder) this.apiClient.registry;
        RpcEndpoint dispatcher2 = (AuthEndpoint) registryBuilder.identityToolkitClient;
        String componentKey = (String) registryBuilder.appKey;
        ExceptionReporter callback2 = (ExceptionReporter) dispatcher2.reporter;

        PasswordVerificationResponse responseCallback = new PasswordVerificationResponse();
        String relativePath = dispatcher2.buildUrl("/verifyPassword", componentKey);
        ComponentBase.sendPost(relativePath, request, dispatcher, responseCallback, callback2);
    }
}
