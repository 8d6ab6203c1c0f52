/*
 * Hosts the app's main screen after login: it checks a login flag, then sets up the fragment
 * factory, the ads, the data singletons, the slide-out menu button and Play Billing, and finally
 * shows the prediction ranking fragment. Menu picks arrive as title strings in
 * handleMenuSelection, which swaps or adds fragments, starts other activities or opens dialogs
 * through the shared FragmentFactory singleton. That factory must therefore receive the fragment
 * manager before any of those calls run. Two delayed tasks kept in fields, plus a third one not
 * kept in a field, run later on the main looper. Finishing the activity makes onPause release
 * resources and kill the process, while onStop pauses the music unless the app is still in the
 * foreground. BillingConsumer consumes leftover in-app purchases and records each one in Firebase.
 */
package com.pelralin.dailycash539.activitys;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.method.PasswordTransformationMethod;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.MainMenu;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.ads.Banner_Ads;
import com.pelralin.dailycash539.ads.Interstitial_Ads;
import com.pelralin.dailycash539.ads.RewardInterstitial_Ads;
import com.pelralin.dailycash539.ads.RewardedVideo_Ads;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.dialogs.ProgressDialog;
import com.pelralin.dailycash539.eventHandlers.AccountMigration;
import com.pelralin.dailycash539.eventHandlers.UserPredictNumber;
import com.pelralin.dailycash539.fitClass.EditTextFit;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.fitClass.SlideImageButton;
import com.pelralin.dailycash539.fragments.AnalysisFragment;
import com.pelralin.dailycash539.fragments.BattleFragment;
import com.pelralin.dailycash539.fragments.ExtremeCarFragment;
import com.pelralin.dailycash539.fragments.ForumFragment;
import com.pelralin.dailycash539.fragments.GiftBoxFragment;
import com.pelralin.dailycash539.fragments.HistoryDataFragment;
import com.pelralin.dailycash539.fragments.MissionFragment;
import com.pelralin.dailycash539.fragments.NumberBoardFragment;
import com.pelralin.dailycash539.fragments.PaperFragment;
import com.pelralin.dailycash539.fragments.PredictFragment;
import com.pelralin.dailycash539.fragments.PurchaseFragment;
import com.pelralin.dailycash539.fragments.RaisePastureFragment;
import com.pelralin.dailycash539.fragments.SettingsFragment;
import com.pelralin.dailycash539.fragments.ThreeStarPoolFragment;
import com.pelralin.dailycash539.fragments.TowToolFragment;
import com.pelralin.dailycash539.fragments.UserProfileFragment;
import com.pelralin.dailycash539.singletonClass.BGM;
import com.pelralin.dailycash539.singletonClass.BlockData;
import com.pelralin.dailycash539.singletonClass.DailyCash539_Data;
import com.pelralin.dailycash539.singletonClass.FCM_Settings;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/* main畫面 */
public class MainActivity extends AppCompatActivity {
	public static final int ZERO_CODE = 0;

	/**
	 * Set true in onPause and false in onResume; pausedAt keeps the time of the last pause and
	 * starts at construction time, so it is never unset.
	 */
	public boolean paused;
	public long pausedAt;
	public MainMenu overlayManager;

	public BaseDialog exitDialog;

	/**
	 * Both handlers post to the main looper and are final, so they are built in the constructor;
	 * each is paired with the task it posts, which lets releaseResources cancel exactly those two.
	 */
	public final Handler primaryHandler;
	public final MainActivityTask primaryTask;
	public final Handler secondaryHandler;
	public final MainActivityTask secondaryTask;

	/**
	 * Looked up in onCreate before the MobileAds call, because initAdComponents reads its child
	 * count and would fail on a null container.
	 */
	public FrameLayout bannerContainer;
	public Banner_Ads bannerAd;

