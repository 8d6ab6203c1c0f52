/*
 * Shows a shared three-number pool screen whose pool total, hot numbers and prediction list come
 * from Firebase, with a menu row at the bottom. The constructor only builds Firebase references
 * and value listeners. onCreateView builds the view tree in code and then attaches the listeners
 * and observers, and onDestroyView detaches them again. The draw flag decides how the menu's
 * predict entry behaves and is passed to the list adapter, while hotNumList feeds the ball group
 * for VIP users. threeStarPoolPredictItems backs the adapter, with the newest child first, and
 * update() refreshes rows or balls when an observed object notifies.
 */
package com.pelralin.dailycash539.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.Prompt;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.FragmentMenuAdp;
import com.pelralin.dailycash539.adapters.ThreeStarPoolPredictRvAdp;
import com.pelralin.dailycash539.eventHandlers.ThreeStarPoolPredict;
import com.pelralin.dailycash539.firebaseClass.ThreeStarPoolPredictItem;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;
import com.pelralin.dailycash539.viewHolder.ViewHolder_FragmentMenu;
import com.pelralin.dailycash539.viewHolder.View_BallGroup;
import com.pelralin.dailycash539.viewHolder.View_Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the menu row binder, as an Observer of UserProfile and of each prediction item, and as
 * the child listener for the prediction list node.
 */
