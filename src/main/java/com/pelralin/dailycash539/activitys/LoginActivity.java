package com.pelralin.dailycash539.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.facebook.appevents.g;
import com.facebook.appevents.j;
import com.facebook.b;
import com.facebook.internal.i;
import com.facebook.login.x;
import com.facebook.n;
import com.google.firebase.auth.FirebaseAuth;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.lang.reflect.Constructor;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import unnamed.AppConfig;
import unnamed.ActionDispatcher;
import unnamed.TaggedPayload;
import unnamed.BaseActivity;
import unnamed.DialogBuilder;
import unnamed.UserProfile;
import unnamed.WebpDecoder;
import unnamed.Dialog2;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.CowItemObserver;
import unnamed.LoginActionTask;
import unnamed.LoginButtonListener;
import unnamed.LoginEmailCompleteListener;
import unnamed.LogSplitter;
import unnamed.ViewInsetsHelper;
import unnamed.BgmPlayer;
import unnamed.RemoteConfig;
import unnamed.CoinCounter;
import unnamed.RaiseDataListener;
import unnamed.ApiClient2;
import unnamed.TaggedDispatcher;
import unnamed.DataQuery;
import unnamed.CreateDateListener;
import unnamed.RetryListener;
import unnamed.AuthUser;
import unnamed.Log2;
import unnamed.Toaster;
import unnamed.AppUtils;
import unnamed.ProviderInfo;
import unnamed.DeleteCallback;
import unnamed.NetworkException;
import unnamed.FcmSettings;
import unnamed.SendVerificationException;
import unnamed.InvalidCredentialException;
import unnamed.UserNotFoundException;
import unnamed.TooManyRequestsException;
import unnamed.TokenContinuation;
import unnamed.EmailInUseException;
import unnamed.WrongPasswordException;
import unnamed.PendingTask;
import unnamed.AppInit;
import unnamed.BackPressCallback;
import unnamed.ActionListener;
import unnamed.DatabaseUtils;

public class LoginActivity extends BaseActivity {
    public static final int INITIAL_VALUE = 0;
    public final long startTime = System.currentTimeMillis();
    public PendingTask pendingTask;
    public long pendingTimestamp = -1;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final LoginActionTask dismissRunnable = new LoginActionTask(this, (byte) 1);
    public boolean loginInProgress = false;
    public final Handler delayHandler = new Handler();
    public final LoginActionTask timeoutRunnable = new LoginActionTask(this, (byte) 2);
    public FirebaseAuth auth;
    public final ResultLauncher signInLauncher = registerForActivityResult(
            new ResultContract((byte) 2),
            new RaiseDataListener(this, (byte) 16)
    );
    public CoinCounter progressDialog;
    public LinearLayout loginButtonLayout;
    public TextViewAutoFit infoText;
    public i callbackManager;
    public CardView facebookLoginButton;
    public Dialog2 dialog;

    // True once the current date is after 2024-06-20.
    public static boolean isBeforeDeadline() {
        int[] deadline = {2024, 6, 20};
        Calendar currentCal = Calendar.getInstance();
        int currentYear = currentCal.get(Calendar.YEAR);
        int currentMonth = currentCal.get(Calendar.MONTH) + 1;
        int currentDay = currentCal.get(Calendar.DAY_OF_MONTH);
        if (currentYear <= deadline[0]) {
            if (currentYear != deadline[0]) {
                return false;
            } else if (currentMonth <= deadline[1]) {
                return currentMonth == deadline[1] && currentDay > deadline[2];
            }
        }
        return true;
    }

    public final void refreshAccount(final String email) {
        AuthUser user = auth.c();
        if (user == null) {
            return;
        }

        FirebaseAuth.getInstance(AppUtils.getApp(user.app))
                .m(user, false)
                .continueWithTask(new TokenContinuation(user, (byte) 4))
                .addOnCompleteListener(new LoginEmailCompleteListener(this, email, (byte) 1));
    }