	public MainActivity() {
		super();

		this.paused = false;
		this.pausedAt = System.currentTimeMillis();

		this.primaryHandler = new Handler(Looper.getMainLooper());
		// The byte argument is a task code: 0 for the primary task, 1 for the secondary, and 2 for
		// the one posted once in onCreate.
		this.primaryTask = new MainActivityTask(this, (byte) 0);

		this.secondaryHandler = new Handler(Looper.getMainLooper());
		this.secondaryTask = new MainActivityTask(this, (byte) 1);
	}

	// 回收佔用資源
	public final void releaseResources() {
		// Runs from onPause only while the activity is finishing. An exception in any step outside
		// the inner banner block skips the remaining steps and kills the process at once, which
		// onPause would do right after anyway.
		try {
			// 刪除fragments (個別移除失敗時略過)
			FragmentFactory.get().clearAllFragment();

			// Cancels the two delayed tasks if they have not run yet, so neither fires while the
			// activity is being torn down.
			primaryHandler.removeCallbacks(primaryTask); // 延遲加載
			secondaryHandler.removeCallbacks(secondaryTask);

			overlayManager.disconnect(); // 懸浮按鈕浮窗

			// 橫幅廣告
			// Unregistering from both singletons comes before destroying the AdView. A failure
			// anywhere in this block is swallowed, so ThreadManager.shutdown still runs.
			try {
				bannerAd.destroy();
			} catch (Exception ignore) {
				// 略過
			}

			ThreadManager.shutdown();
		} catch (Exception ignore) {
			//noinspection ExitStatement
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * Each full-screen ad singleton is initialised and loaded only when it reports that it is not
	 * yet initialised, and a banner is added only to an empty container. A second call therefore
	 * loads nothing twice and adds no second banner, whether it comes from the MobileAds callback
	 * or from the fallback in onCreate.
	 */
	public final void initAdComponents() {
		// Init Rewarded Ads
		if (!RewardedVideo_Ads.get().isInitAd()) {
			RewardedVideo_Ads.get().initRewardedAd(this).loadAd();
		}

		// Init Rewarded Interstitial (激勵插頁式廣告)
		if (!RewardInterstitial_Ads.get().isInitAd()) {
			RewardInterstitial_Ads.get().initRewardInterstitialAd(this).loadAd();
		}

		// Init Interstitial (插頁式廣告)
		if (!Interstitial_Ads.get().isInitAd()) {
			Interstitial_Ads.get().initInterstitialAd(this).loadAd();
		}

		// 加入bannerAd
		if (bannerContainer.getChildCount() <= 0) {
			// The banner is kept in a field so releaseResources can destroy it later.
			this.bannerAd = new Banner_Ads(this);
			bannerContainer.addView(bannerAd.getView());
		}
	}

	// 選單路由
	public final void handleMenuSelection(String title) {
		// Titles must match the menu labels exactly, including the spaces around the first two and
		// the bracketed icon tags; an unmatched title does nothing. Most screens go through
		// replace, while settings, gift, follow, mission and the product list use add.
		switch (title) {
			case " 拖牌器 ": {
				FragmentFactory factory = FragmentFactory.get();
				Fragment fragment = new TowToolFragment();
				fragment.setArguments(new Bundle());
				factory.replace(fragment, TowToolFragment.class.getSimpleName());
				break;
			}
			case " 討論區 ": {
				FragmentFactory factory = FragmentFactory.get();
				Fragment fragment = new ForumFragment();
				fragment.setArguments(new Bundle());
				factory.replace(fragment, ForumFragment.class.getSimpleName());
				break;
			}
			// The purchase screen is built through newInstance rather than with an empty argument
			// Bundle like most other cases.
			case "儲值購買":
				FragmentFactory.get().add(PurchaseFragment.newInstance(), PurchaseFragment.class.getSimpleName());
				break;
			case "極限專車": {
				FragmentFactory factory = FragmentFactory.get();
				Bundle args = new Bundle();
				Fragment fragment = new ExtremeCarFragment();
				fragment.setArguments(args);
				factory.replace(fragment, ExtremeCarFragment.class.getSimpleName());
				break;
			}
			case "PK場": {
				FragmentFactory factory = FragmentFactory.get();
				Bundle args = new Bundle();
				Fragment fragment = new BattleFragment();
				fragment.setArguments(args);
				factory.replace(fragment, BattleFragment.class.getSimpleName());
				break;
			}
			case "三星池": {
				FragmentFactory factory = FragmentFactory.get();
				Fragment fragment = new ThreeStarPoolFragment();
				fragment.setArguments(new Bundle());
				factory.replace(fragment, ThreeStarPoolFragment.class.getSimpleName());
				break;
			}
			case "版路工具": {
				FragmentFactory factory = FragmentFactory.get();
				Fragment fragment = new NumberBoardFragment();
				fragment.setArguments(new Bundle());
				factory.replace(fragment, NumberBoardFragment.class.getSimpleName());
				break;
			}
			// This is the only case that opens a separate activity instead of a fragment; the main
			// screen stays underneath.
			case "開獎直播": {
				Intent intent = new Intent(MainActivity.this, LiveActivity.class);
				startActivity(intent);
				break;
			}
			case "精選碼報": {
				FragmentFactory factory = FragmentFactory.get();
				Fragment fragment = new PaperFragment();
				fragment.setArguments(new Bundle());
				factory.replace(fragment, PaperFragment.class.getSimpleName());
				break;
			}
			case "養牌牧場": {
				FragmentFactory factory = FragmentFactory.get();
				Fragment fragment = new RaisePastureFragment();
				fragment.setArguments(new Bundle());
				factory.replace(fragment, RaisePastureFragment.class.getSimpleName());
				break;
			}
			// Both labels open the same profile screen.
			case "[user]個人":
			case "會員資料": {
				FragmentFactory factory = FragmentFactory.get();
				Fragment fragment = new UserProfileFragment();
				fragment.setArguments(new Bundle());
				factory.replace(fragment, UserProfileFragment.class.getSimpleName());
				break;
			}
			case "預測排行": {
				FragmentFactory factory = FragmentFactory.get();
				Fragment fragment = new PredictFragment();
				fragment.setArguments(new Bundle());
				factory.replace(fragment, PredictFragment.class.getSimpleName());
				break;
			}
			case "號碼分析": {
				FragmentFactory factory = FragmentFactory.get();
				Fragment fragment = new AnalysisFragment();
				fragment.setArguments(new Bundle());
				factory.replace(fragment, AnalysisFragment.class.getSimpleName());
				break;
			}
			case "歷史號碼": {
				FragmentFactory factory = FragmentFactory.get();
				Fragment fragment = new HistoryDataFragment();
				fragment.setArguments(new Bundle());
				factory.replace(fragment, HistoryDataFragment.class.getSimpleName());
				break;
			}
			case "[gear]設定": {
				FragmentFactory factory = FragmentFactory.get();
				Fragment fragment = new SettingsFragment();
				fragment.setArguments(new Bundle());
				factory.add(fragment, SettingsFragment.class.getSimpleName());
				break;
			}
			case "[exit]離開":
				// The exit dialog is built on the first exit request only and reused after that;
				// it is not cancelable, so only its buttons close it.
				if (exitDialog == null) {
					StringBuilder textBuilder = new StringBuilder();
					textBuilder.append("如果您喜歡我們的程式");
					textBuilder.append("\n");
					textBuilder.append("請到商店給我們五星的評價");
					textBuilder.append("\n");

					// Appends five star tags after the two lines of text; IconUtils.trans receives
					// the whole message, tags included.
					for (int i = 0; i < 5; i++) {
						textBuilder.append("[star]");
					}

					String fullMessage = "確定離開程式嗎？" + "\n\n" + textBuilder;

					exitDialog = new BaseDialog.Builder(this)
							.setCancelable(false)
							.setTitle(IconUtils.transFormat(this, "[exit] 離開"))
							.setMessage(IconUtils.trans(this, fullMessage))
							.setNegativeButton("取消")
							.setPositiveButton(IconUtils.transFormat(this, "[exit]離開"), (dialog, view) -> {
								// Finishing here makes onPause see isFinishing, release resources
								// and end the process.
								dialog.dismiss();
								finish();
							})
							.setNeutralButton(IconUtils.transFormat(this, "[google_play]評價"), (dialog, view) ->
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.googlePlay_dailycash539)))))
							.build();
				}

