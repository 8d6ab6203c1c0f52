/*
 * One class plays many roles, and each instance serves just one of them, picked by its kind byte,
 * with target holding the object that role works on. The one-argument constructor builds its own
 * target for kinds 6, 7, 8 and 13 and a composite schema factory for any other kind; the
 * two-argument constructor takes the target from the caller. Each interface method casts target to
 * the type its role expects, and methods shared by several roles switch on kind, so calling a
 * method that does not match the instance's role fails with a ClassCastException. Roles include
 * child-change merging, a compare-and-set state holder, menu, layout and text-walk callbacks,
 * database list listeners for posts, chat messages and purchases, dialog button handlers, sign-in
 * results, stream-to-file encoding, window insets and a transactional counter.
 */
package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.work.impl.WorkDatabase;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.AvatarUploadActivity;
import com.pelralin.dailycash539.activitys.GetCoinActivity;
import com.pelralin.dailycash539.activitys.LiveActivity;
import com.pelralin.dailycash539.activitys.LoginActivity;
import com.pelralin.dailycash539.activitys.MainActivity;
import com.pelralin.dailycash539.activitys.PermissionsActivity;
import com.pelralin.dailycash539.activitys.PostActivity;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * Which of these interface methods can be used depends on kind, because each one casts target to a
 * fixed type; the kinds handled below include 4, 5, 6, 7, 8, 10 to 13, 15, 17, 19, 20, 21 and 24,
 * plus default branches.
 */
public final class RaiseDataListener implements MenuCallback, LayoutAdapter, EventListener2, LoadCallback, TextNodeVisitor, ItemActionListener, TypeConverter, ValueHolder, ActivityResultHandler, DataCallback, LoaderFactory, Recyclable {
    /**
     * Shared fallback schema factory, used by the default constructor branch when the descriptor
     * factory cannot be obtained by reflection.
     */
    public static final SentinelFactory SENTINEL = new SentinelFactory((byte) 1);
    /**
     * Role selector; final, so an instance never changes role after construction.
     */
    public final byte kind;
    /**
     * Object the role operates on; final, and its runtime type must match the cast used by the
     * methods of this instance's kind.
     */
    public final Object target;

