/*
 * Routes callbacks from many interfaces through one class: the byte field kind picks a branch, and
 * payload holds the object that branch casts and works on, so the constructor must pair each kind
 * with the payload type its branch expects. Database snapshots fill battle items, summaries,
 * names, topics, titles and remote config. Dialog buttons start activities, build a picker dialog,
 * or post chat and unban events. Child events keep a block list and its adapter in step, and an
 * activity result compresses a picked image for a post. Other members log, parse storage-style
 * JSON metadata, look up factories and report profile install results, and getInstance lazily
 * creates a shared kind-0 instance.
 */
package unnamed;

import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Space;

import androidx.profileinstaller.ProfileInstallReceiver;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.LiveActivity;
import com.pelralin.dailycash539.activitys.LoginActivity;
import com.pelralin.dailycash539.activitys.MainActivity;
import com.pelralin.dailycash539.activitys.PermissionsActivity;
import com.pelralin.dailycash539.activitys.PostActivity;
import com.pelralin.dailycash539.fitClass.IconUtils;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance serves a single role; pairing a kind with the wrong payload type fails with a
 * ClassCastException at the first cast in the matching branch, not at construction.
 */
public final class CallbackDispatcher implements LoadCallback, ItemActionListener, ContextProvider,
        EventListener2, DataListener, ResultHandler, ValueProvider, LogSink {
    /**
     * Role-specific state: the object the selected branch casts and reads or changes, or a
     * container the byte constructor creates for kinds 3, 9 and 22; it stays null for other
     * byte-only kinds.
     */
    public Object payload;
    /**
     * Fixed at construction and read by the switches in onLoaded, onFailed, onEvent and
     * onBooleanResult; the typed constructors set it to 11, 24 and 23.
     */
    public final byte kind;

    public static final Options defaultOptions = new Options(0, 0, 0, false, false);
    public static final LockObject lock = new LockObject();

    // region loading listener
    @Override
    public void onLoaded(TaggedPayload snapshot) {
        // Kinds 4, 8, 6, 10, 26, 15 and 25 have their own branches; any other kind reaches
        // default, which treats payload as a UserOptionDialog.
        switch (kind) {
            case 4: {
                BattleItem obj = (BattleItem) payload;
                // A null snapshot means the battle node holds nothing, so the item is reset rather
                // than parsed.
                if (snapshot.getValue() == null) {
                    obj.clear();
                } else {
                    // -- resolve battleSnapshot
                    obj.done = snapshot.getChild("done").getValue() != null ? (boolean) snapshot.getChild("done").getValueAs(Boolean.class) : false;
                    obj.draw = snapshot.getChild("draw").getValue() != null ? (boolean) snapshot.getChild("draw").getValueAs(Boolean.class) : false;
                    obj.match = snapshot.getChild("match").getValue() != null ? (boolean) snapshot.getChild("match").getValueAs(Boolean.class) : false;
                    obj.stakes = snapshot.getChild("stakes").getValue() != null ? snapshot.getChild("stakes").getValue().toString() : "";
                    // The winner value is cast from Long, so a stored value of another numeric
                    // type throws here.
                    obj.winner = snapshot.getChild("winner").getValue() != null ? ((Long)snapshot.getChild("winner").getValue()).intValue() : -1;
                    obj.period = snapshot.getChild("period").getValue() != null ? snapshot.getChild("period").getValue().toString() : "";

                    // period is treated as epoch milliseconds in text and shown as a date in
                    // UTC+8; for example "0" gives 1970-01-01, because midnight UTC is already
                    // 08:00 there.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                    try {
                        obj.date = sdf.format(Long.parseLong(obj.period));
                    } catch(Exception ex) {
                        // An empty or non-numeric period throws in parseLong; date then keeps its
                        // previous value and the error is only logged.
                        Log2.logWithPrefix(ex, new StringBuilder("BattleItem.resolveDataSnapshot : "), "error");
                    }

                    // -- resolve player0
                    if (snapshot.getChild("user0").hasChildren()) {
                        TaggedPayload ds = snapshot.getChild("user0");
                        obj.user0Uid = ds.getChild("uid").getValue() != null ? (String) ds.getChild("uid").getValueAs(String.class) : "";
                        // Without a number child, user0Info keeps whatever it held before.
                        if (ds.getChild("number").getValue() != null)
                            obj.user0Info = new PredictSnapshot(ds.getChild("number"), (byte) 0);
                        // onLoaded runs again on every battle update, so this flag attaches the
                        // name and avatar listeners only once per item; without it each update
                        // would stack duplicate listeners. The uid seen at that first attach stays
                        // in use even if user0 changes later.
                        if (!obj.user0Listening) {
                            obj.user0Listening = true;
                            // -- user name
                            obj.userName0Task = Helpers.buildChildRef(new StringBuilder("/userProfile/users/"), obj.user0Uid, ApiClient2.getInstance(), "userName");
                            obj.userName0Observer = new TaggedDispatcher(obj, (byte) 5);
                            obj.userName0Task.addListener(obj.userName0Observer);
                            // -- user image
                            obj.userAvatar0Task = Helpers.buildChildRef(new StringBuilder("/userProfile/users/"), obj.user0Uid, ApiClient2.getInstance(), "userAvatar");
                            obj.userAvatar0Observer = new RaiseDataListener(obj, (byte) 5);
                            obj.userAvatar0Task.addListener(obj.userAvatar0Observer);
                        }
                    }
                    // -- resolve player1
                    if (snapshot.getChild("user1").hasChildren()) {
                        TaggedPayload ds = snapshot.getChild("user1");
                        obj.user1Uid = ds.getChild("uid").getValue() != null ? (String) ds.getChild("uid").getValueAs(String.class) : "";
                        if (ds.getChild("number").getValue() != null)
                            obj.user1Info = new PredictSnapshot(ds.getChild("number"), (byte) 0);
                        if (!obj.user1Listening) {
                            obj.user1Listening = true;
                            // -- user name
                            obj.userName1Task = Helpers.buildChildRef(new StringBuilder("/userProfile/users/"), obj.user1Uid, ApiClient2.getInstance(), "userName");
                            obj.userName1Observer = new ActionDispatcher(obj, (byte) 5);
                            obj.userName1Task.addListener(obj.userName1Observer);
                            // -- user image
                            obj.userAvatar1Task = Helpers.buildChildRef(new StringBuilder("/userProfile/users/"), obj.user1Uid, ApiClient2.getInstance(), "userAvatar");
                            obj.userAvatar1Observer = new TaskHandler2(obj, (byte) 4);
                            obj.userAvatar1Task.addListener(obj.userAvatar1Observer);
                        }
                    }
                    // Set only after both players have been processed, so observers notified next
                    // see the complete item.
                    obj.loaded = true;
                    obj.notifyChanged();
                }
                break;
            }
            case 8: {
                ArticleInfo obj = (ArticleInfo) payload;
                // The summary is read only when the node has children and a value; an empty node
                // and a failed String conversion both give an empty summary, and update runs in
                // every case.
                if (snapshot.hasChildren() && snapshot.getValue() != null) {
                    try {
                        obj.summary = (String) snapshot.getValueAs(String.class);
                    } catch (Exception ex) {
                        obj.summary = "";
                    }
                } else {
                    obj.summary = "";
                }
                obj.update();
                break;
            }
            case 6: {
                ChatRoomListItem obj = (ChatRoomListItem) payload;
                // A null value is ignored, so the last known name stays on screen.
                if (snapshot.getValue() != null) {
                    obj.userName = snapshot.getValue().toString();
                    obj.notifyObservers();
                }
                break;
            }
            case 10: {
                SubscriptionHolder obj = (SubscriptionHolder) payload;
                if (snapshot.getValue() != null) {
                    obj.topic = snapshot.getValue().toString();
                    // The topic is replaced before refresh, so the refreshed subscription reads
                    // the new value.
                    obj.subscription.refresh();
                }
                break;
            }
            case 26: {
                StatusHolder obj = (StatusHolder) payload;
                if (snapshot.getValue() != null) {
                    obj.status = snapshot.getValue().toString();
                    obj.refresh();
                }
                break;
            }
            case 15: {
                RemoteConfig obj = (RemoteConfig) payload;
                // The first snapshot with children creates the config with enabled, ready and
                // loaded set before apply; later snapshots update that same object. A snapshot
                // without children neither changes nor publishes.
                if (snapshot.hasChildren()) {
                    if (obj.config == null) {
                        ConfigSnapshot config = new ConfigSnapshot();
                        config.enabled = true;
                        config.ready = true;
                        config.loaded = true;
                        config.apply(snapshot);
                        obj.config = config;
                    } else {
                        obj.config.apply(snapshot);
                    }
                    obj.publish();
                }
                break;
            }
            case 25: {
                TitleHolder obj = (TitleHolder) payload;
                if (snapshot.getValue() != null) {
                    // A failed conversion is swallowed and the old title kept; the view changes
                    // only when one is attached.
                    try {
                        String newTitle = (String) snapshot.getValueAs(String.class);
                        obj.title = newTitle;
                        if (obj.titleView != null) {
                            obj.titleView.setText(newTitle);
                        }
                    } catch (Exception ex) {
                    }
                }
                break;
            }
            default: {
                // A missing value counts as 0; the cast assumes the stored number arrives as a
                // Long.
                long popularity = snapshot.getValue() != null ? (long) snapshot.getValue() : 0;
                String popularityStr = String.format(Locale.getDefault(), "%s 累積人氣: %d", "[popularity]", popularity);
                UserOptionDialog obj = (UserOptionDialog) payload;
                // The "[popularity]" token in front of the count goes through
                // IconUtils.transFormat with the dialog's context before it is shown.
                obj.popularityView.setText(IconUtils.transFormat(obj.context, popularityStr));
                break;
            }
        }
    }

    @Override
    public void onFailed(Event error) {
        // Failures are ignored for every kind.
        switch (kind) {
            default:
                break;
        }
    }

    /**
     * Writes one line to standard error: the timestamp is divided by 1,000,000 as nanoseconds to
     * milliseconds (5,000,000,000 ns becomes 5,000 ms) and formatted with a zone offset, followed
     * by the call site and message.
     */
    public static void logError(String message, LogEntry record) {
        StringBuilder sb = new StringBuilder();
        Date date = new Date(record.timestamp / 1_000_000);
        sb.append(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(date));
        sb.append(": logging error [");
        LogSite callSite = record.callSite;
        // Without call-site data nothing is printed to standard error; only the Logger2 notice is
        // emitted.
        if (callSite != null) {
            LogSites.appendSite(1, callSite, sb);
            StringBuilder line = sb.append("]: ").append(message);
            System.err.println(line);
            System.err.flush();
            return;
        }
        Logger2.log("cannot request log site information prior to postProcess()");
    }
    // endregion

    // region action listener
    @Override
    public void onEvent(Dialog2 dialog) {
        switch (kind) {
            case 20: {
                // The dialog closes before the owner refreshes, so the refresh does not run with
                // it still showing.
                dialog.dismiss();
                CowClickListener obj = (CowClickListener) payload;
                obj.owner.refresh();
                break;
            }
            case 14: {
                MainActivity activity = ((ActivityHolder) payload).activity;
                // finish removes MainActivity from the back stack, so Back from the login screen
                // does not return to it.
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
                break;
            }
            case 16: {
                dialog.dismiss();
                // Opens the system app-details page for this package so permissions can be granted
                // by hand; its result returns to PermissionsActivity under its own requestCode.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", ((PermissionsActivity) payload).getPackageName(), null);
                intent.setData(uri);
                ((PermissionsActivity) payload).startActivityForResult(intent, ((PermissionsActivity) payload).requestCode);
                break;
            }
            case 17: {
                PickerState obj = (PickerState) payload;
                // The picker dialog is built once and cached on PickerState; later clicks reuse it
                // and keep the last selection.
                if (obj.dialog == null) {
                    Context context = obj.context;
                    int eightDp = context.getResources().getDimensionPixelOffset(R.dimen.medium);
                    obj.picker = new NumberPicker(context);
                    // -1 is MATCH_PARENT width; the medium dimension is used as the margin on all
                    // four sides.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(eightDp, eightDp, eightDp, eightDp);
                    obj.picker.setLayoutParams(params);
                    obj.picker.setMinValue(0);
                    // The picker works by index, so index i stands for values[i] and the range
                    // covers the whole array.
                    obj.picker.setMaxValue(obj.values.length - 1);
                    obj.picker.setDisplayedValues(obj.values);
                    obj.picker.setWrapSelectorWheel(false);
                    // Blocking descendant focus keeps the picker's inline text field from taking
                    // focus, so values are chosen only by scrolling.
                    obj.picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                    // NumberPicker.setTextSize exists only from API 29, so older devices keep the
                    // default size.
                    if (Build.VERSION.SDK_INT >= 29) {
                        float countrySize = context.getResources().getDimension(R.dimen.base);
                        obj.picker.setTextSize(countrySize);
                    }
                    DialogBuilder builder = new DialogBuilder(context);
                    builder.outsideTouchable = false;
                    builder.title = "選擇國家";
                    // Confirm routes back into a TaggedDispatcher of kind 21 holding this
                    // PickerState; the cancel button has no listener.
                    TaggedDispatcher confirmListener = new TaggedDispatcher(obj, (byte) 21);
                    builder.positiveText = "確認";
                    builder.positiveListener = confirmListener;
                    builder.negativeText = "取消";
                    builder.negativeListener = null;
                    obj.dialog = new Dialog2(builder);
                    obj.dialog.setContentView(obj.picker, 0);
                }
                obj.dialog.show();
                break;
            }
            case 12: {
                LiveActivity obj = (LiveActivity) payload;
                String message = DatabaseUtils.getText(obj.inputEditText);
                // An empty message is not sent: the hint turns light red and the field takes focus
                // while the dialog stays open.
                if (message.isEmpty()) {
                    CharSequence originalHint = obj.inputEditText.getHint();
                    SpannableString spannable = new SpannableString(originalHint);
                    int lightRedColor = obj.getResources().getColor(R.color.colorLightRed);
                    spannable.setSpan(new ForegroundColorSpan(lightRedColor), 0, spannable.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    obj.inputEditText.setText("");
                    obj.inputEditText.setHint(spannable);
                    obj.inputEditText.requestFocus();
                } else if (message.length() > 200) {
                    AlertUtils.build(obj, "內容太長").show();
                } else {
                    dialog.dismiss();
                    String userId = UserProfile.instance.userId;
                    // Without a signed-in user the dialog still closes but nothing is written.
                    if (userId != null && !userId.equals("")) {
                        obj.lastTickMillis = System.currentTimeMillis();
                        // The text is read again from the field, trimmed and passed through
                        // ComponentBase.sanitize, so the sent body can differ from the text that
                        // passed the checks.
                        String bodyText = ComponentBase.sanitize(obj, obj.inputEditText.getText().toString().trim());
                        // Writes the content field under event/postChatRoomEvent/<userId>; update
                        // changes only the listed keys, and no completion listener is passed.
                        DbReference ref = ApiClient2.getInstance().reference("event/postChatRoomEvent/").child(userId);
                        HashMap<String, Object> eventData = new HashMap<>();
                        eventData.put("content", bodyText);
                        ref.update(eventData, null);
                    }
                }
                break;
            }
            default: {
                dialog.dismiss();
                UnbanState obj = (UnbanState) payload;
                // deadline serves as the coin price here; for example 50 coins against a deadline
                // of 100 shows ServerStatus instead of writing the event.
                long currentCoins = UserProfile.instance.coin;
                long requiredCoins = obj.deadline;
                if (currentCoins < requiredCoins) {
                    ServerStatus.show(obj.context);
                } else {
                    // The dialog is built before the write, and the ResultCallback2 of kind 22
                    // receives this UnbanState when the update completes.
                    obj.dialog = new LogSplitter(obj.context, (byte) 3).build();
                    DbReference ref = DatabaseUtils.childRef(new StringBuilder("event/unBanEvent/"), UserProfile.instance.userId, ApiClient2.getInstance());
                    HashMap<String, Object> unbanEvent = new HashMap<>();
                    unbanEvent.put("type", obj.type);
                    ref.update(unbanEvent, new ResultCallback2(obj, (byte) 22));
                }
                break;
            }
        }
    }
    // endregion

    // region data listener
    @Override
    public void removeChatEntry(TaggedPayload ds) {
        // Only the first profile whose key matches the removed child is handled; its listener is
        // removed and it is detached before leaving the list, so it stops updating the fragment,
        // and the adapter gets its old index.
        BlockListFragment obj = (BlockListFragment) payload;
        ArrayList<UserProfile2> users = obj.blockedUsers;
        for (int i = 0; i < users.size(); i++) {
            String id = ((DbReference) ds.secondary).key();
            if (users.get(i).userKey.equals(id)) {
                users.get(i).removeListener(obj);
                users.get(i).detach();
                users.remove(i);
                if (obj.adapter != null) {
                    obj.adapter.notifyItemRemoved(i);
                }
                break;
            }
        }
        // Visibility is refreshed even when no entry matched.
        obj.updateVisibility();
    }

    @Override
    public void addChatEntry(TaggedPayload ds) {
        // Every added child becomes a new profile keyed by the child's key and appended at the end
        // of the list.
        String userId = ((DbReference) ds.secondary).key();
        UserProfile2 user = new UserProfile2(userId);
        BlockListFragment obj = (BlockListFragment) payload;
        ArrayList<UserProfile2> users = obj.blockedUsers;
        users.add(user);
        // A new profile may start without a listener list, so one is created on demand.
        if (user.listeners == null) {
            user.listeners = new ArrayList<>();
        }
        user.listeners.add(obj);
        // The fragment is registered before attach, so the first update after attaching reaches
        // it.
        user.attach();
        RecyclerAdapter adapter = obj.adapter;
        if (adapter != null) {
            // indexOf returns the first element equal to the new profile, which is its end
            // position unless an earlier element counts as equal.
            int index = users.indexOf(user);
            adapter.notifyItemInserted(index);
        }
        obj.updateVisibility();
    }

    @Override
    public void indexOfChatEntry(TaggedPayload ds) {
        ArrayList<UserProfile2> users = ((BlockListFragment) payload).blockedUsers;
        for (int i = 0; i < users.size(); i++) {
            String id = ((DbReference) ds.secondary).key();
            if (users.get(i).userKey.equals(id)) {
                break;
            }
        }
    }

    @Override
    public Object get() {
        // Returns the package name of the Context from the payload's provider; a null name goes to
        // AssertionHelper.fail, and null is returned if that call comes back.
        String pkg = ((Context) ((ContextProvider) payload).get()).getPackageName();
        if (pkg != null) return pkg;
        AssertionHelper.fail("Cannot return null from a non-@Nullable @Provides method");
        return null;
    }
    // endregion

    // region activity result callback
    @Override
    public void onActivityResult(Object result) {
        ResultRecord res = (ResultRecord) result;
        PostActivity obj = (PostActivity) payload;
        int resultCode = res.resultCode;
        Intent data = res.data;
        // Result code 43326 only shows an error dialog asking for the image to be cropped again.
        if (resultCode == 43326) {
            DialogBuilder builder = new DialogBuilder(obj);
            builder.cancelable = true;
            builder.title = "發生錯誤";
            builder.message = "請嘗試重新裁剪圖片";
            builder.create();
        } else if (resultCode == -1 && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The image is loaded through ImageUtils.loadScaled with 1280 by 1280 as its size
            // arguments.
            Bitmap bitmap = ImageUtils.loadScaled(obj, uri, 1280, 1280, false);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            byte[] compressed = stream.toByteArray();
            // lower the JPEG quality step by step until the image is at most 128 KB
            while (compressed.length / 1024 > 128 && quality > 60) {
                stream.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                compressed = stream.toByteArray();
            }
            // Only images still above 256 KB at quality 60 are rejected, so results between 128
            // and 256 KB are accepted; by integer division 256 KB plus 1023 bytes still passes.
            if (compressed.length / 1024 > 256) {
                // The bitmap is recycled because it will not be shown.
                bitmap.recycle();
                DialogBuilder builder = new DialogBuilder(obj);
                builder.cancelable = true;
                builder.title = "圖片檔案過大";
                builder.message = "請嘗試重新裁剪圖片";
                builder.create();
            } else {
                PendingImage entry = new PendingImage();
                entry.uri = uri;
                entry.data = compressed;
                entry.view = new ImageCell(obj, (byte) 1);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                params.setMargins(2, 0, 2, 0);
                params.gravity = Gravity.CENTER;
                entry.view.setLayoutParams(params);
                entry.view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                entry.view.setBackgroundColor(obj.getResources().getColor(R.color.colorLightGray));
                entry.view.setImageBitmap(bitmap);
                if (obj.pendingImages == null) {
                    obj.pendingImages = new ArrayList<>();
                }
                // Types 1 and 2 keep at most two images and ignore further picks in the list; type
                // 3 keeps one image, replacing the old one; any other type leaves the list
                // unchanged.
                if (obj.handleType != 1 && obj.handleType != 2) {
                    if (obj.handleType == 3) {
                        obj.pendingImages.clear();
                        obj.pendingImages.add(entry);
                    }
                } else if (obj.pendingImages.size() < 2) {
                    obj.pendingImages.add(entry);
                }
                obj.updateCancelable();
                obj.setupImageRow();
                // For types 1 and 2 the view replaces the first Space placeholder among the first
                // two children; if neither is a Space the view is not placed. Other types besides
                // 3 never place it.
                if (obj.handleType == 1 || obj.handleType == 2) {
                    for (int i = 0; i < 2; i++) {
                        if (obj.imageRow.getChildAt(i) instanceof Space) {
                            obj.imageRow.removeViewAt(i);
                            obj.imageRow.addView(entry.view, i);
                            break;
                        }
                    }
                } else if (obj.handleType == 3) {
                    obj.imageRow.removeAllViews();
                    obj.imageRow.addView(entry.view);
                }
                ViewUtils.prepareView(entry.view);
                // Click and long-click handlers are bound to this entry, so each image acts on its
                // own PendingImage.
                entry.view.setOnClickListener(new FeedClickListener(obj, entry, (byte) 17));
                entry.view.setOnLongClickListener(new LongClickHandler(obj, entry));
            }
        }
    }
    // endregion

    @Override
    public void onBooleanResult(Object result) {
        switch (kind) {
            case 13: {
                boolean identicalPassword = (Boolean) result;
                LoginState obj = (LoginState) payload;
                int id = LoginActivity.INITIAL_VALUE;
                // true signs out every session; false routes the user on and saves the entered
                // email and password.
                if (identicalPassword) {
                    obj.activity.signOutAll();
                } else {
                    obj.activity.routeUser();
                    obj.activity.saveCredentials(obj.email, obj.password);
                }
                break;
            }
            default: {
                Boolean isLocked = (Boolean) result;
                BaseFragment obj = (LotteryFragment) ((FragmentHolder) payload).fragment;
                // A detached fragment has no activity, so the result is dropped; otherwise it runs
                // on the UI thread through a TaskRunnable of kind 18 holding this dispatcher.
                if (obj.getActivity() != null) {
                    obj.getActivity().runOnUiThread(new TaskRunnable((byte) 18, this, isLocked, false));
                }
                break;
            }
        }
    }

    // region logger
    public void log(String tag, int logLevel, String message) {
        // payload is a tag whitelist or null; messages must reach at least the ordinal of level 2,
        // and at ordinal 0 they also need a null whitelist or a listed tag.
        HashSet<String> whitelist = (HashSet<String>) payload;
        if (Helpers.levelOrdinal(logLevel) >= Helpers.levelOrdinal(2)) {
            if (whitelist == null
                    || Helpers.levelOrdinal(logLevel) > 0
                    || whitelist.contains(tag)) {
                // Ordinals 0 to 3 map to debug, info, warn and error; any other ordinal goes to
                // Logger2.fail.
                switch (Helpers.levelOrdinal(logLevel)) {
                    case 0:
                        Log.d(tag, message);
                        break;
                    case 1:
                        Log.i(tag, message);
                        break;
                    case 2:
                        Log.w(tag, message);
                        break;
                    case 3:
                        Log.e(tag, message);
                        break;
                    default:
                        Logger2.fail("Should not reach here!");
                        break;
                }
            }
        }
    }
    // endregion

    public static CallbackDispatcher instance;

    /**
     * Returns null both when the key is absent and when it holds JSON null, so callers can tell
     * "not given" from an empty string.
     */
    public static String getStringOrNull(String key, JSONObject json) throws JSONException {
        if (json.has(key) && !json.isNull(key)) {
            return json.getString(key);
        }
        return null;
    }

    // region constructor
    public CallbackDispatcher(Uri uri, ClipDescription description, Uri baseUri) {
        this.kind = 11;
        // API 25 and above get ClipDataHolder; older versions get the legacy holder with kind 10.
        if (Build.VERSION.SDK_INT >= 25) {
            payload = new ClipDataHolder(uri, description, baseUri);
        } else {
            payload = new ClipDataHolderLegacy(uri, description, baseUri, (byte) 10);
        }
    }

    /**
     * Every metadata field starts as a default empty value and is marked user-provided only when
     * the JSON holds a non-null value for it.
     */
    public CallbackDispatcher(JSONObject json, ImageRequest info) throws JSONException {
        this.kind = 24;
        MetadataBuilder builder = new MetadataBuilder();
        builder.contentType = TrackedValue.withDefault("");
        builder.cacheControl = TrackedValue.withDefault("");
        builder.contentDisposition = TrackedValue.withDefault("");
        builder.contentEncoding = TrackedValue.withDefault("");
        builder.contentLanguage = TrackedValue.withDefault("");
        builder.customMetadata = TrackedValue.withDefault(Collections.EMPTY_MAP);
        payload = builder;

        json.optString("generation");
        json.optString("name");
        json.optString("bucket");
        json.optString("metageneration");
        json.optString("timeCreated");
        json.optString("updated");
        json.optLong("size");
        json.optString("md5Hash");

        // A present but null metadata object is skipped, leaving customMetadata as the default
        // empty map.
        if (json.has("metadata") && !json.isNull("metadata")) {
            JSONObject metaJson = json.getJSONObject("metadata");
            Iterator<String> keys = metaJson.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                String value = metaJson.getString(key);
                TrackedValue mapValue = (TrackedValue) builder.customMetadata;
                // replace the read-only default map before the first custom entry is added
                if (!mapValue.userProvided) {
                    mapValue = TrackedValue.withUserValue(new HashMap<>());
                    builder.customMetadata = mapValue;
                }
                ((Map) mapValue.value).put(key, value);
            }
        }

        // Each standard header is read with getStringOrNull, so an absent key and a JSON null both
        // keep the default.
        String contentType = getStringOrNull("contentType", json);
        if (contentType != null) {
            builder.contentType = TrackedValue.withUserValue(contentType);
        }
        String cacheControl = getStringOrNull("cacheControl", json);
        if (cacheControl != null) {
            builder.cacheControl = TrackedValue.withUserValue(cacheControl);
        }
        String contentDisposition = getStringOrNull("contentDisposition", json);
        if (contentDisposition != null) {
            builder.contentDisposition = TrackedValue.withUserValue(contentDisposition);
        }
        String contentEncoding = getStringOrNull("contentEncoding", json);
        if (contentEncoding != null) {
            builder.contentEncoding = TrackedValue.withUserValue(contentEncoding);
        }
        String contentLanguage = getStringOrNull("contentLanguage", json);
        if (contentLanguage != null) {
            builder.contentLanguage = TrackedValue.withUserValue(contentLanguage);
        }
    }

    public CallbackDispatcher(PayloadHolder summary) {
        // Wraps the given holder as payload under kind 23.
        this.kind = 23;
        this.payload = summary;
    }

    /**
     * Kind 3 gets an AtomicReference holding null, kind 9 a ConcurrentHashMap and kind 22 an empty
     * ArrayList, the list shape findMatchingFactory casts payload to; any other kind, including
     * the singleton's 0, leaves payload null.
     */
    public CallbackDispatcher(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                this.payload = null;
                return;
            case 3:
                this.payload = new AtomicReference<>(null);
                return;
            case 9:
                this.payload = new ConcurrentHashMap<>();
                return;
            case 22:
                this.payload = new ArrayList<>();
                return;
            default:
                return;
        }
    }

    public CallbackDispatcher(Object handler, byte kind) {
        // The caller must pass a payload of the type that the branch for this kind casts to.
        this.kind = kind;
        this.payload = handler;
    }
    // endregion

    private void discardS(Event error) {
    }

    private void discardO(Event error) {
    }

    private void discardP(Event error) {
    }

    private void discardQ(Event error) {
    }

    private void discardU(Event error) {
    }

    private void discardF(Event error) {
    }

    private void discardL(Event error) {
    }

    private void discardM(Event error) {
    }

    public Factory findMatchingFactory(Class<?> key) {
        // The scan locks this dispatcher, so concurrent lookups on it run one at a time.
        synchronized (this) {
            ArrayList<FactoryEntry> entries = (ArrayList<FactoryEntry>) payload;
            int size = entries.size();
            for (int i = 0; i < size; i++) {
                FactoryEntry factoryEntry = entries.get(i);
                Class<?> elementType = factoryEntry.type;
                // The first entry whose type equals the key or is a supertype of it wins, so order
                // matters: with entries [Object, String], a String key returns the Object factory.
                // No match returns null.
                if (elementType.isAssignableFrom(key)) {
                    return factoryEntry.factory;
                }
            }

            return null;
        }
    }

    public MetadataBuilder snapshot() {
        // The new builder shares the payload's TrackedValue objects rather than copying them, so
        // editing the customMetadata map through one builder affects the other.
        MetadataBuilder items = (MetadataBuilder) payload;
        MetadataBuilder merged = new MetadataBuilder();
        merged.contentType = TrackedValue.withDefault("");
        merged.cacheControl = TrackedValue.withDefault("");
        merged.contentDisposition = TrackedValue.withDefault("");
        merged.contentEncoding = TrackedValue.withDefault("");
        merged.contentLanguage = TrackedValue.withDefault("");
        merged.customMetadata = TrackedValue.withDefault(Collections.EMPTY_MAP);
        // A null payload fails here, after the defaults but before any field is copied.
        NullChecks.checkNotNull(items);
        merged.contentType = (TrackedValue) items.contentType;
        merged.cacheControl = (TrackedValue) items.cacheControl;
        merged.contentDisposition = (TrackedValue) items.contentDisposition;
        merged.contentEncoding = (TrackedValue) items.contentEncoding;
        merged.contentLanguage = (TrackedValue) items.contentLanguage;
        merged.customMetadata = (TrackedValue) items.customMetadata;
        return merged;
    }

    @Override
    public void logInstallResult(int resultCode, Object error) {
        // Codes 1 to 8, 10 and 11 get names; 9 and unknown codes give an empty description.
        String resultDescription = "";
        switch (resultCode) {
            case 1: {
                resultDescription = "RESULT_INSTALL_SUCCESS";
                break;
            }

            case 2: {
                resultDescription = "RESULT_ALREADY_INSTALLED";
                break;
            }

            case 3: {
                resultDescription = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            }

            case 4: {
                resultDescription = "RESULT_NOT_WRITABLE";
                break;
            }

            case 5: {
                resultDescription = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            }

            case 6: {
                resultDescription = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            }

            case 7: {
                resultDescription = "RESULT_IO_EXCEPTION";
                break;
            }

            case 8: {
                resultDescription = "RESULT_PARSE_EXCEPTION";
                break;
            }

            case 10: {
                resultDescription = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            }

            case 11: {
                resultDescription = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            }

            default:
                break;
        }

        // Codes 6, 7 and 8 are logged as errors with error cast to Throwable, so for them error
        // must be a Throwable or null; all others are logged at debug level, and the code is
        // passed on to the receiver in every case.
        switch (resultCode) {
            case 6:
            case 7:
            case 8: {
                Log.e("ProfileInstaller", resultDescription, (Throwable) error);
                break;
            }

            default:
                Log.d("ProfileInstaller", resultDescription);
                break;
        }

        ((ProfileInstallReceiver) payload).setResultCode(resultCode);
    }

    @Override
    public void logCompressedProfile() {
        // Only writes a debug line; no state changes.
        final String compressedProfile = "DIAGNOSTIC_PROFILE_IS_COMPRESSED";
        Log.d("ProfileInstaller", compressedProfile);
    }

    // region singleton
    public static synchronized CallbackDispatcher getInstance() {
        // Synchronized, so concurrent first calls create a single instance; it uses kind 0 with a
        // null payload.
        CallbackDispatcher self = instance;
        if (self == null) {
            self = new CallbackDispatcher((byte) 0);
            instance = self;
        }
        return self;
    }
    // endregion
}
