/*
 * Shows forum posts in a RecyclerView fed by database child events. onCreate subscribes this
 * fragment either to all forum keys or, for one user, to the list queried by "uid" and the target
 * uid. onPostAdded, onPostChanged and onPostRemoved keep items newest first and notify the
 * adapter. Native ads from AdLoader are spliced into the same list, so every article loop skips
 * NativeAd entries. updateVisibility swaps between a progress or empty layout and the list.
 * onDestroy removes this fragment from the ad loader, its articles and AppConfig, cancels the
 * timeout and closes the options dialog.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.pelralin.dailycash539.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with the database reference, each ArticleInfo, the ad loader and AppConfig.
 * onDataChanged tells those sources apart by the exact class of the object it receives.
 */
public class ForumFragment extends BaseFragment implements MenuBinder, ChangeListener, DataSource {
    public DatabaseReference dataRef;
    /**
     * Mixes ArticleInfo posts and NativeAd entries. Every loop that casts to ArticleInfo skips
     * NativeAd first, or the cast would throw.
     */
    public final ArrayList items = new ArrayList();
    public ListAdapter adapter = new ListAdapter(items, (byte) 1);
    /**
     * Null or "" means the whole forum. Otherwise only that user's posts are loaded, and neither
     * the menu row list nor the ad loader is created.
     */
    public String targetUid = null;

    public AdLoader adLoader;

    /**
     * Stores the uid under TARGET_UID, which onCreate reads back from the arguments.
     */
    public static ForumFragment newInstance(String targetUid) {
        ForumFragment fragment = new ForumFragment();
        Bundle args = new Bundle();
        args.putString("TARGET_UID", targetUid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);

        // A missing bundle or key leaves targetUid null, which selects whole-forum mode.
        if (arguments != null && arguments.getString("TARGET_UID") != null) {
            targetUid = arguments.getString("TARGET_UID");
        }

        // default page sizes when no remote config is present
        PageConfig pageConfig = RemoteConfig.instance.pageConfig;
        // With no remote page config, both sizes fall back to 50. Only pageSize is used here, and
        // Long.intValue truncates it to an int.
        if (pageConfig == null) {
            pageConfig = new PageConfig((byte) 0);
            pageConfig.pageSize = 50L;
            pageConfig.batchSize = 50L;
        }
        int itemSize = Long.valueOf(pageConfig.pageSize).intValue();

        // The whole-forum subscription swallows any exception and may leave dataRef null, which
        // onDestroy checks. The per-user path lets exceptions leave onCreate.
        if (targetUid == null || targetUid.equals("")) {
            try {
                dataRef = ApiClient2.getInstance()
                        .getReference("/forum/keys/");

                dataRef.p(itemSize)
                        .d(ForumFragment.this);
            } catch (Exception ignored) {
            }
        } else {
            dataRef = ApiClient2.getInstance()
                    .getReference("/forum/list/");

            dataRef.q("uid")
                    .j(targetUid)
                    .p(itemSize)
                    .d(ForumFragment.this);
        }

        // The timeout task runs 60 000 ms later on the main thread unless onDestroy removes it
        // first.
        handler.postDelayed(timeoutRunnable, 60 * 1000);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // empty view
        emptyView = inflater.inflate(R.layout.empty_linearlayout, container, false);
        // emptyView is the returned root. emptyLayout holds the weighted progress layout, then the
        // post list inserted ahead of it at index 0, then the menu rows in forum mode.
        emptyLayout = emptyView.findViewById(R.id.empty_linearLayout);
        ViewUtils.setLayoutSize(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, emptyLayout);
        emptyLayout.addView(
                View.inflate(getContext(), R.layout.progress_linearlayout, null),
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));

        progressLayout = emptyView.findViewById(R.id.progressLayout);
        // The progress layout gets an opaque white background.
        progressLayout.setBackgroundColor(0xffffffff);
        progressBar = emptyView.findViewById(R.id.progressLayoutBar);
        progressText = emptyView.findViewById(R.id.progressLayoutText);

        // recyclerView
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayoutManager lm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(lm);

        // vertical fading edge
        recyclerView.setVerticalFadingEdgeEnabled(true);

        // over scroll kill
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        // apply adapter
        if (adapter == null) {
            // The adapter is created at field initialisation, so this only rebuilds it if it was
            // nulled.
            adapter = new ListAdapter(items, (byte) 1);
        }
        recyclerView.setAdapter(adapter);
        emptyLayout.addView(recyclerView, 0);

        // onCreateView can run again for the same fragment instance, so the contains check keeps
        // AppConfig from holding this observer twice.
        if (AppConfig.instance.observers == null || !AppConfig.instance.observers.contains(ForumFragment.this)) {
            AppConfig.instance.addObserver(ForumFragment.this);
        }
        updateVisibility();

