/*
 * Feeds a RecyclerView in one of two modes that are fixed at construction. In mode 0, data holds
 * an ArticleInfo and the list shows the post at position 0, then its replies, then one ad row when
 * nativeAd is set. getItemCount recomputes itemCount as a side effect, and getItemViewType then
 * reads itemCount to find the ad row. Post rows get their view tree built in code once per holder
 * and refilled on each bind; blocked authors are collapsed, and pending avatar loads are cleared
 * on recycle. In any other mode, data holds a String[] of tags, each row shows the profile value
 * picked by its tag, and the caller sets itemCount.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.NativeAd;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

// Mode 0 lists a forum post with its replies (plus an optional native ad); other modes list profile record rows.
public final class ContentAdapter extends RecyclerAdapter {
    /**
     * Fixed list mode: 0 selects the post-and-replies branch of every switch, and any other value
     * falls to the record-row branch. onCreateViewHolder has its own per-row viewType parameter,
     * which hides this field, so that method reads this.viewType.
     */
    public final byte viewType;
    /**
     * Holds an ArticleInfo in mode 0 and a String[] of row tags otherwise. Each bind casts it
     * without checking, so its type must match the mode.
     */
    public Object data;
    /**
     * A loaded NativeAd or null. In mode 0 a non-null value adds one trailing ad row, and bind
     * casts it back to NativeAd for that row.
     */
    public Object nativeAd;
    /**
     * Row count. In mode 0 getItemCount overwrites it; in other modes nothing here assigns it, so
     * the owner must set it and keep it within the tag array's length.
     */
    public int itemCount;
    public ContentAdapter(byte viewType) {
        super();
        this.viewType = viewType;
    }
    @Override
    public final int getItemCount() {
        switch (viewType) {
            // One row for the post itself, one per reply and one more for the ad when it is loaded.
            case 0: ArticleInfo articleInfo = (ArticleInfo) data;
                // With 3 replies and no ad this yields 4 (post plus replies); with an ad loaded it
                // yields 5. Either way itemCount keeps the value for getItemViewType. A null
                // article or reply list returns 0 and leaves itemCount unchanged.
                return ((articleInfo == null || articleInfo.replies == null) ? 0 : ((nativeAd == null) ? (itemCount = articleInfo.replies.size() + 1): (itemCount = articleInfo.replies.size() + 2)));
            default: return itemCount;
        }
    }
    @Override
    public int getItemViewType(int position) {
        switch (viewType) {
            // Only the last row, at itemCount - 1, is the ad, and only while an ad is present.
            // With 5 rows and an ad, position 4 gives type 1 and positions 0 to 3 give type 0.
            // This relies on getItemCount having refreshed itemCount first.
            case 0: return (position == itemCount - 1 && nativeAd != null) ? 1: 0;
            default: return super.getItemViewType(position);
        }
    }
    @Override
    public final HolderBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (this.viewType) {
            case 0:
                HolderBase viewHolder;
                // Here viewType is the row type from getItemViewType (1 for the ad row), not the
                // adapter mode.
                if (viewType == 1) {
                    View view = View.inflate(parent.getContext(), R.layout.ad_unified, null);
                    viewHolder = new AdViewHolder(view);
                } else {
                    View view = View.inflate(parent.getContext(), R.layout.empty_cardview, null);
                    // For post rows the whole layout is built in code below, inside the card from
                    // the inflated layout. Bind later only fills in text, images, listeners and
                    // sizes.
                    viewHolder = new PostViewHolder(view);
                    PostViewHolder holder = (PostViewHolder) viewHolder;
                    Context context = view.getContext();
                    Resources resources = view.getResources();
                    int orangeColor = resources.getColor(R.color.colorOrange);
                    int grayColor = resources.getColor(R.color.colorDarkGray);
                    int miniPadding = resources.getDimensionPixelOffset(R.dimen.veryLittle);
                    // The gap is kept on the holder so bind can restore these same card margins
                    // after a blocked row has set them to zero.
                    holder.gap = miniPadding;
                    holder.context = context;
                    holder.card = view.findViewById(R.id.empty_cardView);
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the same values size every view
                    // built here.
                    holder.cardParams = new FrameLayout.LayoutParams(-1, -2);
                    holder.cardParams.setMargins(miniPadding, miniPadding / 2, miniPadding, miniPadding);
                    holder.card.setLayoutParams(holder.cardParams);
                    holder.contentLayout = new LinearLayout(context);
                    holder.contentLayout.setOrientation(LinearLayout.VERTICAL);
                    holder.contentLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                    int verySmallPadding = resources.getDimensionPixelOffset(R.dimen.veryLittle);
                    holder.contentLayout.setPadding(verySmallPadding, verySmallPadding, verySmallPadding, verySmallPadding);
                    holder.headerLayout = new LinearLayout(context);
                    holder.headerLayout.setOrientation(LinearLayout.HORIZONTAL);
                    holder.headerLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    int smallPadding = resources.getDimensionPixelOffset(R.dimen.verySmall);
                    holder.headerLayout.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
                    holder.footerLayout = new LinearLayout(context);
                    holder.footerLayout.setOrientation(LinearLayout.HORIZONTAL);
                    holder.footerLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    holder.avatar = new ImageViewAutoFit(context);
                    holder.avatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    holder.avatar.setAdjustViewBounds(true);
                    // Header widths are 0 so the weights alone divide the row: avatar 1.2, title
                    // 4.25 and report button 0.8, out of 6.25 in total.
                    holder.avatar.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.2f));
                    holder.settingsIcon = new ImageViewAutoFit(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0f);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    holder.settingsIcon.setLayoutParams(params);
                    holder.settingsIcon.setImageResource(BallDrawables.ic_539_gear);
                    // INVISIBLE rather than GONE keeps the icon's share of the footer. The date
                    // therefore sits in the same place whether or not bindOptionalClick shows the
                    // icon.
                    holder.settingsIcon.setVisibility(View.INVISIBLE);
                    holder.titleView = new TextViewAutoFit(context);
                    params = new LinearLayout.LayoutParams(0, -2, 4.25f);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    holder.titleView.setLayoutParams(params);
                    holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
                    holder.titleView.setTextColor(-16777216);
                    holder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.medium));
                    int tinyPadding = resources.getDimensionPixelOffset(R.dimen.verySmall);
                    holder.titleView.setPadding(tinyPadding, 0, 0, 0);
                    holder.titleView.setShadowLayer(2f, 2f, 2f, -7829368);
                    // A long title is cut to one line with a trailing ellipsis, so the header
                    // keeps a steady height.
                    holder.titleView.setSingleLine(true);
                    holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
                    holder.contentView = new TextViewAutoFit(context);
                    holder.contentView.setAdjustSize(false);
                    params = new LinearLayout.LayoutParams(-2, -2);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    holder.contentView.setLayoutParams(params);
                    holder.contentView.setGravity(Gravity.CENTER_VERTICAL);
                    holder.contentView.setTextColor(grayColor);
                    holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.large));
                    // From here on, miniPadding and verySmallPadding hold the veryLarge and base
                    // dimensions, used as the horizontal and vertical padding of the content text.
                    miniPadding = resources.getDimensionPixelOffset(R.dimen.veryLarge);
                    verySmallPadding = resources.getDimensionPixelOffset(R.dimen.base);
                    holder.contentView.setPadding(miniPadding, verySmallPadding, miniPadding, verySmallPadding);
                    holder.imageRow = new LinearLayout(context);
                    // The image row starts hidden; bind shows it only for items that have images.
                    holder.imageRow.setVisibility(View.GONE);
                    holder.imageRow.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(-1, -2);
                    tinyPadding = resources.getDimensionPixelOffset(R.dimen.veryLarge);
                    smallPadding = resources.getDimensionPixelOffset(R.dimen.mini);
                    marginParams.setMargins(tinyPadding, smallPadding, tinyPadding, smallPadding);
                    holder.imageRow.setLayoutParams(marginParams);
                    holder.dateView = new TextViewAutoFit(context);
                    holder.dateView.setAdjustSize(false);
                    params = new LinearLayout.LayoutParams(0, -2, 15f);
                    params.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
                    holder.dateView.setLayoutParams(params);
                    holder.dateView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
                    holder.dateView.setTextColor(orangeColor);
                    holder.dateView.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.small));
                    tinyPadding = resources.getDimensionPixelOffset(R.dimen.verySmall);
                    holder.dateView.setPadding(tinyPadding, 0, tinyPadding, 0);
                    tinyPadding = resources.getDimensionPixelOffset(R.dimen.veryLittle);
                    holder.reportView = new TextViewAutoFit(context);
                    params = new LinearLayout.LayoutParams(0, -2, 0.8f);
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    holder.reportView.setLayoutParams(params);
                    holder.reportView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    holder.reportView.setPadding(0, tinyPadding, 0, tinyPadding);
                    holder.reportView.setTextColor(-1);
                    holder.reportView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.mini));
                    tinyPadding = context.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                    // The report button gets a rounded brown background built from half of the
                    // veryLittle dimension, and a ripple is applied over it.
                    GradientDrawable gradientDrawable = ViewUtils.roundedBackground(context, tinyPadding * .5f, 2, -7829368, context.getResources().getColor(R.color.colorBrown), context.getResources().getColor(R.color.colorBrown));
                    holder.reportView.setBackground(gradientDrawable);
                    ViewUtils.applyRipple(holder.reportView);
                    // The order in which views are added fixes the visual order. The header holds
                    // avatar, title and report; the footer holds settings icon and date;
                    // contentLayout stacks header, content text, image row and footer inside the
                    // card.
                    holder.headerLayout.addView(holder.avatar, 0);
                    holder.headerLayout.addView(holder.titleView, 1);
                    holder.headerLayout.addView(holder.reportView, 2);
                    holder.footerLayout.addView(holder.settingsIcon, 0);
                    holder.footerLayout.addView(holder.dateView, 1);
                    holder.contentLayout.addView(holder.headerLayout);
                    holder.contentLayout.addView(holder.contentView);
                    holder.contentLayout.addView(holder.imageRow);
                    holder.contentLayout.addView(holder.footerLayout);
                    holder.card.addView(holder.contentLayout);
                }
                return viewHolder;
            default:
                // Record rows come from an inflated layout wrapped in a RecordViewHolder, whose
                // title and value views bind fills in.
                View view = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
                return new RecordViewHolder(view);
        }
    }
    @Override
    public void onViewRecycled(@NonNull HolderBase holder) {
        switch (viewType) {
            case 0:
                // Only post rows carry an avatar load. The check skips holders already detached
                // from the adapter (position -1) and the ad row, whose holder is not a
                // PostViewHolder and would fail the cast.
                if (holder.getAdapterPosition() != -1 && getItemViewType(holder.getAdapterPosition()) == 0) {
                    PostViewHolder postViewHolder = (PostViewHolder) holder;
                    try {
                        // Clearing the avatar's target cancels a pending image load, so the image
                        // cannot land on this holder after it is reused for another row. Any
                        // exception from the clear is swallowed and recycling goes on.
                        RequestManager requestManager = (ImageRequestManager) com.bumptech.glide.a.c(postViewHolder.itemView.getContext());
                        requestManager.clear(new ImageViewTarget(postViewHolder.avatar));
                    } catch (Exception ignored) {
                    }
                } break;
            default:
        }
    }
    /**
     * Shows the settings icon with an ActionClickListener only when all three hold: the row is not
     * at adapter position 0, a reply id is given, and the user's admin level reaches the
     * configured minimum. Otherwise it removes the item click listener and the icon's touch
     * listener, and hides the icon.
     */
    public static void bindOptionalClick(PostViewHolder holder, String articleUid, @Nullable String idTag) {
        // Bind passes a null idTag for the main post, so the post row fails this test on both of
        // the first two conditions.
        if (holder.getAdapterPosition() != 0 && idTag != null && UserProfile.instance.admin >= RemoteConfig.config.adminConfig().minAdmin) {
            holder.settingsIcon.setVisibility(View.VISIBLE);
            ViewUtils.applyRipple(holder.settingsIcon);
            holder.settingsIcon.setOnClickListener(new ActionClickListener(holder, articleUid, idTag));
        } else {
            holder.itemView.setOnClickListener(null);
            holder.settingsIcon.setVisibility(View.INVISIBLE);
            holder.settingsIcon.setOnTouchListener(null);
        }
    }
    @Override
    public final void onBindViewHolder(@NonNull HolderBase holder, int position) {
        switch (viewType) {
            case 0:
                ArticleInfo articleInfo = (ArticleInfo) data;
                // The ad row only hands the stored ad and the holder's ad view to AdLoader; none
                // of the post fields below are read.
                if (getItemViewType(position) == 1) {
                    AdLoader.populateNativeAd((NativeAd) nativeAd, ((AdViewHolder) holder).adView);
                } else {
                    String label, content, uid, postId;
                    long postDate, updateTime;
                    ArrayList<String> images;
                    // Row 0 shows the article itself and row n shows reply n - 1. With 3 replies,
                    // rows 1 to 3 read replies 0 to 2.
                    if (position == 0) {
                        label = articleInfo.title;
                        content = articleInfo.content;
                        postDate = articleInfo.postDate;
                        uid = articleInfo.uid;
                        updateTime = articleInfo.updateTime;
                        images = articleInfo.images;
                        postId = articleInfo.postId;
                        // The post passes no id tag, so its settings icon stays hidden. Replies
                        // pass the article id and their own post id.
                        bindOptionalClick((PostViewHolder) holder, postId, null);
                    } else {
                        PostData postData = articleInfo.replies.get(position - 1);
                        label = postData.label;
                        content = postData.content;
                        postDate = postData.postDate;
                        uid = postData.uid;
                        updateTime = postData.updateTime;
                        images = postData.images;
                        postId = postData.postId;
                        bindOptionalClick((PostViewHolder) holder, articleInfo.postId, postId);
                    }
                    // A row whose author uid is on the block list is not removed. It is shrunk to
                    // zero size and set GONE, so positions and itemCount stay as they were.
                    if (AppConfig.blockList.uids != null && AppConfig.blockList.uids.contains(uid)) {
                        PostViewHolder postViewHolder = (PostViewHolder) holder;
                        postViewHolder.cardParams.setMargins(0, 0, 0, 0);
                        postViewHolder.card.setLayoutParams(postViewHolder.cardParams);
                        View view = postViewHolder.itemView;
                        view.getLayoutParams().height = 0;
                        view.getLayoutParams().width = 0;
                        view.setVisibility(View.GONE);
                        view.setLayoutParams(view.getLayoutParams());
                    } else {
                        PostViewHolder postViewHolder = (PostViewHolder) holder;
                        Context context = postViewHolder.context;
                        View view = postViewHolder.itemView;
                        // Every other row restores the margins, wrap-content height, match-parent
                        // width and visibility, because this holder may last have shown a blocked
                        // row that zeroed them.
                        postViewHolder.cardParams.setMargins(postViewHolder.gap, postViewHolder.gap / 2, postViewHolder.gap, postViewHolder.gap);
                        postViewHolder.card.setLayoutParams(postViewHolder.cardParams);
                        view.getLayoutParams().height = -2;
                        view.getLayoutParams().width = -1;
                        view.setVisibility(View.VISIBLE);
                        view.setLayoutParams(view.getLayoutParams());
                        postViewHolder.titleView.setText(label);
                        // The avatar is loaded from the author's uid and update time into the view
                        // that onViewRecycled later clears.
                        ImageLoader.load(uid, updateTime, postViewHolder.avatar, true);
                        ViewUtils.applyRipple(postViewHolder.avatar);
                        // The avatar listener gets code 0; the report listener set further down
                        // gets code 1 with the same holder and uid.
                        postViewHolder.avatar.setOnClickListener(new ReplyClickListener(postViewHolder, uid, (byte) 0));
                        String date = null;
                        // A postDate of 0 leaves date null, and setText then clears the old date.
                        // Otherwise the text has a post-or-reply prefix chosen by adapter
                        // position, then the date and time formatted in the default locale.
                        if (postDate != 0) {
                            if (postViewHolder.getAdapterPosition() == 0) {
                                date = new SimpleDateFormat("發表於 yyyy/MM/dd - HH:mm", Locale.getDefault()).format(new Date(postDate));
                            } else {
                                date = new SimpleDateFormat("回覆於 yyyy/MM/dd - HH:mm", Locale.getDefault()).format(new Date(postDate));
                            }
                        }
                        postViewHolder.dateView.setText(date);
                        postViewHolder.contentView.setText(IconUtils.transFormat(context, content + "\r"));
                        // The image row is rebuilt on every bind with exactly two equal-weight
                        // cells. Only the first two file names load. A cell with no image becomes
                        // INVISIBLE and keeps its share, so a single image fills half the row.
                        // Names after the second are not shown.
                        if (images != null && images.size() > 0) {
                            Context context_ = view.getContext();
                            postViewHolder.imageRow.setVisibility(View.VISIBLE);
                            postViewHolder.imageRow.removeAllViews();
                            for (int i = 0; i < 2; i++) {
                                ImageCell imageCell = new ImageCell(context_, (byte) 0);
                                imageCell.setOnClickListener(null);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2, 1f);
                                params.setMargins(2, 0, 2, 0);
                                params.gravity = Gravity.CENTER;
                                imageCell.setLayoutParams(params);
                                postViewHolder.imageRow.addView(imageCell, i);
                                if (i < images.size()) {
                                    imageCell.setBackgroundColor(context_.getResources().getColor(R.color.colorLightGray));
                                    String fileName = images.get(i);
                                    // Each file name is looked up under the forumImage/ folder of
                                    // ImageStorage. The request's cache key becomes the load
                                    // signature, so when the key changes the cell fetches a new
                                    // image instead of reusing the cached one.
                                    ImageRequest request = ImageStorage.getInstance().getReference("forumImage/").child(fileName);
                                    RequestOptions options = new RequestOptions()
                                            .set(OptionKeys.BOOLEAN_OPTION, Boolean.TRUE)
                                            .i()
                                            .l()
                                            .t(ViewUtils.colorDrawable(context_, -7829368))
                                            .signature(new CacheKey(request.getCacheKey()));
                                    ImageRequestManager requestManager = (ImageRequestManager) com.bumptech.glide.a.c(context_);
                                    // The image loads as a Drawable straight into the cell.
                                    // ImageLoadListener receives the cell, context and request to
                                    // handle how the load turns out.
                                    requestManager.asType(Drawable.class)
                                            .load(request)
                                            .apply(options)
                                            .listener(new ImageLoadListener(imageCell, context_, request))
                                            .into(imageCell);
                                } else {
                                    imageCell.setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            postViewHolder.imageRow.setVisibility(View.GONE);
                        }
                        // The report button is hidden on the current user's own post and replies.
                        // For other authors it is shown with its bracket-tagged label passed
                        // through IconUtils.transFormat.
                        if (uid.equals(UserProfile.instance.userId)) {
                            postViewHolder.reportView.setVisibility(View.INVISIBLE);
                            postViewHolder.reportView.setOnClickListener(null);
                        } else {
                            postViewHolder.reportView.setVisibility(View.VISIBLE);
                            postViewHolder.reportView.setText(IconUtils.transFormat(context, "[report]回報"));
                        }
                        postViewHolder.reportView.setOnClickListener(new ReplyClickListener(postViewHolder, uid, (byte) 1));
                    }
                } break;
            default:
                // In record mode the tag at this position in the String[] held by data picks the
                // row's title, value and click listener.
                RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
                View view = recordViewHolder.itemView;
                Context context = view.getContext();
                ViewUtils.applyRipple(view);
                // The value color is reset to the holder's default first, because several branches
                // below recolor it and holders are reused across tags.
                recordViewHolder.valueView.setTextColor(recordViewHolder.textColor);
                String tag = ((String[]) data)[position];
                SpannableStringBuilder spannableString;
                // A tag that matches no case leaves the title, value and click listener as the
                // reused holder last had them.
                switch (tag) {
                    case "電話驗證":
                        spannableString = IconUtils.transFormat(context, "[phone] 電話驗證");
                        recordViewHolder.titleView.setText(spannableString);
                        String phone = UserProfile.instance.phone;
                        // An empty phone number marks the account unverified. The value is
                        // colored, and clicks go to a PerkActionListener with code 0.
                        if (phone.equals("")) {
                            recordViewHolder.valueView.setText("未認證");
                            recordViewHolder.valueView.setTextColor(-65281);
                            view.setOnClickListener(new PerkActionListener(recordViewHolder, (byte) 0));
                        } else {
                            try {
                                // Masks the middle digits: "0912345678" becomes "0912345" + "***"
                                // + "678". A number shorter than 7 characters makes substring
                                // throw, and the unmasked number is shown.
                                phone = phone.substring(0, 7) + "***" + phone.substring(phone.length() - 3);
                            } catch (Exception ignored) {
                            }
                            recordViewHolder.valueView.setText(phone);
                            // A verified phone row has no click action.
                            view.setOnClickListener(null);
                        } break;
                    case "藍鑽":
                        spannableString = IconUtils.transFormat(context, "[coin] 藍鑽");
                        recordViewHolder.titleView.setText(spannableString);
                        recordViewHolder.valueView.setText(String.valueOf(UserProfile.instance.coin));
                        view.setOnClickListener(new PerkActionListener(recordViewHolder, (byte) 1));
                        break;
                    case "免費藍鑽":
                        spannableString = IconUtils.transFormat(context, "[gift] 免費藍鑽");
                        recordViewHolder.titleView.setText(spannableString);
                        long freeTime = UserProfile.instance.freeCoin;
                        long timeNow = System.currentTimeMillis();
                        PriceParameter priceParameter = RemoteConfig.config.priceParameter;
                        // When the remote PriceParameter is missing, a freshly built
                        // PriceParameter supplies coinTimeLimit.
                        long coinTimeLimit = (priceParameter == null ? new PriceParameter((byte) 0) : priceParameter).coinTimeLimit;
                        // The reward is ready once the time since the last claim reaches the
                        // limit. Example: freeTime 1000, limit 500, now 1200 gives 200 < 500, so
                        // the row shows the moment 1500 with a "claimable after" suffix.
                        if (timeNow - freeTime >= coinTimeLimit) {
                            recordViewHolder.valueView.setText("可領取");
                            recordViewHolder.valueView.setTextColor(Color.BLUE);
                        } else {
                            Date date = new Date(freeTime + coinTimeLimit);
                            String dateShown = DateUtils.format(date).concat("後可領取");
                            recordViewHolder.valueView.setText(dateShown);
                            recordViewHolder.valueView.setTextColor(Color.BLACK);
                        }
                        // Clicks on this row go to a FeedClickListener with code 28, whether or
                        // not the reward is ready.
                        view.setOnClickListener(new FeedClickListener(recordViewHolder, context, (byte) 28));
                        break;
                    case "養牌餵食獎勵":
                        spannableString = IconUtils.transFormat(context, "[corn] 養牌餵食獎勵");
                        recordViewHolder.titleView.setText(spannableString);
                        long raiseTime = UserProfile.instance.raiseCoin;
                        // Feeding uses the limit from coinConfig, not from priceParameter, but the
                        // same elapsed-time rule as the free coins above.
                        long limitTime = RemoteConfig.config.coinConfig().coinTimeLimit;
                        long timeNow0 = System.currentTimeMillis();
                        if ((timeNow0 - raiseTime) >= limitTime) {
                            recordViewHolder.valueView.setText("可餵食");
                            recordViewHolder.valueView.setTextColor(Color.BLUE);
                        } else {
                            Date date = new Date(raiseTime + limitTime);
                            String dateShown = DateUtils.format(date).concat("後可餵食");
                            recordViewHolder.valueView.setText(dateShown);
                            recordViewHolder.valueView.setTextColor(Color.BLACK);
                        }
                        // Unlike the other record rows, this listener also receives the adapter
                        // itself, along with the holder, context and code 6.
                        view.setOnClickListener(new ActionClickListener(this, recordViewHolder, context, (byte) 6));
                        break;
                    case "VIP":
                        spannableString = IconUtils.transFormat(context, "[star] ＶＩＰ");
                        recordViewHolder.titleView.setText(spannableString);
                        // A VIP user sees the formatted deadline with an expiry suffix; everyone
                        // else sees "--". The click goes to code 2 in both cases.
                        if (UserProfile.instance.isVip()) {
                            long deadline = UserProfile.instance.vipDeadline;
                            Date vipDate = new Date(deadline);
                            String dateText = DateUtils.format(vipDate).concat("後到期");
                            recordViewHolder.valueView.setText(dateText);
                        } else {
                            recordViewHolder.valueView.setText("--");
                        }
                        view.setOnClickListener(new PerkActionListener(recordViewHolder, (byte) 2));
                        break;

                    case "PK勝利":
                        spannableString = IconUtils.transFormat(context, "[battle] PK勝利");
                        recordViewHolder.titleView.setText(spannableString);
                        recordViewHolder.valueView.setText(String.valueOf(UserProfile.instance.winPK));
                        view.setOnClickListener(new PerkActionListener(recordViewHolder, (byte) 6));
                        break;

                    case "累積人氣":
                        spannableString = IconUtils.transFormat(context, "[popularity] 累積人氣");
                        recordViewHolder.titleView.setText(spannableString);
                        recordViewHolder.valueView.setText(String.valueOf(UserProfile.instance.popularity));
                        view.setOnClickListener(new PerkActionListener(recordViewHolder, (byte) 5));
                        break;

                    case "禮物盒":
                        spannableString = IconUtils.transFormat(context, "[gift_box] 禮物盒");
                        recordViewHolder.titleView.setText(spannableString);
                        // With 3 unclaimed boxes the value reads "3個未領取", and the whole string is
                        // colored red through a span.
                        if (UserProfile.instance.giftBoxCount > 0) {
                            SpannableStringBuilder ssb = new SpannableStringBuilder(UserProfile.instance.giftBoxCount + "個未領取");
                            ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, ssb.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            recordViewHolder.valueView.setText(ssb);
                        } else {
                            recordViewHolder.valueView.setText("--");
                        }
                        view.setOnClickListener(new PerkActionListener(recordViewHolder, (byte) 4));
                        break;
                    case "任務獎勵":
                        spannableString = IconUtils.transFormat(context, "[flag] 任務獎勵");
                        recordViewHolder.titleView.setText(spannableString);
                        ScoreData data = UserProfile.instance.scoreData;
                        // A missing ScoreData is replaced by a fresh ScoreData for each check.
                        // isDone is tested first, so a finished task shows as claimable in red.
                        // Otherwise a claimed task shows "--" in black, and anything else shows
                        // "not yet finished" in blue.
                        if ((data == null ? new ScoreData((byte) 1): data).isDone()) {
                            recordViewHolder.valueView.setText("可領取");
                            recordViewHolder.valueView.setTextColor(Color.RED);
                        } else {
                            data = UserProfile.instance.scoreData;
                            if ((data == null ? new ScoreData((byte) 1): data).isClaimed()) {
                                recordViewHolder.valueView.setText("--");
                                recordViewHolder.valueView.setTextColor(Color.BLACK);
                            } else {
                                recordViewHolder.valueView.setText("尚未完成");
                                recordViewHolder.valueView.setTextColor(Color.BLUE);
                            }
                        }
                        view.setOnClickListener(new PerkActionListener(recordViewHolder, (byte) 3));
                        break;
                }
                // Ends the record branch; the ad and post handling above applies only in mode 0.
                break;
        }
    }
}
