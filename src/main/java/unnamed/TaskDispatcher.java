/*
 * Implements fourteen callback interfaces for unrelated callers, such as database listens, list
 * scrolling, number formatting, dialogs, permission results, billing setup and asset loading. Most
 * callbacks cast target to the single type their role expects, so calling a method on an instance
 * built for another role throws ClassCastException. onLoaded and onEvent go further and switch on
 * kind to pick among several target types. Constructors fix kind and usually set target, and
 * getInstance shares one instance whose target is the preference store.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.auth.FirebaseAuth;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.InAppBillingActivity;
import com.pelralin.dailycash539.activitys.LoginActivity;
import com.pelralin.dailycash539.activitys.PostActivity;
import com.pelralin.dailycash539.fitClass.IconUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

// Behaviour is chosen by kind; target holds the object each callback acts on.
public final class TaskDispatcher implements TypeConverter, AssetOpener, EventListener2, DataChangeListener, ListenProvider, ValueFormatter, FlingTarget, ActivityResultHandler, BillingClientStateListener, InstanceProvider, SnapshotFactory, CancelListener, SuccessListener, EventCallback {
    /**
     * The shared instance that getInstance creates once, built by the Context constructor over the
     * preference store.
     */
    public static TaskDispatcher instance;
    public final byte kind;
    public Object target;

    public TaskDispatcher(byte kind) {
        this.kind = kind;
        // Kind 22 leaves target null. Every other kind starts with an empty LinkedHashMap in
        // access order (third argument true), where each get moves the entry to the end.
        switch (kind) {
            case 22:
                return;
            default:
                this.target = new LinkedHashMap(0, (float) 0.75, true);
                return;
        }
    }

    private void onSelectionChanged(Event event) {
    }

    private void onPageLoaded(Event event) {
    }

    private void onDataRefreshed(Event event) {
    }

    private void onItemClicked(Event event) {
    }

    private void onScrollStateChanged(Event event) {
    }

    private void onErrorReceived(Event event) {
    }

    /**
     * The class lock makes concurrent first calls build only one instance. Later calls ignore
     * context and return the stored one.
     */
    public static final TaskDispatcher getInstance(Context context) {
        synchronized (TaskDispatcher.class) {
            TaskDispatcher result;
            if (instance == null) {
                result = new TaskDispatcher(context);
                instance = result;
            }
            result = instance;
            return result;
        }
    }

    @Override
    public boolean onScroll(float delta) {
        // Flings along the one axis the layout can scroll, vertical first. delta is truncated to
        // int, so a magnitude below 1 yields 0 and returns false without stopping the current
        // scroll. Example: vertical layout with delta 850.7 calls fling(0, 850, 0,
        // Integer.MAX_VALUE).
        RecyclerView recyclerView = (RecyclerView) this.target;
        int canScrollVertically;
        int canScrollHorizontally;
        if (recyclerView.mLayout.canScrollVertically()) {
            canScrollVertically = (int) delta;
            canScrollHorizontally = 0;
        } else if (recyclerView.mLayout.canScrollHorizontally()) {
            canScrollHorizontally = (int) delta;
            canScrollVertically = 0;
        } else {
            canScrollVertically = 0;
            canScrollHorizontally = 0;
        }
        if (canScrollVertically == 0 && canScrollHorizontally == 0) {
            return false;
        }
        recyclerView.stopScroll();
        return recyclerView.fling(canScrollHorizontally, canScrollVertically, 0, Integer.MAX_VALUE);
    }

    @Override
    public void unlisten(QuerySource querySource) {
        // Rebuilds the same ParamKey from path segments and wire params that listen2 used, so
        // removal finds an entry only when both match exactly.
        SyncTree syncTree = ((Repo) this.target).syncTree;
        ArrayList segments = querySource.path.toSegmentList();
        HashMap wireParams = querySource.params.toWireParams();
        syncTree.getClass();
        ParamKey querySpec = new ParamKey(segments, wireParams);
        Logger2 logger2 = syncTree.logger;
        if (logger2.isDebugEnabled()) {
            logger2.debug("unlistening on " + querySpec, null);
        }
        // A removed listen is reported only while connected: action "n" carries the joined path
        // under "p" and, when the listen has a tag, the query params under "q" and the tag under
        // "t".
        TaggedItem listen = syncTree.removeListen(querySpec);
        if (listen != null) {
            ParamKey paramKey = listen.item;
            if (syncTree.isConnected()) {
                HashMap hashMap = new HashMap();
                hashMap.put("p", ErrorFactory.joinPath(paramKey.pathSegments));
                Long l = listen.tag;
                if (l != null) {
                    hashMap.put("q", paramKey.queryParams);
                    hashMap.put("t", l);
                }
                syncTree.sendAction("n", false, hashMap, null);
            }
        }
        // checkIdle runs on every call, even when nothing was registered for this query.
        syncTree.checkIdle();
    }

    @Override
    public void listen2(QuerySource querySource, QueryOptions queryOptions, TaskInput onComplete, TaskInput onComplete2) {
        SyncTree syncTree = ((Repo) this.target).syncTree;
        ArrayList segments = querySource.path.toSegmentList();
        HashMap wireParams = querySource.params.toWireParams();
        Long valueOf;
        if (queryOptions != null) {
            valueOf = Long.valueOf(queryOptions.value);
        } else {
            valueOf = null;
        }
        // This payload pairs this dispatcher with onComplete2 and is stored inside the entry built
        // below.
        TaggedPayload taggedPayload = new TaggedPayload((byte) 17, this, onComplete2, false);
        HashMap hashMap = syncTree.listens;
        ParamKey querySpec = new ParamKey(segments, wireParams);
        Logger2 logger2 = syncTree.logger;
        if (logger2.isDebugEnabled()) {
            logger2.debug("Listening on " + querySpec, null);
        }
        // A second listen on an equal ParamKey fails this check, so callers must unlisten before
        // listening again.
        ErrorFactory.check(!hashMap.containsKey(querySpec), "listen() called twice for same QuerySpec.");
        if (logger2.isDebugEnabled()) {
            logger2.debug("Adding listen query: " + querySpec, null);
        }
        TaggedItem taggedItem = new TaggedItem(taggedPayload, querySpec, valueOf, onComplete);
        hashMap.put(querySpec, taggedItem);
        // When offline, the entry is only stored in listens and no sendListen happens in this
        // call.
        if (syncTree.isConnected()) {
            syncTree.sendListen(taggedItem);
        }
        syncTree.checkIdle();
    }

    @Override
    public String formatValue(float f) {
        // Uses the DecimalFormat built by setDecimalPlaces. Example: with 2 places, 1234.5f
        // formats as 1,234.50.
        return ((DecimalFormat) this.target).format((double) f);
    }

    @Override
    public DataLoader openAsset(AssetManager assetManager, String str) {
        // Does not read target; every call returns a new fetcher for the given path.
        return new AssetFileFetcher(assetManager, str, (byte) 1);
    }

    @Override
    public void onLoaded(TaggedPayload taggedPayload) {
        boolean z;
        switch (this.kind) {
            // Animation is on whenever the payload value is non-null. The presenter refreshes only
            // when that flag changes, but the adapter, if set, is updated and refreshed every
            // time.
            case 24:
                PoolFragment poolFragment = (PoolFragment) this.target;
                z = false;
                if (taggedPayload.getValue() != null) {
                    z = true;
                }
                if (poolFragment.animateFlag != z) {
                    poolFragment.animateFlag = z;
                    PoolPresenter presenter = poolFragment.presenter;
                    if (presenter != null) {
                        presenter.refresh();
                    }
                }
                ItemAdapter adapter = poolFragment.adapter;
                if (adapter != null) {
                    adapter.animate = poolFragment.animateFlag;
                    adapter.refresh();
                    return;
                }
                return;
            case 25:
                // Kinds 25, 28 and 3 copy a non-null value into their target and refresh it; a
                // null value leaves the target untouched. Kinds 28 and 3 require the value to be a
                // Long.
                ListItem listItem = (ListItem) this.target;
                if (taggedPayload.getValue() != null) {
                    listItem.valueText = taggedPayload.getValue().toString();
                    listItem.refresh();
                    return;
                }
                return;
            case 28:
                UserProfile2 userProfile2 = (UserProfile2) this.target;
                if (taggedPayload.getValue() != null) {
                    userProfile2.lastUpdated = (Long) taggedPayload.getValue();
                    userProfile2.notifyListeners();
                    return;
                }
                return;
            case 3:
                TimeHolder timeHolder = (TimeHolder) this.target;
                if (taggedPayload.getValue() != null) {
                    timeHolder.value = (Long) taggedPayload.getValue();
                    timeHolder.update();
                    return;
                }
                return;
            case 10:
                // Clears and rebuilds both lists from the payload's children. Each child with a
                // positive count adds its key, with underscores removed, as an Integer to
                // numberList, plus its users' keys to a deduplicated list. Example: child "_12"
                // with count 3 adds 12. A key that is not numeric after removing underscores makes
                // Integer.valueOf throw NumberFormatException.
                ForecastDialogController forecastDialogController = (ForecastDialogController) this.target;
                forecastDialogController.unsubscribeAll();
                ArrayList arrayList = forecastDialogController.numberList;
                arrayList.clear();
                ArrayList arrayList2 = forecastDialogController.predictions;
                arrayList2.clear();
                ArrayList arrayList3 = new ArrayList();
                ChildrenIterable children = taggedPayload.iterator2();
                Iterator it = (Iterator) children.iterator;
                while (it.hasNext()) {
                    NamedNodePair next = (NamedNodePair) it.next();
                    DatabaseReference ref = ((DatabaseReference) ((TaggedPayload) children.parent).secondary).child(next.key.text);
                    Node node = Info.wrap(next.node).node;
                    long longValue;
                    // The count counts as 0 whenever hasChildren on its node is false, so such
                    // children are skipped.
                    if (new TaggedPayload((byte) 5, ref.child("count"), Info.wrap(node.getChild(new Item("count"))), false).hasChildren()) {
                        longValue = (Long) new TaggedPayload((byte) 5, ref.child("count"), Info.wrap(node.getChild(new Item("count"))), false).getValue();
                    } else {
                        longValue = 0L;
                    }
                    if (longValue > 0) {
                        arrayList.add(Integer.valueOf(ref.getKey().replaceAll("_", "")));
                        ChildrenIterable users = new TaggedPayload((byte) 5, ref.child("users"), Info.wrap(node.getChild(new Item("users"))), false).iterator2();
                        Iterator it2 = (Iterator) users.iterator;
                        while (it2.hasNext()) {
                            NamedNodePair next2 = (NamedNodePair) it2.next();
                            DatabaseReference ref2 = ((DatabaseReference) ((TaggedPayload) users.parent).secondary).child(next2.key.text);
                            Info.wrap(next2.node);
                            String key = ref2.getKey();
                            // The contains check keeps each user key once, in first-seen order; as
                            // a linear scan it costs time proportional to the list length per
                            // user.
                            if (!arrayList3.contains(key)) {
                                arrayList3.add(key);
                            }
                        }
                    }
                }
                // numberList ends up in the reverse of the children's iteration order.
                Collections.reverse(arrayList);
                for (int i = 0; i < arrayList3.size(); i++) {
                    String str = (String) arrayList3.get(i);
                    // One SubscriptionHolder is added to predictions for each distinct user key.
                    arrayList2.add(new SubscriptionHolder(forecastDialogController, str));
                }
                forecastDialogController.notifyChanged();
                return;
            default:
                // Replaces predictItem.keys with the payload's child keys in iteration order. A
                // payload without children leaves keys empty but still triggers a refresh.
                PredictItem predictItem = (PredictItem) this.target;
                predictItem.keys.clear();
                if (taggedPayload.hasChildren()) {
                    ChildrenIterable children3 = taggedPayload.iterator2();
                    Iterator it3 = (Iterator) children3.iterator;
                    while (it3.hasNext()) {
                        NamedNodePair next3 = (NamedNodePair) it3.next();
                        DatabaseReference ref3 = ((DatabaseReference) ((TaggedPayload) children3.parent).secondary).child(next3.key.text);
                        Info.wrap(next3.node);
                        predictItem.keys.add(ref3.getKey());
                    }
                }
                predictItem.refresh();
                return;
        }
    }

    @Override
    public Object get() {
        Context context = (Context) ((ContextHolder) this.target).context;
        DefaultHandler handler = new DefaultHandler((byte) 11);
        DefaultStrategy strategy = new DefaultStrategy((byte) 11);
        return new Logger2(context, handler, strategy, (byte) 4);
    }

    @Override
    public void onEvent(Dialog2 dialog) {
        byte b = this.kind;
        int i = 0;
        switch (b) {
            case 2:
                ((PkBattleController) this.target).startBattle();
                return;
            case 4: {
                // Empty input turns the hint red and refocuses the field. Input over 200
                // characters shows a toast. Otherwise the dialog closes and the sanitized text is
                // written as "content" under event/postChatRoomEvent/<userId>.
                PurchaseDialogHandler controller = (PurchaseDialogHandler) this.target;
                Context context = controller.host;
                String content = DatabaseUtils.trimmedText(controller.listener);
                // The emptiness and 200-character checks run on the trimmed raw text, before
                // sanitize changes it.
                if (content.isEmpty()) {
                    SpannableString spannableString = new SpannableString(controller.listener.getHint());
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorLightRed)), 0, spannableString.length(), 33);
                    controller.listener.setText("");
                    controller.listener.setHint(spannableString);
                    controller.listener.requestFocus();
                } else if (content.length() > 200) {
                    ToastHelper.make(context, "\u5167\u5bb9\u592a\u9577").show();
                } else {
                    dialog.dismiss();
                    String userId = UserProfile.instance.userId;
                    // A null or empty userId skips the write, although the dialog has already been
                    // dismissed.
                    if (userId != null && !userId.equals("")) {
                        controller.timestamp = System.currentTimeMillis();
                        String filtered = ComponentBase.sanitize(context, controller.listener.getText().toString().trim());
                        DatabaseReference reference = ApiClient2.getInstance().getReference("event/postChatRoomEvent/").child(userId);
                        HashMap hashMap = new HashMap();
                        hashMap.put("content", filtered);
                        reference.updateChildren(hashMap, new ResultCallback2(controller, (byte) 10));
                    }
                }
                return;
            }
            case 12: {
                // Coins equal to the cost are enough. With fewer coins, the not-enough dialog is
                // shown. Otherwise a loading dialog opens and targetUid with a server timestamp is
                // written under event/investEvent/<userId>. The confirm dialog closes in both
                // cases.
                InvestHolder investHolder = (InvestHolder) this.target;
                long coin = UserProfile.instance.coin;
                long cost = investHolder.cost;
                Context context = investHolder.context;
                if (coin < cost) {
                    CoinDialogs.showNotEnough(context);
                } else {
                    investHolder.loadingDialog = new LogSplitter(context, (byte) 3).build();
                    ApiClient2 client = ApiClient2.getInstance();
                    DatabaseReference reference = DatabaseUtils.referenceAt(new StringBuilder("event/investEvent/"), UserProfile.instance.userId, client);
                    HashMap hashMap = new HashMap();
                    hashMap.put("targetUid", investHolder.targetUid);
                    hashMap.put("timestamp", EmptyMap.SERVER_TIMESTAMP);
                    reference.updateChildren(hashMap, new ResultCallback2(investHolder, (byte) 16));
                }
                dialog.dismiss();
                return;
            }
            case 13: {
                String email = DatabaseUtils.trimmedText(dialog.editText);
                LoginActivity loginActivity = (LoginActivity) ((TypedCallbackHandler) this.target).target;
                int initialValue = LoginActivity.INITIAL_VALUE;
                // The auth request is sent and the dialog closed only when validateEmail returns
                // false; a true result leaves the dialog open and does nothing else.
                if (!loginActivity.validateEmail(email)) {
                    FirebaseAuth firebaseAuth = loginActivity.auth;
                    firebaseAuth.getClass();
                    Preconditions.checkNotEmpty(email);
                    Preconditions.checkNotEmpty(email);
                    ActionSettings settings = new ActionSettings(new SettingsBuilder((byte) 3));
                    settings.requestType = 1;
                    AuthTask task = new AuthTask(firebaseAuth, email, settings, (byte) 2);
                    task.execute(firebaseAuth, firebaseAuth.j, firebaseAuth.l).addOnCompleteListener(new ResetEmailListener(loginActivity, email, (byte) 0));
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 16:
                ((PopupHolder) ((TypedCallbackHandler) this.target).target).dialog.dismiss();
                dialog.dismiss();
                return;
            case 17: {
                // If at least one image is already selected, a confirmation dialog is shown whose
                // positive button is a kind-18 handler. Otherwise the picker opens directly.
                PostActivity postActivity = (PostActivity) this.target;
                ArrayList list = postActivity.selectedImages;
                if (list != null && list.size() >= 1) {
                    DialogBuilder builder = new DialogBuilder(postActivity);
                    builder.cancelable = true;
                    builder.title = "\u5716\u7247\u9650\u5236";
                    builder.message = "\u6bcf\u6b21\u53ea\u80fd\u4e0a\u50b3 1 \u5f35\u5716\u7247\n\u8981\u91cd\u65b0\u9078\u64c7\u55ce\uff1f";
                    builder.negativeButtonText = "\u53d6\u6d88";
                    builder.negativeButton = null;
                    ViewInsetsHelper confirmHandler = new ViewInsetsHelper(this, (byte) 18);
                    builder.positiveButtonText = "\u78ba\u5b9a";
                    builder.positiveButton = confirmHandler;
                    builder.show();
                } else {
                    postActivity.pickImage();
                }
                return;
            }
            default: {
                // Requires exactly two selected numbers. It rejects a selection holding both
                // current numbers in any order; for example, selected [7, 23] with current ["23",
                // "07"] is rejected because Integer.valueOf("07") is 7. The selected list must
                // hold Integers for contains to match.
                PastureState pastureState = (PastureState) this.target;
                ArrayList arrayList = (ArrayList) pastureState.currentNumbers;
                ArrayList arrayList2 = (ArrayList) pastureState.selectedNumbers;
                if (arrayList2 == null || arrayList2.size() != 2) {
                    String message = String.format("\u8acb\u9078\u64c7%d\u500b\u865f\u78bc", Integer.valueOf(2));
                    ToastHelper.make(pastureState.context, message).showFor(700L);
                    return;
                }
                if (arrayList != null && arrayList.size() == 2) {
                    Integer valueOf = Integer.valueOf((String) arrayList.get(0));
                    valueOf.getClass();
                    Integer valueOf2 = Integer.valueOf((String) arrayList.get(1));
                    valueOf2.getClass();
                    if (arrayList2.contains(valueOf) && arrayList2.contains(valueOf2)) {
                        ToastHelper.make(pastureState.context, "\u8207\u60a8\u76ee\u524d\u990a\u7684\u865f\u78bc\u76f8\u540c").show();
                        return;
                    }
                }
                // The ball row and confirm dialog are built on first use and cached on
                // pastureState; later calls only relabel and show them.
                if (((Dialog2) pastureState.confirmDialog) == null) {
                    int dimensionPixelOffset = pastureState.context.getResources().getDimensionPixelOffset(R.dimen.verySmall);
                    // Side padding is the huge dimension times 1.48, truncated to int.
                    int dimensionPixelOffset2 = (int) (pastureState.context.getResources().getDimensionPixelOffset(R.dimen.huge) * 1.48);
                    int dimensionPixelOffset3 = pastureState.context.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                    CellLayoutBuilder cellLayoutBuilder = new CellLayoutBuilder(pastureState.context);
                    cellLayoutBuilder.setContainerPadding(dimensionPixelOffset2, 0, dimensionPixelOffset2, dimensionPixelOffset);
                    cellLayoutBuilder.cellCount = 2;
                    cellLayoutBuilder.setCellPadding(dimensionPixelOffset3, 0, dimensionPixelOffset3, 0);
                    cellLayoutBuilder.cellMargin = pastureState.context.getResources().getDimensionPixelOffset(R.dimen.mini);
                    cellLayoutBuilder.applyShadowDefaults();
                    pastureState.ballRow = cellLayoutBuilder.build();
                    for (int i3 = 0; i3 < 2; i3++) {
                        ((BallRow) pastureState.ballRow).ballImages[i3].setImageResource(BallDrawables.ball_green_brown);
                    }
                    SpannableStringBuilder transFormat = IconUtils.transFormat(pastureState.context, "[cow_face] \u9078\u5b9a\u990a\u724c");
                    DialogBuilder builder = new DialogBuilder(pastureState.context);
                    builder.title = transFormat;
                    builder.message = "\u78ba\u5b9a\u990a\u724c\u865f\u78bc";
                    builder.negativeButtonText = "\u53d6\u6d88";
                    builder.negativeButton = null;
                    TypedCallbackHandler typedCallbackHandler = new TypedCallbackHandler(pastureState, (byte) 17);
                    builder.positiveButtonText = "\u78ba\u5b9a";
                    builder.positiveButton = typedCallbackHandler;
                    Dialog2 create = new Dialog2(builder);
                    pastureState.confirmDialog = create;
                    create.setCustomView(((BallRow) pastureState.ballRow).root);
                }
                // i was set to 0 at the top of the method. "%02d" pads each number to two digits,
                // so 5 shows as 05.
                while (i < arrayList2.size()) {
                    ((BallRow) pastureState.ballRow).ballLabels[i].setText(String.format("%02d", arrayList2.get(i)));
                    i++;
                }
                ((Dialog2) pastureState.confirmDialog).show();
                return;
            }
        }
    }

    @Override
    public float computeOffset() {
        RecyclerView recyclerView = (RecyclerView) this.target;
        if (recyclerView.mLayout.canScrollVertically()) {
            return -recyclerView.mScaledVerticalScrollFactor;
        }
        if (recyclerView.mLayout.canScrollHorizontally()) {
            return -recyclerView.mScaledHorizontalScrollFactor;
        }
        return 0.0f;
    }

    @Override
    public Object createSnapshot() {
        // target must be a PendingRead; each call wraps its source and input in a new
        // ReadSnapshot.
        PendingRead pendingRead = (PendingRead) this.target;
        return new ReadSnapshot((DataSource) pendingRead.source, (TaskInput) pendingRead.input);
    }

    @Override
    public void scrollToTop() {
        ((RecyclerView) this.target).stopScroll();
    }

    @Override
    public void postToUi(Object obj) {
        Boolean bool = (Boolean) obj;
        LotteryFragment lotteryFragment = (LotteryFragment) ((MultiTaskRunnable) this.target).target;
        if (lotteryFragment.getActivity() == null) {
            return;
        }
        lotteryFragment.getActivity().runOnUiThread(new UiTask((byte) 19, this, bool, false));
    }

    @Override
    public void onActivityResult(Object obj) {
        Map map = (Map) obj;
        FragmentHost host = (FragmentHost) this.target;
        String[] strArr = (String[]) map.keySet().toArray(new String[0]);
        ArrayList arrayList = new ArrayList(map.values());
        int[] iArr = new int[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            iArr[i] = ((Boolean) arrayList.get(i)).booleanValue() ? 0 : -1;
        }
        // Each result is matched to the oldest pending launch, and an empty queue only logs a
        // warning.
        LaunchedFragment launched = (LaunchedFragment) host.launchedFragments.pollFirst();
        if (launched == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this);
            return;
        }
        String who = launched.who;
        BaseFragment fragment = host.fragmentStore.findByWho(who);
        if (fragment == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);
        } else {
            fragment.onRequestPermissionsResult(launched.requestCode, strArr, iArr);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            InAppBillingActivity inAppBillingActivity = (InAppBillingActivity) this.target;
            int i = InAppBillingActivity.DEFAULT_VALUE;
            try {
                QueryPurchasesParams build = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
                inAppBillingActivity.billingClient.queryPurchasesAsync(build, new TypedCallbackHandler(inAppBillingActivity, (byte) 9));
            } catch (Exception e) {
                Log2.logError(e, new StringBuilder("InAppBillingActivity.setPurchasesConsume() : "), "error");
            }
            BillingClient client = inAppBillingActivity.billingClient;
            if (client != null && client.isReady()) {
                ArrayList<QueryProductDetailsParams.Product> arrayList = new ArrayList<>();
                arrayList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(inAppBillingActivity.productId).setProductType("inapp").build());
                QueryProductDetailsParams build2 = QueryProductDetailsParams.newBuilder().setProductList(arrayList).build();
                inAppBillingActivity.billingClient.queryProductDetailsAsync(build2, new ProductDetailsListener(inAppBillingActivity));
                return;
            }
            return;
        }
        ((InAppBillingActivity) this.target).finish();
    }

    @Override
    public void onCancel() {
        ((CancelHandler) this.target).handleCancel();
    }

    public void setDecimalPlaces(int i) {
        // Builds the fraction part of the pattern, with the dot added only before the first zero.
        // Example: 0 places gives "###,###,###,##0" and 3 gives "###,###,###,##0.000"; a negative
        // count acts like 0. This replaces target, so it belongs to the formatting role only.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i2 = 0; i2 < i; i2++) {
            if (i2 == 0) {
                stringBuffer.append(".");
            }
            stringBuffer.append("0");
        }
        this.target = new DecimalFormat("###,###,###,##0" + stringBuffer.toString());
    }

    @Override
    public void onFailed(Event event) {
        byte kind = this.kind;
    }

    @Override
    public TaskHandler createSession(TaskInput layout) {
        // target must be an AssetManager; the layout argument is not used.
        return new AssetLoader((AssetManager) this.target, this, (byte) 0);
    }

    /**
     * Runs under the class lock, the same one getInstance uses. It always stores the flag; false
     * also removes the four id and creation-time entries, while true keeps them.
     */
    public void clearPaidState(boolean z) {
        synchronized (TaskDispatcher.class) {
            PreferenceStore store = (PreferenceStore) this.target;
            store.putBoolean(z, "paidv2_publisher_option");
            if (!z) {
                store.remove("paidv2_creation_time");
                store.remove("paidv2_id");
                store.remove("vendor_scoped_gpid_v2_id");
                store.remove("vendor_scoped_gpid_v2_creation_time");
            }
        }
    }

    public TaskDispatcher(Context context) {
        // Kind 0 reuses the process-wide PreferenceStore, creating and publishing it when absent;
        // getInstance calls this constructor while holding the class lock.
        this.kind = 0;
        PreferenceStore store = PreferenceStore.instance;
        if (store == null) {
            store = new PreferenceStore(context, (byte) 15);
            PreferenceStore.instance = store;
        }
        this.target = store;
    }

    public TaskDispatcher(Object obj, byte b) {
        // General form for the roles whose target is passed in ready-made.
        this.kind = b;
        this.target = obj;
    }

    public TaskDispatcher(int i) {
        // Kind 6 is the number-formatting role; target becomes a DecimalFormat with i decimal
        // places.
        this.kind = 6;
        setDecimalPlaces(i);
    }
}
