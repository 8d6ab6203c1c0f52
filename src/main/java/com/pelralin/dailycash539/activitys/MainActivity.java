package com.pelralin.dailycash539.activitys;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.method.PasswordTransformationMethod;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.google.android.gms.ads.MobileAds;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;

import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.List;

import unnamed.SlideImageButton;
import unnamed.LayoutChangeHandler;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.LotteryFragment;
import unnamed.DialogBuilder;
import unnamed.UserProfile;
import unnamed.HistoryNumbersFragment;
import unnamed.RewardedVideoAds;
import unnamed.MainActivityTask;
import unnamed.Dialog2;
import unnamed.BaseFragment;
import unnamed.UserProfileFragment;
import unnamed.AdsInitListener;
import unnamed.ActivityInitializer;
import unnamed.RecyclerAdapter;
import unnamed.TypedCallbackHandler;
import unnamed.HorsePaperListFragment;
import unnamed.GiftFragment;
import unnamed.BannerAdHolder;
import unnamed.Log2;
import unnamed.BillingConsumer;
import unnamed.RaisePastureFragment;
import unnamed.Analytics;
import unnamed.FloatingMenuManager;
import unnamed.InputField;
import unnamed.ForumFragment;
import unnamed.CarListFragment;
import unnamed.BackPressAction;
import unnamed.LogSplitter;
import unnamed.MissionFragment;
import unnamed.PatternToolFragment;
import unnamed.DialogUtils;
import unnamed.TaggedHolder;
import unnamed.ClickHandler;
import unnamed.FcmManager;
import unnamed.FollowListFragment;
import unnamed.LotteryDataStore;
import unnamed.FollowTags;
import unnamed.StockMarketFragment;
import unnamed.BgmPlayer;
import unnamed.RemoteConfig;
import unnamed.CoinCounter;
import unnamed.PoolFragment;
import unnamed.FragmentTransactionRecord;
import unnamed.BattleListFragment;
import unnamed.FragmentStackManager;
import unnamed.RaiseDataListener;
import unnamed.InterstitialAds;
import unnamed.TaskRunnable;
import unnamed.DatabaseUtils;
import unnamed.SettingsFragment;
import unnamed.ThreadManager;
import unnamed.Logger2;
import unnamed.HotNumberListener;
import unnamed.ApiClient2;
import unnamed.TaggedDispatcher;
import unnamed.AccountMigration;
import unnamed.RewardInterstitialAds;
import unnamed.LotteryStatsFragment;
import unnamed.PredictFeedFragment;
import unnamed.ProductListFragment2;

/* main畫面 */
public class MainActivity extends BaseActivity {
	public static final int ZERO_CODE = 0;

	public boolean paused;
	public long pausedAt;
	public FloatingMenuManager overlayManager;

	public Dialog2 exitDialog;

	public final Handler primaryHandler;
	public final MainActivityTask primaryTask;
	public final Handler secondaryHandler;
	public final MainActivityTask secondaryTask;

	public FrameLayout bannerContainer;
	public BannerAdHolder bannerAd;

	public MainActivity() {
		super();

		this.paused = false;
		// pausedAt starts at construction time, so it holds a valid timestamp before the first
		// pause.
		this.pausedAt = System.currentTimeMillis();

		// Both handlers post to the main looper, so the delayed tasks run on the UI thread.
		// releaseResources cancels each one through the same handler and task pair.
		this.primaryHandler = new Handler(Looper.getMainLooper());
		this.primaryTask = new MainActivityTask(this, (byte) 0);

		this.secondaryHandler = new Handler(Looper.getMainLooper());
		this.secondaryTask = new MainActivityTask(this, (byte) 1);
	}

