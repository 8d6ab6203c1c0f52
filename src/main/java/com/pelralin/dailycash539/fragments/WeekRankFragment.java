/*
 * Shows last week's ranking as a list under a title and a rules message, keeping it live from
 * Firebase. Each snapshot of the rank node rebuilds the list of WeekRankItem objects. Each item
 * registers this fragment as an observer, so a single row can be redrawn when its item changes.
 * The Parameter singleton notifies the fragment so the rules message can be rebuilt. A progress
 * block stays visible until the list holds at least one item.
 */
package com.pelralin.dailycash539.fragments;

import android.graphics.Color;
import android.os.Bundle;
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
import com.pelralin.dailycash539.adapters.WeekRankRvAdp;
import com.pelralin.dailycash539.firebaseClass.WeekRankItem;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.viewHolder.View_Title;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows last week's ranking from predict/weekRank/rank. The live listener is attached in
 * onCreate(), attached again when the view is recreated, and removed through disconnect() in
 * onDestroyView().
 */
public class WeekRankFragment extends Fragment implements Observer<Object> {

    /**
     * The [medal] token is passed through IconUtils.transFormat when the title view is built.
     */
    private final String titleText = String.format("%s上週排行榜", "[medal]");

    private View view;

    private TextViewAutoFit messageText;
    private LinearLayout layout, progressLayout;
    private RecyclerView weekRankRv;
    private WeekRankRvAdp weekRankRvAdp;
    private List<WeekRankItem> weekRankList;

    private DatabaseReference weekRankRef = FirebaseDatabase.getInstance().getReference("predict/weekRank/rank");
    /**
     * An empty node is ignored, so the list already shown is kept. Otherwise the old items'
     * listeners and observer links are detached before the new items are built. This stops items
     * from the previous snapshot from notifying this fragment.
     */
    private ValueEventListener weekRankValueListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {
            if (snapshot.getValue() == null) {
                return;
            }
            removeItemListener();
            weekRankList = new ArrayList<>();
            for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                WeekRankItem weekRankItem = new WeekRankItem(dataSnapshot);
                weekRankItem.registerObserver(WeekRankFragment.this);
                weekRankList.add(weekRankItem);
            }
            // The adapter is reused when it already exists, so a snapshot that arrives before or
            // after the view is built updates the same adapter.
            weekRankRvAdp = weekRankRvAdp == null ? new WeekRankRvAdp() : weekRankRvAdp;
            weekRankRvAdp.setAdapterData(weekRankList);
            weekRankRvAdp.notifyDataSetChanged();
            setLoadingStatus();
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    };

    @Override
    public void update(Object observable) {
        if (observable.getClass().equals(WeekRankItem.class)) {
            int position = weekRankList.indexOf(observable);
            if (position > -1) {
                weekRankRvAdp.notifyItemChanged(position);
            }
        }
        if (observable.getClass().equals(Parameter.class)) {
            setMessage();
        }
    }

    public static WeekRankFragment newInstance() {
        WeekRankFragment fragment = new WeekRankFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weekRankRef.addValueEventListener(weekRankValueListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            // The view is being recreated after onDestroyView() removed the listener.
            weekRankRef.addValueEventListener(weekRankValueListener);
        }
        // Views are added in this order: progress block, title, message, then the list.
        view = inflater.inflate(R.layout.empty_linearlayout, container, false);
        layout = view.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initProgressView();
        Parameter.get().registerObserver(this);
        initTitleText();
        initMessageText();
        setMessage();
        setWeekRankRv();
        setLoadingStatus();
        return view;
    }

    private void initProgressView() {
        // progressLayout is looked up through view after the inflated block is added to it.
        View progressLayout = View.inflate(getActivity(), R.layout.progress_linearlayout, null);
        layout.addView(progressLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.progressLayout = view.findViewById(R.id.progressLayout);
    }

    private void setLoadingStatus() {
        // Returns until both the progress block and the list exist, so calls made from the
        // listener before the view is built do nothing.
        if (progressLayout == null || weekRankRv == null) {
            return;
        }
        // For example, a null or empty list shows the progress block, and a list of 3 items hides
        // it with GONE.
        if (weekRankList == null || weekRankList.size() <= 0) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    private void setWeekRankRv() {
        weekRankRv = new RecyclerView(getActivity());
        weekRankRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        weekRankRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Change animations are turned off so notifyItemChanged redraws a row in place. The cast
        // relies on the default item animator, which is a SimpleItemAnimator.
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) weekRankRv.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);
        weekRankRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        weekRankRv.setVerticalFadingEdgeEnabled(true);
        weekRankRvAdp = weekRankRvAdp == null ? new WeekRankRvAdp() : weekRankRvAdp;
        weekRankRv.setAdapter(weekRankRvAdp);
        layout.addView(weekRankRv);
    }

    private void removeItemListener() {
        for (int index = 0; weekRankList != null && index < weekRankList.size(); index++) {
            weekRankList.get(index).removeListener();
            weekRankList.get(index).unRegisterObserver(this);
        }
    }

    public void disconnect() {
        // Removes the database listener, the Parameter observer and every item's listener. It is
        // public, so it can also be called from outside the fragment.
        if (weekRankRef != null && weekRankValueListener != null) {
            weekRankRef.removeEventListener(weekRankValueListener);
        }
        Parameter.get().unRegisterObserver(this);
        removeItemListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disconnect();
        // Clearing messageText lets initMessageText build a new view for the next layout instead
        // of returning early.
        messageText = null;
    }

    private void initTitleText() {
        View_Title titleItem = new View_Title.Builder(getActivity())
                .setText(IconUtils.transFormat(getActivity(), titleText))
                .setBackgroundColor(getResources().getColor(R.color.colorLightGreen))
                .setTextColor(getResources().getColor(R.color.colorDarkGreen)).build();
        layout.addView(titleItem.itemView);
    }

    private void initMessageText() {
        if (messageText != null) {
            return;
        }
        int horizontal = getResources().getDimensionPixelOffset(R.dimen.base);
        int bottom = getResources().getDimensionPixelOffset(R.dimen.base);
        messageText = new TextViewAutoFit(getActivity());
        messageText.setGravity(Gravity.CENTER);
        messageText.setTextColor(getResources().getColor(R.color.colorNormalBlue));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base));
        messageText.setShadowLayer(2, 2, 2, Color.GRAY);
        messageText.setPadding(horizontal, 0, horizontal, bottom);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageText.setLayoutParams(layoutParams);
        layout.addView(messageText);
    }

    private void setMessage() {
        if (messageText == null) {
            return;
        }
        // The minimum number of weekly predictions comes from Parameter; for example, a limit of 3
        // puts "3" into the first line.
        String message1 = "每週預測期數需達" + Parameter.get().getPredict().getLimitWeekRankMinPeriod() + "期才有機會列入排行榜";
        String message2 = "結算時間為每週六晚上開獎後";
        messageText.setText(String.format("%s\n%s", message1, message2));
    }
}
