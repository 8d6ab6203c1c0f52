/*
 * Shows one forum post: onCreate turns the fragment arguments into an ArticleInfo, registers as
 * its listener and, for a non-empty key, starts database observers on forum/content/<key> and
 * forum/response/<key>. onCreateView needs that article, since it hands it to the ContentAdapter.
 * It then stacks the title, the post list and the menu list, and registers with AppConfig and a
 * new AdLoader. Events from those three come back through onEvent, which by the sender's class
 * retitles, refreshes the adapter or gives it a randomly chosen loaded native ad. bindViewHolder
 * fills the menu rows as the DataSource for RecyclerViewBuilder.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Forum post screen: a title bar, the post list and a menu list. It listens to its article, the ad
 * loader and the app config, and removes itself from all three in onDestroy.
 */
public class PostDetailFragment extends BaseFragment implements
        EventListener,
        DataSource
{
    public View rootView;
    public LinearLayout container;
    public RecyclerView recyclerView;

    /**
     * Always set by onCreate, either from the arguments or as a blank article, so onCreateView can
     * hand it to a new adapter.
     */
    public ArticleInfo thread;
    /**
     * Kept across view recreation: onCreateView builds a ContentAdapter only while this is null,
     * so a rebuilt view reuses the same adapter and its ad.
     */
    public ContentAdapter adapter;
    /**
     * Set only in onCreateView, so it stays null if the view was never created; onDestroy and
     * onEvent check for that.
     */
    public AdLoader adLoader;
    public TextViewAutoFit titleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = arguments;
        // Without arguments only a blank article is made, with no listener or observer attached;
        // onCreateView then skips the post list and dispatches -1 to the main handler.
        if(args != null) {
            // Defaults first; the bundle values below then replace them, and Bundle.getString
            // yields null for an absent key, which the key checks further down treat like an empty
            // key.
            ArticleInfo articleInfo = new ArticleInfo();
            articleInfo.contentReady = false;
            articleInfo.responseReady = false;
            articleInfo.contentObserved = false;
            articleInfo.responseObserved = false;
            articleInfo.listReady = false;
            articleInfo.key = "";
            articleInfo.responseImage = false;
            articleInfo.title = "";
            articleInfo.uid = "";
            articleInfo.userName = "";
            articleInfo.body = "";
            articleInfo.responseList = new ArrayList<>();
            articleInfo.key = args.getString("key");
            articleInfo.uid = args.getString("uid");
            articleInfo.title = args.getString("title");
            articleInfo.userName = args.getString("userName");
            articleInfo.userAvatar = args.getLong("userAvatar");
            articleInfo.lastUpdate = args.getLong("lastUpdate");
            articleInfo.postDate = args.getLong("postDate");
            articleInfo.responseCount = args.getLong("responseCount");
            articleInfo.responseImage = args.getBoolean("responseImage");
            articleInfo.images = args.getStringArrayList("image");

            thread = articleInfo;

            // listen for changes of the article
            ArrayList listeners = articleInfo.listeners;
            // The listener list is created on first use; onDestroy removes this fragment from it
            // again.
            if(listeners == null) {
                listeners = new ArrayList<>();
                articleInfo.listeners = listeners;
            }
            listeners.add(this);

            thread.prepare();
            thread.update();

            ArticleInfo contentInfo = thread;
            String contentKey = contentInfo.key;
            // The observed flag makes this start at most once per ArticleInfo, and a null or empty
            // key skips it so no path ends in an empty child.
            if(contentKey != null && !contentKey.equals("") && !contentInfo.contentObserved) {
                contentInfo.contentObserved = true;
                contentInfo.contentRef = DatabaseProvider.getInstance().getRoot()
                        .child("forum").child("content").child(contentInfo.key);
                contentInfo.contentListener = new ContentCallback(contentInfo, (byte) 11);
                contentInfo.contentRef.observeValue(contentInfo.contentListener);
            }

            ArticleInfo responseInfo = thread;
            String responseKey = responseInfo.key;
            // Same guard for responses, which are observed child by child rather than as one
            // value.
            if(responseKey != null && !responseKey.equals("") && !responseInfo.responseObserved) {
                responseInfo.responseObserved = true;
                responseInfo.responseRef = DatabaseProvider.getInstance().getRoot()
                        .child("forum").child("response").child(responseInfo.key);
                responseInfo.responseListener = new ResponseCallback(responseInfo, (byte) 11);
                responseInfo.responseRef.observeChildren(responseInfo.responseListener);
            }

        } else {
            // Blank article with an empty response list; onDestroy still calls release() on it but
            // finds no listener list to clean.
            ArticleInfo articleInfo = new ArticleInfo();
            articleInfo.contentReady = false;
            articleInfo.responseReady = false;
            articleInfo.contentObserved = false;
            articleInfo.responseObserved = false;
            articleInfo.listReady = false;
            articleInfo.key = "";
            articleInfo.responseImage = false;
            articleInfo.title = "";
            articleInfo.uid = "";
            articleInfo.userName = "";
            articleInfo.body = "";
            articleInfo.responseList = new ArrayList<>();
            thread = articleInfo;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.empty_linearlayout, container, false);
        this.container = rootView.findViewById(R.id.empty_linearLayout);
        ViewUtils.setLayoutSize(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                this.container);

        // The post list needs both the arguments read in onCreate and a host activity.
        if(arguments != null && getHostActivity() != null) {
            recyclerView = new RecyclerView(getHostActivity());

            recyclerView.setLayoutParams( new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f ));
            LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity(), RecyclerView.VERTICAL, false);

            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setVerticalFadingEdgeEnabled(true);
            recyclerView.setLayoutManager(layoutManager);
            ((CustomItemAnimator)recyclerView.getItemAnimator()).supportsChangeAnimations = false;

            ContentAdapter contentAdapter = adapter;
            // Reuse an existing adapter; a new one is tied to thread, so onCreate must have run
            // first.
            if(contentAdapter == null) {
                ArticleInfo articleInfo = thread;
                contentAdapter = new ContentAdapter((byte) 0);
                contentAdapter.type = 0;
                contentAdapter.article = articleInfo;
            }
            adapter = contentAdapter;

            recyclerView.setAdapter(adapter);
            // Inserted at index 0; the title added later at index 0 pushes it to second place.
            this.container.addView(recyclerView, 0);
        } else {
            MainController.instance.handler.dispatch(-1, 0, null);
        }

        HostActivity context = getHostActivity();
        // Menu list with this fragment as its DataSource, so its rows are bound by bindViewHolder;
        // it is appended last, below the post list.
        RecyclerView menuView = (RecyclerView) new RecyclerViewBuilder(
                context,
                this )
                .build().view;
        this.container.addView(menuView);

        context = getHostActivity();
        titleView = new TextViewAutoFit(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        titleView.setLayoutParams(layoutParams);
        titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        titleView.setTextColor(getHostResources().getColor(R.color.colorDarkYellow));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getHostResources().getDimension(R.dimen.large));
        int pad = getHostResources().getDimensionPixelOffset(R.dimen.verySmall);
        titleView.setPadding(pad,pad,pad,pad);
        titleView.setBackgroundColor(getHostResources().getColor(R.color.colorPaleYellow));
        titleView.setShadowLayer(2,2,2,Color.GRAY);
        // Index 0 makes the title the first child, above the post list and the menu.
        this.container.addView(titleView, 0);
        // Runs only now, because updateTitle does nothing while titleView is null.
        updateTitle();

        // Registered after the adapter exists, since AppConfig events only refresh it.
        AppConfig.instance.addListener(this);

        context = getHostActivity();
        AdLoader loader = new AdLoader();
        loader.loading = false;
        loader.ads = new ArrayList<>();
        loader.load(context, 1);
        adLoader = loader;
        // The loader's listener list is created on first use like the article's; AdLoader events
        // then reach onEvent, which picks one loaded ad.
        List listeners = (ArrayList) loader.listeners;
        if(listeners == null) {
            listeners = new ArrayList<>();
            loader.listeners = listeners;
        }
        listeners.add(this);

        return rootView;
    }

    @Override
    public final void onDestroy() {
        // Unhook from the loader before releasing it.
        if(adLoader != null) {
            ArrayList listeners = (ArrayList) adLoader.listeners;
            if(listeners != null) {
                listeners.remove(this);
            }
            adLoader.release();
        }

        // release() runs first; after this fragment leaves the listener list, an empty list
        // triggers another release().
        if(thread != null) {
            thread.release();
            ArticleInfo articleInfo = thread;
            ArrayList listeners = articleInfo.listeners;
            if(listeners != null) {
                listeners.remove(this);
                if(articleInfo.listeners.size() <= 0) {
                    articleInfo.release();
                }
            }
        }

        // AppConfig is a shared instance, so leaving this fragment in its list would keep it
        // receiving events after destruction.
        ArrayList configListeners = AppConfig.instance.listeners;
        if(configListeners != null) {
            configListeners.remove(this);
        }

        // flags the lifecycle callback as handled
        superCalled = true;
    }

    @Override
    public final void bindViewHolder(ItemHolder itemHolder) {
        // Menu rows are chosen by position: 0 gets a BackClickListener, 1, 4 and 5 share
        // ItemClickListener told apart by the byte 0, 1 or 2, and every other position gets an
        // empty icon and label.
        int position = itemHolder.getItemPosition();

        if(position == 0) {
            itemHolder.icon.setImageResource(BallDrawables.ic_539_back);
            itemHolder.label.setText("回上一頁");

            View view = itemHolder.itemView;
            view.setOnClickListener(new BackClickListener(itemHolder, (byte) 0));
        } else if(position == 1) {
            itemHolder.icon.setImageResource(BallDrawables.ic_539_post);
            itemHolder.label.setText("回覆文章");

            View view = itemHolder.itemView;
            view.setOnClickListener(new ItemClickListener(this, itemHolder, (byte) 0));
        } else if(position == 4) {
            itemHolder.icon.setImageResource(BallDrawables.ic_539_triangle_up);
            itemHolder.label.setText("置於頂端");

            View view = itemHolder.itemView;
            view.setOnClickListener(new ItemClickListener(this, itemHolder, (byte) 1));
        } else if(position == 5) {
            itemHolder.icon.setImageResource(BallDrawables.ic_539_triangle_down);
            itemHolder.label.setText("置於底端");

            View view = itemHolder.itemView;
            view.setOnClickListener(new ItemClickListener(this, itemHolder, (byte) 2));
        } else {
            itemHolder.icon.setImageDrawable(null);
            itemHolder.label.setText(null);
        }
    }

    /**
     * Called from onCreateView and on each ArticleInfo event; it returns early until titleView
     * exists and shows a single space when there is no article.
     */
    public final void updateTitle() {
        if(titleView == null) {
            return;
        }

        if(thread == null) {
            titleView.setText(" ");
            return;
        }

        String title = " " + thread.title;

        // IconUtils.transFormat turns the space-prefixed title into a styled
        // SpannableStringBuilder for the auto-fit view.
        SpannableStringBuilder builder = IconUtils.transFormat(getHostActivity(), title);
        titleView.setText(builder);
    }

    @Override
    public final void onEvent(Object object) {
        // Branches compare the exact runtime class with equals, so a subclass of ArticleInfo,
        // AdLoader or AppConfig matches no branch.
        Class<?> objectClass = object.getClass();
        if(objectClass.equals(ArticleInfo.class)) {
            updateTitle();
            if(adapter != null)
                adapter.refresh();
        }
        if(objectClass.equals(AdLoader.class)) {
            if(adapter != null && adLoader != null) {
                ArrayList nativeAds = (ArrayList) adLoader.getLoadedAds();
                // With no loaded ads the current one stays; otherwise, with three ads for example,
                // nextInt(3) picks index 0, 1 or 2, so each AdLoader event may swap the ad shown.
                if(nativeAds.size() > 0) {
                    Random rand = new Random();
                    NativeAd nativeAd = (NativeAd) nativeAds.get(rand.nextInt(nativeAds.size()));
                    ContentAdapter contentAdapter = adapter;
                    contentAdapter.nativeAd = nativeAd;
                    contentAdapter.refresh();
                }
            }
        }
        // A config change only needs the adapter redrawn; the title and ad stay as they are.
        if(objectClass.equals(AppConfig.class)) {
            if(adapter != null)
                adapter.refresh();
        }
    }
}