	// 回收佔用資源
	public final void releaseResources() {
		// Order is fragments, then pending delayed tasks, overlay, banner and finally
		// ThreadManager. Any exception outside the inner try blocks kills the process instead of
		// leaving it half released.
		try {
			// 刪除fragments
			Analytics sharedFactory = Analytics.instance;
			List<BaseFragment> fragments = (List<BaseFragment>) sharedFactory.manager.fragmentStore.getFragments();

			Iterator<BaseFragment> iterator = fragments.iterator();
			while (iterator.hasNext()) {
				BaseFragment fragment = iterator.next();

				try {
					FragmentStackManager fm = sharedFactory.manager;
					FragmentTransactionRecord ft = new FragmentTransactionRecord(fm);
					ft.remove(fragment);
					ft.commit(true);
				} catch (Exception ignore) {
					// 個別移除失敗時略過
				}
			}

			primaryHandler.removeCallbacks(primaryTask); // 延遲加載
			secondaryHandler.removeCallbacks(secondaryTask);

			overlayManager.release(); // 懸浮按鈕浮窗

			// 橫幅廣告
			BannerAdHolder holder = bannerAd;
			// Unregistering from both singletons comes before destroying the AdView. A failure
			// anywhere in this block is swallowed, so ThreadManager.shutdown still runs.
			try {
				UserProfile.instance.unregister(holder);
				RemoteConfig.instance.unregister(holder);
				holder.adView.destroy();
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
	 * Each ad singleton is set up and loaded only while its initialized flag is false, so repeated
	 * calls do not load it again. The banner is created only while its container has no child, so
	 * a second call does not add a second AdView.
	 */
	public final void initAdComponents() {
		// Init Rewarded Ads
		RewardedVideoAds rewardedAds = RewardedVideoAds.instance;
		if (!rewardedAds.initialized) {
			rewardedAds.activity = this;
			rewardedAds.adUnitId = getString(R.string.rewardedAds_code);
			rewardedAds.initialized = true;
			rewardedAds.load();
		}

		// Init Rewarded Interstitial (激勵插頁式廣告)
		RewardInterstitialAds rewardInterstitial = RewardInterstitialAds.instance;
		if (!rewardInterstitial.initialized) {
			rewardInterstitial.activity = this;
			rewardInterstitial.adUnitId = getString(R.string.rewardInterstitialAds_code);
			rewardInterstitial.initialized = true;
			rewardInterstitial.load();
		}

		// Init Interstitial (插頁式廣告)
		InterstitialAds interstitial = InterstitialAds.instance;
		if (!interstitial.initialized) {
			interstitial.activity = this;
			interstitial.adUnitId = getString(R.string.interstitialAds_code);
			interstitial.initialized = true;
			interstitial.load();
		}

		// 加入bannerAd
		if (bannerContainer.getChildCount() <= 0) {
			this.bannerAd = new BannerAdHolder(this);
			bannerContainer.addView(bannerAd.adView);
		}
	}

	// 選單路由
	public final void handleMenuSelection(String title) {
		// Titles must match the menu labels exactly, including the spaces around the first two and
		// the bracketed icon tags; an unmatched title does nothing. Most screens go through
		// createOrReplace, while settings, gift, follow, mission and the product list use add.
		switch (title) {
			case " 拖牌器 ": {
				Analytics factory = Analytics.instance;
				BaseFragment fragment = new LotteryFragment();
				fragment.setArguments(new Bundle());
				factory.createOrReplace(fragment, LotteryFragment.class.getSimpleName());
				break;
			}
			case " 討論區 ": {
				Analytics factory = Analytics.instance;
				BaseFragment fragment = new ForumFragment();
				fragment.setArguments(new Bundle());
				factory.createOrReplace(fragment, ForumFragment.class.getSimpleName());
				break;
			}
			case "儲值購買":
				Analytics.instance.add(ProductListFragment2.newInstance(), ProductListFragment2.class.getSimpleName());
				break;
			case "極限專車": {
				Analytics factory = Analytics.instance;
				Bundle args = new Bundle();
				BaseFragment fragment = new CarListFragment();
				fragment.setArguments(args);
				factory.createOrReplace(fragment, CarListFragment.class.getSimpleName());
				break;
			}
			case "PK場": {
				Analytics factory = Analytics.instance;
				Bundle args = new Bundle();
				BaseFragment fragment = new BattleListFragment();
				fragment.setArguments(args);
				factory.createOrReplace(fragment, BattleListFragment.class.getSimpleName());
				break;
			}
			case "三星池": {
				Analytics factory = Analytics.instance;
				BaseFragment fragment = new PoolFragment();
				fragment.setArguments(new Bundle());
				factory.createOrReplace(fragment, PoolFragment.class.getSimpleName());
				break;
			}
			case "版路工具": {
				Analytics factory = Analytics.instance;
				BaseFragment fragment = new PatternToolFragment();
				fragment.setArguments(new Bundle());
				factory.createOrReplace(fragment, PatternToolFragment.class.getSimpleName());
				break;
			}
			case "開獎直播": {
				Intent intent = new Intent(MainActivity.this, LiveActivity.class);
				startActivity(intent);
				break;
			}
			case "精選碼報": {
				Analytics factory = Analytics.instance;
				BaseFragment fragment = new HorsePaperListFragment();
				fragment.setArguments(new Bundle());
				factory.createOrReplace(fragment, HorsePaperListFragment.class.getSimpleName());
				break;
			}
			case "養牌牧場": {
				Analytics factory = Analytics.instance;
				BaseFragment fragment = new RaisePastureFragment();
				fragment.setArguments(new Bundle());
				factory.createOrReplace(fragment, RaisePastureFragment.class.getSimpleName());
				break;
			}
			case "[user]個人":
			case "會員資料": {
				Analytics factory = Analytics.instance;
				BaseFragment fragment = new UserProfileFragment();
				fragment.setArguments(new Bundle());
				factory.createOrReplace(fragment, UserProfileFragment.class.getSimpleName());
				break;
			}
			case "預測排行": {
				Analytics factory = Analytics.instance;
				BaseFragment fragment = new PredictFeedFragment();
				fragment.setArguments(new Bundle());
				factory.createOrReplace(fragment, PredictFeedFragment.class.getSimpleName());
				break;
			}
			case "號碼分析": {
				Analytics factory = Analytics.instance;
				BaseFragment fragment = new LotteryStatsFragment();
				fragment.setArguments(new Bundle());
				factory.createOrReplace(fragment, LotteryStatsFragment.class.getSimpleName());
				break;
			}
			case "歷史號碼": {
				Analytics factory = Analytics.instance;
				BaseFragment fragment = new HistoryNumbersFragment();
				fragment.setArguments(new Bundle());
				factory.createOrReplace(fragment, HistoryNumbersFragment.class.getSimpleName());
				break;
			}
			case "今彩股市": {
				Analytics factory = Analytics.instance;
				BaseFragment fragment = new StockMarketFragment();
				fragment.setArguments(new Bundle());
				factory.createOrReplace(fragment, StockMarketFragment.class.getSimpleName());
				break;
			}
			case "[gear]設定": {
				Analytics factory = Analytics.instance;
				BaseFragment fragment = new SettingsFragment();
				fragment.setArguments(new Bundle());
				factory.add(fragment, SettingsFragment.class.getSimpleName());
				break;
			}
			case "[exit]離開":
				// The exit dialog is built once and reused on later exits.
				if (exitDialog == null) {
					StringBuilder textBuilder = new StringBuilder();
					textBuilder.append("如果您喜歡我們的程式");
					textBuilder.append("\n");
					textBuilder.append("請到商店給我們五星的評價");
					textBuilder.append("\n");

					for (int i = 0; i < 5; i++) {
						textBuilder.append("[star]");
					}

					String fullMessage = "確定離開程式嗎？" + "\n\n" + textBuilder;

					DialogBuilder builder = new DialogBuilder(this);
					builder.title = IconUtils.transFormat(this, "[exit] 離開");
					builder.message = IconUtils.trans(this, fullMessage);
					builder.negativeText = "取消";
					builder.negativeListener = null;
					builder.positiveText = IconUtils.transFormat(this, "[exit]離開");
					builder.positiveListener = new RaiseDataListener(this, (byte) 17);
					builder.neutralText = IconUtils.transFormat(this, "[google_play]評價");
					builder.neutralListener = new TaggedDispatcher(this, (byte) 17);
					exitDialog = new Dialog2(builder);
				}

				// 尚未預測號碼時先提示
				if (!UserProfile.instance.getMessageData().hasPrediction()) {
					DialogBuilder builder2 = new DialogBuilder(this);
					builder2.title = IconUtils.transFormat(this, "[trophy] 尚未預測號碼");
					builder2.message = "報個號碼再離開吧？";
					builder2.negativeText = IconUtils.transFormat(this, "[exit]離開");
					builder2.negativeListener = new HotNumberListener(this, (byte) 14);
					builder2.positiveText = IconUtils.transFormat(this, "[dice]預測下期");
					builder2.positiveListener = new TypedCallbackHandler(this, (byte) 12);
					builder2.create();
					// Returns without showing the exit dialog, which is still built above so a
					// later exit can reuse it.
					return;
				}

				exitDialog.show();
				break;
			case "[speaker_prohibition]音樂":
			case "[speaker]音樂": {
				BgmPlayer bgmPlayer = BgmPlayer.instance;

				// 取反
				boolean nextPlayOn = !bgmPlayer.prefs.getBoolean("playOn", false);
				// commit() writes synchronously, so the read on the next line already sees the new
				// value. With no stored value the default is false, so the first toggle turns
				// music on.
				bgmPlayer.editor.putBoolean("playOn", nextPlayOn).commit();

				if (bgmPlayer.prefs.getBoolean("playOn", false)) {
					BgmPlayer.instance.start();
				} else {
					BgmPlayer.instance.pause();
				}

				RecyclerAdapter menuAdapter = overlayManager.menuAdapter;
				// Lets the menu redraw its music entry; skipped when the adapter does not exist
				// yet.
				if (menuAdapter != null) {
					menuAdapter.refresh();
				}
				break;
			}
			case "[gift]福利":
				GetCoinActivity.launch(MainActivity.this, 1);
				break;
			case "[gift_box]禮物": {
				Analytics factory = Analytics.instance;
				BaseFragment fragment = new GiftFragment();
				fragment.setArguments(new Bundle());
				factory.add(fragment, GiftFragment.class.getSimpleName());
				break;
			}
			case "[follow_list]追蹤": {
				String listTag = FollowTags.listTag;
				Analytics factory = Analytics.instance;
				BaseFragment fragment = new FollowListFragment();
				fragment.setArguments(new Bundle());
				factory.add(fragment, FollowTags.fragmentTag);
				break;
			}
			case "[flag]任務": {
				Analytics factory = Analytics.instance;
				BaseFragment fragment = new MissionFragment();
				fragment.setArguments(new Bundle());
				factory.add(fragment, MissionFragment.class.getSimpleName());
				break;
			}
			case "繼承帳戶": {
				AccountMigration fbAccountMigration = new AccountMigration(this);

				// Any positive inheritFB means the account was already inherited, so only a toast
				// is shown and no form is opened.
				if (UserProfile.instance.inheritFB > 0L) {
					String text = "您已經繼承過帳號";
					DialogUtils.toast(MainActivity.this, text).show();
					return; // 不繼續執行
				}

				// 對話框已存在，不重複顯示
				if (fbAccountMigration.dialog != null) {
					break;
				}

				// 創建輸入欄位 並設置欄位顯示屬性
				InputField idValue = Dialog2.createField(this);
				TextView pwValue = Dialog2.createField(this);
				idValue.setSingleLine();
				idValue.setHint("帳號");
				pwValue.setSingleLine();
				pwValue.setHint("密碼");
				pwValue.setTransformationMethod(PasswordTransformationMethod.getInstance());

				// 顯示填寫表單
				DialogBuilder builder = new DialogBuilder(MainActivity.this);
				builder.title = IconUtils.transFormat(MainActivity.this, "[fb_migrate] 繼承帳戶");
				builder.message = "請輸入帳號密碼";
				builder.negativeText = "取消";
				builder.negativeListener = null;
				builder.positiveText = "繼承";
				builder.positiveListener = new Logger2(fbAccountMigration, idValue, pwValue, (byte) 7, false);
				Dialog2 dialog = new Dialog2(builder);
				fbAccountMigration.dialog = dialog;
				dialog.addView(idValue);
				((Dialog2) fbAccountMigration.dialog).addView(pwValue);
				((Dialog2) fbAccountMigration.dialog).show();
				idValue.requestFocus();
				break;
			}
			default:
				break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		ActivityInitializer.prepare(this);
		super.onCreate(savedInstanceState);
		
		// Check if the user is logged in
		if (savedInstanceState != null || !getIntent().getBooleanExtra("LOGIN_FINISH", false)) {
			// A restored instance, or a launch without LOGIN_FINISH set to true, always goes back
			// through LoginActivity. This instance finishes before setting a layout, so nothing
			// below runs.
			Intent loginIntent = new Intent(this, LoginActivity.class);
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(loginIntent);
			finish();
			return;
		}

		setContentView(R.layout.activity_main);

		// 延遲加載(背景載入較慢動作)
		primaryHandler.postDelayed(primaryTask, 5000L);
		// The primary task runs 5000 ms after creation and the secondary after 960000 ms (16
		// minutes); releaseResources removes both.
		secondaryHandler.postDelayed(secondaryTask, 960000L);
		
		// Fragment 管理物件 (重建單例)
		try {
			// Replaces the singleton with a fresh instance through its non-public no-arg
			// constructor, so state from an earlier MainActivity is not carried over. If
			// reflection fails, the old instance stays and only the error is logged.
			Constructor<Analytics> declaredConstructor = Analytics.class.getDeclaredConstructor();
			declaredConstructor.setAccessible(true);
			Analytics.instance = declaredConstructor.newInstance();
		} catch (Exception e) {
			Log2.log(e, new StringBuilder("FragmentFactory.deleteClass() : "), "error");
		}
		// Set after the replacement, so whichever instance survives gets this activity's stack
		// manager.
		Analytics.instance.manager = getFragmentStackManager();

		// 初始化
		this.bannerContainer = findViewById(R.id.mainActivity_bannerAdsLayout);

		// 重建廣告單例
		try {
			// The same reset is applied to the three ad singletons; on failure the previous
			// instance is kept and the error logged.
			Constructor<RewardedVideoAds> declaredConstructor = RewardedVideoAds.class.getDeclaredConstructor();
			declaredConstructor.setAccessible(true);
			RewardedVideoAds.instance = declaredConstructor.newInstance();
		} catch (Exception e) {
			Log2.log(e, new StringBuilder("RewardedVideo_Ads.deleteClass() : "), "error");
		}
		RewardedVideoAds rewardedAds = RewardedVideoAds.instance;

		try {
			Constructor<RewardInterstitialAds> declaredConstructor = RewardInterstitialAds.class.getDeclaredConstructor();
			declaredConstructor.setAccessible(true);
			RewardInterstitialAds.instance = declaredConstructor.newInstance();
		} catch (Exception e) {
			Log2.log(e, new StringBuilder("RewardInterstitial_Ads.deleteClass() : "), "error");
		}
		RewardInterstitialAds rewardInterstitial = RewardInterstitialAds.instance;

		try {
			Constructor<InterstitialAds> declaredConstructor = InterstitialAds.class.getDeclaredConstructor();
			declaredConstructor.setAccessible(true);
			InterstitialAds.instance = declaredConstructor.newInstance();
		} catch (Exception e) {
			Log2.log(e, new StringBuilder("Interstitial_Ads.deleteClass() : "), "error");
		}
		InterstitialAds interstitial = InterstitialAds.instance;

		// Request Ads Permissions
		try {
			// If initialize itself throws, the ad components are set up at once instead of waiting
			// for the listener.
			MobileAds.initialize(this, new AdsInitListener(this));
		} catch (Exception ignore) {
			initAdComponents();
		}

		// This task runs 10000 ms after creation on its own handler.
		new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, (byte) 2), 10000L);

		// 號碼資料初始化
		LotteryDataStore.instance.init();

		// init fcmManager
		FcmManager fcmManager = FcmManager.instance;
		// Mode 0 is Context.MODE_PRIVATE. The editor comes from the same prefs, so writes land in
		// the "FCM" file.
		fcmManager.prefs = getSharedPreferences("FCM", 0);
		fcmManager.editor = fcmManager.prefs.edit();

		// init topic
		String userId = UserProfile.instance.userId;
		// The user's own id is used as a topic only when it is non-null and non-empty.
		if (userId != null && !userId.equals("")) {
			FcmManager.setSubscribed(userId, true);
		}
		
		// default
		for (String topic : fcmManager.topics) {
			// A topic with no stored flag defaults to subscribed.
			boolean bool = fcmManager.prefs.getBoolean(topic, true);
			FcmManager.setSubscribed(topic, bool);
		}

		// 載入音樂
		BgmPlayer.instance.init(MainActivity.this);

		// 監聽回覆訊息
		UserProfile profile = UserProfile.instance;
		String profileUserId = profile.userId;
		// The reply listener is attached only for a non-empty user id.
		if (profileUserId != null && !profileUserId.equals("")) {
			ApiClient2 apiClient = ApiClient2.getInstance();
			profile.responseRef = DatabaseUtils.reference(new StringBuilder("userProfile/responseMessage/"), profile.userId, apiClient);
			profile.responseListener = new TaggedHolder((byte) 21, profile, this, false);
			profile.responseRef.addValueListener(profile.responseListener);
		}

		// 監聽封鎖名單
		AppConfig appConfig = AppConfig.instance;
		appConfig.blockListRef = ApiClient2.getInstance().getReference("userProfile/blockList/").child(UserProfile.instance.userId);
		appConfig.blockListRef.addEventListener(appConfig.blockListListener);

		overlayManager = new FloatingMenuManager(this, this);

		/* 標題區域大型按鈕 */
		SlideImageButton biaButton = new SlideImageButton(this);
		final float ANIMATION_RATIO = 0.1f; // 動畫比例
		final float SHOWN_RATIO = 0.9f; // 顯示比例
		final float HALF_RATIO = 0.5f; // 半藏比例
		biaButton.tranXHalfRatio = HALF_RATIO;
		biaButton.tranXAniRatio = ANIMATION_RATIO;
		biaButton.tranXRatio = SHOWN_RATIO;
		biaButton.addOnLayoutChangeListener(new LayoutChangeHandler(biaButton, (byte) 1));
		biaButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		biaButton.setImageResource(R.mipmap.ic_dailycash539);
		biaButton.setScaleType(ImageView.ScaleType.CENTER);
		biaButton.setOnClickListener(new ClickHandler(this, (byte) 4));
		FrameLayout buttonLayout = findViewById(R.id.mainActivity_buttonLayout);
		buttonLayout.addView(biaButton);
		
		/* 初始化 */
		BillingConsumer inAppBillingActivity = new BillingConsumer();
		inAppBillingActivity.lastAttempt = 0L;
		inAppBillingActivity.activity = this;
		try {
			// Any failure while building or connecting the billing client is only logged; the rest
			// of onCreate continues.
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
			Log2.log(e, new StringBuilder("InAppBillingActivity.ConsumeAsync.initBillingClient() : "), "error");
		}
		
		// 預測排行
		Analytics factory = Analytics.instance;
		// The predict feed is the screen opened at the end of start-up.
		BaseFragment fragment = new PredictFeedFragment();
		fragment.setArguments(new Bundle());
		factory.createOrReplace(fragment, PredictFeedFragment.class.getSimpleName());

		LogSplitter counterBuilder = new LogSplitter(this, (byte) 3);
		counterBuilder.activeOnAwake = false;
		CoinCounter coinCounter = counterBuilder.build();

		getOnBackPressedDispatcher().addCallback(this, new BackPressAction(this, (byte) 2));

		Handler timerHandler = new Handler(Looper.getMainLooper());
		// The counter built above, with activeOnAwake off, is handed to a task posted 3500 ms
		// after creation.
		timerHandler.postDelayed(new TaskRunnable((byte) 11, this, coinCounter, false), 3500L);
	}

	@Override
	public final void onPause() {
		super.onPause();

		// pausedAt is stamped on every pause, whether or not the activity is finishing.
		this.pausedAt = System.currentTimeMillis();
		this.paused = true;

		// When finishing, resources are released and the process is then killed. releaseResources
		// also kills the process itself if its cleanup throws.
		if (isFinishing()) {
			releaseResources();

			//noinspection ExitStatement
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Music starts on every resume; onStop is where it gets paused.
		paused = false;

		// 重新開始播放
		BgmPlayer.instance.start();
	}

	@Override
	public final void onStop() {
		super.onStop();

		// 暫停播放中的音樂
		try {
			// Music keeps playing only when the screen is interactive and this package's process
			// still reports IMPORTANCE_FOREGROUND. A null or empty process list, a screen that is
			// off, or any exception leads to the pause below.
			ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();

			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			boolean interactive = pm.isInteractive();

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

		BgmPlayer.instance.pause();
	}
}
