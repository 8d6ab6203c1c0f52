/*
 * Shows a vertically scrolling list of CarEntry items that mirrors the children of a database
 * reference. onCreateView builds the views and subscribes. With a TARGET_TAG argument it listens
 * under extremeCar/userCar/<tag>; otherwise it listens under extremeCar/keys and also adds a
 * second list from RecyclerViewBuilder. The child callbacks then add, update or remove entries in
 * the items list, which the adapter reads directly, and refreshEmptyState switches between the
 * list and the empty-state text. onDestroyView unsubscribes and detaches from every entry.
 */
package unnamed;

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

import com.pelralin.dailycash539.R;

import java.util.ArrayList;

public class CarListFragment extends BaseFragment implements DataSource, ItemActionListener, EventListener {
  public Dialog2 dialog;
  public View rootView;
  public LinearLayout contentLayout;
  public RecordAdapter recordAdapter;
  public RecyclerView recyclerView;
  public MultiTypeAdapter adapter;
  public LinearLayout progressLayout;
  public ProgressBar progressBar;
  public TextView progressText;
  public DatabaseReference reference;
  /**
   * Empty when the fragment has no arguments; a non-empty value selects the per-user path in
   * onCreateView.
   */
  public String targetTag;
  // Labels for the priority item; which one is shown depends on priorityMode.
  public final String[] priorityLabels = { "", "" };
  /**
   * Newest entry first; a newly created adapter holds this same list, so indexes here are adapter
   * positions.
   */
  public final ArrayList items = new ArrayList();
  /**
   * Starts at 1; only the value 0 changes the icon and label of row 4 in onBindItem.
   */
  public int priorityMode = 1;

  @Override
  public final void onItemChanged(Object paramObject) {
    // Only CarEntry changes count. indexOf returns -1 when the entry is no longer listed, and
    // nothing is notified then or while the adapter does not exist.
    if (paramObject.getClass().equals(CarEntry.class)) {

      int i = this.items.indexOf(paramObject);

      if (this.adapter != null && i > -1)
        this.adapter.notifyItemChanged(i);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.rootView = inflater.inflate(R.layout.empty_linearlayout, container, false);
    this.contentLayout = (LinearLayout)this.rootView.findViewById(R.id.empty_linearLayout);
    this.contentLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

    // The progress layout gets weight 1. The list, inserted later at index 0 with height 0 and
    // weight 2, sits above it and takes twice its share of the height.
    this.contentLayout.addView(View.inflate(getContext(), R.layout.progress_linearlayout, null), new LinearLayout.LayoutParams(-1, -1, 1.0F));

    this.progressLayout = (LinearLayout)this.rootView.findViewById(R.id.progressLayout);
    this.progressBar = (ProgressBar)this.rootView.findViewById(R.id.progressLayoutBar);
    this.progressText = (TextView)this.rootView.findViewById(R.id.progressLayoutText);

    // 8 is View.GONE, so the empty state shows only the text and no spinner.
    this.progressBar.setVisibility(8);
    this.progressText.setText("目前沒有資料");

    this.recyclerView = new RecyclerView(getContext());
    this.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 2.0F));

    // Orientation 1 is vertical, and the layout is not reversed.
    LinearLayoutManager lm = new LinearLayoutManager(getContext(), 1, false);
    this.recyclerView.setLayoutManager(lm);
    this.recyclerView.setVerticalFadingEdgeEnabled(true);
    // 2 is OVER_SCROLL_NEVER.
    this.recyclerView.setOverScrollMode(2);

    MultiTypeAdapter adapter = this.adapter;
    // An adapter from an earlier view is reused; a new one is given the fragment's own items list.
    if (adapter == null) {

      adapter = new MultiTypeAdapter((byte)3);
      adapter.items = this.items;
    }

    this.adapter = adapter;
    this.recyclerView.setAdapter(this.adapter);
    this.recyclerView.e0(0);
    this.contentLayout.addView(this.recyclerView, 0);

    // Any exception while reading arguments or subscribing is swallowed, and the view is still
    // built and returned.
    try {
      if (this.arguments != null) {
        this.targetTag = this.arguments.getString("TARGET_TAG");
      } else {
        this.targetTag = "";
      }

      if (this.targetTag != null && !this.targetTag.equals("")) {

        this
          .reference = ApiClient2.getInstance().getReference("extremeCar/userCar/" + this.targetTag);
        this.reference.addChildListener(this);
      } else {

        // Without a target only the cars not marked as done are listened to.
        this
          .reference = ApiClient2.getInstance().getReference("extremeCar/keys");

        this.reference.orderByChild("done").equalTo(null).addChildListener(this);
      }

    } catch (Exception exception) {}

    // The extra list from RecyclerViewBuilder is appended after the progress layout only when
    // there is no target tag.
    if (this.targetTag == null || this.targetTag.equals("")) {

      RecyclerViewBuilder rxBuilder = new RecyclerViewBuilder(getContext(), this);
      PresenterPair viewRef = rxBuilder.build();

      RecyclerView uiView = (RecyclerView)viewRef.view;
      this.recordAdapter = (RecordAdapter)viewRef.adapter;

      this.contentLayout.addView(uiView);
    }

    // Shows the empty-state text at first, unless entries were already added.
    refreshEmptyState();

