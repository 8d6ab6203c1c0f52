/*
 * Adapts one object to many callback interfaces. Each instance holds a kind byte and a target
 * object; every interface method casts target to the type it needs and forwards or handles the
 * call, and onLoaded and onEvent also switch on kind. The constructor and kind must therefore
 * match the interface an instance is later called through, or the cast throws ClassCastException.
 * A group of tree methods treats target as a TreeWriter: mergeChildren calls applyOverwrite once
 * per changed child, and applyOverwrite ends by calling applyChangeAt, each returning a rebuilt
 * TaskSession. intern treats target as a CacheBuilder, which the CacheSpec constructor creates.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.internal.api.AdComponentFrameLayout;
import com.facebook.ads.internal.api.AdComponentViewParentApi;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.LoginActivity;
import com.pelralin.dailycash539.activitys.PostActivity;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.GestureCropImageView;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Instances are small adapters, and which methods are usable depends only on the runtime type of
 * target. A method called on an instance whose target is of another type fails on its first cast.
 */
public final class ActionDispatcher2 implements AdComponentViewParentApi, ActionListener, LoadCallback, ActionHandler, EventListener2, AccountListener, Request, PanelCallback, ViewCallback, DialogHandler, ItemCallback, SearchCallback, TypeConverter, LifecycleCallback {
    /**
     * Fixed at construction. In onLoaded and onEvent, a value matching no case falls to the
     * default branch, so an unlisted kind is read as UserPredict or Holder2.
     */
    public final byte kind;
    /**
     * Passed as the change callback when applyOverwrite updates a non-priority child.
     */
    public static final RecordType defaultRecord = new RecordType((byte) 11);
    /**
     * Second provider in the Registry that the no-argument constructor builds.
     */
    public static final SpecType defaultSpec = new SpecType((byte) 29);
    /**
     * The object every interface method casts and works on. It stays null after the byte-only
     * constructor until assigned, and createFromContext sets it back to null when registration
     * fails.
     */
    public Object target;

    /**
     * Builds an interning map: kind 10, key equivalence forced to equals, identity flag set, then
     * a CacheBuilder chosen by the spec's key and value reference strengths.
     */
    public ActionDispatcher2(CacheSpec cacheSpec){
        kind = 10;
        Equivalence equality = Equivalence.EQUALS;
        KeyEquivalence keyEquivalence = cacheSpec.keyEquivalence;
        // The key equivalence may be set only once, and this constructor sets it to equals, so that
        // intern finds a stored key equal to the one it is given.
        ErrorFactory.checkStateFormatted(keyEquivalence == null, "key equivalence was already set to %s", keyEquivalence);
        cacheSpec.keyEquivalence = equality;
        // Set after the equivalence so the spec carries both before the CacheBuilder reads it
        // below.
        cacheSpec.useIdentity = true;
        CacheDefaults cacheDefaults = CacheBuilder.DEFAULT;
        // Strong keys and values use CreationExtrasKey.INSTANCE, weak keys with strong values use
        // Loaders.NEVER, and any weak-value spec is rejected.
        if (cacheSpec.getKeyStrength() == ReferenceStrength.STRONG &&
                cacheSpec.getValueStrength() == ReferenceStrength.STRONG)
            target = new CacheBuilder(cacheSpec, CreationExtrasKey.INSTANCE);
        else if (cacheSpec.getKeyStrength() == ReferenceStrength.WEAK &&
                cacheSpec.getValueStrength() == ReferenceStrength.STRONG)
            target = new CacheBuilder(cacheSpec, Loaders.NEVER);
        else if (cacheSpec.getValueStrength() == ReferenceStrength.WEAK) {
            Logger2.error("Map cannot have both weak and dummy values");
            throw null;
        } else {
            // Reached by any other combination, such as strong values with a key strength that is
            // neither strong nor weak.
            throw new AssertionError();
        }
    }

    /**
     * Kind 2 with a Registry target holding Loaders.STANDARD and defaultSpec, tagged 20.
     */
    public ActionDispatcher2(){
        this.kind = 2;
        ProviderSet providerSet = ProviderSet.DEFAULT;
        Registry registry = new Registry(new Provider[]{Loaders.STANDARD, defaultSpec}, (byte) 20);
        Charset charset = Encodings.CHARSET;
        target = registry;
    }

    private void handleCancel(Event changeEvent) {
    }

    private void handleReset(Event changeEvent) {
    }

    private void handleRemove(Event changeEvent) {
    }

    private void handleUpdate(Event changeEvent) {
    }

    private void handleSnapshot(Event changeEvent) {
    }

    private void handleDelta(Event changeEvent) {
    }

    /**
     * Panels store root menus, so a submenu is first replaced by its root before the search. The
     * search is a linear scan that tolerates a null array and null slots. For a submenu, the panel
     * presents the submenu and is then closed with the flag forced to true; for a root menu, the
     * caller's flag is passed through. If no panel holds the menu, nothing happens.
     */
    @Override
    public void openPanel(MenuBuilder menu, boolean allMenusAreClosing) {
        MenuHost holder = (MenuHost) target;
        MenuBuilder root = menu.getRootMenu();
        boolean isSubMenu = root != menu;
        if (isSubMenu) menu = root;
        PanelState[] panels = holder.panels;
        int count = panels != null ? panels.length : 0;
        PanelState state = null;
        for (int i = 0; i < count; i++) {
            PanelState panel = panels[i];
            if (panel != null && panel.menu == menu) {
                state = panel;
                break;
            }
        }
        if (state != null) {
            if (isSubMenu) {
                holder.presentSubMenu(state.featureId, state, root);
                holder.closePanel(state, true);
            } else {
                holder.closePanel(state, allMenusAreClosing);
            }
        }
    }

