/*
 * RecyclerView adapter that lists past predictions, one row per item, and binds each row's
 * background, period text and up to six number balls. classify() walks the list once and stores a
 * 0/1 colour group per position so that neighbouring rows with the same period share a colour.
 * setColor reads that list by adapter position, so classify() must run after the item list is set
 * or changed and before done rows are bound. The draw flag only changes how balls look in rows
 * that are not done.
 */
package com.pelralin.dailycash539.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.firebaseClass.ThreeStarPoolOldPredictItem;
import com.pelralin.dailycash539.viewHolder.ViewHolder_ThreeStarPoolOldPredict;

import java.util.ArrayList;
import java.util.List;

public class ThreeStarPoolOldPredictRvAdp
        extends RecyclerView.Adapter<ViewHolder_ThreeStarPoolOldPredict> {
    /**
     * When true, balls of rows that are not done use the blue-yellow image instead of plain blue.
     */
    private boolean draw = false;
    /**
     * One colour group (0 or 1) per item position, filled by classify(); it must be as long as the
     * item list or setColor fails for done rows.
     */
    private List<Integer> classify = new ArrayList<>();
    private List<ThreeStarPoolOldPredictItem> oldPredictItems;

    public ThreeStarPoolOldPredictRvAdp(List<ThreeStarPoolOldPredictItem> oldPredictItems) {
        this.oldPredictItems = oldPredictItems;
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
    }

    /**
     * Gives the first item group 0 and flips the group each time the period differs from the row
     * before, so rows with equal periods must sit next to each other to share a colour. For
     * example, periods 10, 10, 11, 12, 12 give 0, 0, 1, 0, 0. A null or empty list leaves the old
     * groups unchanged.
     */
    public void classify() {
        if (oldPredictItems != null && oldPredictItems.size() > 0) {
            classify.clear();
            classify.add(0);
            long lastI = oldPredictItems.get(0).getPeriod();
            for (int i = 1; i < oldPredictItems.size(); i++) {
                long thisI = oldPredictItems.get(i).getPeriod();
                int lastColor = classify.get(i - 1);
                if (thisI == lastI) {
                    classify.add(lastColor);
                } else {
                    classify.add(lastColor == 0 ? 1 : 0);
                }
                lastI = thisI;
            }
        }
    }

    /**
     * Done rows take light green for group 0 and pale blue for group 1, looked up by the holder's
     * current adapter position; rows that are not done are always white.
     */
    public void setColor(ViewHolder_ThreeStarPoolOldPredict holder, ThreeStarPoolOldPredictItem item) {
        final int background;
        if (item.isDone()) {
            if (classify.get(holder.getAdapterPosition()) == 0) {
                background = holder.context.getResources().getColor(R.color.colorLightGreen);
            } else if (classify.get(holder.getAdapterPosition()) == 1) {
                background = holder.context.getResources().getColor(R.color.colorPaleBlue);
            } else {
                background = Color.LTGRAY;
            }
        } else {
            background = Color.WHITE;
        }
        holder.itemView.setBackgroundColor(background);
    }

    public void setPeriod(ViewHolder_ThreeStarPoolOldPredict holder, ThreeStarPoolOldPredictItem item) {
        String period = item.getFormatPeriod();
        holder.info[0].setText(period);
    }

    /**
     * Fills all six ball slots: slots at or past getNumSize() are hidden, and shown slots get
     * their label from getNumKey() at the same index.
     */
    public void setBall(ViewHolder_ThreeStarPoolOldPredict holder, ThreeStarPoolOldPredictItem item) {
        ThreeStarPoolOldPredictItem.Numbers numbers = item.getNumbers();

        for (int i = 0; i < 6; i++) {
            if (i >= numbers.getNumSize()) {
                holder.ballGroup.ball[i].setVisibility(View.INVISIBLE);
            } else {
                holder.ballGroup.ball[i].setVisibility(View.VISIBLE);
                holder.ballGroup.ballNum[i].setText((CharSequence) numbers.getNumKey().get(i));
                // Rows that are not done show blue balls, or blue-yellow while draw is set; done
                // rows show the base ball where getNumWin() at that index is true and gray
                // otherwise.
                if (draw && !item.isDone()) {
                    holder.ballGroup.ballImg[i].setImageResource(R.drawable.ball_blue_yellow);
                } else if (!item.isDone()) {
                    //藍色球
                    holder.ballGroup.ballImg[i].setImageResource(R.drawable.ball_blue);
                } else {
                    boolean numWin = (Boolean) numbers.getNumWin().get(i);
                    holder.ballGroup.ballImg[i].setImageResource(numWin ? R.drawable.ball_base : R.drawable.ball_gray);
                }
            }
        }
    }

    @Override
    public ViewHolder_ThreeStarPoolOldPredict onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row is not attached to the RecyclerView here; the
        // RecyclerView adds it itself.
        View layout = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
        ViewHolder_ThreeStarPoolOldPredict holder = new ViewHolder_ThreeStarPoolOldPredict(layout);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder_ThreeStarPoolOldPredict holder, final int position) {
        // Colour, period and balls are all reset on every bind, so a recycled holder keeps nothing
        // from its earlier row.
        ThreeStarPoolOldPredictItem oldPredictItem = oldPredictItems.get(position);
        setColor(holder, oldPredictItem);
        setPeriod(holder, oldPredictItem);
        setBall(holder, oldPredictItem);
    }

    @Override
    public int getItemCount() {
        return oldPredictItems != null ? oldPredictItems.size() : 0;
    }
}
