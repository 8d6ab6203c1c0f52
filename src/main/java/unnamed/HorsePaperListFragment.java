/*
 * Shows paper entries from the "/paper/list/" query, either all of them or only one user's.
 * onCreate subscribes the query, and addItem, updateItem and removeItem keep the items list and
 * the RecordAdapter in step, matching entries by key. onCreateView builds the title, a tip line,
 * four filter buttons and a four-column grid, and registers the fragment on the app event bus.
 * onDestroy unsubscribes, strips listeners from every entry and leaves the bus. bindItemView fills
 * five fixed action tiles by index.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HorsePaperListFragment extends BaseFragment implements DataSource, ItemActionListener, EventListener {

    public final String headerTitle = "[horse_paper]精選碼報";
    /**
     * Null or empty means the full list. A non-empty value limits the query to that user and hides
     * the tip and filter row.
     */
    public String targetUid = null;
    /**
     * Zero keeps the first ordering, and any other value adds a second sort in sortItems. addItem
     * also uses it as an index into filterKeys.
     */
    public int sortMode;

    /**
     * Parallel to filterKeys: button i shows filterLabels[i] and stands for filterKeys[i]. In
     * addItem and removeItem, filter index 0 means no category check, so its key is never compared
     * with a category.
     */
    public static final String[] filterLabels = {"由新到舊", "精選報紙", "公益彩券", "一般圖文"};
    public static final String[] filterKeys = {"updateTime", "paper", "ticket", "normal"};

    public LinearLayout contentLayout;
    public LinearLayout emptyLayout;
    public ProgressBar progressBar;
    public TextView progressText;
    public TextViewAutoFit tipText;
    public LinearLayout filterLayout;
    public TitleBar banner;
    public ListQuery request;
    public RecordAdapter adapter;
    public RecyclerView recyclerView;
    public View rootView;
    /**
     * Passed to the adapter in the constructor. New entries go to the front and are re-sorted, and
     * entries are removed by key.
     */
    public final ArrayList<PaperEntry> items = new ArrayList<PaperEntry>();

    public HorsePaperListFragment() {
        adapter = new RecordAdapter(items);
    }

    /**
     * The uid is stored in the arguments bundle under TARGET_UID and read back from arguments in
     * onCreate.
     */
    public static HorsePaperListFragment newInstance(String aTargetUid) {
        HorsePaperListFragment horsePaperListFragment = new HorsePaperListFragment();
        Bundle args = new Bundle();
        args.putString("TARGET_UID", aTargetUid);
        horsePaperListFragment.setArguments(args);
        return horsePaperListFragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = ApiClient2.getInstance().reference("/paper/list/");
        // The remote listLimit is a long and is narrowed to int for limitTo.
        int limit = Long.valueOf(RemoteConfig.instance.current().listLimit).intValue();
        // With a uid, the query orders by userUid and matches that uid, so only that user's
        // entries are requested. Without one, the whole list is requested up to limit. In both
        // cases the fragment subscribes itself.
        if (arguments != null && arguments.getString("TARGET_UID") != null) {
            targetUid = arguments.getString("TARGET_UID");
            request.orderByField("userUid").matching(targetUid).limitTo(limit).subscribe(this);
        } else {
            request.limitTo(limit).subscribe(this);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.empty_linearlayout, container, false);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.empty_linearLayout);
        ProtoFieldKind.applyLayoutParams(-1, -1, contentLayout);

        View progressLayout = View.inflate(getContext(), R.layout.progress_linearlayout, null);
        // Weight 1 lets the progress layout take the space the other children leave.
        contentLayout.addView(progressLayout, new LinearLayout.LayoutParams(-1, -1, 1.0f));

        // These lookups work only because the progress layout was added under rootView just above.
        // Before that addView they would not find the views.
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.progressLayout);
        emptyLayout.setBackgroundColor(Color.WHITE);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressLayoutBar);
        progressText = (TextView) rootView.findViewById(R.id.progressLayoutText);

        MessageSender builder = new MessageSender(getContext());
        builder.title = IconUtils.transFormat(getContext(), headerTitle);
        builder.secondaryColor = Color.LTGRAY;
        builder.primaryColor = getResources().getColor(R.color.colorDarkGray);
        banner = builder.build();
        // tipText and filterLayout are fields, so a rebuilt view reuses the existing widgets
        // instead of creating new ones.
        if (tipText == null) {
            int s = getResources().getDimensionPixelOffset(R.dimen.base);
            tipText = new TextViewAutoFit(getContext());
            tipText.setGravity(Gravity.CENTER);
            tipText.setTextColor(getResources().getColor(R.color.colorDarkGray));
            tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base));
            tipText.setShadowLayer(2, 2, 2, Color.GRAY);
            tipText.setPadding(s, 0, s, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            tipText.setLayoutParams(layoutParams);
        }
        if (tipText != null) {
            SpannableStringBuilder text = IconUtils.transFormat(getContext(), "上傳報紙、圖片或擋牌單可獲得[coin]藍鑽\n請確實遵守上傳規章，避免被加入黑名單");
            // Colors the rule phrase. strLen 4 must equal that phrase's length for the span to
            // cover exactly it.
            int keyIndex = text.toString().indexOf("上傳規章");
            int strLen = 4;
            int color = getResources().getColor(R.color.colorPink);
            text.setSpan(new ForegroundColorSpan(color), keyIndex, keyIndex + strLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipText.setText(text);
        }

        // 過濾器選項
        if (filterLayout == null) {
            final int lrSpace = getResources().getDimensionPixelOffset(R.dimen.small);
            final int tbSpace = getResources().getDimensionPixelOffset(R.dimen.little);
            filterLayout = new LinearLayout(getContext());
            filterLayout.setPadding(lrSpace, tbSpace, lrSpace, tbSpace);
            filterLayout.setOrientation(LinearLayout.HORIZONTAL);
            ProtoFieldKind.applyLayoutParams(-1, -2, filterLayout);
            // One button per filter label. Width 0 with weight 1 splits the row evenly among the
            // four.
            for (int i = 0; i < 4; i++) {
                final String label = filterLabels[i];
                int margin = getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                int v = getResources().getDimensionPixelOffset(R.dimen.verySmall);
                // Vertical padding is 90% of verySmall, so 20 px gives (int)18.0 = 18 px.
                int vPadding = (int) (v * 0.9);
                TextViewAutoFit button = new TextViewAutoFit(getContext());
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1, 1);
                params.setMargins(margin / 2, margin, margin / 2, margin);
                params.gravity = Gravity.CENTER;
                button.setLayoutParams(params);
                button.setGravity(Gravity.CENTER);
                button.setBackgroundResource(DrawableIds.bg_button_yellow);
                button.setPadding(1, vPadding, 1, vPadding);
                button.setTextColor(Color.BLACK);
                button.setClickable(true);
                button.setShadowLayer(2, 2, 2, Color.GRAY);
                button.setText(label);
                button.setOnTouchListener(new InteractionHelper((byte) 0));
                // Only the button with index 0 starts green; the other three keep the yellow
                // background.
                if (i == 0) {
                    button.setBackgroundResource(DrawableIds.bg_button_green);
                }
                button.setTag(i);
                filterLayout.addView(button);
                button.setOnClickListener(new FeedClickListener(HorsePaperListFragment.this, button, (byte) 15));
            }
        }

        // 報紙清單
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1));
        // Four columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        CustomItemAnimator itemAnimator = (CustomItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.changeAnimations = false;
        recyclerView.setVerticalFadingEdgeEnabled(true);
        // The constructor already creates the adapter, so this runs only if the field was cleared.
        if(adapter == null) adapter = new RecordAdapter(items);
        recyclerView.setAdapter(adapter);
        // Undone in onDestroy by removing the fragment from eventBus.listeners.
        AppConfig.eventBus.register(HorsePaperListFragment.this);

        // Runs once recyclerView exists, because updateEmptyState returns early while either view
        // is null.
        updateEmptyState();
        // The title is placed at index 0, ahead of the progress layout, and the grid is appended
        // after them.
        contentLayout.addView((TextViewAutoFit) banner.titleView, 0);
        contentLayout.addView(recyclerView);

        boolean hideTip = targetUid != null && !targetUid.equals("");
        if(!hideTip) {
            // Android's addView rejects a view that still has a parent. The reused tipText or
            // filterLayout may still belong to an earlier view tree, so each is detached first.
            if (tipText.getParent() != null) ((ViewGroup) tipText.getParent()).removeView(tipText);
            if (filterLayout.getParent() != null) ((ViewGroup) filterLayout.getParent()).removeView(filterLayout);
            // Final order: title at 0, tip at 1, filter row at 2, progress layout at 3, grid at 4,
            // and the list from RecyclerViewBuilder last.
            contentLayout.addView(tipText, 1);
            contentLayout.addView(filterLayout, 2);
            RecyclerViewBuilder builderBbsList = new RecyclerViewBuilder(getContext(), this);
            contentLayout.addView((RecyclerView) builderBbsList.build().view, contentLayout.getChildCount());
        }
        return rootView;
    }

    @Override
    public final void onDestroy() {
        superCalled = true;
        // request is null if onCreate never ran, so the guard avoids unsubscribing nothing.
        if (request != null) {
            request.unsubscribe(this);
        }
        for (int i = 0; items != null && i < items.size(); i++) {
            items.get(i).release();
            PaperEntry item = items.get(i);
            // Removes every listener from the entry, not only this fragment. Decrementing j after
            // each removal holds the index at 0, so the list empties from the front, and release
            // runs once it is empty.
            for (int j = 0; item.listeners != null && j < item.listeners.size(); j++) {
                EventListener listener = (EventListener) item.listeners.get(j);
                if (item.listeners != null) {
                    item.listeners.remove(listener);
                    j--;
                    if (item.listeners.size() <= 0) {
                        item.release();
                    }
                }
            }
            if(item.listeners != null && item.listeners.size() <= 0) {
                item.release();
            }
        }
        // A null listener list means there is nothing to remove from the bus.
        ArrayList<EventListener> eventListeners = AppConfig.eventBus.listeners;
        if (eventListeners == null) return;
        eventListeners.remove(HorsePaperListFragment.this);
    }

    public final void updateEmptyState() {
        // Does nothing until onCreateView has built the views.
        if (emptyLayout == null || recyclerView == null) return;
        // For one user's list, the spinner is hidden and a fixed message is shown. The full list
        // keeps the spinner while it is empty.
        if (targetUid != null && !targetUid.equals("")) {
            progressBar.setVisibility(View.GONE);
            progressText.setText("目前沒有資料");
        }
        if (items.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collections.sort is stable. When sortMode is nonzero, entries the second comparator ranks
     * equal keep the order from the first sort.
     */
    public final void sortItems() {
        if (items != null && items.size() > 0) {
            Collections.sort(items, new EntryFrequencyComparator((byte) 11));
            if (sortMode != 0) {
                Collections.sort(items, new SortModeComparator(this, (byte) 2));
            }
        }
    }

    @Override
    public final void onDataChanged(Object ref) {
        // Uses class equality, not instanceof, so only exact PaperEntry or AppConfig instances
        // match. A PaperEntry no longer in items is ignored.
        if (ref.getClass().equals(PaperEntry.class)) {
            int index = items.indexOf(ref);
            if (index > -1) adapter.removeIfMatching(index);
        }
        if (ref.getClass().equals(AppConfig.class)) {
            if (adapter != null) adapter.refreshAll();
        }
    }

    @Override
    public final void bindItemView(ItemHolder viewHolder) {
        // Indexes 0 to 4 are fixed tiles. Any other index clears the icon and label so nothing
        // from an earlier binding remains.
        int i = viewHolder.getItemIndex();
        View view = viewHolder.rootView;
        switch (i) {
            case 0:
                viewHolder.icon.setImageResource(DrawableIds.ic_539_post_paper);
                viewHolder.label.setText("上傳圖報");
                view.setOnClickListener(new PaperActionClickListener(this, viewHolder, (byte) 0));
                break;
            case 1:
                viewHolder.icon.setImageResource(DrawableIds.ic_539_rule);
                viewHolder.label.setText("上傳規章");
                view.setOnClickListener(new BackClickListener(viewHolder, (byte) 9));
                break;
            case 2:
                viewHolder.icon.setImageResource(DrawableIds.ic_539_prison);
                viewHolder.label.setText("黑名單");
                view.setOnClickListener(new BackClickListener(viewHolder, (byte) 10));
                break;
            case 3:
                // Only this tile animates its icon.
                viewHolder.icon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scale));
                viewHolder.icon.setImageResource(DrawableIds.ic_539_horse_paper);
                viewHolder.label.setText("今日碼報");
                view.setOnClickListener(new PaperActionClickListener(this, viewHolder, (byte) 1));
                break;
            case 4:
                viewHolder.icon.setImageResource(DrawableIds.ic_539_newspaper);
                viewHolder.label.setText("上傳記錄");
                view.setOnClickListener(new BackClickListener(viewHolder, (byte) 11));
                break;
            default:
                viewHolder.icon.setImageDrawable(null);
                viewHolder.label.setText(null);
                break;
        }
    }

    @Override
    public final void removeItem(TaggedPayload paylod) {
        int index = -1;
        for (int j = 0; j < items.size(); j++) {
            // The key comes from the ListQuery in payload.secondary and is read again on each
            // pass. The first entry with an equal key is used.
            String key = ((ListQuery) paylod.secondary).getKey();
            if (items.get(j).key.equals(key)) {
                index = j;
                break;
            }
        }
        if (index > -1) {
            PaperEntry removedEntry = items.get(index);
            removedEntry.release();
            List shown = (List) adapter.entries;
            // The adapter is told only when filter index 0 is active, or when the shown entry at
            // the same index has the active filter's category. The entry is removed from items
            // afterwards in either case.
            if (shown != null && (adapter.filterIndex == 0
                    || ((PaperEntry) shown.get(index)).category.equals(filterKeys[adapter.filterIndex]))) {
                adapter.notifyEntryRemoved(index);
            }
            items.remove(index);
        }
    }

    @Override
    public final void addItem(TaggedPayload obj) {
        // The defaults keep the text fields non-null and the category at normal; update(obj) runs
        // after them, so any value it sets replaces them.
        PaperEntry data = new PaperEntry();
        data.key = "";
        data.title = "";
        data.userUid = "";
        data.category = "normal";
        data.content = "";
        data.flagged = false;
        data.update(obj);
        String userUid = data.userUid;
        // Only entries with a user uid get an avatar reference, built from userProfile/users/, the
        // uid and userAvatar. It is observed through a ViewInsetsHelper kept on the entry.
        if (userUid != null && !userUid.equals("")) {
            ApiClient2 api = ApiClient2.getInstance();
            data.avatarRef = ProtoFieldKind.childRef(new StringBuilder("userProfile/users/"), userUid, api, "userAvatar");
            data.avatarListener = new ViewInsetsHelper(data, (byte) 15);
            data.avatarRef.observe(data.avatarListener);
        }
        ArrayList<EventListener> eventHandlers = data.listeners;
        // Creates the listener list on first use. onDestroy later empties these lists again.
        if (eventHandlers == null) { data.listeners = new ArrayList<EventListener>(); eventHandlers = data.listeners; }
        eventHandlers.add(this);
        // Inserting at the front and re-sorting moves the entry, so its final position is looked
        // up again with indexOf before the adapter is told.
        items.add(0, data);
        sortItems();
        int index = items.indexOf(data);
        List shown = (List) adapter.entries;
        if (shown != null && (adapter.filterIndex == 0
                || ((PaperEntry) shown.get(index)).category.equals(filterKeys[adapter.filterIndex]))) {
            adapter.notifyEntryInserted(index);
        }
        // Before onCreateView, the list still changes but the empty state is not updated.
        if (recyclerView == null) return;
        if (sortMode != 0) {
            // Result is not used
            data.category.equals(filterKeys[sortMode]);
        }
        updateEmptyState();
    }

    @Override
    public final void updateItem(TaggedPayload obj) {
        int index = -1;
        for (int j = 0; j < items.size(); j++) {
            String key = ((ListQuery) obj.secondary).getKey();
            if (items.get(j).key.equals(key)) {
                index = j;
                break;
            }
        }
        // The entry is updated in place and keeps its position, since the list is not re-sorted
        // here.
        if (index > -1) {
            PaperEntry obj2 = items.get(index);
            obj2.update(obj);
            adapter.removeIfMatching(index);
        }
    }
}
