/*
 * Displays the blockedUsers list in a vertical RecyclerView, or a placeholder text when the list
 * is empty. C builds the view tree: one LinearLayout holds the list at index 0 and the placeholder
 * after it, the adapter is bound to blockedUsers, and when UserProfile.instance.userId is
 * non-empty a query for "userProfile/blockList/<userId>" is obtained and given blockListListener
 * through d. D reverses this by passing the same listener to the query's s and detaching every
 * BlockedUser from this fragment. onDataChanged refreshes the row of a changed BlockedUser, and
 * updateVisibility switches between list and placeholder.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;

import java.util.ArrayList;

public class BlockListFragment extends dk0 implements EventListener {

    public View emptyView;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public LinearLayout progressLayout;
    public MultiTypeAdapter adapter;

    /**
     * The adapter's items field is set to this same list instance, so the adapter and
     * updateVisibility both see its current contents without copying.
     */
    public final ArrayList<BlockedUser> blockedUsers = new ArrayList<>();
    public v00 blockListQuery;
    /**
     * Final and created once per fragment, so the exact instance given to the query in C is the
     * one passed to s in D.
     */
    public final CallbackDispatcher blockListListener =
            new CallbackDispatcher(this, (byte) 5);

    @Override
    public final View C(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        emptyView = inflater.inflate(R.layout.empty_linearlayout, container, false);
        emptyLayout = emptyView.findViewById(R.id.empty_linearLayout);
        ViewUtils.setLayoutSize(-1, -1, emptyLayout);
        // Inflated with a null root, so the placeholder's size comes only from these MATCH_PARENT,
        // weight-1 params.
        emptyLayout.addView(View.inflate(l(), R.layout.progress_linearlayout, null),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
        progressLayout = emptyView.findViewById(R.id.progressLayout);
        progressLayout.setBackgroundColor(Color.WHITE);
        // The progress bar is hidden, so progressLayout serves as a static empty-state message
        // rather than a loading indicator.
        emptyView.findViewById(R.id.progressLayoutBar).setVisibility(View.GONE);
        ((TextView) emptyView.findViewById(R.id.progressLayoutText)).setText("尚未找到封鎖的對象");

        recyclerView = new RecyclerView(l());
        LinearLayout.LayoutParams recyclerViewParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
        recyclerView.setLayoutParams(recyclerViewParam);
        LinearLayoutManager layoutManager = new LinearLayoutManager(l(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setVerticalFadingEdgeEnabled(true);

        // Created only on the first call and kept across later calls to C, so each new
        // RecyclerView rebinds to the same adapter and list.
        if (adapter == null) {
            adapter = new MultiTypeAdapter((byte) 2);
            adapter.items = blockedUsers;
        }
        recyclerView.setAdapter(adapter);
        // Index 0 puts the list above the placeholder; both have weight 1, and updateVisibility
        // keeps one of them GONE.
        emptyLayout.addView(recyclerView, 0);

        // Must run after progressLayout and recyclerView are assigned; before that,
        // updateVisibility returns without changing anything.
        updateVisibility();

        // With a null or empty user id no query is made, blockListQuery stays unset on the first
        // run, and D then skips unregistering.
        if (UserProfile.instance.userId != null && !UserProfile.instance.userId.equals("")) {
            yf0 database = yf0.b();
            blockListQuery = DatabasePaths.child(new StringBuilder("userProfile/blockList/"),
                    UserProfile.instance.userId, database);
            blockListQuery.d(blockListListener);
        }

        return emptyView;
    }

    @Override
    public final void D() {
        if (blockListQuery != null && blockListListener != null)
            blockListQuery.s(blockListListener);
        // Each BlockedUser is detached and stops calling back into this fragment; the list itself
        // keeps its entries.
        for (BlockedUser user : blockedUsers) {
            user.detach();
            user.removeListener(this);
        }
        // base class bookkeeping for this lifecycle callback
        V = true;
    }

    @Override
    public final void onDataChanged(Object event) {
        // An exact class match, so events from other senders, including subclasses of BlockedUser,
        // are ignored.
        if (event.getClass().equals(BlockedUser.class)) {
            BlockedUser user = (BlockedUser) event;
            if (adapter != null)
                for (int i = 0; i < blockedUsers.size(); i++) {
                    // The first entry equal to the event decides the index given to adapter.d; an
                    // exception there ends the search without being reported.
                    if (blockedUsers.get(i).equals(user)) {
                        try {
                            adapter.d(i);
                        } catch (Exception e) {
                            break;
                        }
                        break;
                    }
                }
        }
    }

    public final void updateVisibility() {
        if (null == progressLayout || null == recyclerView) return;
        // For example, a size of 0 shows the placeholder text and a size of 3 shows the list.
        if (0 >= blockedUsers.size()) {
            progressLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
