/*
 * Adapts one target object to many unrelated callback interfaces, choosing behaviour from the kind
 * byte fixed at construction. Most methods cast target to the type their branch expects, so a
 * dispatcher built with a mismatched target and kind fails with ClassCastException only when that
 * method is called. Some constructors fill target themselves: a JSON parameter object (kind 11), a
 * ProtoWriter whose sink points back at this instance (kind 6), a side-sheet behavior (kind 23),
 * or a map or service holder. Menu routing, snapshot loading into model objects, nested scrolling,
 * dialog events, group writing and WebView messages all pass through the same target field.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.pelralin.dailycash539.activitys.AvatarUploadActivity;
import com.pelralin.dailycash539.activitys.LoginActivity;
import com.pelralin.dailycash539.activitys.PermissionsActivity;
import com.pelralin.dailycash539.activitys.PostActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActionDispatcher implements WebMessageListenerBoundaryInterface, CursorProvider, MenuListener, ScrollListener, EventListener2, LoadCallback, TypeConverter, FunctionHolder, EventSink, Delegate, ChannelProvider {
    /**
     * Single-column projection used by query2; the MediaStore "_data" column holds the thumbnail's
     * file path.
     */
    public static final String[] PROJECTION = {"_data"};
    /**
     * Selects the branch taken by every switch in this class; being final, one instance keeps one
     * role for its whole life.
     */
    public final byte kind;
    /**
     * Untyped and mutable; each method casts it to the type its kind requires.
     */
    public Object target;

    /**
     * General constructor; the caller must pair the target with a kind whose branches cast to that
     * target's type.
     */
    public ActionDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds a kind-11 dispatcher whose target is a JSON object of embedded-player parameters.
     * Most values are 0/1 flags.
     */
    public ActionDispatcher(final Context context) {
        this.kind = (byte) 11;
        // Target is assigned before the putParam calls because putParam casts target to
        // JSONObject.
        JSONObject jSONObject = new JSONObject();
        this.target = jSONObject;
        putParam(0, "autoplay");
        putParam(0, "mute");
        putParam(0, "controls");
        putParam(1, "enablejsapi");
        putParam(0, "fs");
        String str = "https://" + context.getPackageName();
        try {
            jSONObject.put("origin", str);
            putParam(0, "rel");
            putParam(3, "iv_load_policy");
            putParam(0, "cc_load_policy");
        } catch (JSONException unused) {
            Logger2.log("Illegal JSON value origin: ".concat(str));
            throw null;
        }
    }

    /**
     * Stores an int under key in the JSON target, so it is only valid while target is a
     * JSONObject. The checked JSONException is rethrown unchecked with key and value in the
     * message.
     */
    public void putParam(final int value, final String key) {
        try {
            ((JSONObject) this.target).put(key, value);
        } catch (JSONException unused) {
            throw new RuntimeException("Illegal JSON value " + key + ": " + value);
        }
    }

    /**
     * Target must be a ScrollSource. SkippedScroller instances pass through unchanged; any other
     * scroller is wrapped in a ScrollTracker given the negated scroll range, e.g. a range of 200
     * becomes -200.
     */
    public Scroller wrapScroller(final Scroller scroller) {
        return scroller instanceof SkippedScroller ? scroller : new ScrollTracker(-((ScrollSource) this.target).getScrollRange(), scroller);
    }

    private void onEventStarted(Event event) {
    }

    private void onEventResumed(Event event) {
    }

    private void onEventPaused(Event event) {
    }

    private void onEventStopped(Event event) {
    }

    private void onEventDestroyed(Event event) {
    }

    private void onEventCleared(Event event) {
    }

    private void onEventCreated(final Event event) {
    }

    @Override // unnamed.EventSink
    public void onEventChanged(Event event) {
    }

    @Override // unnamed.MenuListener
    public boolean onItemSelected(final MenuState menuState, final MenuItem menuItem) {
        // Only kind 2 can report an item as handled; every other kind returns false without
        // touching target.
        boolean handled = false;
        switch (this.kind) {
            case 2:
                // Target is an ActionMenuView here; with no host in S the item stays unhandled.
                MenuHost menuHost = ((ActionMenuView) this.target).S;
                if (menuHost != null) {
                    Toolbar toolbar = (Toolbar) ((ProfileImage) menuHost).toolbar;
                    boolean consumed;
                    // When b0.a() returns true, the item counts as consumed and the click listener
                    // is never asked.
                    if (toolbar.b0.a()) {
                        consumed = true;
                    } else {
                        // With no click listener the item is unhandled; otherwise the presenter's
                        // callback decides, always with feature id 0.
                        MenuClickListener clickListener = toolbar.d0;
                        consumed = clickListener != null ? ((MenuPresenter) ((TaskHandler2) clickListener).target).callback.onMenuItemSelected(0, menuItem) : false;
                    }
                    if (consumed) {
                        handled = true;
                    }
                }
                return handled;
            default:
                return false;
        }
    }

    @Override // unnamed.MenuListener
    public void onMenuChange(final MenuState menuState) {
        // Kind 2 forwards to the ActionMenuView's own listener if one is set. All other kinds
        // treat target as a Toolbar.
        switch (this.kind) {
            case 2:
                MenuListener menuListener = ((ActionMenuView) this.target).N;
                if (menuListener != null) {
                    menuListener.onMenuChange(menuState);
                    return;
                }
                return;
            default:
                Toolbar toolbar = (Toolbar) this.target;
                MenuPopup menuPopup = toolbar.a.L;
                // Toolbar actions are dismissed only when no popup exists or it is not showing.
                // Iterating the CopyOnWriteArrayList walks a snapshot, so listeners removed during
                // dismiss do not disturb the loop.
                if (menuPopup == null || !menuPopup.isShowing()) {
                    for (ToolbarListener toolbarListener : (CopyOnWriteArrayList<ToolbarListener>) toolbar.b0.b) {
                        ((ToolbarAction) toolbarListener).action.dismiss();
                    }
                }
                // Forwarding to j0 happens whether or not the actions above were dismissed.
                ActionDispatcher2 actionDispatcher2 = toolbar.j0;
                if (actionDispatcher2 != null) {
                    actionDispatcher2.onOptionsPanel(menuState);
                    return;
                }
                return;
        }
    }

    @Override // unnamed.ChannelProvider
    public FileChannel openChannel() throws IOException {
        // Target is a ParcelFileDescriptor. getStatSize returns -1 when the descriptor is not a
        // regular file, e.g. a pipe or socket.
        ParcelFileDescriptor descriptor = (ParcelFileDescriptor) this.target;
        if (descriptor.getStatSize() != -1) {
            // The auto-close stream takes ownership of the descriptor, so closing the stream or
            // its channel also closes the descriptor.
            return new ParcelFileDescriptor.AutoCloseInputStream(descriptor).getChannel();
        }
        // A non-file descriptor is closed here and null is returned, so callers must check for
        // null.
        descriptor.close();
        ErrorLog.logFailure(descriptor, "Not a file: ");
        return null;
    }

    @Override // unnamed.CursorProvider
    public Cursor query2(final Uri uri) {
        String lastPathSegment = uri.getLastPathSegment();
        ContentResolver contentResolver = (ContentResolver) this.target;
        Uri uri2 = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
        String[] strArr = PROJECTION;
        String[] strArr2 = {lastPathSegment};
        // The id is bound through the "?" placeholder rather than spliced into the selection.
        // ContentResolver.query can return null, which is passed straight to the caller.
        return contentResolver.query(uri2, strArr, "kind = 1 AND image_id = ?", strArr2, null);
    }

    @Override // unnamed.LoadCallback
    public void onLoaded(final TaggedPayload taggedPayload) {
        boolean z = false;
        // Each kind copies a loaded snapshot into a different model object held in target.
        switch (this.kind) {
            case 5:
                // Kind 5: the label takes the value's string form; a null value leaves the label
                // unchanged and skips refresh.
                BattleItem battleItem = (BattleItem) this.target;
                if (taggedPayload.getValue() != null) {
                    battleItem.label = taggedPayload.getValue().toString();
                    battleItem.refresh();
                    return;
                }
                return;
            case 8:
                ExtremeCarItem extremeCarItem = (ExtremeCarItem) this.target;
                // Kind 8: a null value resets the item. Otherwise each field below falls back to 0
                // or false when its child holds no value.
                if (taggedPayload.getValue() == null) {
                    extremeCarItem.reset();
                    return;
                }
                extremeCarItem.bind(taggedPayload);
                extremeCarItem.reward = taggedPayload.getChild("reward").getValue() != null ? ((Long) taggedPayload.getChild("reward").getValueAs(Long.class)).longValue() : 0L;
                extremeCarItem.win = taggedPayload.getChild("win").getValue() != null ? ((Boolean) taggedPayload.getChild("win").getValueAs(Boolean.class)).booleanValue() : false;
                extremeCarItem.done = taggedPayload.getChild("done").getValue() != null ? ((Boolean) taggedPayload.getChild("done").getValueAs(Boolean.class)).booleanValue() : false;
                extremeCarItem.draw = taggedPayload.getChild("draw").getValue() != null ? ((Boolean) taggedPayload.getChild("draw").getValueAs(Boolean.class)).booleanValue() : false;
                extremeCarItem.period = taggedPayload.getChild("period").getValue() != null ? ((Long) taggedPayload.getChild("period").getValueAs(Long.class)).longValue() : 0L;
                // The date is formatted in a fixed GMT+8 zone whatever the device zone is, e.g.
                // period 0 gives "1970-01-01". A formatting failure is logged and the previous
                // date is kept.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                try {
                    extremeCarItem.date = simpleDateFormat.format(Long.valueOf(extremeCarItem.period));
                } catch (Exception e) {
                    Log2.log(e, new StringBuilder().append("ExtremeCarItem.resolveDataSnapshot : "), "error");
                }
                // After the fields are filled, a listener is attached to
                // extremeCar/users/<userId>; both the reference and the listener are stored on the
                // item.
                ApiClient2 apiClient = ApiClient2.getInstance();
                DatabaseReference childReference = DatabaseUtils.buildReference(new StringBuilder().append("extremeCar/users/"), extremeCarItem.userId, apiClient);
                extremeCarItem.ref = childReference;
                TaskHandler2 valueEventListener = new TaskHandler2(extremeCarItem, (byte) 7);
                extremeCarItem.listener = valueEventListener;
                childReference.addListener(valueEventListener);
                // loaded is set before notifyChanged, so observers notified here already see the
                // item as loaded.
                extremeCarItem.loaded = true;
                extremeCarItem.notifyChanged();
                return;
            case 9:
                ArticleInfo articleInfo = (ArticleInfo) this.target;
                // Kind 9: the snapshot must have children and a non-null value; otherwise the
                // article is left untouched and not notified.
                if (!taggedPayload.hasChildren() || taggedPayload.getValue() == null) {
                    return;
                }
                // The article key comes from the snapshot's secondary reference, not from any
                // child field.
                articleInfo.key = ((DatabaseReference) taggedPayload.secondary).getKey();
                articleInfo.uid = taggedPayload.getChild("uid").getValue() != null ? (String) taggedPayload.getChild("uid").getValueAs(String.class) : "";
                articleInfo.title = taggedPayload.getChild("title").getValue() != null ? (String) taggedPayload.getChild("title").getValueAs(String.class) : "";
                articleInfo.lastUpdate = taggedPayload.getChild("lastUpdate").getValue() != null ? ((Long) taggedPayload.getChild("lastUpdate").getValue()).longValue() : 0L;
                articleInfo.postDate = taggedPayload.getChild("postDate").getValue() != null ? ((Long) taggedPayload.getChild("postDate").getValue()).longValue() : 0L;
                articleInfo.responseCount = taggedPayload.getChild("responseCount").getValue() != null ? ((Long) taggedPayload.getChild("responseCount").getValue()).longValue() : 0L;
                articleInfo.responseImage = taggedPayload.getChild("responseImage").getValue() != null ? ((Boolean) taggedPayload.getChild("responseImage").getValueAs(Boolean.class)).booleanValue() : false;
                // The image list is replaced only when an "image" child exists; otherwise any
                // earlier list stays as it was. Each child's value is appended in iteration order
                // as a string.
                if (taggedPayload.getChild("image").getValue() != null) {
                    articleInfo.images = new ArrayList<>();
                    Iterator2 imageChildren = taggedPayload.getChild("image").iterator2();
                    Iterator it = (Iterator) imageChildren.iterator;
                    while (it.hasNext()) {
                        NamedNodePair next = (NamedNodePair) it.next();
                        ((DatabaseReference) ((TaggedPayload) imageChildren.source).secondary).child(next.node.key);
                        Info infoWrap = Info.wrap(next.info);
                        articleInfo.images.add(infoWrap.value.getValue().toString());
                    }
                }
                // notifyChanged runs before loaded is set to true, so observers see the previous
                // loaded value during notification.
                articleInfo.notifyChanged();
                articleInfo.loaded = true;
                return;
            case 15:
                // Kind 15: snapshots without children are ignored. The batch is created on the
                // first snapshot and later snapshots are appended to it, with a refresh after
                // every add.
                RemoteConfig remoteConfig = (RemoteConfig) this.target;
                if (taggedPayload.hasChildren()) {
                    ConfigBatch dataMapWrap = remoteConfig.batch;
                    if (dataMapWrap == null) {
                        ConfigBatch dataMapWrap2 = new ConfigBatch((byte) 1);
                        dataMapWrap2.add(taggedPayload);
                        remoteConfig.batch = dataMapWrap2;
                    } else {
                        dataMapWrap.add(taggedPayload);
                    }
                    remoteConfig.refresh();
                    return;
                }
                return;
            case 19:
                PurchaseInfo purchaseInfo = (PurchaseInfo) this.target;
                // Kind 19: expiryTime is the snapshot value only when it has children and a
                // non-null value. A value that is not a Long fails the cast and is caught, leaving
                // 0. Listeners are notified in every case.
                if (taggedPayload.hasChildren() && taggedPayload.getValue() != null) {
                    try {
                        purchaseInfo.expiryTime = (Long) taggedPayload.getValue();
                    } catch (Exception unused) {
                        purchaseInfo.expiryTime = 0L;
                    }
                } else {
                    purchaseInfo.expiryTime = 0L;
                }
                purchaseInfo.notifyListeners();
                return;
            case 20:
                RaisePastureFragment raisePastureFragment = (RaisePastureFragment) this.target;
                // Kind 20: the pending list is reused and cleared if present, otherwise created,
                // so each load rebuilds it from scratch.
                ArrayList<ItemSpec> arrayList = raisePastureFragment.pendingItems;
                if (arrayList == null) {
                    raisePastureFragment.pendingItems = new ArrayList<>();
                } else {
                    arrayList.clear();
                }
                Iterator2 children = taggedPayload.iterator2();
                Iterator it2 = (Iterator) children.iterator;
                while (it2.hasNext()) {
                    NamedNodePair next = (NamedNodePair) it2.next();
                    DatabaseReference childRef;
                    // Each child is wrapped in its own TaggedPayload tied to its child reference,
                    // so getChild lookups resolve relative to that entry.
                    TaggedPayload taggedPayload2 = new TaggedPayload((byte) 5, childRef = ((DatabaseReference) ((TaggedPayload) children.source).secondary).child(next.node.key), Info.wrap(next.info), false);
                    ItemSpec itemSpec = new ItemSpec();
                    // value starts as "", so an entry whose parsing throws before the key is read
                    // is still added with an empty value.
                    itemSpec.value = "";
                    try {
                        itemSpec.value = childRef.getKey();
                        // count and longestPeriod are read only when that child reports
                        // hasChildren(); otherwise they are 0.
                        itemSpec.count = taggedPayload2.getChild("count").hasChildren() ? ((Long) taggedPayload2.getChild("count").getValueAs(Long.class)).longValue() : 0L;
                        itemSpec.longestPeriod = taggedPayload2.getChild("longestPeriod").hasChildren() ? ((Long) taggedPayload2.getChild("longestPeriod").getValueAs(Long.class)).longValue() : 0L;
                        // The key is split on literal "+", e.g. "03+17+25" gives the parts ["03",
                        // "17", "25"].
                        itemSpec.parts = Arrays.asList(itemSpec.value.split("\\+"));
                    } catch (Exception e2) {
                        Log2.log(e2, new StringBuilder().append("RaiseNumberItem.resolveDataSnapshot : "), "error");
                    }
                    raisePastureFragment.pendingItems.add(itemSpec);
                }
                // Entries are sorted after all children are read; the adapter is refreshed only if
                // one is attached.
                Collections.sort(raisePastureFragment.pendingItems, new EntryFrequencyComparator((byte) 14));
                RecyclerAdapter recyclerAdapter = raisePastureFragment.adapter;
                if (recyclerAdapter != null) {
                    recyclerAdapter.refresh();
                    return;
                }
                return;
            default:
                // Default kind: the poll's selected flag mirrors whether the snapshot has a value.
                // Nothing happens when the holder has no poll.
                PollHolder pollHolder = (PollHolder) this.target;
                if (taggedPayload.getValue() != null) {
                    z = true;
                }
                PollItem pollItem = pollHolder.poll;
                if (pollItem != null) {
                    pollItem.selected = z;
                    pollItem.refresh();
                    return;
                }
                return;
        }
    }

    @Override // unnamed.ScrollListener
    public boolean onScrollBy(final float dx) {
        // A zero delta reports no scroll and leaves any running animation alone.
        if (dx == 0.0f) {
            return false;
        }
        // A running fling is aborted first so it does not fight the manual scroll. The float is
        // truncated toward zero, e.g. 2.7 scrolls by 2 and 0.4 by 0, yet true is still returned.
        stopScroll();
        ((NestedScrollView) this.target).j((int) dx);
        return true;
    }

    @Override // unnamed.ScrollListener
    public void stopScroll() {
        ((NestedScrollView) this.target).d.abortAnimation();
    }

    @Override // unnamed.ScrollListener
    public float getScrollFactor() {
        // The view's vertical scroll factor is negated, e.g. 64 becomes -64.
        return -((NestedScrollView) this.target).getVerticalScrollFactorCompat();
    }

    @Override // unnamed.TypeConverter
    public TaskHandler createLoader(final TaskInput taskInput) {
        // Kind 7 ignores the input and wraps the ServiceHolder target. Other kinds pair the
        // Resources target with the input's Uri-to-InputStream loader.
        switch (this.kind) {
            case 7:
                return new TaskWrapper((ServiceHolder) this.target, (byte) 1);
            default:
                return new ResourceRenderer((Resources) this.target, taskInput.getLoader(Uri.class, InputStream.class));
        }
    }

    /**
     * Writes value as a group: a start-group tag (wire type 3) for index, the message body through
     * sink into the writer's own sink, then an end-group tag (wire type 4) with the same index.
     * The two tags must enclose the body for a reader to find the group's end.
     */
    public void writeGroup(final int index, final Object value, final WriteSink sink) throws IOException {
        ProtoWriter protoWriter = (ProtoWriter) this.target;
        MessageInfo2 messageInfo2 = (MessageInfo2) value;
        protoWriter.writeTag(index, 3);
        sink.write(messageInfo2, protoWriter.sink);
        protoWriter.writeTag(index, 4);
    }

	@Override // unnamed.Delegate
	public Object apply(Invocation invocation) {
		// Delegates the whole invocation to the target function and returns its result unchanged.
		return ((ContinuationFunction) this.target).invoke(invocation);
	}

	@Override // unnamed.EventListener2
	public void onEvent(Dialog2 dialog2) {
		// Each kind reacts to a dialog button event for a different screen held in target.
		switch (this.kind) {
			case 4:
				// Kind 4: the dialog is dismissed before the activity finishes.
				dialog2.dismiss();
				((AvatarUploadActivity) this.target).finish();
				return;
			case 16:
				PermissionsActivity permissionsActivity = (PermissionsActivity) this.target;
				int i = PermissionsActivity.CANCELED_CODE;
				// Kind 16: the next permission request starts before this dialog is dismissed.
				permissionsActivity.requestNextPermission();
				dialog2.dismiss();
				return;
			case 17:
				// Kind 17: does not dismiss the current dialog. It opens a second confirmation
				// ("Cancel" / "Are you sure you want to cancel?"), whose confirm button is routed
				// back through this dispatcher as kind 21. The "Back" button gets no listener.
				DialogBuilder dialogBuilder = new DialogBuilder(((DialogHost) this.target).context);
				dialogBuilder.title = "取消";
				dialogBuilder.message = "確定要取消嗎？";
				dialogBuilder.canceledOnTouchOutside = false;
				DialogClickListener confirmListener = new DialogClickListener(this, (byte) 21);
				dialogBuilder.positiveText = "確定取消";
				dialogBuilder.positiveListener = confirmListener;
				dialogBuilder.negativeText = "返回";
				dialogBuilder.negativeListener = null;
				dialogBuilder.show();
				return;
			case 18:
				PostActivity postActivity = (PostActivity) this.target;
				ArrayList<String> arrayList = postActivity.pendingImages;
				// Kind 18: a null or empty image list counts as no images. Content is trimmed, so
				// text of only spaces counts as empty; only when both are empty is the dialog
				// dismissed without asking.
				boolean z = arrayList == null || arrayList.size() <= 0;
				boolean isEmpty = postActivity.contentInput.getText().toString().trim().isEmpty();
				if (z && isEmpty) {
					postActivity.dismissDialog();
					return;
				} else {
					postActivity.showUnfinishedDialog();
					return;
				}
			default:
				SubscribeConfirmation confirmation = (SubscribeConfirmation) this.target;
				// Default kind: a balance below the confirmation's deadline value only shows a
				// toast, e.g. balance 50 against 100.
				long coin = UserProfile.instance.coin;
				long deadline = confirmation.deadline;
				Context context = confirmation.context;
				if (coin < deadline) {
					Toaster.show(context);
				} else {
					// Otherwise a progress display is shown and kept in result. Then {targetUid,
					// timestamp} is written under event/predictSubscribeEvent/<userId>, with
					// ServerValue.TIMESTAMP as the timestamp and the confirmation receiving the
					// write result.
					confirmation.result = new LogSplitter(context, (byte) 3).show();
					ApiClient2 apiClient = ApiClient2.getInstance();
					DatabaseReference databaseReferenceBuildReference = DatabaseUtils.buildReference(new StringBuilder().append("event/predictSubscribeEvent/"), UserProfile.instance.userId, apiClient);
					HashMap map = new HashMap();
					map.put("targetUid", confirmation.targetUid);
					map.put("timestamp", ServerValue.TIMESTAMP);
					databaseReferenceBuildReference.setValue(map, new ResultCallback2(confirmation, (byte) 20));
				}
				// The triggering dialog is dismissed in both branches.
				dialog2.dismiss();
				return;
		}
	}

	public ActionDispatcher(ProtoWriter protoWriter) {
		this.kind = (byte) 6;
		Charset charset = Charsets.UTF_8;
		this.target = protoWriter;
		// Points the writer's sink back at this dispatcher, so the writer and this instance
		// reference each other.
		protoWriter.sink = this;
	}

	public ActionDispatcher(byte b) {
		this.kind = b;
		// Kind 10 gets an empty HashMap target and kind 27 leaves target null. Every other kind
		// gets a new ServiceHolder.
		switch (b) {
			case 10:
				this.target = new HashMap();
				return;
			case 27:
				return;
			default:
				this.target = new ServiceHolder((byte) 5);
		}
	}

	public ActionDispatcher(SideSheetBehavior sideSheetBehavior) {
		this.kind = (byte) 23;
		this.target = sideSheetBehavior;
		// Creates a ScrollBinding around this dispatcher.
		new ScrollBinding(this, (byte) 13);
	}

	@Override // unnamed.FunctionHolder
	public void onResult(Object obj) {
		// obj must be a Boolean; any other type fails the cast, and null fails the unboxing.
		boolean booleanValue = ((Boolean) obj).booleanValue();
		LoginActivity loginActivity = (LoginActivity) this.target;
		if (booleanValue) {
			int i = LoginActivity.INITIAL_VALUE;
			// On success the status reads "Downloading program data...". Both loadCode and
			// pendingTimestamp are set to the same 137.
			loginActivity.infoText.setText("下載程式資料...");
			Constants.loadCode = 137;
			loginActivity.pendingTimestamp = 137L;
			RemoteConfig remoteConfig = RemoteConfig.INSTANCE;
			(remoteConfig.fetchTask = ApiClient2.getInstance().getReference("/parameter/app/")).addValueEventListener(remoteConfig.listener);
			// The dismiss runnable runs 500 ms later on the main handler. A false result finishes
			// the login screen instead.
			loginActivity.mainHandler.postDelayed(loginActivity.dismissRunnable, 500L);
			return;
		}
		loginActivity.finish();
	}

	@Override
	public void onPostMessage(WebView webView, InvocationHandler webMessageInvocationHandler, Uri sourceOrigin, boolean isMainFrame, InvocationHandler jsReplyProxyHandler) {
		// Boundary handlers are turned into typed proxies before use.
		WebMessageBoundaryInterface webMessageBoundaryInterface = (WebMessageBoundaryInterface) MiscUtils.newProxy(WebMessageBoundaryInterface.class, webMessageInvocationHandler);
		InvocationHandler[] ports = webMessageBoundaryInterface.getPorts();
		PortHolder[] portHolderArr = new PortHolder[ports.length];
		for (int i = 0; i < ports.length; i++) {
			InvocationHandler portHandler = ports[i];
			PortHolder portHolder = new PortHolder((byte) 4, false);
			portHolder.port = (WebMessagePortBoundaryInterface) MiscUtils.newProxy(WebMessagePortBoundaryInterface.class, portHandler);
			portHolderArr[i] = portHolder;
		}
		MessagePayload messagePayload;
		// When the feature flag is enabled, the typed payload is read: type 0 is a string and type
		// 1 an array buffer. Any other type leaves the payload null, and the message is dropped
		// silently. Otherwise the data is read as a plain string.
		if (FeatureFlags.INSTANCE.isEnabled()) {
			WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = (WebMessagePayloadBoundaryInterface) MiscUtils.newProxy(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterface.getMessagePayload());
			int type = webMessagePayloadBoundaryInterface.getType();
			if (type != 0) {
				if (type != 1) {
					messagePayload = null;
				} else {
					messagePayload = new MessagePayload(webMessagePayloadBoundaryInterface.getAsArrayBuffer());
				}
			} else {
				messagePayload = new MessagePayload(webMessagePayloadBoundaryInterface.getAsString());
			}
		} else {
			messagePayload = new MessagePayload(webMessageBoundaryInterface.getData());
		}
		if (messagePayload != null) {
			JsReplyProxyBoundaryInterface jsReplyProxyBoundaryInterface = (JsReplyProxyBoundaryInterface) MiscUtils.newProxy(JsReplyProxyBoundaryInterface.class, jsReplyProxyHandler);
			UnlockTask unlockTask = new UnlockTask(jsReplyProxyBoundaryInterface, (byte) 2);
			Peer peer = (Peer) jsReplyProxyBoundaryInterface.getOrCreatePeer(unlockTask);
			// Messages are dispatched through the handler reached via the PortHolder target's
			// port, not through the sender's ports.
			PeerWrapper wrapperJsToJava = (PeerWrapper) ((PortHolder) this.target).port;
			// Only string payloads are accepted; an array-buffer payload throws
			// IllegalStateException.
			if (messagePayload.isArrayBuffer) {
				throw new IllegalStateException(StringFormat.format(new StringBuilder("Wrong data accessor type detected. "), messagePayload.isArrayBuffer ? !messagePayload.isArrayBuffer ? "Unknown" : "ArrayBuffer" : "String", " expected, but got String"));
			}
			String string = messagePayload.text;
			try {
				// The text must be JSON carrying a "method" string and a "data" object, e.g.
				// {"method":"close","data":{}} dispatches ("close", {}). Malformed JSON or a
				// missing key is logged rather than thrown.
				JSONObject jSONObject2 = new JSONObject(string);
				((MessageHandler) wrapperJsToJava.handler).dispatch(jSONObject2.getString("method"), jSONObject2.getJSONObject("data"));
			} catch (JSONException jSONException) {
				DateUtils.logError("Error parsing JS message", jSONException);
			}
		}
	}

	@Override
	public String[] getSupportedFeatures() {
		// Advertises the features this listener handles to the WebView boundary layer.
		return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
	}
}