    /**
     * Forwards to the frame layout's static accessor with the same arguments; target must be an
     * AdComponentFrameLayout, as for every accessor-forwarding override below.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        AdComponentFrameLayout.access$801((AdComponentFrameLayout) target, child, index, params);
    }

    /**
     * Asks the crop view to move the image back so it covers the crop bounds, with the true
     * argument passed through.
     */
    @Override
    public void setShowGrid() {
        ((UCropActivity) target).mGestureCropImageView.setImageToWrapCropBounds(true);
    }

    @Override
    public void bringChildToFront(View child) {
        AdComponentFrameLayout.access$501((AdComponentFrameLayout) target, child);
    }

    /**
     * Returning false leaves the item selection unconsumed, so other handlers still see it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuBuilder menu, MenuItem item) {
        return false;
    }

    /**
     * Restarts the timer state: the start time becomes now, the state is marked active, and any
     * pending task reference is dropped.
     */
    @Override
    public void resetTimer() {
        TimerState  stat= (TimerState ) target;
        stat.startTime=System.currentTimeMillis();
        stat.setActive(true);
        stat.pendingTask=null;
    }

    /**
     * Completes the task successfully with the message; the Tasks library throws
     * IllegalStateException if the source was already completed.
     */
    @Override
    public void setResultText(String message) {
        ((TaskCompletionSource) target).setResult(message);
    }

    /**
     * Stores the left node's value, converted with the true flag, under the path's key. The right
     * argument is ignored, a repeated key replaces the earlier value, and the return is always
     * null.
     */
    @Override
    public Object putEntry(Item path, Object left, Object right) {
        Node leftNode=(Node) left;
        ((HashMap) target).put(path.toKey(), leftNode.toValue(true));
        return null;
    }

