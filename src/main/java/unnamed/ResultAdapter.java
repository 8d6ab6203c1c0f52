/*
 * Drives a recycler list in one of three modes fixed by the constructor: five numbered check rows
 * for picking a PkBattleController multiplier, a text list for a FloatMenuPanel, or predictor
 * result cards mixed with native ads. viewType selects the branch in every overridden method, and
 * data and items hold different objects in each mode. In card mode, getItemViewType tags NativeAd
 * entries as 1, so onCreateViewHolder builds an ad holder for them and onBindViewHolder fills it
 * through NativeAdBinder, while other entries bind as PredictorItem cards. Card binding reads
 * BlockedUsers, UserSession and each item's invested, unlocked and prediction lists. From these it
 * sets stats, buttons, listeners and up to ten prediction rows, and it re-sets each visual state
 * so a recycled holder keeps nothing from its previous entry.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ResultAdapter extends RecyclerAdapter {

    /**
     * Mode chosen by the constructor and fixed afterward: 0 is the multiplier picker, 1 the text
     * list, 2 the result cards.
     */
    public final byte viewType;
    /**
     * Holds a PkBattleController in mode 0, a FloatMenuPanel in mode 1, and in mode 2 the
     * ArrayList of PredictorItem and NativeAd entries to show.
     */
    public Object data;
    /**
     * Holds a SelectionDialog in mode 0 and the List of strings to show in mode 1. In mode 2 it is
     * an ArrayList of Booleans indexed by adapter position that marks expanded cards; binding
     * reads it directly, so it must be assigned and be at least as long as data.
     */
    public Object items;

    @Override
    public final int getItemCount() {
        // Mode 0 always has five rows; modes 1 and 2 count the items or data list, and a null list
        // counts as zero.
        byte b;
        switch (viewType) {
            case 0:
                return 5;
            case 1:
                b = 0;
                return (items == null) ? b : ((List)items).size();
            default:
                b = 0;
                return (data == null) ? b : ((ArrayList)data).size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only mode 2 distinguishes types: a NativeAd entry returns 1 and anything else 0, which
        // onCreateViewHolder uses to choose the ad layout. Other modes defer to the superclass.
        switch (viewType) {
            case 2:
                return (((ArrayList) data).get(position) instanceof NativeAd) ? 1 : 0;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public final void onBindViewHolder(HolderBase holder, int position) {
        switch (viewType) {
            case 0:
                PkBattleController pkBattleController = (PkBattleController)data;
                NumberHolder numberHolder = (NumberHolder) holder;
                // Rows are numbered from 1, so position 2 becomes choice 3. This 1-based value
                // feeds the label, the checked test and the click listener.
                position = position + 1;
                String numberString = String.format("%d\u6b21", position);
                numberHolder.text.setText(IconUtils.transFormat(numberHolder.context, numberString));
                // Only the row equal to the controller's multiplier is checked; for example,
                // multiplier 3 checks the third row (position 2).
                numberHolder.checkBox.setChecked(pkBattleController.multiplier == position);
                ItemClickListener listener = new ItemClickListener(this, position, numberHolder, (byte) 0);
                numberHolder.container.setOnClickListener(listener);
                return;
            case 1:
                TextHolder textHolder = (TextHolder) holder;
                ViewGroup.LayoutParams textParams = holder.itemView.getLayoutParams();
                // An empty string hides its row at zero height instead of removing it, so adapter
                // positions still match list indexes.
                if (((List<String>)items).get(position).equals(""))
                {
                    holder.itemView.setVisibility(View.INVISIBLE);
                    textParams.height = 0;
                    holder.itemView.setLayoutParams(textParams);
                }
                else
                {
                    // Height, visibility and listeners are restored here because a holder reused
                    // from an empty row would otherwise stay collapsed and invisible.
                    textParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    holder.itemView.setLayoutParams(textParams);
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.itemView.setOnTouchListener(new TouchListener((byte) 0));
                    textHolder.text.setText(IconUtils.transFormat(textHolder.context, ((List<String>)items).get(position)));
                    holder.itemView.setOnClickListener(new ClickDispatcher(this, position, (byte) 0));
                }
                return;
            default: {
                // itemType 1 marks a NativeAd, which is bound by the final else branch; every
                // other entry is cast to PredictorItem.
                int itemType = getItemViewType(position);
                ArrayList entries = (ArrayList) data;
                if (itemType != 1) {
                    PredictorItem item = (PredictorItem) entries.get(position);
                    BlockedUsers blockedUsers = BlockedUsers.instance;
                    String userId = item.userId;
                    HashMap investorCounts = item.investorCounts;
                    ArrayList unlockedIds = item.unlockedIds;
                    ArrayList predictions = item.predictions;
                    ArrayList blockedIds = blockedUsers.userIds;
                    // A null blocked-id list blocks nobody.
                    if (blockedIds == null ? false : blockedIds.contains(userId)) {
                        // Blocked users are collapsed to an empty row
                        ResultHolder resultHolder = (ResultHolder) holder;
                        // Zero width, zero height and GONE make the row take no space. Card
                        // margins are reset in both branches, so either state starts from the same
                        // card layout.
                        resultHolder.cardParams.setMargins(0, 0, 0, 0);
                        resultHolder.card.setLayoutParams(resultHolder.cardParams);
                        View itemView = resultHolder.itemView;
                        itemView.getLayoutParams().height = 0;
                        itemView.getLayoutParams().width = 0;
                        itemView.setVisibility(View.GONE);
                        itemView.setLayoutParams(itemView.getLayoutParams());
                    } else {
                        ResultHolder resultHolder = (ResultHolder) holder;
                        View itemView = resultHolder.itemView;
                        TextViewAutoFit[] buttons = resultHolder.buttons;
                        Context context = resultHolder.context;
                        resultHolder.cardParams.setMargins(0, 0, 0, 0);
                        resultHolder.card.setLayoutParams(resultHolder.cardParams);
                        // The values -2 and -1 are WRAP_CONTENT and MATCH_PARENT, which undo a
                        // collapse left on a recycled holder by a blocked user.
                        itemView.getLayoutParams().height = -2;
                        itemView.getLayoutParams().width = -1;
                        itemView.setVisibility(View.VISIBLE);
                        itemView.setLayoutParams(itemView.getLayoutParams());
                        // Rates are fractions scaled to whole percent and truncated, so hitRate
                        // 0.456 shows 45; %3d pads the number to three characters.
                        String hitRateText = String.format("%s \u547d\u4e2d\u7387 %3d %%", "[dice]",
                                Integer.valueOf((int) (item.hitRate * 100.0)));
                        TextViewAutoFit[] stats = resultHolder.stats;
                        SpannableStringBuilder hitRateSpan = IconUtils.transFormat(context, hitRateText);
                        SpannableStringBuilder accuracySpan = IconUtils.transFormat(context,
                                String.format("%s \u7cbe\u6e96\u5ea6 %3d %%", "[hit]",
                                        Integer.valueOf((int) (item.accuracy * 100.0))));
                        // The total score is rounded up before the threshold test, so 79.2 becomes
                        // 80 and takes the high-score color, while 79.0 takes the other color.
                        long score = (int) Math.ceil(item.totalScore);
                        int highlightColor = -65281;
                        int scoreColor;
                        if (score >= 80L) {
                            scoreColor = -65281;
                        } else {
                            scoreColor = -65536;
                        }
                        SpannableStringBuilder scoreSpan = IconUtils.transFormat(context,
                                String.format("%s \u7e3d\u8a55\u50f9 %3d -", "[trophy]", Long.valueOf(score)));
                        // Each stat string ends with a three-wide number followed by " -", so the
                        // span from length-5 to length-2 covers that field; for score 85 the tail
                        // " 85 -" colors " 85". Because the offsets count from the end, they hit
                        // the number only while transFormat leaves the tail as formatted.
                        scoreSpan.setSpan(new ForegroundColorSpan(scoreColor), scoreSpan.length() - 5, scoreSpan.length() - 2,
                                33);
                        Object count = investorCounts.get(item.periodKey());
                        // A period with no entry in investorCounts counts as zero investors.
                        long investorCount = count != null ? ((Long) count).longValue() : 0L;
                        // The shown investor count is capped at 999
                        long shownCount = 999L;
                        // Counts up to 999 are shown as read and larger ones as 999, so 1500 shows
                        // 999. This keeps the number within the three characters the color span
                        // covers.
                        if (investorCount <= 999L) {
                            Object currentCount = investorCounts.get(item.periodKey());
                            if (currentCount != null) {
                                shownCount = (Long) currentCount;
                            } else {
                                shownCount = 0L;
                            }
                        }
                        String investorText = String.format("%s \u6295\u8cc7\u8005 %3d -", "[invest_user]", Long.valueOf(shownCount));
                        // Zero investors gets one color, 1 to 19 a second color, and 20 or more
                        // reuse highlightColor, the same color as high scores.
                        int investorColor = shownCount < 20L ? shownCount > 0L ? -16776961 : -12303292 : highlightColor;
                        SpannableStringBuilder investorSpan = IconUtils.transFormat(context, investorText);
                        investorSpan.setSpan(new ForegroundColorSpan(investorColor), investorSpan.length() - 5, investorSpan.length() - 2,
                                33);
                        // Backgrounds are set on every bind, but each setText below runs only when
                        // the new span differs from the displayed text.
                        stats[0].setBackgroundColor(itemView.getResources().getColor(R.color.colorLightOrange));
                        stats[1].setBackgroundColor(itemView.getResources().getColor(R.color.colorLightGreen));
                        stats[2].setBackgroundColor(itemView.getResources().getColor(R.color.colorPaleBlue));
                        stats[3].setBackgroundColor(itemView.getResources().getColor(R.color.colorLightPurple));
                        if (!stats[0].getText().equals(hitRateSpan)) {
                            stats[0].setText(hitRateSpan);
                        }
                        if (!stats[1].getText().equals(accuracySpan)) {
                            stats[1].setText(accuracySpan);
                        }
                        if (!stats[2].getText().equals(scoreSpan)) {
                            stats[2].setText(scoreSpan);
                        }
                        if (!stats[3].getText().equals(investorSpan)) {
                            stats[3].setText(investorSpan);
                        }
                        AvatarLoader.load(userId, item.avatar, resultHolder.avatar, true);
                        if (!resultHolder.nameText.getText().equals(item.name)) {
                            resultHolder.nameText.setText(item.name);
                        }
                        buttons[0].setVisibility(View.VISIBLE);
                        // The invest button has three states. If the current period is already
                        // invested it is purple with no action. For another user's open prediction
                        // it is pink and clickable. Otherwise it is gray and inactive, so a user's
                        // own card never offers investing.
                        boolean hasPrediction = item.hasCurrentPrediction();
                        String periodKey = item.periodKey();
                        boolean invested = item.investedIds.contains(periodKey);
                        SpannableStringBuilder investSpan;
                        if (hasPrediction && invested) {
                            investSpan = IconUtils.transFormat(context, "[invest]\u5df2\u6295\u8cc7");
                            buttons[0].setBackgroundResource(DrawableIds.bg_button_purple);
                            buttons[0].setOnClickListener(null);
                        } else if (hasPrediction && !userId.equals(UserSession.current.userId)) {
                            investSpan = IconUtils.transFormat(context, "[invest]\u6295\u8cc7\u5206\u7d05");
                            ButtonStyler.setClickableBackground(buttons[0], DrawableIds.bg_button_pink, DrawableIds.bg_button_click);
                            buttons[0].setOnClickListener(new PredictorClickListener(resultHolder, item, (byte) 0));
                        } else {
                            investSpan = IconUtils.transFormat(context, "[invest]\u6295\u8cc7\u5206\u7d05");
                            buttons[0].setBackgroundResource(DrawableIds.bg_button_gray);
                            buttons[0].setOnClickListener(null);
                        }
                        if (!investSpan.equals(buttons[0].getText())) {
                            buttons[0].setText(investSpan);
                        }
                        buttons[1].setVisibility(View.VISIBLE);
                        SpannableStringBuilder actionSpan;
                        // On the user's own card the second button predicts, and it is clickable
                        // only while no current prediction exists. On other cards it unlocks, and
                        // it is clickable only for a current prediction whose period is not yet in
                        // unlockedIds.
                        if (userId.equals(UserSession.current.userId)) {
                            actionSpan = IconUtils.transFormat(context, "[dice]\u9810\u6e2c\u4e0b\u671f");
                            if (item.hasCurrentPrediction()) {
                                buttons[1].setBackgroundResource(DrawableIds.bg_button_gray);
                                buttons[1].setOnClickListener(null);
                            } else {
                                ButtonStyler.setClickableBackground(buttons[1], DrawableIds.bg_button_blue, DrawableIds.bg_button_click);
                                buttons[1].setOnClickListener(new ViewActionListener(resultHolder, (byte) 8));
                            }
                        } else if (item.hasCurrentPrediction() && !unlockedIds.contains(item.periodKey())) {
                            actionSpan = IconUtils.transFormat(context, "[key]\u89e3\u9396\u865f\u78bc");
                            ButtonStyler.setClickableBackground(buttons[1], DrawableIds.bg_button_blue, DrawableIds.bg_button_click);
                            buttons[1].setOnClickListener(new PredictorClickListener(resultHolder, item, (byte) 1));
                        } else {
                            actionSpan = IconUtils.transFormat(context, "[key]\u89e3\u9396\u865f\u78bc");
                            buttons[1].setBackgroundResource(DrawableIds.bg_button_gray);
                            buttons[1].setOnClickListener(null);
                        }
                        if (!actionSpan.equals(buttons[1].getText())) {
                            buttons[1].setText(actionSpan);
                        }
                        buttons[2].setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) buttons[2]
                                .getLayoutParams();
                        // The weight is written back only when it differs, so setLayoutParams runs
                        // on the first bind of a holder and not on every rebind.
                        if (buttonParams.weight != 0.65F) {
                            buttonParams.weight = 0.65F;
                            buttons[2].setLayoutParams(buttonParams);
                        }
                        SpannableStringBuilder expandSpan;
                        // The expanded flag comes from items at the holder's adapter position:
                        // true shows the up-triangle label and false the down-triangle label.
                        if ((Boolean) ((ArrayList) items).get(resultHolder.getAdapterPosition())) {
                            expandSpan = IconUtils.transFormat(context, "[triangle_up]\u6536\u5408");
                        } else {
                            expandSpan = IconUtils.transFormat(context, "[triangle_down]\u66f4\u591a");
                        }
                        if (!expandSpan.equals(buttons[2].getText())) {
                            buttons[2].setText(expandSpan);
                        }
                        // Expanding is offered only with more than three predictions, because the
                        // first three rows already show while collapsed.
                        if ((predictions == null ? 0 : predictions.size()) > 3) {
                            ButtonStyler.setClickableBackground(buttons[2], DrawableIds.bg_button_yellow, DrawableIds.bg_button_click);
                            buttons[2].setOnClickListener(new PairClickListener(this, resultHolder, (byte) 18));
                        } else {
                            buttons[2].setBackgroundResource(DrawableIds.bg_button_gray);
                            buttons[2].setOnClickListener(null);
                        }
                        int adapterPosition = resultHolder.getAdapterPosition();
                        TextViewAutoFit[][] ballTexts = resultHolder.ballTexts;
                        TextViewAutoFit[] rowTitles = resultHolder.rowTitles;
                        ImageViewAutoFit[][] ballImages = resultHolder.ballImages;
                        ImageViewAutoFit[] rowIcons = resultHolder.rowIcons;
                        LinearLayout[] rows = resultHolder.rows;
                        // There are ten row slots, and the holder arrays must have ten entries.
                        // With five predictions, a collapsed card shows rows 0-2 and marks rows
                        // 3-9 GONE, while an expanded card shows rows 0-4 and marks rows 5-9 GONE.
                        // With two predictions, row 2 is INVISIBLE, so the collapsed card keeps
                        // the height of three rows.
                        for (int row = 0; row < 10; row++) {
                            // Rows after the third are shown only while the card is expanded
                            if (row >= 3 && !((Boolean) ((ArrayList) items).get(adapterPosition))) {
                                rows[row].setVisibility(View.GONE);
                            } else if (row >= (predictions == null ? 0 : predictions.size()) && row < 3) {
                                rows[row].setVisibility(View.INVISIBLE);
                            } else if (row >= (predictions == null ? 0 : predictions.size())) {
                                rows[row].setVisibility(View.GONE);
                            } else {
                                rows[row].setVisibility(View.VISIBLE);
                                PredictionRow prediction;
                                if (predictions != null && predictions.size() > 0) {
                                    prediction = (PredictionRow) predictions.get(row);
                                } else {
                                    prediction = null;
                                }
                                String title = prediction.title;
                                ArrayList hits = prediction.hits;
                                ArrayList numbers = prediction.numbers;
                                rowTitles[row].setText(title);
                                for (int ball = 0; ball < 5; ball++) {
                                    // Balls show only when numbers and hits have the same size; 5
                                    // numbers with 4 hits hides all five frames. At most five
                                    // balls are drawn per row.
                                    int ballCount = numbers.size() == hits.size() ? numbers.size() : 0;
                                    FrameLayout[][] ballFrames = resultHolder.ballFrames;
                                    if (ball >= ballCount) {
                                        ballFrames[row][ball].setVisibility(View.INVISIBLE);
                                    } else {
                                        ballFrames[row][ball].setVisibility(View.VISIBLE);
                                        SpannableStringBuilder ballText;
                                        // Ball states are tested in order. A drawn result marks
                                        // each ball as hit or miss, and checking prefixes the row
                                        // title and shows the numbers. Another user's period that
                                        // is not unlocked hides each number behind a question-mark
                                        // icon, and anything else shows the plain numbers.
                                        if (prediction.isDrawn) {
                                            boolean hit = (Boolean) hits.get(ball);
                                            ballImages[row][ball]
                                                    .setImageResource(hit ? DrawableIds.ball_base : DrawableIds.ball_gray);
                                            ballText = new SpannableStringBuilder((CharSequence) numbers.get(ball));
                                        } else if (prediction.isChecking) {
                                            rowTitles[row].setText("\u6838\u5c0d\u4e2d\n" + title);
                                            ballImages[row][ball].setImageResource(DrawableIds.ball_blue_yellow);
                                            ballText = new SpannableStringBuilder((CharSequence) numbers.get(ball));
                                        } else if (!unlockedIds.contains(prediction.periodId) && !userId.equals(UserSession.current.userId)) {
                                            ballImages[row][ball].setImageResource(DrawableIds.ball_blue);
                                            ballText = IconUtils.transFormat(itemView.getContext(), "[question_mark]");
                                        } else {
                                            ballImages[row][ball].setImageResource(DrawableIds.ball_blue);
                                            ballText = new SpannableStringBuilder((CharSequence) numbers.get(ball));
                                        }
                                        if (!ballTexts[row][ball].getText().equals(ballText)) {
                                            ballTexts[row][ball].setText(ballText);
                                        }
                                    }
                                }
                                // Row listeners are cleared before the icon logic, so a recycled
                                // row keeps a listener only if this bind adds one.
                                rows[row].setOnTouchListener(null);
                                rows[row].setOnClickListener(null);
                                rowIcons[row].setVisibility(View.VISIBLE);
                                // A drawn row gets a tick if any ball hit and a cross if none did,
                                // and a checking row gets a magnifier. Pending rows are handled by
                                // the lock rules below.
                                if (prediction.isDrawn && hits.contains(Boolean.TRUE)) {
                                    rowIcons[row].setImageResource(DrawableIds.ic_539_tick);
                                } else if (prediction.isDrawn && !hits.contains(Boolean.TRUE)) {
                                    rowIcons[row].setImageResource(DrawableIds.ic_539_cross);
                                } else if (prediction.isChecking) {
                                    rowIcons[row].setImageResource(DrawableIds.ic_539_magnifier);
                                } else {
                                    String periodId = prediction.periodId;
                                    // Only a locked row whose period equals the first prediction's
                                    // period gets a pressable unlock action. Other locked rows
                                    // show the lock without one, and rows that are unlocked or on
                                    // the user's own card hide the icon.
                                    if (predictions != null && predictions.size() > 0 && ((PredictionRow) predictions.get(0)).periodId.equals(periodId)
                                            && !unlockedIds.contains(prediction.periodId) && !userId.equals(UserSession.current.userId)) {
                                        rowIcons[row].setImageResource(DrawableIds.ic_539_locked);
                                        rows[row].setOnClickListener(new PredictorClickListener(resultHolder, item, (byte) 2));
                                        ButtonStyler.addPressEffect(rows[row]);
                                    } else if (!unlockedIds.contains(prediction.periodId) && !userId.equals(UserSession.current.userId)) {
                                        rowIcons[row].setImageResource(DrawableIds.ic_539_locked);
                                    } else {
                                        rowIcons[row].setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        }
                        ButtonStyler.addPressEffect(resultHolder.profileArea);
                        // The profile area is made pressable on every bind, and its listener
                        // receives the holder and the item.
                        resultHolder.profileArea.setOnClickListener(new PairClickListener(holder, item, (byte) 19));
                    }
                } else {
                    // At ad positions the entry must be a NativeAd and the holder an AdViewHolder,
                    // which onCreateViewHolder provides for item type 1.
                    NativeAdBinder.populate((NativeAd) entries.get(position), ((AdViewHolder) holder).adView);
                }
                return;
            }
        }
    }

    @Override
    public final HolderBase onCreateViewHolder(ViewGroup parent, int itemType) {
        // Each mode inflates the shared empty_linearlayout, except that mode 2 inflates ad_unified
        // for item type 1.
        switch (viewType) {
            case 0: {
                View view = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
                NumberHolder numberHolder = new NumberHolder(view);
                numberHolder.container.setOrientation(LinearLayout.VERTICAL);
                return numberHolder;
            }
            case 1: {
                View view = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
                TextHolder textHolder = new TextHolder(view);
                Context context = textHolder.context = view.getContext();
                ViewUtils.setSize(-2, -2, textHolder.container = (LinearLayout) view.findViewById(R.id.empty_linearLayout));
                textHolder.container.setOrientation(LinearLayout.VERTICAL);
                // The padding is half the veryLittle dimension on every side; integer division
                // drops the odd pixel, so 7 px becomes 3.
                int padding = view.getResources().getDimensionPixelOffset(R.dimen.veryLittle) / 2;
                textHolder.container.setPadding(padding, padding, padding, padding);
                (textHolder.text = new TextViewAutoFit(context)).setAdjustSize(false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                textHolder.text.setLayoutParams(params);
                // The text view wraps its content and takes its size from the veryLarge dimension
                // before it is added to the container.
                ViewUtils.setTextSize(view, R.dimen.veryLarge, textHolder.text, 0);
                textHolder.container.addView(textHolder.text);
                return textHolder;
            }
            default: {
                HolderBase viewHolder;
                // Item type 1 comes from getItemViewType for NativeAd entries; every other type
                // gets a result card holder.
                if (itemType != 1) {
                    View listItem = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
                    viewHolder = new ResultHolder(listItem);
                } else {
                    viewHolder = new AdViewHolder(View.inflate(parent.getContext(), R.layout.ad_unified, null));
                }
                return viewHolder;
            }
        }
    }

    /**
     * Card mode leaves data and items null here; getItemCount returns 0 until data is assigned,
     * and items must be filled before any card binds.
     */
    public ResultAdapter() {
        this.viewType = 2;
    }
    /**
     * Multiplier picker: data is the controller read for the checked row, and items keeps the
     * dialog.
     */
    public ResultAdapter(PkBattleController controller, SelectionDialog dialog) {
        viewType = 0;
        data = controller;
        items = dialog;
    }
    /**
     * Text list: data keeps the panel, and items is the list of strings to show.
     */
    public ResultAdapter(FloatMenuPanel panel, List contents) {
        viewType = 1;
        data = panel;
        items = contents;
    }
}
