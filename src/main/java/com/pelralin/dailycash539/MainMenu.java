/*
 * Builds a full-screen, transparent, dimmed dialog that works as the main menu. It stacks a panel
 * with the five balls from the first draw entry, a user summary card, a four-column grid of icon
 * tiles, a four-column set of text-only items, and a banner view. The constructor fills the icon
 * and background maps, then builds the window, outer layout, menus and banner in a fixed order
 * before stacking them. Every selection reaches the caller as a title string through
 * OnItemClickListener, and most selections also dismiss the dialog. The nested user and ball views
 * register as observers on the UserProfile and DailyCash539_Data singletons and refresh
 * themselves, so disconnect must be called to unregister them, stop the user card's timer and
 * destroy the banner.
 */
package com.pelralin.dailycash539;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.ads.Banner_Ads;
import com.pelralin.dailycash539.fitClass.AvatarUtil;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TimeUtils;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.BGM;
import com.pelralin.dailycash539.singletonClass.DailyCash539_Data;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.viewHolder.ViewHolder_MainMenu;
import com.pelralin.dailycash539.viewHolder.View_BallGroup;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The dialog is itself an Observer<Object>, but its own update does nothing. The listener passed
 * to the constructor receives every menu selection.
 */
@SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
public class MainMenu extends AppCompatDialog implements Observer<Object> {

    // Each title serves as the visible label, as the key into MENU_IMAGE and MENU_BACKGROUND, and
    // as the string handed to onMainMenuClick, so listeners must compare against these constants.
    // The spaces around the forum and tow tool titles are part of the key.
    public static final String menu_live = "開獎直播";
    public static final String menu_history = "歷史號碼";
    public static final String menu_analysis = "號碼分析";
    public static final String menu_forum = " 討論區 ";
    public static final String menu_predict = "預測排行";
    public static final String menu_board = "版路工具";
    public static final String menu_towTool = " 拖牌器 ";
    public static final String menu_paper = "精選碼報";
    public static final String menu_extremeCar = "極限專車";
    public static final String menu_numberPasture = "養牌牧場";
    public static final String menu_battle = "PK場";
    public static final String menu_threeStarPool = "三星池";
    public static final String menu_topUp = "儲值購買";
    // Titles carrying a bracketed tag appear only in the text-only menu and the user card, where
    // they pass through IconUtils.transFormat; none of them is in MENUS.
    public static final String menu_setting = "[gear]設定";
    // The two music titles share one slot: OTHER_MENUS holds only menu_bgm, and binding shows
    // menu_bgmStop instead when BGM reports that playback is off.
    public static final String menu_bgm = "[speaker]音樂";
    public static final String menu_bgmStop = "[speaker_prohibition]音樂";
    public static final String menu_user = "[user]個人";
    // This title is in neither menu array; only the user card's click handler sends it.
    public static final String menu_userInfo = "會員資料";
    public static final String menu_exit = "[exit]離開";
    public static final String menu_gift = "[gift]福利";
    public static final String menu_giftBox = "[gift_box]禮物";
    public static final String menu_followList = "[follow_list]追蹤";
    public static final String menu_mission = "[flag]任務";
    public static final String menu_inheritAccount = "繼承帳戶";

    // Horizontal padding of mainLayout: the veryLarge dimension times 1.9, truncated to whole
    // pixels. Field initializers run after super(context), so getContext() already works here.
    private final int mainMargins = (int) (getContext().getResources().getDimensionPixelOffset(R.dimen.veryLarge) * 1.9f);

    private LinearLayout rootLayout;
    private LinearLayout mainLayout;
    private LinearLayout menuLayout;
    private UserInfoView userInfoView;
    private BallGroupView ballGroupView;
    private RecyclerView menuRv;
    private RecyclerView otherMenuRv;
    private MainMenuRvAdp mainMenuRvAdp;
    private MainOtherMenuRvAdp otherMenuRvAdp;
    private Banner_Ads bannerAds;
    private View view;

    // MENUS has 16 entries, so four columns give four full rows.
    private final int MENU_SPAN_COUNT = 4;
    private final int OTHER_MENU_SPAN_COUNT = MENU_SPAN_COUNT;
    // Corner radius shared by every stroke background in the dialog, a fifth of the veryLittle
    // dimension.
    private final float radius = getContext().getResources().getDimensionPixelOffset(R.dimen.veryLittle) * 0.2f;
    private final int stroke = 1;
    private final int strokeColor = Color.DKGRAY;
    // Icon resource per title. Every non-empty MENUS entry needs a key here, because
    // onBindViewHolder unboxes the lookup and a missing key would throw a NullPointerException.
    private final Map<String, Integer> MENU_IMAGE = new HashMap<>();
    // One drawable per title, created once and reused by every view bound to that title.
    private final Map<String, Drawable> MENU_BACKGROUND = new HashMap<>();
    // Thirteen feature titles padded with three empty strings, so the last row holds one tile and
    // three blanks. An empty entry binds as a tile whose only action is to dismiss the dialog.
    public String[] MENUS = new String[]{
            menu_live, menu_history, menu_analysis,
            menu_forum, menu_board, menu_towTool, menu_predict,
            menu_paper, menu_numberPasture, menu_extremeCar, menu_battle, menu_threeStarPool, menu_topUp, "", "", ""
    };

