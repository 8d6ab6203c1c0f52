/*
 * Builds a history board of draws dominated by one parity, with two rows per hit. A draw counts as
 * a hit when at least oddEvenCount of its numbers are odd, or even, as selected. For each hit the
 * board shows the draw that followed it, then the hit draw itself. initNumData reloads data from
 * the DailyCash539_Data singleton, rebuilds the hit list and the recommended numbers, and
 * refreshes the list. The bind hooks inherited from HistoryDataRvAdp map each adapter position
 * back to a draw index. Index 0 is the newest draw, so when it is a hit its follow-up row becomes
 * a next-draw recommendation row.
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

public class OddEvenBoardRvAdp extends HistoryDataRvAdp {

    /**
     * The parity selectors; their values double as indexes into oddEvenTypeString.
     */
    public static final int ODD = 1;
    public static final int EVEN = 2;
    /**
     * A draw qualifies when at least this many of its numbers share the selected parity.
     */
    public static final int oddEvenCount = 4;

    /**
     * Ascending indexes of qualifying draws; each produces two rows.
     */
    private List<Integer> oddEvenNumList;
    private int spaceColor = R.color.colorLightBlueGreen;
    /**
     * Starts as ODD and only ever holds ODD or EVEN, because setOddEvenNum rejects anything else.
     */
    private int oddEvenType = ODD;
    private List<Integer> recommendList;
    /**
     * Labels indexed by ODD or EVEN; slot 0 is never read because oddEvenType is always 1 or 2.
     */
    private String[] oddEvenTypeString = new String[] {"","４單", "４雙"};


    /**
     * Pools the numbers of each draw that followed a hit and keeps only those tied for the highest
     * count among numbers seen at least twice.
     */
    private void setRecommendNum() {
        List<Integer> tempList = new ArrayList<>();
        for (int i = 0; i < oddEvenNumList.size(); i++) {
            // Hit 0 has no newer draw, so it is skipped; for any other hit the follow-up is draw
            // hit-1.
            if (oddEvenNumList.get(i) != 0) {
                tempList.addAll(numList.get(oddEvenNumList.get(i) - 1));
            }
        }
        Map<String, Integer> map = new HashMap<>();
        // indexOf and lastIndexOf differ exactly when a value occurs more than once, so numbers
        // seen once are dropped before counting.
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
            // When an entry beats its successor, the successor is removed and i is stepped back to
            // recheck the same entry. Example: counts 4,3,3 lose both 3s, leaving only the 4.
            if (i + 1 >= list.size()) break;
            Map.Entry<String, Integer> thisEntry = list.get(i);
            Map.Entry<String, Integer> nextEntry = list.get(i + 1);
            if(thisEntry.getValue() > nextEntry.getValue()){
                list.remove(nextEntry);
                i--;
            }
        }

        // An empty result makes the recommendation row show five blank gray balls.
        recommendList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            int num = Integer.valueOf(list.get(i).getKey());
            recommendList.add(num);
        }
    }

    public void setOddEvenNum(int oddEvenNum) {
        // Anything other than ODD or EVEN is ignored; a valid type triggers a full rebuild.
        if (oddEvenNum != ODD && oddEvenNum != EVEN) return;
        this.oddEvenType = oddEvenNum;
        initNumData();
    }

    public int getOddEvenType() {
        return oddEvenType;
    }

    @Override
    public void initNumData() {
        // Does nothing until the singleton reports its data as ready, keeping earlier lists.
        if (!DailyCash539_Data.get().isDataStatus()) return;

        numList = DailyCash539_Data.get().getSortNumList();
        periodList = DailyCash539_Data.get().getPeriodList();
        dateList = DailyCash539_Data.get().getDateList();
        oddEvenNumList = new ArrayList<>();
        // Every draw is tested, including index 0, which is what produces the recommendation row.
        for (int i = 0; numList != null && i < numList.size(); i++) {
            int evenCount = 0;
            int oddCount = 0;
            for (int j = 0; j < numList.get(i).size(); j++) {
                // Zero counts as even here, since only the remainder is tested.
                if (numList.get(i).get(j) % 2 == 0) evenCount++;
                else oddCount++;
            }
            // At most one of these two checks can add i, since oddEvenType holds a single value.
            if (oddEvenType == ODD && oddCount >= oddEvenCount) oddEvenNumList.add(i);
            if (oddEvenType == EVEN && evenCount >= oddEvenCount) oddEvenNumList.add(i);
        }
        // Recommendations are rebuilt before the refresh because setNum reads recommendList during
        // rebinding.
        setRecommendNum();
        notifyDataSetChanged();
    }

    @Override
    public void setBackgroundColor(ViewHolder_HistoryListItem holder) {
        // Rows pair up by colour: 0 and 1 white, 2 and 3 tinted, and so on.
        if (holder.getAdapterPosition() / 2 % 2 == 0)
            holder.itemView.setBackgroundColor(Color.WHITE);
        else
            holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(spaceColor));
    }

    @Override
    public void setInfo1(ViewHolder_HistoryListItem holder) {
        SpannableStringBuilder builder;
        // period info
        int index = holder.getAdapterPosition() / 2;
        int position;
        // Even rows show the draw after the hit (hit-1), and odd rows show the hit itself.
        // Example: hit 4 in group k gives draw 3 at row 2k and draw 4 at row 2k+1.
        if (holder.getAdapterPosition() % 2 == 0) position = oddEvenNumList.get(index) - 1;  // 拖出
        else position = oddEvenNumList.get(index);  // 單雙
        // Hit 0 can only be first because the list is ascending; its even row would point at draw
        // -1, so it becomes the recommendation row.
        if (oddEvenNumList.get(0) == 0 && holder.getAdapterPosition() == 0) {
            builder = new SpannableStringBuilder(" 下期-推薦");
            builder.setSpan(new ForegroundColorSpan(Color.RED), 0, builder.toString().indexOf("-"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.BLUE), builder.toString().indexOf("-") + 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.info_1.setText(builder);
        } else {
            String printStr = periodList.get(position).toString();
            // When hit 0 exists, draw 0 on an even row is labelled as an ordinary follow-up, while
            // draw 0 on the odd row below is labelled as the previous draw with the parity label.
            if (position == 0 && oddEvenNumList.get(0) == 0 && holder.getAdapterPosition() % 2 == 0) {
                // substring(6) drops the first six characters of the period text, so that text
                // must be at least six characters long.
                printStr = String.format("%s期-拖出", printStr.substring(6));
                builder = new SpannableStringBuilder(printStr);
                builder.setSpan(new ForegroundColorSpan(Color.BLUE), printStr.indexOf("-") + 1, printStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (position == 0 && oddEvenNumList.get(0) == 0) {
                // oddEvenType indexes the label array directly.
                printStr = String.format(" 上期-%s", oddEvenTypeString[oddEvenType]);
                builder = new SpannableStringBuilder(printStr);
                builder.setSpan(new ForegroundColorSpan(Color.MAGENTA), printStr.indexOf("-") + 1, printStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (holder.getAdapterPosition() % 2 == 0) {
                printStr = String.format("%s期-拖出", printStr.substring(6));
                builder = new SpannableStringBuilder(printStr);
                builder.setSpan(new ForegroundColorSpan(Color.BLUE),printStr.indexOf("-") + 1, printStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                printStr = String.format("%s期-%s", printStr.substring(6), oddEvenTypeString[oddEvenType]);
                builder = new SpannableStringBuilder(printStr);
                builder.setSpan(new ForegroundColorSpan(Color.MAGENTA), printStr.indexOf("-") + 1, printStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The text before the dash is coloured red in every non-recommendation branch.
            builder.setSpan(new ForegroundColorSpan(Color.RED), 0, printStr.indexOf("-"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.info_1.setText(builder);
        }
        holder.info_1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    @Override
    public void setInfo2(ViewHolder_HistoryListItem holder) {
        SpannableStringBuilder builder;
        // date
        int index = holder.getAdapterPosition() / 2;
        int position = 0;
        if (holder.getAdapterPosition() % 2 == 0) position = oddEvenNumList.get(index) - 1;  // 拖出
        else position = oddEvenNumList.get(index);  // 單雙
        if (oddEvenNumList.get(0) == 0 && holder.getAdapterPosition() == 0) {
            try {
                // The next date is derived from the newest date; any failure leaves the date blank
                // instead of breaking the bind.
                builder = new SpannableStringBuilder(DailyCash539Util.getNextDate(dateList.get(0)));
            } catch (Exception e) {
                builder = new SpannableStringBuilder("");
            }
        } else {
            builder = new SpannableStringBuilder(dateList.get(position));
        }
        // The pale pink background spans the whole date, or nothing when the date is blank.
        builder.setSpan(new BackgroundColorSpan(holder.itemView.getResources().getColor(R.color.colorPalePink)), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.info_2.setText(builder);
        holder.info_2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
    }

    @Override
    public void setNum(ViewHolder_HistoryListItem holder) {
        int index = holder.getAdapterPosition() / 2;
        int position = 0;
        if (holder.getAdapterPosition() % 2 == 0) position = oddEvenNumList.get(index) - 1;  // 拖出
        else position = oddEvenNumList.get(index);  // 單雙

        if (oddEvenNumList.get(0) == 0 && holder.getAdapterPosition() == 0) {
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
                // Hit rows show every ball in blue, whatever the recommendation.
                if (holder.getAdapterPosition() % 2 != 0) {   // 單雙
                    holder.ballImg[i].setImageResource(R.drawable.ball_blue);
                    continue;
                }
                if (holder.getAdapterPosition() % 2 != 0) {
                    holder.ballImg[i].setImageResource(R.drawable.ball_gray);
                } else {
                    // Follow-up rows mark recommended numbers green and the rest gray.
                    if (recommend && holder.getAdapterPosition() % 2 == 0) {
                        holder.ballImg[i].setImageResource(R.drawable.ball_green);
                    } else {
                        holder.ballImg[i].setImageResource(R.drawable.ball_gray);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Two rows per hit, and zero before the first successful initNumData.
        return oddEvenNumList == null ? 0 : oddEvenNumList.size() * 2;
    }
}
