/*
 * Shows a live list of ban entries for either a forum or a paper section. onCreate picks a
 * database reference from the TYPE_BAN_TAG argument and registers this fragment as its child
 * listener. The onBanAdded, onBanRemoved and onBanUpdated callbacks then edit the shared entries
 * list, which the adapter renders directly, and send the adapter a notification for each position
 * that changed. updateVisibility switches between an empty-state message and the list after
 * additions and removals. onDestroy detaches the child listener and the value listeners that each
 * entry holds.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BanFragment extends BaseFragment implements ItemActionListener, ChildListener
{
    public View rootView;
    public LinearLayout emptyLayout;
    public LinearLayout progressLayout;
    public ProgressBar progressBar;
    public TextView progressText;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    /**
     * The adapter renders this same list object, so every change made here must be followed by the
     * matching notify call at the same position.
     */
    public final ArrayList<BanEntry> entries = new ArrayList<>();
    /**
     * Starts empty, so it is never null, and is copied into the classValue of each new entry.
     */
    public String banTag = "";
    /**
     * Assigned only for the two known tags.
     */
    public DbReference banSource;

    public BanFragment()
    {
    }

    @Override
    public final void onCreate(Bundle arg0)
    {
        super.onCreate(arg0);
        BaseBundle bundle = arguments;
        // Without arguments nothing is subscribed and banTag stays empty.
        if (bundle == null)
        {
            return;
        }
        banTag = bundle.getString("TYPE_BAN_TAG", "");
        switch (banTag)
        {
        case "TYPE_BAN_FORUM":
            banSource = ApiClient2.getInstance().getReference("forum/limit/ban/");
            break;
        case "TYPE_BAN_PAPER":
            banSource = ApiClient2.getInstance().getReference("paper/limit/ban/");
            break;
        }
        // Registered once for each creation; onDestroy removes it.
        banSource.addChildListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2)
    {
        rootView = arg0.inflate(com.pelralin.dailycash539.R.layout.empty_linearlayout, arg1, false);
        emptyLayout = (LinearLayout)rootView.findViewById(com.pelralin.dailycash539.R.id.empty_linearLayout);
        // -1 is MATCH_PARENT for both width and height.
        emptyLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        // The progress layout is inflated into the empty container so that its ids can be looked
        // up from rootView below.
        emptyLayout.addView(View.inflate(getContext(), com.pelralin.dailycash539.R.layout.progress_linearlayout, null), new LinearLayout.LayoutParams(-1, -1));
        progressLayout = (LinearLayout)rootView.findViewById(com.pelralin.dailycash539.R.id.progressLayout);
        progressBar = (ProgressBar)rootView.findViewById(com.pelralin.dailycash539.R.id.progressLayoutBar);
        progressText = (TextView)rootView.findViewById(com.pelralin.dailycash539.R.id.progressLayoutText);
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // Orientation 1 is vertical, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        recyclerView.addItemDecoration(new DividerDecoration(getContext()));
        // 2 is OVER_SCROLL_NEVER.
        recyclerView.setOverScrollMode(2);
        recyclerView.setVerticalFadingEdgeEnabled(true);
        adapter = new MultiTypeAdapter((byte) 0);
        // The adapter shares the entries list rather than a copy, so changes made by the callbacks
        // are exactly what it shows.
        adapter.items = entries;
        recyclerView.setAdapter(adapter);
        emptyLayout.addView(recyclerView);
        // Entries may have arrived before the view existed, so visibility is set from the current
        // list size.
        updateVisibility();
        return rootView;
    }

    @Override
    public final void onDestroy()
    {
        if (banSource != null)
        {
            banSource.removeChildListener(this);
        }
        // Each entry may hold its own user and info value listeners. Both are detached here,
        // otherwise they could keep calling back after the fragment is gone.
        for (BanEntry entry : entries)
        {
            if (entry.userRef != null && entry.userListener != null)
            {
                entry.userRef.removeValueListener(entry.userListener);
            }
            if (entry.infoRef != null && entry.infoListener != null)
            {
                entry.infoRef.removeValueListener(entry.infoListener);
            }
        }
        superCalled = true;
    }

    public final void updateVisibility()
    {
        // Callbacks can arrive before onCreateView has built the views, and these null checks make
        // the call a no-op until then.
        if (progressLayout != null && recyclerView != null)
        {
            // 8 is GONE and 0 is VISIBLE. The spinner is hidden in both branches, so only the text
            // remains as the empty-state message.
            progressBar.setVisibility(8);
            if (entries.size() > 0)
            {
                progressLayout.setVisibility(8);
                recyclerView.setVisibility(0);
                return;
            } else
            {
                progressText.setText("");
                progressLayout.setVisibility(0);
                recyclerView.setVisibility(8);
                return;
            }
        } else
        {
            return;
        }
    }

    @Override
    public final void onEntryChanged(Object obj)
    {
        // Only an exact BanEntry class matches. An entry that is no longer in the list gives -1
        // and is skipped.
        if (obj.getClass().equals(BanEntry.class))
        {
            BanEntry entry = (BanEntry)obj;
            int i = entries.indexOf(entry);
            if (i > -1)
            {
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public final void onBanAdded(TaggedPayload classentry)
    {
        String s = banTag;
        BanEntry entry = new BanEntry();
        // The fields are reset to empty strings before update fills them from the payload.
        entry.documentKey = "";
        entry.classType = "";
        entry.topic = "";
        entry.classId = "";
        entry.classValue = s;
        entry.update(classentry);
        // The entry's listener list is created lazily. This fragment is added to it so the entry
        // can call back into the fragment.
        ArrayList arraylist = entry.listeners;
        if (arraylist == null)
        {
            arraylist = new ArrayList();
            entry.listeners = arraylist;
        }
        arraylist.add(this);
        // An entry whose classType equals the current user's id goes to the top; any other entry
        // is appended. For example, with three entries, an own entry is inserted at 0 and shifts
        // the others to 1 through 3.
        if (entry.classType.equals(UserProfile.instance.userId))
        {
            entries.add(0, entry);
            adapter.notifyItemInserted(0);
        } else
        {
            entries.add(entry);
            // Position of the appended entry, used for the insert notification.
            int i = entries.indexOf(entry);
            adapter.notifyItemInserted(i);
        }
        updateVisibility();
    }

    @Override
    public final void onBanRemoved(TaggedPayload classentry)
    {
        for (int i = 0; i < entries.size(); i++)
        {
            // Entries are matched against the key of the reference carried in the payload's
            // secondary field, and only the first match is removed.
            if (!((BanEntry)entries.get(i)).documentKey.equals(((DbReference)classentry.secondary).getKey()))
            {
                continue;
            }
            BanEntry entry = (BanEntry)entries.get(i);
            // The entry's listeners are detached before it leaves the list. The remove and the
            // notify use the same index, which keeps the adapter in step.
            if (entry.userRef != null && entry.userListener != null)
            {
                entry.userRef.removeValueListener(entry.userListener);
            }
            if (entry.infoRef != null && entry.infoListener != null)
            {
                entry.infoRef.removeValueListener(entry.infoListener);
            }
            entries.remove(i);
            adapter.notifyItemRemoved(i);
            break;
        }

        // Runs even if no entry matched.
        updateVisibility();
    }

    @Override
    public final void onBanUpdated(TaggedPayload classentry)
    {
        for (int i = 0; i < entries.size(); i++)
        {
            // The entry is updated in place. Its position and the list size do not change, so a
            // change notification is enough and visibility is not recomputed.
            if (((BanEntry)entries.get(i)).documentKey.equals(((DbReference)classentry.secondary).getKey()))
            {
                ((BanEntry)entries.get(i)).update(classentry);
                adapter.notifyItemChanged(i);
                return;
            }
        }

    }
}
