/*
 * Lists past draws whose date falls on a chosen day of the month and marks one recommended number
 * in green. initNumData reads numbers, periods and dates from the DailyCash539_Data singleton and
 * collects the matching indices into samePeriodList. It then calls setRecommendNum, which needs
 * that list, and refreshes the view. setDate reruns all of this for another day, and tapping a
 * ball makes its number the recommendation and redraws every row. Each row is one matching draw,
 * in the order of the data lists.
 */
package com.pelralin.dailycash539.adapters.boards;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.HistoryDataRvAdp;
import com.pelralin.dailycash539.singletonClass.DailyCash539_Data;
import com.pelralin.dailycash539.viewHolder.ViewHolder_HistoryListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 同日期開獎分析 adapter
public class SamePeriodBoardRvAdp extends HistoryDataRvAdp {
    // data
    private List<Integer> samePeriodList;
    // parameter
    private int recommend;
    /**
     * The day of the month to match. It starts at 31, so until setDate is called only draws dated
     * the 31st are listed.
     */
    private int date;
    // misc
    private int spaceColor = R.color.colorLightBlueGreen;

    public SamePeriodBoardRvAdp() {
        date = 31;
        recommend = 0;
    }

    public void setDate(int Date) {
        date = Date;
        initNumData();
    }

    public int getDate() {
        return date;
    }

    /**
     * Counts each number across all matching draws, keeps those tied for the top count and picks
     * one of them at random. With no matches it picks a random number from 1 to 39. Each call can
     * give a different result, so setDate replaces any number chosen by tapping.
     */
    private void setRecommendNum() {
        Map<String, Integer> tempMap = new HashMap<>();

        // 篩選出同期資料，加入map計算次數
        for ( int i = 0; i < samePeriodList.size(); i++ ) {
            List<Integer> list = numList.get(samePeriodList.get(i));
            for ( int j = 0; j < list.size(); j++ ) {
                String num = list.get(j).toString();
                // A number's first sighting stores 1, and each later sighting adds one.
                int frequency = (tempMap.get(num) == null) ? 1 : tempMap.get(num) + 1;
                tempMap.put(num, frequency);
            }
        }

        // 依次數由大到小排列
        List<Map.Entry<String, Integer>> sort = new ArrayList<>(tempMap.entrySet());
        Collections.sort(sort, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                return (o2.getValue()).compareTo(o1.getValue());
            }
        });

        // 若後出現次數小於前次數則移除
        for ( int i = 0; i < sort.size(); i++ ) {
            // Any entry with a lower count than the one before it is removed, so only the top-tied
            // entries remain. For example, counts [3, 3, 2] leave the two 3s.
            if ( (i+1) >= sort.size() ) break;

            Map.Entry<String, Integer> s1 = sort.get(i);
            Map.Entry<String, Integer> s2 = sort.get(i+1);
            if ( s1.getValue() > s2.getValue() ) {
                sort.remove(s2);
                i--;
            }
        }

        // recommend
        if ( sort.size() > 0 ) {
            // Math.random() is in [0, 1), so the product truncates to an index from 0 to size-1.
            int randIndex = (int)(Math.random() * sort.size());
            recommend = Integer.valueOf(sort.get(randIndex).getKey());
        }
        else {
            // This gives an integer from 1 to 39.
            recommend = (int)(Math.random() * 39) + 1;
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

        // 分析同期開獎目錄
        samePeriodList = new ArrayList<>();
        for ( int i = 0; (numList != null) && (i < numList.size()); i++ ) {
            // The day is parsed from the ninth character of the date text to the end. Text there
            // that is not a number makes Integer.valueOf throw.
            int day = Integer.valueOf(dateList.get(i).substring(8));
            if ( day == date ) {
                samePeriodList.add(i);
            }
        }

        setRecommendNum();
        notifyDataSetChanged();
    }

    @Override
    public void setBackgroundColor(ViewHolder_HistoryListItem holder) {
        // The colour alternates on every row, because each row is one draw here.
        if ( holder.getAdapterPosition() % 2 == 0 ) {
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
        else {
            holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(spaceColor));
        }
    }

    @Override
    public void setInfo2(ViewHolder_HistoryListItem holder) {
        int index = holder.getAdapterPosition();
        // The adapter position indexes samePeriodList directly, since there is one row per match.
        int dataIndex = samePeriodList.get(index);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(dateList.get(dataIndex));

        spannableStringBuilder.setSpan(new BackgroundColorSpan(holder.itemView.getResources().getColor(R.color.colorPalePink)), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.info_2.setText(spannableStringBuilder);
        holder.info_2.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void setInfo1(ViewHolder_HistoryListItem holder) {
        int index = holder.getAdapterPosition();
        int dataIndex = samePeriodList.get(index);
        // %2s pads the day to two characters, so date 5 gives " 5日". The text before "-" is the
        // period from its seventh character on.
        String info = String.format("%s期-%2s日", periodList.get(dataIndex).toString().substring(6), date);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(info);

        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, info.toString().indexOf("-"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), info.toString().indexOf("-") + 1, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.info_1.setText(spannableStringBuilder);
        holder.info_1.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void setNum(ViewHolder_HistoryListItem holder) {
        int index = holder.getAdapterPosition();
        int dataIndex = samePeriodList.get(index);

        for ( int i = 0; i < numList.get(dataIndex).size(); i++ ) {
            int num = numList.get(dataIndex).get(i);
            holder.ballNum[i].setText(String.format("%02d", num));

            if ( num == recommend ) {                                   // 預測推薦
                holder.ballImg[i].setImageResource(R.drawable.ball_green);
            }
            else {                                                      // 非推薦
                holder.ballImg[i].setImageResource(R.drawable.ball_gray);
            }

            // A tap sets recommend to this ball's number and redraws all rows, so every occurrence
            // of that number turns green. Position -1 means the row has left the list, so that tap
            // is ignored.
            holder.ball[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1: 項目已不在列表中
                    if ( holder.getAdapterPosition() == -1 ) return;
                    recommend = num;
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list, meaning no data was loaded, gives zero rows.
        return (samePeriodList == null) ? 0 : samePeriodList.size();
    }
}