public class ThreeStarPoolFragment extends Fragment implements FragmentMenuAdp.FragmentMenu, Observer, ChildEventListener {
    /**
     * Title of the predict entry, which is bound at menu adapter position 5.
     */
    public static final String PREDICT_THREE_STAR = "預測三星";
    /**
     * hotNumString is both the hot-number header and a toast, hotNumNoDataString is the toast
     * shown when fewer than hotNumCount numbers are known, and each couplet string puts a newline
     * after every character so it reads vertically on either side of the pool image.
     */
    private final String
            hotNumString = "下期熱選三星號碼",
            hotNumNoDataString = "目前累積的熱選資料太少",
            couplet[] = {"天\n下\n我\n有", "三\n星\n在\n手"};
    private View view;
    private LinearLayout layout;
    private RecyclerView fragmentMenuRv;
    private LinearLayout hotNumLayout;
    private FrameLayout poolLayout;
    private TextViewAutoFit hotNumText;
    private View_BallGroup hotNumBallGroup;
    private TextViewAutoFit poolText;
    private RecyclerView threeStarPredictRv;
    private FragmentMenuAdp fragmentMenuAdp;
    /**
     * Used as the ball count, as the limitToLast size of the hot-number query, and as the exact
     * list size needed before real numbers are shown.
     */
    private final int hotNumCount = 3;
    /**
     * The adapter holds this same list, so adding or removing here and then calling notify*
     * updates the RecyclerView; both fields outlive view recreation.
     */
    private List<ThreeStarPoolPredictItem> threeStarPoolPredictItems = new ArrayList<>();
    private ThreeStarPoolPredictRvAdp threeStarPoolPredictRvAdp = new ThreeStarPoolPredictRvAdp(threeStarPoolPredictItems);
    /**
     * Shown until the first poolCoin snapshot arrives; a missing node later sets it to 0.
     */
    private long poolCoin = 3000;
    /**
     * Starts true so the predict entry begins disabled, until a draw snapshot with no value
     * switches it.
     */
    private boolean draw = true;
    private DatabaseReference drawStateRef;
    private ValueEventListener drawStateValListener;
    private DatabaseReference poolCoinRef;
    private ValueEventListener poolCoinValListener;
    private DatabaseReference hotNumberRef;
    private ValueEventListener hotNumberValListener;
    private DatabaseReference predictListRef;
    /**
     * Bound to menu entry 5 while draw is true; it only shows a toast.
     */
    private View.OnClickListener noPredictClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NoFastClickUtils.isFastClick()) {
                return;
            }

            BaseToast.build(getActivity(), "目前非可預測時間").show();
        }
    };
    private View.OnClickListener predictClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NoFastClickUtils.isFastClick()) {
                return;
            }

            // The handler is constructed for its effect and the instance is not kept.
            new ThreeStarPoolPredict(getActivity());
        }
    };
    /**
     * Rebuilt from scratch on every hot-number snapshot; it holds either zero entries or every
     * child of the three-child query (see the listener).
     */
    private List<Integer> hotNumList = new ArrayList<>();
    /**
     * Non-VIP users get the VIP prompt; VIP users get the no-data toast when fewer than three
     * numbers are known, otherwise the header text as a toast.
     */
    private View.OnClickListener hotNumClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NoFastClickUtils.isFastClick()) {
                return;
            }

            if (!UserProfile.get().isVip()) {
                Prompt.vipPrompt(getActivity());
            } else if (hotNumList == null || hotNumList.size() < hotNumCount) {
                BaseToast.build(getActivity(), hotNumNoDataString).show();
            } else {
                BaseToast.build(getActivity(), hotNumString).show();
            }
        }
    };

    public static ThreeStarPoolFragment newInstance() {
        ThreeStarPoolFragment fragment = new ThreeStarPoolFragment();

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Nothing is attached here, so no callbacks arrive before connectThreeStarPoolData runs in
     * onCreateView; the listeners write into fields so their data survives view recreation.
     */
    public ThreeStarPoolFragment() {
        drawStateRef = FirebaseDatabase.getInstance().getReference("threeStarPool/draw/");
        drawStateValListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Only presence matters: any non-null value at the draw node means no predictions
                // are accepted.
                boolean tmp = dataSnapshot.getValue() == null ? false : true;

                // The menu is rebound only when the flag flips, because rebinding swaps entry 5's
                // click listener and restarts its animation; the adapter is updated on every
                // snapshot.
                if (draw != tmp) {
                    draw = tmp;
                    notifyMenu();
                }

                if (threeStarPoolPredictRvAdp != null) {
                    threeStarPoolPredictRvAdp.setDraw(draw);
                    threeStarPoolPredictRvAdp.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        poolCoinRef = FirebaseDatabase.getInstance().getReference("threeStarPool/poolCoin/");
        poolCoinValListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() == null) {
                    poolCoin = 0;
                } else {
                    // Firebase delivers whole numbers as Long, which this cast relies on.
                    poolCoin = (long) dataSnapshot.getValue();
                }

                setPoolText();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        hotNumberRef = FirebaseDatabase.getInstance().getReference("threeStarPool/hotNumber/numbers");
        hotNumberValListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared first so the list mirrors only the latest snapshot.
                hotNumList.clear();

                try {
                    // The query sorts by count ascending, so the lowest of the three comes first
                    // and a count below 6 there stops the loop with nothing added; for example
                    // counts 4, 7, 9 give an empty list (question marks), while 6, 7, 9 give all
                    // three.
                    for (DataSnapshot keySnapshot : dataSnapshot.getChildren()) {
                        if (keySnapshot.child("count").getValue() == null
                                || keySnapshot.child("count").getValue(Long.class) < 6) {
                            break;
                        }

                        String childKey = keySnapshot.getKey();
                        // Underscores are stripped before parsing, for example key "_07" becomes
                        // "07" and then 7; a non-numeric key throws, and the catch empties the
                        // list so it is all or nothing.
                        childKey = childKey.replaceAll("_", "");
                        hotNumList.add(Integer.valueOf(childKey));
                    }
                } catch (Exception e) {
                    hotNumList.clear();
                }

                setHotNumData();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        // Only the reference is made here; the child listener is attached in connectPredictKeys.
        predictListRef = FirebaseDatabase.getInstance().getReference("threeStarPool/predictList");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything else is built in code and added to this layout in order: pool block, hot
        // numbers, prediction list, menu.
        view = inflater.inflate(R.layout.empty_linearlayout, container, false);

        layout = view.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // These create the views that the two layout builders below insert, so they must run
        // first; each returns early when its view already exists, so a recreated view reuses them.
        initPoolText();
        initHotNumText();
        initHotNumBallGroup();
        initHotNumLayout();
        initPoolLayout();
        layout.addView(poolLayout);

        layout.addView(hotNumLayout);
        // Fills the new views from values the listeners may already have stored.
        setHotNumData();
        setPoolText();

        setThreeStarPredictRv();
        setMenu();

        // Observers and listeners are attached last so their callbacks find the views in place;
        // Firebase value listeners fire with the current data once they are attached.
        UserProfile.get().registerObserver(this);
        connectThreeStarPoolData();
        connectPredictKeys();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Mirrors the end of onCreateView, so the next onCreateView can attach everything again
        // without doubling callbacks.
        super.onDestroyView();
        UserProfile.get().unRegisterObserver(this);
        disconnect();
    }

    private void connectThreeStarPoolData() {
        drawStateRef.addValueEventListener(drawStateValListener);
        poolCoinRef.addValueEventListener(poolCoinValListener);
        // Ordering by count and keeping the last three gives the three highest counts, delivered
        // lowest first.
        hotNumberRef.orderByChild("count").limitToLast(hotNumCount).addValueEventListener(hotNumberValListener);
    }

    private void connectPredictKeys() {
        // The listener replays every existing child, so items from an earlier view are dropped
        // first.
        threeStarPoolPredictItems.clear();
        threeStarPoolPredictRvAdp.notifyDataSetChanged();
        predictListRef.addChildEventListener(this);
    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
        ThreeStarPoolPredictItem item = new ThreeStarPoolPredictItem(dataSnapshot);
        threeStarPoolPredictItems.add(0, item);

        item.registerObserver(this);
        threeStarPoolPredictRvAdp.notifyItemInserted(threeStarPoolPredictItems.indexOf(item));
    }

    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String s) {

    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {
        for (int i = 0; i < threeStarPoolPredictItems.size(); i++) {
            if (threeStarPoolPredictItems.get(i).getKey().equals(dataSnapshot.getKey())) {
                threeStarPoolPredictItems.get(i).unRegisterObserver(this);
                threeStarPoolPredictItems.get(i).disconnect();
                threeStarPoolPredictItems.remove(i);
                threeStarPoolPredictRvAdp.notifyItemRemoved(i);

                return;
            }
        }
    }

    @Override
    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    /**
     * Each listener is removed only if its reference and listener exist; items are disconnected
     * but left in the list, which connectPredictKeys clears when the view is rebuilt.
     */
    private void disconnect() {
        if (drawStateRef != null && drawStateValListener != null) {
            drawStateRef.removeEventListener(drawStateValListener);
        }

        if (poolCoinRef != null && poolCoinValListener != null) {
            poolCoinRef.removeEventListener(poolCoinValListener);
        }

        if (hotNumberRef != null && hotNumberValListener != null) {
            hotNumberRef.removeEventListener(hotNumberValListener);
        }

        if (predictListRef != null) {
            predictListRef.removeEventListener(this);
        }

        for (int i = 0; threeStarPoolPredictItems != null && i < threeStarPoolPredictItems.size(); i++) {
            threeStarPoolPredictItems.get(i).disconnect();
            threeStarPoolPredictItems.get(i).unRegisterObserver(this);
        }
    }

    private void setThreeStarPredictRv() {
        int padding = getResources().getDimensionPixelOffset(R.dimen.mini);

        threeStarPredictRv = new RecyclerView(getActivity());
        // Weight 1 makes the list take the height left between the fixed-height blocks above it
        // and the menu below it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1F);
        threeStarPredictRv.setLayoutParams(layoutParams);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        threeStarPredictRv.setLayoutManager(layoutManager);
        threeStarPredictRv.setPadding(padding, 0, padding, 0);
        threeStarPredictRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        threeStarPredictRv.setVerticalFadingEdgeEnabled(true);

        // The animator can be null if one was removed, hence the check; change and move animations
        // run for 400 ms.
        if(threeStarPredictRv.getItemAnimator() != null){
            threeStarPredictRv.getItemAnimator().setChangeDuration(400);
            threeStarPredictRv.getItemAnimator().setMoveDuration(400);
        }

        // Reuses the field-initialised adapter, so items and their observer registrations carry
        // over to the new RecyclerView.
        threeStarPoolPredictRvAdp = threeStarPoolPredictRvAdp == null ? new ThreeStarPoolPredictRvAdp(threeStarPoolPredictItems) : threeStarPoolPredictRvAdp;
        threeStarPredictRv.setAdapter(threeStarPoolPredictRvAdp);
        layout.addView(threeStarPredictRv);
    }

    private void setMenu() {
        // The builder is given this fragment as the FragmentMenu callback, so fragmentMenu() binds
        // each row.
        View_Menu view_menu = new View_Menu.Builder(getActivity(), this).build();
        fragmentMenuRv = view_menu.menuRv;
        fragmentMenuAdp = view_menu.menuAdp;
        layout.addView(fragmentMenuRv);
    }

    /**
     * Rebinding every row re-runs fragmentMenu, which is how entry 5 picks up a new draw value.
     */
    private void notifyMenu() {
        if (fragmentMenuAdp != null) {
            fragmentMenuAdp.notifyDataSetChanged();
        }
    }

    /**
     * The FrameLayout stacks the image row, the pool text and the bottom caption, with later
     * children drawn on top.
     */
    private void initPoolLayout() {
        poolLayout = new FrameLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        poolLayout.setLayoutParams(layoutParams);
        poolLayout.addView(getPoolImageLayout());
        // poolText is kept across views, and a View with a parent cannot be added again, so it is
        // detached from the old layout first.
        detachFromParent(poolText);
        poolLayout.addView(poolText);
        poolLayout.addView(getInfoText());
    }

    /**
     * Does nothing for a view that has no parent, which covers the first build.
     */
    private void detachFromParent(View child) {
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
    }

    /**
     * Creates a new caption each time, pinned bottom-centre over the image row.
     */
    private View getInfoText() {
        TextViewAutoFit textViewAutoFit = new TextViewAutoFit(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        textViewAutoFit.setLayoutParams(layoutParams);
        textViewAutoFit.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        textViewAutoFit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.mini));
        textViewAutoFit.setTextColor(Color.BLUE);
        textViewAutoFit.setTypeface(TypefaceProvider.getTypeface(getActivity(), "consolas.ttf"));
        textViewAutoFit.setText("中獎者可獲得藍鑽池累積的藍鑽");

        return textViewAutoFit;
    }

    /**
     * Created once per fragment; the top margin is 0.9 times the medium dimension, for example 40
     * px gives 36 px, so the text sits below the top edge of the image row.
     */
    private void initPoolText() {
        if (poolText != null) {
            return;
        }

        int topMarginRatio = (int) (getResources().getDimensionPixelOffset(R.dimen.medium) * 0.9f);

        poolText = new TextViewAutoFit(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, topMarginRatio, 0, 0);
        poolText.setLayoutParams(layoutParams);
        poolText.setGravity(Gravity.CENTER);
        poolText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.medium));
        poolText.setTextColor(Color.BLUE);    // Set the text color.
        poolText.setAlpha(0.8f);
        poolText.setOutline(10, Color.YELLOW);
        poolText.setTypeface(TypefaceProvider.getTypeface(getActivity(), "consolas.ttf"), Typeface.BOLD);
    }

    /**
     * Builds the row couplet, image, couplet with weights 1, 2.5 and 1, so the image gets 2.5/4.5
     * of the width left after the couplet margins.
     */
    private View getPoolImageLayout() {
        LinearLayout linearLayout;
        TextViewAutoFit textViewAutoFit;
        ImageViewAutoFit imageViewAutoFit;
        int itemCount = 2;

        imageViewAutoFit = new ImageViewAutoFit(getActivity());
        imageViewAutoFit.setImageResource(R.drawable.pool);
        imageViewAutoFit.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.5f));

        linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < itemCount; i++) {
            textViewAutoFit = getCoupletText();
            textViewAutoFit.setText(couplet[i]);
            linearLayout.addView(textViewAutoFit);
        }

        // Place the pool image between the two couplet texts.
        linearLayout.addView(imageViewAutoFit, (itemCount / 2));

        return linearLayout;
    }

    /**
     * Each call creates a new text; margins are set on the left, top and right but not the bottom,
     * and the text size is 1.5 times the veryLarge dimension.
     */
    private TextViewAutoFit getCoupletText() {
        TextViewAutoFit textViewAutoFit;
        int margin = getResources().getDimensionPixelOffset(R.dimen.verySmall);
        int padding = getResources().getDimensionPixelOffset(R.dimen.little);

        textViewAutoFit = new TextViewAutoFit(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        layoutParams.setMargins(margin, margin, margin, 0);
        textViewAutoFit.setLayoutParams(layoutParams);
        textViewAutoFit.setPadding(0, padding, 0, padding);
        textViewAutoFit.setGravity(Gravity.CENTER);
        textViewAutoFit.setBackgroundColor(getResources().getColor(R.color.colorDarkRed));
        textViewAutoFit.setTypeface(TypefaceProvider.getTypeface(getActivity(), "mao.ttf"));
        textViewAutoFit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.veryLarge) * 1.5f);
        textViewAutoFit.setTextColor(Color.BLACK);
        textViewAutoFit.setShadowLayer(1, 1, 1, Color.YELLOW);

        return textViewAutoFit;
    }

    /**
     * Rebuilt on every view creation, while the header and ball group inside it are reused and so
     * are detached from their old parent first.
     */
    private void initHotNumLayout() {
        int marginBottom = getResources().getDimensionPixelOffset(R.dimen.veryLittle);

        hotNumLayout = new LinearLayout(getActivity());
        hotNumLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, marginBottom);
        hotNumLayout.setLayoutParams(layoutParams);
        detachFromParent(hotNumText);
        detachFromParent(hotNumBallGroup.itemView);
        hotNumLayout.addView(hotNumText);
        hotNumLayout.addView(hotNumBallGroup.itemView);
    }

    /**
     * Created once per fragment; the side padding of 3.6 times veryLarge, for example 30 px giving
     * 108 px, squeezes the balls toward the centre, and the whole group is one click target.
     */
    private void initHotNumBallGroup() {
        if (hotNumBallGroup != null) {
            return;
        }

        int paddingRatio = (int) (getResources().getDimensionPixelOffset(R.dimen.veryLarge) * 3.6f),
                padding = getResources().getDimensionPixelOffset(R.dimen.verySmall);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        hotNumBallGroup = new View_BallGroup.Builder(getActivity())
                .setBallCount(hotNumCount)
                .setPadding(paddingRatio, 0, paddingRatio, 0)
                .setLayoutParams(layoutParams)
                .setBallNumAdjustSizeOfViewSpace(getResources().getDimensionPixelOffset(R.dimen.mini))
                .setBallNumShadowLayer(1, 1, 1, Color.DKGRAY)
                .setBallPadding(padding, 0, padding, 0)
                .build();

        BackgroundEffect.setClickAlpha(hotNumBallGroup.itemView);
        hotNumBallGroup.itemView.setOnClickListener(hotNumClickListener);
    }

    /**
     * Created once per fragment with the header text set at creation; setHotNumData resets it for
     * non-VIP users.
     */
    private void initHotNumText() {
        if (hotNumText != null) {
            return;
        }

        hotNumText = new TextViewAutoFit(getActivity());
        hotNumText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hotNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.medium));
        hotNumText.setGravity(Gravity.CENTER);
        hotNumText.setTextColor(getResources().getColor(R.color.colorMaroon));
        hotNumText.setText(hotNumString);
    }

    /**
     * Firebase callbacks can arrive while there is no text view or activity, so both are checked.
     */
    private void setPoolText() {
        if (poolText == null || getActivity() == null) {
            return;
        }

        try {
            // For poolCoin 3000 the second line reads "[coin] 3000 [coin]" before
            // IconUtils.transFormat replaces the tokens.
            String result = String.format("累積藍鑽\n%s %d %s", "[coin]", poolCoin, "[coin]");
            poolText.setText(IconUtils.transFormat(getActivity(), result));
        } catch (Exception e) {
            // Wrong String format.
        }
    }

    /**
     * Guarded like setPoolText, because listener and observer callbacks can arrive outside the
     * view's lifetime.
     */
    private void setHotNumData() {
        if (hotNumBallGroup == null || getActivity() == null) {
            return;
        }

        try {
            if (UserProfile.get().isVip()) {
                CharSequence number = null;
                // Real numbers are shown only when exactly hotNumCount are known; otherwise each
                // ball gets a question-mark token, for example 7 becomes "07" with the %02d
                // format.
                boolean isHadResult = hotNumList != null && hotNumList.size() == hotNumCount;

                for (int i = 0; i < hotNumCount; i++) {
                    number = isHadResult ? String.format("%02d", hotNumList.get(i))
                            : IconUtils.transFormat(getActivity(), "[question_mark]");

                    hotNumBallGroup.ballNum[i].setText(number);
                    hotNumBallGroup.ballImg[i].setImageResource(R.drawable.ball_pink);
                }
            } else {
                // Non-VIP users always see grey balls with star tokens, whatever the list holds.
                hotNumText.setText(hotNumString);

                for (int i = 0; i < hotNumCount; i++) {
                    hotNumBallGroup.ballNum[i].setText(IconUtils.transFormat(getActivity(), "[star]"));
                    hotNumBallGroup.ballImg[i].setImageResource(R.drawable.ball_gray);
                }
            }
        } catch (Exception e) {
            // Wrong String format.
        }
    }

    /**
     * Binds menu rows by adapter position: 0 to 2 open fragments, 5 is the predict entry, and
     * every other position is cleared with no click handler.
     */
    @Override
    public void fragmentMenu(final ViewHolder_FragmentMenu holder) {
        switch (holder.getAdapterPosition()) {
            case 0:
                holder.imageView.setImageResource(R.drawable.ic_539_rule);
                holder.titleText.setText("說明");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A recycled or removed holder reports position -1, so clicks on it are
                        // ignored.
                        if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1) {
                            return;
                        }

                        FragmentFactory.get().add(TextListFragment.newInstance("INTRO_THREE_STAR_POOL")
                                , TextListFragment.class.getSimpleName());
                    }
                });
                break;
            case 1:
                holder.imageView.setImageResource(R.drawable.ic_539_book);
                holder.titleText.setText("中獎歷史");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1) {
                            return;
                        }

                        FragmentFactory.get().add(ThreeStarPoolWinnerFragment.newInstance(),
                                ThreeStarPoolWinnerFragment.class.getSimpleName());
                    }
                });
                break;
            case 2:
                holder.imageView.setImageResource(R.drawable.ic_539_pool);
                holder.titleText.setText("我的記錄");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1) {
                            return;
                        }
                        String uid = UserProfile.get().getUid();
                        // The tag carries the uid, so each user's record fragment gets its own
                        // tag.
                        String tag = String.format("%s_%s", uid, ThreeStarPoolOldPredictFragment.class.getSimpleName());
                        FragmentFactory.get().add(ThreeStarPoolOldPredictFragment.newInstance(uid), tag);
                    }
                });
                break;
            case 5:
                holder.imageView.setImageResource(R.drawable.ic_539_fishing_pole);
                holder.titleText.setText(PREDICT_THREE_STAR);

                // While draw is true the entry is still and only shows a toast; otherwise it
                // pulses with the scale animation and opens the predict handler.
                if (draw) {
                    holder.imageView.clearAnimation();
                    holder.itemView.setOnClickListener(noPredictClick);
                } else {
                    holder.imageView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale));
                    holder.itemView.setOnClickListener(predictClick);
                }
                break;
            default:
                holder.imageView.setImageDrawable(null);
                holder.titleText.setText(null);
                holder.itemView.setOnClickListener(null);
                break;
        }
    }

    /**
     * Dispatches on the exact runtime class: a UserProfile change redraws the balls, for example
     * after a VIP change, and an item change refreshes that item's row, while items no longer in
     * the list (-1) are ignored.
     */
    @Override
    public void update(Object updateFromObject) {
        if (updateFromObject.getClass().equals(UserProfile.class)) {
            setHotNumData();
        }

        if (updateFromObject.getClass().equals(ThreeStarPoolPredictItem.class)) {
            int position = threeStarPoolPredictItems.indexOf(updateFromObject);

            if (position > -1) {
                threeStarPoolPredictRvAdp.notifyItemChanged(position);
            }
        }
    }
}
