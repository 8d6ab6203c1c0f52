/*
 * Shows a forum post list fed by Firebase Realtime Database child events. It shows either the
 * general list under /forum/keys/ or, when a target uid is passed in the arguments, one user's
 * posts under /forum/list/. Each added snapshot becomes a ForumListItem that this fragment
 * observes, placed so that newer post dates come first. Native ads from UnifiedNative_Ads are
 * mixed into the same list, so every loop casts only the entries that are not ads. onCreate
 * attaches the database listener and starts a one-minute refresh timer before any view exists,
 * onCreateView builds the list, progress view and menu, and onDestroy detaches the listeners, the
 * observers and the timer.
 */
package com.pelralin.dailycash539.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.PostActivity;
import com.pelralin.dailycash539.adapters.ForumListRvAdp;
import com.pelralin.dailycash539.adapters.FragmentMenuAdp;
import com.pelralin.dailycash539.ads.UnifiedNative_Ads;
import com.pelralin.dailycash539.firebaseClass.ForumListItem;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.viewHolder.ViewHolder_FragmentMenu;
import com.pelralin.dailycash539.viewHolder.View_Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own database listener, as observer of posts and ads, and as binder for the menu
 * cells, so all callbacks share forumList.
 */
public class ForumFragment extends Fragment
        implements ChildEventListener, Observer<Object>, FragmentMenuAdp.FragmentMenu {
    /**
     * Argument key for the uid whose posts are shown; absent or empty means the general forum with
     * menu and ads.
     */
    public static final String TARGET_UID = "TARGET_UID";
    /**
     * Null or empty selects the general forum; it is set once in onCreate from the arguments.
     */
    private String targetUid = null;
    private View view;
    private LinearLayout layout;
    private RecyclerView fragmentMenuRv;
    private RecyclerView forumListRv;
    private LinearLayout progressLayout;
    private TextView progressText;
    private ProgressBar progressBar;
    private DatabaseReference forumListRef;
    /**
     * Raw list mixing ForumListItem and UnifiedNativeAd entries, shared by reference with the
     * adapter, so each add or remove here is paired with the matching adapter notify call.
     */
    private List forumList = new ArrayList();
    private ForumListRvAdp forumListRvAdp = new ForumListRvAdp(forumList);
    private FragmentMenuAdp fragmentMenuAdp;
    private Handler lastUpdateHandler = new Handler();
    private UnifiedNative_Ads unifiedNative_ads;
    /**
     * Forces a full rebind once a minute while the list is non-empty, then reschedules itself; it
     * runs from onCreate until removeCallbacks in onDestroy.
     */
    private final Runnable lastUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (forumListRvAdp != null && forumList.size() > 0) {
                forumListRvAdp.notifyDataSetChanged();
            }
            lastUpdateHandler.postDelayed(this, 1000 * 60);
        }
    };

    public ForumFragment() {
        // Required empty public constructor
    }

    /**
     * Toggles between the progress view and the list by whether forumList is empty. Both views are
     * null until onCreateView, so calls from database callbacks before that return early.
     */
    private void setLoadingStatus() {
        if (progressLayout == null || forumListRv == null) return;
        // For a single user's posts the spinner is replaced by a fixed no-data message, while the
        // general forum keeps the spinner showing whenever the list is empty.
        if (targetUid != null && !targetUid.equals("")) {
            progressBar.setVisibility(View.GONE);
            progressText.setText("目前沒有資料");
        }

        if (forumList.size() <= 0) {
            progressLayout.setVisibility(View.VISIBLE);
            forumListRv.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.GONE);
            forumListRv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void update(Object o) {
        if (o.getClass().equals(ForumListItem.class)) {
            // A changed post rebinds only its own row; a post no longer in the list is ignored.
            int index = forumList.indexOf(o);
            if (index > -1) {
                forumListRvAdp.notifyItemChanged(index);
            }
        }
        // When ads arrive they are spliced into the list and the whole adapter is rebound, since
        // many positions shift at once.
        if (o.getClass().equals(UnifiedNative_Ads.class)) {
            insertAdsInItems();
            forumListRvAdp.notifyDataSetChanged();
        }
    }

    /**
     * Spreads the loaded ads through forumList starting at position 10, spaced by list size
     * divided by ad count, plus one. Example: 25 posts and 3 ads give an interval of 25/3+1 = 9,
     * so ads go in at 10 and 19. The third ad, aimed at 28 with only 27 entries, is appended at
     * the end, which ends the loop.
     */
    private void insertAdsInItems() {
        final int firstAdsPosition = 10;
        if (unifiedNative_ads == null) return;
        List<UnifiedNativeAd> ads = unifiedNative_ads.getNativeAds();
        if (ads.size() <= 0 || forumList.size() <= 0) return;
        int interval = forumList.size() / ads.size() + 1;
        int rvPosition = firstAdsPosition;

        for (UnifiedNativeAd ad : ads) {
            // Once the target passes the end, the ad is appended and the rest are dropped; with 5
            // posts and 2 ads the first ad is appended and the second is never placed.
            if (forumList.size() >= 1 && rvPosition > forumList.size()) {
                forumList.add(ad);
                return;
            } else {
                forumList.add(rvPosition, ad);
            }
            rvPosition = rvPosition + interval;
        }
    }

    /**
     * Detaches the database listener, stops observing and destroys the ads, and unregisters all
     * observers from each post entry; ad entries are skipped because they are not ForumListItem.
     */
    public void removeListener() {
        if (forumListRef != null) {
            forumListRef.removeEventListener(this);
        }
        if (unifiedNative_ads != null) {
            unifiedNative_ads.unRegisterObserver(this);
            unifiedNative_ads.destroy();
        }
        if (forumList != null) {
            for (int i = 0; i < forumList.size(); i++) {
                if (!(forumList.get(i) instanceof UnifiedNativeAd)) {
                    ((ForumListItem) forumList.get(i)).unRegisterAllObserver();
                }
            }
        }
    }

    /**
     * Stops the one-minute refresh; otherwise the runnable keeps rescheduling itself on the
     * handler.
     */
    public void removeCallbacks() {
        if (lastUpdateHandler != null) {
            lastUpdateHandler.removeCallbacks(lastUpdateRunnable);
        }
    }

    /**
     * Attaches this fragment as child listener for the last queryLimitCount entries of the query.
     * With a target uid the query runs on /forum/list/ filtered by the uid child. Otherwise it
     * runs on /forum/keys/, where any exception is swallowed and the list just stays empty.
     */
    private void setForumListListener() {
        // The configured limit is a long and is narrowed to int for limitToLast.
        int queryLimitCount = Long.valueOf(Parameter.get().getForum().getQueryLimitCount()).intValue();
        if (targetUid != null && !targetUid.equals("")) {
            forumListRef = FirebaseDatabase.getInstance().
                    getReference("/forum/list/");
            forumListRef.orderByChild("uid")
                    .equalTo(targetUid)
                    .limitToLast(queryLimitCount)
                    .addChildEventListener(this);
        } else {
            try {
                forumListRef = FirebaseDatabase.getInstance().getReference("/forum/keys/");
                forumListRef.limitToLast(queryLimitCount).addChildEventListener(this);
            }catch (Exception e){
            }
        }
    }

    @Override
    public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
        ForumListItem forumListItem = new ForumListItem(dataSnapshot);
        // Each new post is observed so that its own later changes reach update().
        forumListItem.registerObserver(this);

        // Finds the slot after the last post whose date is newer, keeping the list newest first
        // and skipping ads. Example: with dates 30, 20, 10 and a new 15, insertPos becomes 1 then
        // 2, so the post lands between 20 and 10; a tie goes before the existing equal date.
        int insertPos = 0;
        for (int i = 0; i < forumList.size(); i++) {
            if (!(forumList.get(i) instanceof UnifiedNativeAd)) {
                long dataPostDate = ((ForumListItem) forumList.get(i)).getPostDate();
                long addDataPostDate = forumListItem.getPostDate();
                if (addDataPostDate < dataPostDate) insertPos = i + 1;
            }
        }

        forumList.add(insertPos, forumListItem);
        forumListRvAdp.notifyItemInserted(forumList.indexOf(forumListItem));
        // Reruns the empty/list toggle, which switches to the list on the first post.
        setLoadingStatus();
    }

    @Override
    public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
        // The entry is not handed the new snapshot here; only the row whose key matches is
        // rebound.
        for (int i = 0; i < forumList.size(); i++) {
            if (!(forumList.get(i) instanceof UnifiedNativeAd) &&
                    ((ForumListItem) forumList.get(i))
                            .getKey()
                            .equals(dataSnapshot.getKey())) {
                forumListRvAdp.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
        // Removes the first post with the same key, detaching that entry's own listener before
        // dropping it from the list.
        for (int i = 0; i < forumList.size(); i++) {
            if (!(forumList.get(i) instanceof UnifiedNativeAd) &&
                    ((ForumListItem) forumList.get(i)).getKey().equals(dataSnapshot.getKey())) {
                ((ForumListItem) forumList.get(i)).removeListener();
                forumList.remove(i);
                forumListRvAdp.notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Moves and cancellations are ignored; order comes only from post dates in onChildAdded.
     */
    @Override
    public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

    }

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {

    }

    /**
     * Creates the general forum view with no target uid.
     */
    public static ForumFragment newInstance() {
        ForumFragment fragment = new ForumFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a list limited to the posts of targetUid; that mode skips the menu and ads.
     */
    public static ForumFragment newInstance(String targetUid) {
        ForumFragment fragment = new ForumFragment();
        Bundle args = new Bundle();
        args.putString(TARGET_UID, targetUid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate so that the database listener below can be attached
        // before any view is built.
        if (getArguments() != null && getArguments().getString(TARGET_UID) != null) {
            targetUid = getArguments().getString(TARGET_UID);
        }
        setForumListListener();
        // The first refresh runs one minute after creation.
        lastUpdateHandler.postDelayed(lastUpdateRunnable, 1000 * 60);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Child order ends up as the list (inserted at index 0), then the progress view, then the
        // menu when shown.
        view = inflater.inflate(R.layout.empty_linearlayout, container, false);
        layout = view.findViewById(R.id.empty_linearLayout);
        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        initProgressView();
        setForumListRv();
        setLoadingStatus();
        // Only the general forum gets the menu and ads; the null check keeps a recreated view from
        // loading a second ad source.
        if (targetUid == null || targetUid.equals("")) {
            setMenu();
            if (unifiedNative_ads == null) {
                unifiedNative_ads = new UnifiedNative_Ads(getActivity());
                unifiedNative_ads.registerObserver(this);
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeListener();
        removeCallbacks();
    }

    /**
     * Inflates the shared progress layout and, after adding it, looks up its parts through the
     * root view, so those ids must exist in that layout.
     */
    private void initProgressView() {
        View progressView = View.inflate(getActivity(), R.layout.progress_linearlayout, null);
        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1);

        layout.addView(progressView, params);
        progressLayout = view.findViewById(R.id.progressLayout);
        progressLayout.setBackgroundColor(Color.WHITE);
        progressBar = view.findViewById(R.id.progressLayoutBar);
        progressText = view.findViewById(R.id.progressLayoutText);
    }

    private void setForumListRv() {
        forumListRv = new RecyclerView(getActivity());
        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1);
        forumListRv.setLayoutParams(params);
        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity());
        forumListRv.setLayoutManager(layoutManager);
        forumListRv.setVerticalFadingEdgeEnabled(true);
        forumListRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter is created along with the field, so reusing it here keeps rows that arrived
        // before the view existed.
        if (forumListRvAdp == null) {
            forumListRvAdp = new ForumListRvAdp(forumList);
        }
        forumListRv.setAdapter(forumListRvAdp);
        layout.addView(forumListRv, 0);
    }

    /**
     * Builds the menu strip with this fragment as binder, so each cell is filled by fragmentMenu.
     */
    private void setMenu() {
        View_Menu.Builder builder = new View_Menu.Builder(getActivity(), this);
        View_Menu viewMenu = builder.build();
        fragmentMenuRv = viewMenu.menuRv;
        fragmentMenuAdp = viewMenu.menuAdp;
        layout.addView(fragmentMenuRv);
    }

    @Override
    public void fragmentMenu(final ViewHolder_FragmentMenu holder) {
        switch (holder.getAdapterPosition()) {
            case 0:
                //發表文章
                holder.imageView.setImageResource(R.drawable.ic_539_post);
                holder.titleText.setText("發表文章");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NoFastClickUtils.isFastClick()) return;
                        if (holder.getAdapterPosition() == -1) return;
                        PostActivity.postArticle(getActivity());
                    }
                });
                break;
            case 1:
                //討論規章
                holder.imageView.setImageResource(R.drawable.ic_539_rule);
                holder.titleText.setText("討論規章");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NoFastClickUtils.isFastClick()) return;
                        if (holder.getAdapterPosition() == -1) return;
                        FragmentFactory.get()
                                .add(TextListFragment.newInstance("RULE_FORUM"),
                                        TextListFragment.class.getSimpleName());
                    }
                });
                break;
            case 2:
                //黑名單
                holder.imageView.setImageResource(R.drawable.ic_539_prison);
                holder.titleText.setText("黑名單");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NoFastClickUtils.isFastClick()) return;
                        if (holder.getAdapterPosition() == -1) return;
                        FragmentFactory.get()
                                .add(BanFragment.newInstance("TYPE_BAN_FORUM"),
                                        BanFragment.class.getSimpleName());
                    }
                });
                break;
            case 3:
                //臉書社團
                holder.imageView.setImageResource(R.drawable.ic_539_fb_group);
                holder.titleText.setText("臉書社團");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NoFastClickUtils.isFastClick()) return;
                        if (holder.getAdapterPosition() == -1) return;
                        // Tries the first link resource and, if starting it throws, for example
                        // when no app can handle it, opens the second resource instead.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(getString(R.string.facebook_group_link))));
                        } catch (Exception e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(getString(R.string.facebook_group_url))));
                        }
                    }
                });
                break;
            case 4:
                //粉絲專頁
                holder.imageView.setImageResource(R.drawable.ic_539_fb);
                holder.titleText.setText("粉絲專頁");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NoFastClickUtils.isFastClick()) return;
                        if (holder.getAdapterPosition() == -1) return;
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(getString(R.string.facebook_page_link))));
                        } catch (Exception e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(getString(R.string.facebook_page_url))));
                        }
                    }
                });
                break;
            default:
                holder.imageView.setImageDrawable(null);
                holder.titleText.setText(null);
                break;
        }
    }
}
