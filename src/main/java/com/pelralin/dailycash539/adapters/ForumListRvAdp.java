/*
 * Binds a mixed list of forum posts and native ads to a RecyclerView, picking the view type by the
 * runtime class of each list element. For a post, each bind first makes sure the item's base data
 * is connected, clearing the row and skipping the fill while it is not; once it is connected, user
 * data is requested and the row's name, avatar, title, dates, reply count and tap handlers are
 * set. Tapping a row opens the article in a fragment and then shows an interstitial ad. Admins get
 * an extra long-press handler.
 */
package com.pelralin.dailycash539.adapters;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.pelralin.dailycash539.AdminClass;
import com.pelralin.dailycash539.GlideApp;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.ads.Interstitial_Ads;
import com.pelralin.dailycash539.ads.UnifiedNative_Ads;
import com.pelralin.dailycash539.dialogs.UserOption;
import com.pelralin.dailycash539.firebaseClass.ForumListItem;
import com.pelralin.dailycash539.fitClass.AvatarUtil;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.fitClass.TimeUtils;
import com.pelralin.dailycash539.fragments.ArticleFragment;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.viewHolder.ViewHolder_ForumListItem;
import com.pelralin.dailycash539.viewHolder.ViewHolder_UnifiedNativeAd;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ForumListRvAdp extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list because it holds ForumListItem and UnifiedNativeAd objects side by side; every read
     * is cast according to getItemViewType.
     */
    private List forumList;
    private final int FORUM_ITEM_VIEW_TYPE = 0;
    private final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;

    public ForumListRvAdp(List<ForumListItem> forumList) {
        this.forumList = forumList;
    }

    private void setUserName(final ViewHolder_ForumListItem holder, ForumListItem forumListItem) {
        // A null name shows "..." rather than leaving the previous row's text in a recycled
        // holder.
        String name = forumListItem.getUserName() == null ? "..." : forumListItem.getUserName();
        holder.userName.setText(name);
    }

    private void setUserAvatar(final ViewHolder_ForumListItem holder, ForumListItem forumListItem) {
        // A null uid becomes "", so the avatar is only loaded, and the tap only opens the user
        // menu, when a real uid exists.
        final String uid = forumListItem.getUid() == null ? "" : forumListItem.getUid();
        final long userAvatar = forumListItem.getUserAvatar();

        if (uid != null && !uid.equals("")) {
            AvatarUtil.setCircleAvatar(uid, userAvatar, holder.avatarImage);
            BackgroundEffect.setClickAlpha(holder.avatarImage);
        }

        // The listener is set even for an empty uid; it then does nothing on tap.
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoFastClickUtils.isFastClick()) return;
                // A holder that has been removed from the adapter reports NO_POSITION, so taps on
                // it are ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                if (uid != null && !uid.equals("")) {
                    new UserOption.Builder(holder.context, uid).addAllMenu().show();
                }
            }
        });
    }

    private void setTitle(final ViewHolder_ForumListItem holder, ForumListItem forumListItem) {
        // Prefixes one marker character when the post has an image, and another (plus a space)
        // when it has a response image; a title of "T" with neither becomes " T".
        String mark = forumListItem.getImage() != null ? "\uD83C\uDF40" : "";
        mark += forumListItem.isResponseImage() ? "\uD83C\uDF38 " : " ";

        // A null title shows "..." with no markers at all.
        String text = forumListItem.getTitle() == null ? "..." : mark + forumListItem.getTitle();
        holder.title.setText(IconUtils.transFormat(holder.itemView.getContext(), text));
    }

    private void setLastUpdate(ViewHolder_ForumListItem holder, ForumListItem forumListItem) {
        long lastUpdateLong = forumListItem.getLastUpdate();
        // Zero means no timestamp, so the field is set to null text instead of a relative time.
        String lastUpdateString = lastUpdateLong != 0
                ? TimeUtils.getTimeBeforeText(new Date(lastUpdateLong)) + "前更新" : null;
        holder.lastUpdate.setText(lastUpdateString);
    }

    private void setPostDate(ViewHolder_ForumListItem holder, ForumListItem forumListItem) {
        long postDateLong = forumListItem.getPostDate();

        String postDateString;
        // A zero post date likewise shows no text instead of the epoch date.
        if (postDateLong != 0)
            postDateString = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                    .format(new Date(postDateLong));
        else
            postDateString = null;
        holder.postDate.setText(postDateString);
    }

    private void setResponseCount(ViewHolder_ForumListItem holder, ForumListItem forumListItem) {
        long responseLong = forumListItem.getResponseCount();
        String response = responseLong + " 則回覆";
        holder.responseCount.setText(response);

        // Colour thresholds are checked from highest down: 12 replies gives magenta, 7 red, 3
        // blue, 0 black.
        if (responseLong >= 10)
            holder.responseCount.setTextColor(Color.MAGENTA);
        else if (responseLong >= 5)
            holder.responseCount.setTextColor(Color.RED);
        else if (responseLong > 0)
            holder.responseCount.setTextColor(Color.BLUE);
        else
            holder.responseCount.setTextColor(Color.BLACK);

    }

    private void setClick(final ViewHolder_ForumListItem holder, final ForumListItem forumListItem) {
        final String key = forumListItem.getKey();
        final String uid = forumListItem.getUid();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                if (forumListItem.getKey() == null) return;
                if (!forumListItem.isConnectedBaseData()) return;

                Bundle bundle = forumListItem.getBundle();

                // The fragment tag joins uid, key and fragment class name, e.g. uid "u1" and key
                // "k1" give "u1_k1_ArticleFragment".
                String tag = String.format("%s_%s_%s"
                        , uid, key, ArticleFragment.class.getSimpleName());
                FragmentFactory.get().add(ArticleFragment.newInstance(bundle), tag);

                // The interstitial is requested only after the article fragment has been added.
                Interstitial_Ads.get().showDelay(holder.context);
            }
        });
    }

    private void setAdminClick(final ViewHolder_ForumListItem holder, final String articleKey) {
        // Long-press is offered only when the user's admin level is at least the level the app
        // parameters require.
        if (UserProfile.get().getAdmin() >= Parameter.get().getApp().getAdmin()) {

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AdminClass.forumHandler(holder.context, articleKey);
                    return true;
                }
            });
        } else {
            // Cleared explicitly so a recycled holder does not keep a previous admin listener.
            holder.itemView.setOnLongClickListener(null);
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (forumList.get(position) instanceof UnifiedNativeAd) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        }
        return FORUM_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i != UNIFIED_NATIVE_AD_VIEW_TYPE) {
            View view = View.inflate(viewGroup.getContext(), R.layout.empty_cardview, null);
            return new ViewHolder_ForumListItem(view);
        }

        View view = UnifiedNative_Ads.initView(viewGroup.getContext());
        return new ViewHolder_UnifiedNativeAd(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (getItemViewType(i) != UNIFIED_NATIVE_AD_VIEW_TYPE) {
            final ForumListItem forumItem = (ForumListItem) forumList.get(i);
            final ViewHolder_ForumListItem holder = (ViewHolder_ForumListItem) viewHolder;

            // Until base data is connected, every listener and text is wiped so the recycled row
            // shows nothing stale.
            if (!forumItem.isConnectedBaseData()) {
                holder.itemView.setOnClickListener(null);
                holder.itemView.setOnLongClickListener(null);
                holder.avatarImage.setOnClickListener(null);
                holder.userName.setText(null);
                holder.title.setText(null);
                holder.lastUpdate.setText(null);
                holder.postDate.setText(null);
                holder.responseCount.setText(null);
            }

            // Requests the base data and leaves the row blank for this bind.
            if (!forumItem.isConnectBaseData()) {
                forumItem.connectForumListBaseData();
                return;
            }

            // Base data may still be unconnected here, so the row stays blank until a later bind.
            if (!forumItem.isConnectedBaseData()) return;
            // User data is requested only after base data is connected, and before the fields are
            // filled.
            forumItem.connectUserData();

            setUserName(holder, forumItem);
            setUserAvatar(holder, forumItem);
            setTitle(holder, forumItem);
            setLastUpdate(holder, forumItem);
            setPostDate(holder, forumItem);
            setResponseCount(holder, forumItem);
            setClick(holder, forumItem);
            setAdminClick(holder, forumItem.getKey());


        } else {
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) forumList.get(i);
            UnifiedNative_Ads.populateNativeAdView(nativeAd, ((ViewHolder_UnifiedNativeAd) viewHolder).getAdView());
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
            return;

        // The view type is re-read from the current position because only post rows have an avatar
        // image to clear from Glide.
        if (getItemViewType(holder.getAdapterPosition()) == FORUM_ITEM_VIEW_TYPE) {

            ViewHolder_ForumListItem viewHolder = (ViewHolder_ForumListItem) holder;
            // Any failure while clearing the image is swallowed so recycling never throws.
            try {
                GlideApp
                        .with(viewHolder.itemView.getContext())
                        .clear(viewHolder.avatarImage);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return forumList == null ? 0 : forumList.size();
    }
}
