/*
 * Shows a titled, vertical list of missions and redraws it whenever the UserProfile or Parameter
 * singleton reports a change. onCreateView builds the layout as a title row followed by a
 * RecyclerView backed by MissionRvAdp, then subscribes the fragment to both singletons;
 * onDestroyView unsubscribes from both. update() is the observer callback, and it only asks the
 * adapter to rebind, so the rows are read again from whatever MissionRvAdp uses.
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

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.MissionRvAdp;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.viewHolder.View_Title;

public class MissionFragment extends Fragment implements Observer {
    /**
     * Built once per instance; the "%s" slot is filled with "[flag]" before IconUtils.transFormat
     * receives the whole string.
     */
    private final String titleText = String.format("%s每期任務", "[flag]");

    private View view;
    private LinearLayout layout;
    private RecyclerView missionRv;
    private MissionRvAdp missionRvAdp;

    public static MissionFragment newInstance() {
        MissionFragment fragment = new MissionFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.empty_linearlayout, container, false);

        // Order matters: initView must set layout before the title and list are added to it.
        initView();
        initTitleText();
        setMissionRv();

        // Added after the title row, so the list sits below it.
        layout.addView(missionRv);

        // Subscribed on every view creation and paired with the removals in onDestroyView, so a
        // fragment whose view is gone gets no updates.
        UserProfile.get().registerObserver(this);
        Parameter.get().registerObserver(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserProfile.get().unRegisterObserver(this);
        Parameter.get().unRegisterObserver(this);
    }

    private void initView() {
        layout = view.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void initTitleText() {
        View_Title title = new View_Title.Builder(getActivity())
                .setText(IconUtils.transFormat(getActivity(), titleText))
                .setBackgroundColor(getResources().getColor(R.color.colorPaleBlue))
                .setTextColor(getResources().getColor(R.color.colorDarkGray))
                .build();
        layout.addView(title.itemView);
    }

    private void setMissionRv() {
        missionRv = new RecyclerView(getActivity());
        missionRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        missionRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        missionRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        missionRv.setVerticalFadingEdgeEnabled(true);

        // Keeps the existing adapter when the view is rebuilt while this fragment instance
        // survives.
        missionRvAdp = (missionRvAdp == null ? new MissionRvAdp() : missionRvAdp);
        missionRv.setAdapter(missionRvAdp);
    }

    /**
     * The null check covers a notification that arrives before setMissionRv has created the
     * adapter.
     */
    private void notifyDataSetChanged() {
        if (missionRvAdp != null) {
            missionRvAdp.notifyDataSetChanged();
        }
    }

    @Override
    public void update(Object obj) {
        // Matches the exact runtime class, so an instance of a subclass of either singleton would
        // not trigger a refresh.
        if (obj.getClass().equals(UserProfile.class) || obj.getClass().equals(Parameter.class)) {
            notifyDataSetChanged();
        }
    }
}
