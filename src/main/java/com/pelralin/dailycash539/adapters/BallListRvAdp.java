/*
 * Shows a grid of numbered balls covering numCount numbers from startNum and lets the user pick up
 * to limitCount of them. Position p stands for number startNum + p, and ballColor holds one
 * drawable per position, rebuilt from selectedNumList after each change. With a limit of one the
 * picks act as a single choice; otherwise taps toggle numbers and the list is kept sorted.
 */
package com.pelralin.dailycash539.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.viewHolder.ViewHolder_NumberBall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BallListRvAdp extends RecyclerView.Adapter<ViewHolder_NumberBall> {
    public int normalColor = R.drawable.ball_gray;
    public int selectedColor = R.drawable.ball_base;
    public int numCount = 39;
    public int startNum = 1;
    public int limitCount = 39;
    public List<Integer> selectedNumList = new ArrayList<>();
    public List<Integer> ballColor = new ArrayList<>();

    public BallListRvAdp(){
        initBallColor();
    }

    public BallListRvAdp(int numCount){
        this.numCount = numCount;
        initBallColor();
    }

    public void setSelectLimit(int limitCount){
        this.limitCount = limitCount;
    }

    public void setNumCount(int numCount){
        this.numCount = numCount;
        initBallColor();
    }

    public void setStartNum(int startNum){
        this.startNum = startNum;
        initBallColor();
    }

    /**
     * Resets every slot to the normal drawable, sized to numCount; selection colors must be
     * reapplied afterwards.
     */
    public void initBallColor(){
        if (ballColor == null){
            ballColor = new ArrayList<>();
        }
        ballColor.clear();

        for (int i = 0 ; i < numCount ; i++){
            ballColor.add(normalColor);
        }
    }

    /**
     * Each number must lie between startNum and startNum + numCount - 1, since it is turned into
     * an index; number 5 with startNum 1 colors index 4.
     */
    public void setSelectedNumList(List<Integer> numList){
        selectedNumList = numList;

        initBallColor();
        for (int i = 0 ; i < selectedNumList.size() ; i++) {
            ballColor.set(selectedNumList.get(i) - startNum, selectedColor);
        }
    }

    public List<Integer> getSelectedNumList(){
        return selectedNumList;
    }

    public void setNum(ViewHolder_NumberBall holder){
        // Two-digit padding, so position 0 with startNum 1 shows "01".
        String numString = String.format(Locale.getDefault(), "%02d", holder.getAdapterPosition() + startNum);
        holder.ballNum.setText(numString);
        holder.ballImg.setImageResource(ballColor.get(holder.getAdapterPosition()));
    }

    public void setNumClick(final ViewHolder_NumberBall holder){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;

                BallListRvAdp.this.onClick(holder);
            }
        });
    }

    /**
     * With limit 1, tapping the selected ball does nothing and tapping another replaces it,
     * refreshing the old ball's row. With a larger limit a tap removes a selected number or adds a
     * new one while there is room; for example, with limit 5 and five picked, a sixth is ignored.
     */
    public void onClick(ViewHolder_NumberBall holder){
        int num = holder.getAdapterPosition() + startNum;
        int id = selectedNumList.indexOf(num);

        if (id >= 0 && limitCount == 1)
            return;

        if (id >= 0){
            selectedNumList.remove(id);
        } else {
            if ((selectedNumList.size() + 1 > limitCount && limitCount == 1)){
                while (selectedNumList.size() > 0) {
                    notifyItemChanged(selectedNumList.get(0) - startNum);
                    selectedNumList.remove(0);
                }
                selectedNumList.add(num);
            } else if (selectedNumList.size() + 1 > limitCount){
                return;
            } else {
                selectedNumList.add(num);
                // Kept sorted so getSelectedNumList returns numbers in ascending order.
                Collections.sort(selectedNumList);
            }
        }

        // Colors are rebuilt from the whole list, so earlier removals and replacements are
        // reflected too.
        initBallColor();
        for (int i = 0 ; i < selectedNumList.size() ; i++) {
            ballColor.set(selectedNumList.get(i) - startNum, selectedColor);
        }

        notifyItemChanged(holder.getAdapterPosition());
    }

    @Override
    public ViewHolder_NumberBall onCreateViewHolder(ViewGroup parent, int viewType) {
        View ballView = View.inflate(parent.getContext(), R.layout.empty_framelayout, null);
        return new ViewHolder_NumberBall(ballView);
    }

    @Override
    public void onBindViewHolder(ViewHolder_NumberBall holder, int position) {
        setNum(holder);
        setNumClick(holder);
    }

    @Override
    public int getItemCount() {
        return numCount;
    }
}