    // Nine text-only items at four per row, so the last row holds a single item.
    public String[] OTHER_MENUS = new String[]{
            menu_exit, menu_setting, menu_bgm, menu_user,
            menu_gift, menu_giftBox, menu_followList, menu_mission, menu_inheritAccount
    };

    private final int VIEW_GRAVITY = Gravity.CENTER;
    // Fractions of the display size used by setWindowSize; at 1f the window spans the full width
    // and height.
    private final float VIEW_WIDTH = 1f;
    private final float VIEW_HEIGHT = 1f;

    private OnItemClickListener onItemClickListener;

    // The helpers below must run in this order, because each addView at the end needs the
    // containers they create.
    public MainMenu(Context context, OnItemClickListener onItemClickListener) {
        super(context);

        // Menu icons
        MENU_IMAGE.put(menu_history, R.drawable.ic_539_file);
        MENU_IMAGE.put(menu_analysis, R.drawable.ic_539_bar_chat);
        MENU_IMAGE.put(menu_live, R.drawable.ic_539_live);
        MENU_IMAGE.put(menu_forum, R.drawable.ic_539_speech);
        MENU_IMAGE.put(menu_predict, R.drawable.ic_539_trophy);
        MENU_IMAGE.put(menu_board, R.drawable.ic_539_number_board);
        MENU_IMAGE.put(menu_towTool, R.drawable.ic_539_slot_machine);
        MENU_IMAGE.put(menu_paper, R.drawable.ic_539_horse_paper);
        MENU_IMAGE.put(menu_extremeCar, R.drawable.ic_539_bus0_red);
        MENU_IMAGE.put(menu_numberPasture, R.drawable.ic_539_cow_face);
        MENU_IMAGE.put(menu_battle, R.drawable.ic_539_sword_shield);
        MENU_IMAGE.put(menu_threeStarPool, R.drawable.ic_539_pool);
        MENU_IMAGE.put(menu_topUp, R.drawable.ic_539_top_up);

        // Menu backgrounds
        MENU_BACKGROUND.put(menu_history, BackgroundEffect.getStrokeBackground(getContext(), radius, stroke, strokeColor,
                getContext().getResources().getColor(R.color.colorPalePink)));
        MENU_BACKGROUND.put(menu_analysis, BackgroundEffect.getStrokeBackground(getContext(), radius, stroke, strokeColor,
                getContext().getResources().getColor(R.color.colorLightBlueGreen)));
        MENU_BACKGROUND.put(menu_live, BackgroundEffect.getStrokeBackground(getContext(), radius, stroke, strokeColor,
                getContext().getResources().getColor(R.color.colorPaleYellow)));
        MENU_BACKGROUND.put(menu_forum, BackgroundEffect.getStrokeBackground(getContext(), radius, stroke, strokeColor,
                getContext().getResources().getColor(R.color.colorPaleBlue)));
        MENU_BACKGROUND.put(menu_predict, BackgroundEffect.getStrokeBackground(getContext(), radius, stroke, strokeColor,
                getContext().getResources().getColor(R.color.colorLightGray)));
        MENU_BACKGROUND.put(menu_board, BackgroundEffect.getStrokeBackground(getContext(), radius, stroke, strokeColor,
                getContext().getResources().getColor(R.color.colorLightGreen)));
        MENU_BACKGROUND.put(menu_towTool, BackgroundEffect.getStrokeBackground(getContext(), radius, stroke, strokeColor,
                getContext().getResources().getColor(R.color.colorLightBluePurple)));
        MENU_BACKGROUND.put(menu_paper, BackgroundEffect.getStrokeBackground(getContext(), radius, stroke, strokeColor,
                getContext().getResources().getColor(R.color.colorLightYellow)));
        MENU_BACKGROUND.put(menu_extremeCar, BackgroundEffect.getStrokeBackground(getContext(), radius, stroke, strokeColor,
                getContext().getResources().getColor(R.color.colorBeige)));
        MENU_BACKGROUND.put(menu_numberPasture, BackgroundEffect.getStrokeBackground(getContext(), radius, stroke, strokeColor,
                getContext().getResources().getColor(R.color.colorAzure)));
        MENU_BACKGROUND.put(menu_battle, BackgroundEffect.getStrokeBackground(getContext(), radius, stroke, strokeColor,
                getContext().getResources().getColor(R.color.colorPaleGreen)));
        MENU_BACKGROUND.put(menu_threeStarPool, BackgroundEffect.getStrokeBackground(getContext(), radius, stroke, strokeColor,
                getContext().getResources().getColor(R.color.colorHoneydew)));
        MENU_BACKGROUND.put(menu_topUp, BackgroundEffect.getStrokeBackground(getContext(), radius, stroke, strokeColor,
                getContext().getResources().getColor(R.color.colorPaleOrange)));

        // Stored before the menus are built, because click handlers attached during binding call
        // it.
        this.onItemClickListener = onItemClickListener;
        initView();
        setMainLayout();
        setMenuLayout();
        setBannerAds();

        // Add view to layout
        ballGroupView = new BallGroupView();
        mainLayout.addView(ballGroupView.getView());
        mainLayout.addView(menuLayout);

        // The banner view is added after mainLayout, so it comes last in the root layout.
        rootLayout.addView(mainLayout);
        rootLayout.addView(bannerAds.getView());
    }

