/*
 * Shows one forum article as a vertical stack of a title bar, a scrolling list of article content
 * and a menu row. onCreate builds a ForumListItem from the fragment arguments, registers this
 * fragment as its observer and starts its four connect calls. From then on, update refreshes the
 * title and list whenever that item reports a change. onCreateView assembles the views and creates
 * a native ad loader whose notifications hand one randomly chosen ad to the list adapter.
 * onDestroy unregisters from both observables and tears down their connections.
 */
package com.pelralin.dailycash539.fragments;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.PostActivity;
import com.pelralin.dailycash539.adapters.ArticleRvAdp;
import com.pelralin.dailycash539.adapters.FragmentMenuAdp;
import com.pelralin.dailycash539.ads.UnifiedNative_Ads;
import com.pelralin.dailycash539.firebaseClass.ForumListItem;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.viewHolder.ViewHolder_FragmentMenu;
import com.pelralin.dailycash539.viewHolder.View_Menu;

import java.util.List;
import java.util.Random;

public class ArticleFragment extends Fragment implements Observer<Object>, FragmentMenuAdp.FragmentMenu {
    private View view;
    private LinearLayout layout;
    private TextViewAutoFit titleText;
    private RecyclerView articleRv;
    private ArticleRvAdp articleRvAdp;
    /**
     * Shared by the adapter, by setTitle for the title text and by the reply menu action for its
     * key.
     */
    private ForumListItem forumListItem;

    /**
     * Recreated on every onCreateView; the previous loader is unregistered and destroyed first so
     * only one loader notifies this fragment.
     */
    private UnifiedNative_Ads unifiedNative_ads;
    private RecyclerView fragmentMenuRv;
    private FragmentMenuAdp fragmentMenuAdp;

    public ArticleFragment() {
    }

    @Override
    public void update(Object object) {
        // Compares the exact runtime class, so each notification is routed by which observable
        // sent it rather than by instanceof.
        if (object.getClass().equals(ForumListItem.class)) {
            setTitle();

            // The adapter stays null when setArticleRv found no arguments or activity, so item
            // changes then only touch the title.
            if (articleRvAdp != null) {
                articleRvAdp.notifyDataSetChanged();
            }
        }


        if (object.getClass().equals(UnifiedNative_Ads.class)) {
            // Ad results that arrive before the adapter exists are dropped; no ad is shown until a
            // later ad notification.
            if (articleRvAdp == null) {
                return;
            }
            insertAdsInItems();
        }
    }

    private void insertAdsInItems() {
        if (unifiedNative_ads == null) {
            return;
        }
        List<UnifiedNativeAd> adsTemp = unifiedNative_ads.getNativeAds();

        // An empty ad list leaves the adapter untouched.
        if (adsTemp.size() <= 0) {
            return;
        }

        // Example: with three loaded ads nextInt(3) yields 0, 1 or 2, so successive notifications
        // may show different ads.
        Random rand = new Random();

        UnifiedNativeAd unifiedNativeAdTemp = adsTemp.get(rand.nextInt(adsTemp.size()));

        articleRvAdp.setAds(unifiedNativeAdTemp);
        articleRvAdp.notifyDataSetChanged();
    }

    public static ArticleFragment newInstance(Bundle arguments) {
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the item is an empty ForumListItem with no observer or connections,
        // and setArticleRv later pops this fragment off the back stack.
        if (getArguments() != null) {
            forumListItem = new ForumListItem(getArguments());
            // Registering before the connect calls ensures results from any of the four
            // connections reach update.
            forumListItem.registerObserver(this);
            forumListItem.connectForumListBaseData();
            forumListItem.connectUserData();
            forumListItem.connectArticleContent();
            forumListItem.connectResponseArticle();
        } else {
            forumListItem = new ForumListItem();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.empty_linearlayout, container, false);
        this.layout = this.view.findViewById(R.id.empty_linearLayout);
        this.layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // The list is inserted at index 0, the menu is appended after it, and initTitle then
        // inserts the title at index 0, giving title, list, menu from top to bottom; reordering
        // these calls changes that stack.
        setArticleRv();

        setMenu();

        initTitle();
        // Needed because update may have fired before titleText existed, when setTitle returns
        // early without setting text.
        setTitle();

        if (unifiedNative_ads != null) {
            unifiedNative_ads.unRegisterObserver(this);
            unifiedNative_ads.destroy();
        }
        unifiedNative_ads = new UnifiedNative_Ads(getActivity(), 1);
        unifiedNative_ads.registerObserver(this);

        return view;
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so neither observable calls back into a fragment that is
        // going away.
        removeListener();
        super.onDestroy();
    }

    private void removeListener() {
        if (unifiedNative_ads != null) {
            unifiedNative_ads.unRegisterObserver(this);
            unifiedNative_ads.destroy();
        }

        if (forumListItem != null) {
            forumListItem.removeListener();
            forumListItem.unRegisterObserver(this);
        }

    }

