/*
 * Lists the draw history (period, date and numbers) held in the DailyCash539_Data singleton, one
 * row per draw. Rows alternate background colours and colour parts of the period text. Tapping a
 * ball highlights that number across all rows by greying every other ball, and tapping a ball with
 * the same number again resets all balls. The highlight state lives in selectedNum and in
 * selectedList, a per-ball table of drawable ids that mirrors numList in shape.
 */
package com.pelralin.dailycash539.adapters;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.singletonClass.DailyCash539_Data;
import com.pelralin.dailycash539.viewHolder.ViewHolder_HistoryListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HistoryDataRvAdp extends RecyclerView.Adapter<ViewHolder_HistoryListItem> {
    /**
     * Exposed lists are the singleton's lists themselves; the three are indexed by the same row
     * position.
     */
    public List<String> dateList;
    public List<List<Integer>> numList;
    public List<Integer> periodList;
    /**
     * Zero means no number is highlighted.
     */
    private int selectedNum = 0;
    private List<List<Integer>> selectedList;

    public HistoryDataRvAdp() {
        initNumData();
    }

    public void initNumData() {
        // Skips the reload and refresh when the held number list equals the singleton's current
        // one.
        if (this.numList != null && numList.equals(DailyCash539_Data.get().getSortNumList())) return;

        this.numList = DailyCash539_Data.get().getSortNumList();
        this.periodList = DailyCash539_Data.get().getPeriodList();
        this.dateList = DailyCash539_Data.get().getDateList();

        // Without numbers there is nothing to build the selection table from, so no refresh
        // happens.
        if (this.numList == null) return;
        initSelectedList();
        notifyDataSetChanged();
    }

    public void initSelectedList() {
        // Rebuilds the table with one entry per ball, all set to the base drawable, i.e. nothing
        // greyed.
        selectedList = new ArrayList<>();
        for (int i = 0; i < numList.size(); i++) {
            List<Integer> temp = new ArrayList<>();
            for (int j = 0; j < numList.get(i).size(); j++) {
                int res = R.drawable.ball_base;
                temp.add(res);
            }
            selectedList.add(temp);
        }
    }

    public void setBackgroundColor(ViewHolder_HistoryListItem holder) {
        // Row 0 gets its own colour; after it, even rows are light blue-green and odd rows white.
        if (holder.getAdapterPosition() == 0)
            holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.colorLightGreen));
        else if (holder.getAdapterPosition() % 2 == 0) {
            holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.colorLightBlueGreen));
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
    }

    public void setInfo2(ViewHolder_HistoryListItem holder) {
        SpannableStringBuilder string = new SpannableStringBuilder(dateList.get(holder.getAdapterPosition()));

        // access color
        string.setSpan(new BackgroundColorSpan(holder.itemView.getResources().getColor(R.color.colorPalePink)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.info_2.setText(string);

        // access gravity
        holder.info_2.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    public void setInfo1(ViewHolder_HistoryListItem holder) {
        /* string color */
        if (holder.getAdapterPosition() == 0) {
            String string = periodList.get(holder.getAdapterPosition()).toString();
            // Drops the first six characters of the period text; a value must be longer than six
            // characters or substring throws.
            string = string.substring(6);
            SpannableString spannableString = new SpannableString("最新 " + string);

            // The span starts at index 2, the space after the two-character prefix, so the space
            // and the shortened period are red.
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.info_1.setText(spannableString);
        } else {
            SpannableString spannableString = new SpannableString(periodList.get(holder.getAdapterPosition()).toString());

            // Only the last three characters of the period are red, so the period text needs at
            // least three characters.
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), spannableString.length() - 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.info_1.setText(spannableString);
        }

        holder.info_1.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public void setNum(final ViewHolder_HistoryListItem holder) {
        int position = holder.getAdapterPosition();
        List<Integer> num = numList.get(position);

        for (int i = 0; i < num.size(); i++) {
            final int idx = i;
            // Numbers are zero-padded to two digits, e.g. 7 shows as "07".
            holder.ballNum[i].setText(String.format(Locale.getDefault(), "%02d", num.get(i)));
            holder.ballImg[i].setImageResource(selectedList.get(position).get(i));

            holder.ball[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    // Tapping the number already highlighted clears the highlight and rebuilds the
                    // table; the position is re-read because the holder may have moved since
                    // binding.
                    if (numList.get(holder.getAdapterPosition()).get(idx) == selectedNum) {
                        selectedNum = 0;
                        initSelectedList();
                    } else {
                        // Otherwise the tapped number becomes the highlight: every ball equal to
                        // it keeps the base drawable and all others turn grey, e.g. tapping 07
                        // greys every ball except each 07 in every row.
                        selectedNum = numList.get(holder.getAdapterPosition()).get(idx);

                        for (int i = 0; i < numList.size(); i++) {
                            for (int j = 0; j < numList.get(i).size(); j++) {
                                if (numList.get(i).get(j) == selectedNum)
                                    selectedList.get(i).set(j, R.drawable.ball_base);
                                else
                                    selectedList.get(i).set(j, R.drawable.ball_gray);
                            }
                        }
                    }
                    // A full refresh is needed because balls in every row may have changed.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public ViewHolder_HistoryListItem onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.empty_linearlayout, null);
        return new ViewHolder_HistoryListItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_HistoryListItem viewHolder, int i) {
        setBackgroundColor(viewHolder);
        setInfo2(viewHolder);
        setInfo1(viewHolder);
        setNum(viewHolder);
    }

    @Override
    public int getItemCount() {
        // The count comes from the singleton, not from numList, so the three lists must hold at
        // least that many rows.
        return DailyCash539_Data.get().getListSize();
    }
}
