/*
 * Long-press listener that serves two screens, chosen by which constructor built it. Type 0 holds
 * a ForumListAdapter and a forum id; for an admin, a long press opens a dialog of forum management
 * buttons bound to that forum's database path. Type 1 holds a PostActivity and a
 * LabelsBlockAdapter, and a long press opens a confirmation prompt whose positive action is a
 * DialogActionListener over both. The fields are generic Objects and are cast back in onLongClick,
 * so the type code must match what each constructor stored.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelralin.dailycash539.activitys.PostActivity;

public final class LongClickHandler implements View.OnLongClickListener{
    /**
     * Selects the branch in onLongClick: 0 for the forum constructor, 1 for the post constructor.
     */
    public final byte type;
    public final Object payload;
    public final Object source;
    public LongClickHandler(final ForumListAdapter source,
                            final String payload){
        this.type=0;
        this.source=source;
        this.payload=payload;
    }

    public LongClickHandler(final PostActivity activity,
                                    final LabelsBlockAdapter labelsBlockAdapter) {
        super();
        this.type=1;
        // In this mode the activity is the payload and the adapter is the source, the reverse of
        // the field roles in the forum constructor.
        this.payload = activity;
        this.source = labelsBlockAdapter;
    }

    @Override
    public boolean onLongClick(final View it) {
        byte handlerType=type;
        Object sourceObject = source;
        Object payloadObject = payload;
        // 0: forum admin menu, otherwise: discard-image prompt
        switch (handlerType){
            case 0:
                final Context context = ((ForumListAdapter)sourceObject).context;
                final String forumId = (String)payloadObject;
                // The dialog appears only when the admin check passes and the id is non-null and
                // non-empty; otherwise the press does nothing.
                if (UiUtils.checkAdminLevel(context)) {
                    if (forumId != null) {
                        if (!forumId.equals("")) {
                            // The reference points at forum/list/<forumId>, so every button below
                            // acts on this one forum's record.
                            final DataRef dbRef = RemoteDatabase.getInstance().getReference("forum/list/" + forumId);
                            final DialogBuilder builder = new DialogBuilder(context);
                            builder.message = forumId;
                            builder.cancelable=true;
                            builder.title = "";
                            final CustomDialog dialog = new CustomDialog(builder);
                            final View changeNameBtn = UiUtils.createAutoFitButton(context, "");
                            final View changeIconBtn = UiUtils.createAutoFitButton(context, "");
                            final View deleteForumBtn = UiUtils.createAutoFitButton(context, "");
                            final View approvalLowDregBtn = UiUtils.createAutoFitButton(context, "");
                            final View approvalHighDregBtn = UiUtils.createAutoFitButton(context, "");
                            // Three edit buttons go in the first row and the two approval buttons
                            // in the second; each row is added to the dialog before it is shown.
                            ViewGroup row1 = UiUtils.createHorizontalRow(context, 0);
                            ViewGroup row2 = UiUtils.createHorizontalRow(context, 0);
                            row1.addView(changeNameBtn);
                            row1.addView(changeIconBtn);
                            row1.addView(deleteForumBtn);
                            row2.addView(approvalLowDregBtn);
                            row2.addView(approvalHighDregBtn);
                            dialog.addContentRow(row1);
                            dialog.addContentRow(row2);
                            // All three edit buttons share one ForumEditClickListener class and
                            // differ only in the code byte, 7, 8 or 9, that picks the listener's
                            // behaviour.
                            changeNameBtn.setOnClickListener(new ForumEditClickListener(dbRef, context, (byte) 7));
                            changeIconBtn.setOnClickListener(new ForumEditClickListener(dbRef, context, (byte) 8));
                            deleteForumBtn.setOnClickListener(new ForumEditClickListener(dbRef, context, (byte) 9));
                            // Both approval buttons share ForumApprovalClickListener and differ
                            // only in code 0 or 1.
                            approvalLowDregBtn.setOnClickListener(new ForumApprovalClickListener(dbRef, (byte) 0));
                            approvalHighDregBtn.setOnClickListener(new ForumApprovalClickListener(dbRef, (byte) 1));
                            dialog.show();
                        }
                    }
                }
                // Returns false in both modes, so the long press is never reported as consumed.
                return false;
            default:
                PostActivity activity = (PostActivity)payloadObject;
                LabelsBlockAdapter labelsBlockAdapter = (LabelsBlockAdapter)sourceObject;
                String[] permissions = PostActivity.PERMISSIONS;
                final DialogBuilder promptBuilder = new DialogBuilder(activity);
                promptBuilder.title = "";
                promptBuilder.message = "放棄使用這張圖片嗎？";
                promptBuilder.negativeText = "";
                promptBuilder.negativeListener = null;
                // Code 17 selects the DialogActionListener behaviour run when the prompt is
                // confirmed; the negative button has no listener.
                DialogActionListener confirmListener = new DialogActionListener(activity, labelsBlockAdapter, (byte) 17);
                promptBuilder.positiveText = "";
                promptBuilder.positiveListener = confirmListener;
                promptBuilder.show();

                return false;
        }
    }
}
