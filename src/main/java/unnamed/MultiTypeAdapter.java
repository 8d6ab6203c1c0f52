/*
 * Fills a RecyclerView with rows of one kind per adapter instance, picked by the byte viewType
 * fixed in the constructor: values 0 to 11 each have a branch, and any other value gets a rank
 * row. onCreateViewHolder builds each row's views in code under a nearly empty inflated layout, or
 * leaves that to the holder's constructor. onBindViewHolder casts the entry of items to the data
 * class that kind expects and writes it into the holder, attaching click listeners tagged with
 * byte codes. Kinds 0 and 3 load their data lazily: the first bind flags the item and registers a
 * listener on a remote reference, and a later bind draws it. Kinds 5 and 8 start an icon animation
 * that onViewRecycled clears.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * The adapter overrides four callbacks of RecyclerAdapter: getItemCount, onViewRecycled,
 * onBindViewHolder and onCreateViewHolder. Each one switches on the same viewType field, so the
 * holder class created in a branch of onCreateViewHolder must match the cast in the same branch of
 * onBindViewHolder and onViewRecycled. Adding a row kind means adding a case to all the switches
 * that need it.
 */
public final class MultiTypeAdapter extends RecyclerAdapter {

    /**
     * Selects the branch taken in every switch of this class. It is final and set only in the
     * constructors, so one adapter never mixes row kinds. A value outside 0 to 11, negative bytes
     * included, falls to the default branch, which builds and binds the rank row.
     */
    public final byte viewType;

    /**
     * Untyped list whose element class depends on viewType: 0 CoinItem, 1 TrophyData, 2 and 4
     * UserProfile2, 3 ExtremeCarItem, 5 NoticeItem, 7 DataItem, 8 StatusItem, 9 PurchaseInfo, 10
     * PrizeItem, 11 BallRoundData, default RankData. An entry of another class fails with
     * ClassCastException when its row is bound. The byte constructor leaves it null, so callers
     * assign it before rows are expected.
     */
    public ArrayList items;

    /**
     * The item count is the list size for every kind. The branches that test for null return 0
     * while items is null, so an adapter made with the byte constructor shows no rows until items
     * is assigned and the RecyclerView is told the data changed.
     */
    @Override
    public final int getItemCount() {
        switch (viewType) {
            case 0:
                return items != null ? items.size() : 0;
            case 1:
                return items != null ? items.size() : 0;
            case 2:
                return items != null ? items.size() : 0;
            case 3:
                return items != null ? items.size() : 0;
            case 4:
                return items != null ? items.size() : 0;
            case 5:
                return items != null ? items.size() : 0;
            case 6:
                return items.size();
            case 7:
                return items != null ? items.size() : 0;
            case 8:
                return items != null ? items.size() : 0;
            case 9:
                return items != null ? items.size() : 0;
            case 10:
                return items != null ? items.size() : 0;
            case 11:
                return items != null ? items.size() : 0;
            default:
                return items != null ? items.size() : 0;
        }
    }

    /**
     * Only kinds 5 and 8 start an animation on rewardIcon during bind. Clearing it here stops a
     * holder that goes back to the pool from carrying a running animation into its next bind,
     * which starts a fresh one anyway. Holders of the other kinds need nothing here.
     */
    @Override
    public void onViewRecycled(HolderBase holder) {
        // The casts hold because onCreateViewHolder returns CashCardHolder for kind 5 and
        // StatusCardHolder for kind 8, both read from the same viewType.
        switch (viewType) {
            case 5:
                ((CashCardHolder) holder).rewardIcon.clearAnimation();
                break;
            case 8:
                ((StatusCardHolder) holder).rewardIcon.clearAnimation();
                break;
        }
    }

    /**
     * The Context argument is not kept. The list reference is stored as given, so later changes
     * the caller makes to that list show up here once the adapter is notified.
     */
    public MultiTypeAdapter(Context context, ArrayList items) {
        super();
        // Kind 6 is fixed here. It is the only kind a caller can reach without passing a byte.
        this.viewType = 6;
        this.items = items;
    }

    /**
     * Used for every kind except 6, as far as this class shows. items stays null until the caller
     * assigns it, and getItemCount reports 0 until then.
     */
    public MultiTypeAdapter(byte viewType) {
        super();
        this.viewType = viewType;
    }

