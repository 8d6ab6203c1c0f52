/*
 * Builds and runs the raise-pasture screen: a faded, randomly chosen pasture background, a ranking
 * list of raised numbers, a panel with the player's two raised numbers and totals beside a cow
 * picture, and a bottom menu. onCreateView builds every view first, then attaches four Firebase
 * Realtime Database listeners (draw state, the player's raise record, the ranking list and the
 * player's subscribed numbers) and registers as an observer of UserProfile and Parameter, so the
 * callbacks find the views already built. Each callback writes into fields that the adapters and
 * fragmentMenu read, then asks the cow panel, the menu or the list to redraw. onDestroyView undoes
 * every registration through disconnect.
 */
package com.pelralin.dailycash539.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.GetCoinActivity;
import com.pelralin.dailycash539.adapters.FragmentMenuAdp;
import com.pelralin.dailycash539.adapters.RaiseNumberRvAdp;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.eventHandlers.RaiseNumberHandler;
import com.pelralin.dailycash539.eventHandlers.RaiseUsers;
import com.pelralin.dailycash539.firebaseClass.RaiseNumberItem;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;
import com.pelralin.dailycash539.viewHolder.ViewHolder_FragmentMenu;
import com.pelralin.dailycash539.viewHolder.View_BallGroup;
import com.pelralin.dailycash539.viewHolder.View_Menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Serves both as the menu's row binder (fragmentMenu is called for each menu row) and as an
 * Observer of the profile and parameter singletons; the fields below are filled by the database
 * listeners and read back when rows and panels are redrawn.
 */
