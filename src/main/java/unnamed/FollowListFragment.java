/*
 * Shows the signed-in user's follow list. onCreateView builds a layout with a placeholder panel
 * and a RecyclerView, subscribes followCallback to the user's follow path, and appends a second
 * list built with this fragment as its DataSource. The shared items list backs the adapter, and
 * updateEmptyState swaps placeholder and list by its size. onItemRemoved refreshes a changed
 * profile's row; onDestroy unsubscribes the callback and detaches every profile.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;

import java.util.ArrayList;

public class FollowListFragment extends BaseFragment implements EventListener, DataSource {
    /**
     * The same list object the adapter reads, so changes here are what the RecyclerView shows.
     */
    public final ArrayList items = new ArrayList();

    public final ArrayList pendingItems = new ArrayList();

    public DataQuery followRequest;
    public View emptyView;
    public LinearLayout containerLayout;
    public LinearLayout progressLayout;
    public MultiTypeAdapter adapter;
    public RecyclerView recyclerView;
    public final TypedCallbackHandler followCallback = new TypedCallbackHandler(this, (byte) 6);


    @Override
    public final void onDestroy() {
        // followRequest stays null when no user id existed at view creation, so nothing is
        // unregistered then.
        if (this.followRequest != null && this.followCallback != null) {
            this.followRequest.removeListener(this.followCallback);
        }
        int size = this.items.size();
        // Each profile is detached and stops notifying this fragment, so no callbacks reach it
        // after destruction.
        for (int i2 = 0; i2 < size; i2++) {
            UserProfile2 profile = (UserProfile2) this.items.get(i2);
            profile.detach();
            profile.removeListener(this);
        }
        called = true;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View empty_linearlayout = layoutInflater.inflate(R.layout.empty_linearlayout, viewGroup, false);
        emptyView = empty_linearlayout;

        containerLayout = (LinearLayout) empty_linearlayout.findViewById(R.id.empty_linearLayout);
        // -1 is MATCH_PARENT, so the container fills its parent both ways; the weight 1.0 params
        // below do the same for its children.
        StringFormat.setLayoutSize(-1, -1, containerLayout);
        View progressLinearlayout = View.inflate(this.getContext(), R.layout.progress_linearlayout, null);
        containerLayout.addView(progressLinearlayout, new LinearLayout.LayoutParams(-1, -1, 1.0f));

        LinearLayout emptyView = (LinearLayout) empty_linearlayout.findViewById(R.id.progressLayout);
        progressLayout = emptyView;
        // -1 is the ARGB value 0xFFFFFFFF, an opaque white background.
        emptyView.setBackgroundColor(-1);

        ProgressBar emptyView2 = (ProgressBar) this.emptyView.findViewById(R.id.progressLayoutBar);
        emptyView2.setVisibility(View.GONE);

        TextView emptyView3 = (TextView) this.emptyView.findViewById(R.id.progressLayoutText);
        emptyView3.setText("\u5c1a\u672a\u627e\u5230\u8ffd\u8e64\u7684\u5c0d\u8c61");


        recyclerView = new RecyclerView(this.getContext());
        LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(-1, -1, 1.0f);
        recyclerView.setLayoutParams(recyclerParams);

        // Orientation 1 is vertical, not reversed; overscroll mode 2 below turns overscroll
        // effects off.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext(), 1, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOverScrollMode(2);
        recyclerView.setVerticalFadingEdgeEnabled(true);
        MultiTypeAdapter multiTypeAdapter = this.adapter;
        // Reuses an adapter kept from an earlier view so a recreated view keeps the same items; a
        // new one is given this.items.
        if (multiTypeAdapter == null) {
            multiTypeAdapter = new MultiTypeAdapter((byte) 4);
            multiTypeAdapter.items = this.items;
        }

        this.adapter = multiTypeAdapter;
        recyclerView.setAdapter(multiTypeAdapter);
        // Inserted at index 0 so the list sits above the placeholder panel added earlier.
        containerLayout.addView(this.recyclerView, 0);

        // Called only now because updateEmptyState does nothing until both progressLayout and
        // recyclerView exist.
        updateEmptyState();

        String uid = UserProfile.instance.userId;
        // With no signed-in id no follow query is made, so the placeholder stays while items is
        // empty.
        if (uid != null && !uid.equals("")) {
            DataQuery ref = ApiClient2.getInstance().reference("userProfile/follow/" + uid);
            this.followRequest = ref;
            ref.addListener(followCallback);
        }
        RecyclerViewBuilder builder = new RecyclerViewBuilder(this.getContext(), this);

        RecyclerView view2 = (RecyclerView) builder.build().view;
        containerLayout.addView(view2);
        return this.emptyView;
    }


    public final void updateEmptyState() {
        if (progressLayout != null) {
            if (recyclerView != null) {
                int size = items.size();
                // An empty list shows the placeholder and hides the RecyclerView; one or more
                // items reverse this.
                if (size <= 0) {
                    progressLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    progressLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public final void onItemRemoved(Object item) {
        // Exact class match, so subclasses of UserProfile2 are ignored along with other types; a
        // null item would throw here.
        if (!item.getClass().equals(UserProfile2.class)) {
            return;
        }
        UserProfile2 user = (UserProfile2) item;
        if (adapter == null) {
            return;
        }
        // Refreshes only the first equal entry and swallows any adapter exception, so a failed
        // refresh leaves that row stale without crashing.
        for (int i = 0; i < items.size(); i++) {
            UserProfile2 selected = (UserProfile2) items.get(i);
            if (selected.equals(user)) {
                try {
                    adapter.refreshItem(i);

                } catch (Exception ignored) {

                }
                return;
            }
        }
    }

    @Override
    public final void onBindViewHolder(ItemHolder holder) {
        int position = holder.position();

        // Only position 0 gets an icon and a click handler; other holders are cleared so a
        // recycled view keeps no old icon, text or listener.
        if (position == 0) {
            holder.iconView.setImageResource(BallDrawables.ic_539_trophy);
            holder.textView.setText("");
            holder.rootView.setOnClickListener(new FeedClickListener(this, holder, (byte) 7));
        } else {

            AppCompatImageView imgView = holder.iconView;
            imgView.setImageDrawable(null);
            TextView txtView = holder.textView;
            txtView.setText(null);
            holder.rootView.setOnClickListener(null);
        }
    }
}