    // Inflates the shared empty layout as the dialog content and takes its LinearLayout as the
    // root. The window is made transparent before the content is set.
    private void initView() {
        view = View.inflate(getContext(), R.layout.empty_linearlayout, null);
        view.setBackgroundColor(Color.TRANSPARENT);
        rootLayout = view.findViewById(R.id.empty_linearLayout);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setTransparent();
        setContentView(view);
    }

    // Vertical container for the ball panel and the menu layout, centred, with mainMargins as left
    // and right padding and no vertical padding.
    private void setMainLayout() {
        mainLayout = new LinearLayout(getContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1f);
        param.gravity = Gravity.CENTER;
        mainLayout.setLayoutParams(param);
        mainLayout.setPadding(mainMargins, 0, mainMargins, 0);
        mainLayout.setGravity(Gravity.CENTER);
    }

    private void setBannerAds() {
        bannerAds = new Banner_Ads(getContext());
    }

    // Both grids and the user card must exist before they are added. The card goes first, then the
    // icon grid, then the text-only grid.
    private void setMenuLayout() {
        initMenuRv();
        initOtherMenuRv();
        userInfoView = new UserInfoView();
        menuLayout = new LinearLayout(getContext());
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        menuLayout.addView(userInfoView.getView());
        menuLayout.addView(menuRv);
        menuLayout.addView(otherMenuRv);
    }

    // Teardown the owner calls when finished with the menu. It unregisters both observer views,
    // stops the user card's timer, destroys the banner and empties the root layout before
    // dismissing, so this instance cannot show its content again afterwards.
    public void disconnect() {
        if (userInfoView != null) {
            userInfoView.disconnect();
        }

        if (ballGroupView != null) {
            ballGroupView.disconnect();
        }

        if (bannerAds != null) {
            bannerAds.destroy();
        }

        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }

