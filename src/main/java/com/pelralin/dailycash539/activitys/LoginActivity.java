/*
 * Runs the sign-in screen, from first launch to handing off to MainActivity. onCreate resets the
 * app's singletons and asks for privacy consent once. Consent starts a version gate that polls
 * every 500 ms until the remote app parameters arrive. After the update check, initializeAndCheck
 * wires the buttons, and routeUser decides whether the current Firebase user may continue or must
 * sign in. Google, e-mail and Facebook logins each clear every session first and end in routeUser.
 * Two handlers, the loginInProgress flag and one shared progress dialog tie the asynchronous steps
 * together, and cancelCallbacks and signOutAll are the common ways to stop them.
 */
package com.pelralin.dailycash539.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthEmailException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.Verify;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.dialogs.ProgressDialog;
import com.pelralin.dailycash539.fitClass.EditTextFit;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.interfaces.ResultListener;
import com.pelralin.dailycash539.singletonClass.BGM;
import com.pelralin.dailycash539.singletonClass.BlockData;
import com.pelralin.dailycash539.singletonClass.FCM_Settings;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BiFunction;
import java.util.function.Consumer;

/**
 * Every result listener here calls back into this activity, so the fields below are shared state
 * between those callbacks and are read and written on the main thread.
 */
public class LoginActivity extends AppCompatActivity {
    public static final int INITIAL_VALUE = 0;
    // The app's own version code, compared with /parameter/app/currentVersion by the version gate.
    public static final long APP_VERSION = 137L;
    /**
     * Start of the 30 s window checked by checkVersion; onPrivacyResult resets it, so the window
     * counts from consent rather than from construction.
     */
    public long startTime = System.currentTimeMillis();
    public GoogleSignInClient googleSignInClient;
    /**
     * Stays -1 until consent sets it to APP_VERSION; checkVersion shows the update dialog when it
     * is below the remote current version.
     */
    public long pendingTimestamp = -1;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The version poll; it is posted and removed on mainHandler only, so cancelCallbacks can stop
     * it by identity.
     */
    public final Runnable dismissRunnable = this::checkVersion;
    /**
     * Guards against posting the verification poll twice; signOutAll clears it together with the
     * pending post.
     */
    public boolean loginInProgress = false;
    /**
     * Constructed on the thread that builds the activity, so it posts to that thread's looper; it
     * carries only the verification poll.
     */
    public final Handler delayHandler = new Handler();
    public final Runnable timeoutRunnable = this::checkEmailVerified;
    public FirebaseAuth auth;
    /**
     * Registered in a field initializer, so registration happens during construction, before the
     * activity is started, as the Activity Result API requires.
     */
    public final ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onGoogleSignInResult
    );
    public ProgressDialog progressDialog;
    public LinearLayout loginButtonLayout;
    public TextViewAutoFit infoText;
    public CallbackManager callbackManager;
    public CardView facebookLoginButton;

    // True once the current date is after 2024-06-20.
    public static boolean isBeforeDeadline() {
        // Holds year, month and day of the cutoff, with a one-based month to match the +1 below.
        int[] deadline = {2024, 6, 20};
        Calendar currentCal = Calendar.getInstance();
        int currentYear = currentCal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to compare with the one-based month in the
        // array.
        int currentMonth = currentCal.get(Calendar.MONTH) + 1;
        int currentDay = currentCal.get(Calendar.DAY_OF_MONTH);
        // A year before the cutoff gives false, and a later year skips both branches and gives
        // true. In the cutoff year, an earlier month gives false, the cutoff month gives true only
        // after the cutoff day (day 20 gives false, day 21 true), and a later month falls through
        // to true.
        if (currentYear <= deadline[0]) {
            if (currentYear != deadline[0]) {
                return false;
            } else if (currentMonth <= deadline[1]) {
                return currentMonth == deadline[1] && currentDay > deadline[2];
            }
        }
        return true;
    }

    // Sends the verification mail.
    public final void refreshAccount(final String email) {
        // With no signed-in user nothing is sent and no dialog appears.
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) {
            return;
        }

        // Passes verification = true so onEmailSent shows the verification dialog and starts the
        // polling loop.
        user.sendEmailVerification().addOnCompleteListener(task -> onEmailSent(task, email, true));
    }

    // The verification mail (verification true) or the password reset mail was sent, or failed.
    public final void onEmailSent(Task<Void> task, String email, boolean verification) {
        // One listener serves both mails: the flag picks the dialog text and decides whether the
        // verification poll starts.
        if (verification) {
            if (task.isSuccessful()) {
                new BaseDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle("驗證信箱")
                        .setMessage("驗證信已發送至\n" + email + "\n請收取信件並完成驗證")
                        .setPositiveButton("確定")
                        .show();
                // The flag makes sure timeoutRunnable is posted only once; it runs after 1000 ms.
                if (!loginInProgress) {
                    loginInProgress = true;
                    delayHandler.postDelayed(timeoutRunnable, 1000L);
                }
            } else {
                // A failed verification mail only shows the error; the user stays signed in and no
                // poll is started.
                showAuthError(task.getException());
            }
        } else {
            if (task.isSuccessful()) {
                new BaseDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle("忘記密碼")
                        .setMessage("密碼重設信件已發送至\n" + email + "\n請收取信件並重設密碼")
                        .setPositiveButton("確定")
                        .show();
            } else {
                // A failed reset mail signs out all accounts before showing the error.
                signOutAll();
                showAuthError(task.getException());
            }
        }
    }

    public final void showAuthError(Exception e) {
        // The dialog is built first and only its message is chosen from the exception type.
        BaseDialog dialog2 = new BaseDialog.Builder(this)
                .setCancelable(true)
                .setTouchDismiss(true)
                .build();

        // FirebaseAuthWeakPasswordException extends FirebaseAuthInvalidCredentialsException, so it
        // is tested first.
        if (e instanceof FirebaseAuthWeakPasswordException) {
            dialog2.setMessage("密碼不符合規定");
        } else if (e instanceof FirebaseAuthUserCollisionException) {
            dialog2.setMessage("郵件地址已經被使用");
        } else if (e instanceof FirebaseAuthInvalidCredentialsException) {
            dialog2.setMessage("無效的郵件地址與密碼");
        } else if (e instanceof FirebaseAuthEmailException) {
            dialog2.setMessage("發送驗證郵件錯誤");
        } else if (e instanceof FirebaseNetworkException) {
            dialog2.setMessage("網路錯誤，請稍後再試");
        } else if (e instanceof FirebaseTooManyRequestsException) {
            dialog2.setMessage("使用人數過多，請稍後再試");
        } else if (e instanceof FirebaseAuthInvalidUserException) {
            dialog2.setMessage("帳戶不存在");
        } else {
            dialog2.setMessage("未知錯誤，請回報開發人員");
        }

        dialog2.show();
    }

    public final void showProgress() {
        // The dialog is built lazily once and reused, so showProgress and hideProgress always act
        // on the same instance.
        ProgressDialog progress = progressDialog;
        if (progress == null) {
            progress = new ProgressDialog.Builder(this).setMessage("登入中...").build();
            progressDialog = progress;
        }
        progress.show();
    }

    public final void signOutAll() {
        // Stops the verification poll before signing out, so the poll never runs against a
        // signed-out session.
        delayHandler.removeCallbacks(timeoutRunnable);
        loginInProgress = false;

        // Firebase, Google and Facebook sessions are each cleared only when present, so calling
        // this with nothing signed in is harmless.
        if (auth.getCurrentUser() != null) {
            auth.signOut();
        }

        GoogleSignInClient client = this.googleSignInClient;
        if (client != null) {
            client.signOut();
        }

        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
    }

    public final void showStartingMessage() {
        infoText.setText("正在開始...");
        // After 2500 ms MainActivity starts with LOGIN_FINISH set to true and this activity
        // finishes, so back does not return here.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("LOGIN_FINISH", true);
            startActivity(intent);
            finish();
        }, 2500L);
    }

    // Polls /parameter/app/ every 500 ms until the current version is known, for at most 30 s.
    public final void checkVersion() {
        // Order matters: a finishing activity stops polling, the 30 s limit restarts the screen,
        // and a negative current version means the parameters have not arrived yet, so it checks
        // again in 500 ms.
        if (isFinishing()) {
            cancelCallbacks();
            return;
        } else if (System.currentTimeMillis() - startTime >= 30000L) {
            cancelCallbacks();
            restartActivity();
            return;
        } else if (Parameter.get().getApp().getCurrentVersion() < 0) {
            mainHandler.postDelayed(dismissRunnable, 500);
            return;
        }
        // Once the version is known, pending posts are dropped so no second pass runs.
        cancelCallbacks();
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Each Verify check returns false to stop the flow here.
        if (!Verify.verifyNetWorkState(this) || !Verify.verifyServerState(this) || !Verify.verifyVersion(this)) {
            return;
        }
        // Example: with APP_VERSION 137, a remote current version of 140 shows the update dialog,
        // while 137 or lower goes on to initializeAndCheck.
        if (pendingTimestamp < Parameter.get().getApp().getCurrentVersion()) {
            new BaseDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(IconUtils.transFormat(this, ""))
                    .setMessage(Parameter.get().getApp().getVersionInfo())
                    .setPositiveButton(IconUtils.transFormat(this, "[google_play]更新"), (dialog, view) -> {
                        dialog.dismiss();
                        // The store page opens and this activity finishes, so returning from the
                        // store does not land back here.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.googlePlay_dailycash539))));
                        finish();
                    })
                    .setNegativeButton("", (dialog, view) -> finish())
                    .show();
            return;
        }
        initializeAndCheck();
    }

    public final void initializeAndCheck() {
        // Views and FirebaseAuth are set up inside the try, so a failure in either shows the
        // restart dialog instead of crashing.
        Parameter.get().connectData();

        try {
            initViews();
            auth = FirebaseAuth.getInstance();

            // A signed-in user is first checked against deleteUser/, and routeUser runs after that
            // answer arrives.
            if (auth.getCurrentUser() == null) {
                routeUser();
            } else {
                // An account listed under deleteUser/ is signed out; any other goes on.
                deleteAccount(deleted -> {
                    if (deleted) {
                        signOutAll();
                    }
                    routeUser();
                });
            }
        } catch (Exception e) {
            cancelCallbacks();
            new BaseDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(IconUtils.transFormat(this, "[error] 發生問題"))
                    .setMessage("請嘗試重新啟動\n或聯繫客服人員")
                    .setPositiveButton("重新啟動", (dialog, view) -> restartActivity())
                    .setNegativeButton("離開", (dialog, view) -> finish())
                    .show();
        }
    }

    /**
     * Returns true only when a user may continue, that is, signed in through Google or Facebook,
     * or with a verified e-mail; it then hides the buttons and starts the profile check. Every
     * false path shows the login buttons.
     */
    public final boolean routeUser() {
        FirebaseUser user = auth.getCurrentUser();

        // When isBeforeDeadline is true, an account linked to Facebook is signed out first,
        // matching initViews hiding the Facebook button in the same case.
        if (isBeforeDeadline() && hasProvider("facebook.com")) {
            signOutAll();
            loginButtonLayout.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.INVISIBLE);
            return false;
        }

        boolean isGoogleOrFacebook = hasProvider("google.com") || hasProvider("facebook.com");
        if (user == null || (!isGoogleOrFacebook && !user.isEmailVerified())) {
            // Unverified e-mail users stay signed in and get a dialog offering a new verification
            // mail; cancel signs out and routes again, which then shows the plain login screen.
            if (user != null && !user.isEmailVerified()) {
                if (auth.getCurrentUser() != null) {
                    String userEmail = auth.getCurrentUser().getEmail();
                    new BaseDialog.Builder(this)
                            .setCancelable(false)
                            .setTitle("驗證信箱")
                            .setMessage("您的信箱尚未驗證\n" + userEmail)
                            .setPositiveButton("驗證信箱", (dialog, view) -> {
                                refreshAccount(userEmail);
                                dialog.dismiss();
                            })
                            .setNegativeButton("取消", (dialog, view) -> {
                                signOutAll();
                                routeUser();
                                dialog.dismiss();
                            })
                            .show();
                }

                loginButtonLayout.setVisibility(View.VISIBLE);
                infoText.setVisibility(View.INVISIBLE);
                return false;
            } else {
                signOutAll();
                loginButtonLayout.setVisibility(View.VISIBLE);
                infoText.setVisibility(View.INVISIBLE);
                return false;
            }
        } else {
            loginButtonLayout.setVisibility(View.INVISIBLE);
            infoText.setVisibility(View.VISIBLE);
            checkCreateDate();
            return true;
        }
    }

    /**
     * Scans the provider list of the current user and returns false when no user is signed in.
     */
    public final boolean hasProvider(String providerId) {
        boolean hasMatch = false;
        FirebaseUser user = auth.getCurrentUser();

        if (user != null) {
            for (UserInfo info : user.getProviderData()) {
                if (info.getProviderId().equals(providerId)) {
                    hasMatch = true;
                    break;
                }
            }
        }

        return hasMatch;
    }

    // Reports whether deleteUser/<uid> holds any value.
    public final void deleteAccount(ResultListener<Boolean> callback) {
        // Precondition: a user must be signed in, since getUid is read without a null check;
        // initializeAndCheck calls this only in that case.
        showProgress();
        String uid = auth.getCurrentUser().getUid();
        FirebaseDatabase.getInstance().getReference("deleteUser/" + uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                callback.getResult(snapshot.getValue() != null);
                hideProgress();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A failed or cancelled read counts as not deleted, so the user continues
                // normally.
                callback.getResult(false);
                hideProgress();
            }
        });
    }

    /**
     * Returns true when the input is rejected, after showing a toast; callers go on only on false.
     */
    public final boolean validateEmail(String str) {
        if (str.trim().isEmpty()) {
            BaseToast.build(this, "請輸入正確資料").show();
            return true;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(str).matches()) {
            BaseToast.build(this, "請輸入正確的Email格式").show();
            return true;
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // A saved state means the activity was recreated, so it restarts cleanly instead of
        // resuming a half-finished flow.
        if (bundle != null) {
            restartActivity();
            return;
        }

        setContentView(R.layout.activity_login);

        IconUtils.initialize();

        // Replace each singleton with a fresh instance.
        UserProfile.get().initialize();
        Parameter.get().initialize();
        FCM_Settings.get().initialize();
        BGM.get().initialize();
        BlockData.get().initialize();

        infoText = findViewById(R.id.loginActivity_infoText);
        SharedPreferences preferences = getSharedPreferences("PRIVACY_POLICY", Context.MODE_PRIVATE);

        // Consent is asked only until it has been accepted once; a stored refusal asks again on
        // the next launch.
        if (preferences.getBoolean("AGREE", false)) {
            onPrivacyResult(true);
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            String url = Parameter.get().getApp().getPrivacyPolicy();
            String text = getString(R.string.privacyPolicy);
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
            int startIndex = text.indexOf("隱私權政策/使用條款");
            // 10 is the length of the phrase searched above, so the link and the blue colour cover
            // exactly that phrase.
            int endIndex = startIndex + 10;
            spanBuilder.setSpan(new URLSpan(url), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder acceptText = IconUtils.transFormat(this, "[tick]同意");
            SpannableStringBuilder rejectText = IconUtils.transFormat(this, "[cross]拒絕");

            BaseDialog dialog2 = new BaseDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("隱私權政策/使用條款")
                    .setMessage(spanBuilder)
                    .setPositiveButton(acceptText, (dialog, view) -> {
                        // commit writes synchronously, so the choice is stored before the flow
                        // continues.
                        editor.putBoolean("AGREE", true).commit();
                        dialog.dismiss();
                        onPrivacyResult(true);
                    })
                    .setNegativeButton(rejectText, (dialog, view) -> {
                        editor.putBoolean("AGREE", false).commit();
                        dialog.dismiss();
                        onPrivacyResult(false);
                    })
                    .setNeutralButton("隱私政策", (dialog, view) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                    .build();
            dialog2.getMessageText().setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.small)
            );
            dialog2.getContentLayout().setGravity(Gravity.CENTER);
            // Without the link movement method the URLSpan in the message would not respond to
            // taps.
            dialog2.getMessageText().setMovementMethod(LinkMovementMethod.getInstance());
            dialog2.show();
        }

        // What back does on this screen is not in the code; the callback takes back presses.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        });
    }

    // The privacy consent: agreed loads the app data and starts the version gate, refused finishes.
    public final void onPrivacyResult(boolean agree) {
        if (agree) {
            infoText.setText("下載程式資料...");
            pendingTimestamp = APP_VERSION;
            startTime = System.currentTimeMillis();
            // The parameters load asynchronously; checkVersion polls until they arrive.
            Parameter.get().connectAppData();
            // dismissRunnable runs 500 ms later on the main handler.
            mainHandler.postDelayed(dismissRunnable, 500L);
            return;
        }
        finish();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // When the screen is closing, pending polls are removed so they do not run on a finishing
        // activity.
        if (isFinishing()) {
            cancelCallbacks();
        }
    }

    /**
     * Returns true when rejected, like validateEmail: an empty or blank value, "12345" (under six
     * characters) or "abc 12" (six characters with a space) are all rejected.
     */
    public final boolean validatePassword(String str) {
        if (str.trim().isEmpty()) {
            BaseToast.build(this, "請輸入正確資料").show();
            return true;
        }
        if (str.length() < 6) {
            BaseToast.build(this, "密碼至少需要6位數").show();
            return true;
        }
        if (str.contains(" ")) {
            BaseToast.build(this, "密碼不能包含空白字元").show();
            return true;
        }
        return false;
    }

    public final void checkCreateDate() {
        // Without a user this step cannot continue, so the activity signs out and closes.
        if (auth.getCurrentUser() == null) {
            try {
                signOutAll();
                finish();
            } catch (Exception ignored) {
            }
            return;
        }

        String userId = auth.getCurrentUser().getUid();
        if (userId.equals("null") || userId.equals("")) {
            signOutAll();
            finish();
        } else {
            // The result code arrives through the callback and is handled by onCreateDate.
            UserProfile.get().connectUserProfile(userId, result -> onCreateDate(userId, result));
        }
    }

    // The result of /userProfile/createDate/<uid>: 0 = profile connected, -1 = no profile yet,
    // any other negative value is the account's own code.
    public final void onCreateDate(String userId, long result) {
        if (result == 0L) {
            showStartingMessage();
        } else if (result == -1L) {
            BaseDialog nameDialog = new BaseDialog.Builder(this)
                    .setCancelable(false)
                    .setEditText("輸入您的暱稱", 1)
                    .setPositiveButton("確定", (dialog, view) -> {
                        dialog.dismiss();
                        String userName = dialog.getEditText().getText().toString();
                        // The backend answers under event/createUserProfileEvent/; the profile is
                        // then read again.
                        UserProfile.get().createAccount(userId, userName, code -> checkCreateDate());
                    })
                    .show();
            nameDialog.getEditText().requestFocus();
        } else {
            // Other negative codes sign the account out and return to the login buttons.
            signOutAll();
            routeUser();
        }
    }

    /**
     * Stops both polls, the version check and the e-mail verification check.
     */
    public final void cancelCallbacks() {
        mainHandler.removeCallbacks(dismissRunnable);
        delayHandler.removeCallbacks(timeoutRunnable);
    }

    public final void hideProgress() {
        ProgressDialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void initViews() {
        loginButtonLayout = (LinearLayout) findViewById(R.id.loginActivity_loginBtnLayout);
        CardView googleLoginButton = findViewById(R.id.google_loginButton);
        googleLoginButton.setOnClickListener(view -> googleLogin());
        CardView emailLoginButton = findViewById(R.id.email_loginButton);
        emailLoginButton.setOnClickListener(view -> emailLogin());
        facebookLoginButton = findViewById(R.id.facebook_loginButton);

        // Uses the same isBeforeDeadline test as routeUser, so the button is hidden exactly when
        // routeUser signs Facebook accounts out.
        if (isBeforeDeadline()) {
            facebookLoginButton.setVisibility(View.GONE);
        } else {
            facebookLoginButton.setVisibility(View.VISIBLE);
            facebookLoginButton.setOnClickListener(view -> facebookLogin());
        }
    }

    public final void googleLogin() {
        // Every login starts from a clean state; routeUser returning true would mean a user still
        // counts as signed in, in which case the flow stops here.
        signOutAll();
        if (routeUser()) {
            return;
        }
        showProgress();
        // The client is built once with the web client ID, so the returned account carries an ID
        // token that Firebase can accept.
        if (googleSignInClient == null) {
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.WEB_CLIENT_ID))
                    .requestEmail()
                    .build();
            googleSignInClient = GoogleSignIn.getClient(this, options);
        }
        signInLauncher.launch(googleSignInClient.getSignInIntent());
    }

    // The Google sign-in result: an account with a name signs in to Firebase, anything else signs
    // out of everything.
    public final void onGoogleSignInResult(ActivityResult result) {
        hideProgress();
        // A cancelled or failed sign-in returns quietly; the progress dialog is already hidden.
        if (result.getResultCode() != RESULT_OK) {
            return;
        }
        try {
            // getResult throws ApiException when the sign-in failed, which leads to the same
            // sign-out as an account without a name.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(result.getData()).getResult(ApiException.class);
            if (account != null && account.getAccount() != null) {
                showProgress();
                auth.signInWithCredential(GoogleAuthProvider.getCredential(account.getIdToken(), null))
                        .addOnCompleteListener(this, this::onSignInComplete);
                return;
            }
            signOutAll();
        } catch (ApiException e) {
            signOutAll();
        }
    }

    // Success routes the user. Failure signs out all sessions instead.
    public final void onSignInComplete(Task<?> task) {
        // Shared by the Google and Facebook flows as the Firebase completion handler.
        hideProgress();
        if (task.isSuccessful()) {
            routeUser();
        } else {
            signOutAll();
        }
    }

    public final void emailLogin() {
        signOutAll();
        if (routeUser()) {
            return;
        }
        EditTextFit emailField = BaseDialog.buildEditText(this);
        EditTextFit passwordField = BaseDialog.buildEditText(this);
        emailField.setSingleLine();
        emailField.setHint("");
        passwordField.setSingleLine();
        passwordField.setHint("");
        // Pre-fills the saved e-mail and password, falling back to empty values on failure.
        String[] credentials;
        try {
            SharedPreferences prefs = getSharedPreferences("EMAIL_PASSWORD", Context.MODE_PRIVATE);
            credentials = new String[]{prefs.getString("email", ""), prefs.getString("password", "")};
        } catch (Exception e) {
            credentials = new String[]{"", ""};
        }
        // The saved values are filled in only when both are present.
        if (!credentials[0].equals("") && !credentials[1].equals("")) {
            emailField.setText(credentials[0]);
            passwordField.setText(credentials[1]);
        }
        passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        BaseDialog dialog2 = new BaseDialog.Builder(this).build();
        dialog2.setTitle("");
        // Sign in with the typed account.
        dialog2.setPositiveButton("", (dialog, view) -> emailAction(dialog, emailField, passwordField,
                auth::signInWithEmailAndPassword, email -> routeUser()));
        // Create the account, then send its verification mail.
        dialog2.setNegativeButton("", (dialog, view) -> emailAction(dialog, emailField, passwordField,
                auth::createUserWithEmailAndPassword, this::refreshAccount));
        // Forgotten password: asks for the e-mail to send the reset mail to.
        dialog2.setNeutralButton("", (dialog, view) -> {
            BaseDialog resetDialog = new BaseDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("")
                    .setMessage("將發送密碼重設信件\n請輸入您的Email")
                    .setEditText("", 1)
                    .setPositiveButton("", (d, v) -> {
                        String email = d.getEditText().getText().toString().trim();
                        if (!validateEmail(email)) {
                            auth.sendPasswordResetEmail(email).addOnCompleteListener(task -> onEmailSent(task, email, false));
                            d.dismiss();
                        }
                    })
                    .setNegativeButton("")
                    .show();
            resetDialog.getEditText().requestFocus();
        });
        dialog2.addView(emailField);
        dialog2.addView(passwordField);
        dialog2.show();
        emailField.requestFocus();
    }

    public final void facebookLogin() {
        signOutAll();
        if (routeUser()) {
            return;
        }
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An expired token stops the flow before any login is attempted.
        if (accessToken != null && new Date().after(accessToken.getExpires())) {
            return;
        }
        showProgress();
        // A new callback manager is made for each attempt, and the callback below is registered on
        // it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                auth.signInWithCredential(FacebookAuthProvider.getCredential(loginResult.getAccessToken().getToken()))
                        .addOnCompleteListener(LoginActivity.this, LoginActivity.this::onSignInComplete);
            }

            @Override
            public void onCancel() {
                hideProgress();
            }

            @Override
            public void onError(FacebookException error) {
                hideProgress();
            }
        });
        // Only e-mail and public profile permissions are requested; the token goes to Firebase in
        // onSuccess.
        LoginManager.getInstance().logInWithReadPermissions(this, callbackManager, Arrays.asList("email", "public_profile"));
    }

    // The email-verification poll, every 1000 ms while an unverified user waits.
    public final void checkEmailVerified() {
        // With no user, the poll is still posted again below.
        FirebaseUser firebaseUser = auth.getCurrentUser();
        if (firebaseUser != null) {
            if (firebaseUser.isEmailVerified()) {
                delayHandler.removeCallbacks(timeoutRunnable);
                routeUser();
                // Not posted again: a verified user is routed once.
                return;
            } else {
                // reload fetches the current verified state from the server; if it is verified,
                // the listener removes the poll already posted below and routes the user.
                firebaseUser.reload().addOnCompleteListener(task -> {
                    FirebaseUser reloadedUser = auth.getCurrentUser();
                    if (reloadedUser != null && reloadedUser.isEmailVerified()) {
                        delayHandler.removeCallbacks(timeoutRunnable);
                        routeUser();
                    }
                });
            }
        }
        loginInProgress = false;
        loginInProgress = true;
        // Repeats every 1000 ms until a verified user is found or signOutAll or cancelCallbacks
        // removes it.
        delayHandler.postDelayed(timeoutRunnable, 1000);
    }

    public final void restartActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(65536);
        // The old instance finishes and a new one starts, so the whole flow runs again from
        // onCreate.
        finish();
        startActivity(intent);
    }

    /**
     * The email dialog's two actions: checks and keeps the typed account, then signs in or creates
     * it with the given call, and runs onSuccess with the email when that succeeds.
     */
    private void emailAction(BaseDialog dialog, EditTextFit emailField, EditTextFit passwordField,
                             BiFunction<String, String, Task<AuthResult>> call, Consumer<String> onSuccess) {
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString();
        // Short-circuits, so only the first failing field shows its toast.
        if (validateEmail(email) || validatePassword(password)) {
            return;
        }
        // The pair is saved before the auth call, so it is pre-filled next time whether or not the
        // call succeeds.
        saveCredentials(email, password);
        dialog.dismiss();
        showProgress();
        // The listener is tied to this activity, so it is dropped if the activity stops before the
        // task completes.
        call.apply(email, password).addOnCompleteListener(this, task -> {
            hideProgress();
            if (task.isSuccessful()) {
                onSuccess.accept(email);
            } else {
                showAuthError(task.getException());
            }
        });
    }

    public final void saveCredentials(String email, String password) {
        try {
            SharedPreferences prefs = getSharedPreferences("EMAIL_PASSWORD", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Each value is committed on its own, and any failure is swallowed, so a failed save
            // never blocks login.
            editor.putString("email", email).commit();
            editor.putString("password", password).commit();
        } catch (Exception ignored) {
        }
    }
}
