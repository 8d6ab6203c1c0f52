/*
 * Shows a live list of battle entries read from the Firebase node battle/keys and, on the main
 * screen, a menu of battle actions. onCreate picks the query: with a target uid in the arguments
 * it listens to entries whose child under that uid lies between 0.0 and 1.0, otherwise to entries
 * without a done child. The ChildEventListener callbacks keep battleItems in step with the
 * database, and each BattleItem reports its own changes back through update(). Every list change
 * is then pushed to the adapter built over that list. onDestroy detaches the query listener and
 * every item, then clears BattleHandler's saved data.
 */
package com.pelralin.dailycash539.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pelralin.dailycash539.Prompt;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.BattleRvAdp;
import com.pelralin.dailycash539.adapters.FragmentMenuAdp;
import com.pelralin.dailycash539.eventHandlers.BattleHandler;
import com.pelralin.dailycash539.firebaseClass.BattleItem;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.viewHolder.ViewHolder_FragmentMenu;
import com.pelralin.dailycash539.viewHolder.View_Menu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own menu binder, database listener and item observer, so removeListener must undo
 * both the query registration and each item's observer registration.
 */
public class BattleFragment extends Fragment implements FragmentMenuAdp.FragmentMenu, ChildEventListener, Observer {
    /**
     * Argument key under which newInstance(String) stores the uid; onCreate reads it back into
     * targetUid.
     */
    public static final String TARGET_UID = "TARGET_UID";
    /**
     * Null or empty means the main list with the menu; any other value shows only that user's
     * battles, without the menu.
     */
    private String targetUid = null;
    //view
    private View view;
    private LinearLayout layout;//主layout
    private LinearLayout progressLayout;//進度條layout
    private ProgressBar progressBar;
    private TextView progressText;
    //交鋒
    private List<BattleItem> battleItems = new ArrayList<>();
    private RecyclerView battleRv;
    /**
     * Built at field initialisation, so database callbacks that arrive after onCreate but before
     * any view exists still have an adapter over battleItems to notify.
     */
    private BattleRvAdp battleRvAdp = new BattleRvAdp(battleItems);
    /**
     * Kept so removeListener can detach this fragment from the same reference the query was built
     * on.
     */
    private DatabaseReference battleRef;
    //menu
    private RecyclerView fragmentMenuRv;
    private FragmentMenuAdp fragmentMenuAdp;