    public final void showAuthError(Exception e) {
        DialogBuilder builder = new DialogBuilder(this);
        builder.cancelable = true;
        Dialog2 dialog2 = new Dialog2(builder);

        if (e instanceof WrongPasswordException) {
            dialog2.setMessage("密碼不符合規定");
        } else if (e instanceof EmailInUseException) {
            dialog2.setMessage("郵件地址已經被使用");
        } else if (e instanceof InvalidCredentialException) {
            dialog2.setMessage("無效的郵件地址與密碼");
        } else if (e instanceof SendVerificationException) {
            dialog2.setMessage("發送驗證郵件錯誤");
        } else if (e instanceof NetworkException) {
            dialog2.setMessage("網路錯誤，請稍後再試");
        } else if (e instanceof TooManyRequestsException) {
            dialog2.setMessage("使用人數過多，請稍後再試");
        } else if (e instanceof UserNotFoundException) {
            dialog2.setMessage("帳戶不存在");
        } else {
            dialog2.setMessage("未知錯誤，請回報開發人員");
        }

        dialog2.show();
    }

    public final void showProgress() {
        CoinCounter progress = progressDialog;
        if (progress == null) {
            LogSplitter splitter = new LogSplitter(this, (byte) 3);
            splitter.message = "登入中...";
            progress = splitter.build();
            progressDialog = progress;
        }
        progress.show();
    }

    public final void signOutAll() {
        delayHandler.removeCallbacks(timeoutRunnable);

        if (auth.c() != null) {
            auth.f();
        }

        PendingTask task = this.pendingTask;
        if (task != null) {
            task.cancel();
        }

        Date date = b.D;
        if (g.i() != null) {
            x facebookLogin = x.a();
            com.facebook.i.f.e().c(null, true);
            j.m(null);
            n.f.f().a(null, true);
            SharedPreferences.Editor editor = facebookLogin.a.edit();
            editor.putBoolean("express_login_allowed", false);
            editor.apply();
        }
    }

    public final void showStartingMessage() {
        infoText.setText("正在開始...");
        new Handler(Looper.getMainLooper()).postDelayed(new LoginActionTask(this, (byte) 0), 2500L);
    }

    public final void initializeAndCheck() {
        RemoteConfig config = RemoteConfig.instance;
        config.getClass();

        config.adsRef = ApiClient2.getInstance().getRef("/parameter/ads/");
        config.adsRef.observe(config.adsListener);

        config.priceRef = ApiClient2.getInstance().getRef("/parameter/price/");
        config.priceRef.observe(config.priceListener);

        config.rewardRef = ApiClient2.getInstance().getRef("/parameter/reward/");
        config.rewardRef.observe(config.rewardListener);

        config.predictRef = ApiClient2.getInstance().getRef("/parameter/predict/");
        config.predictRef.observe(config.predictListener);

        config.forumRef = ApiClient2.getInstance().getRef("/parameter/forum/");
        config.forumRef.observe(config.forumListener);

        config.paperRef = ApiClient2.getInstance().getRef("/parameter/paper/");
        config.paperRef.observe(config.paperListener);

        config.battleRef = ApiClient2.getInstance().getRef("/parameter/battle/");
        config.battleRef.observe(config.battleListener);

        config.missionRef = ApiClient2.getInstance().getRef("/parameter/mission/");
        config.missionRef.observe(config.missionListener);

        config.threeStarPoolRef = ApiClient2.getInstance().getRef("/parameter/threeStarPool/");
        config.threeStarPoolRef.observe(config.threeStarPoolListener);

        config.extremeCarRef = ApiClient2.getInstance().getRef("/parameter/extremeCar/");
        config.extremeCarRef.observe(config.extremeCarListener);

        config.raisePastureRef = ApiClient2.getInstance().getRef("/parameter/raisePasture/");
        config.raisePastureRef.observe(config.raisePastureListener);

        config.phoneVerifyRef = ApiClient2.getInstance().getRef("/parameter/phoneVerify/");
        config.phoneVerifyRef.observe(config.phoneVerifyListener);

        try {
            initViews();
            auth = FirebaseAuth.getInstance();

            if (auth.c() == null) {
                routeUser();
            } else {
                deleteAccount(new CowItemObserver(this, (byte) 17));
            }
        } catch (Exception e) {
            cancelCallbacks();
            DialogBuilder builder = new DialogBuilder(this);
            builder.cancelable = false;
            builder.title = IconUtils.transFormat(this, "[error] 發生問題");
            builder.message = "請嘗試重新啟動\n或聯繫客服人員";

            RetryListener retry = new RetryListener(this, (byte) 0);
            builder.positiveButtonText = "重新啟動";
            builder.positiveButton = retry;

            ViewInsetsHelper close = new ViewInsetsHelper(this, (byte) 14);
            builder.negativeButtonText = "離開";
            builder.negativeButton = close;

            builder.create();
        }
    }

