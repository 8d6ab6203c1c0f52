/*
 * Shows a forum thread in a RecyclerView. Position 0 binds the thread's own post from the
 * ForumListItem, the following positions bind its responses in list order, and when a native ad
 * has been set it takes the last position. getItemCount recomputes the shared itemCount field,
 * which getItemViewType reads to find the ad slot, so the count must be taken before view types
 * are asked for. Each post row is filled by a chain of small setters for name, avatar, date,
 * content, admin gear and up to two images, and these also reset listeners and visibility left
 * over from a recycled row.
 */
package com.pelralin.dailycash539.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.pelralin.dailycash539.AdminClass;
import com.pelralin.dailycash539.GlideApp;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.ShowImageActivity;
import com.pelralin.dailycash539.ads.UnifiedNative_Ads;
import com.pelralin.dailycash539.dialogs.UserOption;
import com.pelralin.dailycash539.firebaseClass.ForumListItem;
import com.pelralin.dailycash539.fitClass.AvatarUtil;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.viewHolder.ViewHolder_Article;
import com.pelralin.dailycash539.viewHolder.ViewHolder_UnifiedNativeAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ArticleRvAdp extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cached total from the last getItemCount call, including the ad slot; it stays zero until
     * that method runs.
     */
    private int itemCount = 0;
    private final int ARTICLE_ITEM_VIEW_TYPE = 0;
    private final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;

    private ForumListItem forumListItem;
    /**
     * Optional native ad; while it is null no ad row is counted or typed.
     */
    private UnifiedNativeAd ad;

    public ArticleRvAdp(ForumListItem forumListItem){
        this.forumListItem = forumListItem;
    }

    public void setAds(UnifiedNativeAd ad) {
        this.ad = ad;
    }

    /**
     * Always lays out exactly two equal-weight slots whatever the list size, so a single image
     * still takes half the width while the second slot is kept invisible rather than gone; entries
     * past the second are not shown. A null or empty list hides the whole image row.
     */
    private void setImage(ViewHolder_Article holder, ArrayList<String> imageList){
        if (imageList != null && imageList.size() > 0) {
            final Context context = holder.itemView.getContext();

            holder.imageLayout.setVisibility(View.VISIBLE);
            // Clears views added by an earlier bind of this recycled holder before the new ones
            // are added.
            holder.imageLayout.removeAllViews();

            for (int i = 0; i < 2; i++) {
                final ImageViewAutoFit imageView = new ImageViewAutoFit(context) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                        int measuredWidth = getMeasuredWidth();
                        // Forces a square tile: the height is set to the width the weighted layout
                        // gave it.
                        setMeasuredDimension(measuredWidth, measuredWidth);
                    }
                };
                // Starts with no click action; one is attached only after the image has loaded.
                imageView.setOnClickListener(null);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                params.setMargins(2, 0, 2, 0);
                params.gravity = Gravity.CENTER;
                imageView.setLayoutParams(params);

                holder.imageLayout.addView(imageView, i);

                if (i >= imageList.size()) {
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    // The light gray background shows behind the progress placeholder while
                    // loading.
                    imageView.setBackgroundColor(context.getResources().getColor(R.color.colorLightGray));

                    // Each name in the list is resolved as a child of the forumImage folder in
                    // Firebase Storage.
                    final StorageReference reference = FirebaseStorage
                            .getInstance()
                            .getReference("forumImage/")
                            .child(imageList.get(i));

                    RequestOptions requestOptions = new RequestOptions()
                            .dontAnimate()
                            .dontTransform()
                            .placeholder(BackgroundEffect.getProgressDrawable(context, Color.GRAY))
                            .signature(new ObjectKey(reference.getName()));

                    GlideApp
                            .with(context)
                            .load(reference)
                            .apply(requestOptions)
                            .addListener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    imageView.setOnClickListener(null);
                                    // Returning false lets Glide carry on with its default
                                    // handling of the target.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    BackgroundEffect.setClickAlpha(imageView);
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Opens the full image by its storage path, which
                                            // includes the forumImage folder.
                                            ShowImageActivity.showImage(context, reference.getPath());
                                        }
                                    });
                                    return false;
                                }
                            }).into(imageView);
                }
            }
        } else {
            holder.imageLayout.setVisibility(View.GONE);
        }
    }

    private void setUserName(ViewHolder_Article holder, String userName){
        holder.userName.setText(userName);
    }

    private void setUserAvatar(ViewHolder_Article holder, final String uid, long avatarTimestamp){
        AvatarUtil.setCircleAvatar(uid, avatarTimestamp, holder.avatarImage);

        BackgroundEffect.setClickAlpha(holder.avatarImage);
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that NoFastClickUtils judges too close to the previous one.
                if (NoFastClickUtils.isFastClick())
                    return;

                // Ignores taps on a row that has been removed or is not yet laid out.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;

                new UserOption
                        .Builder(holder.context, uid)
                        .addAllMenu()
                        .show();
            }
        });
    }

    /**
     * Position 0 gets the posted-at prefix and every other row the replied-at prefix; a postDate
     * of 0 leaves the string null, which clears the field instead of showing the epoch.
     */
    private void setPostDate(ViewHolder_Article holder, long postDate){
        String dateString = null;
        if (postDate != 0){
            if (holder.getAdapterPosition() == 0) {
                dateString = new SimpleDateFormat("發表於 yyyy/MM/dd - HH:mm", Locale.getDefault()).format(new Date(postDate));
            } else {
                dateString = new SimpleDateFormat("回覆於 yyyy/MM/dd - HH:mm", Locale.getDefault()).format(new Date(postDate));
            }
        }
        holder.postDate.setText(dateString);
    }

    private void setContent(ViewHolder_Article holder, String content){
        holder.content.setText(
                IconUtils.transFormat(holder.context, content + "\r")
        );
    }

    /**
     * Shows the gear only for a response row (not position 0, with a response key) when the user's
     * admin level is at least the app's configured admin level; tapping it hands the article and
     * response keys to AdminClass.responseHandler. Otherwise the gear is hidden and its click
     * effect removed, so a recycled row does not keep an earlier gear.
     */
    private void setAdminClick(final ViewHolder_Article holder, final String articleKey, final String responseKey){
        if (holder.getAdapterPosition() != 0 && responseKey != null &&
                UserProfile.get().getAdmin() >= Parameter.get().getApp().getAdmin()){
            holder.gearMark.setVisibility(View.VISIBLE);

            BackgroundEffect.setClickAlpha(holder.gearMark);
            holder.gearMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NoFastClickUtils.isFastClick())
                        return;

                    AdminClass.responseHandler(holder.context, articleKey, responseKey);
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);

            holder.gearMark.setVisibility(View.INVISIBLE);

            BackgroundEffect.cancelClickAlpha(holder.gearMark);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The ad occupies the last slot, judged by itemCount from the latest getItemCount call;
        // with 3 responses and an ad, itemCount is 5 and position 4 is the ad.
        if ((ad != null) && (position == (itemCount - 1))){
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        }
        return ARTICLE_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != UNIFIED_NATIVE_AD_VIEW_TYPE) {
            View itemView = View.inflate(parent.getContext(), R.layout.empty_cardview, null);
            return new ViewHolder_Article(itemView);
        }

        View adView = UnifiedNative_Ads.initView(parent.getContext());
        return new ViewHolder_UnifiedNativeAd(adView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int position) {
        if (getItemViewType(position) == UNIFIED_NATIVE_AD_VIEW_TYPE) {
            UnifiedNative_Ads.populateNativeAdView(ad, ((ViewHolder_UnifiedNativeAd)h).getAdView());
            return;
        }

        String userName, content, uid;
        long userAvatar, postDate;
        ArrayList<String> imageList;

        // Position 0 is the thread's own post and passes no response key, so setAdminClick never
        // shows the gear for it.
        if (position == 0) {
            userName = forumListItem.getUserName();
            content = forumListItem.getContent();
            postDate = forumListItem.getPostDate();
            uid = forumListItem.getUid();
            userAvatar = forumListItem.getUserAvatar();
            imageList = forumListItem.getImage();

            setAdminClick((ViewHolder_Article)h, forumListItem.getKey(), null);
        } else {
            // Responses are shifted by one because position 0 holds the main post; position 1
            // reads response 0.
            ForumListItem.ResponseArticle res = (ForumListItem.ResponseArticle) forumListItem.getResponseList().get(position - 1);
            userName = res.getUserName();
            content = res.getContent();
            postDate = res.getPostDate();
            uid = res.getUid();
            userAvatar = res.getUserAvatar();
            imageList = res.getImage();

            setAdminClick((ViewHolder_Article)h, forumListItem.getKey(), res.getKey());
        }

        ViewHolder_Article holder = (ViewHolder_Article)h;

        setUserName(holder, userName);
        setUserAvatar(holder, uid, userAvatar);
        setPostDate(holder, postDate);
        setContent(holder, content);

        setImage(holder, imageList);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder h) {
        super.onViewRecycled(h);

        // A holder with no adapter position cannot be mapped to a view type, so nothing is cleared
        // for it.
        if (h.getAdapterPosition() == RecyclerView.NO_POSITION)
            return;

        int viewType = getItemViewType(h.getAdapterPosition());
        if (viewType == ARTICLE_ITEM_VIEW_TYPE){
            ViewHolder_Article holder = (ViewHolder_Article) h;
            // Cancels any pending avatar load on this view before reuse; any exception from Glide
            // is swallowed.
            try {
                GlideApp
                        .with(holder.itemView.getContext())
                        .clear(holder.avatarImage);
            } catch (Exception ignored){

            }
        }
    }

    @Override
    public int getItemCount() {
        // A missing item or response list reports zero rows and leaves itemCount at its previous
        // value.
        if (forumListItem == null ||
                forumListItem.getResponseList() == null) {
            return 0;
        }

        // One row per response plus one for the main post, and one more for the ad if it is set.
        itemCount = forumListItem.getResponseList().size() + 1;
        if (ad != null) {
            itemCount++;
        }

        return itemCount;
    }
}