    /**
     * Kinds 6, 7, 8 and 13 get a freshly built target; every other kind falls into the default
     * branch and gets a composite schema factory.
     */
    public RaiseDataListener(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 6:
                // Empty pool queue that recycle offers returned items into; it grows as items are
                // added.
                target = new ArrayDeque<>(0);
                return;
            case 7:
                // Per-child-key change map that applyChange folds events into.
                target = new HashMap<>();
                return;
            case 8:
                // State holder that updateState and currentState work on, starting from the idle
                // state.
                target = StateFlows.create(IdleState.INSTANCE);
                return;
            case 13:
                // Listener that createLoader wraps for kind 13.
                target = new HotNumberListener((byte) 15);
                return;
            default:
                {
                    SchemaRegistry registry = SchemaRegistry.INSTANCE;
                    SchemaInfoFactory descriptorFactory;
                    try {
                        // Reflection keeps the descriptor factory optional: a missing class or
                        // method, or a failing call, lands in the catch below.
                        descriptorFactory = (SchemaInfoFactory) Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory")
                                .getDeclaredMethod("getInstance", null).invoke(null, null);
                    } catch (Exception e) {
                        // Any exception from the lookup or the call falls back to the sentinel, so
                        // construction never fails here.
                        descriptorFactory = RaiseDataListener.SENTINEL;
                    }
                    // The default factory is listed first and the descriptor factory, or its
                    // sentinel fallback, second.
                    SchemaInfoFactory[] factories = {SentinelFactory.DEFAULT, descriptorFactory};
                    CompositeInfoFactory composite = new CompositeInfoFactory();
                    composite.factories = factories;
                    Charset charset = ProtoInternal.UTF_8;
                    target = composite;
                    return;
                }
        }
    }

    /**
     * Nothing checks that target suits kind; the caller must pass an object of the type that this
     * kind's methods cast to.
     */
    public RaiseDataListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void ignoreCancel(Event event) {}

    private final void ignoreError(Event event) {}

    private final void ignoreFailure(Event event) {}

    private final void ignoreAbort(Event event) {}

    /**
     * Returns an item to the kind 6 pool; payload and source are cleared first so a pooled item
     * holds no references to earlier data. The method is synchronized because ArrayDeque does not
     * guard itself against concurrent callers.
     */
    public synchronized void recycle(RecycledItem T) {
        T.payload = null;
        T.source = null;
        ((ArrayDeque) this.target).offer(T);
    }

    /**
     * Folds a new child event into the pending one for the same key, so each key holds at most one
     * net change. Example: a type 2 event after a pending type 1 becomes one type 4 event, and a
     * type 1 after a pending type 2 leaves no entry at all.
     */
    public void applyChange(ChildChange event) {
        HashMap map = (HashMap) this.target;
        int eventType = event.eventType;
        Info childSnapshot = event.snapshot;
        ChildKey childKey = event.childKey;
        // Only event types 1, 2 and 4 may be tracked; any other type fails here before the map is
        // touched.
        EventParser.assertWithMessage("Only child changes supported for tracking", eventType == 2 || eventType == 4 || eventType == 1);
        // The priority key is rejected as well, so only real child keys enter the map.
        EventParser.assertTrue(!childKey.equals(ChildKey.PRIORITY));
        // With no earlier entry the event is stored unchanged (else branch); otherwise the pair is
        // merged by the table below.
        if (map.containsKey(childKey)) {
            ChildChange childChange2 = (ChildChange) map.get(childKey);
            int oldType = childChange2.eventType;
            Info oldSnapshot = childChange2.oldSnapshot;
            // Type 2 after a pending type 1 becomes a type 4 carrying the new snapshot, with the
            // type 1 event's snapshot kept as the old snapshot.
            if (eventType == 2 && oldType == 1) {
                Info oldPrevSnapshot = childChange2.snapshot;
                map.put(childKey, new ChildChange(4, childSnapshot, childKey, null, oldPrevSnapshot));
            } else if (eventType == 1 && oldType == 2) {
                map.remove(childKey);
            } else if (eventType == 1 && oldType == 4) {
                // Type 1 after a pending type 4 becomes a type 1 built from the type 4 event's old
                // snapshot, i.e. the value from before the whole sequence.
                map.put(childKey, new ChildChange(1, oldSnapshot, childKey, null, null));
            } else if (eventType == 4 && oldType == 2) {
                // Type 4 after a pending type 2 stays a type 2, now holding the latest snapshot.
                map.put(childKey, new ChildChange(2, childSnapshot, childKey, null, null));
            } else if (eventType == 4 && oldType == 4) {
                // Two type 4 events collapse into one that keeps the first event's old snapshot
                // and the latest snapshot; values A to B then B to C are recorded as A to C.
                map.put(childKey, new ChildChange(4, childSnapshot, childKey, null, oldSnapshot));
            } else {
                // Any other pair, such as two type 2 events in a row, is reported as an illegal
                // combination.
                AssertionHelper.fail("Illegal combination of changes: ", event, " occurred after ", childChange2);
            }
        } else {
            map.put(childKey, event);
        }
    }

    /**
     * Lock-free update: it reads the current state, decides what to store, and retries the whole
     * decision whenever compareAndSet fails because another caller changed the value in between.
     */
    public void updateState(StateValue newState) {
        StateHolder stateHolder = (StateHolder) this.target;
        StateValue loop;
        Object current;
        do {
            current = stateHolder.getValue();
            loop = (StateValue) current;
            // Replaceable states and the idle state are always overwritten by newState; any other
            // state goes through the checks below.
            if (loop instanceof ReplaceableState ? false : !WindowCompatUtils.areEqual(loop, IdleState.INSTANCE)) {
                if (!(loop instanceof LeveledState)) {
                    if (loop instanceof LockedState) {
                        // keeps the current value, so the compare-and-set below succeeds unchanged
                        continue;
                    }
                    // A state of any other type is treated as unreachable, and the method returns
                    // without writing.
                    Logger2.unreachable();
                    return;
                }
                // A leveled state is replaced only by a strictly higher level; at an equal or
                // lower level continue keeps the current value. Example: current level 3 with new
                // level 3 stays, new level 4 replaces it.
                if (newState.level <= loop.level) {
                    continue;
                }
            }
            // Reached for replaceable, idle or lower-level states; the compare-and-set then stores
            // newState.
            loop = newState;
        } while (!stateHolder.compareAndSet(current, loop));
    }

    /**
     * For a nested menu the parent menu is notified first through its own calls; the event is then
     * passed on to the presenter's callback, if one is set.
     */
    @Override
    public void onChildRemoved(MenuBuilder menuBuilder, boolean z) {
        if (menuBuilder instanceof NestedMenu) {
            ((NestedMenu) menuBuilder).parentMenu.k().c(false);
        }
        MenuCallback callback = ((MenuPresenterState) this.target).callback;
        if (callback != null) {
            callback.onChildRemoved(menuBuilder, z);
        }
    }

    /**
     * Separator step of the text walk: after a block element whose next sibling is a text leaf,
     * one space is appended unless the builder already ends in whitespace, so text from adjacent
     * blocks does not run together.
     */
    @Override
    public void appendSeparator(TextNode textNode, int i) {
        if (textNode instanceof ElementNode) {
            ElementNode element = (ElementNode) textNode;
            if (element.tag.block && element.nextSibling() instanceof TextLeaf && !TextLeaf.endsWithSpace((StringBuilder) this.target)) {
                ((StringBuilder) this.target).append(' ');
            }
        }
    }

    /**
     * Outer top edge: view top minus the decoration inset top minus the top margin. Example: top
     * 100, inset 8, margin 4 gives 88. The layout params must be ItemLayoutParams or the cast
     * throws.
     */
    @Override
    public int getViewTopOffset(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
        return view.getTop() - ((ItemLayoutParams) view.getLayoutParams()).decorInsets.top - layoutParams.topMargin;
    }

    /**
     * Returns the layout helper's paddingTop() value, not a count of child views.
     */
    @Override
    public int getItemCount() {
        return ((LayoutManagerHelper) this.target).paddingTop();
    }

    /**
     * The ad is queued first; loading starts only when neither the delegate nor the queue reports
     * a load in progress, so a running load is not started twice.
     */
    @Override
    public void loadAd(AdItem ad) {
        AdQueue adQueue = (AdQueue) this.target;
        ((ArrayList) adQueue.pending()).add(ad);
        AdRequester requester = (AdRequester) adQueue.requester;
        boolean z;
        try {
            z = requester.delegate.isLoading();
        } catch (RemoteException e) {
            AdsLog.warningWithThrowable("Failed to check if ad is loading.", e);
            z = false;
        }
        if (!z && !adQueue.loading) {
            adQueue.loadNext();
        }
    }

    /**
     * Height minus bottom padding; for example, height 1000 with bottom padding 20 gives 980.
     */
    @Override
    public int getRemainingCount() {
        LayoutManagerHelper helper = (LayoutManagerHelper) this.target;
        return helper.height - helper.paddingBottom();
    }

    @Override
    public void onLoaded(TaggedPayload dataSnapshot) {
        // Single-value load callback: kind 5 updates a battle item, 19 remote config, 24 the
        // pasture fragment, and any other kind the predict fragment.
        switch (this.kind) {
            case 5:
                BattleItem battleItem = (BattleItem) this.target;
                // A null value leaves the previous count as it was and skips the refresh.
                if (dataSnapshot.value() != null) {
                    battleItem.count = (Long) dataSnapshot.value();
                    battleItem.refresh();
                    return;
                }
                return;
            case 19:
                RemoteConfig remoteConfig = (RemoteConfig) this.target;
                // A missing snapshot is ignored; the parameter object is created and given
                // defaults on the first load only, and later loads parse into the existing object.
                if (dataSnapshot.exists()) {
                    if (remoteConfig.parameter == null) {
                        AppParameter appParameter = new AppParameter();
                        appParameter.superLevel = 99999999L;
                        appParameter.adminLevel = 9L;
                        appParameter.currentVersion = -2L;
                        appParameter.limitVersion = 0L;
                        appParameter.serverStatus = false;
                        appParameter.versionInfo = "";
                        appParameter.serverInfo = "";
                        appParameter.shareLink = "";
                        appParameter.privacyPolicy = "https://policy.example/Privacy-Policy.html";
                        appParameter.parseSnapshot(dataSnapshot);
                        remoteConfig.parameter = appParameter;
                    } else {
                        remoteConfig.parameter.parseSnapshot(dataSnapshot);
                    }
                    // Called after every parse, on the first load and on later ones.
                    remoteConfig.onParameterLoaded();
                    return;
                }
                return;
            case 24:
                RaisePastureFragment fragment = (RaisePastureFragment) this.target;
                // The ready flag is set and the list and both counters are reset before parsing,
                // so a missing snapshot leaves an empty list and zeros instead of stale values.
                fragment.isDataReady = true;
                ArrayList<String> list = fragment.raiseNumbers;
                list.clear();
                fragment.lastRefreshTime = 0;
                fragment.lastClickTime = 0;
                if (dataSnapshot.exists() && dataSnapshot.child("number").exists()) {
                    // The number field is a plus-separated string; for example "07+23" gives the
                    // list ["07", "23"].
                    fragment.raiseNumbers.addAll(Arrays.asList(((String) dataSnapshot.child("number").valueAs(String.class)).split("\\+")));
                    // period and reward each default to 0 when their child is absent.
                    fragment.lastRefreshTime = dataSnapshot.child("period").exists() ? ((Long) dataSnapshot.child("period").valueAs(Long.class)).longValue() : 0;
                    fragment.lastClickTime = dataSnapshot.child("reward").exists() ? ((Long) dataSnapshot.child("reward").valueAs(Long.class)).longValue() : 0;
                }
                PastureState pastureState = fragment.pastureState;
                // Any of the three dialogs that is open gets closed once data arrives.
                if (pastureState != null) {
                    CoinCounter coinCounter = (CoinCounter) pastureState.loadingDialog;
                    if (coinCounter != null) {
                        coinCounter.dismiss();
                    }
                    Dialog2 dialog = (Dialog2) pastureState.confirmDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Dialog2 dialog2 = (Dialog2) pastureState.resultDialog;
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                }
                // %3s pads the count to at least three characters. Example with 12: the text ends
                // with "  12 期", and the span from length-5 to length-1 covers " 12 ", leaving the
                // final character uncoloured.
                SpannableStringBuilder spannableString = new SpannableStringBuilder(String.format("個人養牌累積: %3s 期", new Object[]{Long.valueOf(fragment.lastRefreshTime)}));
                // -65536 is the ARGB int 0xFFFF0000, opaque red.
                int i = -65536;
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
                spannableString.setSpan(new ForegroundColorSpan(i), spannableString.length() - 5, spannableString.length() - 1, 33);
                long j = fragment.lastClickTime;
                Object[] objArr = {Long.valueOf(j), "[coin]"};
                // The reward line is built through IconUtils.transFormat, with a "[coin]"
                // placeholder after the amount.
                SpannableStringBuilder transFormat = IconUtils.transFormat(fragment.l(), String.format("飼食累積獎勵: %3s %s", objArr));
                // The blue span (-16776961 is ARGB 0xFF0000FF) starts right after the fixed label
                // and spans the padded amount plus one space; amount 5 gives "  5 ", four
                // characters.
                int rewardStart = "飼食累積獎勵: ".length();
                transFormat.setSpan(new ForegroundColorSpan(-16776961), rewardStart, rewardStart + String.format("%3s ", Long.valueOf(j)).length(), 33);
                ((TextViewAutoFit) fragment.emptyHolder.periodText).setText(spannableString);
                ((TextViewAutoFit) fragment.emptyHolder.rewardText).setText(transFormat);
                // An empty list shows full-width spaces in both ball views; otherwise the first
                // two numbers are shown, so a non-empty list needs at least two entries or get(1)
                // throws.
                if (list == null || list.size() <= 0) {
                    ((BallRow) fragment.emptyHolder.ballRow).numberViews[0].setText("　");
                    ((BallRow) fragment.emptyHolder.ballRow).numberViews[1].setText("　");
                } else {
                    ((BallRow) fragment.emptyHolder.ballRow).numberViews[0].setText(list.get(0));
                    ((BallRow) fragment.emptyHolder.ballRow).numberViews[1].setText(list.get(1));
                }
                // After the header text is set, the empty view is updated and the record adapter
                // is notified, if the holder and adapter exist.
                fragment.updateEmptyView();
                PresenterPair pair = fragment.recyclerHolder;
                if (pair != null) {
                    RecyclerAdapter fr = (RecordAdapter) pair.adapter;
                    if (fr != null) {
                        fr.notifyChanged();
                        return;
                    }
                    return;
                }
                return;
            default:
                // Predict fragment role: stores the pool value and, on the first non-null value
                // only, sets listening and attaches predictListener to the threeStarPool/predict/
                // query; the flag keeps later loads from attaching it again.
                PredictFragment predictFragment = (PredictFragment) this.target;
                try {
                    if (dataSnapshot.value() != null) {
                        predictFragment.poolValue = (Long) dataSnapshot.valueAs(Long.class);
                        if (!predictFragment.listening) {
                            predictFragment.listening = true;
                            predictFragment.predictQuery = ApiClient2.getInstance().getReference("threeStarPool/predict/");
                            // The chained calls receive "uid", this fragment's userId and
                            // predictListener.
                            predictFragment.predictQuery.q("uid").j(predictFragment.userId).d(predictFragment.predictListener);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }

    @Override
    public Object get() {
        return this.target;
    }

    @Override
    public void onEvent(Dialog2 dialog2) {
        // Dialog button handler whose action is chosen by kind; most branches dismiss the clicked
        // dialog before acting on the target.
        switch (kind) {
            case 4:
                // Kind 4: close the dialog, then open the avatar image chooser.
                dialog2.dismiss();
                int i = AvatarUploadActivity.DEFAULT_VALUE;
                ((AvatarUploadActivity) target).launchImageChooser();
                return;
            case 10:
                // Kind 10: both the event dialog's own confirm dialog and the clicked dialog are
                // closed before the coin check.
                CarEventDialog eventDialog = (CarEventDialog) target;
                Context context = eventDialog.context;
                Dialog2 dialog = eventDialog.confirmDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog2.dismiss();
                // With fewer coins than the entry cost, the coin prompt opens and nothing is
                // written.
                if (UserProfile.instance.coin < eventDialog.entryCost) {
                    CoinPrompt.show(context);
                } else {
                    CoinCounter coinCounter = eventDialog.loadingDialog;
                    if (coinCounter == null) {
                        // The loading dialog is created through LogSplitter kind 3 on first use;
                        // later uses show the existing one.
                        eventDialog.loadingDialog = new LogSplitter(context, (byte) 3).create();
                    } else {
                        coinCounter.show();
                    }
                    HashMap hashMap = new HashMap();
                    int mode = eventDialog.mode;
                    DatabaseReference reference;
                    // Mode 1 writes a join record under the event's key; mode 0 writes a start
                    // record under the user id; any other mode returns without writing.
                    if (mode != 0) {
                        if (mode != 1) {
                            return;
                        }
                        ApiClient2 client = ApiClient2.getInstance();
                        reference = DatabaseUtils.referenceAt(new StringBuilder("event/extremeCarEvent/join/"), eventDialog.event.key, client);
                        hashMap.put("uid", UserProfile.instance.userId);
                        hashMap.put("timestamp", EmptyMap.TIMESTAMP);
                    } else {
                        ApiClient2 client2 = ApiClient2.getInstance();
                        reference = DatabaseUtils.referenceAt(new StringBuilder("event/extremeCarEvent/start/"), UserProfile.instance.userId, client2);
                        // The value from reference.E().B() is stored in the record's key field,
                        // and the first picked number goes in the number field.
                        hashMap.put("key", reference.E().B());
                        hashMap.put("number", eventDialog.picker.numbers.get(0));
                        hashMap.put("timestamp", EmptyMap.TIMESTAMP);
                    }
                    // ResultCallback2 with kind 11 receives the result of this write for the event
                    // dialog.
                    reference.H(hashMap, new ResultCallback2(eventDialog, (byte) 11));
                }
                return;
            case 12:
                int i3 = GetCoinActivity.DEFAULT_VALUE;
                GetCoinActivity getCoinActivity = (GetCoinActivity) target;
                int handleType = getCoinActivity.handleType;
                // Kind 12: only handle types 1 and 2 start the coin rewarder; other types do
                // nothing.
                if (handleType == 1 || handleType == 2) {
                    CoinRewarder.INSTANCE.start(getCoinActivity);
                    return;
                }
                return;
            case 17:
                // Kinds 17 and 20 close the dialog and then finish their activity.
                dialog2.dismiss();
                ((MainActivity) target).finish();
                return;
            case 20:
                dialog2.dismiss();
                ((PermissionsActivity) target).finish();
                return;
            case 21:
                dialog2.dismiss();
                // Kind 21 wraps an ActionDispatcher whose own target is the popup controller; the
                // clicked dialog and the popup's dialog are both closed.
                PopupController popup = (PopupController) ((ActionDispatcher) target).target;
                popup.dialog.dismiss();
                return;
            default:
                // Post screen submit: validates the content, then writes either a new article
                // (handle type 1) or a reply (handle type 2).
                PostActivity postActivity = (PostActivity) target;
                String content = DatabaseUtils.trimmedText(postActivity.contentInput);
                // Empty content turns the hint red and refocuses the field; 1 to 4 characters gets
                // a toast; only 5 or more characters go on.
                if (content.isEmpty()) {
                    SpannableString spannableString = new SpannableString(postActivity.contentInput.getHint());
                    spannableString.setSpan(new ForegroundColorSpan(postActivity.getResources().getColor(R.color.colorLightRed)), 0, spannableString.length(), 33);
                    postActivity.contentInput.setText("");
                    postActivity.contentInput.setHint(spannableString);
                    postActivity.contentInput.requestFocus();
                } else if (content.length() < 5) {
                    ToastHelper.make(postActivity, "請充實文章內容").show();
                } else {
                    InputField titleInput = postActivity.titleInput;
                    // A blank title is replaced with randomLabel before the post is built.
                    if (titleInput != null && titleInput.getText().toString().trim().isEmpty()) {
                        postActivity.titleInput.setText(postActivity.randomLabel);
                    }
                    int postType = postActivity.handleType;
                    if (postType == 1) {
                        // content made only of bracket tags counts as a junk post
                        boolean onlyTags = false;
                        // A labeled break leaves the try block at once with onlyTags still false.
                        tagCheck:
                        try {
                            boolean allTags = false;
                            // Each piece after a '[' must end at its first ']' and hold no literal
                            // "%n"; the empty piece before a leading '[' also passes because -1
                            // equals length-1. Example: "[a][b]" splits into "", "a]", "b]" and
                            // counts as tags only, while "[a] hi" fails on "a] hi".
                            for (String part : content.split("\\[")) {
                                if (part.contains("%n") || part.indexOf("]") != part.length() - 1) {
                                    break tagCheck;
                                }
                                allTags = true;
                            }
                            onlyTags = allTags;
                        } catch (Exception e) {
                        }
                        // Tag-only content only shows a warning dialog; nothing is written.
                        if (onlyTags) {
                            DialogBuilder dialogBuilder = new DialogBuilder(postActivity);
                            dialogBuilder.title = "廢文提醒";
                            dialogBuilder.message = "發佈廢文會被加入黑名單\n檢查沒問題後再發佈";
                            dialogBuilder.create();
                        } else {
                            String userId = UserProfile.instance.userId;
                            // Without a user id the screen closes and nothing is sent.
                            if (userId == null || userId.equals("")) {
                                postActivity.finish();
                            } else {
                                postActivity.showLoading();
                                String contentText = ComponentBase.convertIcons(postActivity, postActivity.contentInput.getText().toString().trim());
                                String titleText = ComponentBase.convertIcons(postActivity, postActivity.titleInput.getText().toString().trim());
                                DatabaseReference reference2 = ApiClient2.getInstance().getReference("event/postArticleEvent/");
                                HashMap hashMap2 = new HashMap();
                                // The generated value is kept as articleId and also stored under
                                // the key field; every map key is a path below the user id, such
                                // as "<uid>/content".
                                postActivity.articleId = reference2.E().B();
                                hashMap2.put(userId.concat("/key"), postActivity.articleId);
                                hashMap2.put(userId.concat("/content"), contentText);
                                hashMap2.put(userId.concat("/title"), titleText);
                                hashMap2.put(userId.concat("/timestamp"), EmptyMap.TIMESTAMP);
                                // postActivity is passed along with the map as the listener for
                                // this write.
                                reference2.H(hashMap2, postActivity);
                            }
                        }
                    } else if (postType == 2) {
                        String userId2 = UserProfile.instance.userId;
                        // A reply needs both the ARTICLE_KEY_TAG extra and a user id; if either is
                        // missing the screen closes.
                        if (postActivity.getIntent().getStringExtra("ARTICLE_KEY_TAG") == null || userId2 == null || userId2.equals("")) {
                            postActivity.finish();
                        } else {
                            postActivity.showLoading();
                            String articleKey = postActivity.getIntent().getStringExtra("ARTICLE_KEY_TAG");
                            DatabaseReference reference3 = ApiClient2.getInstance().getReference("event/responseArticleEvent/");
                            postActivity.articleId = reference3.E().B();
                            HashMap hashMap3 = new HashMap();
                            String responseText = ComponentBase.convertIcons(postActivity, postActivity.contentInput.getText().toString().trim());
                            hashMap3.put(userId2.concat("/articleKey"), articleKey);
                            hashMap3.put(userId2.concat("/key"), postActivity.articleId);
                            hashMap3.put(userId2.concat("/content"), responseText);
                            hashMap3.put(userId2.concat("/timestamp"), EmptyMap.TIMESTAMP);
                            reference3.H(hashMap3, postActivity);
                        }
                    }
                }
                return;
        }
    }

    @Override
    public void onItemRemoved(TaggedPayload dataSnapshot) {
        int i;
        // Child-removed handler: finds the first entry whose key equals the string from the
        // snapshot's reference, detaches that entry's listeners, removes it and updates the list;
        // if nothing matches, nothing changes.
        switch (kind) {
            case 11:
                ArticleInfo articleInfo = (ArticleInfo) target;
                i = 0;
                while (i < articleInfo.posts.size()) {
                    if (((PostData) articleInfo.posts.get(i)).key.equals(((DatabaseReference) dataSnapshot.secondary).B())) {
                        DataQuery firstQuery = ((PostData) articleInfo.posts.get(i)).firstQuery;
                        // Each listener is removed only when both its query and its listener are
                        // set.
                        if (!(firstQuery == null || ((PostData) articleInfo.posts.get(i)).firstListener == null)) {
                            firstQuery.removeListener(((PostData) articleInfo.posts.get(i)).firstListener);
                        }
                        DataQuery secondQuery = ((PostData) articleInfo.posts.get(i)).secondQuery;
                        if (!(secondQuery == null || ((PostData) articleInfo.posts.get(i)).secondListener == null)) {
                            secondQuery.removeListener(((PostData) articleInfo.posts.get(i)).secondListener);
                        }
                        articleInfo.posts.remove(i);
                        articleInfo.refreshList();
                        return;
                    }
                    i++;
                }
                return;
            case 15:
                LiveActivity liveActivity = (LiveActivity) target;
                for (int index = 0; index < liveActivity.chatMessages.size(); index++) {
                    if (((ChatRoomListItem) liveActivity.chatMessages.get(index)).key.equals(((DatabaseReference) dataSnapshot.secondary).B())) {
                        ((ChatRoomListItem) liveActivity.chatMessages.get(index)).removeListeners();
                        liveActivity.chatMessages.remove(index);
                        liveActivity.chatAdapter.notifyRemoved(index);
                        return;
                    }
                }
                return;
            default:
                ProfileFragment profileFragment = (ProfileFragment) target;
                for (int index = 0; index < profileFragment.items.size(); index++) {
                    if (((PurchaseInfo) profileFragment.items.get(index)).accountId.equals(((DatabaseReference) dataSnapshot.secondary).B())) {
                        ((PurchaseInfo) profileFragment.items.get(index)).unsubscribe();
                        profileFragment.adapter.notifyRemoved(index);
                        profileFragment.items.remove(index);
                        return;
                    }
                }
                return;
        }
    }

    @Override
    public boolean encode(Object data, File file, EncodeOptions options) {
        InputStream stream = (InputStream) data;
        ByteArrayPool pool = (ByteArrayPool) this.target;
        byte[] buffer = (byte[]) pool.get(65536, byte[].class);
        boolean success = false;
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            while (true) {
                int read = stream.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            // Closing inside try makes a failure while closing count as a failed encode; the close
            // in finally covers the error path, and a second close of a FileOutputStream has no
            // effect.
            output.close();
            success = true;
        } catch (IOException e) {
            // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is enabled
            // for this tag.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
            // The buffer goes back to the pool on every path, success or failure.
            pool.put(buffer);
        }
        return success;
    }

    @Override
    public void onItemAdded(TaggedPayload dataSnapshot) {
        // Child-added handler: kind 11 appends a post, 15 appends a chat message and updates the
        // view, and any other kind inserts a purchase at the top of the profile list.
        switch (kind) {
            case 11:
                ArticleInfo articleInfo = (ArticleInfo) target;
                // Snapshots with a null value are skipped.
                if (dataSnapshot.value() != null) {
                    PostData postData = new PostData(articleInfo, dataSnapshot);
                    articleInfo.posts.add(postData);
                    articleInfo.refreshList();
                    return;
                }
                return;
            case 15:
                ChatRoomListItem chatItem = new ChatRoomListItem(dataSnapshot);
                LiveActivity liveActivity = (LiveActivity) target;
                ArrayList arrayList = liveActivity.chatMessages;
                // The observer list is created lazily, and the activity registers itself before
                // the item joins the list.
                if (chatItem.observers == null) {
                    chatItem.observers = new ArrayList();
                }
                chatItem.observers.add(liveActivity);
                arrayList.add(chatItem);
                RecyclerAdapter fr = liveActivity.chatAdapter;
                if (fr != null) {
                    // The insert is reported at the last index, and the last adapter index is then
                    // handed to the chat view when it exists.
                    fr.notifyInserted(arrayList.size() - 1);
                    if (liveActivity.chatRoomView != null) {
                        liveActivity.chatRoomView.h0(liveActivity.chatAdapter.itemCount() - 1);
                        return;
                    }
                    return;
                }
                return;
            default:
                ProfileFragment profileFragment = (ProfileFragment) target;
                PurchaseInfo purchase = new PurchaseInfo();
                // String fields start as empty strings before the snapshot is parsed.
                purchase.accountId = "";
                purchase.uid = "";
                purchase.purchaseDate = "";
                purchase.payload = "";
                purchase.orderId = "";
                purchase.packageName = "";
                purchase.productId = "";
                purchase.parseJson(dataSnapshot);
                String str = purchase.uid;
                // Avatar and name listeners, under userProfile/users/<uid>, are attached only for
                // a non-empty uid.
                if (!(str == null || str.equals(""))) {
                    ApiClient2 client = ApiClient2.getInstance();
                    purchase.firstSubscription = PathUtils.childReference(new StringBuilder("userProfile/users/"), purchase.uid, client, "userAvatar");
                    purchase.firstListener = new ActionDispatcher(purchase, (byte) 19);
                    ApiClient2 client2 = ApiClient2.getInstance();
                    purchase.secondSubscription = PathUtils.childReference(new StringBuilder("userProfile/users/"), purchase.uid, client2, "userName");
                    purchase.secondListener = new TaskHandler2(purchase, (byte) 17);
                    purchase.secondSubscription.g(purchase.secondListener);
                    purchase.firstSubscription.g(purchase.firstListener);
                }
                if (purchase.listeners == null) {
                    purchase.listeners = new ArrayList();
                }
                purchase.listeners.add(profileFragment);
                // New purchases go in at index 0, so the newest is shown first.
                profileFragment.items.add(0, purchase);
                profileFragment.adapter.notifyInserted(profileFragment.items.indexOf(purchase));
                if (profileFragment.recyclerView != null) {
                    profileFragment.recyclerView.h0(0);
                }
                // Adds the amount mapped to this purchase's payload to the running total kept in
                // timestamp; the payload must be a key in itemMap or unboxing the null lookup
                // throws. Example: total 100 plus a mapped 30 shows 130.
                profileFragment.timestamp += ((Long) profileFragment.itemMap.get(purchase.payload)).longValue();
                if (profileFragment.emptyTextView != null) {
                    profileFragment.emptyTextView.setText(String.format("消費金額累計  %d", new Object[]{Long.valueOf(profileFragment.timestamp)}));
                    return;
                }
                return;
        }
    }

    /**
     * When the action mode bar is shown, its side margins come from the system window insets the
     * content did not consume, its M, N and O fields get the insets left over, and the top inset
     * passed on is zeroed unless it overlays. A new insets object is built only if the top
     * changed, then dispatched to the view.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        WindowInsetsCompat result = windowInsetsCompat;
        InsetsSource compatInsets = windowInsetsCompat.a;
        // Kept so a change to the top inset below can be detected.
        int originalTop = compatInsets.systemInsets().top;
        CompatDelegate delegate = (CompatDelegate) target;
        int insetTop = compatInsets.systemInsets().top;
        View actionModeView = delegate.actionModeView;
        if (actionModeView != null && actionModeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) delegate.actionModeView.getLayoutParams();
            boolean changed;
            if (delegate.actionModeView.isShown()) {
                // Both rects are created once and reused on later passes.
                if (delegate.insetsRect == null) {
                    delegate.insetsRect = new Rect();
                    delegate.localInsetsRect = new Rect();
                }
                Rect rect = delegate.insetsRect;
                Rect rect2 = delegate.localInsetsRect;
                rect.set(compatInsets.systemInsets().left, compatInsets.systemInsets().top, compatInsets.systemInsets().right, compatInsets.systemInsets().bottom);
                InsetValues systemWindow = compatInsets.insetsOf(2);
                ViewGroup viewGroup = delegate.subDecor;
                changed = true;
                // API 29 and later compute directly; older versions call
                // View.computeFitSystemWindows by reflection, looked up once and cached. If the
                // method is missing, the lookup is not retried and rect2 keeps its previous
                // contents.
                if (Build.VERSION.SDK_INT >= 29) {
                    boolean initialized = ViewFitHelper.initialized;
                    FitWindowsApi29.compute(viewGroup, rect, rect2);
                } else {
                    if (!ViewFitHelper.initialized) {
                        ViewFitHelper.initialized = true;
                        try {
                            Method declaredMethod = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
                            ViewFitHelper.fitMethod = declaredMethod;
                            if (!declaredMethod.isAccessible()) {
                                ViewFitHelper.fitMethod.setAccessible(true);
                            }
                        } catch (NoSuchMethodException e) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
                        }
                    }
                    Method method = ViewFitHelper.fitMethod;
                    if (method != null) {
                        try {
                            method.invoke(viewGroup, rect, rect2);
                        } catch (Exception e) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                        }
                    }
                }
                // Margins are the system window insets beyond what the content consumed, never
                // below zero. Example: system left 40 with 30 consumed gives a left margin of 10.
                InsetValues margins = InsetValues.of(Math.max(0, systemWindow.left - rect2.left), Math.max(0, systemWindow.top - rect2.top),
                        Math.max(0, systemWindow.right - rect2.right), Math.max(0, systemWindow.bottom - rect2.bottom));
                int rightMargin = margins.right;
                int leftMargin = margins.left;
                // Only a real change to the margins marks the params for reapplying.
                if (marginLayoutParams.leftMargin == leftMargin && marginLayoutParams.rightMargin == rightMargin) {
                    changed = false;
                } else {
                    marginLayoutParams.leftMargin = leftMargin;
                    marginLayoutParams.rightMargin = rightMargin;
                }
                ActionBarContextView actionBarContextView = delegate.actionModeView;
                // The left and right values passed to the bar subtract the margins; rect left 40
                // minus margin 10 gives 30.
                int left = rect.left - leftMargin;
                int top = rect.top;
                int rightInsetMargin = rect.right - rightMargin;
                actionBarContextView.M = left;
                actionBarContextView.N = top;
                actionBarContextView.O = rightInsetMargin;
                actionBarContextView.k();
                // When not in overlay mode and the top inset is positive, insetTop becomes 0, so
                // the insets passed on carry no top inset.
                if (!delegate.overlayActionMode && rect.top > 0) {
                    insetTop = 0;
                }
            } else {
                changed = false;
            }
            if (changed) {
                delegate.actionModeView.setLayoutParams(marginLayoutParams);
            }
        }
        // The insets are rebuilt only when the top changed, with a builder that matches the API
        // level; left, right and bottom are copied unchanged.
        if (originalTop != insetTop) {
            int left3 = compatInsets.systemInsets().left;
            int right = compatInsets.systemInsets().right;
            int bottom = compatInsets.systemInsets().bottom;
            int sdk = Build.VERSION.SDK_INT;
            InsetsBuilder insetsBuilder;
            if (sdk >= 34) {
                insetsBuilder = new InsetsBuilder34(windowInsetsCompat);
            } else if (sdk >= 31) {
                insetsBuilder = new InsetsBuilder31(windowInsetsCompat);
            } else if (sdk >= 30) {
                insetsBuilder = new InsetsBuilder30(windowInsetsCompat);
            } else if (sdk >= 29) {
                insetsBuilder = new InsetsBuilder29(windowInsetsCompat);
            } else {
                insetsBuilder = new InsetsBuilderLegacy(windowInsetsCompat);
            }
            insetsBuilder.setSystemInsets(InsetValues.of(left3, insetTop, right, bottom));
            result = insetsBuilder.build();
        }
        WeakHashMap registry = ViewInsetsRegistry.registry;
        WindowInsets windowInsets = result.b();
        // Dispatch happens only when a platform WindowInsets exists; if the view returns different
        // insets, those are wrapped and returned instead.
        if (windowInsets != null) {
            WindowInsets applied = InsetsDispatch.dispatch(view, windowInsets);
            if (!applied.equals(windowInsets)) {
                result = WindowInsetsCompat.c(applied, view);
            }
        }
        return result;
    }

    @Override
    public View getChildAt(int i) {
        return ((LayoutManagerHelper) this.target).childAt(i);
    }

    /**
     * Outer bottom edge: bottom plus decoration inset plus bottom margin; 300 + 8 + 4 gives 312.
     */
    @Override
    public int getViewBottomOffset(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
        return view.getBottom() + ((ItemLayoutParams) view.getLayoutParams()).decorInsets.bottom + layoutParams.bottomMargin;
    }

    /**
     * Reads the kind 8 state holder's value directly, with no retry or lock.
     */
    public StateValue currentState() {
        return (StateValue) ((StateHolder) target).getValue();
    }

    @Override
    public void onActivityResult(Object result) {
        ResultEnvelope envelope = (ResultEnvelope) result;
        LoginActivity loginActivity = (LoginActivity) target;
        if (envelope.resultCode == -1) {
            int i = LoginActivity.INITIAL_VALUE;
            loginActivity.hideProgress();
            Intent data = envelope.data;
            SignInLogger logger = SignInHelper.LOG;
            Status fallback = Status.y;
            SignInOutcome outcome;
            // Missing data gives the fallback status; data without an account keeps its own status
            // when present, else the fallback.
            if (data == null) {
                outcome = new SignInOutcome(null, fallback);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount account = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                if (account == null) {
                    outcome = new SignInOutcome(null, status != null ? status : fallback);
                } else {
                    outcome = new SignInOutcome(account, Status.e);
                }
            }
            Status outcomeStatus = outcome.status;
            GoogleSignInAccount signedIn;
            Task task;
            // Only a successful status with an account gives a result task; otherwise the task
            // carries an exception made from the status.
            if (outcomeStatus.n() && (signedIn = outcome.account) != null) {
                task = Tasks.forResult(signedIn);
            } else {
                task = Tasks.forException(CommonUtils.toException(outcomeStatus));
            }
            try {
                // getResult rethrows a Cause failure as that checked type, which is handled by the
                // catch below.
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) task.getResult(Cause.class);
                if (googleSignInAccount != null) {
                    String accountName = googleSignInAccount.c;
                    // The Account object only tests that a name exists; a null name skips sign-in
                    // and reaches signOutAll.
                    if ((accountName == null ? null : new Account(accountName, "com.google")) != null) {
                        loginActivity.showProgress();
                        TokenCredential googleAuthInfo = new TokenCredential(googleSignInAccount.b, null);
                        // The activity-scoped listener, TaskListener kind 0, receives the outcome
                        // of signing in with the credential.
                        loginActivity.auth.signIn(googleAuthInfo).addOnCompleteListener(loginActivity, new TaskListener(loginActivity, (byte) 0));
                        return;
                    }
                }
                loginActivity.signOutAll();
            } catch (Cause e) {
                loginActivity.signOutAll();
            }
        } else {
            int i = LoginActivity.INITIAL_VALUE;
            loginActivity.hideProgress();
        }
    }

    /**
     * Head step of the text walk: text leaves are appended as-is under whitespace-preserving
     * parents or for CDATA, otherwise normalised; block and br elements add one space when the
     * builder is non-empty and does not already end in whitespace.
     */
    @Override
    public void appendText(TextNode textNode, int i) {
        if (textNode instanceof TextLeaf) {
            String text = ((TextLeaf) textNode).wholeText();
            if (ElementNode.preservesWhitespace(textNode.parent) || (textNode instanceof CDataLeaf)) {
                ((StringBuilder) this.target).append(text);
            } else {
                WhitespaceUtil.appendNormalised((StringBuilder) this.target, text, TextLeaf.endsWithSpace((StringBuilder) this.target));
            }
        } else if ((textNode instanceof ElementNode) && ((StringBuilder) this.target).length() > 0) {
            ElementNode element = (ElementNode) textNode;
            if ((element.tag.block || element.tag.name.equals("br")) && !TextLeaf.endsWithSpace((StringBuilder) this.target)) {
                ((StringBuilder) this.target).append(' ');
            }
        }
    }

    @Override
    public void onItemChanged(TaggedPayload dataSnapshot) {
        int i = 0;
        switch (kind) {
            case 11:
                ArticleInfo articleInfo = (ArticleInfo) target;
                if (dataSnapshot.value() != null) {
                    // This loop goes on after a match, so every post with that key is reloaded and
                    // the list refreshed once per match.
                    while (i < articleInfo.posts.size()) {
                        if (((PostData) articleInfo.posts.get(i)).key.equals(((DatabaseReference) dataSnapshot.secondary).B())) {
                            ((PostData) articleInfo.posts.get(i)).loadFromSnapshot(dataSnapshot);
                            articleInfo.refreshList();
                        }
                        i++;
                    }
                    return;
                }
                return;
            case 15:
                LiveActivity liveActivity = (LiveActivity) target;
                while (i < liveActivity.chatMessages.size()) {
                    if (((ChatRoomListItem) liveActivity.chatMessages.get(i)).key.equals(((DatabaseReference) dataSnapshot.secondary).B())) {
                        ((ChatRoomListItem) liveActivity.chatMessages.get(i)).resolveDataSnapshot(dataSnapshot);
                        liveActivity.chatAdapter.notifyUpdated(i);
                        return;
                    }
                    i++;
                }
                return;
            default:
                ProfileFragment profileFragment = (ProfileFragment) target;
                while (i < profileFragment.items.size()) {
                    if (((PurchaseInfo) profileFragment.items.get(i)).accountId.equals(((DatabaseReference) dataSnapshot.secondary).B())) {
                        ((PurchaseInfo) profileFragment.items.get(i)).parseJson(dataSnapshot);
                        profileFragment.adapter.notifyUpdated(i);
                        return;
                    }
                    i++;
                }
                return;
        }
    }

    @Override
    public boolean onChildSelected(MenuBuilder menuBuilder) {
        if (menuBuilder == ((MenuPresenterState) this.target).menu) {
            return false;
        }
        MenuEntry subMenu = ((NestedMenu) menuBuilder).menuItem;
        MenuCallback callback = ((MenuPresenterState) this.target).callback;
        if (callback != null) {
            return callback.onChildSelected(menuBuilder);
        }
        return false;
    }

    @Override
    public void onFailed(Event event) {
        int i = this.kind;
    }

    @Override
    public ModelSource createLoader(TaskInput input) {
        switch (this.kind) {
            case 13:
                return new CachingModelLoader((HotNumberListener) this.target);
            default:
                return new ResourceLoader((Resources) this.target, input.build(Uri.class, ParcelFileDescriptor.class));
        }
    }

    /**
     * Returns the stored counter for str and writes back the next value within one transaction, so
     * the read and write commit together. Example: stored 5 returns 5 and stores 6.
     */
    public int incrementCounter(String str) {
        WorkDatabase database = (WorkDatabase) this.target;
        database.beginTransaction();
        int intValue;
        try {
            Long s = ((TaskSession) database.preferenceDao()).readLong(str);
            // A missing value counts as 0, so the first call returns 0 and stores 1.
            intValue = s != null ? s.intValue() : 0;
            int i = 0;
            // At Integer.MAX_VALUE the next stored value wraps to 0 instead of overflowing.
            if (intValue != Integer.MAX_VALUE) {
                i = intValue + 1;
            }
            PreferenceStore store = database.preferenceDao();
            ((TaskSession) store).write(new PreferenceEntry(str, i));
            database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; an exception before it
            // rolls the write back and then propagates.
            database.endTransaction();
        }
        return intValue;
    }
}