    public final boolean routeUser() {
        AuthUser user = auth.c();

        if (isBeforeDeadline() && hasProvider("facebook.com")) {
            signOutAll();
            loginButtonLayout.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.INVISIBLE);
            return false;
        }

        boolean isGoogleOrFacebook = hasProvider("google.com") || hasProvider("facebook.com");
        if (user == null || (!isGoogleOrFacebook && !user.userInfo.emailVerified)) {
            if (user != null && !user.userInfo.emailVerified) {
                if (auth.c() != null) {
                    String userEmail = auth.c().userInfo.email;
                    DialogBuilder builder = new DialogBuilder(this);
                    builder.canceledOnTouchOutside = false;
                    builder.title = "驗證信箱";
                    builder.message = DatabaseUtils.formatMessage("您的信箱尚未驗證\n", userEmail);

                    ActionListener verify = new ActionListener(this, userEmail, (byte) 1);
                    builder.positiveButtonText = "驗證信箱";
                    builder.positiveButton = verify;
                    TaggedDispatcher cancel = new TaggedDispatcher(this, (byte) 16);
                    builder.negativeButtonText = "取消";
                    builder.negativeButton = cancel;

                    builder.create();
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

    public final boolean hasProvider(String providerId) {
        boolean hasMatch = false;
        AuthUser user = auth.c();

        if (user != null) {
            Iterator<ProviderInfo> it = user.providers.iterator();
            while (it.hasNext()) {
                if (it.next().getProviderId().equals(providerId)) {
                    hasMatch = true;
                    break;
                }
            }
        }

        return hasMatch;
    }

    public final void deleteAccount(DeleteCallback callback) {
        showProgress();
        String uid = auth.c().userInfo.uid;
        DataQuery ref = ApiClient2.getInstance().getRef("deleteUser/" + uid);
        ref.addListener(new TaggedPayload((byte) 12, this, callback, false));
    }

    public final boolean validateEmail(String str) {
        if (str.trim().isEmpty()) {
            Toaster.make(this, "請輸入正確資料").show();
            return true;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(str).matches()) {
            Toaster.make(this, "請輸入正確的Email格式").show();
            return true;
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        AppInit.install(this);
        super.onCreate(bundle);

        if (bundle != null) {
            restartActivity();
            return;
        }

        setContentView(R.layout.activity_login);

        AppUtils.configure(this);
        IconUtils.initialize();

        // Replace each singleton with a fresh instance built through its private constructor.
        try {
            Constructor<UserProfile> declaredConstructor = UserProfile.class.getDeclaredConstructor();
            declaredConstructor.setAccessible(true);
            UserProfile.instance = declaredConstructor.newInstance();
        } catch (Exception e) {
            Log2.logException(e, new StringBuilder("UserProfile.deleteClass() : "), "error");
        }
        try {
            Constructor<RemoteConfig> declaredConstructor = RemoteConfig.class.getDeclaredConstructor();
            declaredConstructor.setAccessible(true);
            RemoteConfig.instance = declaredConstructor.newInstance();
        } catch (Exception e) {
            Log2.logException(e, new StringBuilder("Parameter.deleteClass() : "), "error");
        }
        try {
            Constructor<FcmSettings> declaredConstructor = FcmSettings.class.getDeclaredConstructor();
            declaredConstructor.setAccessible(true);
            FcmSettings.instance = declaredConstructor.newInstance();
        } catch (Exception e) {
            Log2.logException(e, new StringBuilder("FCM_Settings.deleteClass() : "), "error");
        }
        try {
            Constructor<BgmPlayer> declaredConstructor = BgmPlayer.class.getDeclaredConstructor();
            declaredConstructor.setAccessible(true);
            BgmPlayer.instance = declaredConstructor.newInstance();
        } catch (Exception e) {
            Log2.logException(e, new StringBuilder("BGM.deleteClass() : "), "error");
        }
        try {
            Constructor<AppConfig> declaredConstructor = AppConfig.class.getDeclaredConstructor();
            declaredConstructor.setAccessible(true);
            AppConfig.instance = declaredConstructor.newInstance();
        } catch (Exception e) {
            Log2.logException(e, new StringBuilder("BlockData.deleteClass() : "), "error");
        }

        infoText = findViewById(R.id.loginActivity_infoText);
        ActionDispatcher dispatcher = new ActionDispatcher(this, (byte) 12);
        SharedPreferences preferences = getSharedPreferences("PRIVACY_POLICY", Context.MODE_PRIVATE);

        if (preferences.getBoolean("AGREE", false)) {
            dispatcher.dispatch(Boolean.TRUE);
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            String url = RemoteConfig.instance.getPolicy().policyUrl;
            String text = getString(R.string.privacyPolicy);
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
            int startIndex = text.indexOf("隱私權政策/使用條款");
            int endIndex = startIndex + 10;
            spanBuilder.setSpan(new URLSpan(url), startIndex, endIndex, 33);
            spanBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex, 33);

            SpannableStringBuilder acceptText = IconUtils.transFormat(this, "[tick]同意");
            SpannableStringBuilder rejectText = IconUtils.transFormat(this, "[cross]拒絕");

            DialogBuilder privacyDialog = new DialogBuilder(this);
            privacyDialog.canceledOnTouchOutside = false;
            privacyDialog.title = "隱私權政策/使用條款";
            privacyDialog.message = spanBuilder;

            WebpDecoder acceptListener = new WebpDecoder((byte) 6, editor, dispatcher, false);
            privacyDialog.positiveButtonText = acceptText;
            privacyDialog.positiveButton = acceptListener;
            TaggedPayload rejectListener = new TaggedPayload(editor, dispatcher, (byte) 4);
            privacyDialog.negativeButtonText = rejectText;
            privacyDialog.negativeButton = rejectListener;
            ActionListener policyListener = new ActionListener(this, url, (byte) 0);
            privacyDialog.neutralButtonText = "隱私政策";
            privacyDialog.neutralButton = policyListener;

            Dialog2 dialog2 = new Dialog2(privacyDialog);
            dialog2.initViews();
            dialog2.messageView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.small)
            );
            dialog2.applyStyle();
            dialog2.contentView.setGravity(Gravity.CENTER);
            dialog2.initViews();
            dialog2.messageView.setMovementMethod(LinkMovementMethod.getInstance());
            dialog2.show();
        }

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(true));
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (isFinishing()) {
            cancelCallbacks();
        }
    }

