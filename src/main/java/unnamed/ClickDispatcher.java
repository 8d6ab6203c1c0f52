/*
 * Routes a click to an action picked by kind. Kind 0 passes the clicked string from a
 * ResultAdapter to the icon-selection listener. Any other kind treats payload as a
 * UserOptionDialog and acts on the option label at position. Depending on the label, a branch
 * opens a fragment through Analytics.shared under a tag built from userId, shows a confirm or
 * choice dialog, or writes a marker into the remote database under the signed-in user's path. The
 * instance keeps no state between clicks, so one listener can serve repeated clicks on the same
 * row.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 is result-adapter mode, and every other value is
     * option-dialog mode.
     */
    public final byte kind;
    public final int position;
    /**
     * Holds a ResultAdapter when kind is 0 and a UserOptionDialog otherwise. onClick casts it
     * without checking, so a mismatched pairing throws ClassCastException.
     */
    public final Object payload;

    public ClickDispatcher(final Object payload, final int position, final byte kind) {
        this.kind = kind;
        this.payload = payload;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 0: {
                final ResultAdapter resultAdapter = (ResultAdapter) this.payload;
                // The adapter's items are read as a List of String, and position must be a valid
                // index into it.
                final String s = ((List<String>) resultAdapter.items).get(this.position);
                final IconSelectListener listener = ((IconSelectPanel) resultAdapter.data).listener;
                // With no listener set, the click is ignored.
                if (listener != null) {
                    listener.onIconSelected(s);
                    break;
                }
                break;
            }
            default: {
                final UserOptionDialog userOptionDialog = (UserOptionDialog) this.payload;
                final String s = (String) userOptionDialog.options.get(this.position);
                // The callback is told about the selection before any branch below runs. Labels
                // contained in labels skip the callback but still reach the switch.
                if (userOptionDialog.callback != null && !userOptionDialog.labels.contains(s)) {
                    userOptionDialog.callback.onOptionSelected(userOptionDialog);
                }

                // The string switch compares labels with equals. A label that matches no case does
                // nothing more, and a null label throws NullPointerException here.
                switch (s) {
                    case "\u6587\u7ae0\u5217\u8868": {
                        // The tag is built by Log2.join from userId, "_" and the fragment's simple
                        // class name, giving each user and fragment pair its own tag.
                        final String tag = Log2.join(userOptionDialog.userId, "_", ForumFragment.class.getSimpleName());
                        Analytics.shared.open(ForumFragment.newInstance(userOptionDialog.userId), tag);
                        // Each navigation branch dismisses the option dialog after the fragment is
                        // opened. The report branch below leaves it open.
                        userOptionDialog.dismiss();
                        break;
                    }
                    case "\u78bc\u5831\u5206\u4eab": {
                        final String tag = Log2.join(userOptionDialog.userId, "_", HorsePaperListFragment.class.getSimpleName());
                        Analytics.shared.open(HorsePaperListFragment.newInstance(userOptionDialog.userId), tag);
                        userOptionDialog.dismiss();
                        break;
                    }
                    case "\u56de\u5831\u6aa2\u8209": {
                        // Builds a separate report layout from the option dialog's context, userId
                        // and width and height ratios, then shows its dialog on top of the option
                        // dialog.
                        final Dialog2 dialog = new ReportOptionsLayout(userOptionDialog.context, userOptionDialog.userId, userOptionDialog.widthRatio, userOptionDialog.heightRatio).dialog;
                        // The layout's dialog may be null, and then nothing is shown.
                        if (dialog != null) {
                            dialog.show();
                            break;
                        }
                        break;
                    }
                    case "\u4e09\u661f\u6c60\u8a18\u9304": {
                        final String tag = Log2.join(userOptionDialog.userId, "_", StarPoolFragment.class.getSimpleName());
                        Analytics.shared.open(StarPoolFragment.newInstance(userOptionDialog.userId), tag);
                        userOptionDialog.dismiss();
                        break;
                    }
                    case "\u8cfc\u8cb7\u8a18\u9304": {
                        // Unlike the newInstance branches, this one builds ProfileFragment
                        // directly and passes the uid under the "UID_TAG" key through
                        // applyArguments.
                        final String tag = Log2.join(userOptionDialog.userId, "_", ProfileFragment.class.getSimpleName());
                        final Analytics navigator = Analytics.shared;
                        final String userId = userOptionDialog.userId;
                        final ProfileFragment fragment = new ProfileFragment();
                        final Bundle bundle = new Bundle();
                        bundle.putString("UID_TAG", userId);
                        fragment.applyArguments(bundle);
                        navigator.open(fragment, tag);
                        userOptionDialog.dismiss();
                        break;
                    }
                    case "\u9810\u6e2c\u8cc7\u6599": {
                        final String tag = Log2.join(userOptionDialog.userId, "_", PredictFeedFragment.class.getSimpleName());
                        Analytics.shared.open(PredictFeedFragment.newInstance(userOptionDialog.userId), tag);
                        userOptionDialog.dismiss();
                        break;
                    }
                    case "\u5c08\u8eca\u8a18\u9304": {
                        final String tag = Log2.join(userOptionDialog.userId, "_", CarListFragment.class.getSimpleName());
                        final Analytics navigator = Analytics.shared;
                        // Arguments go under "TARGET_TAG" here, while the PK branch below uses
                        // "TARGET_UID" for the same userId.
                        final Bundle bundle = Bundles.of("TARGET_TAG", userOptionDialog.userId);
                        final CarListFragment fragment = new CarListFragment();
                        fragment.applyArguments(bundle);
                        navigator.open(fragment, tag);
                        userOptionDialog.dismiss();
                        break;
                    }
                    case "PK\u8a18\u9304": {
                        final String tag = Log2.join(userOptionDialog.userId, "_", BattleListFragment.class.getSimpleName());
                        final Analytics navigator = Analytics.shared;
                        final Bundle bundle = Bundles.of("TARGET_UID", userOptionDialog.userId);
                        final BattleListFragment fragment = new BattleListFragment();
                        fragment.applyArguments(bundle);
                        navigator.open(fragment, tag);
                        userOptionDialog.dismiss();
                        break;
                    }
                    case "\u78bc\u5831\u89e3\u5c01": {
                        final Context context = userOptionDialog.context;
                        final String uid = userOptionDialog.userId;
                        // If AppUtils.isContextAlive rejects the context, no dialog is built and
                        // the click ends here.
                        if (!AppUtils.isContextAlive(context)) {
                            break;
                        }
                        final DialogBuilder dialogBuilder = new DialogBuilder(context);
                        // Builds a cancelable confirm dialog. The negative button has no listener,
                        // and only the positive button runs UnblockReportListener with the uid and
                        // context.
                        dialogBuilder.cancelable = true;
                        dialogBuilder.title = "\u89e3\u9664\u78bc\u5831\u5340\u9ed1\u540d\u55ae";
                        dialogBuilder.message = "\u8981\u89e3\u9664\u9ed1\u540d\u55ae\u55ce\uff1f";
                        dialogBuilder.negativeText = "\u53d6\u6d88";
                        dialogBuilder.negativeListener = null;
                        final UnblockReportListener confirmListener = new UnblockReportListener(uid, context);
                        dialogBuilder.positiveText = "\u78ba\u5b9a";
                        dialogBuilder.positiveListener = confirmListener;
                        dialogBuilder.show();
                        break;
                    }
                    // Same confirm flow as the previous branch, with its own title and
                    // UnblockDiscussListener as the positive action.
                    case "\u8a0e\u8ad6\u89e3\u5c01": {
                        final Context context = userOptionDialog.context;
                        final String uid = userOptionDialog.userId;
                        if (!AppUtils.isContextAlive(context)) {
                            break;
                        }
                        final DialogBuilder dialogBuilder = new DialogBuilder(context);
                        dialogBuilder.cancelable = true;
                        dialogBuilder.title = "\u89e3\u9664\u8a0e\u8ad6\u5340\u9ed1\u540d\u55ae";
                        dialogBuilder.message = "\u8981\u89e3\u9664\u9ed1\u540d\u55ae\u55ce\uff1f";
                        dialogBuilder.negativeText = "\u53d6\u6d88";
                        dialogBuilder.negativeListener = null;
                        final UnblockDiscussListener confirmListener = new UnblockDiscussListener(uid, context);
                        dialogBuilder.positiveText = "\u78ba\u5b9a";
                        dialogBuilder.positiveListener = confirmListener;
                        dialogBuilder.show();
                        break;
                    }
                    case "\u53d6\u6d88\u8ffd\u8e64": {
                        // Acts only when followPending is set; otherwise this label does nothing.
                        if (userOptionDialog.followPending) {
                            Preconditions2.unfollow(userOptionDialog.context, userOptionDialog.userId);
                            break;
                        }
                        break;
                    }
                    case "\u8ffd\u8e64\u7528\u6236": {
                        // Follow and unfollow are both gated by the same followPending flag.
                        if (userOptionDialog.followPending) {
                            final Context context = userOptionDialog.context;
                            final String uid = userOptionDialog.userId;
                            final RemoteDatabase database = RemoteDatabase.getInstance();
                            // The ref is built from the "userProfile/follow/" prefix, the
                            // signed-in Session uid and the database instance. The map holds one
                            // entry, so only the target uid's child is sent, with DbValues.marker
                            // as its value.
                            final DataRef ref = PathHelper.refFor(new StringBuilder("userProfile/follow/"), Session.current.uid, database);
                            final HashMap map = new HashMap<>();
                            map.put(uid, DbValues.marker);
                            // UpdateCallback gets the context and kind byte 6; the block write
                            // below passes 4.
                            ref.updateChildren(map, new UpdateCallback(context, (byte) 6));
                        }
                        break;
                    }
                    case "\u53d6\u6d88\u5c01\u9396": {
                        // Unblock and block are both gated by blockPending, mirroring the follow
                        // pair above.
                        if (userOptionDialog.blockPending) {
                            BlockActions.unblock(userOptionDialog.context, userOptionDialog.userId);
                            break;
                        }
                        break;
                    }
                    case "\u5c01\u9396": {
                        if (userOptionDialog.blockPending) {
                            final Context context = userOptionDialog.context;
                            final String uid = userOptionDialog.userId;
                            final RemoteDatabase database = RemoteDatabase.getInstance();
                            // Same one-entry update as the follow branch, but under the
                            // "userProfile/blockList/" prefix.
                            final DataRef ref = PathHelper.refFor(new StringBuilder("userProfile/blockList/"), Session.current.uid, database);
                            final HashMap map = new HashMap<>();
                            map.put(uid, DbValues.marker);
                            ref.updateChildren(map, new UpdateCallback(context, (byte) 4));
                        }
                        break;
                    }
                    case "\u5c01\u9396\u7528\u6236": {
                        final Context context = userOptionDialog.context;
                        final String s2 = userOptionDialog.userId;
                        if (!AppUtils.isContextAlive(context)) {
                            break;
                        }
                        // Builds a cancelable chooser whose three option rows sit in one
                        // container, in the order discuss, report, permanent.
                        final DialogBuilder dialogBuilder = new DialogBuilder(context);
                        dialogBuilder.cancelable = true;
                        dialogBuilder.title = "\u5c01\u9396\u7528\u6236";
                        final Dialog2 dialog = new Dialog2(dialogBuilder);
                        final View discussView = AppUtils.createOptionView(context, "\u8a0e\u8ad6\u5c01\u9396");
                        final View reportView = AppUtils.createOptionView(context, "\u78bc\u5831\u5c01\u9396");
                        final View permanentView = AppUtils.createOptionView(context, "\u6c38\u4e45\u5c01\u9396");
                        final ViewGroup container = AppUtils.createContainer(context, 0);
                        container.addView(discussView);
                        container.addView(reportView);
                        container.addView(permanentView);
                        dialog.setContent(container);
                        // Each row's BlockOptionListener receives the chooser dialog, context, uid
                        // and a kind byte: 0, 1 and 2 in row order. All are attached before show,
                        // so every row is live once the dialog appears.
                        discussView.setOnClickListener(new BlockOptionListener(dialog, context, s2, (byte) 0));
                        reportView.setOnClickListener(new BlockOptionListener(dialog, context, s2, (byte) 1));
                        permanentView.setOnClickListener(new BlockOptionListener(dialog, context, s2, (byte) 2));
                        dialog.show();
                        break;
                    }
                }
                break;
            }
        }
    }
}
