/*
 * Renders a list of ExtremeCarItem entries as cards, each with one number ball, a row of seat
 * avatars, period and reward text, a state area and a bus image. Binding checks the item's load
 * state the same way as the battle list: unloaded items are hidden and asked to start loading, and
 * loaded items are drawn by five setters. setState shows exactly one state by precedence: done,
 * drawing, full load, joinable, and otherwise nothing.
 */
package com.pelralin.dailycash539.adapters;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.dialogs.UserOption;
import com.pelralin.dailycash539.eventHandlers.ExtremeCarHandler;
import com.pelralin.dailycash539.firebaseClass.ExtremeCarItem;
import com.pelralin.dailycash539.fitClass.AvatarUtil;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.viewHolder.ViewHolder_ExtremeCarItem;

import java.util.List;

public class ExtremeCarRvAdp extends RecyclerView.Adapter<ViewHolder_ExtremeCarItem> {
    /**
     * Held as passed in; getItemCount treats null as empty.
     */
    private List<ExtremeCarItem> extremeCarItems;

    public ExtremeCarRvAdp(List<ExtremeCarItem> extremeCarItems) {
        this.extremeCarItems = extremeCarItems;
    }

    /**
     * 設定號碼球。
     */
    private void setBall(final ViewHolder_ExtremeCarItem holder, ExtremeCarItem extremeCarItem) {
        // "%02d" zero-pads the number to two digits, so 7 shows as "07". The color follows the
        // same done-over-draw order as the battle balls: done shows yellow or gray by isWin, draw
        // shows half blue and yellow, otherwise blue.
        long number = extremeCarItem.getNumber();
        /* 設定號碼。 */
        holder.ballNum.setText(String.format("%02d",number));
        /* 分辨號碼球勝敗與設定號碼球顏色。 */
        boolean isDraw = extremeCarItem.isDraw(); // 抽獎中？
        boolean isDone = extremeCarItem.isDone(); // 已經結束？
        boolean isWin = extremeCarItem.isWin(); // 贏？
        int imgId;
        if (isDone) { // 中獎設為黃球，未中獎設為灰球。
            imgId = isWin ? R.drawable.ball_base : R.drawable.ball_gray;
        }else {
            if (isDraw) // 是否抽獎中，抽獎中設為半(藍/黃)球，未抽獎設為藍球。
                imgId = R.drawable.ball_blue_yellow;
            else // 未抽獎設為藍球。
                imgId = R.drawable.ball_blue;
        }
        holder.ballImage.setImageResource(imgId);
    }