    return this.rootView;
  }

  @Override
  public final void onBindItem(ItemHolder cacheGroup) {
    // Position 2 and any position above 5 fall to the default branch, which clears the icon, label
    // and click listener of the reused holder.
    switch (cacheGroup.getPosition()) {

      case 0:
        cacheGroup.icon.setImageResource(BallDrawables.ic_539_rule);
        cacheGroup.label.setText("");
        cacheGroup.itemView.setOnClickListener(new HolderClickListener(cacheGroup, (byte)4));
        return;
      case 1:
        cacheGroup.icon.setImageResource(BallDrawables.ic_539_bus1);
        cacheGroup.label.setText("");
        cacheGroup.itemView.setOnClickListener(new HolderClickListener(cacheGroup, (byte)5));
        return;
      case 3:
        cacheGroup.icon.setImageResource(BallDrawables.ic_539_magnifier);
        cacheGroup.label.setText("");
        cacheGroup.itemView.setOnClickListener(new CarMenuClickListener(this, cacheGroup, (byte)1));
        return;
      case 4:
        // With the default priorityMode 1 this row shows ic_539_priority_bus and
        // priorityLabels[0]; with 0 it shows ic_539_priority and priorityLabels[1].
        cacheGroup.icon.setImageResource((this.priorityMode == 0) ? BallDrawables.ic_539_priority : BallDrawables.ic_539_priority_bus);
        cacheGroup.label.setText((this.priorityMode == 0) ? this.priorityLabels[1] : this.priorityLabels[0]);
        cacheGroup.itemView.setOnClickListener(new CarMenuClickListener(this, cacheGroup, (byte)2));
        return;
      case 5:
        cacheGroup.icon.setImageResource(BallDrawables.ic_539_bus0);
        cacheGroup.label.setText("");
        cacheGroup.itemView.setOnClickListener(new CarMenuClickListener(this, cacheGroup, (byte)0));
        return;
      default:
        cacheGroup.icon.clearAnimation();
        cacheGroup.icon.setImageDrawable(null);
        cacheGroup.label.setText(null);
        cacheGroup.itemView.setOnClickListener(null);
        return;
    }
  }

  @Override
  public final void onChildRemoved(TaggedPayload dataSnapshot) {
    // Matches by the key of the snapshot's reference. The index advances only on a miss, and the
    // method returns after handling the first match, so at most one entry is removed.
    for (int i = 0; this.items != null && i < this.items.size(); ) {

      if (((CarEntry)this.items.get(i)).key
        .equals(((DatabaseReference)dataSnapshot.secondary).getKey())) {

        CarEntry entry = (CarEntry)this.items.get(i);
        ArrayList listeners = entry.listeners;
        if (listeners != null) {
          // Unregisters this fragment from the entry before the entry is released and dropped from
          // the list and the adapter.
          listeners.remove(this);
          if (entry.listeners.size() <= 0)
            entry.release();
        }

        ((CarEntry)this.items.get(i)).release();
        this.items.remove(i);
        this.adapter.notifyItemRemoved(i);

        return;
      }
      i++;
    }
  }

  @Override
  public final void onChildAdded(TaggedPayload snapshot) {
    // Each new entry starts with cleared state and ten slots each for child keys, times,
    // references and listeners, before update fills it from the snapshot.
    CarEntry log = new CarEntry();
    log.status = "";
    log.startTime = 0L;
    log.endTime = 0L;
    log.updateTime = 0L;
    log.active = false;
    log.completed = false;
    log.expired = false;
    log.hidden = false;
    log.loaded = false;
    log.childKeys = new String[10];
    log.childTimes = new long[10];
    log.childReferences = new DatabaseReference[10];
    log.childListeners = new ChildValueListener[10];
    log.key = ((DatabaseReference)snapshot.secondary).getKey();
    log.update(snapshot);
    // Inserted at the front, so indexOf below finds it at 0 and the adapter is told about an
    // insertion at the top.
    this.items.add(0, log);

    ArrayList listeners = log.listeners;
    // The listener list is created on first use. This fragment is then added to it, and
    // onChildRemoved and onDestroyView remove it again.
    if (listeners == null) {
      listeners = new ArrayList();
      log.listeners = listeners;
    }
    listeners.add(this);

    if (this.adapter != null && this.items != null) {

      int pos = this.items.indexOf(log);
      this.adapter.notifyItemInserted(pos);
    }

    refreshEmptyState();
  }

  @Override
  public final void onDestroyView() {
    // Stops child events before the entries are torn down and the list is cleared.
    if (this.reference != null)
      this.reference.removeChildListener(this);
    int i;
    for (i = 0; this.items != null && i < this.items.size(); i++) {

      ((CarEntry)this.items.get(i)).release();

      // Detach from the entry; the entry is released once nobody listens to it.
      CarEntry entry = (CarEntry)this.items.get(i);
      ArrayList listeners = entry.listeners;
      if (listeners != null) {
        listeners.remove(this);
        if (entry.listeners.size() <= 0)
          entry.release();
      }
    }
    this.items.clear();
    this.called = true;
  }

  @Override
  public final void onChildChanged(TaggedPayload dataSnapshot) {
    // Updates only the first entry with a matching key; this method does not notify the adapter
    // itself.
    for (int i = 0; this.items != null && i < this.items.size(); i++) {

      if (((CarEntry)this.items.get(i)).key
        .equals(((DatabaseReference)dataSnapshot.secondary).getKey())) {

        ((CarEntry)this.items.get(i)).update(dataSnapshot);
        return;
      }
    }
  }

  public final void refreshEmptyState() {
    // Does nothing until onCreateView has created both views.
    if (this.progressLayout == null || this.recyclerView == null)
      return;
    // An empty list shows the progress layout (0 is View.VISIBLE) and hides the list; otherwise
    // the reverse.
    if (this.items.size() <= 0) {

      this.progressLayout.setVisibility(0);
      this.recyclerView.setVisibility(8);

      return;
    }
    this.progressLayout.setVisibility(8);
    this.recyclerView.setVisibility(0);
  }
}
