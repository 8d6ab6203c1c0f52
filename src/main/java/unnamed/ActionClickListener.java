/*
 * Handles clicks for several kinds of list rows with one listener class. The kind byte picks a
 * branch in onClick, and target, data and extra carry that branch's holder, payload and adapter
 * (or a second id), which the branch casts back to the types it expects. The branches open a
 * reply-handling dialog for a post, show an ad overlay, open an image viewer over a filtered photo
 * list, record a picked label, show a notice or unlock dialog, toggle a stored boolean preference,
 * or show a cached dialog. Most branches first drop rapid repeat clicks, and four of them also
 * ignore holders that report position -1.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import com.pelralin.dailycash539.activitys.PostActivity;
import com.pelralin.dailycash539.activitys.ShowImageActivity;
import com.pelralin.dailycash539.fitClass.IconUtils;

import java.util.ArrayList;
import java.util.List;

public final class ActionClickListener implements View.OnClickListener {

    // selects which row action this listener performs
    public final byte kind;
    /**
     * Row holder for the branch. Each branch casts it to its own holder type, so the kind must
     * match the holder that was passed in.
     */
    public final HolderBase target;
    /**
     * Branch payload, depending on the kind: a post id, ad text, the clicked image info, label
     * text, a string passed to subscribeNumberEvent, a preference key, or a Context.
     */
    public final Object data;
    /**
     * Usually the adapter that owns the row. For kind 0 it holds the author uid instead.
     */
    public final Object extra;

    /**
     * Always kind 3, used when a label is picked in the PostActivity label list.
     */
    public ActionClickListener(PastureAdapter adapter, String text, PastureViewHolder holder) {
        this.kind = 3;
        this.target = holder;
        this.data = text;
        this.extra = adapter;
    }

    /**
     * The caller chooses the kind, so the adapter, holder and data must be the types that kind's
     * branch casts them to.
     */
    public ActionClickListener(RecyclerAdapter adapter, HolderBase holder, Object data, byte kind) {
        this.kind = kind;
        this.target = holder;
        this.data = data;
        this.extra = adapter;
    }
    
    /**
     * Always kind 0. It pairs the post id with the author uid that the reply dialog targets.
     */
    public ActionClickListener(PostViewHolder holder, String postId, String authorUid) {
        this.kind = 0;
        this.target = holder;
        this.data = postId;
        this.extra = authorUid;
    }

    @Override
    public final void onClick(View view) {
        byte kind = this.kind;
        Object extra = this.extra;
        Object data = this.data;
        HolderBase target = this.target;
        switch (kind) {
            case 0: {
                // Drops a click that follows the last one too closely, before the admin check or
                // any dialog work.
                if (Preconditions3.isFastClick()) {
                    return;
                }
                Context context = ((PostViewHolder) target).context;
                String postId = (String) data;
                String authorUid = (String) extra;
                // Returns silently when the admin-level check fails.
                if (!AppUtils.checkAdminLevel(context)) {
                    return;
                }
                // Both ids must be non-null and non-empty because together they form the database
                // path. For example, post p1 and author u9 give forum/response/p1/u9.
                if (postId != null && authorUid != null && !postId.equals("") && !authorUid.equals("")) {
                    DbReference commentRef = ApiClient2.instance().reference("forum/response/" + postId).child(authorUid);
                    DialogBuilder dialogBuilder = new DialogBuilder(context);
                    dialogBuilder.cancelable = true;
                    dialogBuilder.title = "回覆文章處理";
                    Dialog2 d = new Dialog2(dialogBuilder);

                    // The dialog gets a single button in a row. Its RefClickListener of kind 10
                    // acts on the reference to this author's reply.
                    View actionButton = AppUtils.createAutoFitButton(context, "");
                    ViewGroup buttonRow = AppUtils.createHorizontalRow(context, 3);
                    buttonRow.addView(actionButton);
                    d.setButtonRow((ViewGroup) buttonRow);

                    RefClickListener clickListener = new RefClickListener(commentRef, context, (byte) 10);
                    actionButton.setOnClickListener(clickListener);
                    d.show();
                }
                return;
            }
            case 1: {
                CashRecordViewHolder holder = (CashRecordViewHolder) target;
                CashRecordAdapter adapter = (CashRecordAdapter) extra;
                // Delegates entirely to the adapter, passing the row's content view and the text
                // carried as data.
                adapter.showAdOverlay(holder.contentView, (String) data);
                return;
            }
            case 2: {
                PaperViewHolder holder = (PaperViewHolder) target;
                // Uses an explicit 1000 ms fast-click window and ignores holders at position -1.
                if (Preconditions3.isFastClickWithin(1000L) || holder.getItemPosition() == -1) {
                    return;
                }
                Context context = holder.context;
                PaperImageInfo photoData = (PaperImageInfo) data;
                RecordAdapter adapter = (RecordAdapter) extra;
                List photos = (List) adapter.data;
                String[] paths = null;

                // With no photo list the path array stays empty, so the index search below finds
                // nothing and no viewer opens.
                if (photos == null) {
                    paths = new String[0];
                } else {
                    List filteredPaths = new ArrayList();
                    for (int i = 0; i < photos.size(); i++) {
                        PaperImageInfo info = (PaperImageInfo) photos.get(i);
                        // Category index 0 keeps every photo. Any other index keeps only photos
                        // whose category equals that entry of HorsePaperListFragment.filterKeys.
                        if (adapter.categoryIndex == 0 || info.category.equals(HorsePaperListFragment.filterKeys[adapter.categoryIndex])) {
                            filteredPaths.add("paperImage/list/" + info.fileName);
                        }
                    }

                    // Copies the list into an array because ShowImageActivity.launch takes a
                    // String[].
                    paths = new String[filteredPaths.size()];
                    for (int i = 0; i < filteredPaths.size(); i++) {
                        paths[i] = (String) filteredPaths.get(i);
                    }
                }

                // Finds the clicked photo's position in the filtered list. For example, photos A,
                // B and C where only A and C match give paths [A, C]; clicking C gives index 1, so
                // the viewer starts on the second image.
                int index = -1;
                for (int i = 0; i < paths.length; i++) {
                    if (paths[i].equals("paperImage/list/" + photoData.fileName)) {
                        index = i;
                        break;
                    }
                }

                // A clicked photo that is not in the filtered list, such as one outside the
                // current category, opens nothing.
                if (index == -1) {
                    return;
                }

                ShowImageActivity.launch(context, paths, index);
                return;
            }
            case 3: {
                PastureAdapter adapter = (PastureAdapter) extra;
                PostActivity activity = (PostActivity) adapter.activity;
                String pasture = (String) data;
                // Stores the chosen label on the activity before the loop, so the comparison and
                // the rebinds see the new value.
                activity.pendingText = pasture;
                // Notifies each row index so that every label row rebinds and can refresh its
                // checked state.
                for (int i = 0; i < adapter.labels.size(); i++) {
                    PastureViewHolder holder = (PastureViewHolder) target;
                    holder.checkButton.setChecked(activity.pendingText.equals(pasture));
                    adapter.notifyRowChanged(i);
                }
                return;
            }
            case 4: {
                RowViewHolder holder = (RowViewHolder) target;
                Context context = holder.context;
                if (Preconditions3.isFastClick() || holder.getItemPosition() == -1) {
                    return;
                }
                // VIP users get a toast and go straight to PastureAdapter.subscribeNumberEvent
                // with the row's string. Other users get a dialog whose positive button wraps this
                // listener in an OwnerActionHandler of kind 21 and whose neutral button is a
                // ButtonActionHandler of kind 9.
                if (UserProfile.instance.isVip()) {
                    SpannableStringBuilder notice = IconUtils.transFormat(context, "");
                    if (UserProfile.instance.isVip()) {
                        MessageToast.make(context, notice).showFor(1800L);
                    }
                    PastureAdapter.subscribeNumberEvent(context, (String) data);
                } else {
                    SpannableStringBuilder titleText = IconUtils.transFormat(context, "");
                    SpannableStringBuilder positiveText = IconUtils.transFormat(context, "[locked]解鎖");
                    SpannableStringBuilder neutralText = IconUtils.transFormat(context, "[star]VIP解鎖");
                    DialogBuilder builder = new DialogBuilder(context);
                    builder.cancelable = true;
                    builder.title = titleText;
                    builder.message = "觀賞一段廣告即可解鎖號碼";
                    builder.negativeButtonText = "";
                    builder.negativeButton = null;
                    ButtonActionHandler neutralListener = new ButtonActionHandler((byte) 9);
                    builder.neutralButtonText = neutralText;
                    builder.neutralButton = neutralListener;
                    OwnerActionHandler positiveListener = new OwnerActionHandler(this, (byte) 21);
                    builder.positiveButtonText = positiveText;
                    builder.positiveButton = positiveListener;
                    builder.create();
                }
                return;
            }
            case 5: {
                ToggleViewHolder holder = (ToggleViewHolder) target;
                if (Preconditions3.isFastClick() || holder.getItemPosition() == -1) {
                    return;
                }
                PrefStore reference = PrefStore.instance;
                String key = (String) data;
                SharedPreferences sharedPref = reference.prefs;
                // A key that was never written reads as true, so the first click stores false.
                boolean currentValue = sharedPref.getBoolean(key, true);
                boolean newValue = !currentValue;
                SharedPreferences.Editor editor = reference.editor;
                SharedPreferences.Editor committedEditor = editor.putBoolean(key, newValue);
                // commit writes synchronously and returns whether it succeeded.
                // PrefStore.onValueChanged runs only on success, but the row is refreshed either
                // way.
                boolean success = committedEditor.commit();
                if (success) {
                    PrefStore.onValueChanged(key, newValue);
                }
                RecordAdapter adapter = (RecordAdapter) extra;
                adapter.notifyRowChanged(holder.getItemPosition());
                return;
            }
            default: {
                RecordViewHolder holder = (RecordViewHolder) target;
                if (Preconditions3.isFastClick() || holder.getItemPosition() == -1) {
                    return;
                }
                ContentAdapter adapter = (ContentAdapter) extra;
                Context context = (Context) data;
                // The adapter's nativeAd field doubles as a cache for this dialog: it is built on
                // the first click and reused on later clicks.
                Dialog2 currentDialog = (Dialog2) adapter.nativeAd;
                if (currentDialog == null) {
                    SpannableStringBuilder displayTitle = IconUtils.transFormat(context, "");
                    SpannableStringBuilder positiveText = IconUtils.transFormat(context, "");
                    DialogBuilder builder = new DialogBuilder(context);
                    builder.title = displayTitle;
                    builder.message = "到養牌牧場看看";
                    builder.negativeButtonText = "";
                    builder.negativeButton = null;
                    // The positive button gets a DialogActionHandler of kind 11. No cancelable
                    // flag is set on this builder.
                    DialogActionHandler positiveListener = new DialogActionHandler((byte) 11);
                    builder.positiveButtonText = positiveText;
                    builder.positiveButton = positiveListener;
                    Dialog2 dialog = new Dialog2(builder);
                    adapter.nativeAd = dialog;
                }
                Dialog2 dialogToShow = (Dialog2) adapter.nativeAd;
                dialogToShow.show();
                return;
            }
        }
    }
}
