/*
 * Shows a scrollable list of per-user prediction records and, for non-VIP users, places native ads
 * among them. With a "UID_LIST" argument, onCreate pages through those uids in batches of 25,
 * building one PredictItem per uid and attaching several Firebase listeners to it; without one, it
 * only subscribes to the predict/rank node through a ValueBarrierAwaiter. Item, profile,
 * remote-config and ad-loader changes arrive through onEvent, which either refreshes one row or
 * redoes ad placement and rebuilds the adapter's flag list. onDestroy detaches the database,
 * ad-loader, dialog and item listeners that these paths registered.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.pelralin.dailycash539.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PredictFeedFragment extends BaseFragment implements EventListener, DataSource {
    public AdLoader adCache;
    public RecyclerView fallbackRecyclerView;
    public RecordAdapter fallbackHelper;
    public DatabaseReference feedQuery;
    public ValueBarrierAwaiter feedCallback;
    public boolean isLoggedIn;
    public LinearLayout progressLayout;
    public View rootView;
    public CoinCounter dataHelper;
    public RecyclerView recyclerView;
    public ResultAdapter adapter;
    public ForecastDialogController popupHelper;
    public LinearLayout emptyLayout;
    public final ArrayList items = new ArrayList();
    public List uids = new ArrayList();
    public int loadedCount = 0;

    /**
     * Wraps the single uid in a list under "UID_LIST", so onCreate takes the batched-loading path
     * instead of the rank subscription.
     */
    public static PredictFeedFragment newInstance(String uid) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(uid);
        PredictFeedFragment fragment = new PredictFeedFragment();
        Bundle args = new Bundle();
        args.putSerializable("UID_LIST", arrayList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The VIP state is remembered so onEvent can tell when it changes and redo ad placement.
        this.isLoggedIn = UserProfile.instance.isVip();
        Bundle bundle = this.arguments;
        // With no arguments or no list, only the rank node is watched and uids stays empty, so
        // loadNextBatch would return at once.
        if (bundle == null || bundle.getSerializable("UID_LIST") == null) {
            DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("predict").child("rank");
            this.feedQuery = reference;
            ValueBarrierAwaiter callback = new ValueBarrierAwaiter(this, (byte) 21);
            this.feedCallback = callback;
            // The callback is kept in a field so onDestroy can detach it from the same reference.
            reference.g(callback);
            return;
        }
        List list = (List) this.arguments.getSerializable("UID_LIST");
        if (list != null) {
            this.uids = list;
            // This runs before onCreateView: refreshAdapter creates the adapter, and
            // updateEmptyState returns early because progressLayout is still null; onCreateView
            // then reuses that adapter instead of making a new one.
            loadNextBatch();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.empty_linearlayout, container, false);
        this.rootView = inflate;
        LinearLayout emptyLayout2 = (LinearLayout) inflate.findViewById(R.id.empty_linearLayout);
        this.emptyLayout = emptyLayout2;
        // -1 is MATCH_PARENT, so the container fills its parent.
        emptyLayout2.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        // The progress view fills the container with weight 1 and stays visible while items is
        // empty.
        this.emptyLayout.addView(View.inflate(getContext(), R.layout.progress_linearlayout, null), new LinearLayout.LayoutParams(-1, -1, 1.0f));
        this.progressLayout = (LinearLayout) this.rootView.findViewById(R.id.progressLayout);
        // The fragment registers here for profile and remote-config events; onDestroy removes both
        // registrations.
        UserProfile.instance.addListener(this);
        RemoteConfig.instance.addListener(this);
        this.recyclerView = new RecyclerView(getContext());
        this.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0f));
        // Orientation 1 is vertical, not reversed; the same manager is handed to the scroll
        // listener below.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), 1, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // Mode 2 is View.OVER_SCROLL_NEVER.
        this.recyclerView.setOverScrollMode(2);
        DividerDecoration decorator = new DividerDecoration(getContext());
        this.recyclerView.addItemDecoration(decorator);
        this.recyclerView.setVerticalFadingEdgeEnabled(true);
        if (this.recyclerView.getItemAnimator() != null) {
            this.recyclerView.getItemAnimator().f = 400;
            this.recyclerView.getItemAnimator().e = 400;
        }
        if (this.adapter == null) {
            this.adapter = new ResultAdapter();
        }
        RecyclerView recyclerView = this.recyclerView;
        // The scroll listener is appended to the list the view holds, which is created here if it
        // is still null.
        LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(this, linearLayoutManager);
        ArrayList arrayList = recyclerView.z0;
        if (arrayList == null) {
            arrayList = new ArrayList();
            recyclerView.z0 = arrayList;
        }
        arrayList.add(scrollListener);
        this.recyclerView.setAdapter(this.adapter);
        // Index 0 puts the list above the progress view inside the same container.
        this.emptyLayout.addView(this.recyclerView, 0);
        // Applies visibility for items that onCreate may already have loaded.
        updateEmptyState();
        String currentTag = tag;
        // Only when the fragment's tag equals its class's simple name does it get the fallback
        // list and an ad loader; otherwise adCache stays null and insertAds never adds ads.
        if (currentTag != null && currentTag.equals(getClass().getSimpleName())) {
            PresenterPair pair = new RecyclerViewBuilder(getContext(), this).build();
            RecyclerView fallbackView = (RecyclerView) pair.view;
            this.fallbackRecyclerView = fallbackView;
            this.fallbackHelper = (RecordAdapter) pair.adapter;
            this.emptyLayout.addView(fallbackView);
            AdLoader loader = new AdLoader(getContext());
            this.adCache = loader;
            ArrayList listeners = (ArrayList) loader.listeners;
            if (listeners == null) {
                listeners = new ArrayList();
                loader.listeners = listeners;
            }
            // Registering here routes the loader's AdLoader events to onEvent, which re-runs ad
            // placement.
            listeners.add(this);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        // Each detach is null-guarded because the rank subscription, ad loader and popup are only
        // set up on some paths.
        Query ref = this.feedQuery;
        if (ref != null) {
            ValueBarrierAwaiter listener = this.feedCallback;
            if (listener != null) {
                ref.t(listener);
            }
        }
        AdLoader loader = this.adCache;
        if (loader != null) {
            ArrayList arrayList = (ArrayList) loader.listeners;
            if (arrayList != null) {
                arrayList.remove(this);
            }
            // The fragment is taken off the loader's listener list before the loader is released.
            this.adCache.release();
        }
        // The popup's dialog is dismissed and its two database listeners are detached from their
        // queries before unsubscribeAll runs.
        ForecastDialogController controller = this.popupHelper;
        if (controller != null) {
            Dialog dialog = controller.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            Query updateQuery = controller.updateSubscription;
            if (updateQuery != null) {
                TypedCallbackHandler expandCallback = controller.expandTimer;
                if (expandCallback != null) {
                    updateQuery.t(expandCallback);
                }
            }
            Query numberQuery = controller.numberSubscription;
            if (numberQuery != null) {
                TaskDispatcher timer = controller.timer;
                if (timer != null) {
                    numberQuery.t(timer);
                }
            }
            controller.unsubscribeAll();
        }
        // Removes the fragment from each record's listener list and releases the records, so their
        // database listeners are detached too.
        releaseItems();
        UserProfile.instance.removeListener(this);
        RemoteConfig.instance.removeListener(this);
        called = true;
    }

    /**
     * Takes up to 25 uids starting at loadedCount, e.g. with 30 uids: first call takes 0–24 and
     * sets loadedCount to 25, second takes 25–29 and sets it to 50, third returns at once since 50
     * ≥ 30.
     */
    public final void loadNextBatch() {
        if (this.loadedCount >= this.uids.size()) {
            return;
        }
        ArrayList batch = new ArrayList();
        int pageSize = 25;
        for (int i = this.loadedCount; i < this.loadedCount + pageSize && i < this.uids.size(); i++) {
            batch.add((String) this.uids.get(i));
        }
        // Advances by the full page size even when the last batch is shorter; this only pushes
        // loadedCount past the end, which stops later calls.
        this.loadedCount += pageSize;
        
        for (int i2 = 0; i2 < batch.size(); i2++) {
            String uid = (String) batch.get(i2);
            // Each record starts with an empty name, zero numbers and empty collections until its
            // listeners supply data.
            PredictItem predictItem = new PredictItem();
            predictItem.name = "";
            predictItem.updatedAt = 0L;
            predictItem.score = 0.0d;
            predictItem.rate = 0.0d;
            predictItem.amount = 0.0d;
            predictItem.predictList = new ArrayList();
            predictItem.scoreList = new ArrayList();
            predictItem.investList = new ArrayList();
            predictItem.extraMap = new HashMap();
            predictItem.uid = uid;
            if (predictItem.listeners == null) {
                predictItem.listeners = new ArrayList();
            }
            // The fragment joins the record's listener list; releaseItems later removes it.
            predictItem.listeners.add(this);
            // A null or empty uid gets no database references but is still added as a row.
            if (uid != null && !uid.equals("")) {
                DatabaseReference reference = FirebaseDatabase.getInstance().getReference("/predict/userPredict").child(uid);
                predictItem.predictRef = reference;
                // Each reference and its listener are stored on the record so the record can
                // detach them when released; the predict node is attached with d, the others with
                // g.
                reference.d(predictItem.predictListener = new TaskHandler2(predictItem, (byte) 25));
                predictItem.scoreRef = FirebaseDatabase.getInstance().getReference("/predict/userScore/").child(uid);
                predictItem.scoreRef.g(predictItem.scoreListener = new ActionDispatcher2(predictItem, (byte) 27));
                predictItem.nameRef = FirebaseDatabase.getInstance().getReference("/userProfile/users/" + uid).child("userName");
                predictItem.nameRef.g(predictItem.nameListener = new NameListener(predictItem, (byte) 2));
                predictItem.avatarRef = FirebaseDatabase.getInstance().getReference("/userProfile/users/" + uid).child("userAvatar");
                predictItem.avatarRef.g(predictItem.avatarListener = new AvatarListener(predictItem, (byte) 0));
                predictItem.investCountRef = FirebaseDatabase.getInstance().getReference("predict/invest/investUserCount/" + uid);
                predictItem.investCountRef.g(predictItem.investCountListener = new InvestCountListener(predictItem, (byte) 1));
                
                // The subscribe and invest-list nodes are keyed by the current user under the
                // viewed uid, so they are skipped when the record is the current user's own.
                if (!uid.equals(UserProfile.instance.userId)) {
                    String currentUserId = UserProfile.instance.userId;
                    if (!uid.equals(currentUserId)) {
                        predictItem.subscribeRef = FirebaseDatabase.getInstance().getReference("/predict/subscribe/" + uid).child(currentUserId);
                        predictItem.subscribeRef.g(predictItem.subscribeListener = new TaskDispatcher(predictItem, (byte) 29));
                    }
                    if (!uid.equals(currentUserId)) {
                        predictItem.investListRef = FirebaseDatabase.getInstance().getReference("predict/invest/investList/" + uid).child(currentUserId);
                        predictItem.investListRef.g(predictItem.investListListener = new TypedCallbackHandler(predictItem, (byte) 27));
                    }
                }
            }
            this.items.add(predictItem);
        }
        // Ads are placed first so the adapter flags and visibility reflect the final list length.
        insertAds();
        refreshAdapter();
        updateEmptyState();
    }

    /**
     * Runs only if an ad loader exists, it holds at least one ad and items is non-empty; if the
     * loader has no ads, ads already in items stay. Otherwise every existing ad is removed and,
     * for non-VIP users, ads go in at positions 9, 21, 33 and so on. Example: 25 records and 3 ads
     * gives an ad at 9 (size 26), one at 21 (size 27), then stops because 33 > 27. For VIP users,
     * ads are removed and none are added back.
     */
    public final void insertAds() {
        List ads;
        if (this.adCache != null && (ads = this.adCache.getAds()).size() > 0 && this.items.size() > 0) {
            // Iterating backwards means a removal never shifts an index the loop has not reached
            // yet.
            for (int i = this.items.size() - 1; i >= 0; i--) {
                if (this.items.get(i) instanceof NativeAd) {
                    this.items.remove(i);
                }
            }
            if (!UserProfile.instance.isVip()) {
                int nativeAdIndex = 0;
                // Insertion stops when the ads run out or the next position passes the current end
                // of items.
                for (int index = 9; nativeAdIndex < ads.size() && index <= this.items.size(); index += 12) {
                    this.items.add(index, (NativeAd) ads.get(nativeAdIndex));
                    nativeAdIndex++;
                }
            }
        }
    }

    /**
     * Ad entries are skipped; each record is released, the fragment leaves its listener list, and
     * release runs again when that list is empty.
     */
    public final void releaseItems() {
        for (int i = 0; this.items != null && i < this.items.size(); i++) {
            if (!(this.items.get(i) instanceof NativeAd)) {
                PredictItem recordItem = (PredictItem) this.items.get(i);
                recordItem.release();
                if (recordItem.listeners != null) {
                    recordItem.listeners.remove(this);
                    if (recordItem.listeners.size() <= 0) {
                        recordItem.release();
                    }
                }
            }
        }
    }

    /**
     * Before onCreateView both views are null and nothing happens; afterwards the progress view
     * and the list swap visibility based on whether items is empty.
     */
    public final void updateEmptyState() {
        LinearLayout linearLayout = this.progressLayout;
        if (linearLayout == null || this.recyclerView == null) {
            return;
        }
        if (this.items.size() > 0) {
            linearLayout.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Events are matched by exact class, so a subclass instance matches none of the branches.
     */
    @Override
    public final void onEvent(Object event) {
        if (event.getClass().equals(PredictItem.class)) {
            // The index is taken in items, ads included, which is the same list the adapter holds
            // as its data, so it matches the row position.
            int index = this.items.indexOf(event);
            if (index > -1) {
                this.adapter.refreshItem(index);
            }
        }
        // A profile change refreshes the popup and fallback list, and redoes ad placement only
        // when VIP status has flipped since it was last recorded.
        if (event.getClass().equals(UserProfile.class)) {
            if (this.popupHelper != null) {
                this.popupHelper.refresh();
            }
            if (UserProfile.instance.isVip() != this.isLoggedIn) {
                this.isLoggedIn = UserProfile.instance.isVip();
                insertAds();
                refreshAdapter();
            }
            if (this.fallbackRecyclerView != null && this.fallbackHelper != null) {
                this.fallbackHelper.refresh();
            }
        }
        if (event.getClass().equals(RemoteConfig.class) && this.popupHelper != null) {
            this.popupHelper.refresh();
        }
        if (event.getClass().equals(AdLoader.class)) {
            insertAds();
            refreshAdapter();
        }
    }

    /**
     * The adapter's data is the very same list as items, so later changes to items reach it; only
     * the flag list is rebuilt. Example: 0 or 1 entries give [true]; 3 entries give [false, false,
     * false].
     */
    public final void refreshAdapter() {
        if (this.adapter == null) {
            this.adapter = new ResultAdapter();
        }
        this.adapter.data = this.items;
        this.adapter.items = new ArrayList();
        if (this.adapter.data.size() <= 1) {
            this.adapter.items.add(true);
        } else {
            for (int i = 0; i < this.adapter.data.size(); i++) {
                this.adapter.items.add(false);
            }
        }
        this.adapter.notifyChanged();
    }

    /**
     * View types 0–5 each set an icon, clear the label and attach a click listener whose action
     * code depends on the type; any other type clears the icon and label.
     */
    @Override
    public final void bindViewHolder(ItemHolder viewHolder) {
        switch (viewHolder.type()) {
            case 0:
                viewHolder.icon.setImageResource(BallDrawables.ic_539_trophy);
                viewHolder.label.setText("");
                viewHolder.itemView.setOnClickListener(new MultiActionClickListener(this, viewHolder, (byte) 2));
                break;
            case 1:
                viewHolder.icon.setImageResource(BallDrawables.ic_539_horse_racing);
                viewHolder.label.setText("");
                viewHolder.itemView.setOnClickListener(new MultiActionClickListener(this, viewHolder, (byte) 3));
                break;
            case 2:
                viewHolder.icon.setImageResource(BallDrawables.ic_539_fire_ball);
                viewHolder.label.setText("");
                viewHolder.itemView.setOnClickListener(new MultiActionClickListener(this, viewHolder, (byte) 4));
                break;
            case 3:
                viewHolder.icon.setImageResource(BallDrawables.ic_539_medal);
                viewHolder.label.setText("");
                viewHolder.itemView.setOnClickListener(new BackClickListener(viewHolder, (byte) 13));
                break;
            case 4:
                // If there are unread messages, the crystal-ball icon shows with any animation
                // cleared; otherwise the dice icon pulses with the scale animation and gets the
                // action-0 listener.
                if (UserProfile.instance.getMessageData().hasUnread()) {
                    viewHolder.icon.clearAnimation();
                    viewHolder.icon.setImageResource(BallDrawables.ic_539_crystal_ball);
                    viewHolder.label.setText("");
                    viewHolder.itemView.setOnClickListener(new BackClickListener(viewHolder, (byte) 12));
                } else {
                    viewHolder.icon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scale));
                    viewHolder.icon.setImageResource(BallDrawables.ic_539_dice);
                    viewHolder.label.setText("");
                    viewHolder.itemView.setOnClickListener(new MultiActionClickListener(this, viewHolder, (byte) 0));
                }
                break;
            case 5:
                viewHolder.icon.setImageResource(BallDrawables.ic_539_magnifier);
                viewHolder.label.setText("");
                viewHolder.itemView.setOnClickListener(new MultiActionClickListener(this, viewHolder, (byte) 1));
                break;
            default:
                viewHolder.icon.setImageDrawable(null);
                viewHolder.label.setText((CharSequence) null);
                break;
        }
    }
}
