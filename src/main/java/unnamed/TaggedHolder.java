/*
 * Bundles many small, unrelated roles into one class. Each constructor picks a role, records it in
 * tag, and stores that role's state in the untyped slots first and second. Each instance method
 * then casts those slots to what its role expects, so it works only on an instance built with
 * matching objects. For example, failPending needs two synchronized weak maps such as tag 24
 * creates, and popInfo, putPending and removeEntry need the Wrapper and LongMap of tag 22. Among
 * the methods only onEvent and toString read tag; the others rely on the caller holding the right
 * instance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.Choreographer;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkDatabase_Impl;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.InAppBillingActivity;
import com.pelralin.dailycash539.activitys.MainActivity;
import com.pelralin.dailycash539.activitys.PostActivity;
import com.pelralin.dailycash539.fitClass.IconUtils;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Implements the callback interfaces its roles need. A method reached on an instance built for
 * another role will typically fail at its first cast of first or second.
 */
public final class TaggedHolder implements EventListener2, TaskRequester, QueryArguments, LoadCallback, ConsumeResponseListener, ValueListener, com.facebook.internal.l, InstanceProvider, ItemActionListener, Filter, ErrorCallback, SampleReader {
    public static final ViewUtilsKeyed KEYED = new ViewUtilsKeyed();
    /**
     * Shared instance that the default branch of the tag constructor registers through addEvent,
     * so each event list built there starts with it.
     */
    public static final ViewUtilsDefault DEFAULT = new ViewUtilsDefault();

    /**
     * Role marker set once by each constructor; onEvent branches on 2, toString on 15, and the
     * byte-taking constructors choose their initial slots from it.
     */
    public final byte tag;
    public Object first;
    public Object second;

    /**
     * Fills the slots for roles that need no outside objects. Tag 5 leaves both slots null, and
     * any tag without its own case falls to the default branch, which builds an event list and
     * index and registers DEFAULT.
     */
    public TaggedHolder(byte tag) {
        this.tag = tag;
        switch (tag) {
            case 4:
                // Choreographer.getInstance is per thread and throws on a thread without a Looper,
                // so this tag must be built on a Looper thread; myLooper captures that same
                // thread's looper.
                this.first = Choreographer.getInstance();
                this.second = Looper.myLooper();
                break;
            case 5:
                break;
            case 17:
                // Bucket names in first-registration order plus a name-to-list map, used together
                // by getOrCreateBucket and getResourceClasses.
                this.first = new ArrayList();
                this.second = new HashMap();
                break;
            case 22:
                // Per-holder LayoutRecord map used by popInfo, putPending, clearFlag and
                // removeEntry, plus the LongMap that removeEntry scrubs.
                this.first = new Wrapper(0);
                this.second = new LongMap();
                break;
            case 24:
                // Weak keys let a pending result or task source drop out once nothing else
                // references it; the synchronized wrappers are also the locks failPending takes
                // while copying.
                this.first = Collections.synchronizedMap(new WeakHashMap());
                this.second = Collections.synchronizedMap(new WeakHashMap());
                break;
            case 25:
                this.first = ByteBuffer.allocateDirect(500);
                break;
            default:
                this.first = new EventList();
                this.second = new EventIndex();
                addEvent(DEFAULT);
                break;
        }
    }

    /**
     * String lookup role: getStringResource resolves names against these Resources inside the
     * package that owns the common_google_play_services_unknown_issue string.
     */
    public TaggedHolder(Context context) {
        this.tag = (byte) 20;
        Preconditions.checkNotNull(context);
        Resources resources = context.getResources();
        this.first = resources;
        this.second = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }

    public TaggedHolder(CardView cardView) {
        this.tag = (byte) 6;
        this.second = cardView;
    }

    /**
     * Name-value list role for toString: second is used only for its simple class name, and first
     * collects the strings addEntry appends.
     */
    public TaggedHolder(Object obj) {
        this.tag = (byte) 15;
        this.second = obj;
        this.first = new ArrayList();
    }

    /**
     * Extension-loading role: second is a latch that, once set by a missing class, makes
     * createExtractor skip loading and return null.
     */
    public TaggedHolder(ExtensionLoader loader) {
        this.tag = (byte) 28;
        this.first = loader;
        this.second = new AtomicBoolean(false);
    }

    /**
     * Timestamp-search role for readSample; the ByteParser in second is reused across calls and
     * emptied by onSeekFinished.
     */
    public TaggedHolder(TimeAdjuster adjuster) {
        this.tag = (byte) 29;
        this.first = adjuster;
        this.second = new ByteParser();
    }

    /**
     * Query role for getDependentWorkIds, which runs against the database in first.
     */
    public TaggedHolder(WorkDatabase_Impl workDatabase) {
        this.tag = (byte) 8;
        this.first = workDatabase;
        this.second = new DependencyAdapter(workDatabase, (byte) 0);
    }

