/*
 * Lists battle entries observed under the "battle/keys" database path: the "done" child when no
 * target user is given, or the target's child limited to the range 0.0 to 1.0 otherwise. onCreate
 * starts the observation before onCreateView builds any views, so the add, update and remove
 * callbacks can run early; the adapter is created in the constructor and updateEmptyState returns
 * while views are missing. Each added item records this fragment among its observers, and removal
 * or onDestroy takes it off again, releasing items left with no observer. bindViewHolder fills the
 * rows of the action menu, which is shown only when no target is set.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;

import java.util.ArrayList;
import java.util.Collections;

public class BattleListFragment extends BaseFragment implements DataSource, ItemActionListener, EventListener {
    /**
     * Positions in this list are the ones passed to the adapter's notify calls, so every change to
     * it is followed by the matching notify.
     */
    public final ArrayList mItems;
    public ProgressBar mProgressBox;
    /**
     * Null or empty means the user's own list; any other value is a user id that picks the query
     * in onCreate and hides the action menu.
     */
    public String mTarget = null;
    public TextView mProgressText;
    public View rootView;
    public RecyclerView recyclerView;
    public LinearLayout l1;
    public LinearLayout l2;
    public ListAdapter adapter;
    public DatabaseReference databaseReference;

    public BattleListFragment() {
        mItems = new ArrayList<>();
        adapter = new ListAdapter(mItems, (byte) 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a non-null "TARGET_UID" argument replaces the default null target.
        if (arguments != null) {
            if (arguments.getString("TARGET_UID") != null)
                mTarget = arguments.getString("TARGET_UID");
        }
        databaseReference = ApiClient2.instance().reference("battle/keys");
        // Any exception while starting this observation is swallowed, so the list simply stays
        // empty.
        if (mTarget == null || mTarget.equals("")) {
            try {
                databaseReference.child("done").filter(null).observe(this);
            } catch (Exception e) {
            }
        } else {
            // Both bounds use the default priority, so only entries whose values fall between 0.0
            // and 1.0 are delivered.
            RangePriority priority = RangePriority.DEFAULT;
            databaseReference.child(mTarget).from(new RangeValue(0.0, priority)).to(new RangeValue(1.0, priority)).observe(this);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.empty_linearlayout, container, false);
        l1 = rootView.findViewById(R.id.empty_linearLayout);
        l1.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The placeholder layout gets weight 1 and the list, added later with height 0, gets
        // weight 2; updateEmptyState hides one of them so the other takes the space.
        l1.addView(View.inflate(getContext(), R.layout.progress_linearlayout, null), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.f));
        l2 = rootView.findViewById(R.id.progressLayout);
        mProgressBox = rootView.findViewById(R.id.progressLayoutBar);
        mProgressText = rootView.findViewById(R.id.progressLayoutText);
        // The spinner is never shown; this layout serves only as the empty-list message.
        mProgressBox.setVisibility(View.GONE);
        mProgressText.setText("目前沒有資料");
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2.f));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false); //scrollable manager
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVerticalFadingEdgeEnabled(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The constructor already sets the adapter, so this only rebuilds it if the field was
        // cleared.
        if (adapter == null)
            adapter = new ListAdapter(mItems, (byte) 0);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(0);
        // Index 0 puts the list above the placeholder; the menu added below goes last, at the
        // bottom.
        l1.addView(recyclerView, 0);
        // the action menu is only shown on the own battle list
        if (mTarget == null || mTarget.equals("")) {
            RecyclerView menuView = (RecyclerView) new RecyclerViewBuilder(getContext(), this).build().view;
            l1.addView(menuView);
        }
        // Items may already have arrived through the callbacks before the views existed, so
        // visibility is brought up to date here.
        updateEmptyState();
        return rootView;
    }

    @Override
    public final void onDestroy() {
        // Observation stops first so no callback can touch the list while items are being
        // detached.
        if (databaseReference != null)
            databaseReference.unobserve(this);
        // An item is released only when this fragment was its last observer; items still watched
        // elsewhere stay live.
        for (int i = 0; mItems != null && i < mItems.size(); i++) {
            if (((BattleItem) mItems.get(i)).observers != null) {
                ((BattleItem) mItems.get(i)).observers.remove(this);
                if (((BattleItem) mItems.get(i)).observers.size() > 0);
                else
                    ((BattleItem) mItems.get(i)).release();
            }
        }
        // The shared codes held by PkBattleController are cleared whenever this fragment is
        // destroyed.
        if (PkBattleController.sharedCodes != null) {
            PkBattleController.sharedCodes.clear();
        }
        destroyed = true;
    }

    /**
     * Shows the placeholder for an empty list and the list otherwise; does nothing until
     * onCreateView has set both views.
     */
    public final void updateEmptyState() {
        if (l2 == null || recyclerView == null)
            return;
        if (mItems.size() > 0) {
            l2.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            l2.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onChanged(Object item) {
        int position = -1;
        // Only BattleItem instances are handled; indexOf gives -1 for an item not in the list, and
        // then nothing is notified.
        if (item.getClass().equals(BattleItem.class)) {
            position = mItems.indexOf(item);
            if (adapter != null && position > -1)
                adapter.notifyItemChanged(position);
        }
    }

    @Override
    public final void bindViewHolder(ItemHolder itemHolder) {
        // Kinds 0 to 3 and 5 are menu entries, each setting an icon, a title and a click listener
        // with its own code; every other kind, 4 included, falls to default.
        switch (itemHolder.getKind()) {
            case 0:
                itemHolder.imageView.setImageResource(BallDrawables.ic_539_rule);
                itemHolder.titleView.setText("PK說明");
                itemHolder.itemView.setOnClickListener(new BackClickListener(itemHolder, (byte) 1));
                break;
            case 1:
                itemHolder.imageView.setImageResource(BallDrawables.ic_539_shield);
                itemHolder.titleView.setText("我的PK");
                itemHolder.itemView.setOnClickListener(new BackClickListener(itemHolder, (byte) 2));
                break;
            case 2:
                itemHolder.imageView.setImageResource(BallDrawables.ic_539_crown);
                itemHolder.titleView.setText("風雲榜");
                itemHolder.itemView.setOnClickListener(new BackClickListener(itemHolder, (byte) 3));
                break;
            case 3:
                itemHolder.imageView.setImageResource(BallDrawables.ic_539_turtle);
                itemHolder.titleView.setText("悲劇排行");
                itemHolder.itemView.setOnClickListener(new ButtonClickListener(this, itemHolder, (byte) 0));
                break;
            default:
                // Clearing everything here keeps a recycled holder from showing the animation,
                // icon or click action of its previous kind.
                itemHolder.imageView.clearAnimation();
                itemHolder.imageView.setImageDrawable(null);
                itemHolder.titleView.setText(null);
                itemHolder.itemView.setOnClickListener(null);
                break;
            case 5:
                // The scale animation restarts each time this holder is bound.
                itemHolder.imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scale));
                itemHolder.imageView.setImageResource(BallDrawables.ic_539_battle);
                itemHolder.titleView.setText("發起PK");
                itemHolder.itemView.setOnClickListener(new ButtonClickListener(this, itemHolder, (byte) 1));
                break;
        }
    }

    @Override
    public final void onItemRemoved(TaggedPayload payload) {
        // The first item whose key equals the payload reference's key is removed; with no match
        // nothing changes.
        for (int i = 0; i < mItems.size(); i++) {
            if ((((BattleItem) mItems.get(i)).key).equals(((DatabaseReference) payload.secondary).getKey())) {
                if (((BattleItem) mItems.get(i)).observers != null) {
                    ((BattleItem) mItems.get(i)).observers.remove(this);
                    if (((BattleItem) mItems.get(i)).observers.size() > 0);
                    else
                        ((BattleItem) mItems.get(i)).release();
                }
                // The item is removed by index and the same index is reported to the adapter
                // before the empty state is rechecked.
                mItems.remove(i);
                adapter.notifyItemRemoved(i);
                updateEmptyState();
                break;
            }
        }
    }

    @Override
    public final void onItemAdded(TaggedPayload payload) {
        // A key already present is not merged: a second add for it inserts another item.
        BattleItem item = new BattleItem();
        item.key = ((DatabaseReference) payload.secondary).getKey();
        item.bind(payload);
        mItems.add(0, item);
        if (item.observers == null)
            item.observers = new ArrayList<>();
        // Registering here lets onItemRemoved and onDestroy detach this fragment from the item
        // later.
        item.observers.add(this);
        // The list is sorted after each insertion, so the new item's position is looked up
        // afterwards instead of assuming 0.
        Collections.sort(mItems, new EntryFrequencyComparator((byte) 1));
        adapter.notifyItemInserted(mItems.indexOf(item));
        updateEmptyState();
    }

    @Override
    public final void onItemUpdated(TaggedPayload payload) {
        // Rebinds the first item with a matching key; no adapter notification is made here.
        for (int i = 0; i < mItems.size(); i++) {
            if ((((BattleItem) mItems.get(i)).key).equals(((DatabaseReference) payload.secondary).getKey())) {
                ((BattleItem) mItems.get(i)).bind(payload);
                break;
            }
        }
    }
}
