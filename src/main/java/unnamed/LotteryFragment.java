/*
 * Fragment whose screen stacks a ball-selection list, a progress placeholder and an action list
 * made by RecyclerViewBuilder, which is given this fragment so that bindItem can fill each action
 * row by view type. It registers with the shared LotteryDataStore when its view is created and
 * unregisters in onDestroy. Each store change rebuilds the ball adapter and swaps between the
 * placeholder and the list. The result-search path uses the adapter's group starts, with pageIndex
 * stepping through them one call at a time.
 */
package unnamed;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;

import java.util.ArrayList;

public class LotteryFragment extends BaseFragment implements EventListener, DataSource {

    public RecyclerView recyclerView;
    public View rootView;
    public LinearLayout containerLayout;
    public LinearLayout progressLayout;
    /**
     * Built on the first showDialog call and reused by later calls.
     */
    public CoinCounter dialog;
    /**
     * Taken from the builder's result in onCreateView.
     */
    public RecordAdapter presenter;
    /**
     * Ball list adapter; scrolling and the result dialog also read their group starts and counts
     * from it.
     */
    public BallSelectionAdapter adapter;
    public Dialog2 resultHelper;

    public LotteryFragment() {
    }

    /**
     * Position in the adapter's group-start list that the next scrollToNextGroup call moves to.
     */
    public int pageIndex = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.empty_linearlayout, container, false);
        containerLayout = rootView.findViewById(R.id.empty_linearLayout);
        LayoutUtils.setSize(-1, -1, containerLayout);
        View progress = View.inflate(getContext(), R.layout.progress_linearlayout, null);
        containerLayout.addView(progress, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        // The lookup runs after the progress view is attached, so views inside it can also be
        // found from rootView.
        progressLayout = rootView.findViewById(R.id.progressLayout);
        recyclerView = new RecyclerView(getContext());
        // Zero height with weight 2 lets the parent size this list from its weight share, against
        // weight 1 for the progress view.
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2f));
        // Orientation 1 is LinearLayoutManager.VERTICAL.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 1, false);
        layoutManager.c1(true);
        layoutManager.d1(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(getContext()));

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalFadingEdgeEnabled(true);

        // Color and depth are set before setup() and before the adapter is attached to the list.
        adapter = new BallSelectionAdapter();
        adapter.initialColor = BallDrawables.ball_gray;
        adapter.minDepth = 2;
        adapter.setup();
        recyclerView.setAdapter(adapter);
        recyclerView.e0(0);

        // Index 0 places the list above the progress view, which was added first.
        containerLayout.addView(recyclerView, 0);
        // Registration is undone in onDestroy, so store events stop reaching this fragment once it
        // is destroyed.
        LotteryDataStore.instance.addListener(this);
        // Sets the first visibility from whatever the store already holds.
        updateEmptyState();

        // The cast view and presenter must be a RecyclerView and a RecordAdapter, or a
        // ClassCastException is thrown; the action list is added last, below the progress view.
        PresenterPair pair = new RecyclerViewBuilder(getContext(), this).build();

        RecyclerView itemView = (RecyclerView) pair.view;
        presenter = (RecordAdapter) pair.presenter;
        containerLayout.addView(itemView);
        return rootView;
    }


    @Override
    public final void onDestroy() {
        called = true;
        ArrayList listeners = LotteryDataStore.instance.listeners;
        // With no listener list there is nothing to remove.
        if (listeners == null) return;
        listeners.remove(this);
    }

    public final void updateEmptyState() {
        // Called from onDataChanged too, so it does nothing until onCreateView has created both
        // views.
        if (progressLayout == null || this.recyclerView == null) return;

        LotteryDataStore store = LotteryDataStore.instance;
        // The count is 0 whenever hasItems() is false, so items is only read when the store
        // reports items.
        int itemCount = store.hasItems() ? store.items.size() : 0;

        if (itemCount > 0) {
            progressLayout.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        }
    }

    public final void showDialog(String text) {
        // The first call builds the dialog with the text; later calls only replace the text, and
        // only when the dialog exposes a message view.
        if (dialog == null) {
            LogSplitter helper = new LogSplitter(getContext(), (byte) 3);
            helper.message = text;
            dialog = helper.build();
        } else if (dialog.messageView != null) {
            dialog.messageView.setText(text);
        }
        // Calling this again while the dialog is visible just updates its text.
        if (!dialog.isShowing()) dialog.show();
    }

    public final void showResultDialog() {
        String info   = "找到 "+ adapter.paths.size() + " 組相符的組合";
        // A null candidate list counts as 0 numbers, while paths must be non-null.
        String n      = "拖出 "+ (adapter.candidates == null ? 0 : adapter.candidates.size()) + " 個號碼";
        DialogBuilder builder = new DialogBuilder(getContext());

        builder.cancelable = true;
        builder.title = "拖牌結果";
        builder.message = info + "\n" + n;

        SpannableStringBuilder negativeText = IconUtils.transFormat(getContext(), "[magnifier]結果查詢");
        // The negative button gets a listener built from this fragment with tag 27.
        ViewInsetsHelper listener = new ViewInsetsHelper(this, (byte) 27);

        builder.negativeButtonText = negativeText;
        builder.negativeButton     = listener;
        builder.create();
    }

    public final void scrollToNextGroup() {
        ArrayList<Integer> pathStarts = adapter.getPathStarts();
        // With no group starts a toast is shown and pageIndex stays as it was.
        if (pathStarts.size() <= 0) {
            Toaster.makeText(getContext(), "請先完成拖牌").setDuration(800L);
            return;
        }
        // Wraps back to the first group once every group has been shown.
        if (pageIndex >= pathStarts.size())
            pageIndex = 0;
        if (pageIndex == 0) {
            // The first group is scrolled to exactly, without rows above it.
            recyclerView.e0(pathStarts.get(pageIndex));
        } else {
            // scroll to up to five rows before the group start, as far as the list allows
            int i = 5;
            int index = 0;
            // For a group start of 12, i = 5 gives 7 at once; for a start of 2, i falls from 5 to
            // 2 before 2 - 2 = 0 is reached.
            for (; i > 0; i--) {
                index = pathStarts.get(pageIndex)-i;
                if (index < 0) continue;
                break;
            }
            recyclerView.e0(index);
        }
        // The toast shows the group number counting from 1, and only then does pageIndex advance.
        Toaster.makeText(getContext(), "第"+(pageIndex+1)+"組").setDuration(500L);
        pageIndex++;
    }


    @Override
    public final void bindItem(ItemHolder itemHolder) {
        int viewType = itemHolder.getViewType();
        View itemView = itemHolder.itemView;
        // Types 0 to 4 each get an icon, a label and a click listener tagged with their own
        // number; any other type is cleared because holders are reused.
        switch (viewType) {
            case 0:
                itemHolder.iconView.setImageResource(BallDrawables.ic_539_computer);
                itemHolder.labelView.setText("自動拖牌");
                itemView.setOnClickListener(new ItemActionListener(this, itemHolder, (byte) 0));
                break;
            case 1:
                itemHolder.iconView.setImageResource(BallDrawables.ic_539_broom);
                itemHolder.labelView.setText("清除結果");
                itemView.setOnClickListener(new ItemActionListener(this, itemHolder, (byte) 1));
                break;
            case 2:
                itemHolder.iconView.setImageResource(BallDrawables.ic_539_joystick);
                itemHolder.labelView.setText("自選拖牌");
                itemView.setOnClickListener(new ItemActionListener(this, itemHolder, (byte) 2));
                break;
            case 3:
                adapter.getPathStarts();
                ArrayList<Integer> pathStarts = adapter.getPathStarts();
                // The icon pulses only when results exist; otherwise any earlier animation on the
                // reused view is stopped.
                if (pathStarts.size() <= 0) {
                    itemHolder.iconView.clearAnimation();
                } else {
                    Animation anima = AnimationUtils.loadAnimation(getContext(), R.anim.scale);
                    itemHolder.iconView.startAnimation(anima);
                }
                itemHolder.iconView.setImageResource(BallDrawables.ic_539_magnifier);
                itemHolder.labelView.setText("結果查詢");
                itemView.setOnClickListener(new ItemActionListener(this, itemHolder, (byte) 3));
                break;
            case 4:
                itemHolder.iconView.setImageResource(BallDrawables.ic_539_abacus);
                itemHolder.labelView.setText("逆向拖牌");
                itemView.setOnClickListener(new ItemActionListener(this, itemHolder, (byte) 4));
                break;
            default:
                itemHolder.iconView.setImageDrawable(null);
                itemHolder.labelView.setText(null);
        }
    }


    @Override
    public final void onDataChanged(Object event) {
        // Only events whose exact class is LotteryDataStore are handled, so subclasses are
        // ignored.
        if (event.getClass().equals(LotteryDataStore.class)) {
            // Skipped before the views exist or while the store is empty, though the visibility
            // update below still runs.
            if (recyclerView != null && adapter != null && LotteryDataStore.instance.hasItems()) {
                adapter.getPathStarts();
                ArrayList<Integer> pathStarts = adapter.getPathStarts();
                // The toast appears only when earlier results existed, as this check runs before
                // the adapter is reset.
                if (pathStarts.size() > 0)
                    Toaster.makeText(getContext(), "資料更新").setDuration(1500L);
                // The adapter is set up again and reset, and the list returns to its top row.
                adapter.setup();
                adapter.reset();
                recyclerView.e0(0);
            }
            updateEmptyState();
        }
    }
}
