/*
 * Fragment screen that layers a faded, randomly chosen and randomly mirrored background under a
 * vertical content column. The column holds a rounded list backed by PastureAdapter, a cow and
 * corn indicator row, and a button strip from RecyclerViewBuilder. onCreateView subscribes four
 * database references plus the UserProfile and RemoteConfig observers. onDestroyView removes those
 * listeners along with each item's child listener and timers. Profile or config changes refresh
 * the indicators and the button adapter. bindButton sets each button by view type from onlyShow,
 * cowNumbers and the feed timing.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;

import java.util.ArrayList;
import java.util.Random;

public class RaisePastureFragment extends BaseFragment implements DataObserver, EventListener {
    public View rootView;
    public FrameLayout frameLayout;
    public RecyclerView recyclerView;
    public LinearLayout contentLayout;
    public CornBallRow cornBallRow;
    public PresenterPair presenterPair;
    public PastureAdapter adapter;
    public PastureState pastureState;
    public Dialog2 dialog;

    public boolean onlyShow;
    public boolean isSub;
    public final ArrayList cowNumbers;
    public final ArrayList pastureNumbers;
    public long firstTimestamp;
    public long secondTimestamp;
    public ArrayList recommendedNumbers;
    public final ArrayList items;

    public final ValueEventHandler drawEventListener;
    public final DataEventHandler raiseDetailListener;
    public final QueryEventHandler raisePrepareListener;
    public final ChildEventHandler raiseSubscriptionListener;
    public final PastureClickListener dialogListener;
    public final PastureClickListener dialog2Listener;
    public DataRef drawRef;
    public DataRef raiseDataRef;
    public DataRef raiseNumberRef;
    public DataRef subscribeNumberRef;

    public RaisePastureFragment() {
        // Starts in show-only mode, which makes openPastureDialog do nothing and routes the raise
        // button to dialog2Listener.
        this.onlyShow = true;
        this.cowNumbers = new ArrayList();
        this.pastureNumbers = new ArrayList();
        this.secondTimestamp = 0;
        this.recommendedNumbers = new ArrayList();
        this.items = new ArrayList();
        // Listener objects are built once and kept in final fields, so onDestroyView can remove
        // the exact instances that onCreateView registered.
        this.dialog2Listener = new PastureClickListener(this, (byte) 0);
        this.dialogListener = new PastureClickListener(this, (byte) 1);
        this.drawEventListener = new ValueEventHandler(this, (byte) 24);
        this.raiseDetailListener = new DataEventHandler(this, (byte) 24);
        this.raisePrepareListener = new QueryEventHandler(this, (byte) 20);
        this.raiseSubscriptionListener = new ChildEventHandler(this, (byte) 18);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.empty_framelayout, viewGroup, false);
        this.rootView = inflate;
        FrameLayout frameLayout = (FrameLayout) inflate.findViewById(R.id.empty_frameLayout);
        this.frameLayout = frameLayout;
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

        this.cornBallRow = new CornBallRow(this);
        ImageViewAutoFit viewAutoFit = new ImageViewAutoFit(getHostActivity());
        viewAutoFit.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        float scaleX = 1.0f;
        // Each view creation has a 50% chance to mirror the background horizontally.
        if (!new Random().nextBoolean()) {
            scaleX = -1.0f;
        }
        viewAutoFit.setScaleX(scaleX);
        ImageView imageView = viewAutoFit;
        // A second, independent Random picks one of the two backgrounds, giving four equally
        // likely looks.
        imageView.setImageResource(new Random().nextBoolean() ? BallDrawables.bg_pasture_00 : BallDrawables.bg_pasture_01);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewAutoFit.setAlpha(0.35f);

        ImageViewAutoFit imageViewAutoFit = viewAutoFit;
        this.frameLayout.addView(imageViewAutoFit);
        // Inflated with no parent, then the inner LinearLayout is taken by id and attached to the
        // frame on the next lines.
        LinearLayout linearLayout = (LinearLayout) View.inflate(getHostActivity(), R.layout.empty_linearlayout, (ViewGroup) null).findViewById(R.id.empty_linearLayout);
        this.contentLayout = linearLayout;
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.frameLayout.addView(this.contentLayout);
        int baseOffset = getResources().getDimensionPixelOffset(R.dimen.base);
        int littleOffset = getResources().getDimensionPixelOffset(R.dimen.little);
        int mediumOffset = getResources().getDimensionPixelOffset(R.dimen.medium);
        this.recyclerView = new RecyclerView(getHostActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1, 1.0f);
        layoutParams.setMargins(mediumOffset, baseOffset, mediumOffset, littleOffset);
        this.recyclerView.setLayoutParams(layoutParams);
        int padding = getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        this.recyclerView.setPadding(padding, padding, padding, padding);
        float cornerRadius = getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        Drawable background = ViewUtils.createRoundedDrawable(getHostActivity(), cornerRadius, 0, 0, -1, -1);
        // 160 of 255 leaves the list background about 63% opaque over the faded image.
        background.setAlpha(160);
        this.recyclerView.setBackground(background);
        // Orientation 1 is vertical, not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHostActivity(), 1, false);
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.setLayoutManager(linearLayoutManager);
        // Mode 2 turns off the overscroll glow.
        this.recyclerView.setOverScrollMode(2);
        this.recyclerView.setVerticalFadingEdgeEnabled(true);
        // An adapter from an earlier view creation is reused; a new one shares the fragment's own
        // lists, so changes to those lists reach the adapter without copying.
        PastureAdapter pastureAdapter = this.adapter;
        if (pastureAdapter == null) {
            ArrayList numbers = this.recommendedNumbers;
            pastureAdapter = new PastureAdapter();
            pastureAdapter.numbers = numbers;
            pastureAdapter.pastureNumbers = this.pastureNumbers;
            pastureAdapter.items = this.items;
        }
        this.adapter = pastureAdapter;
        this.recyclerView.setAdapter(pastureAdapter);
        // Index 0 puts the list above the indicator row and the button strip, which are appended
        // after it.
        this.contentLayout.addView(this.recyclerView, 0);
        // Safe before the row is attached, because cornBallRow was created earlier in this method;
        // it only changes visibility.
        updateIndicators();
        this.contentLayout.addView((LinearLayout) this.cornBallRow.rowLayout);
        HostActivity activity = getHostActivity();
        PresenterPair pair = this.presenterPair = new RecyclerViewBuilder(activity, this).build();
        this.contentLayout.addView((RecyclerView) pair.layout);
        this.drawRef = Database.getInstance().getReference("raisePasture/draw/");
        this.drawRef.addValueListener(this.drawEventListener);
        Database database = Database.getInstance();
        // The raise-data and subscribe-number paths are scoped under the current user id.
        this.raiseDataRef = DbPaths.referenceFor(new StringBuilder("raisePasture/raiseData/"), UserProfile.instance.userId, database);
        this.raiseDataRef.addValueListener(this.raiseDetailListener);
        this.raiseNumberRef = Database.getInstance().getReference("raisePasture/raiseNumberList/");
        // Raise numbers are queried ordered by their longestPeriod child.
        this.raiseNumberRef.orderByChild("longestPeriod").addValueListener(this.raisePrepareListener);
        Database subscribeDatabase = Database.getInstance();
        this.subscribeNumberRef = DbPaths.referenceFor(new StringBuilder("raisePasture/subscribeNumber/"), UserProfile.instance.userId, subscribeDatabase);
        this.subscribeNumberRef.addChildListener(this.raiseSubscriptionListener);
        UserProfile.instance.addListener(this);
        RemoteConfig.instance.addListener(this);

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        this.calledSuper = true;
        UserProfile.instance.removeListener(this);
        RemoteConfig.instance.removeListener(this);
        DataQuery raiseDataQuery = this.raiseDataRef;
        // Each removal is guarded, so a view torn down before onCreateView set a reference does
        // not fail here.
        if (!(raiseDataQuery == null || this.raiseDetailListener == null)) {
            raiseDataQuery.removeValueListener(this.raiseDetailListener);
        }
        DataQuery drawQuery = this.drawRef;
        if (!(drawQuery == null || this.drawEventListener == null)) {
            drawQuery.removeValueListener(this.drawEventListener);
        }
        DataQuery raiseNumberQuery = this.raiseNumberRef;
        if (!(raiseNumberQuery == null || this.raisePrepareListener == null)) {
            raiseNumberQuery.removeValueListener(this.raisePrepareListener);
        }
        DataQuery subscribeQuery = this.subscribeNumberRef;
        if (!(subscribeQuery == null || this.raiseSubscriptionListener == null)) {
            subscribeQuery.removeChildListener(this.raiseSubscriptionListener);
        }
        // The loop ends only through the return, when items is null or every item has been
        // handled.
        int i = 0;
        while (true) {
            ArrayList itemList = this.items;
            if (itemList == null || i >= itemList.size()) {
                return;
            }
            PastureItem item = (PastureItem) itemList.get(i);
            DataQuery itemRef = item.ref;
            if (itemRef != null) {
                ItemChildHandler childListener = item.childListener;
                if (childListener != null) {
                    itemRef.removeChildListener(childListener);
                }
            }
            ArrayList timers = item.timers;
            int size = timers.size();
            for (int j = 0; j < size; j++) {
                ItemTimer timer = (ItemTimer) timers.get(j);
                // Each timer is cancelled and its callback to the item removed, so no tick reaches
                // a destroyed view.
                timer.cancel();
                timer.removeCallback(item);
            }
            i++;
        }
    }

    @Override
    public final void onDataChanged(Object obj) {
        // Profile and config changes get the same handling: feed timing depends on both the user's
        // stored value and the configured interval.
        if (obj.getClass().equals(UserProfile.class)) {
            updateIndicators();
            PresenterPair presenterPair = this.presenterPair;
            if (presenterPair != null) {
                RefreshableAdapter presenterAdapter = (RecordAdapter) presenterPair.adapter;
                if (presenterAdapter != null) {
                    presenterAdapter.refresh();
                }
            }
        }
        if (obj.getClass().equals(RemoteConfig.class)) {
            updateIndicators();
            PresenterPair presenterPair = this.presenterPair;
            if (presenterPair != null) {
                RefreshableAdapter presenterAdapter = (RecordAdapter) presenterPair.adapter;
                if (presenterAdapter != null) {
                    presenterAdapter.refresh();
                }
            }
        }
    }

    /**
     * Acts only for subscribers (isSub) once the row exists. With no cow numbers, both images are
     * hidden. Otherwise the cow shows, and the corn shows only while the feed interval has not
     * elapsed.
     */
    public final void updateIndicators() {
        if (this.cornBallRow != null) {
            ArrayList numbers = this.cowNumbers;
            if (numbers != null && this.isSub) {
                // raiseCoin is used as a millisecond timestamp against System.currentTimeMillis().
                long lastFeedTime = UserProfile.instance.raiseCoin;
                long feedInterval = RemoteConfig.instance.getFeedInterval().value;
                if (numbers.size() <= 0) {
                    ((ImageViewAutoFit) this.cornBallRow.cowImage).setVisibility(4);
                    ((ImageViewAutoFit) this.cornBallRow.cornImage).setVisibility(4);
                    return;
                }
                ((ImageViewAutoFit) this.cornBallRow.cowImage).setVisibility(0);
                // For example, with a 3,600,000 ms interval and 1,000,000 ms since the stored
                // time, the difference is below the interval and the corn stays visible.
                if (System.currentTimeMillis() - lastFeedTime >= feedInterval) {
                    ((ImageViewAutoFit) this.cornBallRow.cornImage).setVisibility(4);
                } else {
                    ((ImageViewAutoFit) this.cornBallRow.cornImage).setVisibility(0);
                }
            }
        }
    }

    public final void openPastureDialog() {
        // Does nothing in show-only mode.
        if (!this.onlyShow) {
            if (this.isSub) {
                ArrayList numbers = this.cowNumbers;
                // Only a subscriber with exactly two cow numbers gets them passed into the state;
                // any other count opens a state without them.
                if (numbers != null && numbers.size() == 2) {
                    HostActivity activity = getHostActivity();
                    PastureState state = new PastureState(0);
                    state.entries = new ArrayList();
                    state.cowNumbers = numbers;
                    state.show(activity);
                    this.pastureState = state;
                    return;
                }
            }
            HostActivity activity = getHostActivity();
            PastureState state2 = new PastureState(0);
            state2.entries = new ArrayList();
            state2.show(activity);
            // The latest state is kept in pastureState, replacing any earlier one.
            this.pastureState = state2;
        }
    }

    // View types: 0 = rules, 4 = raise, 5 = feed
    @Override
    public final void bindButton(ButtonHolder holder) {
        int viewType = holder.getViewType();
        View view = holder.itemView;
        switch (viewType) {
            case 0:
                holder.iconView.setImageResource(BallDrawables.ic_539_rule);
                holder.labelView.setText("說明");
                view.setOnClickListener(new RuleClickHandler(holder, (byte) 15));
                return;
            case 1:
            case 2:
            case 3:
            default:
                // Unused types blank the icon, label and click listener, so a recycled holder
                // shows nothing from its previous binding.
                holder.iconView.setImageDrawable(null);
                holder.labelView.setText(null);
                view.setOnClickListener(null);
                return;
            case 4:
                holder.iconView.setImageResource(BallDrawables.ic_539_cow);
                holder.labelView.setText("養牌");
                // In show-only mode the raise button never animates and uses dialog2Listener.
                if (this.onlyShow) {
                    holder.iconView.clearAnimation();
                    view.setOnClickListener(this.dialog2Listener);
                    return;
                }
                PastureClickListener clickListener = this.dialogListener;
                ArrayList numbers = this.cowNumbers;
                if (numbers != null && numbers.size() > 0) {
                    holder.iconView.clearAnimation();
                    view.setOnClickListener(clickListener);
                    return;
                }
                // With no cow numbers, the raise icon pulses with the scale animation; both cases
                // use dialogListener.
                holder.iconView.startAnimation(AnimationUtils.loadAnimation(getHostActivity(), R.anim.scale));
                view.setOnClickListener(clickListener);
                return;
            case 5:
                holder.iconView.setImageResource(BallDrawables.ic_539_corn);
                holder.labelView.setText("餵食");
                long lastFeedTime = UserProfile.instance.raiseCoin;
                long feedInterval = RemoteConfig.instance.getFeedInterval().value;
                // The feed icon pulses only with at least one cow and once the interval has
                // elapsed, which is exactly when updateIndicators hides the corn image.
                if (this.cowNumbers.size() <= 0 || System.currentTimeMillis() - lastFeedTime < feedInterval) {
                    holder.iconView.clearAnimation();
                } else {
                    holder.iconView.startAnimation(AnimationUtils.loadAnimation(getHostActivity(), R.anim.scale));
                }
                // A new click handler is built for each bind, tied to this holder.
                view.setOnClickListener(new FeedClickHandler(this, holder, (byte) 22));
                return;
        }
    }
}
