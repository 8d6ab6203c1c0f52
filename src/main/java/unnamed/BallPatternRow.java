/*
 * Finds past lottery draws that match a pattern built around targetNumber, pools the draws that
 * followed them, and shows those draws as rows of numbered balls along with a suggested set for
 * the next draw. loadData reads draws, issue labels and dates from LotteryDataStore.instance,
 * picks matching draw indexes into selectedRows, counts how often each number from 1 to 39 recurs
 * in the follow-up draws, and keeps the most frequent ones in winningNumbers. getItemCount and the
 * bind methods then expand each selected index into a group of rows, three in mode 0 and two
 * otherwise, mapping the value from holder.b() back to a draw index. Index 0 of draws is handled
 * as the newest draw, so a group that would reach index -1 becomes a "下期-推薦" row showing
 * winningNumbers instead. loadData must run before any bind call, because every bind method reads
 * selectedRows.get(0).
 */
package unnamed;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class BallPatternRow extends BaseRowRenderer {

    /**
     * Selects the pattern rule. 0 keeps draws where targetNumber also appeared in the draw before.
     * 1 keeps draws with at least two numbers whose last digit equals targetNumber. Any other
     * value keeps draws whose numbers sum to targetNumber.
     */
    public final byte mode;

    /**
     * Raw list of Integer draw indexes in ascending order, filled by loadData; each entry expands
     * into one row group, so its size times 3 or 2 gives the item count.
     */
    public ArrayList selectedRows;

    /**
     * Integer numbers from 1 to 39, each seen at least twice in the pooled follow-up draws, in the
     * order left by the sort and the tie filter; they are shown on the recommendation row and used
     * to paint matching balls green.
     */
    public ArrayList winningNumbers;

    /**
     * Its meaning depends on mode: a ball number in mode 0, a last digit 0..9 in mode 1, and a
     * draw total otherwise. Zero is replaced by a default in mode 0 and in the sum mode, but kept
     * in mode 1, where it selects numbers ending in 0.
     */
    public int targetNumber;

    /**
     * Passed to Resources.getColor, so it must hold a color resource id rather than an ARGB value.
     */
    public int highlightColor;

    public BallPatternRow(byte mode) {
        this.mode = mode;
    }

    /**
     * Mode 0 yields three rows per selected draw: the follow-up draw plus the two draws that hold
     * the repeat. The other modes yield two rows: the follow-up plus the matching draw. The count
     * stays 0 until loadData fills selectedRows.
     */
    @Override
    public final int getItemCount() {
        switch (mode) {
            case 0:
                return selectedRows != null ? selectedRows.size() * 3 : 0;
            case 1:
                return selectedRows != null ? selectedRows.size() * 2 : 0;
            default:
                return selectedRows != null ? selectedRows.size() * 2 : 0;
        }
    }

    /**
     * Rebuilds selectedRows and winningNumbers from the shared store and refreshes the list; when
     * the store reports no data, nothing changes and no refresh is sent. The three branches share
     * the same pooling, counting and tie-filter steps and differ only in the selection rule, the
     * offset to the follow-up draw and the comparator argument.
     */
    @Override
    public final void loadData() {
        switch (mode) {
            case 0: {
                LotteryDataStore dataStore = LotteryDataStore.instance;
                if (dataStore.hasData()) {
                    draws = dataStore.draws;
                    drawIssues = dataStore.drawIssues;
                    drawDates = dataStore.drawDates;

                    // Zero is treated as unset and falls back to number 1; a non-zero target is
                    // kept across later reloads.
                    targetNumber = targetNumber == 0 ? 1 : targetNumber;

                    // draws in which the target number also appeared in the draw before
                    selectedRows = new ArrayList();
                    // The scan starts at 1 because it looks back at draw i-1, and the i != size-1
                    // test keeps the last index out. Example: target 7 found in draws 3 and 2 adds
                    // index 3.
                    for (int i = 1; draws != null && i < draws.size(); i++) {
                        for (int j = 0; j < draws.get(i).size(); j++) {
                            if (draws.get(i).get(j) == targetNumber && i != draws.size() - 1) {
                                for (int k = 0; k < draws.get(i - 1).size(); k++) {
                                    if (draws.get(i - 1).get(k) == targetNumber) {
                                        selectedRows.add(i);
                                        break;
                                    }
                                }
                                // Stops scanning draw i after its first match, so each draw index
                                // is added at most once.
                                break;
                            }
                        }
                    }

                    // Pools every number of draw i-2, two steps toward index 0 from each selected
                    // i. A selected index of 1 is skipped because i-2 would be -1, and that case
                    // becomes the recommendation row. Duplicates across draws are kept so they can
                    // be counted.
                    ArrayList flushData = new ArrayList();
                    for (int i = 0; i < selectedRows.size(); i++) {
                        if ((int)selectedRows.get(i) != 1) {
                            flushData.addAll(draws.get((int)selectedRows.get(i) - 2));
                        }
                    }

                    // Keys are the numbers as strings and values are their counts. A number enters
                    // only when it appears at least twice, since indexOf and lastIndexOf differ
                    // only then; both are -1 when it is absent. Example: pooled [3,7,3,12,7,3]
                    // gives {"3"=3, "7"=2}, and 12 is left out. The size check ends the loop at
                    // once when nothing was pooled.
                    HashMap numFrequency = new HashMap();
                    for (int i = 1; flushData.size() > 0 && i <= 39; i++) {
                        if (flushData.indexOf(i) != flushData.lastIndexOf(i)) {
                            numFrequency.put(String.valueOf(i), Collections.frequency(flushData, i));
                        }
                    }

                    List<Map.Entry<String, Integer>> list = new ArrayList<>(numFrequency.entrySet());
                    // The order, and therefore which entries the following filter keeps, is set by
                    // EntryFrequencyComparator with the byte this mode passes in.
                    Collections.sort(list, new EntryFrequencyComparator((byte) 3));
                    // drop every entry whose count is lower than the one before it
                    for (int i = 0; i < list.size() && i + 1 < list.size(); i++) {
                        Map.Entry<String, Integer> entryBefore = list.get(i);
                        Map.Entry<String, Integer> entryNext = list.get(i + 1);
                        if (entryBefore.getValue() > entryNext.getValue()) {
                            list.remove(entryNext);
                            // Stepping back keeps the same predecessor and compares it with the
                            // entry that shifted into i+1. Example: with counts 5,5,3,2 in that
                            // order, 3 is removed, then 2, leaving the two 5s.
                            i--;
                        }
                    }

                    // Keys are turned back into Integer so the contains checks in bindBalls match
                    // the boxed draw numbers.
                    winningNumbers = new ArrayList();
                    for (int i = 0; i < list.size(); i++) {
                        winningNumbers.add(Integer.valueOf(list.get(i).getKey()));
                    }

                    notifyDataSetChanged();
                }
                break;
            }
            case 1: {
                LotteryDataStore dataStore = LotteryDataStore.instance;
                if (dataStore.hasData()) {
                    draws = dataStore.draws;
                    drawIssues = dataStore.drawIssues;
                    drawDates = dataStore.drawDates;

                    // draws with at least two numbers ending in the target digit
                    selectedRows = new ArrayList();
                    // Counts, per draw, the numbers whose last digit is targetNumber. With target
                    // 3, a draw holding 3, 13 and 25 counts 2 and is kept. Unlike mode 0, index 0
                    // can be selected here.
                    for (int i = 0; draws != null && i < draws.size(); i++) {
                        int count = 0;
                        for (int j = 0; j < draws.get(i).size(); j++) {
                            if (draws.get(i).get(j) % 10 == targetNumber) {
                                count++;
                            }
                        }

                        if (count >= 2) {
                            selectedRows.add(i);
                        }
                    }

                    // The follow-up here is draw i-1, one step toward index 0; a selected index 0
                    // has no follow-up and becomes the recommendation row instead.
                    ArrayList flushData = new ArrayList();
                    for (int i = 0; i < selectedRows.size(); i++) {
                        if ((int)selectedRows.get(i) != 0) {
                            flushData.addAll(draws.get((int)selectedRows.get(i) - 1));
                        }
                    }

                    HashMap numFrequency = new HashMap();
                    // Same counting rule as in mode 0: only numbers occurring at least twice among
                    // the pooled follow-up draws get an entry.
                    for (int i = 1; flushData.size() > 0 && i <= 39; i++) {
                        if (flushData.indexOf(i) != flushData.lastIndexOf(i)) {
                            numFrequency.put(String.valueOf(i), Collections.frequency(flushData, i));
                        }
                    }

                    List<Map.Entry<String, Integer>> list = new ArrayList<>(numFrequency.entrySet());
                    // Same sort-then-filter step as mode 0, but the comparator is built with 15,
                    // so the order it yields may differ.
                    Collections.sort(list, new EntryFrequencyComparator((byte) 15));
                    // drop every entry whose count is lower than the one before it
                    for (int i = 0; i < list.size() && i + 1 < list.size(); i++) {
                        Map.Entry<String, Integer> entryBefore = list.get(i);
                        Map.Entry<String, Integer> entryNext = list.get(i + 1);
                        if (entryBefore.getValue() > entryNext.getValue()) {
                            list.remove(entryNext);
                            i--;
                        }
                    }

                    winningNumbers = new ArrayList();
                    for (int i = 0; i < list.size(); i++) {
                        winningNumbers.add(Integer.valueOf(list.get(i).getKey()));
                    }

                    notifyDataSetChanged();
                }
                break;
            }
            default: {
                LotteryDataStore dataStore = LotteryDataStore.instance;
                if (dataStore.hasData()) {
                    draws = dataStore.draws;
                    drawIssues = dataStore.drawIssues;
                    drawDates = dataStore.drawDates;

                    // Zero falls back to the total of draw 0 from sumOfFirstRow, which reads the
                    // draws field assigned just above, so that assignment must come first.
                    if (targetNumber == 0) {
                        targetNumber = sumOfFirstRow();
                    }
                    // draws whose numbers add up to the target sum
                    selectedRows = new ArrayList();
                    for (int i = 0; draws != null && i < draws.size(); i++) {
                        int sum = 0;
                        for (int j = 0; j < draws.get(i).size(); j++) {
                            sum += draws.get(i).get(j);
                        }

                        // Exact match only. Example: a draw of 12, 5, 30, 8 and 21 totals 76 and
                        // is kept when targetNumber is 76.
                        if (sum == targetNumber) {
                            selectedRows.add(i);
                        }
                    }

                    ArrayList flushData = new ArrayList();
                    for (int i = 0; i < selectedRows.size(); i++) {
                        // As in mode 1, the follow-up is draw i-1, and a selected index 0 is left
                        // for the recommendation row.
                        if ((int)selectedRows.get(i) != 0) {
                            flushData.addAll(draws.get((int)selectedRows.get(i) - 1));
                        }
                    }

                    HashMap numFrequency = new HashMap();
                    for (int i = 1; flushData.size() > 0 && i <= 39; i++) {
                        if (flushData.indexOf(i) != flushData.lastIndexOf(i)) {
                            numFrequency.put(String.valueOf(i), Collections.frequency(flushData, i));
                        }
                    }

                    List<Map.Entry<String, Integer>> list = new ArrayList<>(numFrequency.entrySet());
                    // Comparator built with 17 for the sum mode; the tie filter below then works
                    // on whatever order it yields.
                    Collections.sort(list, new EntryFrequencyComparator((byte) 17));
                    // drop every entry whose count is lower than the one before it
                    for (int i = 0; i < list.size() && i + 1 < list.size(); i++) {
                        Map.Entry<String, Integer> entryBefore = list.get(i);
                        Map.Entry<String, Integer> entryNext = list.get(i + 1);
                        if (entryBefore.getValue() > entryNext.getValue()) {
                            list.remove(entryNext);
                            i--;
                        }
                    }

                    winningNumbers = new ArrayList();
                    for (int i = 0; i < list.size(); i++) {
                        winningNumbers.add(Integer.valueOf(list.get(i).getKey()));
                    }

                    notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * Bands rows by group: the value from holder.b() divided by the group size (3 in mode 0, 2
     * otherwise) gives the group. Even groups are white and odd groups use highlightColor. Example
     * in mode 0: values 0..2 are white and 3..5 are highlighted.
     */
    @Override
    public final void applyRowBackground(BallViewHolder holder) {
        switch (mode) {
            case 0: {
                if ((holder.b() / 3) % 2 == 0) {
                    holder.itemView.setBackgroundColor(Color.WHITE);
                } else {
                    holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(highlightColor));
                }
                break;
            }
            case 1: {
                if ((holder.b() / 2) % 2 == 0) {
                    holder.itemView.setBackgroundColor(Color.WHITE);
                } else {
                    holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(highlightColor));
                }
                break;
            }
            default: {
                if ((holder.b() / 2) % 2 == 0) {
                    holder.itemView.setBackgroundColor(Color.WHITE);
                } else {
                    holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(highlightColor));
                }
                break;
            }
        }
    }

    /**
     * Sets the header text, red before the first '-' and coloured after it, bottom-centred, from
     * the issue label and a tag that depends on the mode and slot.
     */
    @Override
    public final void bindTitle(BallViewHolder holder) {
        switch (mode) {
            case 0: {
                // Splits the value from holder.b() into a group index and a slot from 0 to 2; row
                // = selected index + slot - 2 maps slots 0, 1 and 2 to draws i-2, i-1 and i.
                // Example: selectedRows [1, 5] with value 4 gives group 1, slot 1, row 4.
                int index = holder.b() / 3;
                int position = holder.b() % 3;
                int row = (int)selectedRows.get(index);
                int gap = 2;
                row += position - gap;
                // When the first selected index is 1, slot 0 of group 0 would be row -1, so that
                // row shows the next-draw recommendation header instead.
                if ((int)selectedRows.get(0) == 1 && holder.b() == 0) {
                    SpannableStringBuilder strBuilderNextWorkday = new SpannableStringBuilder(" 下期-推薦");
                    strBuilderNextWorkday.setSpan(new ForegroundColorSpan(Color.RED), 0, strBuilderNextWorkday.toString().indexOf("-"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    strBuilderNextWorkday.setSpan(new ForegroundColorSpan(Color.BLUE), strBuilderNextWorkday.toString().indexOf("-") + 1, strBuilderNextWorkday.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.titleText.setText(strBuilderNextWorkday);
                } else {
                    // substring(6) needs an issue label at least six characters long; a shorter
                    // label throws.
                    String formattedDrawTime = drawIssues.get(row).toString();
                    String strLeftHeaderText;
                    SpannableStringBuilder strBuilder;
                    // Draw 0 is labelled 上期 rather than by its issue number.
                    if (row == 0 && (int)selectedRows.get(0) == 1) {
                        strLeftHeaderText = String.format(" 上期-%02d連", targetNumber);
                        strBuilder = new SpannableStringBuilder(strLeftHeaderText);
                        strBuilder.setSpan(new ForegroundColorSpan(Color.MAGENTA), strLeftHeaderText.indexOf("-") + 1, strLeftHeaderText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (holder.b() % 3 == 0) {
                        // Slot 0 is the follow-up draw and is tagged 拖出 in blue.
                        strLeftHeaderText = formattedDrawTime.substring(6) + "期-拖出";
                        strBuilder = new SpannableStringBuilder(strLeftHeaderText);
                        strBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), strLeftHeaderText.indexOf("-") + 1, strLeftHeaderText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // Slots 1 and 2 hold the repeat and carry the target as two digits, so 7
                        // shows as 07連 in magenta.
                        strLeftHeaderText = String.format("%s期-%02d連", formattedDrawTime.substring(6), targetNumber);
                        strBuilder = new SpannableStringBuilder(strLeftHeaderText);
                        strBuilder.setSpan(new ForegroundColorSpan(Color.MAGENTA), strLeftHeaderText.indexOf("-") + 1, strLeftHeaderText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The red span ends at the first '-', so every label built above must contain
                    // one; otherwise indexOf returns -1 and setSpan throws.
                    strBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, strLeftHeaderText.indexOf("-"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.titleText.setText(strBuilder);
                }

                holder.titleText.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                break;
            }
            case 1: {
                // Two rows per group: slot 0 steps back to draw i-1, the follow-up, and slot 1 is
                // the matching draw i.
                int index = holder.b() / 2;
                int position = holder.b() % 2;
                int row = (int)selectedRows.get(index);
                if (position == 0) {
                    row--;
                }
                // A first selected index of 0 would put draw -1 on the top row, so that row shows
                // the recommendation header instead.
                if ((int)selectedRows.get(0) == 0 && holder.b() == 0) {
                    SpannableStringBuilder strBuilderNextWorkday = new SpannableStringBuilder(" 下期-推薦");
                    strBuilderNextWorkday.setSpan(new ForegroundColorSpan(Color.RED), 0, strBuilderNextWorkday.toString().indexOf("-"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    strBuilderNextWorkday.setSpan(new ForegroundColorSpan(Color.BLUE), strBuilderNextWorkday.toString().indexOf("-") + 1, strBuilderNextWorkday.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.titleText.setText(strBuilderNextWorkday);
                } else {
                    String formattedDrawTime = drawIssues.get(row).toString();
                    String strLeftHeaderText;
                    SpannableStringBuilder strBuilder;
                    if (row == 0 && (int)selectedRows.get(0) == 0) {
                        StringBuilder builderLeftHeaderText = new StringBuilder(" 上期-");
                        // The magenta span starts after the first '-', which comes from the " 上期-"
                        // prefix built here.
                        strLeftHeaderText = StringBuilderHelper.appendIntAndText(targetNumber, "尾 ", builderLeftHeaderText);
                        strBuilder = new SpannableStringBuilder(strLeftHeaderText);
                        strBuilder.setSpan(new ForegroundColorSpan(Color.MAGENTA), strLeftHeaderText.indexOf("-") + 1, strLeftHeaderText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (holder.b() % 2 == 0) {
                        strLeftHeaderText = formattedDrawTime.substring(6) + "期-拖出";
                        strBuilder = new SpannableStringBuilder(strLeftHeaderText);
                        strBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), strLeftHeaderText.indexOf("-") + 1, strLeftHeaderText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        StringBuilder builderLeftHeaderText = new StringBuilder(formattedDrawTime.substring(6)).append("期-");
                        strLeftHeaderText = StringBuilderHelper.appendIntAndText(targetNumber, "尾 ", builderLeftHeaderText);
                        strBuilder = new SpannableStringBuilder(strLeftHeaderText);
                        strBuilder.setSpan(new ForegroundColorSpan(Color.MAGENTA), strLeftHeaderText.indexOf("-") + 1, strLeftHeaderText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    strBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, strLeftHeaderText.indexOf("-"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.titleText.setText(strBuilder);
                }

                holder.titleText.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                break;
            }
            default: {
                int index = holder.b() / 2;
                int position = holder.b() % 2;
                int row = (int)selectedRows.get(index);
                if (position == 0) {
                    row--;
                }
                if ((int)selectedRows.get(0) == 0 && holder.b() == 0) {
                    SpannableStringBuilder strBuilderNextWorkday = new SpannableStringBuilder(" 下期-推薦 ");
                    // Fixed spans: the first three characters, " 下期", are red and the last three,
                    // "推薦 ", are blue, which relies on the trailing space in this literal.
                    strBuilderNextWorkday.setSpan(new ForegroundColorSpan(Color.RED), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    strBuilderNextWorkday.setSpan(new ForegroundColorSpan(Color.BLUE), strBuilderNextWorkday.length() - 3, strBuilderNextWorkday.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.titleText.setText(strBuilderNextWorkday);
                } else {
                    String strDrawTitle = row == 0 && (int)selectedRows.get(0) == 0 ? " 上期"
                            : drawIssues.get(row).toString().substring(6).concat("期");
                    // Recomputes the total of the draw being shown rather than reusing
                    // targetNumber, so the follow-up row shows its own sum.
                    int sum = 0;
                    for (int i = 0; i < draws.get(row).size(); i++) {
                        sum += draws.get(row).get(i);
                    }
                    String strLeftHeaderText = StringConcatHelper.concat(strDrawTitle, "-",
                            String.format(Locale.getDefault(), "%3d", sum).concat("分"));
                    SpannableStringBuilder strBuilder = new SpannableStringBuilder(strLeftHeaderText);
                    strBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, strLeftHeaderText.indexOf("-"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Blue marks the follow-up row and magenta the matching row, the same colour
                    // split used in the other modes.
                    int sumColor = holder.b() % 2 == 0 ? Color.BLUE : Color.MAGENTA;
                    strBuilder.setSpan(new ForegroundColorSpan(sumColor), strBuilder.length() - 4, strBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.titleText.setText(strBuilder);
                }

                holder.titleText.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                break;
            }
        }
    }

    /**
     * Shows the draw date on a pale pink background under the title, using the same group and slot
     * mapping as bindTitle for each mode.
     */
    @Override
    public final void bindDetailText(BallViewHolder holder) {
        SpannableStringBuilder strBuilder;
        switch (mode) {
            case 0: {
                int index = holder.b() / 3;
                int position = holder.b() % 3;
                int row = (int)selectedRows.get(index);
                int gap = 2;
                row += position - gap;
                if ((int)selectedRows.get(0) == 1 && holder.b() == 0) {
                    try {
                        // The recommendation row shows TinkAesEaxHelper.nextWorkday applied to the
                        // date of draw 0. Any exception leaves the text empty, and the background
                        // span then covers zero characters.
                        strBuilder = new SpannableStringBuilder(TinkAesEaxHelper.nextWorkday(drawDates.get(0)));
                    } catch (Exception e) {
                        strBuilder = new SpannableStringBuilder("");
                    }
                } else {
                    strBuilder = new SpannableStringBuilder(drawDates.get(row));
                }

                strBuilder.setSpan(new BackgroundColorSpan(holder.itemView.getResources().getColor(R.color.colorPalePink)), 0, strBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.detailText.setText(strBuilder);
                holder.detailText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                break;
            }
            case 1: {
                int index = holder.b() / 2;
                int position = holder.b() % 2;
                int row = (int)selectedRows.get(index);
                if (position == 0) {
                    row--;
                }
                // Same top-row check as bindTitle: a first selected index of 0 would map to draw
                // -1.
                if ((int)selectedRows.get(0) == 0 && holder.b() == 0) {
                    try {
                        strBuilder = new SpannableStringBuilder(TinkAesEaxHelper.nextWorkday(drawDates.get(0)));
                    } catch (Exception e) {
                        strBuilder = new SpannableStringBuilder("");
                    }
                } else {
                    strBuilder = new SpannableStringBuilder(drawDates.get(row));
                }

                strBuilder.setSpan(new BackgroundColorSpan(holder.itemView.getResources().getColor(R.color.colorPalePink)), 0, strBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.detailText.setText(strBuilder);
                holder.detailText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                break;
            }
            default: {
                int index = holder.b() / 2;
                int position = holder.b() % 2;
                int row = (int)selectedRows.get(index);
                if (position == 0) {
                    row--;
                }
                // Sum mode uses the same two-row mapping and the same recommendation date as mode
                // 1.
                if ((int)selectedRows.get(0) == 0 && holder.b() == 0) {
                    try {
                        strBuilder = new SpannableStringBuilder(TinkAesEaxHelper.nextWorkday(drawDates.get(0)));
                    } catch (Exception e) {
                        strBuilder = new SpannableStringBuilder("");
                    }
                } else {
                    strBuilder = new SpannableStringBuilder(drawDates.get(row));
                }

                strBuilder.setSpan(new BackgroundColorSpan(holder.itemView.getResources().getColor(R.color.colorPalePink)), 0, strBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.detailText.setText(strBuilder);
                holder.detailText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                break;
            }
        }
    }

    /**
     * Fills each ball with a two-digit number and an image. Green marks numbers in winningNumbers
     * on follow-up rows, blue marks the pattern on matching rows, and gray marks everything else.
     */
    @Override
    public final void bindBalls(BallViewHolder holder) {
        switch (mode) {
            case 0: {
                TextViewAutoFit[] tvNumbers = holder.numberViews;
                ImageViewAutoFit[] ivBalls = holder.ballViews;

                int index = holder.b() / 3;
                int position = holder.b() % 3;
                int row = (int)selectedRows.get(index);
                int gap = 2;
                row += position - gap;
                // On the recommendation row, the first five winningNumbers go in order into five
                // fixed slots; unused slots stay blank and gray, so the holder needs at least five
                // views.
                if ((int)selectedRows.get(0) == 1 && holder.b() == 0) {
                    for (int i = 0; i < 5; i++) {
                        if (winningNumbers.size() > i) {
                            tvNumbers[i].setText(String.format(Locale.getDefault(), "%02d", winningNumbers.get(i)));
                            ivBalls[i].setImageResource(BallDrawables.ball_green);
                        } else {
                            tvNumbers[i].setText("");
                            ivBalls[i].setImageResource(BallDrawables.ball_gray);
                        }
                    }
                } else {
                    // Writes one view per number of the draw, so a draw may not hold more numbers
                    // than holder.numberViews and holder.ballViews have views.
                    for (int i = 0; i < draws.get(row).size(); i++) {
                        int numOfBall = draws.get(row).get(i);
                        tvNumbers[i].setText(String.format(Locale.getDefault(), "%02d", numOfBall));
                        boolean existing = false;
                        for (int j = 0; j < winningNumbers.size(); j++) {
                            if (winningNumbers.contains(numOfBall)) {
                                existing = true;
                                break;
                            }
                        }
                        // Slot 0 is the follow-up draw, where numbers in winningNumbers turn
                        // green; on the two repeat rows only the target number turns blue.
                        boolean present = (holder.b() % 3 == 0);
                        boolean target = (numOfBall == targetNumber);
                        if (present && existing) {
                            ivBalls[i].setImageResource(BallDrawables.ball_green);
                        } else if (!present && target) {
                            ivBalls[i].setImageResource(BallDrawables.ball_blue);
                        } else {
                            ivBalls[i].setImageResource(BallDrawables.ball_gray);
                        }
                    }
                }
                break;
            }
            case 1: {
                TextViewAutoFit[] tvNumbers = holder.numberViews;
                ImageViewAutoFit[] ivBalls = holder.ballViews;

                int index = holder.b() / 2;
                int position = holder.b() % 2;
                int row = (int)selectedRows.get(index);
                if (position == 0) {
                    row--;
                }
                if ((int)selectedRows.get(0) == 0 && holder.b() == 0) {
                    for (int i = 0; i < 5; i++) {
                        if (winningNumbers.size() > i) {
                            tvNumbers[i].setText(String.format(Locale.getDefault(), "%02d", winningNumbers.get(i)));
                            ivBalls[i].setImageResource(BallDrawables.ball_green);
                        } else {
                            tvNumbers[i].setText("");
                            ivBalls[i].setImageResource(BallDrawables.ball_gray);
                        }
                    }
                } else {
                    for (int i = 0; i < draws.get(row).size(); i++) {
                        int numOfBall = draws.get(row).get(i);
                        tvNumbers[i].setText(String.format(Locale.getDefault(), "%02d", numOfBall));
                        boolean existing = false;
                        for (int j = 0; j < winningNumbers.size(); j++) {
                            if (winningNumbers.contains(numOfBall)) {
                                existing = true;
                                break;
                            }
                        }
                        // In mode 1 the test is on the last digit: with target 3, balls 3, 13, 23
                        // and 33 on the matching row turn blue.
                        boolean target = (numOfBall % 10 == targetNumber);
                        // Odd values are matching rows, where only the digit test counts; even
                        // values are follow-up rows, where only membership in winningNumbers
                        // counts.
                        if (holder.b() % 2 != 0 && target) {
                            ivBalls[i].setImageResource(BallDrawables.ball_blue);
                        } else if (holder.b() % 2 != 0) {
                            ivBalls[i].setImageResource(BallDrawables.ball_gray);
                        } else if (existing && holder.b() % 2 == 0) {
                            ivBalls[i].setImageResource(BallDrawables.ball_green);
                        } else {
                            ivBalls[i].setImageResource(BallDrawables.ball_gray);
                        }
                    }
                }
                break;
            }
            default: {
                TextViewAutoFit[] tvNumbers = holder.numberViews;
                ImageViewAutoFit[] ivBalls = holder.ballViews;

                int index = holder.b() / 2;
                int position = holder.b() % 2;
                int row = (int)selectedRows.get(index);
                if (position == 0) {
                    row--;
                }
                if ((int)selectedRows.get(0) == 0 && holder.b() == 0) {
                    for (int i = 0; i < 5; i++) {
                        if (winningNumbers.size() > i) {
                            tvNumbers[i].setText(String.format(Locale.getDefault(), "%02d", winningNumbers.get(i)));
                            ivBalls[i].setImageResource(BallDrawables.ball_green);
                        } else {
                            tvNumbers[i].setText("");
                            ivBalls[i].setImageResource(BallDrawables.ball_gray);
                        }
                    }
                } else {
                    for (int i = 0; i < draws.get(row).size(); i++) {
                        int numOfBall = draws.get(row).get(i);
                        tvNumbers[i].setText(String.format(Locale.getDefault(), "%02d", numOfBall));
                        boolean existing = false;
                        for (int j = 0; j < winningNumbers.size(); j++) {
                            if (winningNumbers.contains(numOfBall)) {
                                existing = true;
                                break;
                            }
                        }
                        // Every ball on a matching row is blue because together they make up the
                        // target total; follow-up rows use winningNumbers as in the other modes.
                        if (holder.b() % 2 != 0) {
                            ivBalls[i].setImageResource(BallDrawables.ball_blue);
                        } else if (existing && holder.b() % 2 == 0) {
                            ivBalls[i].setImageResource(BallDrawables.ball_green);
                        } else {
                            ivBalls[i].setImageResource(BallDrawables.ball_gray);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Totals the numbers of draw 0 as the default target for the sum mode, and returns 0 when the
     * store has no data. It reads the draws field rather than the store, so draws must be assigned
     * first, as loadData does.
     */
    public int sumOfFirstRow() {
        int sum = 0;

        LotteryDataStore dataStore = LotteryDataStore.instance;
        if (!dataStore.hasData()) {
            return sum;
        }

        for (int i = 0; i < draws.get(0).size(); i++) {
            sum += draws.get(0).get(i);
        }
        return sum;
    }
}