    /**
     * 設定乘客的頭像。
     */
    private void setAvatar(final ViewHolder_ExtremeCarItem holder, ExtremeCarItem extremeCarItem) {
        // One pass per avatar view in the holder, so userUid and userAvatar must be at least
        // holder.avatar.length long. A null uid marks an empty seat, which is hidden. A filled
        // seat gets a click listener for its own uid and its circle avatar.
        long[] userAvatar = extremeCarItem.getUserAvatar();

        /* 取得每個座位乘客的使用者uid */
        final String [] userUid = extremeCarItem.getUserUid();
        for (int i=0;i<holder.avatar.length;i++)
        {
            final String uid = userUid[i];
            if (uid==null) { // uid不存在，表示未載客
                holder.userLayout[i].setVisibility(View.INVISIBLE);
            }
            else {
                holder.userLayout[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NoFastClickUtils.isFastClick())
                            return;
                        /* 移除動畫，防止錯誤。 */
                        if (holder.getAdapterPosition() == -1)
                            return;
                        // uid is a final copy for this seat, so each listener opens the dialog for
                        // its own passenger.
                        UserOption.Builder builder = new UserOption.Builder(holder.context, uid);
                        builder.addAllMenu().show();
                    }
                });
                holder.userLayout[i].setVisibility(View.VISIBLE);
                AvatarUtil.setCircleAvatar(uid,userAvatar[i],holder.avatar[i]); // 設定使用者頭貼
            }
        }
    }

    /**
     * 設定號碼球資訊。
     * 內容包括：期別、獎勵。
     */
    private void setInfo(final ViewHolder_ExtremeCarItem holder, ExtremeCarItem extremeCarItem) {
        // The reward is written into a "專車獎勵[coin]<n>" template before icon conversion. For
        // example, a reward of 50 gives "專車獎勵[coin]50".
        long reward = extremeCarItem.getReward();
        SpannableStringBuilder reward_span = IconUtils.transFormat(holder.context, String.format("專車獎勵%s%d","[coin]",reward));
        String period_text = extremeCarItem.getFormatPeriod();
        /* 設定號碼期別。 */
        if (!holder.period.getText().equals(period_text))
            holder.period.setText(period_text);
        /* 設定號碼獎勵。 */
        if (!holder.reward.getText().equals(reward_span))
            holder.reward.setText(reward_span);
    }

    /**
     * Each branch sets all three views (join button, state text, win mark) so a recycled holder
     * shows only the state of the current item. Done shows a tick or cross by isWin. Drawing shows
     * magenta "核對中". A full car shows red "滿載！". Only the isJoin branch makes the join button
     * visible with a listener.
     */
    private void setState(final ViewHolder_ExtremeCarItem holder, final ExtremeCarItem extremeCarItem) {
        boolean isDone = extremeCarItem.isDone();
        boolean isDraw = extremeCarItem.isDraw();
        boolean isWin = extremeCarItem.isWin();
        boolean isFullLoad = extremeCarItem.isFullLoad();
        if (isDone) { // 最終結果
            holder.joinButton.setVisibility(View.GONE);
            holder.stateText.setVisibility(View.GONE);
            holder.winMark.setVisibility(View.VISIBLE);
            holder.winMark.setImageResource(isWin ? R.drawable.ic_539_tick : R.drawable.ic_539_cross);
        }else if (isDraw) { // 抽獎中
            holder.joinButton.setVisibility(View.GONE);
            holder.winMark.setVisibility(View.GONE);
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setTextColor(Color.MAGENTA);
            holder.stateText.setText("核對中");
        }else if (isFullLoad) { // 滿載！
            holder.joinButton.setVisibility(View.GONE);
            holder.winMark.setVisibility(View.GONE);
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setTextColor(Color.RED);
            holder.stateText.setText("滿載！");
        }else if (extremeCarItem.isJoin()) { // 加入按鈕
            holder.stateText.setVisibility(View.GONE);
            holder.winMark.setVisibility(View.GONE);
            holder.joinButton.setVisibility(View.VISIBLE);
            holder.joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NoFastClickUtils.isFastClick())
                        return;
                    /* 移除動畫，防止錯誤。 */
                    if (holder.getAdapterPosition() == -1)
                        return;
                    // Joins with the item captured at bind time.
                    ExtremeCarHandler extremeCarHandler = new ExtremeCarHandler(holder.context);
                    extremeCarHandler.join(extremeCarItem);
                }
            });
        }else { // 加入過了，不顯示任何訊息。

            // Reached when the car is still open but isJoin is false; all three state views are
            // hidden.
            holder.joinButton.setVisibility(View.GONE);
            holder.stateText.setVisibility(View.GONE);
            holder.winMark.setVisibility(View.GONE);
        }


    }

    private void setCarImage(final ViewHolder_ExtremeCarItem holder, final ExtremeCarItem extremeCarItem) {
        boolean isFullLoad = extremeCarItem.isFullLoad(); // 滿載？
        // Full load takes precedence and shows red. Otherwise 5 or more passengers show orange;
        // for example, 5 is orange and 4 is the plain bus.
        long passenger = extremeCarItem.getPassenger(); // 乘客幾人？
        if (isFullLoad) // 設定公車位圖：紅色(滿人)。
            holder.car.setImageResource(R.drawable.ic_539_bus0_red);
        else if (passenger>=5) // 設定公車位圖：橘色(半滿)。
            holder.car.setImageResource(R.drawable.ic_539_bus0_orange);
        else
            holder.car.setImageResource(R.drawable.ic_539_bus0);
    }

    @NonNull
    @Override
    public ViewHolder_ExtremeCarItem onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Inflated without a parent, so root layout_ attributes are not resolved against the
        // RecyclerView.
        View v = View.inflate(parent.getContext(),R.layout.empty_cardview,null);
        return new ViewHolder_ExtremeCarItem(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder_ExtremeCarItem holder, int position) {
        ExtremeCarItem extremeCarItem = extremeCarItems.get(position);

        // While the item is not connected, the card stays hidden and startGetData is called on
        // each such bind. The card is drawn only once the item reports successful data, and it
        // stays hidden if it does not.
        if (!extremeCarItem.isConnected()){
            holder.itemView.setVisibility(View.INVISIBLE);
            extremeCarItem.startGetData();
        }
        else if (extremeCarItem.isGetDataSuccessful()){
            holder.itemView.setVisibility(View.VISIBLE);
            setBall(holder,extremeCarItem);
            setAvatar(holder,extremeCarItem);
            setInfo(holder,extremeCarItem);
            setState(holder,extremeCarItem);
            setCarImage(holder,extremeCarItem);
        }else {
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as an empty list.
        return extremeCarItems!=null ? extremeCarItems.size() : 0;
    }
}