    /**
     * Both public factories go through here, so an arguments bundle is set even when it is empty.
     */
    private static BattleFragment newInstance(Bundle args) {
        BattleFragment fragment = new BattleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static BattleFragment newInstance() {
        return newInstance(new Bundle());
    }

    public static BattleFragment newInstance(String targetUid) {
        Bundle args = new Bundle();
        args.putString(TARGET_UID, targetUid);
        return newInstance(args);
    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
        // Each new entry is inserted at the front and registered, so its later state changes reach
        // update().
        BattleItem item = new BattleItem(dataSnapshot);
        battleItems.add(0, item);
        item.registerObserver(this);
        //將未比對的推到最上面
        Collections.sort(battleItems, new Comparator<BattleItem>() {
            @Override
            public int compare(BattleItem o1, BattleItem o2) {
                return Boolean.valueOf(o1.isMatch()).compareTo(o2.isMatch());
            }
        });
        // The whole list is refreshed after sorting, because the sort may also move items whose
        // match state changed earlier.
        battleRvAdp.notifyDataSetChanged();
        // Switches from the empty message to the list on the first entry; it does nothing while
        // the views are not yet built.
        setLoadingStatus();
    }

    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
        // Only the match state is updated here, and the list is not re-sorted; the row is redrawn
        // only if the item notifies its observers, which leads to update().
        for (int i = 0; i < battleItems.size(); i++) {
            if (battleItems.get(i).getKey().equals(dataSnapshot.getKey())) {
                battleItems.get(i).setMatchState(dataSnapshot);
                break;
            }
        }
    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {
        // The item is unregistered and disconnected before it leaves the list, so it cannot call
        // update() for a row that no longer exists; the same index i then drives the removal
        // animation.
        for (int i = 0; i < battleItems.size(); i++) {
            if (battleItems.get(i).getKey().equals(dataSnapshot.getKey())) {
                battleItems.get(i).unRegisterObserver(this);
                battleItems.get(i).disconnect();
                battleItems.remove(i);
                battleRvAdp.notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    @Override
    public void update(Object object) {
        // Only BattleItem notifications are handled; the index is found with equals, and an item
        // no longer in the list (index -1) is ignored.
        if(object.getClass().equals(BattleItem.class)){
            int index = battleItems.indexOf(object);
            if(battleRvAdp != null && index > -1 ){
                battleRvAdp.notifyItemChanged(battleItems.indexOf(object));
            }
        }
    }

    private void connectBattleKeys(){
        // With a target uid, the query orders children by the value stored under that uid and
        // keeps those from 0.0 to 1.0 inclusive; without one, it keeps children whose done value
        // is null, that is, absent.
        battleRef = FirebaseDatabase.getInstance().getReference("battle/keys");
        if(targetUid != null && !targetUid.equals("")){
            //參加者
            battleRef.orderByChild(targetUid).startAt(0.0).endAt(1.0).addChildEventListener(this);
        }else{
            try {
                battleRef.orderByChild("done").equalTo(null).addChildEventListener(this);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty string is stored as is; the later checks treat it like null.
        if(getArguments() != null && getArguments().getString(TARGET_UID) != null){
            targetUid = getArguments().getString(TARGET_UID);
        }
        // The query is attached here rather than in onCreateView, so it stays attached while the
        // view is torn down and rebuilt, until onDestroy.
        connectBattleKeys();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.empty_linearlayout, container, false);
        layout = view.findViewById(R.id.empty_linearLayout);
        // Replaces the root's layout params so that it fills its parent in both directions.
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Order matters: the progress view is added first, the list is then inserted at index 0
        // above it, and the menu, when shown, is appended last, giving list, progress, menu from
        // top to bottom.
        initProgressView();
        initBattleRv();
        // A per-user list opened from the menu gets no menu of its own.
        if(targetUid == null || targetUid.equals("")) {
            setMenu();
        }
        // Items may already have arrived since onCreate, so visibility is set from the current
        // list instead of being assumed empty.
        setLoadingStatus();
       return view;
    }

    @Override
    public void onDestroy() {
        // Detaching happens in onDestroy, matching onCreate where the query was attached.
        removeListener();
        BattleHandler.clearSaveData();
        super.onDestroy();
    }

    private void initProgressView() {
        View progressView = View.inflate(getActivity(),R.layout.progress_linearlayout, null);
        // Weight 1 against the list's weight 2; setLoadingStatus keeps only one of the two visible
        // at a time.
        layout.addView(progressView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1));
        // These ids resolve from view because the inflated progress layout is already a child of
        // layout.
        progressLayout = view.findViewById(R.id.progressLayout);
        progressBar = view.findViewById(R.id.progressLayoutBar);
        progressText = view.findViewById(R.id.progressLayoutText);
        // The spinner is hidden, so this view only shows the no-data text.
        progressBar.setVisibility(View.GONE);
        progressText.setText("目前沒有資料");
    }

    private void setLoadingStatus() {
        // Both views stay null until onCreateView has run, while database callbacks from onCreate
        // can already be arriving.
        if (progressLayout != null && battleRv != null) {
            if (battleItems.size() > 0) {
                progressLayout.setVisibility(View.GONE);
                battleRv.setVisibility(View.VISIBLE);
            } else {
                progressLayout.setVisibility(View.VISIBLE);
                battleRv.setVisibility(View.GONE);
            }
        }
    }
    
    public void removeListener(){
        //解除監聽器
        if(battleRef != null){
            battleRef.removeEventListener(this);
        }
        // Disconnects every remaining item and removes this fragment as its observer; the list
        // itself is left as it is.
        for(int i =0 ;battleItems != null && i < battleItems.size(); i++){
            battleItems.get(i).disconnect();
            battleItems.get(i).unRegisterObserver(this);
        }
    }

    private void initBattleRv() {
        battleRv = new RecyclerView(getActivity());
        // Zero height with weight 2 lets the list share the remaining height with its weighted
        // sibling.
        battleRv.setLayoutParams(new LinearLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT,
                        0,
                        2));    //寬，高，weight

        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        battleRv.setLayoutManager(linearLayout);
        battleRv.setVerticalFadingEdgeEnabled(true);
        battleRv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // Keeps the existing adapter, which callbacks may already have notified, so the new list
        // view shows the items loaded so far.
        battleRvAdp = (battleRvAdp == null) ? new BattleRvAdp(battleItems) : battleRvAdp;
        battleRv.setAdapter(battleRvAdp);
        battleRv.scrollToPosition(0);
        layout.addView(battleRv, 0);
    }

    private void setMenu() {
        View_Menu view_menu = new View_Menu.Builder(getActivity(), this).build();
        fragmentMenuRv = view_menu.menuRv;
        fragmentMenuAdp = view_menu.menuAdp;
        layout.addView(fragmentMenuRv);
    }

    //點 menu 行為
    @Override
    public void fragmentMenu(final ViewHolder_FragmentMenu holder) {
        // Menu rows are bound by adapter position, and holders are reused, so every case sets the
        // image, title and click listener again.
        switch (holder.getAdapterPosition()) {
            case 0: {
                //PK說明
                holder.imageView.setImageResource(R.drawable.ic_539_rule);
                holder.titleText.setText("PK說明");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores rapid repeated taps and taps on a row that has left the adapter
                        // (position -1).
                        if (!NoFastClickUtils.isFastClick() && holder.getAdapterPosition() != -1) {
                            String tag = TextListFragment.class.getSimpleName();
                            FragmentFactory.get().add(TextListFragment.newInstance("INTRO_BATTLE"), tag);
                        }
                    }
                });
            }
            break;
            case 1: {
                //我的PK
                holder.imageView.setImageResource(R.drawable.ic_539_shield);
                holder.titleText.setText("我的PK");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NoFastClickUtils.isFastClick() && holder.getAdapterPosition() != -1) {

                            // The tag includes the uid, so the per-user list gets a fragment tag
                            // separate from the main list's.
                            String tag = String.format("%s_%s", UserProfile.get().getUid(), BattleFragment.class.getSimpleName());
                            FragmentFactory.get().add(BattleFragment.newInstance(UserProfile.get().getUid()), tag);
                        }
                    }
                });
            }
            break;
            case 2: {
                //風雲榜
                holder.imageView.setImageResource(R.drawable.ic_539_crown);
                holder.titleText.setText("風雲榜");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NoFastClickUtils.isFastClick() && holder.getAdapterPosition() != -1) {
                            String tag = String.format("%s_%s", "FIRST_CLASS", BattleFragment.class.getSimpleName());
                            FragmentFactory.get().add(BattleLastRankFragment.newInstance("FIRST_CLASS"), tag);
                        }
                    }
                });

            }
            break;
            case 3: {
                holder.imageView.setImageResource(R.drawable.ic_539_turtle);
                holder.titleText.setText("悲劇排行");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NoFastClickUtils.isFastClick() && holder.getAdapterPosition() != -1) {
                            // Users who are not VIP get the VIP prompt, and the ranking is not
                            // opened.
                            if (!UserProfile.get().isVip()) {
                                Prompt.vipPrompt(getActivity());
                                return;
                            }
                            String tag = String.format("%s_%s", "LAST_CLASS", BattleFragment.class.getSimpleName());
                            FragmentFactory.get().add(BattleLastRankFragment.newInstance("LAST_CLASS"), tag);
                        }
                    }
                });
            }
            break;

            // Position 4 has no case of its own and is bound blank by the default branch.
            case 5:{
                //開啟比試
                Animation mAnimationS = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
                // The scale animation is started only on this row's icon.
                holder.imageView.startAnimation(mAnimationS);
                holder.imageView.setImageResource(R.drawable.ic_539_battle);
                holder.titleText.setText("發起PK");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NoFastClickUtils.isFastClick() && holder.getAdapterPosition() != -1) {
                            new BattleHandler(getActivity()).createBattle();
                        }
                    }
                });
            }
            break;
            // Clears everything a reused holder may carry from another position, including a
            // running animation left by position 5.
            default: {
                holder.imageView.clearAnimation();
                holder.imageView.setImageDrawable(null);
                holder.titleText.setText(null);
                holder.itemView.setOnClickListener(null);
            }
        }
    }
}