    /**
     * Each case reads the loaded payload into the target's fields and then asks the target to
     * redraw.
     */
    @Override
    public void onLoaded(TaggedPayload taggedPayload) {
        switch(kind) {
            case 5:
                // A null value leaves the old text and skips the refresh.
                StatusHolder holder = (StatusHolder) target;
                if (taggedPayload.getValue() != null) {
                    holder.text = taggedPayload.getValue().toString();
                    holder.refresh();
                }
                break;
            case 6:
                // Reads three children as Long. The period is epoch milliseconds printed as
                // yyyy-MM-dd in GMT+8; for example 0 gives 1970-01-01, since midnight UTC is 08:00
                // there. Any exception, such as a missing child or a null unboxing, is swallowed,
                // which can leave some fields updated and skips refreshStats.
                StatsHolder statsHolder = (StatsHolder) target;
                if (taggedPayload.getValue() != null) {
                    try {
                        statsHolder.battleCount = (Long) taggedPayload.getChild("battleCount").getValueAs(Long.class);
                        statsHolder.tieCount = (Long) taggedPayload.getChild("tieCount").getValueAs(Long.class);
                        Long date = (Long) taggedPayload.getChild("period").getValueAs(Long.class);
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                        statsHolder.dateText = formatter.format(date);
                        statsHolder.refreshStats();
                    } catch (Exception ignored) {
                    }
                }
                break;
            case 9:
                // The label becomes empty when there are no children, no value or a failed
                // conversion; the database is refreshed in every case.
                PostData postData = (PostData) target;
                if (taggedPayload.hasChildren() && taggedPayload.getValue() != null) {
                    try {
                        postData.label = (String) taggedPayload.getValueAs(String.class);
                    } catch (Exception e) {
                        postData.label = "";
                    }
                } else {
                    postData.label = "";
                }
                postData.database.refresh();
                break;
            case 14:
                // Creates the snapshot lazily on first load and reloads it afterwards, then
                // applies it. A payload without children changes nothing.
                RemoteConfig config = (RemoteConfig) target;
                if (taggedPayload.hasChildren()) {
                    ConfigSnapshot current = config.snapshot;
                    if (current == null) {
                        ConfigSnapshot created = new ConfigSnapshot();
                        created.load(taggedPayload);
                        config.snapshot = created;
                    } else {
                        current.load(taggedPayload);
                    }
                    config.apply();
                }
                break;

            case 18:
                // The list is cleared first, so a null value leaves it empty without notifying the
                // adapter. Each child is wrapped as a payload with tag 5, its child reference and
                // its node. An exception mid-loop keeps the children added so far.
                ProfileFragment fragment = (ProfileFragment) target;
                ArrayList<ProfileItem> items = fragment.items;
                try {
                    items.clear();
                    if (taggedPayload.getValue() != null) {
                        Iterator2 children = taggedPayload.iterator2();
                        Iterator iterator = (Iterator) children.source;
                        while (iterator.hasNext()) {
                            NamedNodePair child = (NamedNodePair) iterator.next();
                            DataRef childRef = ((DataRef) ((TaggedPayload) children.snapshot).secondary).child(child.name.key);
                            TaggedPayload childPayload = new TaggedPayload((byte) 5, childRef, Info.of(child.node), false);
                            items.add(new ProfileItem(childPayload));
                        }
                        RecyclerAdapter adapter = fragment.adapter;
                        if (adapter != null) {
                            adapter.refresh();
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            default:

                // With no children, all three scores drop to 0.0 and the view refreshes. A read
                // failure is logged and the view is not refreshed.
                UserPredict userPredict = (UserPredict) target;
                if (!taggedPayload.hasChildren()) {
                    userPredict.evaluationScore = 0.0;
                    userPredict.winRate = 0.0;
                    userPredict.accuracy = 0.0;
                    userPredict.refresh();
                } else {
                    try {
                        userPredict.evaluationScore = (Double) taggedPayload.getChild("evaluationScore").getValueAs(Double.class);
                        userPredict.winRate = (Double) taggedPayload.getChild("winRate").getValueAs(Double.class);
                        userPredict.accuracy = (Double) taggedPayload.getChild("accuracy").getValueAs(Double.class);
                        userPredict.refresh();
                    } catch (Exception e) {
                        Log2.logError(e, new StringBuilder("UserPredict.connectUserScore() : "),"error");
                    }
                }
                break;

        }
    }

    @Override
    public void onEvent(Dialog2 dialog) {

        // The dialog argument is the one that raised the event; several branches dismiss it before
        // or after doing their work.
        switch(kind) {
            case 8:
                // Builds a two-field dialog whose second field is masked. The positive button gets
                // a handler holding both fields (tag 7), while the negative button has no listener
                // and only closes.
                PasswordDialogHolder holder = (PasswordDialogHolder) target;
                Context context = (Context) holder.context;

                EditField accountInput = Dialog2.createField(context);
                EditField passwordInput = Dialog2.createField(context);
                accountInput.setSingleLine();
                accountInput.setHint("帳號");
                passwordInput.setSingleLine();
                passwordInput.setHint("密碼");
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

                DialogBuilder builder = new DialogBuilder(context);
                builder.title = IconUtils.transFormat(context, "[key] 設定帳號密碼");
                builder.negativeButton = null;
                builder.negativeButtonText = "取消";
                ClickHandler setHandler = new ClickHandler(holder, accountInput, passwordInput, (byte) 7, false);
                builder.positiveButton = setHandler;
                builder.positiveButtonText = "設定";

                Dialog2 accountDialog = new Dialog2(builder);

                // Stored in the holder before the content is set, so the positive handler can
                // reach it through the holder.
                holder.dialog = accountDialog;
                LinearLayout fields = new LinearLayout(context);
                fields.setOrientation(LinearLayout.VERTICAL);
                fields.addView(accountInput);
                fields.addView(passwordInput);
                ((Dialog2) holder.dialog).setContent(fields);
                ((Dialog2) holder.dialog).show();
                // Focus goes to the first field only after show, once the dialog's window exists.
                accountInput.requestFocus();
                break;
            case 12:
                // Opens the URI from the string resource with ACTION_VIEW, then finishes the login
                // screen.
                dialog.dismiss();
                LoginActivity activity = (LoginActivity) target;
                Uri uri = Uri.parse(activity.getString(R.string.googlePlay_dailycash539));
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(it);
                activity.finish();
                break;
            case 16:
                // The loop bound i < 1 limits the work to the first pending image. A null key from
                // the push reference skips it.
                PostActivity post = (PostActivity) ((TaggedHolder) target).owner;
                String[] labels = PostActivity.labelOptions;
                post.showLoading();
                DataRef pushRef = ApiClient2.instance().get("event/postPaperEvent/");
                for (int i = 0; i < post.pendingImages.size() && i < 1; i++) {
                    String key = pushRef.getSnapshot().getString();
                    if (key != null) {
                        ImageItem image = (ImageItem) post.pendingImages.get(i);
                        // The image id in text form is the duplicate marker, checked against a
                        // static list that is created on first use.
                        String imageHash = String.valueOf(image.id);
                        if (PostActivity.sharedList == null) {
                            PostActivity.sharedList = new ArrayList<>();
                        }
                        ArrayList<String> hashList = PostActivity.sharedList;
                        if (hashList.contains(imageHash)) {
                            // A duplicate gets a cancelable notice with a dismiss listener (tag
                            // 1), and break leaves the loop without pushing anything.
                            DialogBuilder duplicateDialog = new DialogBuilder(post);
                            duplicateDialog.cancelable = true;
                            duplicateDialog.title = "重複上傳";
                            duplicateDialog.message = "已經上傳過的圖報";
                            duplicateDialog.create().setOnDismissListener(new DismissListener(post, (byte) 1));
                            break;
                        }
                        // Three values are written under paths prefixed by the key, with the
                        // server timestamp placeholder for the time; PostCallback receives the
                        // hash, key and image.
                        HashMap<String, Object> updates = new HashMap<>();
                        updates.put(key + "/paperType/", post.pendingText);
                        updates.put(key + "/userUid/", UserProfile.instance.userId);
                        updates.put(key + "/timestamp/", ServerValue.TIMESTAMP);
                        pushRef.push(updates,  new PostCallback(post, imageHash, key, image));
                    }
                }
                dialog.dismiss();
                break;
            case 17:
                // Dismisses first, so an empty name only closes the dialog.
                dialog.dismiss();
                String accountName = IteratorCheck.readText(dialog.input);
                if (accountName.length() > 0) {
                    PredictFeedFragment fragment = ((MultiActionClickListener) target).owner;
                    // The helper is built lazily on first use and only shown on later calls.
                    CoinCounter helper = fragment.dataHelper;
                    if (helper == null) {
                        HostActivity host = fragment.getOwnerActivity();
                        fragment.dataHelper = new LogSplitter(host, (byte) 3).build();
                    } else {
                        helper.show();
                    }
                    // Queries the name list starting at the root path. The success and error
                    // listeners each get their own ResultListener with the same name and an empty
                    // node, and ViewInsetsHelper (tag 19) is attached as the callback.
                    DataQuery query = ApiClient2.instance().get("/userNameList/");
                    QueryParams queryParams = ((QueryParams) query.config).build();
                    queryParams.startAt = Paths.ROOT;
                    DataQuery.validate(queryParams);
                    DataQuery newQuery = new DataQuery((SyncHolder) query.item, (Item) query.key, queryParams, true);
                    ColorValues emptyNode = ColorValues.EMPTY;
                    DataQuery successQuery = newQuery.withSuccess(new ResultListener(accountName, emptyNode));
                    DataQuery errorQuery = successQuery.withError(new ResultListener(accountName, emptyNode));
                    errorQuery.withCallback(new ViewInsetsHelper(fragment, (byte) 19));
                }
                break;
            case 23:
                PickState pickState = (PickState) target;
                Context context3 = pickState.context;
                ArrayList selectedPicks = pickState.selection;
                // Only 3 to 6 picks pass; null or any other size shows a short toast.
                if (selectedPicks == null || selectedPicks.size() < 3 || selectedPicks.size() > 6) {
                    Toaster.make(context3, "請先選擇至少 3 個號碼").setDuration(700L);
                } else {
                    // When no bonus is configured, a default amount of -20 is used. Math.abs makes
                    // the cost positive: 4 groups at -20 give a total of 80.
                    Bonus bonus = RemoteConfig.DEFAULTS.bonus;
                    if (bonus == null) {
                        bonus = new Bonus((byte) 3);
                        bonus.amount = -20L;
                    }
                    long bonusPoolAmount = Math.abs(bonus.amount);
                    // The group count comes from the state's own count, not from the number of
                    // picks.
                    int count = pickState.count;
                    pickState.total = count * bonusPoolAmount;
                    String message = String.format("連碰三星 %d 組\n需支付%s藍鑽%d個", count, "[coin]", pickState.total);
                    SpannableStringBuilder newStr = IconUtils.transFormat(context3, message);
                    DialogBuilder builder3 = new DialogBuilder(context3);
                    builder3.title = "確認組數";
                    builder3.message = newStr;
                    builder3.negativeButton = null;
                    builder3.negativeButtonText = "取消";
                    // Confirming goes to CowItemObserver with tag 28, which leads to the case 28
                    // branch below.
                    CowItemObserver confirmHandler = new CowItemObserver(pickState, (byte) 28);
                    builder3.positiveButton = confirmHandler;
                    builder3.positiveButtonText = "確定";
                    Dialog2 dialog2 = new Dialog2(builder3);
                    String msg2 = "中獎可獲得[pool]藍鑽池累積的[coin]藍鑽\n若中獎組數為2組以上\n藍鑽分配方式為均分制";
                    SpannableStringBuilder newStr2 = IconUtils.transFormat(context3, msg2);
                    // Assumes the first child of the content view is a TextViewAutoFit. Unit 0 is
                    // pixels, so the dimension resource is applied as already converted.
                    ViewGroup contentView = dialog2.getContentView();
                    TextViewAutoFit autoFit = (TextViewAutoFit) contentView.getChildAt(0);
                    autoFit.setTextSize(0, context3.getResources().getDimension(R.dimen.base));
                    autoFit.setText(newStr2);
                    dialog2.setContent(contentView);
                    dialog2.show();
                }
                break;
            case 28:
                dialog.dismiss();
                // Closes both the confirming dialog and the parent dialog kept in the payload's
                // secondary slot.
                TaggedPayload taggedPayload = (TaggedPayload) target;
                Dialog2 parentDialog = (Dialog2) taggedPayload.secondary;
                parentDialog.dismiss();
                break;
            default:
                // The check on the crop state's two values runs before the dismiss, so the dialog
                // stays open if the check throws.
                Holder2 holder2 = (Holder2) target;
                CropState state = (CropState) holder2.wrapper.value;
                Preconditions2.check(state.first, state.second);
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void rotateImage(float angle) {
        // Rotates the image about the centre of the crop rectangle; a zero result skips both the
        // matrix update and the listener.
        GestureCropImageView cropImageView = ((UCropActivity) target).mGestureCropImageView;
        float radians = angle / 42;
        RectF cropRect = cropImageView.mCropRect;
        float x = cropRect.centerX();
        float y = cropRect.centerY();

        if (radians != 0) {
           Matrix matrix = cropImageView.mCurrentImageMatrix;

            matrix.postRotate(radians, x, y);
            cropImageView.setImageMatrix(matrix);

            if (cropImageView.mTransformImageListener != null) {
                // The angle is read back from the matrix as the negated atan2 of skew X over scale
                // X, in degrees. After a 90° rotation scale X is 0 and skew X is -1, so atan2
                // gives -90 and the displayed text is 90.0°.
                float[] matrixValues = cropImageView.mMatrixValues;
                //extract rotation angle from transform matrix
                matrix.getValues(matrixValues);
                double skew = matrixValues[Matrix.MSKEW_X];
                matrix.getValues(matrixValues);
                float currentAngle = (float) -(Math.atan2(skew,
                        matrixValues[Matrix.MSCALE_X]) * (180 / Math.PI));
                //fire listener
                TaskHandler2 taskHandler2 = (TaskHandler2) cropImageView.mTransformImageListener;
                // The listener's own target is the activity whose angle label is updated; a
                // missing label is skipped.
                UCropActivity activity = (UCropActivity) taskHandler2.target;
                Bitmap.CompressFormat compressFormat = UCropActivity.DEFAULT_COMPRESS_FORMAT;
                TextView angleView = activity.mTextViewRotateAngle;
                if (angleView != null) {
                    angleView.setText(String.format(Locale.getDefault(), "%.1f°", currentAngle));
                }
            }
        }
    }

    @Override
    public void onAuthTokenChanged(String message) {
        // The token is stored even when disconnected. When connected, a new token restarts the
        // connection and a null token sends an unauth request with an empty body.
        SyncHolder holder = (SyncHolder) target;
        holder.logger.log("Auth token changed, triggering auth token refresh", null);
        SyncTree repo = holder.tree;
        repo.logger.log("Auth token refreshed.", null);
        repo.authToken = message;
        if (repo.isConnected()) {
            if (message != null) {
                repo.restart(false);
            } else {
                // Guards the unauth request: the connection must be live and the token just stored
                // must be null.
                ErrorFactory.checkState(repo.isConnected(), "Must be connected to send unauth.");
                ErrorFactory.checkState(repo.authToken == null, "Auth token must not be set.");
                repo.sendRequest("unauth", false, Collections.<String, Object>emptyMap(), null);
            }
        }
    }

    @Override
    public void openOptionsPanel(MenuBuilder menuBuilder) {
        // If the presenter is showing, the panel is reported closed and nothing opens. Otherwise
        // onMenuOpened fires only when the callback agrees in onPreparePanel, using the same
        // feature id.
        WindowHolder holder = (WindowHolder) target;
        boolean showing = holder.presenter.listener.isShowing();
        Window.Callback callback = holder.callback;
        if (showing) {
            callback.onPanelClosed(108, menuBuilder);
            return;
        }
        if (callback.onPreparePanel(0, null, menuBuilder)) {
            callback.onMenuOpened(108, menuBuilder);
        }
    }

    @Override
    public UriLoader createLoader(Uri uri) {
        // Each call creates a new loader for the uri over the target resolver, tagged 1.
        return new UriLoaderImpl((ContentResolver) target, uri, (byte) 1);
    }

    @Override
    public void setError(String errormessage) {
        ((TaskCompletionSource) target).setException(new Exception(errormessage));
    }

    @Override
    public void onResult(Object value) {
        // Unboxing assumes a non-null Boolean. Only true reaches the activity, which is found
        // through the payload's secondary decoder.
        if ((Boolean) value) {
            LoginActivity activity = (LoginActivity) ((WebpDecoder) ((TaggedPayload) target).secondary).activity;
            int initialValue = LoginActivity.INITIAL_VALUE;
            activity.showStartingMessage();
        }
    }

    @Override
    public void resetCrop() {
        ((UCropActivity) target).mGestureCropImageView.cancelAllAnimations();
    }

    @Override
    public void onAttachedToWindow() {
        AdComponentFrameLayout.access$201((AdComponentFrameLayout) target);
    }

    @Override
    public void onDetachedFromWindow() {
        AdComponentFrameLayout.access$301((AdComponentFrameLayout) target);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AdComponentFrameLayout.access$101((AdComponentFrameLayout) target, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        AdComponentFrameLayout.access$701((AdComponentFrameLayout) target, changedView, visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        AdComponentFrameLayout.access$601((AdComponentFrameLayout) target, hasWindowFocus);
    }

    @Override
    public Delegate createDelegate(TaskInput input) {
        // The input is ignored; the delegate wraps this dispatcher, including its kind and target.
        return new DelegateImpl(ActionDispatcher2.this);
    }

    /**
     * Applies a merge below fh1's cached state. Nothing happens when the cached node is empty and
     * incomplete. A merge with a root value is rejected, since that would be an overwrite.
     */
    public TaskSession mergeChildren(TaskSession fh1, Item path, Merge updates, TaggedPayload taggedPayload,
                                              Node existingIndexValue, boolean assumeSet, RaiseDataListener ut) {
        TaskSession result = fh1;
        Merge changedChildren = updates;
        SnapshotState old = (SnapshotState) fh1.after;

        if (((Info) old.info).node.isEmpty() && !old.complete) {
            return fh1;
        }
        EventParser.require("Can't have a merge that is an overwrite", (Node) updates.tree.value == null);
        // A non-empty path re-roots the merge under that path, so the children below are relative
        // to the node at fh1.
        if (!path.isEmpty()) {
            changedChildren = Merge.EMPTY.addMerge(path, updates);
        }
        Node serverNode = ((Info) old.info).node;
        HashMap childTree = new HashMap<>();
        // Splits the merge into one sub-merge per immediate child key.
        for (Map.Entry entry : (Iterable<Map.Entry>) changedChildren.tree.children) {
            childTree.put((ChildKey) entry.getKey(), new Merge((MergeTree) entry.getValue()));
        }

        // first the children the server already has
        Iterator iterator = childTree.entrySet().iterator();
        // Each result is passed into the next applyOverwrite call, so later children build on
        // earlier ones. HashMap order decides which child goes first within a pass.
        while (iterator.hasNext()) {
            Map.Entry newChildTree = (Map.Entry) iterator.next();
            ChildKey childKey = (ChildKey) newChildTree.getKey();
            if (serverNode.hasChild(childKey)) {
                Node newServerSnap = serverNode.getChild(childKey);
                Node newChild = ((Merge) newChildTree.getValue()).applyTo(newServerSnap);
                result = applyOverwrite(result, new Item(childKey), newChild, taggedPayload, existingIndexValue, assumeSet, ut);
            }
        }

        // then the children the server does not have yet
        for (Map.Entry entry : (Set<Map.Entry>) childTree.entrySet()) {
            ChildKey childKey = (ChildKey) entry.getKey();
            Merge childMerge = (Merge) entry.getValue();
            boolean serverHasChild = old.hasKey(childKey);
            // For keys missing from the server node, a child absent from the cache whose merge has
            // no root value is skipped.
            boolean mergeAlreadyDone = !serverHasChild && (Node) childMerge.tree.value == null;
            if (!serverNode.hasChild(childKey) && !mergeAlreadyDone) {
                Node serverChild = serverNode.getChild(childKey);
                Node newChild = ((Merge) entry.getValue()).applyTo(serverChild);
                result = applyOverwrite(result, new Item(childKey), newChild, taggedPayload, existingIndexValue, assumeSet, ut);
            }
        }

        return result;
    }

    /**
     * General constructor; nothing checks that object matches what kind expects.
     */
    public ActionDispatcher2(Object object, byte kind1) {
        kind=kind1;

        target=object;
    }

    /**
     * Leaves target null, so a caller must assign it before any method that casts it.
     */
    public ActionDispatcher2(byte kind1) {
        kind = kind1;
    }

    @Override
    public void dismissDialogs(UserOptionDialog dialog) {
        // Closes the category panel's dialog if there is one, then the dialog passed in.
        FeedClickListener listener = (FeedClickListener) target;
        CategoryPanel holder = (CategoryPanel) ((PanelAdapter) listener.adapter).panel;
        Dialog2 panelDialog = holder.dialog;
        if (panelDialog != null) panelDialog.dismiss();
        dialog.dismiss();
    }

    @Override
    public boolean onPrepareMenu(MenuBuilder menu) {
        // Only the root menu of a host with a menu notifies the window callback, and never while
        // its panel is closing. The result is always true.
        MenuHost holder = (MenuHost) target;
        MenuBuilder root = menu.getRootMenu();
        if (menu == root && holder.hasMenu) {
            Window.Callback callback = holder.window.getCallback();
            if (callback != null && !holder.panelClosing) {
                callback.onMenuOpened(108, menu);
            }
        }
        return true;
    }

    /**
     * Recomputes the event cache at changePath from the server side of fh1 (its after state) and
     * returns a session with that cache. If the payload already has an event snap at the path, fh1
     * is returned unchanged.
     */
    public TaskSession applyChangeAt(TaskSession fh1, Item changePath, TaggedPayload taggedPayload, ChangeCallback tf, RaiseDataListener ut) {
        TreeWriter writeTree=(TreeWriter)target;
        SnapshotState oldState = (SnapshotState) fh1.before;
        Info oldInfo = (Info) oldState.info;
        SnapshotState newState = (SnapshotState) fh1.after;
        Info newInfo = (Info) newState.info;

        if (taggedPayload.getEventSnap(changePath) != null) {
            return fh1;
        }
        Info snap = oldInfo;
        // An empty path needs complete server data. A filtered view builds from the root only when
        // it is a BranchNode, otherwise from EMPTY; an unfiltered view asks the write log with no
        // excluded ids.
        if (changePath.isEmpty()) {
            EventParser.require("If change path is empty, we must have complete server data", newState.complete);

            Node serverNode;
            if (newState.filtered) {
                Node root = fh1.getNode();
                serverNode = taggedPayload.computeCompleteSnap(!(root instanceof BranchNode) ? ColorValues.EMPTY : root);
            } else {
                Node root = fh1.getNode();
                List excluded = Collections.EMPTY_LIST;
                serverNode = ((WriteLog) taggedPayload.secondary).computeEventSnap((Item) taggedPayload.primary, root, excluded, false);
            }

            Index index = writeTree.getIndex();
            Info fresh = new Info(serverNode, index);
            snap = writeTree.write((Info) oldState.info, fresh, ut);
        } else {

            ChildKey childKey = changePath.getFirstKey();
            // A priority key must be the whole path. The cache is overwritten only when a complete
            // event snap exists.
            if (childKey.equals(ChildKey.PRIORITY)) {
                EventParser.require("Can't have a priority with additional path components", changePath.size() == 1);
                Node oldChild = oldInfo.node;
                Node newChild = newInfo.node;

                Node newEventSnap = taggedPayload.calcCompleteEventSnap(changePath, oldChild, newChild);
                if (newEventSnap != null) {
                    snap = writeTree.overwrite(snap, newEventSnap);
                }
            } else {
                Node serverNode;
                Item childChangePath = changePath.getRest();
                // A cached child gets the event snap placed at the rest of the path, or is kept as
                // is when none exists. Otherwise the lookup may return null, and then the cache is
                // left unchanged.
                if (oldState.hasKey(childKey)) {
                    Node serverChild = oldInfo.node.getChild(childKey);
                    Node eventSnap = taggedPayload.calcCompleteEventSnap(changePath, oldInfo.node, newInfo.node);
                    if (eventSnap != null) {
                        serverNode = serverChild.replaceAt(childChangePath, eventSnap);
                    } else {
                        serverNode = serverChild;
                    }
                } else {
                    // There is no complete child node available
                    serverNode = taggedPayload.lookupEventSnap(childKey, newState);
                }
                if (serverNode != null) {
                    snap = writeTree.update((Info) oldState.info, childKey, serverNode, childChangePath, tf, ut);
                }
            }
        }

        // Completeness only grows: it stays true once set, and an empty path makes it true. For
        // example, path a/b on an incomplete state stays incomplete.
        boolean complete = oldState.complete || changePath.isEmpty();
        return fh1.withState(snap, complete, writeTree.isFiltered());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        AdComponentFrameLayout.access$001((AdComponentFrameLayout) target, params);
    }

    @Override
    public void setMeasuredDimension(int measuredWidth, int measuredHeight) {
        AdComponentFrameLayout.access$401((AdComponentFrameLayout) target, measuredWidth, measuredHeight);
    }

    @Override
    public void onFailed(Event changeEvent) {
        byte mode = this.kind;
    }


    /**
     * Writes ns at changePath into fh1's server state (its after state), then recomputes the event
     * side through applyChangeAt. A false assumeSet switches to the filtered writer.
     */
    public TaskSession applyOverwrite(TaskSession fh1, Item changePath, Node ns, TaggedPayload taggedPayload, Node existingIndexValue, boolean assumeSet, RaiseDataListener ut) {
        SnapshotState oldState = (SnapshotState) fh1.after;
        Info oldInfo = (Info) oldState.info;

        TreeWriter writeTree=(TreeWriter)target;
        if (!assumeSet) {
           writeTree = writeTree.asFiltered();
        }

        Info cached;
        // An empty path replaces the whole node. A filtered writer over an unfiltered cache
        // rebuilds the child into the Info and rewrites it in full.
        if (changePath.isEmpty()) {
            Index idx = writeTree.getIndex();
            cached = writeTree.write(oldInfo, new Info(ns,idx), null);
        } else if (writeTree.isFiltered() && !oldState.filtered) {
            EventParser.require("An empty path should have been caught in the other branch", !changePath.isEmpty());

            ChildKey childKey = changePath.getFirstKey();
            Item childPath  = changePath.getRest();
            Node cachedChild = oldInfo.node.getChild(childKey);
            Node updatedChildNode = cachedChild.replaceAt(childPath, ns);
            Info updated = oldInfo.withChild(childKey, updatedChildNode);

            cached = writeTree.write(oldInfo, updated, null);
        } else {
            ChildKey childKey = changePath.getFirstKey();
            // A path deeper than one key that the cached state does not allow returns fh1
            // untouched.
            boolean cachedPrune = !oldState.allowsPath(changePath) && changePath.size() > 1;

            if (cachedPrune) {
                return fh1;
            }
            Item childPath = changePath.getRest();
            Node cachedChild = oldInfo.node.getChild(childKey);
            Node updatedChildNode = cachedChild.replaceAt(childPath, ns);

            boolean isPriority = childKey.equals(ChildKey.PRIORITY);
            Info c = ((Info) oldState.info);
            // A priority key overwrites the node; any other key updates one child with
            // defaultRecord as callback.
            cached = (isPriority) ?
                    writeTree.overwrite(c, updatedChildNode) :
                    writeTree.update(c, childKey, updatedChildNode, childPath, defaultRecord, null);
        }

        // Despite its name, this holds completeness: the old flag, or true for an empty path. It
        // becomes the second SnapshotState argument.
        boolean filtered = oldState.complete || changePath.isEmpty();

        // The before side of fh1 is kept and the after side replaced (tag 25), and the new session
        // goes to applyChangeAt with a ClickHandler tagged 18.
        TaskSession newPreviousState = new TaskSession((SnapshotState) fh1.before, new SnapshotState(cached, filtered, writeTree.isFiltered()), (byte)25);
       return applyChangeAt(newPreviousState, changePath, taggedPayload, new ClickHandler(taggedPayload, newPreviousState,
               existingIndexValue, (byte) 18), ut);
    }

    /**
     * Writes ns into the cached state on the before side of fh1. An empty path replaces everything
     * and marks the state complete.
     */
    public TaskSession updateChild(TaskSession fh1, Item changePath, Node ns, TaggedPayload taggedPayload, Node exisitingIndexValue, RaiseDataListener ut) {
        TreeWriter writeTree=(TreeWriter)target;
        SnapshotState oldState = (SnapshotState) fh1.before;
        boolean oldComplete = oldState.complete;
        Info oldInfo = (Info) oldState.info;

        ClickHandler c = new ClickHandler(taggedPayload, fh1, exisitingIndexValue, (byte) 18);
        if (changePath.isEmpty()) {
            Index index = writeTree.getIndex();
            Info onlyIndexedSn = new Info(ns, index);
             Info b = writeTree.write(oldInfo, onlyIndexedSn, ut);
            return fh1.withState(b, true, writeTree.isFiltered());
        } else {
            ChildKey childKey = changePath.getFirstKey();
            // A priority key overwrites the node and keeps the old completeness and filtered
            // flags.
            if (childKey.equals(ChildKey.PRIORITY)) {
                Info newSnapshot = writeTree.overwrite(((Info) oldState.info),  ns);
                return fh1.withState(newSnapshot, oldComplete, oldState.filtered);
            } else {
                Item childChangePath = changePath.getRest();

                Node snap = ((Info) oldState.info ).node.getChild(childKey);
                Node newChild;

                if (!childChangePath.isEmpty() ) {
                    Node cachedSnap;
                    // When the child is not cached, the lookup uses the existing index value as a
                    // complete unfiltered state if given, otherwise fh1's after state.
                    if (oldState.hasKey(childKey)) {
                        cachedSnap = oldInfo.node.getChild(childKey);
                    } else {
                        // There is no complete child node available
                        cachedSnap = taggedPayload.lookupEventSnap(childKey, exisitingIndexValue != null
                                ? new SnapshotState(new Info(exisitingIndexValue, Paths.ROOT), true, false)
                                : (SnapshotState) fh1.after);
                    }
                    if (cachedSnap != null) {
                        // A nested priority key under a child whose children at the suffix are
                        // empty leaves the child unchanged.
                        if (!childChangePath.getFrontKey().equals(ChildKey.PRIORITY) ||
                                        !cachedSnap.getChildren(childChangePath.getSuffix()).isEmpty())
                        {
                            newChild = cachedSnap.replaceAt(childChangePath, ns);
                        } else {
                            newChild = cachedSnap;
                        }
                    } else {
                        // There is no complete child node available
                        newChild = ColorValues.EMPTY;
                    }
                } else {
                    // This is a overwrite
                    newChild = ns;
                }
                // An unchanged child returns fh1 itself, so no update or listener call happens.
                if (!snap.equals(newChild)) {
                    Info newSnap = writeTree.update(((Info) oldState.info), childKey, newChild, childChangePath, c, ut);
                    return fh1.withState(newSnap, oldComplete, writeTree.isFiltered());
                } else {
                    return fh1;
                }
            }
        }
    }

    /**
     * Returns the stored key equal to s, so equal strings share one instance. Otherwise s is
     * inserted with a placeholder value and returned.
     */
    public Object intern(String s) {
        CacheBuilder map = (CacheBuilder) target;
        // retry until either an equal key is found or this string is stored
        do {
            InternalEntry entry;
            if (s == null) {
                entry = null;
            } else {
                int hash = map.hash(s);
                entry = map.segmentFor(hash).getEntry(hash, s);
            }
            if (entry != null) {
                Object key = entry.getKey();
                if (key != null) {
                    return key;
                }
            }
        } while (map.putIfAbsent(s, Placeholder.VALUE) != null);
        return s;
    }

    @Override
    public void addView(View child) {
        AdComponentFrameLayout.access$901((AdComponentFrameLayout) target, child);
    }

    @Override
    public void addView(View child, int index) {
        AdComponentFrameLayout.access$1001((AdComponentFrameLayout) target, child, index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        AdComponentFrameLayout.access$1101((AdComponentFrameLayout) target, child, params);
    }

    @Override
    public void addView(View child, int width, int height) {
        AdComponentFrameLayout.access$1201((AdComponentFrameLayout) target, child, width, height);
    }

    /**
     * Builds a kind 0 dispatcher and registers a default network callback (tag 2) wrapping it,
     * when the connectivity service exists.
     */
    public static ActionDispatcher2 createFromContext(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);


        ActionDispatcher2 initializeWebSocket = new ActionDispatcher2((byte) 0);

        if (cm != null) {
                NetworkCallbackImpl networkCallback = new NetworkCallbackImpl(initializeWebSocket, (byte) 2);
                try {
                    cm.registerDefaultNetworkCallback(networkCallback);
                } catch (RuntimeException e) {
                    // registration failed: keep the instance without a target
                    synchronized (ActionDispatcher2.class) {
                        initializeWebSocket.target = null;
                    }
                }
            }

        return initializeWebSocket;
    }
}
