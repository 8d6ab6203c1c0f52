/*
 * Lists products from the "purchase/productList" reference. A local items list is kept in step
 * with the reference through the onAdded, onUpdated and onRemoved callbacks, and the shared
 * adapter is notified by position. The listener is registered in onCreate, before any views exist,
 * so the callbacks null-check the adapter and updateEmptyState null-checks the views.
 * updateEmptyState switches between the progress layout and the list by item count. onDestroy
 * unregisters the listener.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;

import java.util.ArrayList;

public class ProductListFragment2 extends BaseFragment implements ItemActionListener, DataSource {
    /**
     * Holds ProductItem objects and is shared by reference with the adapter, so indices passed to
     * the notify calls match adapter positions.
     */
    public final ArrayList items = new ArrayList<>();
    public RecyclerView recyclerView;
    public DataRef productQuery;
    public LinearLayout progressContainer;
    public LinearLayout emptyContainer;
    public View rootView;
    public MultiTypeAdapter adapter;

    public ProductListFragment2() {
    }

    public static ProductListFragment2 newInstance() {
        ProductListFragment2 fragment = new ProductListFragment2();
        var args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.productQuery = ApiClient2.getInstance().getReference("purchase/productList");
        // Ordered by price. Events may arrive before onCreateView has built the list.
        productQuery.orderBy("price").startAt(new ColorStop(0.0, ColorValues.NONE)).addListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.empty_linearlayout, container, false);
        this.emptyContainer = rootView.findViewById(R.id.empty_linearLayout);
        // -1 is MATCH_PARENT for both width and height.
        ProtoFieldKind.setSize(-1, -1, this.emptyContainer);
        var progressView = View.inflate(this.getContext(), R.layout.progress_linearlayout, (ViewGroup) null);
        this.emptyContainer.addView(progressView, new LinearLayout.LayoutParams(-1, -1, 1.0f));
        // Found through rootView because the inflated progress layout is now its descendant.
        this.progressContainer = rootView.findViewById(R.id.progressLayout);
        int listPad = getResources().getDimensionPixelOffset(R.dimen.medium);

        this.recyclerView = new RecyclerView(getContext());
        recyclerView.setPadding(listPad, 0, listPad, 0);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0f));
        // Orientation 1 is vertical, with no reversed layout.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        // 2 is View.OVER_SCROLL_NEVER.
        this.recyclerView.setOverScrollMode(2);
        this.recyclerView.setVerticalFadingEdgeEnabled(true);
        var anim = (CustomItemAnimator) recyclerView.getItemAnimator();
        anim.changeAnimationsEnabled = false;
        // Created only once and kept across view recreation, still bound to the same items list.
        if (this.adapter == null) {
            this.adapter = new MultiTypeAdapter((byte) 8);
            adapter.items = items;
        }
        recyclerView.setAdapter(adapter);
        // Index 0 places the list above the progress layout in the container.
        this.emptyContainer.addView(recyclerView, 0);

        var itemBuilder = new RecyclerViewBuilder(getContext(), this);
        var result = itemBuilder.build();
        RecyclerView itemsView = (RecyclerView) result.listView;
        this.emptyContainer.addView(itemsView);
        // Applies visibility for any items that arrived before the views existed.
        updateEmptyState();
        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        this.superCalled = true;
        if (productQuery != null) productQuery.removeListener(this);
    }

    public final void updateEmptyState() {
        // Before onCreateView these are null, so early callbacks skip the visibility update.
        if (progressContainer == null || recyclerView == null) {
            return;
        }
        final int itemCount = items.size();
        // For example, 0 items shows the progress layout and hides the list, while 1 or more does
        // the reverse.
        if (itemCount <= 0) {
            progressContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            progressContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void bindItem(ItemHolder holder) {
        // View type 0 gets the star icon and a BackClickListener in mode 14. Every other type is
        // cleared so a recycled holder keeps no stale icon, text or listener.
        final int vt = holder.getItemViewType();
        AppCompatImageView mIconImage = holder.iconView;
        var mTitleText = holder.titleView;
        View itemView = holder.itemView;
        switch (vt) {
            case 0:
                mIconImage.setImageResource(BallDrawables.ic_539_star);
                mTitleText.setText("");
                itemView.setOnClickListener(new BackClickListener(holder, (byte) 14));
                break;
            default:
                mIconImage.setImageDrawable(null);
                mTitleText.setText(null);
                itemView.setOnClickListener(null);
                break;
        }
    }

    @Override
    public final void onRemoved(SnapshotEvent event) {
        // Linear search for the first item whose key equals the key of the event's DataRef. With
        // no match the method returns without changing anything.
        int i = 0;
        while (true) {
            if (i < this.items.size()) {
                if (!((ProductItem) this.items.get(i)).key.equals(((DataRef) event.secondary).getKey())) {
                    i++;
                } else {
                    break;
                }
            } else {
                return;
            }
        }
        // The item is removed before notifying, with the same index, so the adapter sees the
        // shortened list.
        this.items.remove(i);
        if (this.adapter != null) {
            this.adapter.notifyRemoved(i);
        }
    }

    @Override
    public final void onAdded(SnapshotEvent event) {
        var item = new ProductItem(event);
        this.items.add(item);
        if (this.adapter != null) {
            // The new item is appended, so its position is size-1. For example, the third item
            // notifies position 2.
            this.adapter.notifyInserted(items.size() - 1);
        }

        this.updateEmptyState();
    }

    @Override
    public final void onUpdated(SnapshotEvent event) {
        // Same key lookup as onRemoved, and an unknown key is ignored.
        int i = 0;
        while (true) {
            if (i < this.items.size()) {
                if (!((ProductItem) this.items.get(i)).key.equals(((DataRef) event.secondary).getKey())) {
                    i++;
                } else {
                    break;
                }
            } else {
                return;
            }
        }

        var item = (ProductItem) items.get(i);
        // Updated in place, so the item keeps its position and only that row is rebound.
        item.update(event);
        if (adapter != null) adapter.notifyChanged(i);
    }
}
