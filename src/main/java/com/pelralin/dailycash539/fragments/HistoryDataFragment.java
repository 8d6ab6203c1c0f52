/*
 * Shows the data held by the DailyCash539_Data singleton in a list and observes that singleton for
 * changes. The fragment registers as observer in onCreateView and unregisters in onDestroyView, so
 * updates arrive only while its views exist. On each update from the singleton it asks the adapter
 * to reload through initNumData when the singleton's status flag is set. It then toggles between
 * the progress view and the list by the singleton's list size.
 */
package com.pelralin.dailycash539.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.HistoryDataRvAdp;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.DailyCash539_Data;

public class HistoryDataFragment
        extends Fragment
        implements Observer<Object> {
    private View view;
    private LinearLayout layout;
    private LinearLayout progressLayout;
    private RecyclerView historyDataRv;
    private HistoryDataRvAdp historyDataRvAdp;

    public HistoryDataFragment() {
        // Required empty public constructor
    }

    public static HistoryDataFragment newInstance() {
        HistoryDataFragment fragment = new HistoryDataFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.empty_linearlayout, container, false);
        layout = view.findViewById(R.id.empty_linearLayout);

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);

        initProgressView();
        initHistoryDataRv();
        // Registered after both views exist so that update() can touch them; setLoadingStatus then
        // reflects any data already present.
        DailyCash539_Data.get().registerObserver(this);
        setLoadingStatus();
        return view;
    }

    private void initProgressView() {
        View progressView = View.inflate(getActivity(), R.layout.progress_linearlayout, null);
        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1);

        layout.addView(progressView, params);
        progressLayout = view.findViewById(R.id.progressLayout);
    }

    /**
     * Empty shared data shows the progress view; otherwise the list takes its place.
     */
    private void setLoadingStatus() {
        if (progressLayout == null || historyDataRv == null) return;

        if (DailyCash539_Data.get().getListSize() <= 0) {
            progressLayout.setVisibility(View.VISIBLE);
            historyDataRv.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.GONE);
            historyDataRv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Zero height with weight 2 lets the weights size the list; since setLoadingStatus hides one
     * of the two views, the visible one takes the space.
     */
    private void initHistoryDataRv() {
        historyDataRv = new RecyclerView(getActivity());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0,
                        2);
        historyDataRv.setLayoutParams(params);
        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity());
        // Position 0 is drawn at the bottom, and the scroll to it below starts the view there.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true); //decide always stack on the bottom
        historyDataRv.setLayoutManager(layoutManager);
        historyDataRv.addItemDecoration(
                new DividerItemDecoration(getActivity(),
                        DividerItemDecoration.VERTICAL));
        historyDataRv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        historyDataRv.setVerticalFadingEdgeEnabled(true);
        final SimpleItemAnimator itemAnimator = (SimpleItemAnimator) historyDataRv.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        historyDataRvAdp = new HistoryDataRvAdp();
        historyDataRv.setAdapter(historyDataRvAdp);
        historyDataRv.scrollToPosition(0);
        // Inserted at index 0 so that it sits before the progress view.
        layout.addView(historyDataRv, 0);
    }

    /**
     * Reloads only when the singleton reports its data status as true; otherwise the adapter keeps
     * what it has.
     */
    private void notifyDataSetChanged() {
        if (historyDataRv == null) return;
        if (historyDataRvAdp == null) return;

        if (DailyCash539_Data.get().isDataStatus()) {
            historyDataRvAdp.initNumData();
        }
    }

    @Override
    public void update(Object o) {
        // Only notifications whose object is exactly the DailyCash539_Data class are handled.
        if (o.getClass().equals(DailyCash539_Data.class)) {
            notifyDataSetChanged();
            setLoadingStatus();
        }
    }

    /**
     * Unregistering here pairs with the registration in onCreateView, so the singleton does not
     * call into views that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DailyCash539_Data.get().unRegisterObserver(this);
    }
}
