/*
 * Lists past draws whose numbers add up to a chosen total, pairs each with the entry one index
 * lower, and recommends the numbers seen most often in those lower entries. initNumData reads the
 * data from the DailyCash539_Data singleton and falls back to the total of entry 0 when sum is 0.
 * It then builds sumList, calls setRecommendNum and refreshes the view; setSumScore reruns all of
 * this. Each match takes two rows: the even row shows the entry at match-1 and the odd row shows
 * the match. When entry 0 matches, which the default total guarantees, the first row shows the
 * next date and the recommended numbers instead.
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

// 歷史和值分析 adapter
public class SumScoreBoardRvAdp extends HistoryDataRvAdp  {
    // data
    private List<Integer> sumList;
    /**
     * Numbers tied for the highest count among the lower entries. It is empty when no number
     * appears twice.
     */
    private List<Integer> recommendList;
    // parameter
    private int sum;
    // misc
    private int spaceColor = R.color.colorLightBlueGreen;

    /**
     * A sum of 0 tells initNumData to use getDefaultSum.
     */
    public SumScoreBoardRvAdp() {
        sum = 0;
    }

    /**
     * Passing 0 makes initNumData replace it with the total of entry 0.
     */
    public void setSumScore(int score) {
        sum = score;
        initNumData();
    }

    /**
     * The number of matching entries, which is half of getItemCount.
     */
    public int getResultCount() {
        return (sumList == null) ? 0 : sumList.size();
    }

    public int getSum() {
        return sum;
    }

    /**
     * Adds up the numbers of entry 0 in the numList field, so that field must already be filled.
     * initNumData fills it before calling this method. Returns 0 when the singleton reports no
     * data.
     */
    public int getDefaultSum() {
        // 是否有數據
        if ( !DailyCash539_Data.get().isDataStatus() ) return 0;

        int scoreSum = 0;
        for ( int i = 0; i < numList.get(0).size(); i++ ) {
            scoreSum += numList.get(0).get(i);
        }
        return scoreSum;
    }

    private void setRecommendNum() {
        // 統計各同和值期數的前一期開出號碼
        List<Integer> tempNumList = new ArrayList<>();
        // A match at index 0 has no lower entry, so it adds nothing. For example, matches {0, 5}
        // collect only entry 4.
        for ( int i = 0; i < sumList.size(); i++ ) {
            int index = sumList.get(i);
            if ( index != 0 ) {
                tempNumList.addAll(numList.get(index-1));
            }
        }

        Map<String, Integer> freqTempMap = new HashMap<>();

        // 取重覆2次以上
        for ( int i = 1; (tempNumList.size() > 0) && (i <= 39); i++ ) {
            // Differing first and last positions mean the number occurs at least twice.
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
        // Any entry with a lower count than the one before it is removed, leaving only the
        // top-tied numbers. For example, counts [4, 4, 3, 2] leave the two 4s.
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
            int num = Integer.valueOf(sort.get(i).getKey());
            recommendList.add(num);
        }
    }

    @Override
    public void initNumData() {
        // 是否有數據
        if ( !DailyCash539_Data.get().isDataStatus() ) return;

        // 初始化數據
        numList = DailyCash539_Data.get().getSortNumList();
        periodList = DailyCash539_Data.get().getPeriodList();
        dateList = DailyCash539_Data.get().getDateList();

        // 若 sum==0,設定預設和值
        if ( sum == 0 ) {
            // The default is entry 0's own total, so entry 0 always matches and sumList starts
            // with 0.
            sum = getDefaultSum();
        }

        // 歷史分析
        sumList = new ArrayList<>();
        for ( int i = 0; (numList != null) && (i < numList.size()); i++ ) {
            int score = 0;
            for ( int j = 0; j < numList.get(i).size(); j++ ) {
                score += numList.get(i).get(j);
            }
            // Only an exact total matches. A total that no draw reaches leaves sumList empty,
            // which gives zero rows.
            if ( score == sum ) {
                sumList.add(i);
            }
        }

        setRecommendNum();
        notifyDataSetChanged();
    }

    @Override
    public void setBackgroundColor(ViewHolder_HistoryListItem holder) {
        // The tint changes per pair of rows, so both rows of one match share a colour.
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
        // Even positions show the entry just below the match and odd positions show the match. For
        // example, with match 7 at dataIndex 1, position 2 shows entry 6 and position 3 shows
        // entry 7.
        int listIndex = (holder.getAdapterPosition() % 2 == 0) ? (sumList.get(dataIndex) - 1) : sumList.get(dataIndex);


        // Position 0 would map to index -1 when entry 0 matches, so it shows the next date
        // instead. If getNextDate throws, the cell is left blank.
        if ( (sumList.get(0) == 0) && (holder.getAdapterPosition() == 0) ) {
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
        int dataIndex = holder.getAdapterPosition() / 2;
        int listIndex = (holder.getAdapterPosition() % 2 == 0) ? (sumList.get(dataIndex) - 1) : sumList.get(dataIndex);

        if ( (sumList.get(0) == 0) && (holder.getAdapterPosition() == 0) ) {
            String info = " 下期-推薦 ";
            spannableStringBuilder = new SpannableStringBuilder(info);
            // " 下期-推薦 " is seven characters long: the first three, " 下期", are red and the last
            // three, "推薦 ", are blue.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), spannableStringBuilder.length()-3, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.info_1.setText(spannableStringBuilder);
        }
        else {
            String period = "";
            // This is the odd row of the match at entry 0, so it is labelled as the last draw.
            if ( (listIndex == 0) && (sumList.get(0) == 0) ) {
                period = " 上期";
            }
            else {
                period = periodList.get(listIndex).toString().substring(6) + "期";
            }

            // The total is recomputed for the entry shown. On even rows this is the lower entry,
            // whose total can differ from sum.
            int score = 0;
            for ( int i = 0; i < numList.get(listIndex).size(); i++ ) {
                score += numList.get(listIndex).get(i);
            }

            // %3d pads the total to three characters, so 95 gives "- 95分".
            period += "-" + String.format(Locale.getDefault(), "%3d",score) + "分";

            spannableStringBuilder = new SpannableStringBuilder(period);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, period.toString().indexOf("-"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Odd match rows are magenta and even rows are blue. The last four characters cover
            // the padded total and "分" for totals up to 999.
            int color = (holder.getAdapterPosition() % 2 != 0) ? Color.MAGENTA : Color.BLUE;
            spannableStringBuilder.setSpan(new ForegroundColorSpan(color), spannableStringBuilder.length()-4, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                                                                      // +4 (符合格式)
            holder.info_1.setText(spannableStringBuilder);
        }
        holder.info_1.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void setNum(ViewHolder_HistoryListItem holder) {
        int dataIndex = holder.getAdapterPosition() / 2;
        int listIndex = (holder.getAdapterPosition() % 2 == 0) ? (sumList.get(dataIndex) - 1) : sumList.get(dataIndex);


        if ( (sumList.get(0) == 0) && (holder.getAdapterPosition() == 0) ) {
            // The forecast row fills five balls from recommendList in order, and leaves slots
            // beyond its size blank and gray.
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
                holder.ballNum[i].setText(String.format(Locale.getDefault(),"%02d", numList.get(listIndex).get(i)));

                /* 是否為推薦號碼 */
                boolean isRecommend = false;
                // isRecommend becomes true when the ball's number is in recommendList.
                for ( int j = 0; j < recommendList.size(); j++ ) {
                    if ( recommendList.contains(numList.get(listIndex).get(i)) ) {
                        isRecommend = true;
                        break;
                    }
                }

                // Every number on an odd row belongs to a matching draw, so all of them are blue.
                // Even rows mark recommended numbers in green and the rest in gray.
                if ( (holder.getAdapterPosition() % 2 != 0) ) {                         // =同和值期球號
                    holder.ballImg[i].setImageResource(R.drawable.ball_blue);
                }
                else {        // =前一期球號
                    if ( (isRecommend) && (holder.getAdapterPosition() % 2 == 0) ) {         // (推薦號碼)
                        holder.ballImg[i].setImageResource(R.drawable.ball_green);
                    }
                    else {
                        holder.ballImg[i].setImageResource(R.drawable.ball_gray);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Each match gives two rows, so the count is double the number of matches.
        return (sumList == null) ? 0 : sumList.size() * 2;
    }
}
