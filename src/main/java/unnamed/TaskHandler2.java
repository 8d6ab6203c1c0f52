/*
 * Multi-purpose callback adapter: one class implements many listener interfaces, and each instance
 * holds a kind byte plus one target object whose type depends on that kind. Every callback casts
 * target to the type it expects and forwards to it. A handler must therefore be registered only
 * for the callbacks that match how it was built; a wrong pairing fails with ClassCastException.
 * The kind selects branches in onLoaded, onEvent, onEventB, onEventC, onEventD and toString, and
 * kinds with no case go to each switch's default branch. The Context constructor also backs a
 * process-wide singleton, reached through getInstance, that wraps sign-in storage.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.pelralin.dailycash539.activitys.AvatarUploadActivity;
import com.pelralin.dailycash539.activitys.PostActivity;
import com.yalantis.ucrop.UCropActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaskHandler2 implements MenuCallback, EventListener2,
        LoadCallback, RemoteCallback, ItemActionListener, Request, TypeConverter, RequestTracker, ChildListener, StringResultListener, DialogClickListener, ProgressCallback, MessageListener {
    /**
     * Shared handler created lazily by getInstance, which reads and sets it under the class lock.
     */
    public static TaskHandler2 instance;
    /**
     * Picks the branch each multi-kind callback takes; the specialised constructors below fix it
     * to 9, 29 or 6.
     */
    public final byte kind;
    /**
     * Object the callbacks act on; its runtime type must match kind, because each callback casts
     * it without checking.
     */
    public final Object target;

    /**
     * General form: target is whatever object the callbacks for the chosen kind expect.
     */
    public TaskHandler2(Object x, byte kind) {
        this.kind = kind;
        this.target = x;
    }

    /**
     * Kind 11 wraps the context in a ContextStore. Any other kind builds sign-in storage, loads
     * its saved account and, if a default account id is stored, reads that account's stored
     * options JSON and passes it to GoogleSignInOptions.n. A JSONException is swallowed and the
     * call's return value is not kept.
     */
    public TaskHandler2(Context context, byte kind) {
        this.kind = kind;
        switch (kind) {
            case 11:
                ContextStore store = new ContextStore(context, (byte) 2);
                this.target = store;
                return;
            default:
                SignInStorage storage = SignInStorage.getInstance(context);
                this.target = storage;
                storage.loadSavedAccount();
                String accountId = storage.getFromStore("defaultGoogleSignInAccount");
                if (!TextUtils.isEmpty(accountId)) {
                    String optionsJson = storage.getFromStore(SignInStorage.storeKey("googleSignInOptions", accountId));
                    if (optionsJson != null) {
                        try {
                            GoogleSignInOptions.n(optionsJson);
                            return;
                        } catch (JSONException unused) {
                            return;
                        }
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Returns the one shared handler, built with kind 0 from the application context on the first
     * call. Later calls return that same instance, whatever context they pass.
     */
    public static TaskHandler2 getInstance(Context context) {
        TaskHandler2 handler;
        synchronized (TaskHandler2.class) {
            Context applicationContext = context.getApplicationContext();
            synchronized (TaskHandler2.class) {
                handler = instance;
                if (handler == null) {
                    handler = new TaskHandler2(applicationContext, (byte) 0);
                    instance = handler;
                }
            }
        }
        return handler;
    }

    private final void ignoreCancel(Event event) {
    }

    private final void ignoreError(Event event) {
    }

    private final void ignoreFailure(Event event) {
    }

    private final void ignoreAbort(Event event) {
    }

    private final void ignoreMove(TaggedPayload taggedPayload) {
    }

    private final void ignoreReorder(TaggedPayload taggedPayload) {
    }

    /**
     * Closes the action menu on the target delegate; the boolean argument is ignored.
     */
    @Override
    public final void onMenuChanged(MenuModel menu, boolean z) {
        ((CompatDelegate) this.target).closeActionMenu(menu);
    }

    /**
     * Sends the sign-in config to the remote service and completes the task with null once the
     * call is sent. obj must be a ServiceClient whose service is a SignInService, and obj2 a
     * TaskCompletionSource.
     */
    @Override
    public final void accept(Object obj, Object obj2) {
        try {
            TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
            BinderProxyBase service = (SignInService) ((ServiceClient) obj).getService();
            SignInConfig config = (SignInConfig) this.target;
            Parcel parcel = Parcel.obtain();
            // The interface token must come first so the receiving side can check the descriptor
            // before it reads the body.
            parcel.writeInterfaceToken(service.descriptor);
            int flags = ParcelCodec.DEFAULT_FLAGS;
            // A leading 0 marks a missing config, 1 a config that follows.
            if (config == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                config.writeToParcel(parcel, 0);
            }
            try {
                // Transaction code 1 with no reply parcel; flag 1 is IBinder.FLAG_ONEWAY, so the
                // call does not wait for the remote side.
                service.remote.transact(1, parcel, null, 1);
            } finally {
                // The parcel goes back to the pool even if transact throws.
                parcel.recycle();
            }
            taskCompletionSource.setResult(null);
        } catch (Throwable thrown) {
            // Any failure, checked or not, is rethrown unchanged and the task is not completed.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Refreshes, without removing anything, the adapter row at the index of the first pending item
     * whose key matches. It does nothing when the adapter is null or no key matches.
     */
    public void removeItemByKey(String key) {
        RaisePastureFragment fragment = (RaisePastureFragment) target;
        if (fragment.adapter == null) return;
        ArrayList pending = fragment.pendingItems;
        for (int i = 0; i < pending.size(); i++) {
            if (((ItemSpec) pending.get(i)).key.equals(key)) {
                fragment.adapter.refreshAt(i);
                return;
            }
        }
    }

    /**
     * Completes the target task with the string result.
     */
    @Override
    public final void onResult(String string) {
        ((TaskCompletionSource) target).setResult(string);
    }

    /**
     * Merges the argument into the target item, then combines the merged result with the header
     * node through the given combiner.
     */
    @Override
    public final Object applyWith(Item item, Object obj, Object obj2) {
        Node header = (Node) obj;
        return ((NodeCombiner) obj2).combine(((Item) target).merge(item), header);
    }

    @Override
    public final void onLoaded(TaggedPayload taggedPayload) {
        // Kind 4 updates a BattleItem, 8 a post's update time, 13 the remote price parameters, and
        // every other kind a purchase's product id.
        switch (kind) {
            case 4:
                BattleItem file = (BattleItem) target;
                // A null value leaves the timestamp untouched and skips the refresh; a value that
                // is not a Long throws ClassCastException here, unlike the guarded branches below.
                if (taggedPayload.getValue() != null) {
                    file.timestamp = (Long) taggedPayload.getValue();
                    file.refresh();
                }
                break;
            default:
                PurchaseInfo purchaseInfo = (PurchaseInfo) target;
                // Missing children, a null value or a failed conversion all give an empty product
                // id, and listeners are notified in every case.
                if (taggedPayload.hasChildren() && taggedPayload.getValue() != null) {
                    try {
                        purchaseInfo.productId = (String) taggedPayload.getValueAs(String.class);
                    } catch (Exception ex) {
                        purchaseInfo.productId = "";
                    }
                } else {
                    purchaseInfo.productId = "";
                }
                purchaseInfo.notifyListeners();
                break;
            case 8:
                PostData postData = (PostData) target;
                // Any failure to read a Long, including a value of another type, stores 0, and the
                // database syncs either way.
                if (taggedPayload.hasChildren() && taggedPayload.getValue() != null) {
                    try {
                        postData.updateTime = (Long) taggedPayload.getValue();
                    } catch (Exception e) {
                        postData.updateTime = 0L;
                    }
                } else {
                    postData.updateTime = 0L;
                }
                postData.database.sync();
                break;
            case 13:
                RemoteConfig firebaseRemoteConfig = (RemoteConfig) target;
                if (taggedPayload.hasChildren()) {
                    PriceParameter remoteConfigParameter = firebaseRemoteConfig.priceParameter;
                    // The first snapshot creates the parameter object and later ones update it in
                    // place; parameters are applied only when the snapshot has children.
                    if (remoteConfigParameter == null) {
                        PriceParameter parameter = new PriceParameter((byte) 0);
                        parameter.resolveDataSnapshot(taggedPayload);
                        firebaseRemoteConfig.priceParameter = parameter;
                    } else {
                        remoteConfigParameter.resolveDataSnapshot(taggedPayload);
                    }
                    firebaseRemoteConfig.applyParameters();
                }
                break;
        }
    }

    @Override
    public void onEvent(Dialog2 dialog) {

        // Kind 3 uploads a cropped avatar, 15 submits a region, and every other kind starts an
        // image crop for a post.
        switch (kind) {
            case 3:
                AvatarUploadActivity activity = (AvatarUploadActivity) target;
                int DEFAULT_VALUE = AvatarUploadActivity.DEFAULT_VALUE;
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Compression starts at JPEG quality 80.
                int compression = 80;
                activity.croppedBitmap.compress(Bitmap.CompressFormat.JPEG, compression, byteArrayOutputStream);

                // Lower the JPEG quality step by step until the image is small enough.
                byte[] output = byteArrayOutputStream.toByteArray();
                // Integer KB division means recompression goes on while the image is 9216 bytes or
                // more; e.g. 9300 bytes gives 9, above 8. Qualities run 80, 70, 60, 50, 40, 30 and
                // stop at 30 even if the image is still large.
                while (output.length / 1024 > 8 && compression > 30) {
                    byteArrayOutputStream.reset();
                    compression -= 10;
                    activity.croppedBitmap.compress(Bitmap.CompressFormat.JPEG, compression, byteArrayOutputStream);
                    output = byteArrayOutputStream.toByteArray();
                }
                // Only an image of at least 33792 bytes after the last step is rejected, so
                // results between 9 and 33 KB are still uploaded.
                if (output.length / 1024 > 32) {
                    activity.showMessageDialog("圖片檔案過大", "");
                    break;
                }
                // Upload needs a non-empty user id, because it names the child node under avatar/.
                if (UserProfile.instance.userId == null || UserProfile.instance.userId.equals("")) {
                    activity.showMessageDialog("", "請重試或回報問題給我們");
                    break;
                }

                CoinCounter progressDialog = activity.progressDialog;
                // The progress dialog is created on the first upload and shown again on later
                // ones.
                if (progressDialog == null) {
                    activity.progressDialog = new LogSplitter(activity, (byte) 3).create();
                } else {
                    progressDialog.show();
                }

                ImageRequest storageRef = ImageRequestFactory.getInstance().getReference("avatar/").child(UserProfile.instance.userId);

                ByteUploadTask uploadTask = new ByteUploadTask(storageRef, output);
                // The task is scheduled only if it moves into state 2. The activity is then
                // attached as both the success listener and the failure listener.
                if (uploadTask.tryChangeState(2)) {
                    uploadTask.schedule();
                }
                uploadTask.successListeners.addListener(null, null, activity);
                uploadTask.failureListeners.addListener(null, null, activity);
                break;
            default:
                PostActivity postActivity = (PostActivity) target;
                ArrayList pendingImages = postActivity.pendingImages;
                // A new crop is allowed only while fewer than two images are pending; otherwise a
                // toast is shown.
                if (pendingImages != null && pendingImages.size() >= 2) {
                    ToastHelper.make(postActivity, "").show();
                } else {
                    postActivity.launchCropImage();
                }
                break;
            case 15:
                RegionPicker userRegionPicker = (RegionPicker) target;
                userRegionPicker.region = DatabaseUtils.textOf(userRegionPicker.binding.regionInput);

                // An empty region keeps the dialog open and focuses the input; a non-empty one is
                // submitted and the dialog is dismissed.
                if (userRegionPicker.region.equals("")) {

                    ToastHelper.make(userRegionPicker.context, "").show();
                    userRegionPicker.binding.regionInput.requestFocus();

                } else {
                    userRegionPicker.submit();
                    dialog.dismiss();
                }
                break;
        }
    }

    @Override
    public final void onEventB(TaggedPayload taggedPayload) {
        // Handles a removed child: kind 7 ignores it, 18 drops the key and refreshes its pending
        // row, 22 and 25 remove one matching entry, and the default hands the snapshot to the user
        // profile.
        switch (kind) {
            case 7:
                break;
            case 18:
                String key = ((NodeReference) taggedPayload.secondary).getKey();
                ((RaisePastureFragment) this.target).pastureItems.remove(key);
                removeItemByKey(key);
                break;
            default:
                UserProfile userProfile = (UserProfile) target;
                userProfile.removeUserData(taggedPayload);
                break;
            case 22:
                RecordListFragment listFragment = (RecordListFragment) this.target;
                ArrayList records = listFragment.records;
                // The scan runs from the end and returns right after the remove, so only the last
                // record with that key goes and indexes stay valid.
                for (int index = records.size() - 1; index >= 0; index--) {
                    if (((RecordEntry) records.get(index)).key.equals(((NodeReference) taggedPayload.secondary).getKey())) {
                        records.remove(index);
                        listFragment.adapter.rebuild();
                        listFragment.adapter.refresh();
                        return;
                    }
                }
                break;
            case 25:
                PredictItem predictItem = (PredictItem) target;
                ArrayList entries = predictItem.entries;
                // Unlike kind 22, this scan removes the first matching entry.
                for (int index = 0; index < entries.size(); index++) {
                    if (((PredictEntry) entries.get(index)).key.equals(((NodeReference) taggedPayload.secondary).getKey())) {
                        entries.remove(index);
                        predictItem.refresh();
                        return;
                    }
                }
                break;
        }
    }

    @Override
    public final void setProgress(float f) {
        ProgressDrawable drawable = ((ProgressView) this.target).drawable;
        // Skips the redraw when the value is exactly unchanged.
        if (drawable.progress == f) {
            return;
        }
        drawable.progress = f;
        drawable.update(false);
    }

    @Override
    public final void onEventC(TaggedPayload taggedPayload) {
        // Handles an added child: kind 7 binds a member avatar slot, 18 records a pasture key, 22
        // inserts a record, 25 prepends a prediction, and the default sets user data.
        switch (kind) {
            case 7:
                MemberAvatars avatars = (MemberAvatars) this.target;
                // The snapshot's value is a slot index; an index outside the arrays throws
                // ArrayIndexOutOfBoundsException.
                int intValue = ((Long) taggedPayload.getValueAs(Long.class)).intValue();
                String key = ((NodeReference) taggedPayload.secondary).getKey();
                avatars.memberIds[intValue] = key;
                NodeReference[] avatarRefs = avatars.avatarRefs;
                // Each slot gets its own reference to that member's userAvatar and its own
                // listener, stored in the same slot so they can be found again later.
                avatarRefs[intValue] = ApiClient2.getInstance().getReference("userProfile/users/" + key).child("userAvatar");
                IndexedCallback listener = new IndexedCallback(avatars, intValue, (byte) 3);
                avatars.avatarListeners[intValue] = listener;
                avatarRefs[intValue].addValueListener(listener);
                return;
            case 18:
                String addedKey = ((NodeReference) taggedPayload.secondary).getKey();
                ArrayList pastureItems = ((RaisePastureFragment) this.target).pastureItems;
                // A repeated add for the same key leaves the list unchanged, but the pending row
                // is refreshed either way.
                if (!pastureItems.contains(addedKey)) {
                    pastureItems.add(addedKey);
                }
                removeItemByKey(addedKey);
                return;
            case 22:
                RecordListFragment listFragment = (RecordListFragment) this.target;
                ArrayList records = listFragment.records;
                RecordEntry item = new RecordEntry();
                // These defaults stand unless update overwrites them. When the snapshot has no
                // period child, the entry is marked periodless and the fragment's default period
                // is applied.
                item.key = "";
                item.hasPeriod = true;
                item.note = "";
                item.update(taggedPayload);

                if (taggedPayload.getChild("period").getValue() == null) {
                    item.hasPeriod = false;
                    item.applyPeriod(listFragment.defaultPeriod);
                }
                records.add(0, item);
                // Inserted at the front, then re-sorted; Collections.sort is stable, so the new
                // record stays ahead of any that compare equal to it.
                Collections.sort(records, new EntryFrequencyComparator((byte) 18));

                listFragment.adapter.rebuild();
                listFragment.adapter.refresh();
                RecyclerView recyclerView = listFragment.recyclerView;
                if (recyclerView != null) {
                    // recyclerView.h0(0) is called only when the view exists.
                    recyclerView.h0(0);
                }
                return;
            case 25:
                PredictItem predictItem = (PredictItem) target;
                // Snapshots with a null value are ignored; others are prepended, so the newest
                // entry comes first.
                if (taggedPayload.getValue() != null) {

                    PredictEntry item2 = new PredictEntry(taggedPayload);
                    predictItem.entries.add(0, item2);
                    predictItem.refresh();
                }
                return;
            default:
                UserProfile userProfile = (UserProfile) target;
                userProfile.setUserData(taggedPayload);
                break;
        }
    }

    /**
     * Fails the task with a plain Exception carrying the message.
     */
    @Override
    public final void onError(String str) {
        ((TaskCompletionSource) this.target).setException(new Exception(str));
    }

    @Override
    public final void onDataChanged(Payload payload) {
        ((MessageListener) this.target).onDataChanged((MessagePayload) payload);
    }

    @Override
    public final void onFailed(Event event) {
        switch (kind) {
        }
    }

    @Override
    public final void onEventD(TaggedPayload taggedPayload) {


        // Handles a changed child: kind 18 refreshes the pending row, 22 updates the last record
        // with that key, 25 the first matching entry, 7 ignores it, and the default sets user
        // data.
        switch (kind) {
            case 7:
                break;
            case 18:
                removeItemByKey(((NodeReference) taggedPayload.secondary).getKey());
                break;
            default:
                UserProfile userProfile = (UserProfile) target;
                userProfile.setUserData(taggedPayload);
                break;
            case 22:
                RecordListFragment listFragment = (RecordListFragment) target;
                ArrayList records = listFragment.records;
                for (int index = records.size() - 1; index >= 0; index--) {
                    if (((RecordEntry) records.get(index)).key.equals(((NodeReference) taggedPayload.secondary).getKey())) {
                        ((RecordEntry) records.get(index)).update(taggedPayload);
                        listFragment.adapter.rebuild();
                        listFragment.adapter.refresh();
                        return;
                    }
                }
                break;
            case 25:
                PredictItem predictItem = (PredictItem) target;
                ArrayList entries = predictItem.entries;
                for (int index = 0; index < entries.size(); index++) {
                    if (((PredictEntry) entries.get(index)).key.equals(((NodeReference) taggedPayload.secondary).getKey())) {
                        ((PredictEntry) entries.get(index)).update(taggedPayload);
                        predictItem.refresh();
                        return;
                    }
                }

        }
    }

    /**
     * Reports the opened menu to the window's callback, if there is one, and returns true either
     * way.
     */
    @Override
    public boolean onMenuOpened(MenuModel menu) {
        Window.Callback callback = ((CompatDelegate) target).window.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, menu);
        }
        return true;
    }

    @Override
    public final String toString() {
        // Kind 10 returns the JSON text, 21 appends the fragment to the default form, and others
        // use the default Object form.
        switch (kind) {
            case 10:
                String s = ((JSONObject) target).toString();
                s.getClass();
                return s;
            case 21:
                return super.toString() + "{fragment=" + ((HostFragment) target) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * The callback is ignored; target must be Resources.
     */
    @Override
    public final DataLoader createRenderer(Callback callback) {
        return new ResourceDataLoader((Resources) target, PassThroughLoader.INSTANCE);
    }


    /**
     * Scales a fraction to an integer percent by truncation, e.g. 0.456 becomes 45; the text view
     * may be null, so it is checked first.
     */
    public final void updateProgressText(float f) {
        UCropActivity uCropActivity = (UCropActivity) target;
        int progressDegrees = (int) (f * 100);
        TextView textView = uCropActivity.U;
        if (textView != null) {
            textView.setText(String.format(Locale.getDefault(), "", progressDegrees));
        }
    }

    /**
     * Holds this handler's monitor and the storage lock together, so clearing cannot overlap other
     * work done under that lock.
     */
    public final synchronized void clearPreferences() {
        SignInStorage storage = (SignInStorage) target;
        ReentrantLock lock = storage.lock;
        lock.lock();
        try {
            storage.preferences.edit().clear().apply();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onMessage(String s) {
        ((MessageListener) target).onMessage(s);
    }

    /**
     * Copies the dispatcher's map into a new HashMap and wraps it read-only, so later changes to
     * the dispatcher's map do not show here.
     */
    public TaskHandler2(ActionDispatcher dispatcher) {
        kind = 9;
        target = Collections.unmodifiableMap(new HashMap((HashMap) dispatcher.target));
    }

    /**
     * The source is not kept; only the listener is stored as target.
     */
    public TaskHandler2(ListenerSource source, MessageListener target) {
        kind = 29;
        this.target = target;
    }

    public TaskHandler2(EditText editText) {
        kind = 6;
        target = new WebpDecoder(editText);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