				// 尚未預測號碼時先提示
				if (!UserProfile.get().getPredict().isNextPredict()) {
					// When no prediction has been made for the next draw, this prompt appears in
					// place of the exit dialog. Its exit button finishes the app, and its predict
					// button starts UserPredictNumber and keeps the app open. The return skips
					// exitDialog.show even though the dialog was just built.
					new BaseDialog.Builder(this)
							.setCancelable(false)
							.setTitle(IconUtils.transFormat(this, "[trophy] 尚未預測號碼"))
							.setMessage("報個號碼再離開吧？")
							.setNegativeButton(IconUtils.transFormat(this, "[exit]離開"), (dialog, view) -> {
								dialog.dismiss();
								finish();
							})
							.setPositiveButton(IconUtils.transFormat(this, "[dice]預測下期"), (dialog, view) -> {
								new UserPredictNumber(this);
								dialog.dismiss();
							})
							.show();
					return;
				}

				exitDialog.show();
				break;
			case "[speaker_prohibition]音樂":
			case "[speaker]音樂": {
				// Both titles reach this case, since the menu shows one speaker icon or the other
				// depending on the current state.
				BGM bgmPlayer = BGM.get();

				// 取反
				// With no stored value the default is false, so the first toggle turns music on.
				bgmPlayer.setPlayOn(!bgmPlayer.isPlayOn());

				if (bgmPlayer.isPlayOn()) {
					bgmPlayer.start();
				} else {
					bgmPlayer.pause();
				}

				// Lets the menu redraw its music entry.
				overlayManager.notifyOtherMenu();
				break;
			}
			case "[gift]福利":
				// Opens a separate activity through its static launcher.
				GetCoinActivity.launch(MainActivity.this, 1);
				break;
			case "[gift_box]禮物": {
				FragmentFactory factory = FragmentFactory.get();
				Fragment fragment = new GiftBoxFragment();
				fragment.setArguments(new Bundle());
				factory.add(fragment, GiftBoxFragment.class.getSimpleName());
				break;
			}
			case "[follow_list]追蹤":
				openFollowList();
				break;
			case "[flag]任務": {
				FragmentFactory factory = FragmentFactory.get();
				Fragment fragment = new MissionFragment();
				fragment.setArguments(new Bundle());
				factory.add(fragment, MissionFragment.class.getSimpleName());
				break;
			}
			case "繼承帳戶": {
				// A fresh migration handler is created on each selection; the lambda below
				// captures it, so the form submits through this same instance.
				AccountMigration fbAccountMigration = new AccountMigration(this);

				// A positive inheritFB value means an account was already inherited, so only a
				// toast appears and no form is built.
				if (UserProfile.get().getInheritFB() > 0L) {
					String text = "您已經繼承過帳號";
					BaseToast.build(MainActivity.this, text).show();
					return; // 不繼續執行
				}

				// 對話框已存在，不重複顯示
				if (fbAccountMigration.dialog != null) {
					break;
				}

				// 創建輸入欄位 並設置欄位顯示屬性
				EditTextFit idValue = BaseDialog.buildEditText(this);
				// Both inputs are single-line, and the password field is masked by
				// PasswordTransformationMethod.
				EditTextFit pwValue = BaseDialog.buildEditText(this);
				idValue.setSingleLine();
				idValue.setHint("帳號");
				pwValue.setSingleLine();
				pwValue.setHint("密碼");
				pwValue.setTransformationMethod(PasswordTransformationMethod.getInstance());

				// 顯示填寫表單
				BaseDialog dialog = new BaseDialog.Builder(MainActivity.this)
						.setCancelable(false)
						.setTitle(IconUtils.transFormat(MainActivity.this, "[fb_migrate] 繼承帳戶"))
						.setMessage("請輸入帳號密碼")
						.setNegativeButton("取消")
						.setPositiveButton("繼承", (form, view) -> fbAccountMigration.inherit(
								idValue.getText().toString(), pwValue.getText().toString()))
						.build();
				// The dialog is stored on the migration object before the fields are added and it
				// is shown, so the dialog check above sees it.
				fbAccountMigration.dialog = dialog;
				dialog.addView(idValue);
				fbAccountMigration.dialog.addView(pwValue);
				fbAccountMigration.dialog.show();
				idValue.requestFocus();
				break;
			}
			default:
				break;
		}
	}

	// 追蹤名單: the followed users' predictions, or a toast when nobody is followed.
	public final void openFollowList() {
		// Without a user id, nothing is read and no progress dialog appears.
		String uid = UserProfile.get().getUid();
		if (uid == null || uid.equals("")) {
			return;
		}
		ProgressDialog progressDialog = new ProgressDialog.Builder(this).setCancelable(false).show();
		// Reads the user's follow node once; each child key is taken as a followed entry.
		FirebaseDatabase.getInstance().getReference("userProfile/follow/" + uid).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				List<String> keys = new ArrayList<>();
				for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
					keys.add(dataSnapshot.getKey());
				}
				if (keys.size() > 0) {
					// The "Follow_" tag keeps this list apart from the main ranking fragment,
					// which uses the plain class name as its tag.
					FragmentFactory.get().add(PredictFragment.newInstance(keys), "Follow_" + PredictFragment.class.getSimpleName());
				} else {
					BaseToast.build(MainActivity.this, "沒有追蹤的對象").show();
				}
				progressDialog.dismiss();
			}

			@Override
			public void onCancelled(DatabaseError error) {
				// On a cancelled read, only the progress dialog closes; no toast and no fragment.
				progressDialog.dismiss();
			}
		});
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Check if the user is logged in
		if (savedInstanceState != null || !getIntent().getBooleanExtra("LOGIN_FINISH", false)) {
			// A recreation with saved state, or any start without LOGIN_FINISH set to true, goes
			// back to LoginActivity. The finish and return skip all the setup below, so no task,
			// ad or billing work starts.
			Intent loginIntent = new Intent(this, LoginActivity.class);
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(loginIntent);
			finish();
			return;
		}

		setContentView(R.layout.activity_main);

		// 延遲加載(背景載入較慢動作)
		primaryHandler.postDelayed(primaryTask, 5000L);
		// The primary task runs 5 s after creation and the secondary 960000 ms later, which is 16
		// minutes.
		secondaryHandler.postDelayed(secondaryTask, 960000L);

		// Fragment 管理物件 (重建單例)
		FragmentFactory.get().initialize().setFragmentManager(getSupportFragmentManager());

		// 初始化
		this.bannerContainer = findViewById(R.id.mainActivity_bannerAdsLayout);

		// 重建廣告單例
		RewardedVideo_Ads.get().initialize();
		RewardInterstitial_Ads.get().initialize();
		Interstitial_Ads.get().initialize();

		// Request Ads Permissions
		try {
			// The ad singletons were reset just above, so isInitAd starts from their reset state.
			// The init callback hands off to the UI thread, and if initialize throws, the
			// components are set up immediately without waiting.
			MobileAds.initialize(this, status -> runOnUiThread(this::initAdComponents));
		} catch (Exception ignore) {
			initAdComponents();
		}

		// The task with code 2 runs 10 s after creation on its own Handler.
		new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, (byte) 2), 10000L);

		// 號碼資料初始化
		DailyCash539_Data.get().parserData();

		// init fcmManager and topics (the user's own id, then each setting, subscribed by default)
		FCM_Settings.get().setTopic(this);

		// 載入音樂
		BGM.get().init(MainActivity.this);

		// 監聽回覆訊息
		UserProfile.get().connectResponseMessage(this);

		// 監聽封鎖名單
		BlockData.get().connectData(UserProfile.get().getUid());

		// Each menu item selection passes its title string to handleMenuSelection.
		overlayManager = new MainMenu(this, (holder, itemTitle) -> handleMenuSelection(itemTitle));

		/* 標題區域大型按鈕 */
		SlideImageButton biaButton = new SlideImageButton(this);
		// The three ratios are handed to the button's own slide logic, which reads them on layout
		// changes.
		final float ANIMATION_RATIO = 0.1f; // 動畫比例
		final float SHOWN_RATIO = 0.9f; // 顯示比例
		final float HALF_RATIO = 0.5f; // 半藏比例
		biaButton.tranXHalfRatio = HALF_RATIO;
		biaButton.tranXAniRatio = ANIMATION_RATIO;
		biaButton.tranXRatio = SHOWN_RATIO;
		// The button is registered as its own layout listener, so it can reposition itself after
		// every layout pass.
		biaButton.addOnLayoutChangeListener(biaButton);
		biaButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		biaButton.setImageResource(R.mipmap.ic_dailycash539);
		biaButton.setScaleType(ImageView.ScaleType.CENTER);
		biaButton.setOnClickListener(view -> {
			// Fast repeated taps are ignored, so the menu opens once.
			if (!NoFastClickUtils.isFastClick()) {
				overlayManager.show();
			}
		});
		FrameLayout buttonLayout = findViewById(R.id.mainActivity_buttonLayout);
		buttonLayout.addView(biaButton);

		/* 初始化 */
		BillingConsumer inAppBillingActivity = new BillingConsumer();
		// The counter starts at 0 and is set to the number of queried purchases once billing setup
		// succeeds.
		inAppBillingActivity.lastAttempt = 0L;
		inAppBillingActivity.activity = this;
		try {
			// Pending purchases are enabled for one-time products; the billing builder below
			// requires this parameter.
			PendingPurchasesParams pendingParams = PendingPurchasesParams.newBuilder()
					.enableOneTimeProducts()
					.build();

			// Google Play 計費庫客戶端
			BillingClient billingClient = BillingClient.newBuilder(this)
					.setListener(inAppBillingActivity)
					.enablePendingPurchases(pendingParams) // 一次性產品和訂閱必須調用此方法作為建構式呼叫的一部分
					.build();
			inAppBillingActivity.billingClient = billingClient;

			// 初始化
			billingClient.startConnection(inAppBillingActivity);
		} catch (Exception e) {
			// A billing setup failure is only logged; the rest of onCreate goes on.
			android.util.Log.d("error", "InAppBillingActivity.ConsumeAsync.initBillingClient() : " + e.getMessage());
		}

		// 預測排行
		FragmentFactory factory = FragmentFactory.get();
		// The prediction ranking is the first screen shown, placed with replace like most menu
		// screens.
		Fragment fragment = new PredictFragment();
		fragment.setArguments(new Bundle());
		factory.replace(fragment, PredictFragment.class.getSimpleName());

		// Back pops the fragment back stack, or shows the menu when it is empty; a fast repeat is
		// ignored.
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				if (NoFastClickUtils.isFastClick()) {
					return;
				}
				// The fragment count comes from the factory, but the pop goes straight to the
				// support fragment manager that the factory was given.
				if (FragmentFactory.get().getBackStackEntryCount() > 0) {
					getSupportFragmentManager().popBackStack();
				} else {
					overlayManager.show();
				}
			}
		});
	}

	@Override
	public final void onPause() {
		super.onPause();

		// The pause time and flag are recorded before the finishing check.
		this.pausedAt = System.currentTimeMillis();
		this.paused = true;

		// Only a real finish, such as from the exit dialog, tears down and kills the process; a
		// plain pause only records the time.
		if (isFinishing()) {
			releaseResources();

			//noinspection ExitStatement
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Music restarts on every resume, paired with the pause in onStop.
		paused = false;

		// 重新開始播放
		BGM.get().start();
	}

	@Override
	public final void onStop() {
		super.onStop();

		// 暫停播放中的音樂
		try {
			// Process importance and screen state decide whether the stop comes from leaving the
			// app or from something inside it.
			ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();

			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			boolean interactive = pm.isInteractive();

			// Music keeps playing only when the screen is interactive and a running process with
			// this package name has foreground importance. A null or empty list, a screen that is
			// off, or any exception all fall through to the pause.
			if (processes != null && !processes.isEmpty() && interactive) {
				for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
					// 如果是在前景 則不暫停播放
					if (processInfo.processName.equals(getPackageName())
							&& processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						return;
					}
				}
			}
		} catch (Exception e) {
			// 無法判斷時直接暫停
		}

		BGM.get().pause();
	}

	/**
	 * Consumes purchases left unconsumed by an earlier run (pending counts the open consumes) and
	 * records each one under purchase/purchaseRecoveryEvent, keyed by the token before its first
	 * dot. The connection ends when none is left.
	 */
	public static final class BillingConsumer implements PurchasesUpdatedListener, BillingClientStateListener {
		/**
		 * lastAttempt counts the consume calls still waiting for a callback; activity supplies the
		 * package name, and billingClient is the connection this object closes.
		 */
		public long lastAttempt;
		public MainActivity activity;
		public BillingClient billingClient;

		@Override
		public void onBillingSetupFinished(BillingResult billingResult) {
			// Only a successful setup goes on to query the in-app purchases still owned.
			if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
				return;
			}
			QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
			billingClient.queryPurchasesAsync(params, (result, purchases) -> {
				if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
					return;
				}
				// An empty purchase list closes the connection at once, since no consume callback
				// would ever close it.
				lastAttempt = purchases.size();
				if (lastAttempt <= 0) {
					billingClient.endConnection();
					return;
				}
				for (Purchase purchase : purchases) {
					ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
					// Each callback captures its own Purchase, so onConsumed records the token and
					// product that belong to it.
					billingClient.consumeAsync(consumeParams, (consumeResult, token) -> onConsumed(consumeResult, purchase));
				}
			});
		}

		public void onConsumed(BillingResult billingResult, Purchase purchase) {
			// Only response code OK records the purchase. The pending count drops for every
			// response.
			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				// Splits on a literal dot; a token "abc.def" gives the key "abc", and a token
				// without a dot uses the whole token as the key.
				String tokenPrefix = purchase.getPurchaseToken().split("\\.")[0];
				HashMap<String, Object> hashMap = new HashMap<>();
				// The slash-joined keys let one updateChildren call write several fields under the
				// same token child.
				hashMap.put(tokenPrefix + "/purchaseToken", purchase.getPurchaseToken());
				hashMap.put(tokenPrefix + "/purchaseTime", purchase.getPurchaseTime());
				// Only the first product of the purchase is recorded.
				hashMap.put(tokenPrefix + "/sku", purchase.getProducts().get(0));
				hashMap.put(tokenPrefix + "/signature", purchase.getSignature());
				hashMap.put(tokenPrefix + "/packageName", activity.getPackageName());
				hashMap.put(tokenPrefix + "/uid", UserProfile.get().getUid());
				hashMap.put(tokenPrefix + "/version", LoginActivity.APP_VERSION);
				FirebaseDatabase.getInstance().getReference("purchase/purchaseRecoveryEvent").updateChildren(hashMap);
			}
			// With 3 purchases, the counter runs 3, 2, 1, 0, and the third callback ends the
			// connection, whatever each result was.
			lastAttempt = lastAttempt - 1;
			if (lastAttempt <= 0) {
				billingClient.endConnection();
			}
		}

		@Override
		public void onBillingServiceDisconnected() {
		}

		/**
		 * Left empty: this consumer acts only on the purchases returned by the query at setup.
		 */
		@Override
		public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		}
	}
}