    public final boolean validatePassword(String str) {
        if (str.trim().isEmpty()) {
            Toaster.make(this, "請輸入正確資料").show();
            return true;
        }
        if (str.length() < 6) {
            Toaster.make(this, "密碼至少需要6位數").show();
            return true;
        }
        if (str.contains(" ")) {
            Toaster.make(this, "密碼不能包含空白字元").show();
            return true;
        }
        return false;
    }

    public final void checkCreateDate() {
        if (auth.c() == null) {
            try {
                signOutAll();
                finish();
            } catch (Exception ignored) {
            }
            return;
        }

        String userId = auth.c().userInfo.uid;
        if (userId.equals("null") || userId.equals("")) {
            signOutAll();
            finish();
        } else {
            UserProfile profile = UserProfile.instance;
            WebpDecoder controller = new WebpDecoder(this, userId, (byte) 13);
            profile.getClass();
            DataQuery query = ApiClient2.getInstance().getRef("/userProfile/createDate/").child(userId);
            query.addListener(new CreateDateListener(profile, controller, userId, query, (byte) 9, false));
        }
    }

    public final void cancelCallbacks() {
        mainHandler.removeCallbacks(dismissRunnable);
        delayHandler.removeCallbacks(timeoutRunnable);
    }

    public final void hideProgress() {
        CoinCounter dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void initViews() {
        loginButtonLayout = (LinearLayout) findViewById(R.id.loginActivity_loginBtnLayout);
        CardView googleLoginButton = findViewById(R.id.google_loginButton);
        googleLoginButton.setOnClickListener(new LoginButtonListener(this, (byte) 0));
        CardView emailLoginButton = findViewById(R.id.email_loginButton);
        emailLoginButton.setOnClickListener(new LoginButtonListener(this, (byte) 1));
        facebookLoginButton = findViewById(R.id.facebook_loginButton);

        if (isBeforeDeadline()) {
            facebookLoginButton.setVisibility(View.GONE);
        } else {
            facebookLoginButton.setVisibility(View.VISIBLE);
            facebookLoginButton.setOnClickListener(new LoginButtonListener(this, (byte) 2));
        }
    }

    public final void restartActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(65536);
        finish();
        startActivity(intent);
    }

    public final void saveCredentials(String email, String password) {
        try {
            SharedPreferences prefs = getSharedPreferences("EMAIL_PASSWORD", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("email", email).commit();
            editor.putString("password", password).commit();
        } catch (Exception ignored) {
        }
    }
}