    /**
     * Binding reads the item either at the position argument or at holder.getAdapterPosition(),
     * depending on the branch. Every branch overwrites text, images and listeners on a holder that
     * may still show an earlier row, so any view a branch leaves untouched keeps its previous
     * state.
     */
    @Override
    public final void onBindViewHolder(HolderBase holder, int position) {
        // Shared by the kind 1 branch and the default branch, which both put a user id into url
        // and a display name into caption.
        String url, caption;
        switch (viewType) {
            case 0: {
                // Kind 0 reads the item at the holder's adapter position rather than at the
                // position argument. Both are the same during a normal bind.
                final CoinRowHolder coinRowHolder = (CoinRowHolder) holder;
                final CoinItem item = (CoinItem) items.get(coinRowHolder.getAdapterPosition());
                // Binding takes two passes. While requested is false, this pass only sets the flag
                // and registers two listeners, and it writes nothing into the views. Once the flag
                // is set, a later bind goes to the else branch and fills the row from name,
                // description and avatarTime. If no later bind happens, the holder keeps whatever
                // it last showed.
                if (!item.requested) {
                    if (!item.requested) {
                        item.requested = true;// 設定旗標值防止多次觸發
                        // StringFormat.childRef is given the users path prefix, the item's userId,
                        // the client and the key "userName". The reference it returns is kept in
                        // item.nameRef and the ActionDispatcher2 listener, tagged 5 and holding
                        // the item, in item.nameListener. Keeping both on the item leaves them
                        // reachable for whatever later reads or removes them.
                        ApiClient2 nameClient = ApiClient2.getInstance();
                        (item.nameRef = StringFormat.childRef(new StringBuilder("/userProfile/users/"), item.userId, nameClient, "userName"))
                                .addListener(item.nameListener = new ActionDispatcher2(item, (byte) 5));
                        // Same pattern as the name lookup, with the key "userAvatar". The
                        // reference goes to item.avatarRef and a CowItemObserver, also tagged 5,
                        // to item.avatarListener.
                        ApiClient2 avatarClient = ApiClient2.getInstance();
                        (item.avatarRef = StringFormat.childRef(new StringBuilder("/userProfile/users/"), item.userId, avatarClient, "userAvatar"))
                                .addListener(item.avatarListener = new CowItemObserver(item, (byte) 5));
                    }
                } else {
                    coinRowHolder.nameText.setText(item.name);
                    coinRowHolder.subtitleText.setText(item.description);
                    // ImageLoader.loadAvatar is called the same way in every branch that shows a
                    // user: the user id, the item's timestamp field, the target ImageView and
                    // true.
                    ImageLoader.loadAvatar(item.userId, item.avatarTime, coinRowHolder.avatarImage, true);

                    // The action button appears only on the row whose userId equals the signed-in
                    // user's id in UserProfile.instance. INVISIBLE, not GONE, keeps its weighted
                    // slot, so the avatar and text columns keep the same widths on every row.
                    if (item.userId.equals(UserProfile.instance.userId)) {
                        coinRowHolder.actionButton.setVisibility(View.VISIBLE);
                        // IconUtils.transFormat is handed text holding a bracketed token such as
                        // [coin] and returns a SpannableStringBuilder. Every branch passes icon
                        // tokens through it instead of setting the raw string.
                        coinRowHolder.actionButton.setText(IconUtils.transFormat(coinRowHolder.context, "[coin] 解除"));
                        // ClickHandler gets the holder, the item and code 0 for the action button,
                        // and code 1 for the avatar below. setOnClickListener replaces the
                        // previous listener, so a reused holder never keeps one tied to an old
                        // item.
                        coinRowHolder.actionButton.setOnClickListener(new ClickHandler(coinRowHolder, item, (byte) 0));
                    } else {
                        // This else is needed because a reused holder may have shown the button
                        // for the current user's own row on an earlier bind.
                        coinRowHolder.actionButton.setVisibility(View.INVISIBLE);
                    }

                    coinRowHolder.avatarImage.setOnClickListener(new ClickHandler(coinRowHolder, item, (byte) 1));
                    ViewUtils.addPressEffect(coinRowHolder.avatarImage);
                }
                break;
            }
            case 1: {
                // Every field is read straight from the TrophyData at the position argument. Note
                // that the local named total holds draws, not a total.
                final TrophyRowHolder trophyRowHolder = (TrophyRowHolder) holder;
                url = ((TrophyData) items.get(position)).userId;
                caption = ((TrophyData) items.get(position)).userName;
                long medal = ((TrophyData) items.get(position)).avatarTime;
                String trophy = "[trophy]";
                double rate = ((TrophyData) items.get(position)).winRate;
                long win = ((TrophyData) items.get(position)).wins;
                long lose = ((TrophyData) items.get(position)).losses;
                long total = ((TrophyData) items.get(position)).draws;
                String coin;

                // victory adds draws, losses and wins, the number of games played. It is used both
                // as the amount taken off score and as the "+" figure.
                final long victory = ((TrophyData) items.get(position)).draws + ((TrophyData) items.get(position)).losses + ((TrophyData) items.get(position)).wins;
                // Example: score 120, wins 10, losses 5, draws 3 gives victory 18 and coin "  102
                // (+18)". %5d pads the reduced score to five characters, so scores up to 99999
                // line up from row to row.
                coin = String.format("%5d (+%d)", ((TrophyData) items.get(position)).score - victory, victory);

                trophyRowHolder.nameText.setText(caption);
                ImageLoader.loadAvatar(url, medal, trophyRowHolder.avatarImage, true);

                SpannableStringBuilder coinTotal = IconUtils.transFormat(trophyRowHolder.context, "[coin] 總分 " + coin);
                // The start index comes from the builder's own string, after transFormat has
                // replaced the [coin] token, so it stays right whatever length the replacement
                // has. " (" always occurs because the format above writes it. Both spans run to
                // the end, so the red colour and the 0.6 size apply only to the " (+18)" part.
                coinTotal.setSpan(new ForegroundColorSpan(Color.RED), coinTotal.toString().indexOf(" ("), coinTotal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                coinTotal.setSpan(new RelativeSizeSpan(0.6f), coinTotal.toString().indexOf(" ("), coinTotal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                trophyRowHolder.statTexts[0].setText(coinTotal);
                trophyRowHolder.statTexts[0].setTextColor(trophyRowHolder.context.getResources().getColor(R.color.colorDarkBlue));
                // Size, colour and background are set again on each bind, in pixels from
                // R.dimen.medium, so this first stat cell looks different from cells 1 to 4 even
                // when the holder is reused.
                trophyRowHolder.statTexts[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, trophyRowHolder.context.getResources().getDimension(R.dimen.medium));
                trophyRowHolder.statTexts[0].setBackgroundColor(trophyRowHolder.itemView.getResources().getColor(R.color.colorPaleBlue));

                // The win rate is turned into a whole percent by truncation, not rounding: winRate
                // 0.456 becomes 45 and, with %3d, the text "[trophy]勝率 45%" before transFormat. %%
                // writes the literal percent sign.
                String format = String.format("%s勝率%3d%%", trophy, (int) (rate * 100));
                SpannableStringBuilder baseRate = IconUtils.transFormat(trophyRowHolder.context, format);
                trophyRowHolder.statTexts[1].setText(baseRate);
                trophyRowHolder.statTexts[1].setBackgroundColor(trophyRowHolder.itemView.getResources().getColor(R.color.colorLightPurple));

                // Cells 2, 3 and 4 show wins, losses and draws. Each has its own icon token and
                // background colour, and %3d plus a trailing space keeps counts under 1000 the
                // same width.
                SpannableStringBuilder battleLive = IconUtils.transFormat(trophyRowHolder.context, String.format("%s勝場%3d ", "[battle]", win));
                trophyRowHolder.statTexts[2].setText(battleLive);
                trophyRowHolder.statTexts[2].setBackgroundColor(trophyRowHolder.itemView.getResources().getColor(R.color.colorLightGreen));

                SpannableStringBuilder battleOver = IconUtils.transFormat(trophyRowHolder.context, String.format("%s敗場%3d ", "[battle_gray]", lose));
                trophyRowHolder.statTexts[3].setText(battleOver);
                trophyRowHolder.statTexts[3].setBackgroundColor(trophyRowHolder.itemView.getResources().getColor(R.color.colorPaleYellow));

                SpannableStringBuilder battleCount = IconUtils.transFormat(trophyRowHolder.context, String.format("%s和局%3d ", "[shield]", total));
                trophyRowHolder.statTexts[4].setText(battleCount);
                trophyRowHolder.statTexts[4].setBackgroundColor(trophyRowHolder.itemView.getResources().getColor(R.color.colorPaleOrange));

                // The whole left column (avatar and name) acts as one button. FeedClickListener
                // gets the user id and code 3.
                ViewUtils.addPressEffect(trophyRowHolder.profileLayout);
                trophyRowHolder.profileLayout.setOnClickListener(new FeedClickListener(trophyRowHolder, url, (byte) 3));
                break;
            }
            case 2: {
                // The row shows only the avatar and nickname of a UserProfile2. The footer block,
                // built with a fixed cancel icon and the text "解除封鎖", gets the click listener with
                // code 4 and the user id.
                final CashRecordHolder cashRecordHolder = (CashRecordHolder) holder;
                final UserProfile2 user = (UserProfile2) items.get(position);
                String id = user.userId;
                long medalCount = user.avatarTime;
                String nickname = user.nickname;
                ImageLoader.loadAvatar(id, medalCount, cashRecordHolder.leftIcon, true);
                cashRecordHolder.subtitleView.setText(nickname);
                cashRecordHolder.footer.setOnClickListener(new FeedClickListener(cashRecordHolder, id, (byte) 4));
                break;
            }
            // Kind 3 hides the whole card until its data arrives. The first bind sets requested,
            // keeps the reference "extremeCar/list"/carId in car.ref and an ActionDispatcher
            // tagged 8 in car.listener. The views are filled only on a later bind.
            case 3: {
                final CardHolder cardHolder = (CardHolder) holder;
                View v = ((CardHolder) holder).itemView;
                final ExtremeCarItem car = (ExtremeCarItem) items.get(position);
                if (!car.requested) {
                    // INVISIBLE keeps the card's space in the list, so rows below do not shift
                    // when the card's data arrives and it becomes visible.
                    v.setVisibility(View.INVISIBLE);
                    if (!car.requested) {
                        car.requested = true;
                        car.ref = ApiClient2.getInstance().getReference("extremeCar/list").child(car.carId);
                        car.ref.addListener(car.listener = new ActionDispatcher(car, (byte) 8));
                    }
                } else {
                    // available is checked on every bind after the request, so a car that stops
                    // being available is hidden again by the else at the end of this branch.
                    if (car.available) {
                        v.setVisibility(View.VISIBLE);
                        long gameNumber = car.carNumber;
                        // %02d pads the car number to two digits, 7 becoming "07".
                        cardHolder.numberText.setText(String.format("%02d", gameNumber));
                        boolean getWinFlag = car.checking;
                        boolean isSettings = car.settled;
                        boolean isSettingsResult = car.won;
                        int item_base_gray_bg;
                        // Picking the ball image: a settled car shows ball_base when won and
                        // ball_gray otherwise. An unsettled car shows ball_blue_yellow while
                        // checking and plain ball_blue otherwise. settled is tested first, so
                        // checking has no effect once the car is settled.
                        if (isSettings) {
                            item_base_gray_bg = isSettingsResult ? BallDrawables.ball_base : BallDrawables.ball_gray;
                        } else {
                            if (getWinFlag) {
                                item_base_gray_bg = BallDrawables.ball_blue_yellow;
                            } else {
                                item_base_gray_bg = BallDrawables.ball_blue;
                            }
                        }
                        cardHolder.ballImage.setImageResource(item_base_gray_bg);


                        long[] measuredValues = car.memberAvatarTimes;
                        String[] userId = car.memberIds;
                        // The loop length comes from the holder's avatar array, so car.memberIds
                        // and car.memberAvatarTimes must be at least that long. A null id hides
                        // that member slot with INVISIBLE so the other slots keep their places. A
                        // non-null id shows the slot, loads the avatar and sets a listener with
                        // code 5 for that id.
                        for (int i = 0; i < cardHolder.memberAvatars.length; i++) {
                            final String uid = userId[i];
                            if (uid == null) {
                                cardHolder.memberFrames[i].setVisibility(View.INVISIBLE);
                            } else {
                                cardHolder.memberFrames[i].setOnClickListener(new FeedClickListener(cardHolder, uid, (byte) 5));
                                cardHolder.memberFrames[i].setVisibility(View.VISIBLE);
                                ImageLoader.loadAvatar(uid, measuredValues[i], cardHolder.memberAvatars[i], true);
                            }
                        }

                        SpannableStringBuilder builder = IconUtils.transFormat(cardHolder.context, String.format("專車獎勵%s%d", "[coin]", car.reward));
                        // The title and reward text are set only when they differ from what the
                        // view already shows. CharSequence.equals compares the view's current text
                        // with the new value, and equal values skip the setText call.
                        if (!cardHolder.titleText.getText().equals(car.title))
                            cardHolder.titleText.setText(car.title);
                        if (!cardHolder.rewardText.getText().equals(builder))
                            cardHolder.rewardText.setText(builder);
                        // Status precedence: settled, then checking, then full, then joinable.
                        // Every branch sets the visibility of all three of joinButton, statusText
                        // and resultImage, so no reused holder keeps a widget from the car it
                        // showed before. settled shows the tick or cross image, checking shows
                        // "核對中" in magenta, full shows "滿載！" in red.
                        boolean asked = car.settled, hasFlag = car.checking;
                        boolean result = car.won;
                        // A car counts as full at 10 or more passengers. The same limit picks the
                        // red bus icon below.
                        boolean full = car.passengerCount >= 10;
                        if (asked) {
                            cardHolder.joinButton.setVisibility(View.GONE);
                            cardHolder.statusText.setVisibility(View.GONE);
                            cardHolder.resultImage.setVisibility(View.VISIBLE);
                            cardHolder.resultImage.setImageResource(result ? BallDrawables.ic_539_tick : BallDrawables.ic_539_cross);
                        } else if (hasFlag) {
                            cardHolder.joinButton.setVisibility(View.GONE);
                            cardHolder.resultImage.setVisibility(View.GONE);
                            cardHolder.statusText.setVisibility(View.VISIBLE);
                            cardHolder.statusText.setTextColor(Color.MAGENTA);
                            cardHolder.statusText.setText("核對中");
                        } else if (full) {
                            cardHolder.joinButton.setVisibility(View.GONE);
                            cardHolder.resultImage.setVisibility(View.GONE);
                            cardHolder.statusText.setVisibility(View.VISIBLE);
                            cardHolder.statusText.setTextColor(Color.RED);
                            cardHolder.statusText.setText("滿載！");
                        } else {
                            // Only a car that is not settled, not checking and not full reaches
                            // canJoin(). When it returns false, all three status widgets are
                            // hidden and the row shows no action.
                            if (car.canJoin()) {
                                cardHolder.statusText.setVisibility(View.GONE);
                                cardHolder.resultImage.setVisibility(View.GONE);
                                cardHolder.joinButton.setVisibility(View.VISIBLE);
                                // The listener gets the ExtremeCarItem itself with code 6, not an
                                // id, so the click handler works on the same object the bind just
                                // read.
                                cardHolder.joinButton.setOnClickListener(new FeedClickListener(cardHolder, car, (byte) 6));
                            } else {
                                cardHolder.joinButton.setVisibility(View.GONE);
                                cardHolder.statusText.setVisibility(View.GONE);
                                cardHolder.resultImage.setVisibility(View.GONE);
                            }
                        }
                        // Bus colour by passenger count: 10 or more red, 5 to 9 orange, fewer than
                        // 5 the default icon. For example, 7 passengers shows orange while the
                        // join state still depends on canJoin().
                        boolean minutes = car.passengerCount >= 10;
                        if (minutes) {
                            cardHolder.busImage.setImageResource(BallDrawables.ic_539_bus0_red);
                        } else if (car.passengerCount >= 5) {
                            cardHolder.busImage.setImageResource(BallDrawables.ic_539_bus0_orange);
                        } else {
                            cardHolder.busImage.setImageResource(BallDrawables.ic_539_bus0);
                        }
                    } else
                        v.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 4: {
                final GridHolder gridHolder = (GridHolder) holder;
                // The three UserProfile2 fields are read separately at the position argument. The
                // local named item_base_gray_bg holds the avatar time, not a drawable.
                String mp = ((UserProfile2) items.get(position)).userId;
                long item_base_gray_bg = ((UserProfile2) items.get(position)).avatarTime;
                String nick = ((UserProfile2) items.get(position)).nickname;
                ImageLoader.loadAvatar(mp, item_base_gray_bg, gridHolder.avatarImage, true);
                gridHolder.nameText.setText(nick);
                // The user id is stored on the holder before the nested adapter is refreshed. That
                // adapter was built with a reference to this holder in onCreateViewHolder, so the
                // refresh runs after the holder already carries the new row's id.
                gridHolder.userId = mp;

                // The nested list and its adapter are created with the holder, so both are
                // normally set here. The check only skips the refresh when either is missing.
                if (gridHolder.statusList != null && gridHolder.statusAdapter != null) {
                    gridHolder.statusAdapter.notifyChanged();
                }

                // The avatar becomes clickable, with code 8 and a press effect, only when the
                // user's level is at least the minLevel in RemoteConfig settings. Otherwise both
                // the click and the touch listener are set to null, so a holder reused from a row
                // that qualified carries neither.
                long status = UserProfile.instance.level;
                long min = RemoteConfig.instance.getSettings().minLevel;
                if (status >= min) {
                    gridHolder.avatarImage.setOnClickListener(new FeedClickListener(gridHolder, mp, (byte) 8));
                    ViewUtils.addPressEffect(gridHolder.avatarImage);
                } else {
                    gridHolder.avatarImage.setOnClickListener(null);
                    gridHolder.avatarImage.setOnTouchListener(null);
                }
                break;
            }
            case 5: {
                final CashCardHolder cashCardHolder = (CashCardHolder) holder;
                // Every NoticeItem field is read at the holder's adapter position. Title and
                // content both go through transFormat, so they may hold icon tokens.
                String title = ((NoticeItem) items.get(cashCardHolder.getAdapterPosition())).title;
                SpannableStringBuilder titleBuild = IconUtils.transFormat(cashCardHolder.context, title);
                String detail = ((NoticeItem) items.get(cashCardHolder.getAdapterPosition())).content;
                SpannableStringBuilder detailBuild = IconUtils.transFormat(cashCardHolder.context, detail);
                cashCardHolder.titleText.setText(titleBuild);
                cashCardHolder.contentText.setText(detailBuild);

                long cutoffTime = ((NoticeItem) items.get(cashCardHolder.getAdapterPosition())).deadline;
                // The characters of the pattern that are not ASCII letters are copied as literal
                // text, and only the yyyy/MM/dd HH:mm letters are replaced. For example, a
                // deadline in millis is shown as the prefix followed by "2020/01/05 - 09:30" style
                // digits in the device locale.
                SimpleDateFormat sdf = new SimpleDateFormat("截止日期至 : yyyy/MM/dd - HH:mm", Locale.getDefault());
                String timeText = sdf.format(new Date(cutoffTime));
                cashCardHolder.deadlineText.setText(timeText);
                // The amount is turned into a decimal string. The unit character is added in the
                // switch below.
                final String deadlineText = "" + ((NoticeItem) items.get(cashCardHolder.getAdapterPosition())).amount;
                final String deadlineTextColor;
                final String noticeTypeResId = ((NoticeItem) items.get(cashCardHolder.getAdapterPosition())).rewardType;

                // The reward type picks the icon and the unit: "vip" gives the star icon and "日",
                // "coin" gives the coin icon and "個", each shown after the amount in amountText.
                // Any other type sets only the gear icon and writes no amount text.
                switch (noticeTypeResId) {
                    case "vip":
                        deadlineTextColor = "日";
                        cashCardHolder.rewardIcon.setImageResource(BallDrawables.ic_539_star);
                        cashCardHolder.amountText.setText(deadlineText + deadlineTextColor);
                        break;
                    case "coin":
                        deadlineTextColor = "個";
                        cashCardHolder.rewardIcon.setImageResource(BallDrawables.ic_539_coin);
                        cashCardHolder.amountText.setText(deadlineText + deadlineTextColor);
                        break;
                    default:
                        cashCardHolder.rewardIcon.setImageResource(BallDrawables.ic_539_gear);
                        break;
                }
                // A fresh Animation is loaded from R.anim.scale on every bind and started on
                // rewardIcon. setHasTransientState(true) tells the framework the view holds
                // transient state while it plays. AnimListener gets the holder with code 0, and
                // onViewRecycled clears the animation when the holder is recycled.
                Animation shakeAnim = AnimationUtils.loadAnimation(cashCardHolder.context, R.anim.scale);
                cashCardHolder.rewardIcon.setHasTransientState(true);//支援帶有動畫
                shakeAnim.setAnimationListener(new AnimListener(cashCardHolder, (byte) 0));
                cashCardHolder.rewardIcon.startAnimation(shakeAnim);
                // This listener gets the adapter itself as well as the holder, with code 11, so
                // the handler can reach both.
                cashCardHolder.rewardButton.setOnClickListener(new FeedClickListener(this, cashCardHolder, (byte) 11));
                break;
            }
            case 6: {
                MenuItemHolder menuHolder = (MenuItemHolder) holder;
                throw Log2.indexOutOfBounds(position, items);
            }
            case 7: {
                final TitleHolder titleHolder = (TitleHolder) holder;
                // Title and subtitle are plain strings from the DataItem at the holder's adapter
                // position, with no transFormat, so icon tokens appear as raw text.
                titleHolder.titleText.setText(((DataItem) items.get(titleHolder.getAdapterPosition())).title);
                titleHolder.subtitleText.setText(((DataItem) items.get(titleHolder.getAdapterPosition())).subtitle);
                break;
            }
            case 8: {
                final StatusCardHolder statusCardHolder = (StatusCardHolder) holder;
                View headerView = statusCardHolder.itemView;
                // Horizontal margins alternate by position parity: even positions get the outer
                // margin on the left and the inner margin on the right, odd positions the reverse.
                // For example, with outer 16 and inner 8, position 0 gets (16, top, 8, bottom) and
                // position 1 gets (8, top, 16, bottom). The top and bottom margins are copied from
                // the current params, so only the sides change.
                final int inner = statusCardHolder.innerMargin;
                final int outer = statusCardHolder.outerMargin;
                try {
                    if (position % 2 == 0) {//左
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusCardHolder.cardView.getLayoutParams();
                        lp.setMargins(outer, lp.topMargin, inner, lp.bottomMargin);
                        statusCardHolder.cardView.setLayoutParams(lp);
                    } else {//右
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusCardHolder.cardView.getLayoutParams();
                        lp.setMargins(inner, lp.topMargin, outer, lp.bottomMargin);
                        statusCardHolder.cardView.setLayoutParams(lp);
                    }
                } catch (Exception e) {
                }

                Context context = statusCardHolder.context;
                String packageName = ((StatusItem) items.get(statusCardHolder.getAdapterPosition())).rewardType;
                String priceExp;
                // "vip" and "coin" each set their icon, a state background on contentLayout, a
                // price in the form "TWD.%3d" (price 30 gives "TWD. 30") and a click listener on
                // the whole item with code 20 and this adapter. Any other type gets the gear icon
                // and an empty price, and no listener is set in this bind.
                switch (packageName) {
                    case "vip":
                        statusCardHolder.rewardIcon.setImageResource(BallDrawables.ic_539_star);
                        ViewUtils.setStateBackground(statusCardHolder.contentLayout, BallDrawables.bg_orange, BallDrawables.bg_click);
                        priceExp = String.format("TWD.%3d", ((StatusItem) items.get(statusCardHolder.getAdapterPosition())).price);
                        headerView.setOnClickListener(new FeedClickListener(this, statusCardHolder, (byte) 20));
                        break;
                    case "coin":
                        statusCardHolder.rewardIcon.setImageResource(BallDrawables.ic_539_coin);
                        ViewUtils.setStateBackground(statusCardHolder.contentLayout, BallDrawables.bg_blue, BallDrawables.bg_click);
                        priceExp = String.format("TWD.%3d", ((StatusItem) items.get(statusCardHolder.getAdapterPosition())).price);
                        headerView.setOnClickListener(new FeedClickListener(this, statusCardHolder, (byte) 20));
                        break;
                    default:
                        priceExp = "";
                        statusCardHolder.rewardIcon.setImageResource(BallDrawables.ic_539_gear);
                        break;
                }
                // The price goes through transFormat even when it is empty, so priceText always
                // receives a SpannableStringBuilder.
                SpannableStringBuilder priceBuild = IconUtils.transFormat(context, priceExp);
                statusCardHolder.priceText.setText(priceBuild);
                statusCardHolder.nameText.setText(((StatusItem) items.get(statusCardHolder.getAdapterPosition())).name);

                // Same animation setup as kind 5, with AnimListener code 1. onViewRecycled clears
                // it for this kind too.
                Animation animFlag = AnimationUtils.loadAnimation(context, R.anim.scale);
                statusCardHolder.rewardIcon.setHasTransientState(true);//支援帶有動畫
                animFlag.setAnimationListener(new AnimListener(statusCardHolder, (byte) 1));
                statusCardHolder.rewardIcon.startAnimation(animFlag);
                break;
            }
            case 9: {
                final CashRowViewHolder viewHolder = (CashRowViewHolder) holder;
                final PurchaseInfo info = (PurchaseInfo) items.get(position);
                // Every field is copied out of the PurchaseInfo first. expiryTime is later passed
                // to loadAvatar in the position where the other branches pass an avatar time.
                final String uid = info.uid, orderId = info.orderId, productId = info.productId;
                final String date = info.purchaseDate;
                final long expiryTime = info.expiryTime, version = info.version;
                final String packageName2 = info.packageName;
                final long sequence = info.sequence;

                String priceExp2;
                // The package name picks the icon token: "vip" is [star], "coin" is [coin],
                // anything else a literal run of question marks that transFormat leaves as text.
                switch (packageName2) {
                    case "vip":
                        priceExp2 = "[star]";
                        break;
                    case "coin":
                        priceExp2 = "[coin]";
                        break;
                    default:
                        priceExp2 = "?????";
                        break;

                }

                // Example: date "2020/05/01", version 3, package "coin", sequence 42 gives
                // "2020/05/01 v.  3 [coin]    42 ". %3s right-aligns the version in three
                // characters and %6d pads the sequence to six, and the trailing space closes the
                // string.
                String timeDesc = String.format("%s v.%3s %s%6d ", date, version, priceExp2, sequence);
                Context context1 = viewHolder.context;
                TextViewAutoFit[] orderInfo = viewHolder.infoTexts;
                SpannableStringBuilder PRODUCT_NAME_SUFFIX = IconUtils.transFormat(context1, timeDesc);
                // The grey background covers the last 7 characters: the six-wide sequence field
                // and the trailing space. Counting from the end keeps the span right whatever
                // length the [coin] or [star] replacement has. A sequence longer than six digits
                // widens the field, so the span then covers only its last six digits and the
                // space.
                PRODUCT_NAME_SUFFIX.setSpan(new BackgroundColorSpan(Color.LTGRAY), PRODUCT_NAME_SUFFIX.length() - 7, PRODUCT_NAME_SUFFIX.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                orderInfo[0].setTextColor(Color.BLUE);
                orderInfo[0].setText(orderId);
                orderInfo[1].setText(PRODUCT_NAME_SUFFIX);
                viewHolder.productText.setText(productId);

                ImageLoader.loadAvatar(uid, expiryTime, viewHolder.avatarImage, true);
                // The avatar listener gets the purchase's uid with code 21.
                viewHolder.avatarImage.setOnClickListener(new FeedClickListener(viewHolder, uid, (byte) 21));
                break;
            }
            case 10: {
                final PrizeRowHolder prizeRowHolder = (PrizeRowHolder) holder;
                final PrizeItem prizeItem = (PrizeItem) items.get(position);
                final String ItemName = prizeItem.name;
                String ItemNameSuffix;
                String priceExp3;
                // The name gets a space and an icon token for "vip" or "coin". For any other
                // reward type the whole name is replaced by "???", so the item name is not shown
                // at all.
                switch (prizeItem.rewardType) {
                    case "vip":
                        priceExp3 = "[star]";
                        ItemNameSuffix = ItemName + " " + priceExp3;
                        break;
                    case "coin":
                        priceExp3 = "[coin]";
                        ItemNameSuffix = ItemName + " " + priceExp3;
                        break;
                    default:
                        ItemNameSuffix = "???";
                        break;
                }
                SpannableStringBuilder PRODUCT_NAME = IconUtils.transFormat(prizeRowHolder.context, ItemNameSuffix);
                prizeRowHolder.nameText.setText(PRODUCT_NAME);
                // The count is shown as a bare decimal string, "" + count. The holder's layout
                // right-aligns it in its column.
                prizeRowHolder.countText.setText("" + prizeItem.count);
                break;
            }
            case 11: {
                final ChatRoomViewHolder chatRoomViewHolder = (ChatRoomViewHolder) holder;
                final BallRoundData round = (BallRoundData) items.get(position);
                String url2 = round.userId;
                String msg = round.userName;
                long timestamp = round.avatarTime;
                long money = round.prize;
                String playerId = round.title;
                ArrayList array = round.numbers;
                // Exactly three numbers are drawn, indexes 0 to 2, so round.numbers must hold at
                // least three entries. Each must be an integral boxed value for %02d, 5 giving
                // "05". The loop matches the cellCount of 3 given to CellLayoutBuilder when the
                // holder was built, and resets every ball image to ball_base.
                for (int i = 0; i < 3; i++) {
                    chatRoomViewHolder.ballRow.numberTexts[i].setText(String.format("%02d", array.get(i)));
                    chatRoomViewHolder.ballRow.ballImages[i].setImageResource(BallDrawables.ball_base);
                }
                // infoTexts[0] gets the round's title. infoTexts[1] is set to blue and gets the
                // prize line with its [coin] token turned into spans.
                chatRoomViewHolder.infoTexts[0].setText(playerId);
                String s3 = String.format("贏得藍鑽 %d %s", money, "[coin]");
                chatRoomViewHolder.infoTexts[1].setTextColor(Color.BLUE);
                SpannableStringBuilder blueLiving = IconUtils.transFormat(chatRoomViewHolder.context, s3);
                chatRoomViewHolder.infoTexts[1].setText(blueLiving);
                chatRoomViewHolder.nameText.setText(msg);
                ImageLoader.loadAvatar(url2, timestamp, chatRoomViewHolder.avatarImage, true);

                ViewUtils.addPressEffect(chatRoomViewHolder.profileLayout);
                // The left profile column is the click target, with the round's userId and code
                // 26.
                chatRoomViewHolder.profileLayout.setOnClickListener(new FeedClickListener(chatRoomViewHolder, url2, (byte) 26));

                break;
            }
            default: {
                final RankRowHolder rankRowHolder = (RankRowHolder) holder;
                url = ((RankData) items.get(position)).userId;
                caption = ((RankData) items.get(position)).userName;
                long total = ((RankData) items.get(position)).avatarTime;
                double avg = ((RankData) items.get(position)).rating;
                long rankPosition = ((RankData) items.get(position)).rank;
                long coin2 = ((RankData) items.get(position)).reward;
                TextView titleText = rankRowHolder.nameText;
                View itemView = rankRowHolder.itemView;
                TextViewAutoFit[] textViews = rankRowHolder.infoTexts;
                Context context3 = rankRowHolder.context;
                titleText.setText(caption);
                ImageLoader.loadAvatar(url, total, rankRowHolder.avatarImage, true);
                SpannableStringBuilder _Rank = null;
                if (rankPosition == 1)
                    _Rank = IconUtils.transFormat(context3, "[1st_place_medal]　第1名　　");
                else if (rankPosition == 2)
                    _Rank = IconUtils.transFormat(context3, "[2st_place_medal]　第2名　　");
                else if (rankPosition == 3)
                    _Rank = IconUtils.transFormat(context3, "[3st_place_medal]　第3名　　");
                else _Rank = new SpannableStringBuilder("　　第" + rankPosition + "名　　");

                textViews[0].setText(_Rank);
                // Colour and size of the rank cell are set again on each bind, since only this
                // cell uses the dark blue colour and R.dimen.medium.
                textViews[0].setTextColor(context3.getResources().getColor(R.color.colorDarkBlue));
                textViews[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, context3.getResources().getDimension(R.dimen.medium));


                // The rating is rounded up to a whole number before %4d: 87.2 becomes 88 and is
                // shown as "  88". Math.ceil returns a double, hence the int cast.
                String last_avg = "上週評價" + String.format(Locale.getDefault(), "%4d", (int) Math.ceil(avg)) + " [trophy]";
                SpannableStringBuilder avgTotal = IconUtils.transFormat(context3, last_avg);
                // The red span is placed by offsets counted from the end of the transFormat
                // result: it starts 5 characters and ends 2 characters before the end. Which
                // characters it covers therefore depends on how long the [trophy] token is after
                // transFormat. A change to the suffix text or the token moves the highlight.
                avgTotal.setSpan(new ForegroundColorSpan(Color.RED), avgTotal.length() - 5, avgTotal.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textViews[1].setText(avgTotal);
                textViews[1].setBackgroundColor(itemView.getResources().getColor(R.color.colorPaleBlue));


                // The reward amount is padded with %4d, 50 becoming "  50", so amounts up to four
                // digits line up across rows.
                String last_coin = "獎勵藍鑽" + String.format(Locale.getDefault(), "%4d", coin2) + " [coin]";
                SpannableStringBuilder coinTotal2 = IconUtils.transFormat(context3, last_coin);
                // Same end-relative offsets as the rating line, here for a blue span, so the same
                // dependence on the [coin] token's length applies.
                coinTotal2.setSpan(new ForegroundColorSpan(Color.BLUE), coinTotal2.length() - 5, coinTotal2.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textViews[2].setText(coinTotal2);
                textViews[2].setBackgroundColor(itemView.getResources().getColor(R.color.colorPaleYellow));

                ViewUtils.addPressEffect(rankRowHolder.profileLayout);
                // Unlike the other rows, the rank row uses CardClickListener, with the user id
                // only and no byte code.
                rankRowHolder.profileLayout.setOnClickListener(new CardClickListener(rankRowHolder, url));
                break;
            }
        }
    }

    /**
     * ViewHolder 是构造Adapter的基础
     * 因为Adapter本质上还是在排序显示View，要显示的是View而非数据
     */
    @Override
    public final HolderBase onCreateViewHolder(final ViewGroup parent, int viewTypeA) {
        // The switch reads the viewType field, not the viewTypeA argument, so every holder this
        // adapter creates has the same layout. Most branches inflate a nearly empty layout with a
        // null parent and then call setLayoutParams themselves, because inflating without a parent
        // does not apply the XML root's layout parameters. Kinds 3, 8 and 9 return a holder
        // straight from its constructor, and kind 6 uses its own XML layout.
        switch (viewType) {
            case 0: {
                View carItem = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
                final CoinRowHolder coinRowHolder = new CoinRowHolder(carItem);
                Context context1 = carItem.getContext();
                // The holder keeps the item view's context. The bind pass uses it for transFormat
                // and for colours, so it must be set before the holder is returned.
                coinRowHolder.context = context1;
                // ----------------------------------------------------------------
                int mini = carItem.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                // ---------------------------------------------------
                coinRowHolder.rootLayout = (LinearLayout) carItem.findViewById(R.id.empty_linearLayout);
                StringFormat.setLinearLayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        coinRowHolder.rootLayout);
                coinRowHolder.rootLayout.setOrientation(LinearLayout.HORIZONTAL);
                coinRowHolder.rootLayout.setPadding(mini, mini, mini, mini);
                // ---------------------------------------------------
                coinRowHolder.textLayout = new LinearLayout(context1);
                // The three children of the horizontal row split its width by weight: avatar 1,
                // text column 3, action button 0.9. With 490 px to share, that is about 100, 300
                // and 90 px. Width 0 with a weight is what lets LinearLayout hand out the space
                // this way.
                LinearLayout.LayoutParams v_LayoutParams = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 3f);
                coinRowHolder.textLayout.setLayoutParams(v_LayoutParams);
                coinRowHolder.textLayout.setOrientation(LinearLayout.VERTICAL);
                // ---------------------------------------------------
                int marginW = carItem.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                coinRowHolder.actionButton = new TextViewAutoFit(carItem.getContext());
                float cardTitleSize = carItem.getResources().getDimension(R.dimen.small);
                coinRowHolder.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, cardTitleSize);
                LinearLayout.LayoutParams zLayoutParam = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 0.9f);
                // Integer division halves the side margins: veryLittle 5 gives 2 px on each side
                // and 5 px on top and bottom.
                zLayoutParam.setMargins((int) (marginW / 2), marginW, (int) (marginW / 2), marginW);
                zLayoutParam.gravity = Gravity.CENTER;
                coinRowHolder.actionButton.setLayoutParams(zLayoutParam);
                coinRowHolder.actionButton.setGravity(Gravity.CENTER);
                // The vertical padding is 0.9 of verySmall, truncated: 10 px gives 9 px.
                int verticalPadding = (int) (carItem.getResources().getDimensionPixelOffset(R.dimen.verySmall) * 0.9);
                coinRowHolder.actionButton.setPadding((int) (marginW / 2), verticalPadding, (int) (marginW / 2), verticalPadding);
                coinRowHolder.actionButton.setTextColor(Color.WHITE);
                // The button starts hidden. Only a bind for the signed-in user's own row makes it
                // visible.
                coinRowHolder.actionButton.setVisibility(View.INVISIBLE);
                coinRowHolder.actionButton.setShadowLayer(2, 2, 2, Color.GRAY);
                ViewUtils.setStateBackground(coinRowHolder.actionButton, BallDrawables.bg_button_dark_blue, BallDrawables.bg_button_click);//[圓角框]
                //-----------------------------------------------------------------
                marginW = carItem.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                coinRowHolder.avatarImage = new ImageViewAutoFit(carItem.getContext());
                LinearLayout.LayoutParams zZLayoutParam = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                // The avatar gets horizontal margins of twice veryLittle, so its image area is
                // narrower than its weighted slot.
                zZLayoutParam.setMargins(marginW * 2, marginW, marginW * 2, marginW);
                coinRowHolder.avatarImage.setLayoutParams(zZLayoutParam);
                //-----------------------------------------------------------------
                coinRowHolder.nameText = new TextViewAutoFit(carItem.getContext());
                LinearLayout.LayoutParams xLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                xLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                coinRowHolder.nameText.setLayoutParams(xLayoutParams);
                coinRowHolder.nameText.setTextColor(Color.BLACK);
                // The text size comes from R.dimen.medium through
                // StringFormat.setTextSizeFromDimen. Bold is then set separately with setTypeface.
                StringFormat.setTextSizeFromDimen(carItem, R.dimen.medium, coinRowHolder.nameText, Typeface.NORMAL);
                coinRowHolder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
                coinRowHolder.nameText.setGravity(Gravity.START);
                coinRowHolder.nameText.setShadowLayer(2, 2, 2, Color.GRAY);
                //-----------------------------------------------------------------
                marginW = carItem.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                coinRowHolder.subtitleText = new TextViewAutoFit(carItem.getContext());
                LinearLayout.LayoutParams wLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                wLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                coinRowHolder.subtitleText.setLayoutParams(wLayoutParams);
                coinRowHolder.subtitleText.setTextColor(context1.getResources().getColor(R.color.colorDarkBlue));
                StringFormat.setTextSizeFromDimen(carItem, R.dimen.small, coinRowHolder.subtitleText, Typeface.NORMAL);
                coinRowHolder.subtitleText.setShadowLayer(1, 1, 1, Color.GRAY);
                coinRowHolder.subtitleText.setAdjustSize(false);
                coinRowHolder.subtitleText.setPadding(marginW, marginW / 2, marginW, marginW / 2);
                //-----------------------------------------------------------------
                coinRowHolder.textLayout.addView(coinRowHolder.nameText);
                coinRowHolder.textLayout.addView(coinRowHolder.subtitleText);
                // ----------------------------------------------------------------
                coinRowHolder.rootLayout.addView(coinRowHolder.avatarImage);
                coinRowHolder.rootLayout.addView(coinRowHolder.textLayout);
                coinRowHolder.rootLayout.addView(coinRowHolder.actionButton);
                return coinRowHolder;
            }
            case 1: {
                //-----------------------------------------------------------------
                View trophyItem = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
                final TrophyRowHolder trophyRowHolder = new TrophyRowHolder(trophyItem);
                Context context3 = trophyItem.getContext();
                trophyRowHolder.context = context3;
                // statCount sets the array size, and the bind pass writes statTexts[0] to [4], so
                // the value 5 and the bind code must stay in step.
                trophyRowHolder.statCount = 5;
                trophyRowHolder.statTexts = new TextViewAutoFit[trophyRowHolder.statCount];
                // --------------------------------------------------------------
                int leftPadding3 = context3.getResources().getDimensionPixelOffset(R.dimen.base);
                int topPadding3 = trophyItem.getResources().getDimensionPixelOffset(R.dimen.verySmall);
                // --------------------------------------------------------------
                StringFormat.setLinearLayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        trophyRowHolder.rootLayout = (LinearLayout) trophyItem.findViewById(R.id.empty_linearLayout));
                trophyRowHolder.rootLayout.setOrientation(LinearLayout.HORIZONTAL);
                trophyRowHolder.rootLayout.setPadding(leftPadding3, topPadding3, leftPadding3, topPadding3);
                trophyRowHolder.rootLayout.setGravity(Gravity.CENTER);
                // ---------------------------------------------------
                trophyRowHolder.profileLayout = new LinearLayout(context3);
                // Profile column and stats column split the row 1:2.
                LinearLayout.LayoutParams wLayoutParams3 = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                trophyRowHolder.profileLayout.setLayoutParams(wLayoutParams3);
                trophyRowHolder.profileLayout.setOrientation(LinearLayout.VERTICAL);
                // ---------------------------------------------------
                trophyRowHolder.statsLayout = new LinearLayout(context3);
                LinearLayout.LayoutParams xLayoutParams3 = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 2f);
                trophyRowHolder.statsLayout.setLayoutParams(xLayoutParams3);
                trophyRowHolder.statsLayout.setOrientation(LinearLayout.VERTICAL);
                // ---------------------------------------------------
                LinearLayout row1 = new LinearLayout(context3);
                LinearLayout.LayoutParams row1Layout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                row1.setLayoutParams(row1Layout);
                row1.setOrientation(LinearLayout.HORIZONTAL);
                // ---------------------------------------------------
                LinearLayout row2 = new LinearLayout(context3);
                LinearLayout.LayoutParams row2Layout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                row2.setLayoutParams(row2Layout);
                row2.setOrientation(LinearLayout.HORIZONTAL);
                // ---------------------------------------------------
                LinearLayout.LayoutParams countLayout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // statTexts[0] takes the full width on top of the stats column. Cells 1 to 4 are
                // created with weight 1 and placed two per row below it, so each pair shares its
                // row equally.
                trophyRowHolder.statTexts[0] = trophyRowHolder.createStatText(countLayout);
                //-----------------------------------------------------------------
                for (int i = 1; i < trophyRowHolder.statCount; i++) {
                    LinearLayout.LayoutParams winLayout = new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                    trophyRowHolder.statTexts[i] = trophyRowHolder.createStatText(winLayout);
                }
                //-----------------------------------------------------------------
                trophyRowHolder.statsLayout.addView(trophyRowHolder.statTexts[0]);
                trophyRowHolder.statsLayout.addView(row1);
                trophyRowHolder.statsLayout.addView(row2);
                //-----------------------------------------------------------------
                row1.addView(trophyRowHolder.statTexts[1]);
                row1.addView(trophyRowHolder.statTexts[2]);
                //-----------------------------------------------------------------
                row2.addView(trophyRowHolder.statTexts[3]);
                row2.addView(trophyRowHolder.statTexts[4]);
                //-----------------------------------------------------------------
                int marginW3 = trophyItem.getResources().getDimensionPixelOffset(R.dimen.large);
                trophyRowHolder.avatarImage = new ImageViewAutoFit(trophyRowHolder.context);
                LinearLayout.LayoutParams yLayoutParams3 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The avatar is inset by R.dimen.large on both sides inside its column.
                yLayoutParams3.setMargins(marginW3, 0, marginW3, 0);
                trophyRowHolder.avatarImage.setLayoutParams(yLayoutParams3);
                ColorDrawable dw = new ColorDrawable(1);
                trophyRowHolder.avatarImage.setImageDrawable(dw);
                // ---------------------------------------------------
                int h = trophyItem.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                trophyRowHolder.nameText = new TextViewAutoFit(trophyRowHolder.context);
                LinearLayout.LayoutParams zLayoutParams3 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                zLayoutParams3.gravity = Gravity.CENTER;
                zLayoutParams3.setMargins(0, h, 0, 0);
                trophyRowHolder.nameText.setLayoutParams(zLayoutParams3);
                trophyRowHolder.nameText.setGravity(Gravity.CENTER);
                trophyRowHolder.nameText.setTextColor(Color.BLACK);
                // The name uses a typeface from FontCache with the bold style. Its size then comes
                // from R.dimen.base.
                trophyRowHolder.nameText.setTypeface(FontCache.get(context3, "consolas.ttf"), Typeface.BOLD);
                StringFormat.setTextSizeFromDimen(trophyItem, R.dimen.base, trophyRowHolder.nameText, Typeface.NORMAL);
                trophyRowHolder.nameText.setShadowLayer(2, 2, 2, Color.GRAY);
                //-----------------------------------------------------------------
                trophyRowHolder.profileLayout.addView(trophyRowHolder.avatarImage);
                trophyRowHolder.profileLayout.addView(trophyRowHolder.nameText);
                trophyRowHolder.rootLayout.addView(trophyRowHolder.profileLayout);
                trophyRowHolder.rootLayout.addView(trophyRowHolder.statsLayout);
                //-----------------------------------------------------------------
                return trophyRowHolder;
            }
            case 2: {
                //-----------------------------------------------------------------
                View cashRecordItem = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
                final CashRecordHolder cashRecordHolder = new CashRecordHolder(cashRecordItem);
                Context context2 = cashRecordItem.getContext();
                cashRecordHolder.context = context2;
                // --------------------------------------------------------------
                int leftPadding2 = cashRecordItem.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                // The row's outer side margin is veryLarge and its inner padding veryLittle. Its
                // background is the bg_block_user drawable.
                int leftRightPadding2 = cashRecordItem.getResources().getDimensionPixelOffset(R.dimen.veryLarge);
                // --------------------------------------------------------------
                cashRecordHolder.row = (LinearLayout) cashRecordItem.findViewById(R.id.empty_linearLayout);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.setMargins(leftRightPadding2, 0, leftRightPadding2, 0);
                cashRecordHolder.row.setLayoutParams(layoutParams2);
                cashRecordHolder.row.setOrientation(LinearLayout.HORIZONTAL);
                cashRecordHolder.row.setPadding(leftPadding2, leftPadding2, leftPadding2, leftPadding2);
                cashRecordHolder.row.setBackgroundResource(BallDrawables.bg_block_user);
                // --------------------------------------------------------------
                int marginW2 = cashRecordItem.getResources().getDimensionPixelOffset(R.dimen.little);
                cashRecordHolder.header = new LinearLayout(context2);
                LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 2.2f);
                // The header keeps the avatar and the nickname stacked, and its weight 2.2 makes
                // it the widest part of the row.
                linearLayoutParams2.setMargins(marginW2 * 2, marginW2, marginW2 * 2, marginW2);
                cashRecordHolder.header.setLayoutParams(linearLayoutParams2);
                cashRecordHolder.header.setOrientation(LinearLayout.VERTICAL);
                // -------------------------------------------------------------
                int iconMargin2 = cashRecordItem.getResources().getDimensionPixelOffset(R.dimen.little);
                cashRecordHolder.leftIcon = new ImageViewAutoFit(context2);
                LinearLayout.LayoutParams leftLayoutParams2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                leftLayoutParams2.setMargins(iconMargin2 * 2, iconMargin2, iconMargin2 * 2, iconMargin2);
                cashRecordHolder.leftIcon.setLayoutParams(leftLayoutParams2);
                // --------------------------------------------------------------
                cashRecordHolder.subtitleView = new TextViewAutoFit(context2);
                LinearLayout.LayoutParams titleLayoutParams2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                titleLayoutParams2.gravity = Gravity.CENTER;
                cashRecordHolder.subtitleView.setLayoutParams(titleLayoutParams2);
                cashRecordHolder.subtitleView.setTextColor(Color.BLACK);
                StringFormat.setTextSizeFromDimen(cashRecordItem, R.dimen.base, cashRecordHolder.subtitleView, Typeface.NORMAL);
                cashRecordHolder.subtitleView.setTypeface(Typeface.DEFAULT_BOLD);
                cashRecordHolder.subtitleView.setGravity(Gravity.CENTER);
                cashRecordHolder.subtitleView.setShadowLayer(2, 2, 2, Color.GRAY);
                // -------------------------------------------------------------
                int footerPadding = cashRecordItem.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                cashRecordHolder.footer = new LinearLayout(context2);
                LinearLayout.LayoutParams breakBarLayoutParams2 = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                breakBarLayoutParams2.setMargins(footerPadding * 2, footerPadding, footerPadding * 2, footerPadding);
                breakBarLayoutParams2.gravity = Gravity.CENTER;
                cashRecordHolder.footer.setLayoutParams(breakBarLayoutParams2);
                cashRecordHolder.footer.setOrientation(LinearLayout.VERTICAL);
                cashRecordHolder.footer.setGravity(Gravity.CENTER);
                // The press effect is added to the footer once, at creation. Its click listener is
                // set on each bind with the current user's id.
                ViewUtils.addPressEffect(cashRecordHolder.footer);
                // --------------------------------------------------------------
                cashRecordHolder.rightIcon = new ImageViewAutoFit(context2);
                LinearLayout.LayoutParams rightLayoutParams2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                cashRecordHolder.rightIcon.setLayoutParams(rightLayoutParams2);
                // The footer shows a fixed cancel icon and the fixed text "解除封鎖". Neither changes
                // during bind.
                cashRecordHolder.rightIcon.setImageResource(BallDrawables.ic_539_block_cancel);
                // --------------------------------------------------------------
                cashRecordHolder.titleView = new TextViewAutoFit(context2);
                LinearLayout.LayoutParams subtitleLayoutParams2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                subtitleLayoutParams2.gravity = Gravity.CENTER;
                cashRecordHolder.titleView.setLayoutParams(subtitleLayoutParams2);
                cashRecordHolder.titleView.setTextColor(Color.BLACK);
                StringFormat.setTextSizeFromDimen(cashRecordItem, R.dimen.base, cashRecordHolder.titleView, Typeface.NORMAL);
                cashRecordHolder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
                cashRecordHolder.titleView.setGravity(Gravity.CENTER);
                cashRecordHolder.titleView.setShadowLayer(2, 2, 2, Color.GRAY);
                cashRecordHolder.titleView.setText("解除封鎖");
                cashRecordHolder.header.addView(cashRecordHolder.leftIcon);
                cashRecordHolder.header.addView(cashRecordHolder.subtitleView);
                cashRecordHolder.footer.addView(cashRecordHolder.rightIcon);
                cashRecordHolder.footer.addView(cashRecordHolder.titleView);
                // -------------------------------------------------------------
                View startSpace = new Space(context2);
                startSpace.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.8f));
                cashRecordHolder.row.addView(startSpace);
                cashRecordHolder.row.addView(cashRecordHolder.header);
                cashRecordHolder.row.addView(cashRecordHolder.footer);
                View endSpace = new Space(context2);
                endSpace.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.8f));
                cashRecordHolder.row.addView(endSpace);
                //---------------------------------------------------------------
                return cashRecordHolder;
            }
            case 3: {
                //------------------------------------------------------------------
                View cardItem1 = View.inflate(parent.getContext(), R.layout.empty_cardview, null);
                // CardHolder builds and keeps its own child views in its constructor, since the
                // kind 3 bind reads numberText, ballImage, memberAvatars and the other views from
                // it.
                CardHolder cardHolder = new CardHolder(cardItem1);
                return cardHolder;
            }
            case 4: {
                //------------------------------------------------------------------
                View cardItem = View.inflate(parent.getContext(), R.layout.empty_cardview, null);
                final GridHolder gridHolder = new GridHolder(cardItem);
                Context context = cardItem.getContext();
                gridHolder.context = context;
                // -------------------------------------------------------------------
                int r = cardItem.getResources().getDimensionPixelOffset(R.dimen.verySmall);
                gridHolder.cardView = (CardView) cardItem.findViewById(R.id.empty_cardView);
                FrameLayout.LayoutParams vVLayout = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                // The card gets the verySmall margin on the sides and bottom and half of it on
                // top, so two stacked cards are separated by one and a half margins.
                vVLayout.setMargins(r, r / 2, r, r);
                gridHolder.cardView.setLayoutParams(vVLayout);
                // -------------------------------------------------------------------
                int mini = cardItem.getResources().getDimensionPixelOffset(R.dimen.mini);
                gridHolder.rowLayout = new LinearLayout(context);
                gridHolder.rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                //-------------------------------------------------------------------
                FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                gridHolder.rowLayout.setLayoutParams(mLayoutParams);
                // The row's left padding is mini and its top, right and bottom padding half of
                // mini.
                gridHolder.rowLayout.setPadding(mini, mini / 2, mini / 2, mini / 2);
                // -------------------------------------------------------------------
                gridHolder.profileLayout = new LinearLayout(cardItem.getContext());
                gridHolder.profileLayout.setOrientation(LinearLayout.VERTICAL);
                gridHolder.profileLayout.setGravity(Gravity.CENTER);
                // -------------------------------------------------------------------
                LinearLayout.LayoutParams xMLayout = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                xMLayout.gravity = Gravity.CENTER;
                gridHolder.profileLayout.setLayoutParams(xMLayout);
                gridHolder.avatarImage = new ImageViewAutoFit(cardItem.getContext());
                gridHolder.avatarImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                gridHolder.avatarImage.setAdjustViewBounds(true);
                LinearLayout.LayoutParams yYLayout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                cardItem.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                cardItem.getResources().getDimensionPixelOffset(R.dimen.large);
                gridHolder.avatarImage.setLayoutParams(yYLayout);
                gridHolder.nameText = new TextViewAutoFit(cardItem.getContext());
                LinearLayout.LayoutParams zYLayout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                zYLayout.gravity = Gravity.CENTER;
                int wMargin = cardItem.getResources().getDimensionPixelOffset(R.dimen.veryLittle) / 2;
                zYLayout.setMargins(1, wMargin, 1, wMargin);
                gridHolder.nameText.setLayoutParams(zYLayout);
                gridHolder.nameText.setGravity(Gravity.CENTER);
                gridHolder.nameText.setTextColor(Color.BLACK);
                gridHolder.nameText.setTypeface(FontCache.get(cardItem.getContext(), "consolas.ttf"), Typeface.BOLD);
                StringFormat.setTextSizeFromDimen(cardItem, R.dimen.base, gridHolder.nameText, Typeface.NORMAL);
                gridHolder.nameText.setShadowLayer(2, 2, 2, Color.GRAY);
                // ---------------------------------------------------
                int leftPadding = cardItem.getResources().getDimensionPixelOffset(R.dimen.base);
                gridHolder.statusList = new RecyclerView(context);
                // The nested list takes weight 4 against the profile column's 1. A
                // GridLayoutManager with 4 columns arranges its items, and over-scroll is turned
                // off.
                LinearLayout.LayoutParams aZLayout = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
                gridHolder.statusList.setLayoutParams(aZLayout);
                gridHolder.statusList.setPadding(leftPadding, 0, leftPadding / 2, 0);
                GridLayoutManager manager = new GridLayoutManager(context, 4);
                gridHolder.statusList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
                gridHolder.statusList.setVerticalFadingEdgeEnabled(true);
                gridHolder.statusList.setLayoutManager(manager);
                ((CustomItemAnimator) gridHolder.statusList.getItemAnimator()).supportsChangeAnimations = false;

                // The nested adapter is created only if the holder's constructor did not already
                // supply one. It gets the holder and code 4, and the kind 4 bind refreshes it
                // through notifyChanged.
                if (gridHolder.statusAdapter == null)
                    gridHolder.statusAdapter = new PanelAdapter(gridHolder, (byte) 4);
                gridHolder.statusList.setAdapter(gridHolder.statusAdapter);
                //-------------------------------------------------------------------
                gridHolder.profileLayout.addView(gridHolder.avatarImage);
                gridHolder.profileLayout.addView(gridHolder.nameText);
                //-------------------------------------------------------------------
                gridHolder.rowLayout.addView(gridHolder.profileLayout);
                gridHolder.rowLayout.addView(gridHolder.statusList);
                //-------------------------------------------------------------------
                gridHolder.cardView.addView(gridHolder.rowLayout);
                //-------------------------------------------------------------------
                return gridHolder;
            }
            case 5: {
                //------------------------------------------------------------------
                View cardItem2 = View.inflate(parent.getContext(), R.layout.empty_cardview, null);
                final CashCardHolder cashCardHolder = new CashCardHolder(cardItem2);
                Context context2 = cardItem2.getContext();
                cashCardHolder.context = context2;
                // -------------------------------------------------------------------
                int r2 = cardItem2.getResources().getDimensionPixelOffset(R.dimen.verySmall);
                cashCardHolder.cardView = (CardView) cardItem2.findViewById(R.id.empty_cardView);
                FrameLayout.LayoutParams vVLayout2 = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                vVLayout2.setMargins(r2, r2 / 2, r2, r2);
                cashCardHolder.cardView.setLayoutParams(vVLayout2);
                // ------------------------------------------------------------------
                cashCardHolder.contentLayout = new LinearLayout(context2);
                // contentLayout is vertical: the title on top, then bodyLayout. bodyLayout is
                // horizontal: textLayout with weight 4 and rewardButton with weight 1.
                FrameLayout.LayoutParams vMLParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                cashCardHolder.contentLayout.setLayoutParams(vMLParams);
                cashCardHolder.contentLayout.setOrientation(LinearLayout.VERTICAL);
                int vNTPadding = cardItem2.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                cashCardHolder.contentLayout.setPadding(vNTPadding, vNTPadding, vNTPadding, vNTPadding);
                // -------------------------------------------------------------------
                StringFormat.setLinearLayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        cashCardHolder.bodyLayout = new LinearLayout(context2));
                cashCardHolder.bodyLayout.setOrientation(LinearLayout.HORIZONTAL);
                int base = context2.getResources().getDimensionPixelOffset(R.dimen.verySmall);
                cashCardHolder.bodyLayout.setPadding(base / 2, base, base / 2, base);
                // -------------------------------------------------------------------
                LinearLayout.LayoutParams wMLayout = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
                cashCardHolder.textLayout = new LinearLayout(context2);
                cashCardHolder.textLayout.setLayoutParams(wMLayout);
                cashCardHolder.textLayout.setOrientation(LinearLayout.VERTICAL);
                // -------------------------------------------------------------------
                cashCardHolder.rewardButton = new FrameLayout(context2);
                LinearLayout.LayoutParams xMLayout = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                cashCardHolder.rewardButton.setLayoutParams(xMLayout);
                int yMLPadding = context2.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                cashCardHolder.rewardButton.setPadding(yMLPadding, yMLPadding, yMLPadding, yMLPadding);
                ViewUtils.setStateBackground(cashCardHolder.rewardButton, BallDrawables.bg_button_dark_blue, BallDrawables.bg_button_click);
                // -------------------------------------------------------------------
                cashCardHolder.titleText = new TextViewAutoFit(context2);
                LinearLayout.LayoutParams zPLCLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cashCardHolder.titleText.setLayoutParams(zPLCLayoutParams);
                cashCardHolder.titleText.setAdjustSize(false);
                cashCardHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context2.getResources().getDimension(R.dimen.medium));
                cashCardHolder.titleText.setTextColor(Color.YELLOW);
                int stroke = context2.getResources().getColor(R.color.colorDarkGray);
                int fillColor = context2.getResources().getColor(R.color.colorGray);
                // The title background takes the card's corner radius, so the title strip follows
                // the card's rounded shape.
                Drawable shapeBackground = ViewUtils.createRoundedBackground(context2, cashCardHolder.cardView.getRadius(), 0, 0, stroke, fillColor);
                cashCardHolder.titleText.setBackground(shapeBackground);
                int mt = context2.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                int mw = context2.getResources().getDimensionPixelOffset(R.dimen.little);
                cashCardHolder.titleText.setPadding(mw, mt, mw, mt);
                // Title and deadline are limited to one line each, while the content text can
                // wrap.
                cashCardHolder.titleText.setMaxLines(1);
                cashCardHolder.titleText.setShadowLayer(2, 2, 2, Color.GRAY);
                // -------------------------------------------------------------------
                cashCardHolder.contentText = new TextViewAutoFit(context2);
                LinearLayout.LayoutParams aPLCLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cashCardHolder.contentText.setLayoutParams(aPLCLayoutParams);
                cashCardHolder.contentText.setAdjustSize(false);
                cashCardHolder.contentText.setTextColor(Color.BLACK);
                cashCardHolder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context2.getResources().getDimension(R.dimen.medium) * 0.9f);
                int d = context2.getResources().getDimensionPixelOffset(R.dimen.verySmall);
                cashCardHolder.contentText.setPadding(d, 0, d, 0);
                cashCardHolder.contentText.setShadowLayer(2, 2, 2, Color.GRAY);
                // -------------------------------------------------------------------
                int bTop = context2.getResources().getDimensionPixelOffset(R.dimen.verySmall);
                cashCardHolder.deadlineText = new TextViewAutoFit(context2);
                LinearLayout.LayoutParams bPLCLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                bPLCLayoutParams.setMargins(0, bTop, 0, 0);
                cashCardHolder.deadlineText.setLayoutParams(bPLCLayoutParams);
                cashCardHolder.deadlineText.setAdjustSize(false);
                cashCardHolder.deadlineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context2.getResources().getDimension(R.dimen.mini));
                cashCardHolder.deadlineText.setTextColor(Color.BLUE);
                cashCardHolder.deadlineText.setMaxLines(1);
                // -------------------------------------------------------------------
                cashCardHolder.rewardIcon = new ImageViewAutoFit(context2);
                LinearLayout.LayoutParams cPLCLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cashCardHolder.rewardIcon.setLayoutParams(cPLCLayoutParams);
                int padding = context2.getResources().getDimensionPixelOffset(R.dimen.mini);
                cashCardHolder.rewardIcon.setPadding(padding, padding, padding, padding);
                // -------------------------------------------------------------------
                cashCardHolder.amountText = new TextViewAutoFit(context2);
                // Bottom-end gravity with MATCH_PARENT in both directions places the amount in the
                // bottom right corner of the button. setIncludeFontPadding(false) lets the text
                // sit right at that edge.
                cashCardHolder.amountText.setGravity(Gravity.BOTTOM | Gravity.END);
                LinearLayout.LayoutParams m = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                cashCardHolder.amountText.setLayoutParams(m);
                cashCardHolder.amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context2.getResources().getDimension(R.dimen.mini));
                cashCardHolder.amountText.setTypeface(Typeface.DEFAULT_BOLD);
                cashCardHolder.amountText.setTextColor(Color.WHITE);
                cashCardHolder.amountText.setIncludeFontPadding(false);
                cashCardHolder.amountText.setShadowLayer(2, 2, 2, Color.BLACK);
                // -------------------------------------------------------------------
                cashCardHolder.contentLayout.addView(cashCardHolder.titleText);
                cashCardHolder.contentLayout.addView(cashCardHolder.bodyLayout);
                cashCardHolder.bodyLayout.addView(cashCardHolder.textLayout);
                cashCardHolder.bodyLayout.addView(cashCardHolder.rewardButton);
                cashCardHolder.rewardButton.addView(cashCardHolder.rewardIcon);
                cashCardHolder.rewardButton.addView(cashCardHolder.amountText);
                cashCardHolder.textLayout.addView(cashCardHolder.contentText);
                cashCardHolder.textLayout.addView(cashCardHolder.deadlineText);
                // -------------------------------------------------------------------
                cashCardHolder.cardView.addView(cashCardHolder.contentLayout);
                return cashCardHolder;
            }
            case 6: {
                // Kind 6 is the only branch that inflates against the parent with attachToRoot
                // false, so the XML root keeps its layout parameters and no setLayoutParams call
                // is needed.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ayp_menu_item, parent, false);
                return new MenuItemHolder(Objects.requireNonNull(view));
            }
            case 7: {
                //------------------------------------------------------------------
                View menuItem = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
                final TitleHolder titleHolder = new TitleHolder(menuItem);
                Context context1 = menuItem.getContext();
                // -------------------------------------------------------------------
                int all = context1.getResources().getDimensionPixelOffset(R.dimen.base);
                int leftPadding1 = context1.getResources().getDimensionPixelOffset(R.dimen.small);
                LinearLayout tContentLayout = titleHolder.rootLayout = (LinearLayout) menuItem.findViewById(R.id.empty_linearLayout);
                // -------------------------------------------------------------------
                tContentLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tContentLayout.setLayoutParams(params);
                tContentLayout.setGravity(Gravity.CENTER);
                tContentLayout.setPadding(leftPadding1, all, leftPadding1, all);
                // --------------------------------------------------------------
                float uDimension = context1.getResources().getDimension(R.dimen.veryLarge) * 1.9f;
                titleHolder.titleText = new TextViewAutoFit(context1);
                LinearLayout.LayoutParams u_Layout_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                titleHolder.titleText.setLayoutParams(u_Layout_Params);
                titleHolder.titleText.setGravity(Gravity.CENTER);
                Typeface maoFont = FontCache.get(menuItem.getContext(), "mao.ttf");
                titleHolder.titleText.setTypeface(maoFont);
                titleHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, uDimension);
                titleHolder.titleText.setShadowLayer(1, 1, 1, Color.GRAY);
                titleHolder.titleText.setTextColor(context1.getResources().getColor(R.color.colorDarkGray));
                // --------------------------------------------------------------
                float vDimension = context1.getResources().getDimension(R.dimen.veryLarge) * 1.4f;
                titleHolder.subtitleText = new TextViewAutoFit(context1);
                LinearLayout.LayoutParams v_Layout_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                titleHolder.subtitleText.setLayoutParams(v_Layout_Params);
                titleHolder.subtitleText.setGravity(Gravity.CENTER);
                Typeface midadFont = FontCache.get(menuItem.getContext(), "midad.ttf");
                titleHolder.subtitleText.setTypeface(midadFont);
                titleHolder.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, vDimension);
                titleHolder.subtitleText.setShadowLayer(1, 1, 1, Color.GRAY);
                titleHolder.subtitleText.setTextColor(context1.getResources().getColor(R.color.colorDarkGray));
                int vTop = context1.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                titleHolder.subtitleText.setPadding(0, vTop, 0, vTop);
                // --------------------------------------------------------------
                titleHolder.rootLayout.addView(titleHolder.titleText);// add TextView
                titleHolder.rootLayout.addView(titleHolder.subtitleText);// add TextView
                // -------------------------------------------------------------------
                return titleHolder;
            }
            case 8: {
                //------------------------------------------------------------------
                View cardItem10 = View.inflate(parent.getContext(), R.layout.empty_cardview, null);
                // StatusCardHolder builds its views in its constructor. The kind 8 bind reads
                // cardView, contentLayout, rewardIcon, priceText, nameText and the two margin
                // values from it.
                StatusCardHolder statusCardHolder = new StatusCardHolder(cardItem10);
                return statusCardHolder;
            }
            case 9: {
                //-----------------------------------------------------------------
                View adapterItem = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
                // CashRowViewHolder builds its own views. The kind 9 bind needs its infoTexts
                // array with at least two entries, plus productText and avatarImage.
                return new CashRowViewHolder(adapterItem);
            }
            case 10: {
                //-----------------------------------------------------------------
                View adapterItem2 = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
                PrizeRowHolder prizeRowHolder = new PrizeRowHolder(adapterItem2);
                // --------------------------------------------------------------
                int coinColor = adapterItem2.getResources().getColor(R.color.colorDarkGray);
                float coinSize = adapterItem2.getResources().getDimension(R.dimen.medium);
                float txtSize = adapterItem2.getResources().getDimension(R.dimen.medium);
                // --------------------------------------------------------------
                prizeRowHolder.context = adapterItem2.getContext();
                StringFormat.setLinearLayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        prizeRowHolder.rootLayout = (LinearLayout) adapterItem2.findViewById(R.id.empty_linearLayout));
                prizeRowHolder.rootLayout.setOrientation(LinearLayout.HORIZONTAL);
                // ---------------------------------------------------
                int leftRightPadding4 = adapterItem2.getResources().getDimensionPixelOffset(R.dimen.large);
                int topBottomPadding4 = adapterItem2.getResources().getDimensionPixelOffset(R.dimen.mini);
                prizeRowHolder.rootLayout.setPadding(leftRightPadding4, topBottomPadding4, leftRightPadding4, topBottomPadding4);
                //-----------------------------------------------------------------
                prizeRowHolder.nameText = new TextViewAutoFit(adapterItem2.getContext());
                LinearLayout.LayoutParams titleLayoutParams4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f);
                titleLayoutParams4.gravity = Gravity.CENTER;
                prizeRowHolder.nameText.setLayoutParams(titleLayoutParams4);
                prizeRowHolder.nameText.setTextColor(coinColor);
                prizeRowHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, coinSize);
                prizeRowHolder.nameText.setTypeface(FontCache.get(adapterItem2.getContext(), "consolas.ttf"));
                prizeRowHolder.nameText.setShadowLayer(2, 2, 2, Color.GRAY);
                //----------------------------------------------------------------
                prizeRowHolder.countText = new TextViewAutoFit(adapterItem2.getContext());
                LinearLayout.LayoutParams rowLayoutParams4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                rowLayoutParams4.gravity = Gravity.CENTER;
                prizeRowHolder.countText.setLayoutParams(rowLayoutParams4);
                prizeRowHolder.countText.setTextColor(coinColor);
                prizeRowHolder.countText.setGravity(Gravity.END);
                prizeRowHolder.countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
                prizeRowHolder.countText.setTypeface(FontCache.get(adapterItem2.getContext(), "consolas.ttf"));
                prizeRowHolder.countText.setShadowLayer(2, 2, 2, Color.GRAY);
                //----------------------------------------------------------------
                prizeRowHolder.rootLayout.addView(prizeRowHolder.nameText);
                prizeRowHolder.rootLayout.addView(prizeRowHolder.countText);
                //----------------------------------------------------------------
                return prizeRowHolder;
            }
            case 11: {
                //------------------------------------------------------------------
                View cardItem9 = View.inflate(parent.getContext(), R.layout.empty_cardview, null);
                final ChatRoomViewHolder chatRoomViewHolder = new ChatRoomViewHolder(cardItem9);
                Context context4 = cardItem9.getContext();
                chatRoomViewHolder.context = context4;
                // -------------------------------------------------------------------
                int n = 2;
                chatRoomViewHolder.textCount = n;
                chatRoomViewHolder.infoTexts = new TextViewAutoFit[n];
                int padding4 = cardItem9.getResources().getDimensionPixelOffset(R.dimen.verySmall);
                chatRoomViewHolder.cardView = (CardView) cardItem9.findViewById(R.id.empty_cardView);
                FrameLayout.LayoutParams cardViewLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                cardViewLayoutParams.setMargins(padding4, padding4 / 2, padding4, padding4);
                chatRoomViewHolder.cardView.setLayoutParams(cardViewLayoutParams);
                // -------------------------------------------------------------------
                int paddingLeftRight = context4.getResources().getDimensionPixelOffset(R.dimen.small);
                int paddingTopBottom = cardItem9.getResources().getDimensionPixelOffset(R.dimen.verySmall);
                FrameLayout.LayoutParams xLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                chatRoomViewHolder.rowLayout = new LinearLayout(context4);
                chatRoomViewHolder.rowLayout.setLayoutParams(xLayoutParams);
                chatRoomViewHolder.rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                chatRoomViewHolder.rowLayout.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
                chatRoomViewHolder.rowLayout.setGravity(Gravity.CENTER);
                // -------------------------------------------------------------------
                LinearLayout.LayoutParams wMLayoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                chatRoomViewHolder.profileLayout = new LinearLayout(context4);
                chatRoomViewHolder.profileLayout.setLayoutParams(wMLayoutParams2);
                chatRoomViewHolder.profileLayout.setOrientation(LinearLayout.VERTICAL);
                // -------------------------------------------------------------------
                int width = (int) (context4.getResources().getDimensionPixelOffset(R.dimen.veryLarge) * 1.2f);
                int margin2 = context4.getResources().getDimensionPixelOffset(R.dimen.veryLittle) / 2;
                LinearLayout.LayoutParams lpChildParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lpChildParam.setMargins(width, 0, width, 0);
                lpChildParam.gravity = Gravity.CENTER;
                // The builder is given cellCount 3, the shared child layout params and the cell
                // size before prepare(). The cell margins are set after that, and build() returns
                // the ball row, whose three numberTexts and ballImages the kind 11 bind fills.
                CellLayoutBuilder cellBuilder = new CellLayoutBuilder(context4);
                cellBuilder.cellCount = 3;
                cellBuilder.layoutParams = lpChildParam;
                cellBuilder.cellSize = context4.getResources().getDimensionPixelOffset(R.dimen.mini);
                cellBuilder.prepare();
                cellBuilder.setCellMargins(margin2, 0, margin2, 0);
                chatRoomViewHolder.ballRow = cellBuilder.build();
                // ----------------------------------------------------------------
                int width2 = (int) (cardItem9.getResources().getDimensionPixelOffset(R.dimen.veryLarge) * 1.3f);
                chatRoomViewHolder.avatarImage = new ImageViewAutoFit(context4);
                LinearLayout.LayoutParams lpChildParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lpChildParam2.setMargins(width2, 0, width2, 0);
                chatRoomViewHolder.avatarImage.setLayoutParams(lpChildParam2);
                ColorDrawable dw2 = new ColorDrawable(1);
                chatRoomViewHolder.avatarImage.setImageDrawable(dw2);
                // ----------------------------------------------------------------
                int height = cardItem9.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                chatRoomViewHolder.nameText = new TextViewAutoFit(context4);
                LinearLayout.LayoutParams bLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                bLayoutParams2.gravity = Gravity.CENTER;
                bLayoutParams2.setMargins(0, height, 0, 0);
                chatRoomViewHolder.nameText.setLayoutParams(bLayoutParams2);
                chatRoomViewHolder.nameText.setGravity(Gravity.CENTER);
                chatRoomViewHolder.nameText.setTextColor(Color.BLACK);
                chatRoomViewHolder.nameText.setTypeface(FontCache.get(context4, "consolas.ttf"), Typeface.BOLD);
                StringFormat.setTextSizeFromDimen(cardItem9, R.dimen.base, chatRoomViewHolder.nameText, Typeface.NORMAL);
                chatRoomViewHolder.nameText.setShadowLayer(2, 2, 2, Color.GRAY);
                // -------------------------------------------------------------------
                LinearLayout.LayoutParams yYLayoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f);
                chatRoomViewHolder.infoLayout = new LinearLayout(context4);
                chatRoomViewHolder.infoLayout.setLayoutParams(yYLayoutParams2);
                chatRoomViewHolder.infoLayout.setOrientation(LinearLayout.VERTICAL);
                // ---------------------------------------------------
                for (int i = 0; i < chatRoomViewHolder.textCount; i++) {
                    int textMargin = chatRoomViewHolder.itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                    TextViewAutoFit textView = new TextViewAutoFit(chatRoomViewHolder.context);
                    final LinearLayout.LayoutParams paramTextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    paramTextView.gravity = Gravity.CENTER;
                    paramTextView.setMargins(textMargin / 2, 1, textMargin / 2, 1);
                    textView.setLayoutParams(paramTextView);
                    textView.setPadding(textMargin / 2, textMargin / 2, textMargin / 2, textMargin / 2);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.BLACK);
                    textView.setTypeface(FontCache.get(chatRoomViewHolder.itemView.getContext(), "consolas.ttf"), Typeface.BOLD);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, chatRoomViewHolder.itemView.getResources().getDimension(R.dimen.small));
                    textView.setShadowLayer(1, 1, 1, Color.GRAY);
                    chatRoomViewHolder.infoTexts[i] = textView;
                    chatRoomViewHolder.infoLayout.addView(textView);
                }// for
                // --------------------------------------------------------------
                chatRoomViewHolder.infoLayout.addView(chatRoomViewHolder.ballRow.layout, 1);
                // --------------------------------------------------------------
                chatRoomViewHolder.profileLayout.addView(chatRoomViewHolder.avatarImage);
                chatRoomViewHolder.profileLayout.addView(chatRoomViewHolder.nameText);
                // --------------------------------------------------------------
                chatRoomViewHolder.rowLayout.addView(chatRoomViewHolder.profileLayout);
                chatRoomViewHolder.rowLayout.addView(chatRoomViewHolder.infoLayout);
                // --------------------------------------------------------------
                chatRoomViewHolder.cardView.addView(chatRoomViewHolder.rowLayout);
                // --------------------------------------------------------------
                return chatRoomViewHolder;
            }
            default: {
                View adapterItem5 = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
                final RankRowHolder rankRowHolder = new RankRowHolder(adapterItem5);
                Context context5 = adapterItem5.getContext();
                rankRowHolder.context = context5;
                // -------------------------------------------------------------------
                int n5 = 3;
                rankRowHolder.textCount = n5;
                rankRowHolder.infoTexts = new TextViewAutoFit[n5];
                // -------------------------------------------------------------------
                int lrPadding = context5.getResources().getDimensionPixelOffset(R.dimen.large);
                int tbPadding = adapterItem5.getResources().getDimensionPixelOffset(R.dimen.verySmall);
                // -------------------------------------------------------------------
                StringFormat.setLinearLayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        rankRowHolder.rootLayout = (LinearLayout) adapterItem5.findViewById(R.id.empty_linearLayout));
                rankRowHolder.rootLayout.setOrientation(LinearLayout.HORIZONTAL);
                rankRowHolder.rootLayout.setPadding(lrPadding, tbPadding, lrPadding, tbPadding);
                rankRowHolder.rootLayout.setGravity(Gravity.CENTER);
                // ---------------------------------------------------
                rankRowHolder.profileLayout = new LinearLayout(context5);
                LinearLayout.LayoutParams rankRowLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                rankRowHolder.profileLayout.setLayoutParams(rankRowLayoutParams);
                rankRowHolder.profileLayout.setOrientation(LinearLayout.VERTICAL);
                // ---------------------------------------------------
                LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.8f);
                rankRowHolder.statsLayout = new LinearLayout(context5);
                rankRowHolder.statsLayout.setLayoutParams(layParam);
                rankRowHolder.statsLayout.setOrientation(LinearLayout.VERTICAL);
                // ---------------------------------------------------
                for (int i = 0; i < rankRowHolder.textCount; i++) {
                    int textMargin = adapterItem5.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                    TextViewAutoFit textView = new TextViewAutoFit(adapterItem5.getContext());
                    final LinearLayout.LayoutParams paramTextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    paramTextView.gravity = Gravity.CENTER;
                    paramTextView.setMargins(textMargin / 2, 1, textMargin / 2, 1);
                    textView.setLayoutParams(paramTextView);
                    textView.setPadding(textMargin / 2, textMargin / 2, textMargin / 2, textMargin / 2);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.DKGRAY);
                    textView.setTypeface(FontCache.get(adapterItem5.getContext(), "consolas.ttf"), Typeface.BOLD);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapterItem5.getResources().getDimension(R.dimen.base));
                    textView.setShadowLayer(2, 2, 2, Color.GRAY);
                    rankRowHolder.infoTexts[i] = textView;
                    rankRowHolder.statsLayout.addView(textView);
                }
                // --------------------------------------------------------------
                int topMargin = adapterItem5.getResources().getDimensionPixelOffset(R.dimen.large);
                rankRowHolder.avatarImage = new ImageViewAutoFit(rankRowHolder.context);
                LinearLayout.LayoutParams iconLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The avatar is inset by R.dimen.large on both sides, the same inset the kind 1
                // row uses.
                iconLayout.setMargins(topMargin, 0, topMargin, 0);
                rankRowHolder.avatarImage.setLayoutParams(iconLayout);
                ColorDrawable dw3 = new ColorDrawable(1);
                rankRowHolder.avatarImage.setImageDrawable(dw3);
                // ---------------------------------------------------
                int textTopMargin = adapterItem5.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                rankRowHolder.nameText = new TextViewAutoFit(rankRowHolder.context);
                LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textLayoutParams.gravity = Gravity.CENTER;
                textLayoutParams.setMargins(0, textTopMargin, 0, 0);
                rankRowHolder.nameText.setLayoutParams(textLayoutParams);
                rankRowHolder.nameText.setGravity(Gravity.CENTER);
                rankRowHolder.nameText.setTextColor(Color.BLACK);
                rankRowHolder.nameText.setTypeface(FontCache.get(rankRowHolder.context, "consolas.ttf"), Typeface.BOLD);
                StringFormat.setTextSizeFromDimen(adapterItem5, R.dimen.base, rankRowHolder.nameText, Typeface.NORMAL);
                rankRowHolder.nameText.setShadowLayer(2, 2, 2, Color.GRAY);
                // ---------------------------------------------------
                rankRowHolder.profileLayout.addView(rankRowHolder.avatarImage);
                rankRowHolder.profileLayout.addView(rankRowHolder.nameText);
                // ---------------------------------------------------
                rankRowHolder.rootLayout.addView(rankRowHolder.profileLayout);
                rankRowHolder.rootLayout.addView(rankRowHolder.statsLayout);
                // --------------------------------------------------------------
                return rankRowHolder;
            }
        }//switch
    }
}
