/*
 * Handles clicks for one of several actions on a prediction feed, with the action fixed by a type
 * code given at construction. Each click must first pass a shared click throttle and a check that
 * the bound item still has a list position. Then code 0 opens a new feed fragment for the current
 * user, 1 shows a user search dialog, and 2 and 3 re-sort the owner's item list with different
 * comparators while keeping ads out of the sort. Any other code shows the hot-number dialog, whose
 * controller is built on first use and stored on the owner, so later clicks only show and refresh
 * it.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.util.ArrayList;
import java.util.Collections;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Action code read in onClick: 0, 1, 2, 3, or any other value for the hot-number dialog.
     */
    public final byte type;
    /**
     * Fragment whose host activity, item list, list view and cached dialog controller the actions
     * read and write.
     */
    public final PredictFeedFragment owner;
    public final ItemHolder model;
    public MultiActionClickListener(
        PredictFeedFragment owner,
        ItemHolder pendingItem,
        byte type) {
        this.type = type;
        this.owner = owner;
        this.model = pendingItem;
    }

    @Override
    public final void onClick(
        View view) {
        // Rapid repeat clicks and clicks on an item whose position is -1 (no longer placed in the
        // list) are dropped without running any action.
        if (!Preconditions3.isClickThrottled() && this.model.getItemPosition() != -1) {
            ArrayList items;
            switch (this.type) {
                case 0:
                    HostActivity activity = this.owner.getHostActivity();
                    // The dialog object is not kept; only its constructor runs.
                    new PredictionDialog(activity);
                    // The tag is the user id, an underscore and the fragment class's simple name,
                    // so it differs per user.
                    String tag = Log2.concat(UserProfile.instance.userId, "_", PredictFeedFragment.class.getSimpleName());
                    Analytics.instance
                        .open(PredictFeedFragment.newInstance(UserProfile.instance.userId), tag);
                    break;
                case 1:
                    SpannableStringBuilder title = IconUtils
                        .transFormat(this.owner.getHostActivity(), "[magnifier] \u641c\u7d22\u7528\u6236");
                    DialogBuilder builder = new DialogBuilder(this.owner.getHostActivity());
                    builder.cancelable = true;
                    builder.title = title;
                    builder.iconUrl = "\u8f38\u5165\u7528\u6236\u66b1\u7a31";
                    builder.alignment = 1;
                    builder.negativeButtonText = "\u53d6\u6d88";
                    builder.negativeButton = null;
                    // The positive button is bound to this listener through ActionDispatcher2 with
                    // action code 17.
                    ActionDispatcher2 searchAction = new ActionDispatcher2(this, (byte) 17);
                    builder.positiveButtonText = "\u641c\u7d22";
                    builder.positiveButton = searchAction;
                    builder.create();
                    break;
                case 2:
                    // Drop ad entries before re-sorting the list.
                    items = this.owner.items;
                    // Walking backwards lets entries be removed without shifting indices still to
                    // be visited; for example, removing index 4 of 6 leaves indices 0 to 3
                    // unchanged.
                    for (int i = items.size() - 1; i >= 0; --i) {
                        Object item = items.get(i);
                        if (item instanceof NativeAd) {
                            items.remove(i);
                        }
                    }

                    // Comparator code 12 picks this button's ordering; the next case is identical
                    // except that it uses code 13.
                    Collections.sort(items, new EntryFrequencyComparator((byte) 12));
                    // insertAds runs only after the sort, and the adapter is refreshed afterwards
                    // so the view shows the new order.
                    this.owner.insertAds();
                    this.owner.refreshAdapter();
                    this.owner.recyclerView.e0(0);
                    break;
                case 3:
                    items = this.owner.items;
                    for (int i = items.size() - 1; i >= 0; --i) {
                        Object item = items.get(i);
                        if (item instanceof NativeAd) {
                            items.remove(i);
                        }
                    }

                    Collections.sort(items, new EntryFrequencyComparator((byte) 13));
                    this.owner.insertAds();
                    this.owner.refreshAdapter();
                    this.owner.recyclerView.e0(0);
                    break;
                default:
                    // The hot-number dialog is built once and then reused.
                    ForecastDialogController controller;
                    // The controller is stored in owner.popupHelper only at the end of this block,
                    // so only a fully built controller is reused, and a build that throws partway
                    // is redone on the next click.
                    if ((controller = this.owner.popupHelper) == null) {
                        HostActivity hostActivity = this.owner.getHostActivity();
                        controller = new ForecastDialogController();
                        controller.numberList = new ArrayList();
                        controller.predictions = new ArrayList();
                        controller.isLocked = false;
                        controller.context = hostActivity;
                        // Subscribes to the hot-number entries ordered by count and limited to 5,
                        // delivering them to a TaskDispatcher with code 10 that is kept in
                        // controller.timer.
                        controller.numberSubscription = ApiClient2.getInstance().reference("predict/hotNumber/numbers");
                        controller.timer = new TaskDispatcher(controller, (byte) 10);
                        controller.numberSubscription.orderBy("count").limit(5).subscribe(controller.timer);
                        ApiClient2 apiClient = ApiClient2.getInstance();
                        // The per-user path is predict/subscribeHotNumber/ followed by the user
                        // id, and updates go to a TypedCallbackHandler with code 8 kept in
                        // updateTimer.
                        controller.updateSubscription = DatabaseUtils.childReference(
                            new StringBuilder("predict/subscribeHotNumber/"), UserProfile.instance.userId,
                            apiClient);
                        controller.updateSubscription.subscribe(controller.updateTimer = new TypedCallbackHandler(controller, (byte) 8));
                        // Horizontal padding is 1.5 times the veryLarge dimension, truncated to an
                        // int; for example, 25px gives 37px.
                        int horizontalPadding = (int) (hostActivity.getResources().getDimensionPixelOffset(R.dimen.veryLarge) * 1.5);
                        int verticalPadding = hostActivity.getResources().getDimensionPixelOffset(R.dimen.little);
                        controller.historyAdapter = new HistoryItemAdapter(hostActivity);
                        // The number grid on top uses five columns, and the list below it uses
                        // two.
                        controller.historyAdapter.setLayoutManager(new GridLayoutManager(hostActivity, 5));
                        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and overscroll
                        // mode 2 is OVER_SCROLL_NEVER.
                        controller.historyAdapter
                            .setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        controller.historyAdapter.setOverScrollMode(2);
                        controller.historyAdapter.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                        controller.itemAdapter = new NumberItemAdapter(controller);
                        controller.historyAdapter.setAdapter(controller.itemAdapter);
                        int listVerticalPadding = hostActivity.getResources().getDimensionPixelOffset(R.dimen.little);
                        int listHorizontalPadding = hostActivity.getResources().getDimensionPixelOffset(R.dimen.veryLarge);
                        controller.recyclerView = new RecyclerView(hostActivity);
                        controller.recyclerView.setLayoutManager(new GridLayoutManager(hostActivity, 2));
                        controller.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        controller.recyclerView.setOverScrollMode(2);
                        // Bottom padding is half the top padding; for example, 8px on top gives
                        // 4px at the bottom.
                        controller.recyclerView.setPadding(listHorizontalPadding, listVerticalPadding, listHorizontalPadding, listVerticalPadding / 2);
                        controller.recyclerView.setVerticalFadingEdgeEnabled(true);
                        controller.dialogHolder = new PanelAdapter(controller, (byte) 1);
                        controller.recyclerView.setAdapter(controller.dialogHolder);
                        int margin = hostActivity.getResources().getDimensionPixelOffset(R.dimen.little);
                        controller.hintLayout = new LinearLayout(hostActivity);
                        // Orientation 0 lays the three hint buttons out side by side.
                        controller.hintLayout.setOrientation(0);
                        ViewGroup.MarginLayoutParams hintParams;
                        (hintParams = new LinearLayout.LayoutParams(-1, -2))
                            .setMargins(margin *= 2, margin / 2, margin, 0);
                        controller.hintLayout.setLayoutParams(hintParams);
                        controller.hintLeftView = controller.createHintTextView();
                        ViewUtils.styleButton(
                            controller.hintLeftView, BallDrawables.bg_button_brown, BallDrawables.bg_button_click);
                        controller.hintLeftView.setText(IconUtils
                            .transFormat(hostActivity, "[star]VIP\u9577\u671f\u95dc\u6ce8"));
                        // The three footer buttons share the UserBlockedPredictionException
                        // listener class, with codes 0, 2 and 1 for left, center and right.
                        controller.hintLeftView.setOnClickListener(new UserBlockedPredictionException(controller, (byte) 0));
                        controller.hintCenterView = controller.createHintTextView();
                        controller.hintCenterView.setAdjustSizeOfView(true);
                        ViewUtils.styleIconButton(controller.hintCenterView);
                        // The center button takes zero width and full height and is sized by its
                        // 0.3 weight.
                        controller.hintCenterView.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 0.3F));
                        controller.hintCenterView.setText(IconUtils
                            .transFormat(hostActivity, "[cross]"));
                        controller.hintCenterView
                            .setOnClickListener(new UserBlockedPredictionException(controller, (byte) 2));
                        controller.hintRightView = controller.createHintTextView();
                        ViewUtils.styleButton(controller.hintRightView, BallDrawables.bg_button_dark_blue, BallDrawables.bg_button_click);
                        controller.hintRightView.setText(IconUtils
                            .transFormat(hostActivity, "[coin]\u85cd\u947d\u55ae\u671f\u89e3\u9396"));
                        controller.hintRightView.setOnClickListener(new UserBlockedPredictionException(controller, (byte) 1));
                        controller.hintLayout.addView(controller.hintLeftView);
                        controller.hintLayout.addView(controller.hintCenterView);
                        controller.hintLayout.addView(controller.hintRightView);
                        DialogBuilder dialogBuilder = new DialogBuilder(hostActivity);
                        dialogBuilder.title = "\u4e0b\u671f\u524d5\u71b1\u9580\u9078\u865f";
                        dialogBuilder.width = 1.0F;
                        dialogBuilder.height = 0.82F;
                        controller.dialog = new Dialog2(dialogBuilder);
                        // Gravity 17 is CENTER, applied here to the title and below to the message
                        // text and its frame layout parameters.
                        controller.dialog.titleView.setGravity(17);
                        // The controller itself receives the dismiss callback.
                        controller.dialog.setOnDismissListener(controller);
                        ViewGroup body = controller.dialog.getBodyContainer();
                        // The body's first child is cast to TextViewAutoFit, so the body must hold
                        // that view at index 0.
                        controller.messageView = (TextViewAutoFit) body.getChildAt(0);
                        controller.messageView.setTextColor(hostActivity.getResources().getColor(R.color.colorMaroon));
                        controller.messageView.setGravity(17);
                        ((FrameLayout.LayoutParams) controller.messageView.getLayoutParams()).gravity = 17;
                        if (controller.messageView != null) {
                            controller.messageView.setText("\u5c0d\u9019\u4e9b\u865f\u78bc\u6709\u8208\u8da3\u7684\u7528\u6236");
                        }

                        // Builds a vertical stack in display order: the number grid, the original
                        // body, then the two-column list. This stack becomes the dialog body, and
                        // the hint row becomes the footer.
                        LinearLayout content = new LinearLayout(hostActivity);
                        content.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -1, 1.0F);
                        content.setLayoutParams(contentParams);
                        content.addView(
                            controller.historyAdapter);
                        content.addView(body);
                        content.addView(controller.recyclerView);
                        controller.dialog.setBody(content, 0);
                        controller.dialog.setFooter(controller.hintLayout);
                        this.owner.popupHelper = controller;
                    }

                    // Show and refresh run on every click, whether the controller was just built
                    // or taken from the cache.
                    controller.dialog.show();
                    controller.refresh();
                    break;
            }

        }
    }
}
