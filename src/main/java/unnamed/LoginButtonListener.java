/*
 * Handles the login screen's buttons and picks a flow from the byte mode given at construction: 0
 * starts Google sign-in, 1 opens an e-mail and password dialog, and any other value starts a
 * Facebook login. Each flow first calls signOutAll and stops if routeUser returns true. The Google
 * flow builds a sign-in client, caches it on the activity and launches its intent through
 * signInLauncher. The Facebook flow builds a login request with a random nonce and code verifier,
 * logs a start event, and launches FacebookActivity through the activity result registry, throwing
 * if it cannot start.
 */
package unnamed;

import android.accounts.Account;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.LoginActivity;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginButtonListener implements View.OnClickListener {
    public final byte mode;
    public final LoginActivity loginActivity;

    public LoginButtonListener(LoginActivity loginActivity, byte mode) {
        this.mode = mode;
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onClick(final View view) {
        final byte mode = this.mode;
        LoginActivity loginActivity = this.loginActivity;
        switch (mode) {
            case 0:
                int i4 = LoginActivity.INITIAL_VALUE;
                loginActivity.signOutAll();
                // A true result from routeUser ends the click before any sign-in UI appears.
                if (loginActivity.routeUser()) {
                    return;
                }
                loginActivity.showProgress();
                GoogleAuthClient signInClient = loginActivity.pendingTask;
                // The client is built once and stored in loginActivity.pendingTask, so later
                // clicks reuse it and its options.
                if (signInClient == null) {
                    GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.C;
                    HashSet hashSet = new HashSet();
                    new HashMap();
                    ArgumentChecks.checkNotNull(googleSignInOptions);
                    ArrayList arrayList = googleSignInOptions.b;
                    // Starts from a copy of the default options' scope list, so the shared default
                    // instance is not modified.
                    HashSet hashSet2 = new HashSet(arrayList);
                    boolean z = googleSignInOptions.e;
                    boolean z4 = googleSignInOptions.f;
                    String str = googleSignInOptions.y;
                    Account account = googleSignInOptions.c;
                    String str2 = googleSignInOptions.z;
                    HashMap extensions = GoogleSignInOptions.o(googleSignInOptions.A);
                    String str3 = googleSignInOptions.B;
                    String string = loginActivity.getString(com.pelralin.dailycash539.R.string.WEB_CLIENT_ID);
                    // The WEB_CLIENT_ID resource must be non-empty, and any server client id
                    // already in the options must equal it; otherwise these checks fail.
                    ArgumentChecks.checkNotEmpty(string);
                    ArgumentChecks.checkArgument("two different server client ids provided", str == null || str.equals(string));
                    hashSet2.add(GoogleSignInOptions.E);
                    hashSet2.add(GoogleSignInOptions.F);
                    hashSet2.add(GoogleSignInOptions.D);
                    // When scope H is present, scope G is dropped from the set.
                    if (hashSet2.contains(GoogleSignInOptions.H)) {
                        Scope scope = GoogleSignInOptions.G;
                        if (hashSet2.contains(scope)) {
                            hashSet2.remove(scope);
                        }
                    }
                    if (account == null || !hashSet2.isEmpty()) {
                        hashSet2.add(GoogleSignInOptions.F);
                    }
                    // The new options carry version 3, the merged scopes, the original account and
                    // the configured client id.
                    GoogleSignInOptions googleSignInOptions2 = new GoogleSignInOptions(3, new ArrayList(hashSet2), account, true, z, z4, string, str2, extensions, str3);
                    byte stateFlag = GoogleAuthClient.STATE_FLAG;
                    SignInExceptionMapper exceptionMapper = new SignInExceptionMapper((byte) 4);
                    SignInApi api = AuthApis.GOOGLE_SIGN_IN_API;
                    signInClient = new GoogleAuthClient(loginActivity, api, googleSignInOptions2, exceptionMapper);
                    loginActivity.pendingTask = signInClient;
                }
                ApiOptions apiOptions = signInClient.apiOptions;
                Context context = signInClient.context;
                int implementation = signInClient.getImplementation();
                // getImplementation is one-based, and 0 counts as invalid; throwing null raises a
                // NullPointerException.
                int implementationIndex = implementation - 1;
                if (implementation == 0) {
                    throw null;
                }
                Intent signInIntent;
                // Index 2 gives a fallback intent with the APPAUTH_SIGN_IN action, index 3 a plain
                // intent, and any other index an intent with the NO_IMPL action; for example,
                // implementation 3 maps to index 2 and the fallback.
                if (implementationIndex != 2) {
                    if (implementationIndex != 3) {
                        GoogleSignInOptions signInOptions = (GoogleSignInOptions) apiOptions;
                        SignInIntents.LOGGER.debug("getNoImplementationSignInIntent()");
                        signInIntent = SignInIntents.createIntent(context, signInOptions);
                        signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
                    } else {
                        signInIntent = SignInIntents.createIntent(context, (GoogleSignInOptions) apiOptions);
                    }
                } else {
                    GoogleSignInOptions signInOptions = (GoogleSignInOptions) apiOptions;
                    SignInIntents.LOGGER.debug("getFallbackSignInIntent()");
                    signInIntent = SignInIntents.createIntent(context, signInOptions);
                    signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                }
                loginActivity.signInLauncher.launch(signInIntent);
                return;
            case 1:
                int i6 = LoginActivity.INITIAL_VALUE;
                LoginActivity loginActivity2 = loginActivity;
                loginActivity2.signOutAll();
                if (loginActivity2.routeUser()) {
                    return;
                }
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(loginActivity2);
                final Dialog2 dialog2 = new Dialog2(alertDialogBuilder);
                // Two single-line inputs are built, and the second is masked below with a password
                // transformation.
                final InputField emailField = Dialog2.createInput(loginActivity2);
                final TextView passwordField = Dialog2.createInput(loginActivity2);
                emailField.setSingleLine();
                emailField.setHint("");
                passwordField.setSingleLine();
                passwordField.setHint("");
                // Pre-fills the saved e-mail and password, falling back to empty values on failure.
                String[] credentials;
                try {
                    credentials = new String[2];
                    SharedPreferences prefs = loginActivity2.getSharedPreferences("EMAIL_PASSWORD", 0);
                    prefs.getString("email", "");
                    prefs.getString("password", "");
                    credentials[0] = prefs.getString("email", "");
                    credentials[1] = prefs.getString("password", "");
                } catch (Exception e) {
                    credentials = new String[]{"", ""};
                }
                // Saved values are used only when both the e-mail and the password are non-empty;
                // a single saved value leaves both fields blank.
                if (!credentials[0].equals("") && !credentials[1].equals("")) {
                    emailField.setText(credentials[0]);
                    passwordField.setText(credentials[1]);
                }
                passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                dialog2.setTitle("");
                // The three buttons get their handlers here; each handler gets the activity, and
                // the positive and negative ones also get both fields.
                dialog2.setPositiveButton("", new MultiHandler(loginActivity2, passwordField, emailField, (byte) 11, false));
                dialog2.setNegativeButton("", new AdInfo(loginActivity2, passwordField, emailField, dialog2, (byte) 5));
                dialog2.setNeutralButton("", new TypedCallbackHandler(loginActivity2, (byte) 11));
                dialog2.addView(emailField);
                dialog2.addView(passwordField);
                dialog2.show();
                // Focus moves to the e-mail field once the dialog is shown.
                emailField.requestFocus();
                return;
            default:
                int i7 = LoginActivity.INITIAL_VALUE;
                loginActivity.signOutAll();
                if (loginActivity.routeUser()) {
                    return;
                }
                Date date = com.facebook.b.D;
                // If g.i() returns a value whose field a is a date already past, the click ends
                // here without showing progress.
                if (com.facebook.appevents.g.i() != null) {
                    com.facebook.b accessToken = com.facebook.appevents.g.i();
                    Date date2 = new Date();
                    accessToken.getClass();
                    if (date2.after(accessToken.a)) {
                        return;
                    }
                }
                loginActivity.showProgress();
                // A new callback manager replaces any earlier one on each click.
                loginActivity.callbackManager = new com.facebook.internal.i();
                com.facebook.login.x loginManager = com.facebook.login.x.a();
                com.facebook.internal.i callbackManager = loginActivity.callbackManager;
                final HotNumberListener callback = new HotNumberListener(loginActivity, (byte) 13);
                if (callbackManager == null) {
                    AssertionHelper.fail("Unexpected CallbackManager, please use the provided Factory.");
                    return;
                }
                int requestCode = com.facebook.appevents.n.a(1);
                com.facebook.login.u loginCallback = new com.facebook.login.u(loginManager, callback);
                // The login callback goes into the manager's map a under the request code from
                // n.a(1), the same code used later for logging and for the static registration.
                callbackManager.a.put(Integer.valueOf(requestCode), loginCallback);
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add("email");
                arrayList2.add("public_profile");
                com.facebook.login.x loginManager2 = com.facebook.login.x.a();
                final com.facebook.internal.i callbackManager2 = loginActivity.callbackManager;
                callbackManager2.getClass();
                Iterator it = arrayList2.iterator();
                // Any permission that w.b accepts aborts the request with com.facebook.t, whose
                // message calls it a publish or manage permission that a read request may not
                // carry.
                while (it.hasNext()) {
                    String permission = (String) it.next();
                    com.facebook.login.w companion = com.facebook.login.x.b_2;
                    if (com.facebook.login.w.b(permission)) {
                        Object exceptionCompanion = com.facebook.t.a;
                        throw new com.facebook.t(StringFormat.concat("Cannot pass a publish or manage permission (", permission, ") to a request for read authorization"));
                    }
                }
                String nonce = UUID.randomUUID().toString();
                // Builds a random code verifier from letters, digits and "-._~".
                Random random = new SecureRandom();
                // nextInt(86) returns 0 to 85, so the verifier is 43 to 128 characters long.
                int length = random.nextInt(86) + 43;
                CharacterRange lowercase = new CharacterRange('a', 'z');
                CharacterRange uppercase = new CharacterRange('A', 'Z');
                ArrayList letters;
                // Either branch leaves letters holding both the lowercase and the uppercase range.
                if ((Object) lowercase instanceof Collection) {
                    letters = ListUtils2.plusAll(uppercase, (Collection) (Object) lowercase);
                } else {
                    letters = new ArrayList();
                    CollectionUtils.addAll(letters, lowercase);
                    CollectionUtils.addAll(letters, uppercase);
                }
                ArrayList allowedChars = ListUtils2.plusElement(ListUtils2.plusElement(ListUtils2.plusElement(ListUtils2.plusElement(ListUtils2.plusAll(new CharacterRange('0', '9'), letters), '-'), '.'), '_'), '~');
                ArrayList arrayList3 = new ArrayList(length);
                for (int i9 = 0; i9 < length; i9++) {
                    // Each character is drawn on its own, uniformly from the alphabet, using the
                    // same SecureRandom.
                    Character ch = (Character) allowedChars.get(random.nextInt(allowedChars.size()));
                    ch.getClass();
                    arrayList3.add(ch);
                }
                final String codeVerifierString = ListUtils2.joinToString(arrayList3, "", null, null, null, 62);
                // The nonce must be non-empty and free of spaces; a UUID string always meets this.
                boolean isLegalNonce = !(nonce.length() == 0 || nonce.indexOf(' ') >= 0);
                if (!isLegalNonce) {
                    Logger2.error("Failed requirement.");
                    return;
                }
                // The verifier must pass g.p; otherwise the error is logged and the click ends.
                if (!com.facebook.appevents.g.p(codeVerifierString)) {
                    Logger2.error("Failed requirement.");
                    return;
                }
                HashSet scopes = new HashSet(arrayList2);
                // openid is always added to the two read permissions, and the set is wrapped as
                // read-only.
                scopes.add("openid");
                Set unmodifiableScopes = Collections.unmodifiableSet(scopes);
                // Method 2, with the verifier itself as the challenge, is the fallback when g.g
                // throws com.facebook.t; a successful g.g result switches to method 1.
                int challengeMethod = 2;
                String codeChallenge;
                try {
                    codeChallenge = com.facebook.appevents.g.g(codeVerifierString);
                    challengeMethod = 1;
                } catch (com.facebook.t unused) {
                    codeChallenge = codeVerifierString;
                }
                Set requestScopes = ListUtils2.toSet(unmodifiableScopes);
                String applicationId = com.facebook.z.b();
                String authId = UUID.randomUUID().toString();
                com.facebook.internal.q0.P();
                String sdkSetting = com.facebook.z.f;
                // Missing SDK values are passed as empty strings.
                String sdkSettingOrEmpty = sdkSetting == null ? "" : sdkSetting;
                com.facebook.internal.q0.P();
                String sdkOption = com.facebook.z.g_2;
                com.facebook.login.p loginRequest = new com.facebook.login.p(requestScopes, applicationId, authId, nonce, codeVerifierString, codeChallenge, challengeMethod, sdkSettingOrEmpty, sdkOption == null ? "" : sdkOption);
                Date date3 = com.facebook.b.D;
                loginRequest.z = com.facebook.appevents.g.m();
                loginRequest.D = null;
                loginRequest.E = false;
                loginRequest.G = false;
                loginRequest.H = false;
                callbackManager2.getClass();
                com.facebook.internal.f0 fragmentWrapper = new com.facebook.internal.f0();
                fragmentWrapper.a = loginActivity;
                fragmentWrapper.b = callbackManager2;
                // The activity must implement ResultCallerActivity, or this cast throws
                // ClassCastException.
                final ResultCallerActivity resultCaller = (ResultCallerActivity) fragmentWrapper.a;
                Activity activity = loginActivity instanceof Activity ? loginActivity : null;
                com.facebook.login.t loginLogger = com.facebook.login.w.a.a(activity);
                // G was set to false just above, so the event name here is always
                // fb_mobile_login_start.
                String eventName = loginRequest.G ? "foa_mobile_login_start" : "fb_mobile_login_start";
                // Logging is skipped for a disabled logger, and any Throwable from it goes to
                // handleThrowable, so logging cannot stop the login.
                if (!AutoLogConfig.disabledObjects.contains(loginLogger)) {
                    try {
                        ScheduledExecutorService executor = com.facebook.login.t.d;
                        Bundle bundle = com.facebook.appevents.j.j(authId);
                        try {
                            // A JSONException leaves the bundle without the 6_extras entry, but
                            // the event is still logged.
                            JSONObject extras = new JSONObject();
                            extras.put("login_behavior", "NATIVE_WITH_FALLBACK");
                            extras.put("request_code", com.facebook.appevents.n.a(1));
                            extras.put("permissions", TextUtils.join(",", loginRequest.b));
                            extras.put("default_audience", com.facebook.appevents.n.g(3));
                            extras.put("isReauthorize", loginRequest.z);
                            String facebookVersion = loginLogger.c;
                            if (facebookVersion != null) {
                                extras.put("facebookVersion", facebookVersion);
                            }
                            extras.put("target_app", com.facebook.appevents.n.e(1));
                            bundle.putString("6_extras", extras.toString());
                        } catch (JSONException unused2) {
                        }
                        loginLogger.a(bundle, eventName);
                    } catch (Throwable th) {
                        AutoLogConfig.handleThrowable(loginLogger, th);
                    }
                }
                com.facebook.z sdk = com.facebook.z.a;
                // A v handler for the same request code is also registered through the static i.b.
                com.facebook.internal.i.b.j(com.facebook.appevents.n.a(1), new com.facebook.login.v(loginManager2));
                Intent intent = new Intent();
                // The intent targets FacebookActivity by class and carries the request inside a
                // nested Bundle under the LoginFragment request key.
                intent.setClass(com.facebook.z.a(), FacebookActivity.class);
                intent.setAction(com.facebook.appevents.n.h(loginRequest.a));
                Bundle requestBundle = new Bundle();
                requestBundle.putParcelable("request", loginRequest);
                intent.putExtra("com.facebook.LoginFragment:Request", requestBundle);
                // Launching is tried only when the intent resolves; an unresolved intent or an
                // ActivityNotFoundException falls through to the failure report below.
                if (com.facebook.z.a().getPackageManager().resolveActivity(intent, 0) != null) {
                    try {
                        com.facebook.appevents.n.a(1);
                        final com.facebook.h0 launcherHolder = new com.facebook.h0(0);
                        ResultLauncher launcher = resultCaller.getActivityResultRegistry().register("facebook-login", new ResultContract((byte) 6), new ResultCallbackBridge(fragmentWrapper, launcherHolder, (byte) 10));
                        // The launcher is stored in the holder before launch because the result
                        // bridge was given that same holder.
                        launcherHolder.a = launcher;
                        launcher.launch(intent);
                        return;
                    } catch (ActivityNotFoundException unused3) {
                    }
                }
                Object exceptionCompanion2 = com.facebook.t.a;
                final com.facebook.t exception = new com.facebook.t("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
                // The failure is reported through x.b with code 3 and the request, then thrown out
                // of onClick, which compiles only because com.facebook.t is unchecked.
                com.facebook.login.x.b(resultCaller instanceof Activity ? (Activity) resultCaller : null, 3, null, exception, false, loginRequest);
                throw exception;
        }
    }
}
