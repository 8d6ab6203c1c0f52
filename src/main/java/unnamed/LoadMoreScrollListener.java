/*
 * Asks the feed fragment to load its next batch once scrolling stops close to the end of the list.
 * It returns early when either adapter is missing. It then finds the adapter position of the last
 * child view through the layout manager. It only calls loadNextBatch when the scroll state is 0,
 * that position is at or past six before the end, and the list has at least one child attached.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class LoadMoreScrollListener extends ScrollListenerBase {
    public final PredictFeedFragment fragment;
    public final LinearLayoutManager layoutManager;

    public LoadMoreScrollListener(PredictFeedFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }

        PredictFeedFragment fragment = this.fragment;
        Object fragmentAdapter = fragment.getAdapter();
        if (fragmentAdapter == null) {
            return;
        }

        int itemCount = adapter.a();
        LinearLayoutManager layoutManager = this.layoutManager;
        int viewCount = layoutManager.v();
        int lastVisibleIndex = viewCount - 1;
        boolean completelyVisible = false;
        View lastView = layoutManager.O0(lastVisibleIndex, -1, completelyVisible);

        // This stays -1 when no view is found. With fewer than six items the threshold is negative
        // too, so -1 still passes. For example, 3 items give a threshold of -3, and -3 > -1 is
        // false.
        int lastVisiblePosition = -1;
        if (lastView != null) {
            lastVisiblePosition = LayoutManagerHelper.getPosition(lastView);
        }

        // The position lookup above runs on every state change, but only state 0 goes on.
        if (newState != 0) {
            return;
        }

        // Load more once the last visible item is within 6 of the end
        itemCount -= 6;
        if (itemCount > lastVisiblePosition) {
            return;
        }

        int childCount = recyclerView.getChildCount();
        if (childCount <= 0) {
            return;
        }

        fragment.loadNextBatch();
    }
}
