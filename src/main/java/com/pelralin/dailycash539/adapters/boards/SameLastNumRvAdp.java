/*
 * Lists past draws in which at least two numbers end in the digit lastNum, pairs each with the
 * entry one index lower, and recommends the numbers seen most often in those lower entries.
 * initNumData reads the sorted numbers, periods and dates from the DailyCash539_Data singleton and
 * builds sameLastNumList. It then calls setRecommendNum, which needs that list, and refreshes the
 * view; setLastNum reruns all of this for a new digit. Each match takes two rows: the even row
 * shows the entry at match-1 and the odd row shows the match itself. When entry 0 matches, its
 * even row has no lower entry, so it shows the next date and the recommended numbers instead.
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

// 历史同尾分析 adapter
public class SameLastNumRvAdp extends HistoryDataRvAdp {
    // data
    private List<Integer> sameLastNumList;
    /**
     * Numbers tied for the highest count among the lower entries. setRecommendNum rebuilds it, and
     * it is empty when no number appears twice.
     */
    private List<Integer> recommendList;
    // parameter
    private int lastNum;
    // misc
    private int spaceColor = R.color.colorLightBlueGreen;

    /**
     * Gathers the numbers of the entry just below each match, keeps the numbers that occur at
     * least twice, then keeps only those tied for the top count.
     */
    private void setRecommendNum() {
        // 統計各同尾期數的前一期開出號碼
        List<Integer> tempNumList = new ArrayList<>();
        // A match at index 0 has no entry at index-1, so it adds nothing. For example, matches {0,
        // 4, 9} collect the numbers of entries 3 and 8.
        for ( int i = 0; i < sameLastNumList.size(); i++ ) {
            int index = sameLastNumList.get(i);
            if ( index != 0 ) {
                tempNumList.addAll(numList.get(index-1));
            }
        }

        Map<String, Integer> freqTempMap = new HashMap<>();

        // 取重覆2次以上
        for ( int i = 1; (tempNumList.size() > 0) && (i <= 39); i++ ) {
            // indexOf and lastIndexOf differ only when a number occurs two or more times, so
            // numbers seen once are skipped. An absent number gives -1 for both, so it is skipped
            // too.
            if ( tempNumList.indexOf(i) != tempNumList.lastIndexOf(i) ) {          // 非只開出1次
                freqTempMap.put(String.valueOf(i), Collections.frequency(tempNumList, i));
            }
        }

        // 排序、若後出現次數小於前次數則移除
        List<Map.Entry<String, Integer>> sort = new ArrayList<>(freqTempMap.entrySet());
        // Orders the entries by count, highest first.
        Collections.sort(sort, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                return (o2.getValue()).compareTo(o1.getValue());
            }
        });
        // After the descending sort, any next entry with a lower count is removed and i steps back
        // to compare again, so only entries tied with the top count survive. For example, counts
        // [4, 4, 3, 2] drop the 3 and the 2 and leave the two 4s. Order among the ties follows the
        // HashMap's iteration order.
        for ( int i = 0; i < sort.size(); i++ ) {
            if ( (i+1) >= sort.size() ) break;

            Map.Entry<String, Integer> s1 = sort.get(i);
            Map.Entry<String, Integer> s2 = sort.get(i+1);
            if ( s1.getValue() > s2.getValue() ) {
                sort.remove(s2);
                i--;
            }
        }

        // recommend
        this.recommendList = new ArrayList<>();
        for ( int i = 0; i < sort.size(); i++ ) {
            // Map keys are stored as strings, so each one is parsed back to an int.
            int num = Integer.valueOf(sort.get(i).getKey());
            recommendList.add(num);
        }
    }

    /**
     * lastNum is compared with num % 10, so 0 selects numbers ending in 0, and a value above 9
     * matches nothing.
     */
    public void setLastNum(int num) {
        lastNum = num;
        initNumData();
    }

    @Override
    public void initNumData() {
        // 是否有數據
        if ( !DailyCash539_Data.get().isDataStatus() ) return;

        // 初始化數據
        numList = DailyCash539_Data.get().getSortNumList();
        periodList = DailyCash539_Data.get().getPeriodList();
        dateList = DailyCash539_Data.get().getDateList();

        // 歷史各期同尾出現次數分析
        sameLastNumList = new ArrayList<>();
        // A null numList leaves sameLastNumList empty, which gives zero rows.
        for ( int i = 0; (numList != null) && (i < numList.size()); i++ ) {
            int count = 0;
            for ( int j = 0; j < numList.get(i).size(); j++ ) {
                if ( (numList.get(i).get(j) % 10) == lastNum ) {
                    count++;
                }
            }
            // A draw counts as a match only when two or more of its numbers share the digit.
            if ( count >= 2 ) {                                          // 取出現2次以上
                sameLastNumList.add(i);
            }
        }

        // setRecommendNum must run after sameLastNumList is rebuilt, because it reads that list.
        setRecommendNum();
        notifyDataSetChanged();
    }

    @Override
    public void setBackgroundColor(ViewHolder_HistoryListItem holder) {
        // The tint changes per pair of rows: positions 0 and 1 are white, 2 and 3 take spaceColor,
        // and so on, so both rows of a match share one colour.
        if ( (holder.getAdapterPosition() / 2 % 2) == 0 ) {
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
        else {
            holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(spaceColor));
        }
    }

    @Override
    public void setInfo2(ViewHolder_HistoryListItem holder) {
        SpannableStringBuilder spannableStringBuilder;
        int dataIndex = holder.getAdapterPosition() / 2;
        // Even positions show the entry one index below the match and odd positions show the match
        // itself. For example, with match 7 at dataIndex 2, position 4 shows entry 6 and position
        // 5 shows entry 7. Rows are bound only when getItemCount is nonzero, so get(0) has an
        // element.
        int listIndex = (holder.getAdapterPosition() % 2 == 0) ? (sameLastNumList.get(dataIndex) - 1) : sameLastNumList.get(dataIndex);


        // When entry 0 matches, position 0 would map to index -1, so it shows the date after
        // dateList.get(0) instead. If getNextDate throws, the cell is left blank.
        if ( (sameLastNumList.get(0) == 0) && (holder.getAdapterPosition() == 0) ) {
            try {
                String date = DailyCash539Util.getNextDate(dateList.get(0));
                spannableStringBuilder = new SpannableStringBuilder(date);
            }
            catch ( Exception e ) {
                spannableStringBuilder = new SpannableStringBuilder("");
            }
        }
        else {
            spannableStringBuilder = new SpannableStringBuilder(dateList.get(listIndex));
        }

        spannableStringBuilder.setSpan(new BackgroundColorSpan(holder.itemView.getResources().getColor(R.color.colorPalePink)), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.info_2.setText(spannableStringBuilder);
        holder.info_2.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void setInfo1(ViewHolder_HistoryListItem holder) {
        SpannableStringBuilder spannableStringBuilder;
        String info = "";
        int dataIndex = holder.getAdapterPosition() / 2;
        int listIndex = (holder.getAdapterPosition() % 2 == 0) ? (sameLastNumList.get(dataIndex) - 1) : sameLastNumList.get(dataIndex);

        if ( (sameLastNumList.get(0) == 0) && (holder.getAdapterPosition() == 0) ) {
            info = " 下期-推薦";
            spannableStringBuilder = new SpannableStringBuilder(info);
            // The text before "-" is red and the text after it is blue.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, info.toString().indexOf("-"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), info.toString().indexOf("-")+1, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else {
            String period = periodList.get(listIndex).toString();
            // This is the odd row of the match at entry 0, so it is labelled as the last draw
            // instead of by its period.
            if ( (listIndex == 0) && (sameLastNumList.get(0) == 0) ) {  // 第一筆為上期
                info = " 上期-" + lastNum+"尾 ";
                spannableStringBuilder = new SpannableStringBuilder(info);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.MAGENTA), info.toString().indexOf("-") + 1, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else if ( holder.getAdapterPosition() % 2 == 0 ) {
                // substring(6) drops the first six characters of the period text.
                info = period.substring(6) + "期-拖出";
                spannableStringBuilder = new SpannableStringBuilder(info);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), info.toString().indexOf("-") + 1, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else {
                info = period.substring(6) + "期-" + lastNum+"尾 ";
                spannableStringBuilder = new SpannableStringBuilder(info);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.MAGENTA), info.toString().indexOf("-") + 1, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The red span over the text before "-" applies to all three labels in this branch.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, info.toString().indexOf("-"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.info_1.setText(spannableStringBuilder);
        holder.info_1.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void setNum(ViewHolder_HistoryListItem holder) {
        int dataIndex = holder.getAdapterPosition() / 2;
        int listIndex = (holder.getAdapterPosition() % 2 == 0) ? (sameLastNumList.get(dataIndex) - 1) : sameLastNumList.get(dataIndex);


        if ( (sameLastNumList.get(0) == 0) && (holder.getAdapterPosition() == 0) ) {
            // The forecast row fills five balls from recommendList in order. Slots beyond its size
            // stay blank and gray.
            for ( int i = 0; i < 5; i++ ) {
                if ( recommendList.size() > i ) {
                    holder.ballNum[i].setText(String.format(Locale.getDefault(),"%02d", recommendList.get(i)));
                    holder.ballImg[i].setImageResource(R.drawable.ball_green);
                }
                else {
                    holder.ballNum[i].setText("");
                    holder.ballImg[i].setImageResource(R.drawable.ball_gray);
                }
            }
        }
        else {
            for ( int i = 0; i < numList.get(listIndex).size(); i++ ) {
                int num = numList.get(listIndex).get(i);
                holder.ballNum[i].setText(String.format(Locale.getDefault(),"%02d", num));

                /* 是否為推薦號碼 */
                boolean isRecommend = false;
                // isRecommend becomes true when num is in recommendList. With an empty list it
                // stays false.
                for ( int j = 0; j < recommendList.size(); j++ ) {
                    if ( recommendList.contains(num) ) {
                        isRecommend = true;
                        break;
                    }
                }

                // Odd rows mark the shared last digit in blue and other numbers in gray. Even rows
                // mark recommended numbers in green, so the recommendation colour never shows on
                // odd rows.
                if ( (holder.getAdapterPosition() % 2 != 0) && (num % 10 == lastNum) ) {   // =藍色同尾
                    holder.ballImg[i].setImageResource(R.drawable.ball_blue);
                }
                else if ( (holder.getAdapterPosition() % 2 != 0) ) {                                                    // =其他球號
                    holder.ballImg[i].setImageResource(R.drawable.ball_gray);
                }
                else if ( (isRecommend) && (holder.getAdapterPosition() % 2 == 0) ) {                                         // =推薦號碼
                    holder.ballImg[i].setImageResource(R.drawable.ball_green);
                }
                else {                                                                                                  // =非推薦號碼
                    holder.ballImg[i].setImageResource(R.drawable.ball_gray);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Each match gives two rows, so the count is double the number of matches.
        return (sameLastNumList == null) ? 0 : sameLastNumList.size() * 2;
    }
}
