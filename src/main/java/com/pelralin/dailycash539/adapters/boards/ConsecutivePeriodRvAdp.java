/*
 * Builds a history board for one chosen number, with three rows per hit. It finds draws where that
 * number came up in two adjacent draws. For each such pair it shows the draw that followed the
 * pair, then the two draws of the pair. initNumData reloads numbers, periods and dates from the
 * DailyCash539_Data singleton, rebuilds the hit list and the recommended numbers, and refreshes
 * the list. The bind hooks inherited from HistoryDataRvAdp then map each adapter position back to
 * a draw index. Index 0 is the newest draw, so when a pair ends at draw 1 its follow-up row
 * becomes a next-draw recommendation row.
 */
package com.pelralin.dailycash539.adapters.boards;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.HistoryDataRvAdp;
import com.pelralin.dailycash539.fitClass.DailyCash539Util;
import com.pelralin.dailycash539.singletonClass.DailyCash539_Data;
import com.pelralin.dailycash539.viewHolder.ViewHolder_HistoryListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConsecutivePeriodRvAdp extends HistoryDataRvAdp {

    /**
     * Ascending draw indexes i where the chosen number appears in both draw i and draw i-1; each
     * entry produces three rows.
     */
    private List<Integer> consecutivePeriodList;
    /**
     * The number tracked across adjacent draws, from 1 to 39; 0 before any setter call is treated
     * as 1 by initNumData.
     */
    private int consecutivePeriodNum;   // 連續號
    /**
     * Colour resource used for every other group of three rows.
     */
    private int spaceColor = R.color.colorLightBlueGreen;
    /**
     * Numbers that most often appear in the draw following a pair; rebuilt on every initNumData.
     */
    private List<Integer> recommendList;

    public void setConsecutivePeriodNum(int consecutivePeriodNum) {
        // Values outside 1..39 are ignored and leave the board unchanged; a valid value triggers a
        // full rebuild.
        if (consecutivePeriodNum < 1 || consecutivePeriodNum > 39) return;
        this.consecutivePeriodNum = consecutivePeriodNum;
        initNumData();
    }

    /**
     * Pools the numbers of every follow-up draw and keeps only those tied for the highest count
     * among numbers seen at least twice.
     */
    private void setRecommendNum() {
        List<Integer> tempList = new ArrayList<>();
        for (int i = 0; i < consecutivePeriodList.size(); i++) {
            // A hit at index 1 would have its follow-up at index -1, so it is skipped; for any
            // other hit the follow-up is draw hit-2, the newer neighbour of the pair.
            if (consecutivePeriodList.get(i) != 1) {
                tempList.addAll(numList.get(consecutivePeriodList.get(i) - 2));
            }
        }
        Map<String, Integer> map = new HashMap<>();
        // indexOf and lastIndexOf differ exactly when a value occurs more than once, so single
        // occurrences never reach the map; the empty-list guard skips the scan entirely.
        for (int i = 1; tempList.size() > 0 && i <= 39; i++) {
            if (tempList.indexOf(i) != tempList.lastIndexOf(i)) {
                map.put(String.valueOf(i), Collections.frequency(tempList, i));
            }
        }

        List<Map.Entry<String, Integer>> list = new ArrayList<>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            //降序排序
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                return o2.getValue().compareTo(o1.getValue());
            }
        });
        //只保留出現次數最高的號碼
        for (int i = 0; i < list.size(); i++) {
            // This trims the sorted list to the entries tied at the top. When an entry beats its
            // successor, the successor is removed and i is stepped back to compare with the new
            // successor. Example: counts 5,5,3,2 lose 3 and then 2 at index 1, leaving both 5s.
            if (i + 1 >= list.size()) break;
            Map.Entry<String, Integer> thisEntry = list.get(i);
            Map.Entry<String, Integer> nextEntry = list.get(i + 1);
            if(thisEntry.getValue() > nextEntry.getValue()){
                list.remove(nextEntry);
                i--;
            }
        }

        // If no number repeats, this list is empty and the recommendation row shows five blank
        // gray balls.
        recommendList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            int num = Integer.valueOf(list.get(i).getKey());
            recommendList.add(num);
        }
    }

    @Override
    public void initNumData() {
        // Does nothing until the singleton reports its data as ready, leaving earlier lists in
        // place.
        if (!DailyCash539_Data.get().isDataStatus()) return;

        numList = DailyCash539_Data.get().getSortNumList();
        periodList = DailyCash539_Data.get().getPeriodList();
        dateList = DailyCash539_Data.get().getDateList();
        consecutivePeriodNum = consecutivePeriodNum == 0 ? 1 : consecutivePeriodNum;

        consecutivePeriodList = new ArrayList<>();
        // Starting at 1 guarantees draw i-1 exists.
        for (int i = 1; numList != null && i < numList.size(); i++) {
            boolean consecutivePeriod = false;
            for (int j = 0; j < numList.get(i).size(); j++) {
                // The last index in numList is never recorded, even when it contains the number.
                if (numList.get(i).get(j) == consecutivePeriodNum && i != numList.size() - 1) {
                    for (int j2 = 0; j2 < numList.get(i - 1).size(); j2++) {
                        if (numList.get(i - 1).get(j2) == consecutivePeriodNum) {
                            consecutivePeriod = true;
                            break;
                        }
                    }
                    // Scanning of draw i stops at its first match, whether or not the previous
                    // draw matched.
                    break;
                }
            }
            if (consecutivePeriod) {
                consecutivePeriodList.add(i);
            }
        }
        // Recommendations are rebuilt before the refresh because setNum reads recommendList during
        // rebinding.
        setRecommendNum();
        notifyDataSetChanged();
    }

    @Override
    public void setBackgroundColor(ViewHolder_HistoryListItem holder) {
        // Rows 0 to 2 are white, rows 3 to 5 tinted, and so on, so each hit's rows share one
        // colour.
        if (holder.getAdapterPosition() / 3 % 2 == 0)
            holder.itemView.setBackgroundColor(Color.WHITE);
        else
            holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(spaceColor));
    }

    @Override
    public void setInfo1(ViewHolder_HistoryListItem holder) {
        SpannableStringBuilder builder;
        // period info
        int index = holder.getAdapterPosition() / 3;
        // Row r of a group maps to draw hit + r - 2. Row 0 is the draw after the pair, and rows 1
        // and 2 are the pair. Example: hit 7 gives draws 5, 6 and 7.
        int position = consecutivePeriodList.get(index) + holder.getAdapterPosition() % 3 - 2;
        // Only the first group can hold hit 1 because the list is ascending; its row 0 would point
        // at draw -1, so it shows the next-draw recommendation instead.
        if (consecutivePeriodList.get(0) == 1 && holder.getAdapterPosition() == 0) {
            builder = new SpannableStringBuilder(" 下期-推薦");
            builder.setSpan(new ForegroundColorSpan(Color.RED), 0, builder.toString().indexOf("-"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.BLUE), builder.toString().indexOf("-") + 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.info_1.setText(builder);
        } else {
            String printStr = periodList.get(position).toString();
            // Draw 0 is labelled as the previous draw with the tracked number rather than by
            // period number.
            if (position == 0 && consecutivePeriodList.get(0) == 1) {
                printStr = String.format(" 上期-%02d連", consecutivePeriodNum);
                builder = new SpannableStringBuilder(printStr);
                builder.setSpan(new ForegroundColorSpan(Color.MAGENTA), printStr.indexOf("-") + 1, printStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (holder.getAdapterPosition() % 3 == 0) {
                // substring(6) drops the first six characters of the period text, so that text
                // must be at least six characters long.
                printStr = String.format("%s期-拖出", printStr.substring(6));
                builder = new SpannableStringBuilder(printStr);
                builder.setSpan(new ForegroundColorSpan(Color.BLUE), printStr.indexOf("-") + 1, printStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                printStr = String.format("%s期-%02d連", printStr.substring(6), consecutivePeriodNum);
                builder = new SpannableStringBuilder(printStr);
                builder.setSpan(new ForegroundColorSpan(Color.MAGENTA), printStr.indexOf("-") + 1, printStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Every non-recommendation branch colours the text before the dash red.
            builder.setSpan(new ForegroundColorSpan(Color.RED), 0, printStr.indexOf("-"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.info_1.setText(builder);
        }
        holder.info_1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    @Override
    public void setInfo2(ViewHolder_HistoryListItem holder) {
        SpannableStringBuilder builder;
        // date
        int index = holder.getAdapterPosition() / 3;
        int position = consecutivePeriodList.get(index) + holder.getAdapterPosition() % 3 - 2;
        if (consecutivePeriodList.get(0) == 1 && holder.getAdapterPosition() == 0) {
            try {
                // The next date is derived from the newest date; any failure leaves the date blank
                // rather than breaking the bind.
                builder = new SpannableStringBuilder(DailyCash539Util.getNextDate(dateList.get(0)));
            } catch (Exception e) {
                builder = new SpannableStringBuilder("");
            }
        } else {
            builder = new SpannableStringBuilder(dateList.get(position));
        }
        builder.setSpan(new BackgroundColorSpan(holder.itemView.getResources().getColor(R.color.colorPalePink)), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.info_2.setText(builder);
        holder.info_2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
    }

    @Override
    public void setNum(ViewHolder_HistoryListItem holder) {
        int index = holder.getAdapterPosition() / 3;
        int position = consecutivePeriodList.get(index) + holder.getAdapterPosition() % 3 - 2;
        if (consecutivePeriodList.get(0) == 1 && holder.getAdapterPosition() == 0) {
            // The first five recommended numbers fill the balls in green; unused slots are blanked
            // and gray.
            for (int i = 0; i < 5; i++) {
                if (recommendList.size() > i) {
                    holder.ballNum[i].setText(String.format(Locale.getDefault(), "%02d", recommendList.get(i)));
                    holder.ballImg[i].setImageResource(R.drawable.ball_green);
                } else {
                    holder.ballNum[i].setText("");
                    holder.ballImg[i].setImageResource(R.drawable.ball_gray);
                }
            }
        } else {
            // Each number of the draw needs a matching ball view in the holder.
            for (int i = 0; i < numList.get(position).size(); i++) {
                int num = numList.get(position).get(i);
                holder.ballNum[i].setText(String.format(Locale.getDefault(), "%02d", num));
                boolean recommend = false;
                for (int j = 0; j < recommendList.size(); j++) {
                    if (recommendList.contains(num)) {
                        recommend = true;
                        break;
                    }
                }
                // Follow-up rows mark recommended numbers green, pair rows mark the tracked number
                // blue, and everything else is gray.
                boolean noSpacing = holder.getAdapterPosition() % 3 == 0 ? true : false;
                if (noSpacing && recommend) {
                    holder.ballImg[i].setImageResource(R.drawable.ball_green);
                } else if (!noSpacing && num == consecutivePeriodNum) {
                    holder.ballImg[i].setImageResource(R.drawable.ball_blue);
                } else {
                    holder.ballImg[i].setImageResource(R.drawable.ball_gray);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Three rows per hit, and zero before the first successful initNumData.
        return consecutivePeriodList == null ? 0 : consecutivePeriodList.size() * 3;
    }
}
