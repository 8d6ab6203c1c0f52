/*
 * Bundles many unrelated callbacks into one class: the byte kind and Object target fixed at
 * construction choose the behavior. Most methods cast target to the single type they need, so each
 * handler must be built with a target that matches the interface it is used through. onEvent and
 * onLoaded switch on kind to serve dialog clicks and database snapshots for different screens.
 * Other methods forward to a WebView provider factory, a fragment manager, a billing activity, an
 * input holder, a follow list fragment or a RecyclerView. Kind 20 makes an ArrayDeque target for
 * pushRope, and getInstance keeps one shared handler backed by PrefsStore.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.protobuf.ByteString;
import com.google.protobuf.RopeByteString;
import com.pelralin.dailycash539.activitys.InAppBillingActivity;
import com.pelralin.dailycash539.activitys.LoginActivity;
import com.pelralin.dailycash539.activitys.MainActivity;
import com.pelralin.dailycash539.activitys.PostActivity;
import com.pelralin.dailycash539.fitClass.IconUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public final class TypedCallbackHandler implements EventListener2, WebViewBridge, TextInserter, ProfileBridge, ItemActionListener, ActivityResultListener, LoadCallback, PurchasesResponseListener, ResourceProvider, ResourceHook {
   public static TypedCallbackHandler instance;
   /**
    * Selects the branch taken in onEvent and onLoaded; the Context constructor sets it to 0.
    */
   public final byte kind;
   /**
    * Each method casts this to the type it expects, and a target of another type fails there with
    * ClassCastException.
    */
   public final Object target;

   /**
    * Kind 20 prepares an empty ArrayDeque for pushRope, and every other kind gets an empty HashMap
    * as target.
    */
   public TypedCallbackHandler(byte kind) {
      this.kind = kind;
      switch (kind) {
         case 20:
            target = new ArrayDeque<>();
            return;
         default:
            target = new HashMap<>();
            new HashMap<>();
            return;
      }
   }

   /**
    * Reuses PrefsStore.instance when it is set; otherwise it creates one with byte 15 and
    * publishes it, so all such handlers share one store. It also initializes TaskDispatcher with
    * the context.
    */
   public TypedCallbackHandler(Context context) {
      kind = 0;
      PrefsStore store = PrefsStore.instance;
      if (store == null) {
         store = new PrefsStore(context, (byte) 15);
         PrefsStore.instance = store;
      }
      target = store;
      TaskDispatcher.initialize(context);
   }

   public TypedCallbackHandler(Object target, byte kind) {
      this.kind = kind;
      this.target = target;
   }

   // Merges balanced pieces on the stack by depth bin while building a rope.
   public void pushRope(ByteString string) {
      // Unbalanced ropes are split into their left and right halves and pushed recursively, so
      // only balanced pieces reach the stack. Any other unbalanced ByteString type goes to
      // AssertionHelper.reportUnexpectedType.
      if (string.isBalanced()) {
         int size = string.size();
         int depthBin = Arrays.binarySearch(RopeByteString.minLengthByDepth, size);
         // On a miss, binarySearch returns -(insertion point)-1, and these two steps turn that
         // into insertion point minus 1. For example, insertion point 5 returns -6, which becomes
         // -5 and then depthBin 4; an exact hit keeps its index.
         if (depthBin < 0) {
            depthBin++;
            depthBin = -depthBin - 1;
         }
         int binEnd = RopeByteString.minLength(depthBin + 1);
         ArrayDeque stack = (ArrayDeque) this.target;
         // If the top piece is shorter than the next bin's minimum, it and any pieces below
         // binStart beneath it are combined into one tree before joining the new piece. Otherwise
         // the new piece is pushed alone.
         if (!stack.isEmpty() && ((ByteString) stack.peek()).size() < binEnd) {
            int binStart = RopeByteString.minLength(depthBin);
            ByteString newTree = (ByteString) stack.pop();
            while (!stack.isEmpty() && ((ByteString) stack.peek()).size() < binStart) {
               ByteString left = (ByteString) stack.pop();
               newTree = new RopeByteString(left, newTree);
            }
            RopeByteString rope = new RopeByteString(newTree, string);
            // Folds the piece below into the rope while that piece is shorter than the minimum of
            // the bin just above the rope's own length bin. The first piece at least that long
            // stops the loop, and the rope is pushed.
            while (!stack.isEmpty()) {
               int length = rope.totalLength;
               int ropeBin = Arrays.binarySearch(RopeByteString.minLengthByDepth, length);
               if (ropeBin < 0) {
                  ropeBin++;
                  ropeBin = -ropeBin - 1;
               }
               ropeBin++;
               int ropeBinEnd = RopeByteString.minLength(ropeBin);
               if (((ByteString) stack.peek()).size() >= ropeBinEnd) {
                  break;
               }
               ByteString left = (ByteString) stack.pop();
               rope = new RopeByteString(left, rope);
            }
            stack.push(rope);
            return;
         }
         stack.push(string);
         return;
      }
      if (string instanceof RopeByteString) {
         RopeByteString rope = (RopeByteString) string;
         pushRope(rope.left);
         pushRope(rope.right);
         return;
      }
      AssertionHelper.reportUnexpectedType(string.getClass(), "Has a new type of ByteString been created? Found ");
   }

   private final void handleCancel(Event error) {
   }

   private final void handleDone(Event error) {
   }

   private final void handleRefresh(Event error) {
   }

   private final void handleSync(Event error) {
   }

   private final void handleReset(Event error) {
   }

   private final void handleSave(Event error) {
   }

   private final void handleClose(Event error) {
   }

   /**
    * Takes the class lock on every call, so concurrent first calls still create only one handler.
    */
   public static final TypedCallbackHandler getInstance(Context context) {
      TypedCallbackHandler handler;
      synchronized (TypedCallbackHandler.class) {
         handler = instance;
         if (handler == null) {
            handler = new TypedCallbackHandler(context);
            instance = handler;
         }
      }
      return handler;
   }

   @Override
   public String[] getSupportedFeatures2() {
      return ((WebViewProviderFactoryBoundaryInterface) this.target).getSupportedFeatures();
   }

   @Override
   public void onActivityResult(Object o) {
      // Results are matched first in, first out. The oldest pending start is removed even when its
      // fragment is then not found, so that result is dropped after the warning.
      ActivityResultData result = (ActivityResultData) o;
      FragmentManagerState manager = (FragmentManagerState) this.target;
      PendingStart pending = (PendingStart) manager.pendingActivities.pollFirst();
      if (pending == null) {
         Log.w("FragmentManager", "No Activities were started for result for " + this);
         return;
      }
      String who = pending.who;
      int requestCode = pending.requestCode;
      BaseFragment fragment = manager.host.findFragment(who);
      if (fragment == null) {
         Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who);
         return;
      }
      fragment.deliverResult(requestCode, result.resultCode, result.data);
   }

   @Override
   public void onQueryPurchasesResponse(BillingResult result, List list) {
      // Response code 0 is the billing library's OK code; on any other code nothing is consumed.
      if (result.getResponseCode() == 0) {
         for (Purchase purchase : (List<Purchase>) list) {
            InAppBillingActivity activity = (InAppBillingActivity) this.target;
            int requestCode = InAppBillingActivity.requestCode;
            String purchaseToken = purchase.getPurchaseToken();
            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
            // Each purchase is consumed separately and asynchronously, with a ConsumeCallback
            // built from kind 12, the activity, the purchase and false.
            activity.billingClient.consumeAsync(params, new ConsumeCallback((byte) 12, activity, purchase, false));
         }
      }
   }

   @Override
   public WebViewProviderBoundaryInterface createWebView(WebView view) {
      // The factory's result is passed with the boundary interface class to MiscUtils.newProxy,
      // and that return is cast. getProfileStore, getStatics and getWebkitToCompatConverter follow
      // the same pattern.
      return (WebViewProviderBoundaryInterface) MiscUtils.newProxy(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).createWebView(view));
   }

   @Override
   public Object createConfig() {
      // Slots first to fourth become the four Source arguments, and fifth and sixth become the two
      // Bounds, in that order.
      Draft draft = (Draft) this.target;
      return new ConfigHolder((Source) draft.first, (Source) draft.second, (Source) draft.third, (Source) draft.fourth, (Bounds) draft.fifth, (Bounds) draft.sixth, (Callback) draft.callback);
   }

   @Override
   public Resource wrapDrawable(Resource resource, TranscodeOptions options) {
      Resources resources = (Resources) this.target;
      Object wrapped;
      // A null resource maps to null instead of a wrapped drawable.
      if (resource != null) {
         wrapped = new BitmapDrawableResource(resources, resource);
      } else {
         wrapped = null;
      }

      return (Resource) wrapped;
   }

   @Override
   public void insertText(String text) {
      InputHolder holder = (InputHolder) this.target;
      // The selection start is read before inserting, so the text goes in at the cursor. After the
      // text is rebuilt through IconUtils.trans, the cursor is set just past the insert; for
      // example, start 3 plus a 2-character text gives 5.
      int selectionStart = holder.listener.getSelectionStart();
      Editable editable = holder.listener.getText();
      editable.insert(selectionStart, text);
      holder.listener.setText(IconUtils.trans(holder.host, editable.toString()));
      holder.listener.setSelection(text.length() + selectionStart);
   }

   // The kind picks which screen this dialog click belongs to.
   @Override
   public void onEvent(Dialog2 dialog) {
      byte kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 1:
            ((PkBattleController) target).startBattle();
            return;
         // Builds an input dialog whose positive button runs a TaskDispatcher of kind 13 bound to
         // this handler, with no negative action, then focuses its input field.
         case 11: {
            DialogBuilder builder = new DialogBuilder((LoginActivity) target);
            builder.title = "";
            builder.message = "\u5c07\u767c\u9001\u5bc6\u78bc\u91cd\u8a2d\u4fe1\u4ef6\n\u8acb\u8f38\u5165\u60a8\u7684Email";
            builder.iconUrl = "";
            builder.alignment = 1;
            TaskDispatcher dispatcher = new TaskDispatcher(this, (byte) 13);
            builder.positiveButtonText = "";
            builder.positiveButton = dispatcher;
            builder.negativeButtonText = "";
            builder.negativeButton = null;
            builder.create().inputField.requestFocus();
            return;
         }
         case 12:
            new PredictionDialog((MainActivity) target);
            dialog.dismiss();
            return;
         // Same confirm pattern on a ContextHolder's context, with a TaskDispatcher of kind 16 as
         // the positive action and no input focus.
         case 14: {
            DialogBuilder builder = new DialogBuilder(((ContextHolder) target).context);
            builder.title = "";
            builder.message = "\u78ba\u5b9a\u8981\u53d6\u6d88\u55ce\uff1f";
            TaskDispatcher dispatcher = new TaskDispatcher(this, (byte) 16);
            builder.positiveButtonText = "";
            builder.positiveButton = dispatcher;
            builder.negativeButtonText = "";
            builder.negativeButton = null;
            builder.create();
            return;
         }
         // Both dialogs close first. The database write happens only when userId is non-null and
         // non-empty; otherwise the click just closes them.
         case 17: {
            dialog.dismiss();
            PastureState state = (PastureState) target;
            ((Dialog2) state.dialog).dismiss();
            ArrayList values = (ArrayList) state.values;
            String userId = UserProfile.instance.userId;
            if (userId != null && !userId.equals("")) {
               CoinCounter logger = (CoinCounter) state.logger;
               // The first write builds the loading indicator through LogSplitter; later writes
               // reuse it and call show.
               if (logger == null) {
                  state.logger = new LogSplitter(state.context, (byte) 3).build();
               } else {
                  logger.show();
               }
               // The update targets a path ending in the user's own id, and ResultCallback2
               // receives state and kind 18 for the outcome.
               DatabaseReference reference = ApiClient2.getInstance().getReference("event/raisePastureEvent/raiseNumber/".concat(userId));
               HashMap map = new HashMap<>();
               map.put("number", String.format("", values.get(0), values.get(1)));
               map.put("timestamp", EmptyMap.serverTimestamp);
               reference.update(map, new ResultCallback2(state, (byte) 18));
            }
            return;
         }
         // Reports the chosen type under this layout's title: the update map holds two
         // slash-separated keys, title/timestamp and title/type, beneath the user's reportEvent
         // path.
         case 19: {
            dialog.dismiss();
            FeedClickListener listener = (FeedClickListener) target;
            ReportOptionsLayout layout = (ReportOptionsLayout) listener.owner;
            String type = (String) listener.value;
            layout.callback = new LogSplitter(layout.context, (byte) 3).build();
            ApiClient2 api = ApiClient2.getInstance();
            DatabaseReference reference = PathRefs.resolve(new StringBuilder("/event/reportEvent/"), UserProfile.instance.userId, api);
            HashMap map = new HashMap<>();
            map.put(StringFormat.build(new StringBuilder(), layout.title, "/timestamp"), EmptyMap.serverTimestamp);
            map.put(layout.title + "/type", type);
            reference.update(map, new ResultCallback2(layout, (byte) 19));
            return;
         }
         // Shows a dialog, then runs ReloadTask on a new thread so this click handler returns at
         // once.
         case 24: {
            dialog.dismiss();
            LotteryFragment fragment = (LotteryFragment) target;
            fragment.showDialog("");
            new Thread(new ReloadTask(fragment)).start();
            return;
         }
         // Any unlisted kind treats target as an Activity and finishes it.
         default:
            ((Activity) target).finish();
            return;
      }
   }

   @Override
   public void onFailed(Event error) {
      byte kind = this.kind;
   }

   @Override
   public void sendKeyPress(KeyEvent downEvent, KeyEvent upEvent) {
      InputHolder holder = (InputHolder) this.target;
      holder.listener.onKeyDown(downEvent.getKeyCode(), downEvent);
      holder.listener.onKeyUp(upEvent.getKeyCode(), upEvent);
   }

   @Override
   public void sendKeyEventPair(KeyEvent downEvent, KeyEvent upEvent) {
      InputHolder holder = (InputHolder) this.target;
      holder.listener.onKeyDown(downEvent.getKeyCode(), downEvent);
      holder.listener.onKeyUp(downEvent.getKeyCode(), upEvent);
   }

   @Override
   public ProfileStoreBoundaryInterface getProfileStore() {
      return (ProfileStoreBoundaryInterface) MiscUtils.newProxy(ProfileStoreBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).getProfileStore());
   }

   // The kind picks which screen the loaded snapshot belongs to.
   @Override
   public void onLoaded(TaggedPayload snapshot) {
      byte kind = this.kind;
      Object target = this.target;
      switch (kind) {
         // A present value locks the controller and a missing one unlocks it; refresh runs in both
         // cases.
         case 8: {
            Object value = snapshot.getValue();
            ForecastDialogController controller = (ForecastDialogController) target;
            if (value == null) {
               controller.isLocked = false;
            } else {
               controller.isLocked = true;
            }
            controller.refresh();
            return;
         }
         // Any loading dialog is dismissed first. With no value, a 5000 ms toast appears and the
         // dialog closes; an existing value shows the blacklist dialog instead.
         case 15: {
            PostActivity activity = (PostActivity) ((ActivityRef) target).owner;
            String[] options = PostActivity.options;
            CoinCounter loadingDialog = activity.loadingDialog;
            if (loadingDialog != null) {
               loadingDialog.dismiss();
            }
            if (snapshot.getValue() == null) {
               Toaster.make(activity, activity.getModeTitle().concat("")).showFor(5000L);
               activity.dismissDialog();
            } else {
               activity.showBlacklistDialog();
            }
            return;
         }
         // Replaces loadedIds with a new list on each load and fills it with each child's value
         // cast to Long. The presenter's key is then set on the adapter, and the list becomes the
         // adapter's items before notifyChanged.
         case 21: {
            ListPresenter presenter = (ListPresenter) target;
            presenter.loadedIds = new ArrayList<>();
            Iterator2 children = snapshot.iterator2();
            Iterator iterator = (Iterator) children.iterator;
            while (iterator.hasNext()) {
               NamedNodePair pair = (NamedNodePair) iterator.next();
               ((DatabaseReference) ((TaggedPayload) children.source).secondary).getChild(pair.node.name);
               Long id = (Long) TypeCaster.cast(Long.class, Info.parse(pair.child).node.getValue());
               presenter.loadedIds.add(id);
            }
            presenter.adapter.key(presenter.key);
            AdapterBase adapter = presenter.adapter;
            adapter.items = presenter.loadedIds;
            adapter.notifyChanged();
            return;
         }
         // A missing value counts as zero coins, so refreshPoolTotal sees 0 rather than a stale
         // amount.
         case 22: {
            Object value = snapshot.getValue();
            PoolFragment fragment = (PoolFragment) target;
            if (value == null) {
               fragment.coinAmount = 0L;
            } else {
               fragment.coinAmount = (Long) snapshot.getValue();
            }
            fragment.refreshPoolTotal();
            return;
         }
         // Unlike kind 22, a null value keeps the item's previous value and skips refresh.
         case 23: {
            PredictItem item = (PredictItem) target;
            if (snapshot.getValue() != null) {
               item.value = (Long) snapshot.getValue();
               item.refresh();
            }
            return;
         }
         // Sets the name text only when a value exists, so a null snapshot keeps the current text.
         case 26:
            if (snapshot.getValue() != null) {
               ((UserOptionDialog) target).userNameView.setText(snapshot.getValue().toString());
            }
            return;
         // Rebuilds the holder's list in place from the child keys, in iteration order. An empty
         // snapshot leaves the list cleared, and refresh runs either way.
         default: {
            KeyListHolder holder = (KeyListHolder) target;
            ArrayList keys = holder.items;
            keys.clear();
            if (snapshot.hasChildren()) {
               Iterator2 children = snapshot.iterator2();
               Iterator iterator = (Iterator) children.iterator;
               while (iterator.hasNext()) {
                  NamedNodePair pair = (NamedNodePair) iterator.next();
                  DatabaseReference child = ((DatabaseReference) ((TaggedPayload) children.source).secondary).getChild(pair.node.name);
                  Info.parse(pair.child);
                  keys.add(child.getKey());
               }
            }
            holder.refresh();
            return;
         }
      }
   }

   @Override
   public StaticsBoundaryInterface getStatics() {
      return (StaticsBoundaryInterface) MiscUtils.newProxy(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).getStatics());
   }

   @Override
   public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
      return (WebkitToCompatConverterBoundaryInterface) MiscUtils.newProxy(WebkitToCompatConverterBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).getWebkitToCompatConverter());
   }

   /**
    * New entries go to the top: the key joins pendingItems, and a UserProfile2 is attached and
    * inserted at index 0. The fragment is added as the profile's listener, with the listener list
    * created on first use, then the adapter hears of the insertion.
    */
   @Override
   public void addItem(TaggedPayload snapshot) {
      String key = ((DatabaseReference) snapshot.secondary).getKey();
      FollowListFragment fragment = (FollowListFragment) this.target;
      fragment.pendingItems.add(key);
      UserProfile2 profile = new UserProfile2(key);
      profile.attach();
      ArrayList items = fragment.items;
      items.add(0, profile);
      ArrayList listeners = profile.listeners;
      if (listeners == null) {
         listeners = new ArrayList<>();
         profile.listeners = listeners;
      }

      listeners.add(fragment);
      fragment.adapter.notifyInserted(items.indexOf(profile));
      fragment.updateEmptyState();
   }

   /**
    * Uses the same class lock as getInstance while removing both vendor-scoped gpid keys, the id
    * and its creation time, from the PrefsStore target.
    */
   public void clearIds() {
      synchronized (TypedCallbackHandler.class) {
         PrefsStore store = (PrefsStore) this.target;
         store.remove("vendor_scoped_gpid_v2_id");
         store.remove("vendor_scoped_gpid_v2_creation_time");
         return;
      }
   }

   @Override
   public void findItemIndex(TaggedPayload snapshot) {
      ArrayList items = ((FollowListFragment) this.target).items;

      for (int i = 0; i < items.size() && !((UserProfile2) items.get(i)).userKey.equals(((DatabaseReference) snapshot.secondary).getKey()); i++) {
      }

   }

   /**
    * Scans for the first profile whose userKey equals the snapshot's key. That profile leaves
    * pendingItems, loses the fragment as listener, is detached and removed, and the adapter is
    * told of its old index. Later duplicates stay, and updateEmptyState runs even when nothing
    * matched.
    */
   @Override
   public void removeItem(TaggedPayload snapshot) {
      FollowListFragment fragment = (FollowListFragment) this.target;
      ArrayList items = fragment.items;
      int i = 0;

      while (i < items.size()) {
         if (!((UserProfile2) items.get(i)).userKey.equals(((DatabaseReference) snapshot.secondary).getKey())) {
            i++;
            continue;
         }
         String userKey = ((UserProfile2) items.get(i)).userKey;
         fragment.pendingItems.remove(userKey);
         ((UserProfile2) items.get(i)).removeListener(fragment);
         ((UserProfile2) items.get(i)).detach();
         items.remove(i);
         fragment.adapter.notifyRemoved(i);
         break;
      }

      fragment.updateEmptyState();
   }

   /**
    * index counts attached child views of the RecyclerView, not adapter positions. The adapter
    * hears of the detach and the child's animation is cleared before removal; a missing child
    * skips those steps, but removeViewAt still runs.
    */
   public void removeItemAt(int index) {
      RecyclerView recyclerView = (RecyclerView) this.target;
      View childAt = recyclerView.getChildAt(index);
      if (childAt != null) {
         ItemHolder holder = RecyclerView.getChildViewHolderInt(childAt);
         ItemAdapter adapter = recyclerView.mAdapter;
         if (adapter != null && holder != null) {
            adapter.onViewDetachedFromWindow(holder);
         }

         childAt.clearAnimation();
      }

      recyclerView.removeViewAt(index);
   }
}
