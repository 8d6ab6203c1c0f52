/*
 * Lists the current user's gift box entries from Firebase Realtime Database under
 * userProfile/giftBox/<uid>. It keeps one GiftBoxItem per child in arrival order and mirrors child
 * adds, changes and removals into the adapter. onCreateView builds the progress view and the list
 * and then attaches the listener, and onDestroy detaches it. The list is reversed and stacked from
 * the end, so the most recently added entries show at the top.
 */
package com.pelralin.dailycash539.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.GiftBoxRvAdp;
import com.pelralin.dailycash539.firebaseClass.GiftBoxItem;
import com.pelralin.dailycash539.singletonClass.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class GiftBoxFragment extends Fragment implements ChildEventListener {
    private View view;
    private LinearLayout layout;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    private RecyclerView giftBoxRv;
    /**
     * Shared with the adapter by reference; each change to it is paired with a notify call.
     */
    private List<GiftBoxItem> giftBoxItemList = new ArrayList<>();
    private GiftBoxRvAdp giftBoxRvAdp;
    private DatabaseReference giftBoxRef;

    public GiftBoxFragment() {
        // Required empty public constructor
    }

    public static GiftBoxFragment newInstance() {
        GiftBoxFragment fragment = new GiftBoxFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Detaches any earlier listener and empties the list before attaching, so a recreated view
     * does not receive each child twice. The uid is read from the UserProfile singleton at the
     * time of the call.
     */
    private void setGiftBoxListener() {
        disconnect();
        giftBoxItemList.clear();
        giftBoxRef = FirebaseDatabase.getInstance().getReference("userProfile/giftBox/" + UserProfile.get().getUid());
        giftBoxRef.addChildEventListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.empty_linearlayout, container, false);
        layout = view.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        initProgressView();
        setGiftBoxRv();
        layout.addView(giftBoxRv);
        // The adapter must exist before the listener is attached, since onChildAdded calls it
        // directly.
        setGiftBoxListener();
        setLoadingStatus();
        return view;
    }

    private void initProgressView() {
        View progressView = View.inflate(getActivity(), R.layout.progress_linearlayout, null);
        layout.addView(progressView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        progressLayout = view.findViewById(R.id.progressLayout);
        progressBar = view.findViewById(R.id.progressLayoutBar);
        progressText = view.findViewById(R.id.progressLayoutText);
    }

    /**
     * The spinner is always hidden, so an empty gift box shows only the no-gift message until an
     * entry arrives.
     */
    private void setLoadingStatus() {
        if (progressLayout == null || giftBoxRv == null) return;

        progressBar.setVisibility(View.GONE);
        if (giftBoxItemList.size() <= 0) {
            progressText.setText("沒有禮物");
            progressLayout.setVisibility(View.VISIBLE);
            giftBoxRv.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.GONE);
            giftBoxRv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disconnect();
    }

    /**
     * Does nothing before a reference has been created.
     */
    private void disconnect() {
        if (giftBoxRef != null) {
            giftBoxRef.removeEventListener(this);
        }
    }

    private void setGiftBoxRv() {
        giftBoxRv = new RecyclerView(getActivity());
        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1);
        giftBoxRv.setLayoutParams(params);
        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity());
        // Reverse layout draws position 0 at the bottom, so entries appended by onChildAdded
        // appear at the top.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        giftBoxRv.setLayoutManager(layoutManager);
        giftBoxRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        giftBoxRv.setVerticalFadingEdgeEnabled(true);
        // Turning off change animations stops rows from cross-fading on notifyItemChanged; the
        // cast relies on the default animator.
        final SimpleItemAnimator itemAnimator = (SimpleItemAnimator) giftBoxRv.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        giftBoxRvAdp = new GiftBoxRvAdp(giftBoxItemList);
        giftBoxRv.setAdapter(giftBoxRvAdp);
    }

    @Override
    public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
        GiftBoxItem giftBoxItem = new GiftBoxItem(dataSnapshot);
        // New entries are appended, so list order follows the order in which the database reports
        // children.
        giftBoxItemList.add(giftBoxItem);
        giftBoxRvAdp.notifyItemInserted(giftBoxItemList.size() - 1);
        setLoadingStatus();
    }

    @Override
    public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
        for (int i = 0; (giftBoxItemList != null && i < giftBoxItemList.size()); i++) {
            if (giftBoxItemList.get(i).getKey().equals(dataSnapshot.getKey())) {
                // A changed child updates its existing item in place, and only that row is
                // rebound.
                giftBoxItemList.get(i).resolveDataSnapshot(dataSnapshot);
                giftBoxRvAdp.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
        for (int i = 0; (giftBoxItemList != null && i < giftBoxItemList.size()); i++) {
            if (giftBoxItemList.get(i).getKey().equals(dataSnapshot.getKey())) {
                giftBoxItemList.remove(i);
                giftBoxRvAdp.notifyItemRemoved(i);
                break;
            }
        }
        // Rerun so that the empty message comes back after the last gift is removed.
        setLoadingStatus();
    }

    /**
     * Moves and cancellation errors are ignored.
     */
    @Override
    public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

    }

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {

    }
}
