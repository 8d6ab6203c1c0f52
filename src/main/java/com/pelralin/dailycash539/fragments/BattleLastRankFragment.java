/*
 * Shows one of two battle leaderboards read from the Firebase Realtime Database: a top list sorted
 * by descending score or a bottom list sorted by ascending score, chosen by the type string given
 * to newInstance. onCreate attaches two value listeners, one to the rank node limited to a
 * configured count and one to an info node holding battle count, tie count and period. Both keep
 * firing on every change until disconnect removes them in onDestroy. onCreateView builds the
 * screen in code; because data may arrive before or after the views exist, setMessage and
 * setLoadingStatus return early on null views and are called from both paths.
 */
package com.pelralin.dailycash539.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.BattleLastRankRvAdp;
import com.pelralin.dailycash539.firebaseClass.BattleLastRankItem;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.viewHolder.View_Title;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class BattleLastRankFragment extends Fragment implements Observer<Object> {

    public static final String FIRST_CLASS = "FIRST_CLASS";
    /**
     * Passed through IconUtils.transFormat in initTitleText; the bracketed token is kept as
     * literal text here.
     */
    private final String firstClassText = String.format("%sPK風雲榜", "[crown]");
    public static final String LAST_CLASS = "LAST_CLASS";
    private final String lastClassText = String.format("%s悲劇排行榜", "[turtle]");
    private static final String TYPE_TAG = "TYPE_CLASS_TAG";

    /**
     * Stays FIRST_CLASS when no type argument is given, in which case onCreate attaches no
     * listener and the list stays empty.
     */
    private String rankType = FIRST_CLASS;
    private View view;
    private BattleLastRankRvAdp battleLastRankRvAdp;
    private RecyclerView lastRankRv;
    private List<BattleLastRankItem> battleLastRankList = new ArrayList<>();
    private LinearLayout layout;
    private LinearLayout progressLayout;
    private DatabaseReference lastRankRef;
    private DatabaseReference lastRankInfoRef = FirebaseDatabase.getInstance().getReference("battle/lastRank/info");
    private TextViewAutoFit messageText;
    /**
     * Until the info node arrives, setMessage shows an empty date and zero counts.
     */
    private String period = "";
    private long battleCount = 0;
    private long tieCount = 0;


    private ValueEventListener lastRankInfoValueListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            // A missing info node leaves the previous counts and period as they were.
            if (dataSnapshot.getValue() == null)
                return;
            try {
                // Fields are assigned in order; if any child is missing, unboxing its null throws,
                // the remaining fields and setMessage are skipped, and the exception is swallowed
                // below.
                battleCount = dataSnapshot.child("battleCount").getValue(Long.class);
                tieCount = dataSnapshot.child("tieCount").getValue(Long.class);
                long periodTimeLong = dataSnapshot.child("period").getValue(Long.class);
                resolvePeriod(periodTimeLong);
                setMessage();
            } catch (Exception ignore) {

            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    };

    /**
     * Takes epoch milliseconds and renders the date in GMT+8, so 0 becomes 1970-01-01 because
     * midnight UTC is already 08:00 that day in GMT+8.
     */
    private void resolvePeriod(long periodTimeLong) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        period = dateFormat.format(periodTimeLong);

    }

    private ValueEventListener lastRankValueListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            if (dataSnapshot.getValue() == null)
                return;
            // Old items must drop their own listeners and this observer before the list is
            // replaced, or they would keep calling update for rows no longer shown.
            removeItemListener();
            // A fresh list is built instead of clearing the old one, and the adapter is handed the
            // new reference.
            battleLastRankList = new ArrayList<>();
            for (DataSnapshot child : dataSnapshot.getChildren()) {
                BattleLastRankItem item = new BattleLastRankItem(child);
                item.registerObserver(BattleLastRankFragment.this);
                battleLastRankList.add(item);
            }
            // FIRST_CLASS and any unknown type sort by descending score, LAST_CLASS ascending;
            // scores 5, 9, 2 give 9, 5, 2 or 2, 5, 9. A null score would throw from compareTo.
            Collections.sort(battleLastRankList, new Comparator<BattleLastRankItem>() {
                @Override
                public int compare(BattleLastRankItem o1, BattleLastRankItem o2) {
                    Long score1 = o1.getScore();
                    Long score2 = o2.getScore();
                    switch (rankType) {
                        case FIRST_CLASS:
                            return score2.compareTo(score1);
                        case LAST_CLASS:
                            return score1.compareTo(score2);
                        default:
                            return score2.compareTo(score1);
                    }
                }
            });
            // Data can arrive before onCreateView, so the adapter may be created here and later
            // reused by setLastRankRv.
            if (battleLastRankRvAdp == null)
                battleLastRankRvAdp = new BattleLastRankRvAdp();
            battleLastRankRvAdp.setAdapterData(battleLastRankList);
            battleLastRankRvAdp.notifyDataSetChanged();
            // Hides the progress view once at least one item is loaded, if the views already
            // exist.
            setLoadingStatus();
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    };

    @Override
    public void update(Object o) {
        // Only item notifications refresh a row; indexOf relies on the item's equals, and a row
        // not in the current list is ignored. The argument must be non-null.
        if (o.getClass().equals(BattleLastRankItem.class)) {
            int temp = battleLastRankList.indexOf(o);
            if (battleLastRankRvAdp != null && temp > -1) {
                battleLastRankRvAdp.notifyItemChanged(temp);
            }
        }

    }

    public BattleLastRankFragment() {
    }

    public static BattleLastRankFragment newInstance(String type) {
        BattleLastRankFragment fragment = new BattleLastRankFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_TAG, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a type argument no listener is attached at all.
        if (getArguments() == null || getArguments().getString(TYPE_TAG) == null)
            return;
        try {
            rankType = getArguments().getString(TYPE_TAG);
            // The configured long count is narrowed to int for limitToFirst and limitToLast.
            int rankCount = (int) Parameter.get().getBattle().getRankQueryCount();
            lastRankRef = FirebaseDatabase.getInstance().getReference("battle/lastRank/rank");
            // An unrecognised type attaches no rank listener, though the info listener below is
            // still attached.
            switch (rankType) {
                case FIRST_CLASS:
                    lastRankRef.limitToFirst(rankCount).addValueEventListener(lastRankValueListener);
                    break;
                case LAST_CLASS:
                    lastRankRef.limitToLast(rankCount).addValueEventListener(lastRankValueListener);
                    break;
            }
            lastRankInfoRef.addValueEventListener(lastRankInfoValueListener);
        } catch (Exception ignore) {
            // Removes whatever listeners were attached before the failure.
            disconnect();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Children are added to the root layout in call order: progress view, title, message, then
        // the list.
        view = inflater.inflate(R.layout.empty_linearlayout, container, false);
        layout = view.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        initProgressView();
        initTitleText();
        initMessageText();
        setMessage();
        setLastRankRv();
        setLoadingStatus();
        return view;
    }

    private void initProgressView() {
        View progressView = View.inflate(getActivity(), R.layout.progress_linearlayout, null);
        progressView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.addView(progressView);
        // Looked up from the fragment root after adding, so the id is found inside the inflated
        // progress view.
        progressLayout = view.findViewById(R.id.progressLayout);
    }

    private void setLoadingStatus() {
        // Called from the data listener too, which may run before the views are built.
        if (progressLayout == null || lastRankRv == null)
            return;
        if (battleLastRankList != null && battleLastRankList.size() > 0) {
            progressLayout.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setLastRankRv() {
        lastRankRv = new RecyclerView(getActivity());
        lastRankRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lastRankRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) lastRankRv.getItemAnimator()).setSupportsChangeAnimations(false);
        lastRankRv.setVerticalFadingEdgeEnabled(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        lastRankRv.addItemDecoration(itemDecoration);
        if (battleLastRankRvAdp == null)
            battleLastRankRvAdp = new BattleLastRankRvAdp();
        lastRankRv.setAdapter(battleLastRankRvAdp);
        layout.addView(lastRankRv);
    }

    private void removeItemListener() {
        // The null check sits in the loop condition so a null list simply skips the loop.
        for (int i = 0; battleLastRankList != null && i < battleLastRankList.size(); i++) {
            battleLastRankList.get(i).removeListener();
            battleLastRankList.get(i).unRegisterObserver(this);
        }
    }

    /**
     * Public so a host can stop all database traffic for this fragment; it also runs on destroy.
     */
    public void disconnect() {
        if (lastRankRef != null && lastRankValueListener != null)
            lastRankRef.removeEventListener(lastRankValueListener);
        if (lastRankInfoRef != null && lastRankInfoValueListener != null)
            lastRankInfoRef.removeEventListener(lastRankInfoValueListener);
        removeItemListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disconnect();
    }

    private void initTitleText() {
        String titleString = "";
        // An unrecognised type leaves the title empty.
        switch (rankType) {
            case FIRST_CLASS:
                titleString = firstClassText;
                break;
            case LAST_CLASS:
                titleString = lastClassText;
                break;
        }
        View_Title title = new View_Title.Builder(getActivity())
                .setText(IconUtils.transFormat(getActivity(), titleString))
                .setBackgroundColor(getResources().getColor(R.color.colorPaleOrange))
                .setTextColor(getResources().getColor(R.color.colorDarkYellow))
                .build();
        layout.addView(title.itemView);
    }

    private void initMessageText() {
        // Skips rebuilding when the text is already attached to the current layout; since layout
        // is replaced in onCreateView, a recreated view gets a new text view.
        if (messageText != null && messageText.getParent() == layout)
            return;
        // Both paddings use the same base dimension; the top padding is zero.
        int h = getResources().getDimensionPixelOffset(R.dimen.base);
        int v = getResources().getDimensionPixelOffset(R.dimen.base);
        messageText = new TextViewAutoFit(getActivity());
        messageText.setGravity(Gravity.CENTER);
        messageText.setTextColor(getResources().getColor(R.color.colorNormalBlue));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base));
        messageText.setTypeface(Typeface.DEFAULT_BOLD);
        messageText.setShadowLayer(2, 2, 2, Color.GRAY);
        messageText.setPadding(h, 0, h, v);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageText.setLayoutParams(layoutParams);
        layout.addView(messageText);
    }

    private void setMessage() {
        if (messageText == null)
            return;
        String messageString = "";
        String lineFeedSymbol = "\n";
        String iconString = "";
        switch (rankType) {
            case FIRST_CLASS:
                iconString = "[crown]";
                break;
            case LAST_CLASS:
                iconString = "[turtle]";
                break;
        }
        // With battleCount 12 and tieCount 3 the second line reads "[battle]PK次數 12", an
        // ideographic space, then "[shield]和局次數 3".
        messageString += String.format("%s排行日期 %s", iconString, period);
        messageString += lineFeedSymbol;
        messageString += String.format("%sPK次數 %d", "[battle]", battleCount);
        messageString += String.format("\u3000%s和局次數 %d", "[shield]", tieCount);
        SpannableStringBuilder stringBuilder = IconUtils.transFormat(getActivity(), messageString);
        // Colours from the line feed to the end, so the whole second line with the counts is dark
        // green while the date line keeps the view's blue.
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorDarkGreen)), stringBuilder.toString().indexOf(lineFeedSymbol), stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageText.setText(stringBuilder);
    }
}
