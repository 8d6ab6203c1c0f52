/*
 * Adapter for a recycler list that runs in one of two modes, fixed by viewType at construction. In
 * mode 0 every item is a BattleItem: its data is requested once from the "battle/list" reference
 * on first bind, and its two-player card is filled once the item is ready. In mode 1 the list
 * mixes ArticleInfo rows with NativeAd objects: getItemViewType gives 1 for ads and 0 for
 * articles, and onCreateViewHolder and onBindViewHolder use that same code to pick and cast the
 * holder class. Binding reads the shared singletons AppConfig.instance, UserProfile.instance and
 * RemoteConfig.shared. onViewRecycled cancels Glide image loads for article rows.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public final class ListAdapter extends RecyclerAdapter {
    // 0: battle list, 1: article feed mixed with native ads
    public final byte viewType;
    /**
     * May be null; getItemCount then reports 0, so no position is ever bound.
     */
    public final List items;

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here.
     */
    public ListAdapter(ArrayList items, byte viewType) {
        super();
        this.viewType = viewType;
        this.items = items;
    }

    /**
     * Both modes give the same answer: the list size, or 0 when the list is null.
     */
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                return this.items != null ? this.items.size() : 0;
        }

        return this.items != null ? this.items.size() : 0;
    }

    /**
     * In mode 1 the result must match the checks in onCreateViewHolder and onBindViewHolder, where
     * code 1 means an ad holder and any other code means an article holder.
     */
    public int getItemViewType(int position) {
        if (this.viewType == 1) {
            Object item = this.items.get(position);
            if (!(item instanceof NativeAd)) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Mode 1 handles either an ad or an article and returns early; the code after that block runs
     * only in mode 0, for battle cards.
     */
    public final void onBindViewHolder(HolderBase holder, int position) {
        byte type = this.viewType;
        List _items = this.items;
        String player1 = "";
        // Fallback text used when the title or summary is missing.
        String player2 = "...";
        if (type != 0) {
            switch (getItemViewType(position)) {
                case 1: {
                        // The cast holds because onCreateViewHolder builds an AdViewHolder for row
                        // type 1.
                        NativeAd nativeAd = (NativeAd) _items.get(position);
                        AdViewHolder holder2 = (AdViewHolder) holder;
                        AdLoader.populate(nativeAd, holder2.context);
                        return;
                    }
                default: {
                        ChoiceItem holder3 = (ChoiceItem) holder;
                        ArticleInfo article = (ArticleInfo) _items.get(position);
                        String uid = article.userId;
                        AppConfig app = AppConfig.instance;
                        ArrayList blocked = app.blockedAuthors;
                        boolean canContains = false;
                        // A null block list counts as no author being blocked.
                        if (blocked == null) {
                            canContains = false;
                        }
                        else {
                            canContains = blocked.contains(uid);
                        }
                        // A blocked author's article stays in the list, so its row is collapsed to
                        // zero size with no margins and set to GONE.
                        if (canContains) {
                            holder3.marginParams.setMargins(0, 0, 0, 0);
                            holder3.cardView.setLayoutParams(holder3.marginParams);
                            View view = holder3.itemView;
                            view.getLayoutParams().height = 0;
                            view.getLayoutParams().width = 0;
                            view.setVisibility(8);
                            view.setLayoutParams(view.getLayoutParams());
                            return;
                        }
                        else {
                            // Holders are reused, so a holder that was collapsed for a blocked
                            // author must get its margins, its wrap-content height (-2), its
                            // match-parent width (-1) and VISIBLE back before it shows another
                            // article.
                            View view = holder3.itemView;
                            holder3.marginParams.setMargins(holder3.padding, holder3.padding / 2, holder3.padding, holder3.padding);
                            holder3.cardView.setLayoutParams(holder3.marginParams);
                            view.getLayoutParams().height = -2;
                            view.getLayoutParams().width = -1;
                            view.setVisibility(0);
                            view.setLayoutParams(view.getLayoutParams());
                            // The first bind of an unloaded article only starts loading and
                            // returns with the views left unchanged; a loaded but not ready
                            // article also fills nothing.
                            if (!article.loaded) {
                                article.load();
                                return;
                            }

                            if (article.ready) {
                                article.markViewed();
                                String title = article.title;
                                String titleText = title != null ? title : player2;
                                holder3.title.setText(titleText);
                                uid = article.userId;
                                // A null author id becomes an empty key; the avatar is then not
                                // loaded, but the image click listener is still attached.
                                String avatarKey = uid != null ? uid : "";
                                long imageTime = article.imageTime;
                                if (!avatarKey.equals("")) {
                                    ImageLoader.loadAvatar(avatarKey, imageTime, holder3.image, true);
                                    ViewUtils.autoFit(holder3.image);
                                }
                                holder3.image.setOnClickListener(new FeedClickListener(holder3, avatarKey, (byte) 9));
                                // The preview starts with the badge mark if there is a badge, then
                                // the pinned mark, a space and the summary. With a badge, pinned,
                                // and summary "Hi", it is both marks, a space, then "Hi". A null
                                // summary replaces the whole preview with "...", marks included.
                                String preview = article.badge != null ? "\ud83c\udf40" : player1;
                                if (article.pinned) {
                                    preview += "\ud83c\udf38";
                                }
                                preview += " ";
                                if (article.summary != null) {
                                    preview += article.summary;
                                }
                                else {
                                    preview = player2;
                                }
                                holder3.subtitle.setText(IconUtils.transFormat(view.getContext(), preview));
                                long updatedAt = article.updatedAt;
                                String updateText = null;
                                // A zero timestamp means no update time; the null text then clears
                                // the field.
                                if (updatedAt != 0) {
                                    Date result = new Date(updatedAt);
                                    // Passes the milliseconds elapsed since the update to the
                                    // formatter and appends the "updated ago" suffix.
                                    updateText = DateUtils.formatElapsed((new Date().getTime() - result.getTime())) + "前更新";
                                }
                                holder3.updatedText.setText(updateText);
                                long publishedAt = article.publishedAt;
                                // Uses the device's default locale; a zero publish time clears the
                                // text.
                                String dateText = publishedAt != 0
                                        ? new SimpleDateFormat("yyyy/MM/dd - HH:mm", Locale.getDefault()).format(new Date(publishedAt))
                                        : null;
                                holder3.dateText.setText(dateText);
                                long reply3 = article.replyCount;
                                holder3.replyCount.setText(reply3 + " 則回覆");
                                TextView reply = holder3.replyCount;
                                // Colour by reply count: 0 is black, 1–4 blue, 5–9 red, 10 and
                                // above magenta. For example, 7 replies give red.
                                if (reply3 < 5) {
                                    if (reply3 > 0) {
                                        reply.setTextColor(-16776961);
                                    }
                                    else {
                                        reply.setTextColor(-16777216);
                                    }
                                }
                                else {
                                    if (reply3 < 10) {
                                        reply.setTextColor(-65536);
                                    }
                                    else {
                                        reply.setTextColor(-65281);
                                    }
                                }
                                String url = article.url;
                                uid = article.userId;
                                view.setOnClickListener(new ClickAction(holder3, article, uid, url));
                                // The current user's own articles hide the report button with
                                // INVISIBLE, which keeps its space in the layout.
                                boolean enabled = article.userId != null && article.userId.equals(UserProfile.instance.userId);
                                if (enabled) {
                                    holder3.reportButton.setVisibility(4);
                                    holder3.reportButton.setOnClickListener(null);
                                }
                                else {
                                    holder3.reportButton.setVisibility(0);
                                    SpannableStringBuilder reportText = IconUtils.transFormat(holder3.context, "[report]回報");
                                    holder3.reportButton.setText(reportText);
                                }
                                holder3.reportButton.setOnClickListener(new FeedClickListener(holder3, article, (byte) 10));
                                url = article.url;
                                UserProfile profile = UserProfile.instance;
                                // Long-press is enabled only when the user's admin level reaches
                                // the remotely configured minimum. Otherwise it is cleared, so a
                                // reused holder does not keep a handler from an earlier bind.
                                if (profile.admin >= RemoteConfig.shared.getSettings().minLevel) {
                                    view.setOnLongClickListener(new LongClickHandler(holder3, url));
                                    return;
                                }
                                view.setOnLongClickListener(null);
                            }
                        }
                    }
            }
            return;
        }

        // Mode 0 only: every item is a battle, bound into the holder class that onCreateViewHolder
        // makes for this mode.
        EmptyCardHolder holder4 = (EmptyCardHolder) holder;
        View view = holder4.itemView;
        BattleItem item = (BattleItem) _items.get(position);
        // The card stays invisible until data arrives. The requested flag makes sure each item
        // sends at most one request, however often it is rebound.
        if (!item.requested) {
            view.setVisibility(4);
            if (!item.requested) {
                item.requested = true;
                // The request targets battle/list/<battleId>, and the callback is stored on the
                // item, whose ready flag the bind checks.
                item.request = ApiClient2.getInstance().getReference("battle/list").child(item.battleId);
                (item.request).load(item.callback = new CallbackDispatcher(item, (byte) 4));
            }
        }
        else {
            if (item.ready) {
                Context context = holder4.context;
                view.setVisibility(0);
                String uid = item.leftUserId;
                String name = item.leftName;
                long avatarTime = item.leftAvatarTime;
                // The left player is always shown; the right side is filled only when there is an
                // opponent.
                holder4.leftValue.setText(name);
                ImageLoader.loadAvatar(uid, avatarTime, holder4.leftIcon, true);
                holder4.leftColumn.setOnClickListener(new BattleClickListener(holder4, item, (byte) 0));
                if (item.hasOpponent) {
                    uid = item.rightUserId;
                    name = item.rightName;
                    avatarTime = item.rightAvatarTime;
                    holder4.rightValue.setText(name);
                    ImageLoader.loadAvatar(uid, avatarTime, holder4.rightIcon, true);
                    holder4.rightColumn.setOnClickListener(new BattleClickListener(holder4, item, (byte) 1));
                }
                // Fills exactly five number slots, so names must hold at least five entries; a
                // slot is written only when its text differs.
                PredictSnapshot prediction = item.leftPrediction;
                if (prediction != null) {
                    ArrayList names = prediction.names;
                    int index = 0;
                    while (index < 5) {
                        if (!holder4.leftStepper.numbers[index].getText().equals(names.get(index))) {
                            holder4.leftStepper.numbers[index].setText((CharSequence) names.get(index));
                        }
                        ++index;
                    }
                }
                if (item.hasOpponent) {
                    prediction = item.rightPrediction;
                    if (prediction != null) {
                        ArrayList coins = prediction.names;
                        int i = 0;
                        while (i < 5) {
                            if (!holder4.rightStepper.numbers[i].getText().equals(coins.get(i))) {
                                holder4.rightStepper.numbers[i].setText((CharSequence) coins.get(i));
                            }
                            ++i;
                        }
                    }
                }
                // When no table is loaded, an empty-argument table stands in, and a missing coin
                // entry is shown as 0.
                CoinTable table = RemoteConfig.shared.table;
                if (table == null) table = new CoinTable(0);
                // The coins field must be a TreeMap keyed by coinKey values.
                Long value = (Long) ((TreeMap) (table.coins)).get(item.coinKey);
                long coin2 = 0;
                if (value == null) {
                    coin2 = 0;
                }
                else {
                    coin2 = value.longValue();
                }
                // A stake of 50 becomes "[coin]50[coin]" before it is turned into styled text.
                String battleCoin = String.format("%s%d%s", "[coin]", coin2, "[coin]");
                SpannableStringBuilder battleText = IconUtils.transFormat(context, battleCoin);
                if (!holder4.subtitleText.getText().equals(battleText)) {
                    holder4.subtitleText.setText(battleText);
                }
                // Footer: finished battles get the blue resource colour; battles under
                // verification get magenta with a "checking" line before the status; all others
                // get dark yellow.
                boolean finished = item.finished;
                if (finished) {
                    holder4.footerText.setTextColor(context.getResources().getColor(R.color.colorNormalBlue));
                    name = item.status;
                }
                else {
                    boolean checking = item.checking;
                    if (checking) {
                        holder4.footerText.setTextColor(-65281);
                        name = "核對中\n" + item.status;
                    }
                    else {
                        holder4.footerText.setTextColor(context.getResources().getColor(R.color.colorDarkYellow));
                        name = item.status;
                    }
                }
                if (!holder4.footerText.getText().equals(name)) {
                    holder4.footerText.setText(name);
                }
                // Result labels appear only for finished battles with an opponent and a result of
                // 0 or more. Result 0: left shows a green win, right a red loss. Result 1: left
                // shows a red loss, right keeps the green win. Result 2: both show a grey draw.
                // Any other value: both empty, with colours unchanged.
                if (item.hasOpponent) {
                    if (!(item.finished)) {
                        holder4.leftLabel.setVisibility(4);
                        holder4.rightLabel.setVisibility(4);
                    }
                    else {
                        if (item.result > -1) {
                            int greenColor = holder4.greenColor;
                            holder4.leftLabel.setVisibility(0);
                            holder4.rightLabel.setVisibility(0);
                            String leftText = player1;
                            String rightText = "勝";
                            switch (item.result) {
                                case 0:
                                    holder4.leftLabel.setTextColor(greenColor);
                                    holder4.rightLabel.setTextColor(-65536);
                                    leftText = "勝";
                                    rightText = "敗";
                                    break;
                                case 1:
                                    holder4.leftLabel.setTextColor(-65536);
                                    holder4.rightLabel.setTextColor(greenColor);
                                    leftText = "敗";
                                    break;
                                case 2:
                                    holder4.leftLabel.setTextColor(-7829368);
                                    holder4.rightLabel.setTextColor(-7829368);
                                    leftText = "和";
                                    rightText = leftText;
                                    break;
                                default:
                                    rightText = leftText;
                                    break;
                            }
                            if (!holder4.leftLabel.getText().equals(leftText)) {
                                holder4.leftLabel.setText(leftText);
                            }
                            if (!holder4.rightLabel.getText().equals(rightText)) {
                                holder4.rightLabel.setText(rightText);
                            }
                        }
                        else {
                            holder4.leftLabel.setVisibility(4);
                            holder4.rightLabel.setVisibility(4);
                        }
                    }
                }
                else {
                    holder4.leftLabel.setVisibility(4);
                    holder4.rightLabel.setVisibility(4);
                }
                // Ball icons: finished battles show each number's hit flag (base icon for a hit,
                // grey for a miss); battles under verification show blue-yellow; all others show
                // blue. When finished, the prediction and its first five flags must exist.
                boolean checking = item.checking;
                finished = item.finished;
                int k = 0;
                while (k < 5) {
                    if (finished) {
                        boolean hit = (Boolean) item.leftPrediction.flags.get(k);
                        holder4.leftStepper.balls[k].setImageResource(hit ? Drawables.ball_base : Drawables.ball_gray);
                    }
                    else {
                        if (checking) {
                            holder4.leftStepper.balls[k].setImageResource(Drawables.ball_blue_yellow);
                        }
                        else {
                            holder4.leftStepper.balls[k].setImageResource(Drawables.ball_blue);
                        }
                    }
                    k++;
                }
                int m = 0;
                if (item.hasOpponent) {
                    while (m < 5) {
                        if (finished) {
                            boolean hit = (Boolean) item.rightPrediction.flags.get(m);
                            holder4.rightStepper.balls[m].setImageResource(hit ? Drawables.ball_base : Drawables.ball_gray);
                        }
                        else {
                            if (checking) {
                                holder4.rightStepper.balls[m].setImageResource(Drawables.ball_blue_yellow);
                            }
                            else {
                                holder4.rightStepper.balls[m].setImageResource(Drawables.ball_blue);
                            }
                        }
                        m++;
                    }
                }

                // With an opponent, the right row shows and the bottom row is gone. An open battle
                // owned by the current user shows neither. Another user's open battle shows the
                // bottom row with a message click handler (kind 2), unless it is under
                // verification, in which case that row stays hidden.
                if (item.hasOpponent || !item.leftUserId.equals(UserProfile.instance.userId)) {
                    if (item.hasOpponent) {
                        holder4.rightRow.setVisibility(0);
                        holder4.bottomRow.setVisibility(8);
                        holder4.messageView.setOnClickListener(null);
                    }
                    else {
                        if (item.checking) {
                            holder4.rightRow.setVisibility(4);
                            holder4.bottomRow.setVisibility(8);
                            holder4.messageView.setOnClickListener(null);
                        }
                        else {
                            holder4.rightRow.setVisibility(8);
                            holder4.bottomRow.setVisibility(0);
                            holder4.messageView.setOnClickListener(new BattleClickListener(holder4, item, (byte) 2));
                        }
                    }
                }
                else {
                    holder4.rightRow.setVisibility(4);
                    holder4.bottomRow.setVisibility(8);
                    holder4.messageView.setOnClickListener(null);
                }
                finished = item.finished;
                // Checking but not finished gives the fight background; finished with result 0, 1
                // or 2 gives the matching win or tie background; every other case, including
                // finished with another result, gives the normal background.
                int background = (item.checking && !finished) ? Drawables.bg_battle_fight :
                        (finished && item.result == 0) ? Drawables.bg_battle_win0 :
                        (finished && item.result == 1) ? Drawables.bg_battle_win1 :
                        (finished && item.result == 2) ? Drawables.bg_battle_tie : Drawables.bg_battle_normal;
                holder4.rootLayout.setBackgroundResource(background);
                int logoId = item.finished ? Drawables.ic_539_battle_gray : Drawables.ic_539_battle;
                holder4.centerImage.setImageResource(logoId);
            }
            else {
                view.setVisibility(4);
            }
        }
    }

    /**
     * Mode 0 always builds a battle holder. Mode 1 picks by row type: 1 gets the ad layout,
     * anything else gets the card layout with an article holder.
     */
    public final HolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        byte type = this.viewType;
        View view;
        HolderBase holder2;
        switch (type) {
            case 0: {
                view = View.inflate(parent.getContext(), R.layout.empty_cardview, null);
                return new EmptyCardHolder(view);
            }
            default: {
                if (viewType != 1) {
                    view = View.inflate(parent.getContext(), R.layout.empty_cardview, null);
                    holder2 = new ChoiceItem(view);
                } else {
                    view = View.inflate(parent.getContext(), R.layout.ad_unified, null);
                    holder2 = new AdViewHolder(view);
                }
                return holder2;
            }
        }
    }

    /**
     * Only mode 1 article rows with a valid adapter position (not -1) are handled. Their pending
     * Glide load into the image is cleared, so a late image does not land in a reused holder, and
     * any exception is swallowed so recycling goes on.
     */
    public void onViewRecycled(HolderBase holder) {
        if (this.viewType == 1) {
            if (holder.getAdapterPosition() != -1 && this.getItemViewType(holder.getAdapterPosition()) == 0) {
                ChoiceItem choiceItem = (ChoiceItem) holder;
                try {
                    ImageRequestManager requests = (AppImageRequests) Glide.with(choiceItem.itemView.getContext());
                    ImageViewAutoFit image = choiceItem.image;
                    requests.clear(new ViewClearTarget(image));
                }
                catch (Exception unused) {
                }
            }
        }
    }
}