        this.dismiss();
    }

    // Clears the window background so only the layout's own drawables show, and dims what lies
    // behind to 0.85. Does nothing if the dialog has no window.
    private void setTransparent() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.85f);
    }

    // Called from onStart each time the dialog starts. It sizes the window from the default
    // display's metrics scaled by VIEW_WIDTH and VIEW_HEIGHT; for example, a 1080 by 2340 pixel
    // display gives a 1080 by 2340 window. It returns early if the window or the WindowManager is
    // missing.
    private void setWindowSize() {
        // Setup window size.
        Window window = getWindow();
        if (window == null) {
            return;
        }
        android.view.WindowManager m =
                (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (m == null) {
            return;
        }

        DisplayMetrics d = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(d); // 獲取螢幕解析度

        android.view.WindowManager.LayoutParams p = window.getAttributes(); // 獲取對話框當前的引數值
        int width = d.widthPixels;
        int height = d.heightPixels;

        p.gravity = Gravity.CENTER;
        p.width = (int) (width * VIEW_WIDTH);
        p.height = (int) (height * VIEW_HEIGHT);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(p);
    }

    // The icon grid uses MATCH_PARENT params and MENU_SPAN_COUNT columns, with overscroll effects
    // turned off.
    private void initMenuRv() {
        menuRv = new RecyclerView(getContext());
        LinearLayout.LayoutParams param =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        menuRv.setLayoutParams(param);
        menuRv.setLayoutManager(new GridLayoutManager(getContext(), MENU_SPAN_COUNT));
        menuRv.setOverScrollMode(View.OVER_SCROLL_NEVER); // 去除陰影
        mainMenuRvAdp = new MainMenuRvAdp();
        menuRv.setAdapter(mainMenuRvAdp);
    }

    private void initOtherMenuRv() {
        otherMenuRv = new RecyclerView(getContext());
        LinearLayout.LayoutParams param =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        otherMenuRv.setLayoutParams(param);
        // The same span count as the main grid puts the OTHER_MENUS items in rows of four.
        otherMenuRv.setLayoutManager(new GridLayoutManager(getContext(), OTHER_MENU_SPAN_COUNT));
        otherMenuRv.setOverScrollMode(View.OVER_SCROLL_NEVER); // 去除陰影
        otherMenuRvAdp = new MainOtherMenuRvAdp();
        otherMenuRv.setAdapter(otherMenuRvAdp);
    }

    // Rebinds both grids, which also re-reads BGM playback for the music label. Each helper skips
    // an adapter that is still null.
    public void notifyMenu() {
        notifyMainMenu();
        notifyOtherMenu();
    }

    public void notifyMainMenu() {
        if (mainMenuRvAdp != null) {
            mainMenuRvAdp.notifyDataSetChanged();
        }
    }

    public void notifyOtherMenu() {
        if (otherMenuRvAdp != null) {
            otherMenuRvAdp.notifyDataSetChanged();
        }
    }

    // Touches that no child view consumes arrive here. A press (ACTION_DOWN) closes the menu, and
    // the event is still passed to the superclass.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }

    // Runs on every start: resizes the window, then rebinds both grids so the music label matches
    // the current playback state.
    @Override
    protected void onStart() {
        super.onStart();
        setWindowSize();
        notifyMenu();
    }

    // Any exception thrown while showing is caught and dropped, which leaves the dialog hidden and
    // reports no error to the caller.
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception ignored) {

        }
    }

    // Dismisses only while the dialog is showing and drops any exception, so click handlers,
    // onTouchEvent and disconnect can each call it without checking state first.
    @Override
    public void dismiss() {
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception ignored) {

        }
    }

    // Left empty; the nested user and ball views register and refresh themselves.
    @Override
    public void update(Object dataClass) {
    }

    // Adapter for the icon grid, with one tile per MENUS entry, placeholders included.
    private class MainMenuRvAdp extends RecyclerView.Adapter<ViewHolder_MainMenu> {

        @NonNull
        @Override
        public ViewHolder_MainMenu onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every tile is inflated from the shared empty layout; ViewHolder_MainMenu exposes the
            // titleText, imageView and context used in binding.
            View view = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
            return new ViewHolder_MainMenu(view);
        }

        /**
         * Reads MENUS through getAdapterPosition rather than the position argument. Placeholders
         * get only a dismissing click and return early. Real tiles get their mapped background,
         * title, icon and press alpha effect.
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder_MainMenu holder, int position) {
            // Empty menu item
            if (MENUS[holder.getAdapterPosition()].equals("")) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Double click avoider
                        if (NoFastClickUtils.isFastClick()) {
                            return;
                        }

                        int pos = holder.getAdapterPosition();
                        // NO_POSITION appears when the holder has been removed or an adapter
                        // update is still pending.
                        if (pos == RecyclerView.NO_POSITION) {
                            // Click before update
                            return;
                        }
                        dismiss();
                    }
                });

                return;
            }

            // RecyclerView menu is for simple click function
            holder.itemView.setBackground(MENU_BACKGROUND.get(MENUS[holder.getAdapterPosition()]));
            holder.titleText.setText(MENUS[holder.getAdapterPosition()]);
            holder.imageView.setImageResource(MENU_IMAGE.get(MENUS[holder.getAdapterPosition()]));
            BackgroundEffect.setClickAlpha(holder.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Double click avoider
                    if (NoFastClickUtils.isFastClick()) {
                        return;
                    }

                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        // Click before update
                        return;
                    }

                    // The dialog is dismissed before the listener runs, and the title is read
                    // again from the current adapter position.
                    dismiss();
                    onItemClickListener.onMainMenuClick(holder, MENUS[holder.getAdapterPosition()]);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 16 with the current MENUS, placeholders counted.
            return MENUS.length;
        }
    }

    // Adapter for the text-only items. Every bind creates a new white stroked background for its
    // view.
    private class MainOtherMenuRvAdp extends RecyclerView.Adapter<ViewHolder_MainMenu> {

        @NonNull
        @Override
        public ViewHolder_MainMenu onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
            return new ViewHolder_MainMenu(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder_MainMenu holder, int position) {
            // The title is captured once per bind and reused in the click handler. The listener
            // therefore always gets the OTHER_MENUS entry, which for the music slot is menu_bgm
            // whichever label is shown.
            final String menu = OTHER_MENUS[position];
            boolean isBgmMenu = menu.equals(menu_bgm) || menu.equals(menu_bgmStop);
            holder.imageView.setVisibility(View.GONE);

            if (isBgmMenu) {
                // The label follows playback: menu_bgm while BGM reports playing, menu_bgmStop
                // otherwise. It changes only on a rebind, such as notifyOtherMenu or onStart.
                if (BGM.get().isPlayOn()) {
                    holder.titleText.setText(IconUtils.transFormat(holder.context, menu_bgm));
                } else {
                    holder.titleText.setText(IconUtils.transFormat(holder.context, menu_bgmStop));
                }
            } else {
                holder.titleText.setText(IconUtils.transFormat(holder.context, menu));
            }

            // Vertical padding is 1.5 times veryLittle, truncated to pixels; horizontal padding is
            // 1 pixel.
            int tb = (int) (holder.context.getResources().getDimensionPixelOffset(R.dimen.veryLittle) * 1.5f);
            holder.itemView.setPadding(1, tb, 1, tb);
            GradientDrawable img = BackgroundEffect.getStrokeBackground(
                    getContext(), radius, stroke, strokeColor, Color.WHITE);
            holder.itemView.setBackground(img);
            BackgroundEffect.setClickAlpha(holder.itemView);
            final boolean finalIsBgmMenu = isBgmMenu;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Double click avoider
                    if (NoFastClickUtils.isFastClick()) {
                        return;
                    }

                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        // Click before update
                        return;
                    }

                    // Unlike the icon grid, the listener runs before any dismiss. The dialog stays
                    // open after the music item; every other item then closes it.
                    onItemClickListener.onMainMenuClick(holder, menu);
                    if (finalIsBgmMenu) {
                        return;
                    }

                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return OTHER_MENUS.length;
        }
    }

    // Summary card for the UserProfile singleton: the avatar on the left and three text rows on
    // the right. When UserProfile notifies it, the card refreshes all fields. Separately, it
    // re-renders the three time-based fields every updateIntervals milliseconds.
    private class UserInfoView implements Observer {

        private LinearLayout userLayout;
        private LinearLayout userInfoLayout;
        private ImageViewAutoFit userAvatar;
        private TextViewAutoFit userName;
        private TextViewAutoFit coin;
        private TextViewAutoFit freeCoin;
        private TextViewAutoFit raiseCoin;
        private TextViewAutoFit vip;
        private TextViewAutoFit giftBoxCount;
        private TextViewAutoFit mission;

        /**
         * Pixel sizes applied with COMPLEX_UNIT_PX: textSize for the info fields, and 1.05 times
         * the base dimension for the name.
         */
        private final float textSize = getContext().getResources().getDimension(R.dimen.mini) * 1.0f;
        private final float nameTextSize = (float) (getContext().getResources().getDimension(R.dimen.base) * 1.05);
        private final int userLayoutSp = getContext().getResources().getDimensionPixelOffset(R.dimen.veryLittle) / 2;
        private final int userLayoutPaddingLR = getContext().getResources().getDimensionPixelOffset(R.dimen.small);
        /**
         * Milliseconds between refreshes of the time-based fields (5000).
         */
        private long updateIntervals = 5000; // 定時更新時間
        /**
         * Created during MainMenu construction, so its posts run on that thread's Looper.
         */
        private Handler updateHandler = new Handler(); // 定時跑時間副程式
        /**
         * Refreshes only the fields that depend on the current time, then reposts itself. The loop
         * ends only when disconnect removes the callback.
         */
        private final Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                // Update Data
                setFreeCoin();
                setRaiseCoin();
                setVip();

                updateHandlerPost();
            }
        };

        /**
         * Builds and places the views before registering with UserProfile and posting the first
         * timer run. Later updates therefore refresh views already in the card, and the first
         * timed refresh comes 5000 ms after construction.
         */
        public UserInfoView() {
            initUserLayout();
            UserProfile.get().registerObserver(this);
            updateHandlerPost();
        }

        /**
         * Called from MainMenu.disconnect. It stops the reposting timer and drops the UserProfile
         * registration.
         */
        public void disconnect() {
            UserProfile.get().unRegisterObserver(this);
            updateHandler.removeCallbacks(updateRunnable);
        }

        /**
         * Matches the exact UserProfile class only, so any other notifier, a subclass included, is
         * ignored. On a match all eight fields are refreshed.
         */
        @Override
        public void update(Object dataClass) {
            if (dataClass.getClass().equals(UserProfile.class)) {
                setUserAvatar();
                setUserName();
                setCoin();
                setFreeCoin();
                setRaiseCoin();
                setVip();
                setGiftBox();
                setMission();
            }
        }

        private void updateHandlerPost() {
            updateHandler.postDelayed(updateRunnable, updateIntervals);
        }

        /**
         * Every setter runs first because each one creates its view on its first call; adding
         * fields to the rows before that would pass null views. The rows are: name; coin, VIP and
         * gift boxes; mission, free coin and raise coin.
         */
        private void initUserLayout() {
            setUserAvatar();
            setUserName();
            setCoin();
            setFreeCoin();
            setRaiseCoin();
            setVip();
            setGiftBox();
            setMission();

            // Info layout
            userInfoLayout = new LinearLayout(getContext());
            userInfoLayout.setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 3.2, against the avatar's weight 1, gives the info column
            // 3.2/4.2 (about 76%) of the card's inner width.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 3.2f);
            param.gravity = Gravity.CENTER_VERTICAL;
            userInfoLayout.setLayoutParams(param);

            LinearLayout nameParentLy = new LinearLayout(getContext());
            nameParentLy.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            LinearLayout coinParentLy = new LinearLayout(getContext());
            coinParentLy.setOrientation(LinearLayout.HORIZONTAL);
            coinParentLy.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            LinearLayout missionParentLy = new LinearLayout(getContext());
            missionParentLy.setOrientation(LinearLayout.HORIZONTAL);
            missionParentLy.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            nameParentLy.addView(userName);
            coinParentLy.addView(coin);
            coinParentLy.addView(vip);
            coinParentLy.addView(giftBoxCount);

            missionParentLy.addView(mission);
            missionParentLy.addView(freeCoin);
            missionParentLy.addView(raiseCoin);

            userInfoLayout.addView(nameParentLy);
            userInfoLayout.addView(coinParentLy);
            userInfoLayout.addView(missionParentLy);

            // UserLayout
            userLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams userLParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            userLParam.setMargins(userLayoutSp, userLayoutSp, userLayoutSp, userLayoutSp);
            userLayout.setLayoutParams(userLParam);
            userLayout.setPadding(userLayoutPaddingLR, 0, userLayoutPaddingLR, 0);
            userLayout.setOrientation(LinearLayout.HORIZONTAL);

            GradientDrawable img = BackgroundEffect.getStrokeBackground(
                    getContext(), radius, stroke, strokeColor, Color.WHITE);
            userLayout.setBackground(img);
            userLayout.addView(userAvatar);
            userLayout.addView(userInfoLayout);
            BackgroundEffect.setClickAlpha(userLayout);
            // Sends menu_userInfo with a null holder, so listeners must accept null here, and then
            // dismisses the dialog.
            userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Double click avoider
                    if (NoFastClickUtils.isFastClick()) {
                        return;
                    }
                    onItemClickListener.onMainMenuClick(null, menu_userInfo);
                    dismiss();
                }
            });
        }

        /**
         * Creates the avatar view only on the first call. Its margins are the little dimension,
         * doubled on the right to space it from the info column. Every call reloads the image for
         * the current uid and avatar.
         */
        private void setUserAvatar() {
            int avatarSp = 0;
            if (userAvatar == null) {
                avatarSp = getContext().getResources().getDimensionPixelOffset(R.dimen.little);
                userAvatar = new ImageViewAutoFit(getContext());
                LinearLayout.LayoutParams avatarParam = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                avatarParam.setMargins(avatarSp, avatarSp, avatarSp * 2, avatarSp);
                avatarParam.gravity = Gravity.CENTER;
                userAvatar.setLayoutParams(avatarParam);
            }
            AvatarUtil.setCircleAvatar(UserProfile.get().getUid(), UserProfile.get().getUserAvatar(), userAvatar);
        }

        /**
         * Creates and styles the name view only on the first call, with bold text, a grey shadow
         * and half padding at the bottom. Every call resets the text from UserProfile.
         */
        private void setUserName() {
            int padding = 0;
            if (userName == null) {
                padding = getContext().getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                userName = new TextViewAutoFit(getContext());
                userName.setPadding(padding, padding, padding, padding / 2);
                userName.setTextColor(Color.BLACK);
                userName.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                userName.setTypeface(
                        TypefaceProvider.getTypeface(getContext(), "consolas.ttf"), Typeface.BOLD);
                userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
                userName.setShadowLayer(2.0f, 2.0f, 2.0f, Color.GRAY);
            }
            userName.setText(UserProfile.get().getUserName());
        }

        /**
         * Shows the coin count after a [coin] tag. The view is created on the first call.
         */
        private void setCoin() {
            if (coin == null) {
                coin = getUserInfoTextView(1f);
            }
            String coinText = "[coin]" + UserProfile.get().getCoin();
            coin.setText(IconUtils.transFormat(getContext(), coinText));
        }

        /**
         * Compares the time elapsed since the stored free-coin time with the limit from Parameter.
         * Example: stored 1,000,000 ms, limit 3,600,000 ms, now 2,000,000 ms gives an elapsed
         * 1,000,000, which is below the limit. The field then shows a black countdown toward
         * 4,600,000 ms; from that moment on it shows the blue available text.
         */
        private void setFreeCoin() {
            if (freeCoin == null) {
                freeCoin = getUserInfoTextView(1f);
            }

            long freeCoinTime = UserProfile.get().getFreeCoin();
            long timeLimit = Parameter.get().getPrice().getFreeCoinTimeLimit();
            SpannableStringBuilder freeCoinText;
            // Because the check uses >=, reaching the limit exactly already counts as available.
            if (System.currentTimeMillis() - freeCoinTime >= timeLimit) {
                freeCoinText = IconUtils.transFormat(getContext(), "[gift]可領取");
                freeCoin.setTextColor(Color.BLUE);
            } else {
                // The stored time plus the limit marks when the reward opens.
                // TimeUtils.getTimeAfterText turns that moment into the displayed text.
                Date afterTime = new Date(freeCoinTime + timeLimit);
                String timeAfterText = TimeUtils.getTimeAfterText(afterTime);
                freeCoinText = IconUtils.transFormat(getContext(), "[gift]" + timeAfterText);
                freeCoin.setTextColor(Color.BLACK);
            }

            freeCoin.setText(freeCoinText);
        }

        /**
         * Follows the same rule as setFreeCoin, using the raise-coin time and the limit from
         * Parameter's raise-pasture settings.
         */
        private void setRaiseCoin() {
            if (raiseCoin == null) {
                raiseCoin = getUserInfoTextView(1f);
            }

            long rasieCoinTime = UserProfile.get().getRaiseCoin();
            long timeLimit = Parameter.get().getRaisePasture().getRaiseCoinTimeLimit();
            SpannableStringBuilder rasieCoinText;
            if (System.currentTimeMillis() - rasieCoinTime >= timeLimit) {
                rasieCoinText = IconUtils.transFormat(getContext(), "[corn]可飼食");
                raiseCoin.setTextColor(Color.BLUE);
            } else {
                Date afterTime = new Date(rasieCoinTime + timeLimit);
                String timeAfterText = TimeUtils.getTimeAfterText(afterTime);
                rasieCoinText = IconUtils.transFormat(getContext(), "[corn]" + timeAfterText);
                raiseCoin.setTextColor(Color.BLACK);
            }

            raiseCoin.setText(rasieCoinText);
        }

        /**
         * A VIP user sees text for the time until the deadline; any other user sees dashes. The
         * timer calls this again, so the text keeps advancing.
         */
        private void setVip() {
            if (vip == null) {
                vip = getUserInfoTextView(1f);
            }
            SpannableStringBuilder vipText;

            if (UserProfile.get().isVip()) {
                long vipTime = UserProfile.get().getVipDeadline();
                String timeAfterText = TimeUtils.getTimeAfterText(new Date(vipTime));
                vipText = IconUtils.transFormat(getContext(), "[star]" + timeAfterText);
            } else {
                vipText = IconUtils.transFormat(getContext(), "[star]--");
            }

            vip.setText(vipText);
        }

        /**
         * A positive count is shown with a unit suffix and coloured red across the whole text.
         * Zero or a negative count shows dashes.
         */
        private void setGiftBox() {
            if (giftBoxCount == null) {
                giftBoxCount = getUserInfoTextView(1f);
            }

            SpannableStringBuilder giftBoxCountText;

            if (UserProfile.get().getGiftBoxCount() > 0) {
                giftBoxCountText = IconUtils.transFormat(getContext(), "[gift_box]" + UserProfile.get().getGiftBoxCount() + "個");
                giftBoxCountText.setSpan(new ForegroundColorSpan(Color.RED),
                        0,
                        giftBoxCountText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                giftBoxCountText = IconUtils.transFormat(getContext(), "[gift_box]--");
            }

            giftBoxCount.setText(giftBoxCountText);
        }

        /**
         * The checks run in order. A completed mission shows red claimable text even if
         * isAllFinish is also true. Failing that, an unfinished set shows blue text. Only when all
         * are finished and none is completed does the field show dashes.
         */
        private void setMission() {
            if (mission == null) {
                mission = getUserInfoTextView(1f);
            }

            SpannableStringBuilder missionText;
            if (UserProfile.get().getMission().isCompleted()) {
                String msg = String.format("%s可領取", "[flag]");
                missionText = IconUtils.transFormat(getContext(), msg);
                missionText.setSpan(new ForegroundColorSpan(Color.RED),
                        0,
                        missionText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (!UserProfile.get().getMission().isAllFinish()) {
                String msg = String.format("%s未完成", "[flag]");
                missionText = IconUtils.transFormat(getContext(), msg);
                missionText.setSpan(new ForegroundColorSpan(Color.BLUE),
                        0,
                        missionText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String msg = String.format("%s--", "[flag]");
                missionText = IconUtils.transFormat(getContext(), msg);
            }

            mission.setText(missionText);
        }

        /**
         * Builds one info field with zero width and the given weight, so fields share their row by
         * weight; with three fields at 1f each, a row splits into thirds. The vertical margins are
         * half of veryLittle.
         */
        private TextViewAutoFit getUserInfoTextView(float weight) {
            int tp = getContext().getResources().getDimensionPixelOffset(R.dimen.veryLittle);
            TextViewAutoFit tv = new TextViewAutoFit(getContext());
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
            param.setMargins(1, tp / 2, 1, tp / 2);
            tv.setLayoutParams(param);
            tv.setTextColor(Color.BLACK);
            tv.setTypeface(TypefaceProvider.getTypeface(getContext(), "consolas.ttf"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv.setShadowLayer(1.0f, 1.0f, 1.0f, Color.GRAY);
            return tv;
        }

        private View getView() {
            return userLayout;
        }
    }

    // Panel showing the period text and five number balls from the DailyCash539_Data singleton. It
    // redraws when that singleton notifies it, and a tap asks the singleton to parse again.
    private class BallGroupView implements Observer {
        private LinearLayout ballGroupLayout;
        private final int ballGroupLayoutSp = getContext().getResources().getDimensionPixelOffset(R.dimen.veryLittle) / 2;
        private TextViewAutoFit lotteryPeriodText;
        private final int ballGroupPaddingLR = (int) (getContext().getResources().getDimensionPixelOffset(R.dimen.veryLarge) * 1.2f);
        private final int ballGroupPaddingTB = getContext().getResources().getDimensionPixelOffset(R.dimen.verySmall);
        private View_BallGroup ballGroup;

        /**
         * The layout is built and drawn once before registering, so every notification finds both
         * views in place.
         */
        public BallGroupView() {
            setBallGroupLayout();
            DailyCash539_Data.get().registerObserver(this);
        }

        public void disconnect() {
            DailyCash539_Data.get().unRegisterObserver(this);
        }

        @Override
        public void update(Object dataClass) {
            // Uses an exact class match, as UserInfoView.update does.
            if (dataClass.getClass().equals(DailyCash539_Data.class)) {
                setLotteryData();
            }
        }

        private void setBallGroupLayout() {
            // View ball
            int paddingLR = getContext().getResources().getDimensionPixelOffset(R.dimen.veryLittle);
            int sp = getContext().getResources().getDimensionPixelOffset(R.dimen.small);
            // Five balls are built, and each one gets the base image. After that only the number
            // text changes.
            ballGroup = new View_BallGroup.Builder(getContext())
                    .setBallCount(5)
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT))
                    .setBallNumAdjustSizeOfViewSpace(
                            getContext().getResources().getDimensionPixelOffset(R.dimen.mini))
                    .setBallNumShadowLayer(1.0f, 1.0f, 1.0f, Color.DKGRAY)
                    .setBallPadding(paddingLR, 0, paddingLR, 0)
                    .build();

            for (int i = 0; i < ballGroup.ballCount; i++) {
                ballGroup.ballImg[i].setImageResource(R.drawable.ball_base);
            }

            ImageViewAutoFit taiwanImage = new ImageViewAutoFit(getContext());
            // Weights 1 and 1.6 split the header row, giving the image about 38% and the period
            // text about 62%.
            taiwanImage.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            taiwanImage.setImageResource(R.drawable.tw_539);

            lotteryPeriodText = new TextViewAutoFit(getContext());
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.6f);
            param.gravity = Gravity.CENTER;
            param.setMargins(sp, 0, 0, 0);
            lotteryPeriodText.setLayoutParams(param);
            lotteryPeriodText.setGravity(Gravity.CENTER);
            lotteryPeriodText.setShadowLayer(2.0f, 2.0f, 2.0f, Color.DKGRAY);
            lotteryPeriodText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    getContext().getResources().getDimension(R.dimen.base));
            lotteryPeriodText.setText("資料下載中...");

            LinearLayout imgWithPeriodLayout = new LinearLayout(getContext());
            imgWithPeriodLayout.setOrientation(LinearLayout.HORIZONTAL);
            imgWithPeriodLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            imgWithPeriodLayout.setPadding(sp, 0, sp, 0);
            imgWithPeriodLayout.addView(taiwanImage);
            imgWithPeriodLayout.addView(lotteryPeriodText);

            ballGroupLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            p.setMargins(ballGroupLayoutSp, ballGroupLayoutSp, ballGroupLayoutSp, ballGroupLayoutSp);
            ballGroupLayout.setLayoutParams(p);
            ballGroupLayout.setGravity(Gravity.CENTER);
            ballGroupLayout.setOrientation(LinearLayout.VERTICAL);
            ballGroupLayout.setPadding(
                    ballGroupPaddingLR,
                    ballGroupPaddingTB,
                    ballGroupPaddingLR,
                    ballGroupPaddingTB);
            ballGroupLayout.addView(imgWithPeriodLayout);
            ballGroupLayout.addView(ballGroup.itemView);

            GradientDrawable img = BackgroundEffect.getStrokeBackground(
                    getContext(),
                    radius, stroke, strokeColor,
                    getContext().getResources().getColor(R.color.colorPaleYellow));
            ballGroupLayout.setBackground(img);
            BackgroundEffect.setClickAlpha(ballGroupLayout);
            // Runs parsing on the singleton again and redraws at once from whatever state it then
            // reports.
            ballGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DailyCash539_Data.get().parserData();
                    setLotteryData();
                }
            });

            // First draw from the current data, before any notification arrives.
            setLotteryData();
        }

        /**
         * Returns without change if either view is still null. Otherwise it checks three states in
         * order: while loading, it shows the loading text in dark green with empty balls; when the
         * data is not loaded successfully, it shows the failure text in maroon with empty balls;
         * otherwise it fills the balls and period label from the first list entries in dark blue.
         */
        private void setLotteryData() {
            if (ballGroup == null || lotteryPeriodText == null) {
                return;
            }

            String periodInfo;
            List<Integer> localSortNumList;
            if (DailyCash539_Data.get().isLoadingStatus()) {
                periodInfo = "資料下載中...";
                lotteryPeriodText.setTextColor(
                        getContext().getResources().getColor(R.color.colorDarkGreen));
                for (int i = 0; i < ballGroup.ballCount; i++) {
                    ballGroup.ballNum[i].setText("");
                }
            } else if (!DailyCash539_Data.get().isDataStatus()) {
                periodInfo = "資料下載失敗";
                lotteryPeriodText.setTextColor(
                        getContext().getResources().getColor(R.color.colorMaroon));
                for (int i = 0; i < ballGroup.ballCount; i++) {
                    ballGroup.ballNum[i].setText("");
                }
            } else {
                // Needs non-empty number and date lists, and a first number entry with at least
                // ballCount (five) values; otherwise get throws IndexOutOfBoundsException.
                localSortNumList = DailyCash539_Data.get().getSortNumList().get(0);
                String date = DailyCash539_Data.get().getDateList().get(0);
                periodInfo = "上期 " + date;
                lotteryPeriodText.setTextColor(
                        getContext().getResources().getColor(R.color.colorDarkBlue));

                // Update ball group
                for (int i = 0; i < ballGroup.ballCount; i++) {
                    // %02d pads single digits, so 7 becomes "07" and 23 stays "23".
                    ballGroup.ballNum[i].setText(
                            String.format(
                                    Locale.getDefault(),
                                    "%02d",
                                    localSortNumList.get(i)));
                }
            }

            lotteryPeriodText.setText(periodInfo);
        }

        private View getView() {
            return ballGroupLayout;
        }
    }

    // Receives the tapped title. The holder is the tapped item for both grids and null for the
    // user card.
    public interface OnItemClickListener {
        void onMainMenuClick(final ViewHolder_MainMenu holder, String itemTitle);
    }
}