    private void setArticleRv() {
        // Both arguments and a host activity are required; otherwise no list is built and the
        // fragment is popped.
        if (getArguments() != null && getActivity() != null) {
            articleRv = new RecyclerView(getActivity());
            articleRv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

            articleRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            articleRv.setVerticalFadingEdgeEnabled(true);
            articleRv.setLayoutManager(layoutManager);
            ((SimpleItemAnimator) articleRv.getItemAnimator()).setSupportsChangeAnimations(false);

            // reuse the adapter when the view is recreated
            if (articleRvAdp == null) {
                // The fragment instance outlives its view, so keeping the adapter preserves any ad
                // already set on it.
                articleRvAdp = new ArticleRvAdp(forumListItem);
            }
            articleRv.setAdapter(articleRvAdp);

            //链接至主layout
            layout.addView(articleRv, 0);
        } else {
            FragmentFactory.get().popBackStackImmediate();
        }

    }

    //Title布局
    private void initTitle() {
        titleText = new TextViewAutoFit(getActivity());
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        titleText.setLayoutParams(layoutParams);
        titleText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        titleText.setTextColor(this.getResources().getColor(R.color.colorDarkYellow));
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        // Uses the pixel unit because getDimension already returns pixels; the default scaled unit
        // would enlarge the size a second time.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large));
        int dimensionPixel = getResources().getDimensionPixelOffset(R.dimen.verySmall);
        titleText.setPadding(
                dimensionPixel, dimensionPixel, dimensionPixel, dimensionPixel);

        titleText.setBackgroundColor(this.getResources().getColor(R.color.colorPaleYellow));

        //setup text shadow
        titleText.setShadowLayer(2, 2, 2, Color.GRAY);

        layout.addView(titleText, 0);
    }

    //設定Title文字
    private void setTitle() {

        // update can call this before onCreateView has built the title view.
        if (titleText == null) {
            return;
        }

        if (forumListItem == null) {
            titleText.setText(" ");
        } else {

            // A leading space is prepended to the title before IconUtils turns it into a
            // spannable.
            SpannableStringBuilder IconTitle = IconUtils.transFormat(getActivity(), " " + forumListItem.getTitle());
            titleText.setText(IconTitle);

        }
    }

    private void setMenu() {
        View_Menu.Builder builder = new View_Menu.Builder(getActivity(), this);
        View_Menu view_menu = builder.build();

        // Takes the menu list and adapter built by View_Menu; the adapter calls back into
        // fragmentMenu for each row.
        fragmentMenuRv = view_menu.menuRv;
        fragmentMenuAdp = view_menu.menuAdp;

        layout.addView(fragmentMenuRv);
    }

    @Override
    public void fragmentMenu(final ViewHolder_FragmentMenu holder) {
        // Slots are chosen by adapter position: 0 goes back, 1 opens the reply screen, 4 scrolls
        // to the top and 5 to the bottom; every other position is cleared so a recycled holder
        // keeps no stale icon or click action.
        switch (holder.getAdapterPosition()) {
            case 0:
                holder.imageView.setImageResource(R.drawable.ic_539_back);
                holder.titleText.setText("回上一頁");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click is debounced by NoFastClickUtils and ignored once the holder
                        // is no longer bound to a position.
                        if (NoFastClickUtils.isFastClick()) return;
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                        FragmentFactory.get().popBackStackImmediate();
                    }
                });
                break;
            case 1:
                holder.imageView.setImageResource(R.drawable.ic_539_post);
                holder.titleText.setText("回覆文章");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NoFastClickUtils.isFastClick()) return;
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        //回覆文章
                        if (forumListItem != null && forumListItem.getKey() != null && !forumListItem.getKey().equals("")) {
                            PostActivity.responseArticle(getActivity(), forumListItem.getKey());
                        }

                    }
                });
                break;
            case 4:
                holder.imageView.setImageResource(R.drawable.ic_539_triangle_up);
                holder.titleText.setText("置於頂端");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NoFastClickUtils.isFastClick()) return;
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                        if (articleRv != null && articleRvAdp != null) {
                            articleRv.smoothScrollToPosition(0);
                        }
                    }
                });
                break;
            case 5:
                holder.imageView.setImageResource(R.drawable.ic_539_triangle_down);
                holder.titleText.setText("置於底端");

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NoFastClickUtils.isFastClick()) return;
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                        if (articleRv != null && articleRvAdp != null) {
                            // Example: with 10 items the list scrolls to position 9, the last row.
                            articleRv.smoothScrollToPosition(articleRvAdp.getItemCount() - 1);
                        }
                    }
                });
                break;
            default:
                holder.imageView.setImageDrawable(null);
                holder.titleText.setText(null);
                holder.itemView.setOnClickListener(null);
                break;
        }
    }
}
