/*
 * Lists the users on one of two ban lists in the Firebase Realtime Database, chosen by the type
 * string passed to newInstance. onCreate attaches this fragment as a child listener on the
 * matching path, and each child event adds, refreshes or removes a BanUser in banUsers, the list
 * BanRvAdp displays. Each BanUser is also observed, so its own updates refresh its row through
 * update. A progress layout with a message replaces the list when it is empty, and onDestroy
 * detaches the database listener and disconnects every BanUser.
 */
package com.pelralin.dailycash539.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.BanRvAdp;
import com.pelralin.dailycash539.firebaseClass.BanUser;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class BanFragment extends Fragment implements ChildEventListener, Observer {
    /**
     * Bundle key under which newInstance stores the ban type for onCreate.
     */
    private static final String TYPE_BAN_TAG = "TYPE_BAN_TAG";
    public static final String TYPE_BAN_PAPER = "TYPE_BAN_PAPER";
    public static final String TYPE_BAN_FORUM = "TYPE_BAN_FORUM";
    private final String REF_PATH_PAPER = "paper/limit/ban/";
    private final String REF_PATH_FORUM = "forum/limit/ban/";
    private DatabaseReference banUserRef;
    private View view;
    private LinearLayout layout;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    private RecyclerView banRv;
    private BanRvAdp banRvAdp;
    /**
     * Stays empty when there are no arguments; otherwise it selects the database path and is
     * passed to each BanUser.
     */
    private String banType = "";

    /**
     * Backing list of the adapter; every change is followed by the matching notifyItem call so
     * adapter positions stay in step.
     */
    private List<BanUser> banUsers = new ArrayList<>();

    public BanFragment() {
        // Required empty public constructor
    }

    public static BanFragment newInstance(String banType) {
        BanFragment fragment = new BanFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_BAN_TAG, banType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            return;
        }
        banType = getArguments().getString(TYPE_BAN_TAG, "");

        // Only TYPE_BAN_PAPER and TYPE_BAN_FORUM select a database path.
        switch (banType) {
            case TYPE_BAN_PAPER:
                banUserRef = FirebaseDatabase.getInstance().getReference(REF_PATH_PAPER);
                break;
            case TYPE_BAN_FORUM:
                banUserRef = FirebaseDatabase.getInstance().getReference(REF_PATH_FORUM);
                break;
        }

        banUserRef.addChildEventListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        //不強迫LinearLayout
        this.view = inflater.inflate(R.layout.empty_linearlayout, container, false);
        this.layout = this.view.findViewById(R.id.empty_linearLayout);
        this.layout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // The progress layout is added before the list, and setLoadingStatus then makes just one
        // of the two visible.
        initProgressView();

        setBanRv();

        setLoadingStatus();

        return view;
    }

    private void initProgressView() {
        //進度條
        layout.addView(View.inflate(getActivity(), R.layout.progress_linearlayout, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The ids are looked up on the root view after the progress layout has been added to it.
        progressLayout = view.findViewById(R.id.progressLayout);
        progressBar = view.findViewById(R.id.progressLayoutBar);
        progressText = view.findViewById(R.id.progressLayoutText);
    }

    private void setLoadingStatus() {
        if (progressLayout == null || banRv == null) {
            return;
        }
        // The spinner is hidden on the first call and never shown again here; with zero users the
        // text message replaces the list.
        progressBar.setVisibility(View.GONE);
        if (banUsers.size() <= 0) {//沒列表
            progressText.setText("沒有黑名單");
            progressLayout.setVisibility(View.VISIBLE);
            banRv.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.GONE);
            banRv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    private void disconnect() {
        if (banUserRef != null) {
            banUserRef.removeEventListener(this);
        }
        // Each BanUser holds its own connection that is closed here along with the list listener.
        for (BanUser banUser : banUsers) {
            banUser.disconnect();
        }
    }

    private void setBanRv() {
        banRv = new RecyclerView(getActivity());
        banRv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        banRv.setLayoutManager(layoutManager);
        //允許卡片間的空隙
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);

        banRv.addItemDecoration(dividerDecoration);

        banRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        banRv.setVerticalFadingEdgeEnabled(true);
        banRvAdp = new BanRvAdp(banUsers);

        banRv.setAdapter(banRvAdp);

        layout.addView(banRv);

    }

    @Override
    public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
        BanUser banUser = new BanUser(dataSnapshot, banType);
        banUser.registerObserver(this);

        // The signed-in user's own entry goes to the top; example: with three users listed,
        // another user is appended at index 3, while the current user's entry goes in at 0 and
        // shifts the others down by one.
        if (banUser.getUid().equals(UserProfile.get().getUid())) {
            banUsers.add(0, banUser);
            banRvAdp.notifyItemInserted(0);
        } else {
            banUsers.add(banUser);
            banRvAdp.notifyItemInserted(banUsers.indexOf(banUser));
        }
        setLoadingStatus();

    }

    @Override
    public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
        // Rows are matched by snapshot key; the first match is updated in place and the loop
        // stops.
        for (int i = 0; i < banUsers.size(); i++) {
            if (banUsers.get(i).getKey().equals(dataSnapshot.getKey())) {

                banUsers.get(i).resolveDataSnapshot(dataSnapshot);

                banRvAdp.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
        for (int i = 0; i < banUsers.size(); i++) {
            if (banUsers.get(i).getKey().equals(dataSnapshot.getKey())) {
                // Disconnecting before removal stops the removed BanUser from notifying update
                // about a row that no longer exists.
                banUsers.get(i).disconnect();

                banUsers.remove(i);
                banRvAdp.notifyItemRemoved(i);
                break;
            }
        }
        setLoadingStatus();
    }

    @Override
    public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

    }

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {

    }

    @Override
    public void update(Object object) {
        if (object.getClass().equals(BanUser.class)) {
            // indexOf finds the row of the notifying BanUser; -1 means it has already left the
            // list, so nothing is refreshed.
            int index = banUsers.indexOf(object);
            if (index > -1) {
                banRvAdp.notifyItemChanged(index);
            }
        }
    }
}
