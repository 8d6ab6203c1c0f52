/*
 * List adapter with two modes fixed by the constructor: viewType 0, built with a PostActivity,
 * lists selectable options, and viewType 1, from the no-arg constructor, lists streak rows.
 * itemCount, createHolder and bindHolder each switch on viewType, so the mode decides both the
 * holder class and how entries and labels are read. In option mode, entries and labels are
 * parallel lists of type keys and display names. In row mode, entries holds ItemSpec rows and
 * labels holds the keys already unlocked. subscribeNumberEvent stands apart: it updates a node and
 * schedules a follow-up task.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.PostActivity;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.util.ArrayList;
import java.util.HashMap;

public final class PastureAdapter
        extends RecyclerAdapter {
    public final byte viewType;
    public Object activity;
    public ArrayList entries;
    public ArrayList labels;

    public PastureAdapter(PostActivity activity, ArrayList entries, ArrayList labels) {
        super();
        viewType = 0;
        this.activity = activity;
        this.entries = entries;
        this.labels = labels;
    }

    public static void subscribeNumberEvent(Context context, String virtualNumber) {
        ApiClient2 apiClient2 = ApiClient2.getInstance();
        // The reference comes from StringFormat.childRef with the fixed prefix, the user id from
        // UserProfile and virtualNumber, and the update writes a single timestamp field.
        NodeRef databaseReference = StringFormat.childRef(new StringBuilder("event/raisePastureEvent/subscribeNumber/"), UserProfile.instance.userId, apiClient2, virtualNumber);
        HashMap hashMap = new HashMap();
        hashMap.put("timestamp", EmptyMap.INSTANCE);
        databaseReference.update(hashMap, new UpdateListener((byte) 2));
        CoinCounter sn = new LogSplitter(context, (byte) 3).create();
        Handler handler = new Handler(Looper.getMainLooper());
        // The follow-up task is posted to the main looper with a 2000 ms delay and does not wait
        // for the update listener.
        handler.postDelayed(new BackgroundTask(sn, (byte) 24), 2000L);
    }

    @Override
    public final int itemCount() {
        switch (this.viewType) {
            case 0:
                // Option mode counts labels, but bindHolder also reads entries at the same
                // position, so entries must be at least as long as labels.
                return this.labels.size();
            default:
                {
                    ArrayList entries = this.entries;
                    // Row mode accepts a null entries list and then shows no rows.
                    return entries == null ? 0 : entries.size();
                }
        }
    }

    @Override
    public final void bindHolder(HolderBase holderBase, int position) {
        switch (this.viewType) {
            case 0:
                {
                    OptionViewHolder paramSpecialViewHolder = (OptionViewHolder) holderBase;
                    String paperType = (String) this.entries.get(position);
                    String typeName = (String) this.labels.get(position);
                    Context context = paramSpecialViewHolder.context;

                    SpannableStringBuilder imgAsString = IconUtils.transFormat(context, typeName);
                    paramSpecialViewHolder.labelView.setText(imgAsString);
                    // Unit 0 is pixels, so the dimension comes from getDimension already
                    // converted.
                    paramSpecialViewHolder.labelView.setTextSize(0, context.getResources().getDimension(R.dimen.base));
                    // The box is checked when the activity's pendingText equals this row's key.
                    paramSpecialViewHolder.checkBox.setChecked(((PostActivity) this.activity).pendingText.equals(paperType));
                    paramSpecialViewHolder.container.setOnClickListener(new ClickHandler(this, paperType, paramSpecialViewHolder));
                    return;
                }
            default:
                {
                    RowViewHolder holder = (RowViewHolder) holderBase;
                    View itemView = holder.itemView;
                    ArrayList labelList = this.labels;
                    ItemSpec entry = (ItemSpec) this.entries.get(position);

                    int currentIndex = holder.adapterPosition();

                    TextViewAutoFit[] indicatorViews = holder.valueViews;

                    String key = entry.key;
                    long total = entry.longestStreak;
                    long users = entry.userCount;
                    if (users > 999L) {
                        // Capping at 999 keeps the user count inside the three-character field of
                        // its format.
                        users = 999L;
                    }

                    // The first rows stay hidden unless their number was already unlocked.
                    String countLabel;
                    String holderLabel;
                    if (currentIndex < 5 && !labelList.contains(key)) {
                        countLabel = String.format("目前養牌最久累積: %3s 期", "??");
                        holderLabel = String.format("養這組號碼的用戶: %3s 人", "??");
                    } else {
                        countLabel = String.format("目前養牌最久累積: %3s 期", Long.valueOf(total));
                        holderLabel = String.format("養這組號碼的用戶: %3s 人", Long.valueOf(users));
                    }

                    SpannableStringBuilder countText = new SpannableStringBuilder(countLabel);
                    SpannableStringBuilder holderCountsText = new SpannableStringBuilder(holderLabel);
                    // 75 and up is magenta, 50 and up red, 25 and up blue, and anything lower
                    // black; a streak of 60 shows red.
                    int streakColor = total >= 75L ? Color.MAGENTA : total >= 50L ? Color.RED : total >= 25L ? Color.BLUE : Color.BLACK;
                    // %3s: 3 digits
                    countText.setSpan(new ForegroundColorSpan(streakColor), countText.length() - 5, countText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The range from length minus 5 to length minus 2 skips the trailing space and
                    // unit character and covers the padded field; a total of 7 fills it with two
                    // spaces and 7.
                    countText.setSpan(new StyleSpan(Typeface.BOLD), countText.length() - 5, countText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The two formats give strings of the same length while both fields are three
                    // wide, so offsets taken from countText land on the same field here.
                    holderCountsText.setSpan(new ForegroundColorSpan(Color.BLACK), countText.length() - 5, countText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holderCountsText.setSpan(new StyleSpan(Typeface.BOLD), countText.length() - 5, countText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    indicatorViews[0].setText(countText);
                    indicatorViews[1].setText(holderCountsText);

                    // Hidden rows show a question-mark icon in both ball cells and get a
                    // ClickHandler; unlocked rows show the first two ballTexts and get a
                    // ClickAction that carries the entry.
                    if (holder.adapterPosition() < 5 && !labelList.contains(entry.key)) {
                        SpannableStringBuilder questionMark = IconUtils.transFormat(holder.context, "[question_mark]");
                        holder.ballViews.cells[0].setText(questionMark);
                        holder.ballViews.cells[1].setText(questionMark);
                        itemView.setOnClickListener(new ClickHandler(this, holder, entry.key, (byte) 4));
                    } else {
                        holder.ballViews.cells[0].setText((CharSequence) entry.ballTexts.get(0));
                        holder.ballViews.cells[1].setText((CharSequence) entry.ballTexts.get(1));
                        itemView.setOnClickListener(new ClickAction(this, holder, entry.key, entry));
                    }
                    // setOnClickListener keeps only the latest listener, so this choice, based on
                    // the bound position, is the one left on the row.
                    if (position < 5 && !labelList.contains(entry.key)) {
                        itemView.setOnClickListener(new ClickHandler(this, holder, entry.key, (byte) 4));
                    } else {
                        itemView.setOnClickListener(new ClickAction(this, holder, entry.key, entry));
                    }
                    return;
                }
        }
    }

    @Override
    public final HolderBase createHolder(ViewGroup parentView, int position) {
        switch (this.viewType) {
            case 0:
                {
                    View castView = View.inflate(parentView.getContext(), R.layout.empty_linearlayout, null);
                    OptionViewHolder holder = new OptionViewHolder(castView);
                    // Option rows are inflated without a parent root and laid out vertically.
                    holder.container.setOrientation(LinearLayout.VERTICAL);
                    return holder;
                }
            default:
                {
                    View parentRow = View.inflate(parentView.getContext(), R.layout.empty_cardview, null);
                    // Row mode inflates a card layout, also without attaching it to parentView.
                    return new RowViewHolder(parentRow);
                }
        }
    }

    public PastureAdapter() {
        super();
        // Selects row mode; activity, entries and labels stay null until assigned.
        viewType = 1;
    }
}