        // top recycle view
        if (targetUid == null || targetUid.equals("")) {
            // The menu row list is built by RecyclerViewBuilder, with this fragment's
            // bindViewHolder filling the rows.
            RecyclerView rcView = (RecyclerView) new RecyclerViewBuilder(getContext(), ForumFragment.this).build().recyclerView;
            emptyLayout.addView(rcView);

            // The ad loader is created once. This fragment is appended to its listener list c,
            // which is created if absent.
            if (adLoader == null) {
                adLoader = new AdLoader(getContext());
                List listeners = (ArrayList) adLoader.c;
                if (listeners == null) {
                    listeners = new ArrayList();
                    adLoader.c = listeners;
                }
                listeners.add(ForumFragment.this);
            }
        }

        return emptyView;
    }

    @Override
    public final void onDestroy() {
        called = true;
        if (dataRef != null) {
            dataRef.s(this);
        }

        if (adLoader != null) {
            ArrayList listeners = (ArrayList) adLoader.c;
            if (listeners != null) {
                listeners.remove(this);
            }
            adLoader.a();
        }

        // Every listener on each article is removed, not just this fragment. Decrementing j after
        // each removal keeps the index at 0, so the inner loop empties the list and detach runs
        // once it is empty. The check after the loop also detaches articles whose list was already
        // empty.
        for (int i = 0; items != null && i < items.size(); i++) {
            if (items.get(i) instanceof NativeAd) continue;

            ArticleInfo item = (ArticleInfo) items.get(i);
            for (int j = 0; item.listeners != null && j < item.listeners.size(); j++) {
                ChangeListener listener = (ChangeListener) item.listeners.get(j);
                if (item.listeners != null) {
                    item.listeners.remove(listener);
                    j--;
                    if (item.listeners.size() <= 0) {
                        item.detach();
                    }
                }
            }
            if (item.listeners != null && item.listeners.size() <= 0) {
                item.detach();
            }
        }

        if (AppConfig.instance.observers != null) {
            AppConfig.instance.observers.remove(this);
        }

        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }

        // optionsDialog
        if (optionsDialog != null) {
            // Dismisses the dialog and passes its session to token.s when both exist. It then
            // removes listeners from each ChatRoomListItem and drops the dialog handler from their
            // observers and from AppConfig's.
            optionsDialog.dialog.dismiss();
            PurchaseDialogHandler dialogHandler = optionsDialog;
            ArrayList ts = dialogHandler.items;
            if (dialogHandler.token != null && dialogHandler.session != null) {
                dialogHandler.token.s(dialogHandler.session);
            }
            for (int i = 0; ts != null && i < ts.size(); i++) {
                ((ChatRoomListItem) ts.get(i)).removeListeners();
                ArrayList observers = ((ChatRoomListItem) ts.get(i)).observers;
                if (observers != null) {
                    observers.remove(dialogHandler);
                }
            }
            if (AppConfig.instance.observers != null) {
                AppConfig.instance.observers.remove(dialogHandler);
            }
        }
    }

    public final void updateVisibility() {
        // Does nothing until onCreateView has built the views.
        if (progressLayout == null || recyclerView == null) return;

        // no data text when showing a single user's posts
        if (targetUid != null && !targetUid.equals("")) {
            // In per-user mode the spinner is hidden and the text reads "no data at present", so
            // the progress layout serves as an empty state. In forum mode it stays a loading
            // indicator.
            progressBar.setVisibility(View.GONE);
            progressText.setText("目前沒有資料");
        }

        if (items.size() > 0) {
            progressLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDataChanged(Object obj) {
        // The exact class is compared, so subclasses never match. A post no longer in items (index
        // -1) is ignored.
        if (obj.getClass().equals(ArticleInfo.class)) {
            int photoPosition = items.indexOf(obj);
            if (photoPosition > -1) adapter.d(photoPosition);
        }

        if (obj.getClass().equals(AdLoader.class)) {
            if (adLoader != null) {
                ArrayList targetList = (ArrayList) adLoader.b();
                if (targetList.size() > 0 && items.size() > 0) {
                    // First ad at index 10, each next one normalSize later, counted in the list as
                    // ads are inserted. Once the position passes the end, the ad is appended and
                    // the rest are dropped. With 25 posts and 3 ads: normalSize = 25/3+1 = 9, ads
                    // go at 10 and 19, and the third is appended at 27. With 5 posts and 2 ads,
                    // only one ad is appended.
                    int normalSize = items.size() / targetList.size() + 1;
                    int position = 10;
                    for (Object element : targetList) {
                        NativeAd ad = (NativeAd) element;
                        if (position > items.size()) {
                            items.add(ad);
                            break;
                        } else {
                            items.add(position, ad);
                            position += normalSize;
                        }
                    }
                }
            }
            // The adapter is notified even when adLoader is null.
            adapter.c();
        }

        if (obj.getClass().equals(AppConfig.class)) {
            if (adapter != null) adapter.c();
        }
    }

    @Override
    public final void bindViewHolder(ItemHolder holder) {
        // Types 0–5 choose the icon, title and click action for: post an article, discussion
        // rules, blacklist, my articles, fan page and chat room. Other types clear the icon and
        // title so a recycled holder shows nothing stale.
        switch (holder.getType()) {
            case 0:
                holder.icon.setImageResource(Drawables.ic_539_post);
                holder.title.setText("發表文章");
                holder.itemView.setOnClickListener(new ForumClickListener(ForumFragment.this, holder, (byte) 0));
                break;

            case 1:
                holder.icon.setImageResource(Drawables.ic_539_rule);
                holder.title.setText("討論規章");
                holder.itemView.setOnClickListener(new BackClickListener(holder, (byte) 6));
                break;

            case 2:
                holder.icon.setImageResource(Drawables.ic_539_prison);
                holder.title.setText("黑名單");
                holder.itemView.setOnClickListener(new BackClickListener(holder, (byte) 7));
                break;

            case 3:
                holder.icon.setImageResource(Drawables.ic_539_page);
                holder.title.setText("我的文章");
                holder.itemView.setOnClickListener(new BackClickListener(holder, (byte) 8));
                break;

            case 4:
                holder.icon.setImageResource(Drawables.ic_539_fb);
                holder.title.setText("粉絲專頁");
                holder.itemView.setOnClickListener(new ForumClickListener(ForumFragment.this, holder, (byte) 1));
                break;

            case 5:
                // The chat room icon restarts the scale animation on every bind.
                holder.icon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scale));
                holder.icon.setImageResource(Drawables.ic_539_speech);
                holder.title.setText("聊天室");
                holder.itemView.setOnClickListener(new ForumClickListener(ForumFragment.this, holder, (byte) 2));
                break;

            default:
                holder.icon.setImageDrawable(null);
                holder.title.setText(null);
                break;
        }
    }

    @Override
    public final void onPostChanged(TaggedPayload snapshot) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof NativeAd) continue;

            // The article key is compared with B() of the snapshot's secondary reference. Only the
            // first match is refreshed.
            if (((ArticleInfo) items.get(i)).key.equals(((DatabaseReference) snapshot.secondary).B())) {
                adapter.d(i);
                break;
            }
        }
    }

    @Override
    public final void onPostAdded(TaggedPayload snapshot) {
        ArticleInfo item = new ArticleInfo();
        item.key = ((DatabaseReference) snapshot.secondary).B();
        // A missing postDate becomes 0, which places the post after every article with a positive
        // date.
        item.postDate = (snapshot.getChild("postDate").getValue() != null) ? (long) snapshot.getChild("postDate").getValue() : 0;

        if (item.listeners == null) {
            item.listeners = new ArrayList();
        }
        // Joins the article's listener list, which onDestroy empties.
        item.listeners.add(ForumFragment.this);

        // insertPos is the slot after the last article strictly newer than the new one, which keeps
        // newest first.
        // With dates 300, 200, 100, a new post dated 250 gets insertPos 1. Equal dates are not
        // counted, so the new post goes ahead of them.
        int insertPos = 0;
        // Ads are skipped when comparing but still counted in i, so insertPos is an index into the
        // mixed list.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof NativeAd) continue;
            long afterPost = ((ArticleInfo) items.get(i)).postDate;
            if (item.postDate < afterPost) insertPos = i + 1;
        }
        items.add(insertPos, item);

        // adapter update
        adapter.e(items.indexOf(item));
        // Swaps the progress layout for the list once the first post arrives.
        updateVisibility();
    }


    @Override
    public final void onPostRemoved(TaggedPayload snapshot) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof NativeAd) continue;

            if (((ArticleInfo) items.get(i)).key.equals(((DatabaseReference) snapshot.secondary).B())) {
                ((ArticleInfo) items.get(i)).detach();
                items.remove(i);
                adapter.f(i);
                break;
            }
        }
    }

    /**
     * Tied to the main looper, so the timeout runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TaskRunnable timeoutRunnable = new TaskRunnable(this, (byte) 12);

    public LinearLayout emptyLayout;
    public View emptyView;

    public RecyclerView recyclerView;

    public ProgressBar progressBar;
    public TextView progressText;
    public LinearLayout progressLayout;

    /**
     * Null unless assigned; onDestroy dismisses it and unregisters its listeners.
     */
    public PurchaseDialogHandler optionsDialog;
}