    /**
     * request reads its provider from the reference in second and delivers null while that
     * reference is empty; the handler registered on deferred is given this instance.
     */
    public TaggedHolder(Deferred deferred) {
        this.tag = (byte) 3;
        this.first = deferred;
        this.second = new AtomicReference();
        deferred.whenAvailable(new AvailabilityHandler(this, (byte) 1));
    }

    /**
     * Keeps the query and its ordering; generateEvents rejects sorted nodes whose ordering is
     * neither key ordering nor this one.
     */
    public TaggedHolder(QuerySource querySource) {
        this.tag = (byte) 9;
        this.first = querySource;
        this.second = querySource.params.ordering;
    }

    /**
     * General pairing for roles whose state arrives ready-made; first and second are stored in
     * argument order under the caller's tag.
     */
    public TaggedHolder(Object obj, Object obj2, byte tag) {
        this.tag = tag;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Stores its objects in reverse: obj goes to second and obj2 to first, so callers must pass
     * them in that order.
     */
    public TaggedHolder(byte tag, Object obj, Object obj2, boolean flag) {
        this.tag = tag;
        this.second = obj;
        this.first = obj2;
    }

    /**
     * getValue returns the string in first; the list in second is kept alongside it.
     */
    public TaggedHolder(String str, List list, SourceTag sourceTag) {
        this.tag = (byte) 26;
        this.first = str;
        this.second = list;
    }

    /**
     * Filter role for matches: first holds keys to exclude, and second holds the path that entries
     * are compared with.
     */
    public TaggedHolder(boolean flag, List list, Item item) {
        this.tag = (byte) 23;
        this.first = list;
        this.second = item;
    }

    /**
     * Fails tracked pending results with status. When all is false only entries whose Boolean
     * value is true are hit; otherwise every entry is. Each map is copied under its own lock and
     * the copies are walked unlocked, so callbacks run without the lock held and entries added
     * meanwhile neither break the loop nor get failed.
     */
    public void failPending(boolean all, Status status) {
        Map map = (Map) this.first;
        HashMap hashMap;
        synchronized (map) {
            hashMap = new HashMap(map);
        }
        Map map2 = (Map) this.second;
        HashMap hashMap2;
        synchronized (map2) {
            hashMap2 = new HashMap(map2);
        }
        // Example: all false with {r1=true, r2=false} hits only r1; a null value would throw when
        // unboxed.
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            if (all || ((Boolean) entry.getValue()).booleanValue()) {
                ((BasePendingResult) entry.getKey()).c(status);
            }
        }
        // trySetException leaves a task source that has already completed unchanged.
        for (Map.Entry entry2 : (Set<Map.Entry>) hashMap2.entrySet()) {
            if (all || ((Boolean) entry2.getValue()).booleanValue()) {
                ((TaskCompletionSource) entry2.getKey()).trySetException(new ApiException(status));
            }
        }
    }

