/*
 * One class serves many callback roles: the tag chosen at construction decides what value holds
 * and how each interface method treats it. Data-load callbacks push loaded values into screens and
 * items, dialog events drive activities and pickers, the stream methods rewind and release a
 * buffered input stream, and the layout methods read child bounds through a layout helper. Some
 * constructors build value themselves: a composite message info factory, app-id preferences that
 * are wiped after a restore, or a marked stream. A tag whose value has a different type fails with
 * a ClassCastException at the cast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.os.BaseBundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.protobuf.Internal;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.LiveActivity;
import com.pelralin.dailycash539.activitys.LoginActivity;
import com.pelralin.dailycash539.activitys.MainActivity;
import com.pelralin.dailycash539.activitys.PermissionsActivity;
import com.pelralin.dailycash539.activitys.PostActivity;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;

public final class TaggedDispatcher
        implements LoadCallback, StreamRewinder, EventListener2, BoundsCallback, TypeConverter {

    public static volatile TaggedDispatcher instance;

    public static final SimpleInfoFactory defaultInfoFactory =
            new SimpleInfoFactory((byte) 1);

    /**
     * Selects the role; every switch reads it, and value must be of the type that role casts to.
     */
    public final byte tag;
    public final Object value;

    /**
     * Tag 1 builds a message info factory; every other tag gets an empty HashSet as its value.
     */
    public TaggedDispatcher(byte tag) {
        this.tag = tag;
        switch (tag) {
            case 1:
                MessageInfoSource messageInfoFactory;

                try {
                    // Reflection picks up the descriptor-based factory when it is on the
                    // classpath; any failure falls back to the default simple factory.
                    Class<?> clazz = Class.forName(
                            "com.google.protobuf.DescriptorMessageInfoFactory"
                    );

                    Method method = clazz.getDeclaredMethod("getInstance");
                    messageInfoFactory = (MessageInfoSource) method.invoke(null);
                } catch (Exception e) {
                    messageInfoFactory = defaultInfoFactory;
                }

                // The generated factory is placed ahead of the reflective or fallback one in the
                // composite.
                MessageInfoSource[] factories = new MessageInfoSource[] {
                        SimpleInfoFactory.generatedFactory,
                        messageInfoFactory,
                };
                CompositeInfoFactory compositeFactory = new CompositeInfoFactory();
                compositeFactory.factories = factories;

                this.value = (MessageInfoSource) Internal
                        .checkNotNull(compositeFactory, "messageInfoFactory");
                break;
            default:
                this.value = new HashSet();
        }
    }


    /**
     * Tag 27 holds the app-id preferences and clears them when the app data appears to have been
     * restored.
     */
    public TaggedDispatcher(Context context) {
        this.tag = 27;
        this.value =
                context.getSharedPreferences(
                        "com.google.android.gms.appid",  Context.MODE_PRIVATE);

        // A missing no-backup marker means the data was restored, so the stored state is cleared.
        File flagFile =
                new File(context.getNoBackupFilesDir(),
                        "com.google.android.gms.appid-no-backup");
        if (!flagFile.exists()) {
            try {
                // createNewFile returns true only when this call creates the marker, so the check
                // and clear run at most once while the marker stays in place.
                if (flagFile.createNewFile()) {
                    boolean empty;
                    synchronized (this) {
                        empty = ((SharedPreferences) value).getAll().isEmpty();
                    }
                    // Empty preferences need no clearing, so an ordinary first launch only creates
                    // the marker.
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state");
                        synchronized (this) {
                            ((SharedPreferences) value).edit().clear().commit();
                        }
                    }
                }
            } catch (IOException e) {
                // If the marker cannot be created, the preferences are left as they are and the
                // error is logged at debug level only; the next construction sees no file and
                // tries again.
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    Log.d(
                            "FirebaseMessaging",
                            "Error creating file in no backup dir: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Tag 6 keeps the bottom sheet behavior and creates a BackgroundTask with tag 4 that receives
     * this dispatcher; the task object itself is not stored.
     */
    public TaggedDispatcher(BottomSheetBehavior p) {
        this.tag   = 6;
        this.value = p;
        new BackgroundTask(this, (byte) 4);
    }

    /**
     * Tag 14 wraps the input in a recyclable stream and marks it with a limit of 5 * 1024 * 1024 =
     * 5,242,880 bytes, so obtain can rewind to the start after up to that many bytes are read.
     */
    public TaggedDispatcher(InputStream is, BufferPool bitmapPool) {
        this.tag   = 14;
        this.value = new RecyclableStream(is, bitmapPool);
        ((RecyclableStream) value).mark(5 * 1024 * 1024);
    }

    /**
     * The caller supplies both the value and a tag that must match the value's type.
     */
    public TaggedDispatcher(Object value, byte tag1) {
        this.tag   = tag1;
        this.value = value;
    }

    private void doNothing() {
    }

    private void ignoreEvent(Event error) {
    }

    private void skipEvent(Event error) {
    }

    private void dropEvent(Event error) {
    }

    private void discardEvent(Event error) {
    }

    private void absorbEvent(Event error) {
    }

    private void swallowEvent(Event error) {
    }

    private void muteEvent(Event error) {
    }

    private void passEvent(Event error) {
    }

    private void omitEvent(Event error) {
    }

    private void waiveEvent(Event error) {
    }

    private void silenceEvent(Event error) {
    }


    /**
     * Applies one loaded payload to the object held in value. Most tags ignore a null payload
     * value, while tags 11, 22 and 24 treat null as a state of its own, and 19 and 23 act on
     * children instead.
     */
    @Override
    public void onLoaded(TaggedPayload payload) {
        switch (tag) {
            case 5:
                BattleItem battleItem = (BattleItem) value;
                if (payload.getValue() != null) {
                    battleItem.text = payload.getValue().toString();
                    battleItem.refresh();
                }
                break;
            case 7:
                final ChatRoomListItem chatItem = (ChatRoomListItem) value;
                if (payload.getValue() != null) {
                    chatItem.timestamp = (Long) payload.getValue();
                    chatItem.notifyObservers();
                }
                break;
            case 11:
                naturalThemeDispatcher themeDispatcher = (naturalThemeDispatcher) value;
                Object current = payload.getValue();
                if (current == null) {
                    // A missing value clears tracking, and update still runs in both branches.
                    themeDispatcher.tracking = "";
                } else {
                    themeDispatcher.tracking = payload.getValue().toString();
                }
                themeDispatcher.update();
                break;
            case 13:
                SubscriptionHolder subscription = (SubscriptionHolder) value;
                if (payload.getValue() != null) {
                    subscription.lastValue = (Long) payload.getValue();
                    subscription.callback.onUpdated();
                }
                break;
            case 15:
                if (payload.getValue() != null) {
                    ((LiveActivity) value).loadedText = payload.getValue().toString();
                }
                break;
            case 19:
                RemoteConfig config1 = (RemoteConfig) value;
                // Only a payload with children changes the config; the first load creates a
                // FlagSet with all four flags set before applying it, and later loads apply onto
                // the existing set.
                if (payload.hasChildren()) {

                    FlagSet configValues = config1.values;
                    if (configValues == null) {
                        FlagSet lc = new FlagSet();
                        lc.firstFlag = true;
                        lc.secondFlag = true;
                        lc.thirdFlag = true;
                        lc.fourthFlag = true;
                        lc.apply(payload);
                        config1.values = lc;
                    } else {
                        configValues.apply(payload);
                    }
                    config1.onConfigLoaded();
                }
                break;
            case 22:
                PostActivity pac = (PostActivity) value;
                LoadingDialog dialog = pac.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The loading dialog is already dismissed here; a null value then shows a toast
                // for 5000 ms, while any present value opens the blacklist dialog.
                if (payload.getValue() == null) {
                    Toaster.make(pac, pac.buildMessage().concat("")).showFor(5000L);
                } else {
                    pac.showBlacklistDialog();
                }
                break;
            case 23:
                ProductListFragment fragment = (ProductListFragment) value;
                // Each child becomes a keyed item in itemMap, built from a reference to that child
                // under the payload's own reference and from the child's node info.
                ChildIterable children = payload.getChildren();
                Iterator childIterator = (Iterator) children.iterator;
                while (childIterator.hasNext()) {
                    NamedNodePair pair = (NamedNodePair) childIterator.next();
                    DataRef itemReference =
                            ((DataRef) ((TaggedPayload) children.parent).ref).child(pair.key.value);
                    Info info = Info.from(pair.node);
                    TaggedPayload itemPayload = new TaggedPayload((byte) 5, itemReference, info, false);
                    final KeyedItem keyedItem = new KeyedItem(itemPayload);
                    fragment.itemMap.put(keyedItem.key, keyedItem.item);
                }
                BaseBundle arguments = fragment.arguments;
                // A missing arguments bundle or day entry gives 1, which keeps the range to the
                // current day only.
                final int daysAgo = arguments == null ? 1 : arguments.getInt("day", 1);

                // For today = 100,000,000 ms and daysAgo 1: (100,000,000 − 57,600,000) %
                // 86,400,000 = 42,400,000, so agoTime = 57,600,000; daysAgo 2 subtracts one more
                // 86,400,000.
                long today = System.currentTimeMillis();
                // Start of the current day at UTC+8, moved back by the requested number of days.
                final long agoTime = today - (today - 57600000L) % 86400000L - (daysAgo - 1) * 86400000;
                // Purchases are ordered by purchaseTime and read from agoTime onward; the
                // reference is stored on the fragment before the listener is attached.
                final DataQuery query = (fragment.purchaseRef =
                        ApiClient2.getInstance().getReference("purchase/purchaseFinishList")).orderBy("purchaseTime");
                Double startTime = (double) agoTime;
                ColorValues bound = ColorValues.DEFAULT;
                query.startFrom(new ColorStop(startTime, bound)).addListener(fragment.updateObserver);
                break;
            case 24:
                // Any non-null value means rule-only mode; the adapter is refreshed only when the
                // mode changes and an adapter exists.
                boolean showRuleOnly = payload.getValue() != null;
                RaisePastureFragment pastureFragment = (RaisePastureFragment) value;
                if (pastureFragment.showRuleOnly != showRuleOnly) {
                    pastureFragment.showRuleOnly = showRuleOnly;
                    RecyclerHolder recyclerHolder = pastureFragment.recyclerHolder;
                    if (recyclerHolder != null) {
                        AdapterBase adapter = (ItemAdapter) recyclerHolder.adapter;
                        if (adapter != null) {
                            adapter.refreshAll();
                        }
                    }
                }
                break;
            case 28:
                PhotoPanel panel = (PhotoPanel) value;
                if (payload.getValue() != null) {
                   try {
                      // Conversion and loading exceptions are caught and ignored.
                      long ms = (Long) payload.getValueAs(Long.class);
                      ImageViewAutoFit v = panel.imageView;
                      if (v != null) ImageLoader.load(panel.owner, ms, v, true);
                   } catch (Exception e) { }
                }
                break;
            default:
                // All other tags expect a LongValueHolder; a non-null value is stored as its long
                // and observers are notified.
                LongValueHolder valueHolder = (LongValueHolder) value;
                if (payload.getValue() != null) {
                    valueHolder.longValue = (Long) payload.getValue();
                    valueHolder.onValueChanged();
                }
                break;
        }
    }

    @Override
    public void onFailed(Event error) {
        // No tag reacts to failures; every case reaches the empty default.
        switch (tag) {
            default:
                break;
        }
    }

    @Override
    public void onEvent(Dialog2 dialog) {
        switch (tag) {
            case 10:
                final SelectionController controller = (SelectionController) value;
                // Proceeds only when exactly one item is selected; zero or several items show a
                // toast instead.
                if (controller.selection.items.size() == 1) {

                    controller.proceed();
                } else {
                    Toaster.make(controller.context, "").show();
                }
                break;
            case 16:
                LoginActivity msgAtv = (LoginActivity) value;
                msgAtv.signOutAll();
                msgAtv.routeUser();
                dialog.dismiss();
                break;
            case 17:
                MainActivity att = (MainActivity) value;
                // Opens the store page whose URI comes from a string resource; this case leaves
                // the dialog open.
                final Uri cfc = Uri.parse(att.getString(R.string.googlePlay_dailycash539));
                final Intent bee = new Intent(Intent.ACTION_VIEW, cfc);
                att.startActivity(bee);
                break;
            case 20:
                dialog.dismiss();
                PermissionsActivity pfc = (PermissionsActivity) value;
                pfc.finish();
                break;
            default:
                // The picker's current index selects the option, which becomes the dialog title
                // while the message text is cleared; an index outside options throws.
                final CategoryPicker category = (CategoryPicker) value;
                category.selected = category.options[category.picker.getValue()];
                final String title = category.selected;
                if (category.dialog != null) {
                    category.dialog.setTitleText(title);
                    category.dialog.messageView.setText("");
                }
                dialog.dismiss();
                break;
        }
    }

    @Override
    public Object obtain() {
        Object result = value;
        switch (tag) {
            case 8:
                break;
            default:
                RecyclableStream stream = (RecyclableStream) value;
                result = stream;

                stream.reset();

                break;
        }
        return result;
    }


    @Override
    public View getChildAt(int i) {
        switch (tag) {
            default:
                return ((LayoutManagerHelper) value).childAt(i);
        }
    }

    @Override
    public int getTotalCount() {
        switch (tag) {
            default:
                // The start bound is the helper's start padding.
                return ((LayoutManagerHelper) value).getStartPadding();
        }
    }

    @Override
    public int getScrollRange() {
        switch (tag) {
            default:
                LayoutManagerHelper hc = (LayoutManagerHelper) value;
                // The end bound is the width minus the end padding; for example, width 1080 with
                // end padding 32 gives 1048.
                return hc.width - hc.getEndPadding();
        }
    }

    @Override
    public int getEndOffset(View c) {
        switch (tag) {
            default:
                ViewGroup.LayoutParams params = c.getLayoutParams();
                ViewGroup.LayoutParams param = c.getLayoutParams();

                // A child's end edge adds its right decoration inset and right margin; for
                // example, right 500, inset 8 and margin 16 give 524.
                return  c.getRight() + ((ItemLayoutParams) param).decorInsets.right + ((ItemLayoutParams) params).rightMargin;
        }
    }

    @Override
    public int getStartOffset(View c) {
        switch (tag) {
            default:
                ViewGroup.LayoutParams params = c.getLayoutParams();
                ViewGroup.LayoutParams param = c.getLayoutParams();
                // A child's start edge subtracts its left inset and margin; for example, left 100,
                // inset 8 and margin 16 give 76.
                return  c.getLeft() - ((ItemLayoutParams) param).decorInsets.left - ((ItemLayoutParams) params).leftMargin;

        }
    }


    @Override
    public void release() {
        switch (tag) {
            case 8:
                break;
            default:

                final RecyclableStream stream = (RecyclableStream) value;
                stream.releaseBuffer();
                break;
        }
    }

    @Override
    public TaskHandler createDecoder(TaskInput taskInput) {
        TaskHandler dd;
        switch (tag) {
            default:
                Resources resources = (Resources) value;
                dd = new ResourceUriLoader(resources, taskInput.lookup(Uri.class, AssetFileDescriptor.class));
                break;
        }
        return dd;
    }


}