public class RaisePastureFragment
        extends Fragment
        implements FragmentMenuAdp.FragmentMenu, Observer {

    public static final String RAISE_NUMBER = "養牌";

    /**
     * Opacity applied to the background picture in setBackground; 0.35 leaves about a third of the
     * picture's strength.
     */
    private final float backgroundAlpha = 0.35f;

    private View view;
    private FrameLayout backgroundLayout;
    private LinearLayout rootLayout;

    private DatabaseReference userRaiseDataRef;//玩家的養牌資料
    /**
     * Stays false until the first snapshot of the player's raise record arrives; notifyCowView,
     * raiseClick and the feed button do nothing while it is false, and raiseNum uses the no-number
     * handler, so an empty list is never read as "not raising" before loading.
     */
    private boolean userRaiseDataConnected;
    /**
     * Holds the numbers split from the stored "a+b" string, or is empty when nothing is raised; it
     * is cleared and refilled on each snapshot rather than replaced.
     */
    private List<String> userCurrentRaiseNum = new ArrayList<>();//玩家目前養的號碼
    private long cumulativePeriod;//累計期數
    private long cumulativeReward;//累計獎勵

    /**
     * The same list object is handed to RaiseNumberRvAdp, so the listener refills it in place and
     * then notifies the adapter.
     */
    private List<RaiseNumberItem> raiseNumberItems = new ArrayList<>();//排行榜資料
    private DatabaseReference raiseNumberListRef;//排行榜的號碼表

    private CowView cowView;//牛圖

    private View_Menu view_menu;//功能表

    private RecyclerView raiseNumberRv;//清單
    private RaiseNumberRvAdp raiseNumberRvAdp;//清單adp

    private RaiseNumberHandler raiseNumberHandler;//養號類別
    private BaseDialog giveUpDialog;//如果玩家有養牌卻要重新養牌，提出問問看

    private DatabaseReference drawStateRef;//是否開獎了
    /**
     * Starts true so the raise button only shows the "not raise time" toast until the draw node
     * has been read; afterwards it is true whenever that node holds any value.
     */
    private boolean draw = true;

    /**
     * Handed to the list adapter; disconnect calls disconnect on each entry when the view is torn
     * down.
     */
    private List<RaiseUsers> raiseUsers = new ArrayList<>();//道具使用者

    private DatabaseReference userSubRef;
    /**
     * Keys of the numbers the player follows, kept free of duplicates by onChildAdded and shared
     * with the list adapter.
     */
    private List<String> userSubList = new ArrayList<>();//玩家追蹤的號碼

    /*****************************************************
     * 連線與釋放
     *****************************************************/

    private void connectRaisePastureData() {

        // Each listener attached here receives an immediate first callback with the current data,
        // as Realtime Database listeners do, and then one per change.
        drawStateRef = FirebaseDatabase.getInstance().getReference("raisePasture/draw/");
        drawStateRef.addValueEventListener(drawStateVal);

        // The path ends in the signed-in player's uid, so this listener sees that player's own
        // record.
        userRaiseDataRef = FirebaseDatabase.getInstance().getReference("raisePasture/raiseData/" + UserProfile.get().getUid());
        userRaiseDataRef.addValueEventListener(userRaiseDataVal);

        //放在這只執行一次就好
        raiseNumberListRef = FirebaseDatabase.getInstance().getReference("raisePasture/raiseNumberList/");
        // The query orders ascending by longestPeriod; the listener re-sorts the items descending
        // on the client.
        raiseNumberListRef.orderByChild("longestPeriod").addValueEventListener(raiseNumberListVal);

        userSubRef = FirebaseDatabase.getInstance().getReference("raisePasture/subscribeNumber/" + UserProfile.get().getUid());
        // A child listener rather than a value listener, so each followed number arrives as its
        // own add or remove event and only the matching ranking row needs refreshing.
        userSubRef.addChildEventListener(userSubVal);
    }

    /**
     * Mirrors connectRaisePastureData and the observer registration in onCreateView; the null
     * checks let it run even if a reference was never created. Without it the listeners would keep
     * calling into a fragment whose views are gone.
     */
    private void disconnect() {
        UserProfile.get().unRegisterObserver(this);
        Parameter.get().unRegisterObserver(this);

        if (userRaiseDataRef != null && userRaiseDataVal != null)
            userRaiseDataRef.removeEventListener(userRaiseDataVal);

        if (drawStateRef != null && drawStateVal != null)
            drawStateRef.removeEventListener(drawStateVal);

        if (raiseNumberListRef != null && raiseNumberListVal != null)
            raiseNumberListRef.removeEventListener(raiseNumberListVal);

        if (userSubRef != null && userSubVal != null)
            userSubRef.removeEventListener(userSubVal);

        if (raiseUsers != null)
            for (int i = 0; i < raiseUsers.size(); i++)
                raiseUsers.get(i).disconnect();

    }

    /*****************************************************
     * 建構
     *****************************************************/

    public RaisePastureFragment() {

    }

    /**
     * Returns a new fragment with an empty argument Bundle; no arguments are read back.
     */
    public static RaisePastureFragment newInstance() {

        RaisePastureFragment fragment = new RaisePastureFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The view tree is built anew on each call, but the adapter and the shared lists are fields of
     * the fragment and survive view recreation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated empty frame becomes the background layer; the picture and the root linear
        // layout are stacked inside it.
        view = inflater.inflate(R.layout.empty_framelayout, container, false);

        backgroundLayout = view.findViewById(R.id.empty_frameLayout);
        backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // CowView must exist before setUserRaiseData or notifyCowView run, since both write into
        // its views.
        cowView = new CowView();

        // Order matters: the picture is added to the frame before rootLayout, so it is drawn
        // underneath; rootLayout must exist before the list is inserted at index 0, the cow panel
        // appended and the menu appended last, giving list, cow panel, menu.
        setBackground();
        setRootLayout();
        setRaiseNumberRv();
        // Does nothing yet because userRaiseDataConnected is still false; the cow and corn stay
        // hidden as CowView left them.
        notifyCowView();
        rootLayout.addView(cowView.cowViewLayout);
        setMenu();

        // Listeners and observers are attached only after all views exist, because every callback
        // touches cowView, the menu or the list adapter.
        connectRaisePastureData();
        UserProfile.get().registerObserver(this);
        Parameter.get().registerObserver(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disconnect();
    }

    /*****************************************************
     * 連線與僅需更新一次的資料
     *****************************************************/

    private void setUserRaiseData() {

        // Stops the handler created by the last raiseNum call before the panel is redrawn from the
        // new record.
        if (raiseNumberHandler != null)
            raiseNumberHandler.stop();

        // With a period of 5, %3s pads it to "  5", and the span from length-5 to length-1 colours
        // "  5 ", the padded number and the space just before the final 期.
        SpannableStringBuilder cumulativePeriodText = new SpannableStringBuilder(String.format("個人養牌累積: %3s 期", cumulativePeriod));
        cumulativePeriodText.setSpan(new ForegroundColorSpan(Color.RED), cumulativePeriodText.length() - 5, cumulativePeriodText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder cumulativeRewardText = IconUtils.transFormat(getActivity(), String.format("餵食累積獎勵: %3s %s", cumulativeReward, "[coin]"));
        // rewardStart is 8, the length of the label; for a reward of 40 the span covers the padded
        // " 40", three characters that sit before the coin token in the format text.
        int rewardStart = "餵食累積獎勵: ".length();
        cumulativeRewardText.setSpan(new ForegroundColorSpan(Color.BLUE), rewardStart, rewardStart + String.format("%3s", cumulativeReward).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        cowView.cumulativePeriod.setText(cumulativePeriodText);
        cowView.cumulativeReward.setText(cumulativeRewardText);

        // A loaded record holds the two raised numbers; an empty list shows a full-width space in
        // each ball instead.
        if (userCurrentRaiseNum != null && userCurrentRaiseNum.size() > 0) {
            cowView.raiseNumberGroup.ballNum[0].setText(userCurrentRaiseNum.get(0));
            cowView.raiseNumberGroup.ballNum[1].setText(userCurrentRaiseNum.get(1));
        }
        else {
            cowView.raiseNumberGroup.ballNum[0].setText("　");
            cowView.raiseNumberGroup.ballNum[1].setText("　");
        }
    }

    private void setRaiseNumberRv() {

        final int SPACE_BIG = getResources().getDimensionPixelOffset(R.dimen.base);
        final int SPACE_SMALL = getResources().getDimensionPixelOffset(R.dimen.little);
        final int SPACE_MEDIUM = getResources().getDimensionPixelOffset(R.dimen.medium);

        raiseNumberRv = new RecyclerView(getActivity());
        // Weight 1 lets the list take the space that the cow panel and the menu leave over in
        // rootLayout.
        LinearLayout.LayoutParams rvPrams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        rvPrams.setMargins(SPACE_MEDIUM, SPACE_BIG, SPACE_MEDIUM, SPACE_SMALL);
        raiseNumberRv.setLayoutParams(rvPrams);

        int padding = getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        raiseNumberRv.setPadding(padding, padding, padding, padding);

        float radius = getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        Drawable drawable = BackgroundEffect.getStrokeBackground(getActivity(), radius, Color.WHITE);
        // 160 of 255 makes the stroke background about 63% opaque.
        drawable.setAlpha(160);
        raiseNumberRv.setBackground(drawable);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        raiseNumberRv.setLayoutManager(linearLayoutManager);
        raiseNumberRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        raiseNumberRv.setVerticalFadingEdgeEnabled(true);
        // The adapter is created once per fragment instance and reused when the view is rebuilt,
        // keeping its references to the three shared lists.
        if (raiseNumberRvAdp == null)
            raiseNumberRvAdp = new RaiseNumberRvAdp(raiseNumberItems, userSubList, raiseUsers);
        raiseNumberRv.setAdapter(raiseNumberRvAdp);

        // Inserted at index 0 so it stays first even though the cow panel and the menu are added
        // after it.
        rootLayout.addView(raiseNumberRv, 0);
    }

    private void setBackground() {

        ImageViewAutoFit backgroundImg = new ImageViewAutoFit(getActivity());
        backgroundImg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Two independent coin flips choose mirrored or not and one of two pictures, giving four
        // possible looks.
        backgroundImg.setScaleX((new Random().nextBoolean()) ? 1F : -1F);
        backgroundImg.setImageResource((new Random().nextBoolean()) ? R.drawable.bg_pasture_00 : R.drawable.bg_pasture_01);
        backgroundImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundImg.setAlpha(backgroundAlpha);

        backgroundLayout.addView(backgroundImg);
    }

    private void setRootLayout() {

        // The empty_linearLayout view is taken from the inflated layout, given full-size frame
        // parameters and added on top of the background picture.
        LinearLayout emptyLinearLayout = View.inflate(getActivity(), R.layout.empty_linearlayout, null).findViewById(R.id.empty_linearLayout);
        rootLayout = emptyLinearLayout;

        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        backgroundLayout.addView(rootLayout);
    }

    private void setMenu() {

        // The builder receives this fragment as the FragmentMenu, so each menu row is bound by
        // fragmentMenu.
        view_menu = new View_Menu.Builder(getActivity(), this).build();

        rootLayout.addView(view_menu.menuRv);
    }

    private void notifyCowView() {

        // The loaded flag keeps the early call from onCreateView and any observer update before
        // the first snapshot from hiding or showing anything.
        if (cowView != null && userCurrentRaiseNum != null && userRaiseDataConnected) {

            // raiseCoin is used as the millisecond timestamp of the last feeding and coinTimeLimit
            // as the cooldown length in milliseconds.
            long raiseCoin = UserProfile.get().getRaiseCoin();
            long coinTimeLimit = Parameter.get().getRaisePasture().getRaiseCoinTimeLimit();

            if (userCurrentRaiseNum.size() <= 0) {
                cowView.cow.setVisibility(View.INVISIBLE);
                cowView.corn.setVisibility(View.INVISIBLE);
            }
            else {

                cowView.cow.setVisibility(View.VISIBLE);

                // Example: fed 10 minutes ago with a one-hour limit gives 600000 < 3600000, so the
                // corn stays visible; once an hour has passed it is hidden, which is the same
                // moment the feed menu icon starts to pulse.
                long currentTime = System.currentTimeMillis();

                //大於CD時間就隱藏掉 否則就顯示
                if (currentTime - raiseCoin >= coinTimeLimit)
                    cowView.corn.setVisibility(View.INVISIBLE);
                else
                    cowView.corn.setVisibility(View.VISIBLE);
            }
        }
    }

    private void notifyMenu() {

        // Rebinding every row reruns fragmentMenu, which re-reads draw, the raised numbers and the
        // feeding cooldown.
        if (view_menu != null && view_menu.menuAdp != null) {
            view_menu.menuAdp.notifyDataSetChanged();
        }
    }

    private void raiseNum() {

        // A confirmation dialog opened just before a draw began can still reach this point, so the
        // draw state is checked again here.
        if (draw)
            return;

        // With exactly two stored numbers the handler receives them; in every other case,
        // including before the record has loaded, it is created without numbers. The handler is
        // stopped later in setUserRaiseData.
        if (userRaiseDataConnected && userCurrentRaiseNum != null && userCurrentRaiseNum.size() == 2)
            raiseNumberHandler = new RaiseNumberHandler(getActivity(), userCurrentRaiseNum);
        else
            raiseNumberHandler = new RaiseNumberHandler(getActivity());
    }

    /*********************************************************************
     * 按鈕事件
     *********************************************************************/

    private View.OnClickListener noRaiseTimeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The same fast-click guard opens every click handler in this class, so quick repeated
            // taps run the action once.
            if (NoFastClickUtils.isFastClick())
                return;

            BaseToast.build(getActivity(), "目前非可養牌時間").show();
        }
    };

    private View.OnClickListener raiseClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (NoFastClickUtils.isFastClick())
                return;

            // Nothing happens until the record has loaded, so a player who already raises numbers
            // is never sent to raiseNum without the warning.
            if (userRaiseDataConnected) {
                if (userCurrentRaiseNum != null && userCurrentRaiseNum.size() > 0) {

                    // The dialog is built on first use and reused; its positive button dismisses
                    // it and then starts raising.
                    if (giveUpDialog == null) {
                        giveUpDialog = new BaseDialog.Builder(getActivity())
                                .setTitle(IconUtils.transFormat(getActivity(), "[cow_face] 重新養牌"))
                                .setMessage("將失去累積的期數與獎勵\n確定要重新養牌嗎？")
                                .setNegativeButton("取消")
                                .setPositiveButton("確定", new BaseDialog.OnClickListener() {
                                    @Override
                                    public void onClick(BaseDialog baseDialog, View v) {
                                        baseDialog.dismiss();
                                        raiseNum();
                                    }
                                }).build();
                    }

                    giveUpDialog.show();
                }
                else
                    raiseNum();
            }
        }
    };

    /*****************************************************
     * 初次連線或外部獎勵發派造成
     *****************************************************/

    private ValueEventListener drawStateVal = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            //默認是開獎的狀態

            boolean temp = dataSnapshot.getValue() != null;

            // temp is true whenever the draw node holds any value and false when it is absent;
            // only a change of state rebinds the menu, so the raise row's click listener and
            // animation follow it.
            if (draw != temp) {
                draw = temp;
                notifyMenu();
            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    };

    private ValueEventListener userRaiseDataVal = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

            // Marks the record as loaded even when the node is absent, which means the player
            // raises nothing.
            userRaiseDataConnected = true;

            // Everything is reset first, so a deleted record or a missing number child leaves an
            // empty list and zero totals.
            userCurrentRaiseNum.clear();

            cumulativePeriod = 0;
            cumulativeReward = 0;

            if (dataSnapshot.exists()) {

                //目前養的號碼
                if (dataSnapshot.child("number").exists()) {
                    // The stored string is split on a literal plus sign: "07+21" becomes ["07",
                    // "21"]. Period and reward are read only when a number exists.
                    String[] temp = dataSnapshot.child("number").getValue(String.class).split("\\+");
                    userCurrentRaiseNum.addAll(Arrays.asList(temp));

                    cumulativePeriod = dataSnapshot.child("period").exists() ? dataSnapshot.child("period").getValue(Long.class) : 0;

                    cumulativeReward = dataSnapshot.child("reward").exists() ? dataSnapshot.child("reward").getValue(Long.class) : 0;
                }
            }

            // The text panel is refreshed first, then cow visibility, then the menu, whose raise
            // and feed rows depend on whether a number is now held.
            setUserRaiseData();
            notifyCowView();
            notifyMenu();
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    };

    private ValueEventListener raiseNumberListVal = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

            if (raiseNumberItems == null)
                raiseNumberItems = new ArrayList<>();
            else
                raiseNumberItems.clear();

            // The ranking is rebuilt from scratch on each change, so removed entries disappear
            // from the list.
            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                RaiseNumberItem raiseNumberItem = new RaiseNumberItem(snapshot);

                raiseNumberItems.add(raiseNumberItem);
            }

            // Sorts descending by longestPeriod: periods 3, 9 and 5 become 9, 5, 3.
            // Collections.sort is stable, so ties keep the order returned by the query.
            Collections.sort(raiseNumberItems, new Comparator<RaiseNumberItem>() {
                @Override
                public int compare(RaiseNumberItem o1, RaiseNumberItem o2) {

                    Long order1 = o1.getLongestPeriod();

                    return Long.valueOf(o2.getLongestPeriod()).compareTo(order1);
                }
            });

            //確保資料初始化完畢
            if (raiseNumberRvAdp != null)
                raiseNumberRvAdp.notifyDataSetChanged();
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    };

    /**
     * Keeps userSubList in step with the player's subscribeNumber children; add and remove events
     * also edit the list, while change events only refresh the row.
     */
    private ChildEventListener userSubVal = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            String key = dataSnapshot.getKey();

            // Guards against listing the same key twice.
            if (!userSubList.contains(key))
                userSubList.add(key);

            // Rebinds only the ranking row whose key matches.
            notifyAdp(key);
        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            String key = dataSnapshot.getKey();

            notifyAdp(key);
        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            String key = dataSnapshot.getKey();
            userSubList.remove(key);

            notifyAdp(key);
        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }

        // Linear scan for the first ranking item with this key; it stops at that match and does
        // nothing when the number is not ranked or the adapter is absent.
        private void notifyAdp(String key) {

            if (raiseNumberRvAdp != null) {
                for (int i = 0; i < raiseNumberItems.size(); i++) {
                    if (raiseNumberItems.get(i).getKey().equals(key)) {
                        raiseNumberRvAdp.notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    };

    /*****************************************************
     * 內部類別
     *****************************************************/

    private class CowView {

        /**
         * Horizontal row holding the number panel on the start side and the cow frame on the end
         * side.
         */
        LinearLayout cowViewLayout;

        /**
         * The two weights split the row 1 to 1.17, so the number panel gets about 54% of the width
         * and the cow frame about 46%.
         */
        float weight_cowLayout = 1f;
        FrameLayout cowLayout;
        ImageViewAutoFit cow;
        LinearLayout cornLayout;
        ImageViewAutoFit corn;

        float weight_raiseNumberLayout = 1.17f;
        LinearLayout raiseNumberLayout;
        View_BallGroup raiseNumberGroup;
        TextViewAutoFit cumulativePeriod;
        TextViewAutoFit cumulativeReward;


        /**
         * Builds the containers first, then the leaf views, then links them together; the cow and
         * corn start hidden until notifyCowView sees loaded data.
         */
        private CowView() {
            setCowViewLayout();
            setCowLayout();
            setCowImage();
            setCornImage();
            setRaiseNumberGroup();
            setRaiseNumberLayout();
            cow.setVisibility(View.INVISIBLE);
            corn.setVisibility(View.INVISIBLE);

            cumulativePeriod = buildInfoText();
            cumulativeReward = buildInfoText();

            raiseNumberLayout.addView(raiseNumberGroup.itemView);
            raiseNumberLayout.addView(cumulativePeriod);
            raiseNumberLayout.addView(cumulativeReward);

            cowLayout.addView(cow);
            cowLayout.addView(cornLayout);

            cowViewLayout.addView(raiseNumberLayout);
            cowViewLayout.addView(cowLayout);
        }

        private void setCowViewLayout() {
            final int SPACE_BIG = getResources().getDimensionPixelOffset(R.dimen.base);
            final int SPACE_MEDIUM = getResources().getDimensionPixelOffset(R.dimen.medium);

            cowViewLayout = new LinearLayout(getActivity());
            cowViewLayout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(SPACE_BIG, 0, SPACE_BIG, SPACE_MEDIUM);
            cowViewLayout.setLayoutParams(layoutParams);
        }

        private void setCowLayout() {
            cowLayout = new FrameLayout(getActivity());

            // Zero width with a weight, so the row divides its width by the weights.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight_cowLayout);
            cowLayout.setLayoutParams(layoutParams);
        }

        private TextViewAutoFit buildInfoText() {

            final int PADDING_SMALLEST = getResources().getDimensionPixelOffset(R.dimen.veryLittle);
            final int SPACE_SMALLEST = getResources().getDimensionPixelOffset(R.dimen.veryLittle);

            TextViewAutoFit textView = new TextViewAutoFit(getActivity());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(0, SPACE_SMALLEST, 0, SPACE_SMALLEST);
            textView.setLayoutParams(layoutParams);

            textView.setPadding(PADDING_SMALLEST, 0, PADDING_SMALLEST, 0);

            textView.setGravity(Gravity.CENTER);
            // Text size is given in pixels from the base dimension, so it is not scaled again as
            // sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base));
            textView.setTextColor(Color.DKGRAY);
            textView.setShadowLayer(2f, 2f, 2f, Color.GRAY);
            textView.setTypeface(TypefaceProvider.getTypeface(getActivity(), "consolas.ttf"), Typeface.BOLD);

            return textView;
        }

        private void setCowImage() {

            final int SPACE_LARGE = getResources().getDimensionPixelOffset(R.dimen.large);

            cow = new ImageViewAutoFit(getActivity());

            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Anchored bottom-end in the frame; the start margin keeps the picture off the frame's
            // start edge.
            param.gravity = Gravity.END | Gravity.BOTTOM;
            param.setMargins(SPACE_LARGE, 0, 0, 0);
            cow.setLayoutParams(param);

            cow.setImageResource(R.drawable.cow);
        }

        private void setCornImage() {

            // The corn is added before the spacer, so it sits on the start side with a quarter of
            // the width (weights 1 and 3), bottom-aligned; cornLayout is added to the frame after
            // the cow and is drawn over it.
            cornLayout = new LinearLayout(getActivity());
            cornLayout.setOrientation(LinearLayout.HORIZONTAL);

            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.BOTTOM;
            cornLayout.setLayoutParams(param);

            Space space = new Space(getActivity());
            space.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3f));

            corn = new ImageViewAutoFit(getActivity());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            layoutParams.gravity = Gravity.BOTTOM;
            corn.setLayoutParams(layoutParams);

            corn.setImageResource(R.drawable.ic_539_corn);
            // Mirrored horizontally.
            corn.setScaleX(-1F);

            cornLayout.addView(corn);
            cornLayout.addView(space);
        }

        private void setRaiseNumberGroup() {

            // A ratio of 1 leaves the big margin unscaled; it only multiplies SPACE_BIG.
            final float RATIO = 1F;

            final int SPACE_BIG = (int) (getResources().getDimensionPixelOffset(R.dimen.big) * RATIO);
            final int SPACE_SMALLEST = getResources().getDimensionPixelOffset(R.dimen.verySmall);
            final int SPACE_SMALL = getResources().getDimensionPixelOffset(R.dimen.veryLittle);
            // Half of the veryLittle dimension, used as the side padding of each ball.
            final int PADDING_SMALLEST = getResources().getDimensionPixelOffset(R.dimen.veryLittle) / 2;

            LinearLayout.LayoutParams raiseNumberGroupParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            raiseNumberGroupParam.setMargins(SPACE_BIG, SPACE_SMALLEST, SPACE_BIG, SPACE_SMALL);

            // Two balls, one for each raised number, filled later by setUserRaiseData.
            raiseNumberGroup = new View_BallGroup.Builder(getActivity())
                    .setBallCount(2)
                    .setLayoutParams(raiseNumberGroupParam)
                    .setBallNumAdjustSizeOfViewSpace(getResources().getDimensionPixelOffset(R.dimen.mini))
                    .setBallNumShadowLayer(1f, 1f, 1f, Color.DKGRAY)
                    .setBallPadding(PADDING_SMALLEST, 0, PADDING_SMALLEST, 0)
                    .build();

            // A full-width space is shown until the record has loaded.
            raiseNumberGroup.ballNum[0].setText("　");
            raiseNumberGroup.ballNum[1].setText("　");

            raiseNumberGroup.ballImg[0].setImageResource(R.drawable.ball_green_brown);
            raiseNumberGroup.ballImg[1].setImageResource(R.drawable.ball_green_brown);
        }

        private void setRaiseNumberLayout() {
            raiseNumberLayout = new LinearLayout(getActivity());

            // Fills the row's height so the centred balls and texts line up against the cow frame.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight_raiseNumberLayout);
            raiseNumberLayout.setLayoutParams(layoutParams);
            raiseNumberLayout.setOrientation(LinearLayout.VERTICAL);
            raiseNumberLayout.setGravity(Gravity.CENTER);
        }
    }

    /*****************************************************
     * 選單
     *****************************************************/

    @Override
    public void fragmentMenu(final ViewHolder_FragmentMenu holder) {

        // Rows are bound by adapter position: 0 is help, 4 is raise and 5 is feed; any other
        // position is cleared so a recycled holder keeps no old icon, title or listener.
        switch (holder.getAdapterPosition()) {

            default:
                holder.imageView.setImageDrawable(null);
                holder.titleText.setText(null);
                holder.itemView.setOnClickListener(null);
                break;

            case 0:
                //規則
                holder.imageView.setImageResource(R.drawable.ic_539_rule);
                holder.titleText.setText("說明");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (NoFastClickUtils.isFastClick())
                            return;

                        // A holder that is no longer bound to a row reports NO_POSITION, and the
                        // tap is ignored.
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                            return;

                        // Opens the text-list help screen with the INTRO_RAISE_PASTURE key through
                        // the shared fragment factory.
                        FragmentFactory.get().add(TextListFragment.newInstance("INTRO_RAISE_PASTURE"), TextListFragment.class.getSimpleName());
                    }
                });
                break;
            case 4:

                holder.imageView.setImageResource(R.drawable.ic_539_cow);
                holder.titleText.setText("養牌");

                // During a draw a tap only shows a toast and the icon stays still; otherwise a tap
                // goes to raiseClick, and the icon pulses only when nothing is raised yet.
                if (draw) {
                    holder.imageView.clearAnimation();
                    holder.itemView.setOnClickListener(noRaiseTimeClick);
                }
                else {
                    if (userCurrentRaiseNum != null && userCurrentRaiseNum.size() > 0) {
                        holder.imageView.clearAnimation();
                        holder.itemView.setOnClickListener(raiseClick);
                    }
                    else {
                        holder.imageView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale));
                        holder.itemView.setOnClickListener(raiseClick);
                    }
                }
                break;
            case 5:
                //餵食
                holder.imageView.setImageResource(R.drawable.ic_539_corn);
                holder.titleText.setText("餵食");

                // Example: fed two hours ago with a one-hour limit, the icon pulses; fed ten
                // minutes ago, it stays still. Before the record loads the number list is empty,
                // so there is no animation.
                long raiseCoin = UserProfile.get().getRaiseCoin();
                long coinTimeLimit = Parameter.get().getRaisePasture().getRaiseCoinTimeLimit();

                //有養號 且 可以餵食的時候 有動畫
                long currentTime = System.currentTimeMillis();

                if (userCurrentRaiseNum.size() > 0 && currentTime - raiseCoin >= coinTimeLimit)
                    holder.imageView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale));
                else
                    holder.imageView.clearAnimation();

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (NoFastClickUtils.isFastClick())
                            return;

                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                            return;

                        // A tap is ignored before the record loads and when no number is held, so
                        // GetCoinActivity.raiseCoin is reached only by a player who is raising
                        // numbers.
                        if (!userRaiseDataConnected)
                            return;

                        if (userCurrentRaiseNum.size() <= 0)
                            return;

                        GetCoinActivity.raiseCoin(getActivity());

                    }
                });
                break;
        }
    }

    /*****************************************************
     * 觀察者
     *****************************************************/

    @Override
    public void update(Object data) {

        // The exact class comparison means only UserProfile and Parameter instances trigger a
        // refresh; the feeding timestamp and the cooldown they carry drive both the corn picture
        // and the feed row.
        if (data.getClass().equals(UserProfile.class)) {
            notifyCowView();
            notifyMenu();
        }

        if (data.getClass().equals(Parameter.class)) {
            notifyCowView();
            notifyMenu();
        }
    }
}