    /**
     * Loads the extension constructor while holding the lock on the latch. A missing class sets
     * the latch, so this call and every later one return null; any other loading error is rethrown
     * unchecked.
     */
    public Result createExtractor(Object... args) {
        Constructor constructor;
        AtomicBoolean atomicBoolean = (AtomicBoolean) this.second;
        synchronized (atomicBoolean) {
            if (atomicBoolean.get()) {
                constructor = null;
            } else {
                try {
                    constructor = ((ExtensionLoader) this.first).loadConstructor();
                } catch (ClassNotFoundException ignored) {
                    ((AtomicBoolean) this.second).set(true);
                    constructor = null;
                } catch (Exception e) {
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }
        // Instantiation happens outside the lock, and constructor failures are logged and turned
        // into null, so callers must handle null both for a missing extension and for a failed
        // build.
        if (constructor == null) {
            return null;
        }
        try {
            return (Result) constructor.newInstance(args);
        } catch (Exception e) {
            ErrorLog.warn("Unexpected error creating extractor", e);
            return null;
        }
    }

    /**
     * Stores a TrackInfo for each entry of type 1, so the last such entry wins. A parse failure
     * stores null, which also wipes an earlier success: entry types [1, 2, 1] where the third
     * fails to parse leave second null. With no type-1 entry, second is left untouched.
     */
    public void setFromEntries(ArrayList entries) {
        for (int i = 0; i < entries.size(); i++) {
            if (((TrackEntry) entries.get(i)).type == 1) {
                TrackEntry entry = (TrackEntry) entries.get(i);
                TrackInfo info = null;
                try {
                    info = new TrackInfo(entry);
                } catch (TrackFormatException ignored) {
                }
                this.second = info;
            }
        }
    }

    /**
     * With no provider yet, the session gets null at once; otherwise fetch(refresh) is chained to
     * handlers that pass its success or failure on to the same session.
     */
    @Override
    public void request(boolean refresh, TaskSession taskSession) {
        TaskProvider provider = (TaskProvider) ((AtomicReference) this.second).get();
        if (provider != null) {
            provider.fetch(refresh).addOnSuccessListener(new TaskSuccessHandler(taskSession, (byte) 1)).addOnFailureListener(new TaskFailureHandler(taskSession, (byte) 1));
        } else {
            taskSession.deliver(null);
        }
    }

    /**
     * True when the entry's key is not in the excluded list and its path and the stored path are
     * related by includes in either direction; a listed key is rejected even if the paths are
     * related.
     */
    @Override
    public boolean matches(Object obj) {
        PathEntry entry = (PathEntry) obj;
        Item item = (Item) this.second;
        Item entryPath = entry.path;
        List list = (List) this.first;
        return !list.contains(entry.key) && (entryPath.includes(item) || item.includes(entryPath));
    }

    @Override
    public String getValue() {
        return (String) this.first;
    }

    /**
     * Binds each argument at its 1-based position by runtime type: Float and Double as doubles,
     * Long, Integer, Short and Byte as longs, Boolean as 1 or 0, plus null, byte[] and String. Any
     * other type throws, with the position in the message, and a null array binds nothing.
     * Example: {"a", null, true} gives bindString(1, "a"), bindNull(2), bindLong(3, 1).
     */
    @Override
    public void bindTo(SqlProgram program) {
        Object[] args = (Object[]) this.second;
        if (args != null) {
            int length = args.length;
            int index = 0;
            while (index < length) {
                Object obj = args[index];
                // Bind positions are 1-based
                index++;
                if (obj == null) {
                    program.bindNull(index);
                } else if (obj instanceof byte[]) {
                    program.bindBlob(index, (byte[]) obj);
                } else if (obj instanceof Float) {
                    program.bindDouble(index, ((Float) obj).floatValue());
                } else if (obj instanceof Double) {
                    program.bindDouble(index, ((Double) obj).doubleValue());
                } else if (obj instanceof Long) {
                    program.bindLong(index, ((Long) obj).longValue());
                } else if (obj instanceof Integer) {
                    program.bindLong(index, ((Integer) obj).intValue());
                } else if (obj instanceof Short) {
                    program.bindLong(index, ((Short) obj).shortValue());
                } else if (obj instanceof Byte) {
                    program.bindLong(index, ((Byte) obj).byteValue());
                } else if (obj instanceof String) {
                    program.bindString(index, (String) obj);
                } else {
                    if (!(obj instanceof Boolean)) {
                        throw new IllegalArgumentException("Cannot bind " + obj + " at index " + index + " Supported types: null, byte[], float, double, long, int, short, byte, string");
                    }
                    long value = 1;
                    if (!((Boolean) obj).booleanValue()) {
                        value = 0;
                    }
                    program.bindLong(index, value);
                }
            }
        }
    }

    /**
     * Builds a bundle from the share content in second together with what first yields;
     * getParameters passes the same pair to ShareParameterUtils instead.
     */
    @Override
    public Bundle c() {
        return WindowCompatUtils.createBundle(((com.facebook.internal.a) this.first).a(), (ShareContent) this.second);
    }

    @Override
    public Bundle getParameters() {
        return ShareParameterUtils.createParameters(((com.facebook.internal.a) this.first).a(), (ShareContent) this.second);
    }

    /**
     * Waits for a non-null result: null values leave the listener attached, and the first non-null
     * value detaches it before acting, so later changes are ignored. Code 0 dismisses the setup
     * dialog and reports TRUE, codes 1 and 2 report FALSE, each with its own toast, and any other
     * code reports nothing. The progress view is dismissed in every non-null case.
     */
    @Override
    public void onLoaded(TaggedPayload payload) {
        AccountSetup setup = (AccountSetup) this.second;
        Context context = (Context) setup.context;
        if (payload.getValue() != null) {
            ((DatabaseReference) this.first).removeListener(this);
            // Unboxing assumes the value is a Long; another numeric type would throw
            // ClassCastException.
            long longValue = (Long) payload.getValue();
            if (longValue == 0) {
                ((Dialog2) setup.dialog).dismiss();
                ((ActionDispatcher2) setup.callback).dispatch(Boolean.TRUE);
                Toasts.make(context, "\u8a2d\u5b9a\u5b8c\u6210").show();
            } else if (longValue == 1) {
                Toasts.make(context, "\u5e33\u865f\u5df2\u5b58\u5728\uff0c\u8acb\u91cd\u65b0\u8a2d\u5b9a").show();
                ((ActionDispatcher2) setup.callback).dispatch(Boolean.FALSE);
            } else if (longValue == 2) {
                Toasts.make(context, "\u767c\u751f\u932f\u8aa4\uff0c\u8acb\u806f\u7e6b\u958b\u767c\u4eba\u54e1").show();
                ((ActionDispatcher2) setup.callback).dispatch(Boolean.FALSE);
            }
            CoinCounter coinCounter = (CoinCounter) setup.progress;
            if (coinCounter != null) {
                coinCounter.dismiss();
            }
        }
    }

    /**
     * Builds a fresh ContextBinding on each call from the context in first and the logger returned
     * by the lazy provider in second.
     */
    @Override
    public Object get() {
        Context context = (Context) ((ContextHolder) this.first).context;
        Object logger = ((LazyProvider) this.second).get();
        return new ContextBinding(context, (Logger2) logger);
    }

    /**
     * Repackages the credential's id, token, time and forced flag into a request and submits it
     * with the sink in first. This instance is passed too, and its onFailure reports errors to
     * that same sink.
     */
    @Override
    public void onCredential(Credential credential) {
        CredentialData data = (CredentialData) credential;
        CredentialRequest request = new CredentialRequest(data.id, data.token, Long.valueOf(data.millis));
        Boolean forced = data.forced;
        ResultSink sink = (ResultSink) this.first;
        ((AuthClient) this.second).submit(request, null, null, forced, null, sink, this);
    }

    /**
     * Records a consumed purchase only when the response code is 0; other codes do nothing. All
     * fields go out in one updateChildren call under purchase/purchaseEvent, keyed as
     * orderKey/field, so each order gets its own child.
     */
    @Override
    public void onConsumeResponse(BillingResult billingResult, String str) {
        if (billingResult.getResponseCode() == 0) {
            Context context = (InAppBillingActivity) this.second;
            Purchase purchase = (Purchase) this.first;
            // Dots are replaced with underscores before the id is used as a key; for example,
            // A.1.2 becomes A_1_2, and its fields land under A_1_2/orderId and so on.
            String orderKey = purchase.getOrderId().replaceAll("\\.", "_");
            HashMap hashMap = new HashMap();
            hashMap.put(orderKey + "/orderId", purchase.getOrderId());
            hashMap.put(orderKey + "/purchaseToken", purchase.getPurchaseToken());
            hashMap.put(orderKey + "/purchaseTime", purchase.getPurchaseTime());
            // Only the first product of the purchase is recorded.
            hashMap.put(orderKey + "/sku", purchase.getProducts().get(0));
            hashMap.put(orderKey + "/signature", purchase.getSignature());
            hashMap.put(orderKey + "/purchaseState", purchase.getPurchaseState());
            hashMap.put(orderKey + "/acknowledged", purchase.isAcknowledged());
            hashMap.put(orderKey + "/packageName", context.getPackageName());
            hashMap.put(orderKey + "/uid", UserProfile.instance.userId);
            // A failure reading the version is swallowed so the remaining fields are still
            // written.
            try {
                hashMap.put(orderKey + "/version", Constants.version);
            } catch (Exception ignored) {
            }
            ResultCallback2 resultCallback2 = new ResultCallback2(this, (byte) 15);
            ApiClient2.getInstance().getReference("purchase/purchaseEvent").updateChildren(hashMap, resultCallback2);
        }
    }

    /**
     * Returns the live list for a bucket, creating it on first use. Each name is kept once, in
     * registration order, which fixes the search order of getResourceClasses. Both methods
     * synchronize on this.
     */
    public synchronized List getOrCreateBucket(String str) {
        if (!((ArrayList) this.first).contains(str)) {
            ((ArrayList) this.first).add(str);
        }
        HashMap hashMap = (HashMap) this.second;
        List list = (List) hashMap.get(str);
        if (list == null) {
            list = new ArrayList<>();
            hashMap.put(str, list);
        }
        return list;
    }

    /**
     * Collects, in bucket order, the distinct resource classes of entries that accept dataClass as
     * input and produce a subtype of resourceClass. Example: asking for (FileInputStream, Object)
     * matches an entry registered for InputStream to Bitmap, and Bitmap is listed once even if
     * several buckets hold it. A name with no list is skipped.
     */
    public synchronized ArrayList getResourceClasses(Class dataClass, Class resourceClass) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        Iterator it = ((ArrayList) this.first).iterator();
        while (it.hasNext()) {
            List list = (List) ((HashMap) this.second).get((String) it.next());
            if (list != null) {
                for (DecoderEntry entry : (List<DecoderEntry>) list) {
                    boolean handles = entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass);
                    if (handles && !arrayList.contains(entry.resourceClass)) {
                        arrayList.add(entry.resourceClass);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Turns the changes of one kind into events for every registration that responds to that kind,
     * after sorting them with ChangeComparator. Changes of kinds other than 5 and 1 are first
     * rebuilt with the name of the child that precedes them in sortedNode; kinds 5 and 1 pass
     * through unchanged.
     */
    public void generateEvents(ArrayList events, int kind, ArrayList changes, List registrations, SortedNode sortedNode) {
        ArrayList matching = new ArrayList<>();
        int size = changes.size();
        int sortedIndex = 0;
        int index = 0;
        while (index < size) {
            Object obj = changes.get(index);
            index++;
            ChangeRecord change = (ChangeRecord) obj;
            if (Helpers.isSame(change.kind, kind)) {
                matching.add(change);
            }
        }
        Collections.sort(matching, new ChangeComparator(this, (byte) 1));
        int matchingSize = matching.size();
        while (sortedIndex < matchingSize) {
            Object obj = matching.get(sortedIndex);
            sortedIndex++;
            ChangeRecord change = (ChangeRecord) obj;
            for (Registration registration : (List<Registration>) registrations) {
                if (registration.respondsTo(kind)) {
                    ChangeRecord prepared;
                    if (!Helpers.isSame(change.kind, 5) && !Helpers.isSame(change.kind, 1)) {
                        ChildName childName = change.childName;
                        TreeNode node = change.indexed.node;
                        Ordering ordering = (Ordering) this.second;
                        Ordering nodeOrdering = sortedNode.ordering;
                        // The node must be sorted by key or by this query's ordering; otherwise
                        // the failure is raised and the method returns, leaving any events already
                        // added in place.
                        if (!nodeOrdering.equals(KeyOrdering.INSTANCE) && !nodeOrdering.equals(ordering)) {
                            Failures.raise("Index not available in IndexedNode!");
                            return;
                        }
                        // Sorting is ensured before sortedSet is read, because the predecessor
                        // lookup below depends on it.
                        sortedNode.ensureSorted();
                        ChildName predecessor;
                        // When sortedSet is the FALLBACK marker the node itself supplies the
                        // predecessor. Otherwise the predecessor is the key just before (name,
                        // node) in the ordered set, or null when the child would come first.
                        if (Objects.equals(sortedNode.sortedSet, SortedNode.FALLBACK)) {
                            predecessor = sortedNode.node.predecessorOf(childName);
                        } else {
                            OrderedSet orderedSet = sortedNode.sortedSet;
                            NamedTreeNode key = new NamedTreeNode(childName, node);
                            NamedTreeNode previous = (NamedTreeNode) orderedSet.map.predecessorKey(key);
                            predecessor = previous != null ? previous.name : null;
                        }
                        prepared = new ChangeRecord(change.kind, change.indexed, change.childName, predecessor, change.oldNode);
                    } else {
                        prepared = change;
                    }
                    events.add(registration.createEvent(prepared, (QuerySource) this.first));
                }
            }
        }
    }

    /**
     * Reuses the stored intent, overwriting its data with uri on each call, and starts it with the
     * options bundle in second.
     */
    public void launchUrl(Context context, Uri uri) {
        Intent intent = (Intent) this.first;
        intent.setData(uri);
        context.startActivity(intent, (Bundle) this.second);
    }

    /**
     * Hands back the pre (flag 4) or post (flag 8) info of a holder's record and clears that bit.
     * It returns null if the holder has no record or the bit is not set, and any other flag raises
     * a failure.
     */
    public ItemInfo popInfo(ItemHolder holder, int flag) {
        Wrapper wrapper = (Wrapper) this.first;
        int index = wrapper.indexOfKey(holder);
        if (index >= 0) {
            LayoutRecord record = (LayoutRecord) wrapper.valueAt(index);
            if (record != null) {
                int flags = record.flags;
                if ((flags & flag) != 0) {
                    int remaining = flags & (~flag);
                    record.flags = remaining;
                    ItemInfo info = null;
                    if (flag == 4) {
                        info = record.preInfo;
                    } else if (flag == 8) {
                        info = record.postInfo;
                    } else {
                        Failures.raise("Must provide flag PRE or POST");
                        return null;
                    }
                    // Recycle the record once neither PRE nor POST info remains
                    if ((remaining & 12) == 0) {
                        // Example: flags 13 popped with 4 leave 9 and keep the record; popping 8
                        // then leaves 1, and since bit 1 is not counted, the record is cleared and
                        // returned to the pool.
                        wrapper.removeAt(index);
                        record.flags = 0;
                        record.preInfo = null;
                        record.postInfo = null;
                        LayoutRecord.POOL.release(record);
                    }
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Stores the four values in cardView.d and passes the rectangle cardView.c, offset by them, to
     * CardView.a. Example: c of (2, 2, 2, 2) with padding (4, 0, 4, 6) gives 6, 2, 6, 8.
     */
    public void setShadowPadding(int left, int top, int right, int bottom) {
        CardView cardView = (CardView) this.second;
        cardView.d.set(left, top, right, bottom);
        Rect rect = cardView.c;
        CardView.a(cardView, rect.left + left, rect.top + top, rect.right + right, rect.bottom + bottom);
    }

    /**
     * getIdentifier yields 0 for an unknown name, so a missing string gives null instead of the
     * Resources.NotFoundException getString would throw.
     */
    public String getStringResource(String str) {
        Resources resources = (Resources) this.first;
        int identifier = resources.getIdentifier(str, "string", (String) this.second);
        if (identifier == 0) {
            return null;
        }
        return resources.getString(identifier);
    }

    /**
     * Shows a one-button alert for a non-null payload, using its title and message children when
     * present and rendering them through IconUtils.transFormat; the alert cannot be closed by
     * tapping outside it. After showing it, the child with the payload's key under the user's root
     * is set to null. Null payloads are ignored.
     */
    @Override
    public void onAlert(TaggedPayload taggedPayload) {
        MainActivity mainActivity = (MainActivity) this.first;
        if (taggedPayload.getValue() != null) {
            String key = ((DatabaseReference) taggedPayload.source).getKey();
            DialogBuilder dialogBuilder = new DialogBuilder(mainActivity);
            dialogBuilder.canceledOnTouchOutside = false;
            dialogBuilder.positiveButtonText = "\u78ba\u8a8d";
            dialogBuilder.positiveButton = null;
            Dialog2 dialog2 = new Dialog2(dialogBuilder);
            if (taggedPayload.getChild("title").getValue() != null) {
                dialog2.setTitle(IconUtils.transFormat(mainActivity, taggedPayload.getChild("title").getValue().toString()));
            }
            if (taggedPayload.getChild("message").getValue() != null) {
                dialog2.setMessageText(IconUtils.transFormat(mainActivity, taggedPayload.getChild("message").getValue().toString()));
            }
            dialog2.show();
            if (key != null) {
                // The key comes from the payload's source, but the write goes to the same key
                // under the profile's rootRef.
                DatabaseReference reference = ((UserProfile) this.second).rootRef.child(key);
                reference.setValue(null, CommonUtils.toNode((Item) reference.path, null), null);
            }
        }
    }

    /**
     * Cancellation and errors are ignored.
     */
    @Override
    public void onCancel(TaggedPayload taggedPayload) {
    }

    @Override
    public void onError(TaggedPayload taggedPayload) {
    }

    /**
     * Tag 2 handles a text-input dialog; every other tag runs the upload checks for the
     * PostActivity in second.
     */
    @Override
    public void onEvent(Dialog2 dialog2) {
        switch (this.tag) {
            case 2: {
                // The dialog is dismissed before its input is read. The text is written as info
                // under eventAdmin/banForum/ followed by the key in second, and CompletionNotifier
                // gets the context for the outcome.
                dialog2.dismiss();
                String info = dialog2.input.getText().toString();
                Context context = (Context) this.first;
                String str = (String) this.second;
                DatabaseReference reference = ApiClient2.getInstance().getReference("eventAdmin/banForum/" + str);
                HashMap hashMap = new HashMap();
                hashMap.put("info", info);
                reference.updateChildren(hashMap, new CompletionNotifier(context, (byte) 1));
                return;
            }
            // Checks run in order and stop at the first failure. The upload limit closes the
            // dialog, while a missing image or empty text only shows a toast and leaves it open;
            // the empty-text case also tints the RecyclerView in first.
            default: {
                PostActivity postActivity = (PostActivity) this.second;
                if (!PostActivity.checkUploadLimit(postActivity)) {
                    dialog2.dismiss();
                    return;
                }
                ArrayList arrayList = postActivity.pendingImages;
                if (arrayList == null || arrayList.size() <= 0) {
                    Toasts.make(postActivity, "\u8acb\u5148\u9078\u64c7\u5716\u7247").show();
                    return;
                }
                String str = postActivity.pendingText;
                if (str == null || str.equals("")) {
                    RecyclerView recyclerView = (RecyclerView) this.first;
                    recyclerView.setBackgroundColor(postActivity.getResources().getColor(R.color.colorPalePink));
                    Toasts.make(postActivity, "\u9078\u64c7\u60a8\u7684\u78bc\u5831\u985e\u578b").showFor(1000L);
                    return;
                }
                // When all checks pass, a confirmation dialog is built whose positive button runs
                // ActionDispatcher2 with this instance and whose negative button has no action.
                SpannableStringBuilder transFormat = IconUtils.transFormat(postActivity, "\u203b\u5716\u7247\u662f\u5426\u6709\u6a19\u8a3b\u65e5\u671f\n\u203b\u5716\u7247\u65e5\u671f\u662f\u5426\u904e\u671f\n\u203b\u5206\u985e\u662f\u5426\u9078\u64c7\u6b63\u78ba\n\u203b\u662f\u5426\u91cd\u8907\u4e0a\u50b3\n\n\u9055\u898f\u6703\u88ab\u52a0\u5165\u9ed1\u540d\u55ae[prison]\n\u8acb\u6aa2\u67e5\u904e\u6c92\u554f\u984c\u518d\u4e0a\u50b3");
                DialogBuilder dialogBuilder = new DialogBuilder(postActivity);
                dialogBuilder.title = IconUtils.transFormat(postActivity, "[rule] \u4e0a\u50b3\u524d\u6aa2\u67e5");
                dialogBuilder.message = transFormat;
                dialogBuilder.negativeButtonText = "\u53d6\u6d88";
                dialogBuilder.negativeButton = null;
                ActionDispatcher2 uploadAction = new ActionDispatcher2(this, (byte) 16);
                dialogBuilder.positiveButtonText = "\u4e0a\u50b3";
                dialogBuilder.positiveButton = uploadAction;
                dialogBuilder.create();
                return;
            }
        }
    }

    @Override
    public void onFailed(Event event) {
    }

    /**
     * Returns the work_spec_id values of rows whose prerequisite_id equals str. A null id is bound
     * as NULL, which SQL equality matches to no row, so the list is empty.
     */
    public ArrayList getDependentWorkIds(String str) {
        Database database = (WorkDatabase_Impl) this.first;
        BoundQuery query = BoundQuery.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        // The database's transaction check runs before querying; the finally block closes the
        // cursor and releases the pooled query even if reading fails.
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query, null);
        ArrayList arrayList;
        try {
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return arrayList;
    }

    /**
     * Searches at most the next 20000 bytes, peeked so the input position does not move, for pack
     * headers whose adjusted timestamp brackets targetTimestamp. The result is -1 with the first
     * timestamp if even that one is past the target, and 0 with the byte position of a
     * close-enough earlier timestamp. It is -2 with the last timestamp and the end of its pack
     * when the window held only earlier ones, and NOT_FOUND when it held none.
     */
    @Override
    public SampleResult readSample(SeekInput input, long targetTimestamp) throws IOException {
        long inputPosition = input.getPosition();
        // Example: at position 990000 of a 1000000-byte input, only 10000 bytes are searched.
        int bytesToSearch = (int) Math.min(20000L, input.getLength() - inputPosition);
        ByteParser parser = (ByteParser) this.second;
        parser.reset(bytesToSearch);
        input.peekFully(parser.data, 0, bytesToSearch);
        int lastPackEnd = -1;
        int lastScrPosition = -1;
        // -9223372036854775807 serves as the no-timestamp marker here, both for readScr's result
        // and for lastScrTime.
        long lastScrTime = -9223372036854775807L;
        while (parser.bytesLeft() >= 4) {
            byte[] data = parser.data;
            // Pack start code
            if (PackUtils.peekInt(parser.position, data) != 442) {
                // Slides forward one byte at a time until a pack start code lines up.
                parser.skip(1);
                continue;
            }
            parser.skip(4);
            long scr = ScrReader.readScr(parser);
            if (scr != -9223372036854775807L) {
                long adjusted = ((TimeAdjuster) this.first).adjust(scr);
                if (adjusted > targetTimestamp) {
                    if (lastScrTime == -9223372036854775807L) {
                        return new SampleResult(-1, adjusted, inputPosition);
                    }
                    return new SampleResult(0, -9223372036854775807L, inputPosition + lastScrPosition);
                }
                lastScrTime = adjusted;
                lastScrPosition = parser.position;
                // Example: with target 1000000 and timestamps 800000 then 950000, the first is
                // more than 100000 short, so the scan goes on; the second is within 100000, so its
                // position is returned with result 0.
                if (100000L + lastScrTime > targetTimestamp) {
                    return new SampleResult(0, -9223372036854775807L, inputPosition + lastScrPosition);
                }
            }
            // Whenever the header, the system header or a packet length runs past the peeked
            // bytes, the parser jumps to the limit, which ends the outer loop after this pass.
            int packLimit = parser.limit;
            skipPack:
            {
                if (parser.bytesLeft() < 10) {
                    parser.setPosition(packLimit);
                } else {
                    parser.skip(9);
                    // Only the low three bits give the stuffing length, so 0 to 7 bytes follow.
                    int stuffingLength = parser.readUnsignedByte() & 7;
                    if (parser.bytesLeft() < stuffingLength) {
                        parser.setPosition(packLimit);
                    } else {
                        parser.skip(stuffingLength);
                        if (parser.bytesLeft() >= 4) {
                            byte[] headerData = parser.data;
                            // System header start code
                            if (PackUtils.peekInt(parser.position, headerData) == 443) {
                                parser.skip(4);
                                int headerLength = parser.readUnsignedShort();
                                if (parser.bytesLeft() < headerLength) {
                                    parser.setPosition(packLimit);
                                    break skipPack;
                                }
                                parser.skip(headerLength);
                            }
                            // Skip the PES packets belonging to this pack
                            while (parser.bytesLeft() >= 4) {
                                byte[] packetData = parser.data;
                                int startCode = PackUtils.peekInt(parser.position, packetData);
                                // Stops at the next pack start, at 441, or at any word whose top
                                // three bytes are not 00 00 01 (startCode >>> 8 == 1 means they
                                // are).
                                if (startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
                                    break;
                                }
                                parser.skip(4);
                                if (parser.bytesLeft() < 2) {
                                    parser.setPosition(packLimit);
                                    break;
                                }
                                int packetLength = parser.readUnsignedShort();
                                // A declared length that runs past the peeked data is clamped to
                                // the limit.
                                parser.setPosition(Math.min(parser.limit, parser.position + packetLength));
                            }
                        } else {
                            parser.setPosition(packLimit);
                        }
                    }
                }
            }
            // End of this pack, reported with result -2 if no later timestamp settles the search.
            lastPackEnd = parser.position;
        }
        return lastScrTime != -9223372036854775807L ? new SampleResult(-2, lastScrTime, inputPosition + lastPackEnd) : SampleResult.NOT_FOUND;
    }

    /**
     * Maps the message to an error and fails the sink in first, the same sink onCredential submits
     * with.
     */
    @Override
    public void onFailure(String message) {
        ((ResultSink) this.first).fail(ErrorMapper.fromMessage(message));
    }

    /**
     * Drops the peeked data by resetting the parser to an empty array; the next readSample sizes
     * it again through reset.
     */
    @Override
    public void onSeekFinished() {
        byte[] empty = ByteArrays.EMPTY;
        ((ByteParser) this.second).resetTo(0, empty);
    }

    /**
     * Appends name=value for toString, with obj converted by String.valueOf so null shows as null,
     * and the builder is sized to the exact result. The value comes first in the parameters:
     * addEntry(3, "size") adds size=3.
     */
    public void addEntry(Object obj, String str) {
        int length = str.length();
        String valueOf = String.valueOf(obj);
        int valueLength = valueOf.length();
        String entry = Helpers.joinInto(new StringBuilder(length + 1 + valueLength), str, "=", valueOf);
        ((ArrayList) this.first).add(entry);
    }

    /**
     * Every item is appended to the list. Keyed items also go through registerKeyed, wrappers
     * register their inner object, and any other kind is only listed.
     */
    public void addEvent(ViewUtilsBase viewUtilsBase) {
        EventIndex eventIndex = (EventIndex) this.second;
        ((EventList) this.first).add(viewUtilsBase);
        if (viewUtilsBase instanceof ViewUtilsKeyed) {
            eventIndex.registerKeyed((ViewUtilsKeyed) viewUtilsBase);
        } else if (viewUtilsBase instanceof ViewUtilsWrapper) {
            eventIndex.registerWrapped(((ViewUtilsWrapper) viewUtilsBase).inner);
        }
    }

    /**
     * Clears only bit 1 of the holder's flags (and with -2), leaving the pre and post bits 4 and
     * 8. Unknown holders are ignored, and the record is kept even when its flags reach 0.
     */
    public void clearFlag(ItemHolder holder) {
        LayoutRecord record = (LayoutRecord) ((Wrapper) this.first).get(holder);
        if (record == null) {
            return;
        }
        record.flags &= -2;
    }

    /**
     * Records post info for a holder, taking a pooled record if none exists and setting bit 8, so
     * popInfo(holder, 8) returns this info once.
     */
    public void putPending(ItemHolder holder, ItemInfo info) {
        Wrapper wrapper = (Wrapper) this.first;
        LayoutRecord record = (LayoutRecord) wrapper.get(holder);
        if (record == null) {
            record = LayoutRecord.obtain();
            wrapper.put(holder, record);
        }
        record.postInfo = info;
        record.flags |= 8;
    }

    /**
     * Forgets a holder in both structures. The LongMap slot holding it is found by identity,
     * scanning from the end, and marked DELETED with hasGarbage set rather than compacted; only
     * that last match is marked. The holder's LayoutRecord, if any, is cleared and returned to the
     * pool.
     */
    public void removeEntry(ItemHolder holder) {
        LongMap longMap = (LongMap) this.second;
        int index = longMap.size() - 1;
        while (true) {
            if (index < 0) {
                break;
            }
            if (holder == longMap.valueAt(index)) {
                Object[] values = longMap.values;
                Object obj = values[index];
                Object deleted = Sentinels.DELETED;
                if (obj != deleted) {
                    values[index] = deleted;
                    longMap.hasGarbage = true;
                }
                break;
            } else {
                index--;
            }
        }
        LayoutRecord record = (LayoutRecord) ((Wrapper) this.first).remove(holder);
        if (record != null) {
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            LayoutRecord.POOL.release(record);
        }
    }

    /**
     * Tag 15 renders as SimpleName{a=1, b=2} from the entries addEntry collected, comma-separated
     * in insertion order; every other tag uses Object.toString.
     */
    @Override
    public String toString() {
        switch (this.tag) {
            case 15:
                StringBuilder sb = new StringBuilder(100);
                sb.append(this.second.getClass().getSimpleName());
                sb.append('{');
                ArrayList arrayList = (ArrayList) this.first;
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    sb.append((String) arrayList.get(i));
                    if (i < size - 1) {
                        sb.append(", ");
                    }
                }
                sb.append('}');
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
