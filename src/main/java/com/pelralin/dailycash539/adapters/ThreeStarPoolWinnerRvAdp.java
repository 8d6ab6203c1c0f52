/*
 * RecyclerView adapter that lists winners, showing each one's three drawn numbers, the period, a
 * line with the reward amount, and the user's name and avatar. setAdapterData only swaps the list,
 * so the caller must notify the adapter afterwards. Tapping the user area opens the user options
 * dialog, and choosing any option closes it.
 */
package com.pelralin.dailycash539.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.dialogs.UserOption;
import com.pelralin.dailycash539.firebaseClass.ThreeStarPoolWinnerItem;
import com.pelralin.dailycash539.fitClass.AvatarUtil;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.viewHolder.ViewHolder_ThreeStarPoolWinner;

import java.util.List;

public class ThreeStarPoolWinnerRvAdp extends RecyclerView.Adapter<ViewHolder_ThreeStarPoolWinner> {
    private List<ThreeStarPoolWinnerItem> threeStarPoolWinnerItems;

    /**
     * Only stores the list reference; nothing is refreshed until the caller notifies the adapter.
     * A null list gives zero rows.
     */
    public void setAdapterData(List<ThreeStarPoolWinnerItem> threeStarPoolWinnerItems) {
        this.threeStarPoolWinnerItems = threeStarPoolWinnerItems;
    }

    @Override
    public ViewHolder_ThreeStarPoolWinner onCreateViewHolder(final ViewGroup parent, int viewType) {
        View layout = View.inflate(parent.getContext(), R.layout.empty_cardview, null);
        ViewHolder_ThreeStarPoolWinner holder = new ViewHolder_ThreeStarPoolWinner(layout);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder_ThreeStarPoolWinner holder, final int position) {
        final ThreeStarPoolWinnerItem winnerItem = threeStarPoolWinnerItems.get(position);
        final String uid = winnerItem.getUid();
        String userName = winnerItem.getUserName();
        long userAvatar = winnerItem.getUserAvatar();
        long coin = winnerItem.getWinReward();
        String id = winnerItem.getFormatPeriod();
        List number = winnerItem.getNumber();
        // Each number is padded to two digits, so 7 becomes "07"; getNumber() must hold at least
        // three values or get(i) fails.
        for (int i = 0; i < 3; i++) {
            holder.ballGroup.ballNum[i].setText(String.format("%02d", number.get(i)));
            holder.ballGroup.ballImg[i].setImageResource(R.drawable.ball_base);
        }
        holder.info[0].setText(id);
        // With a reward of 500 this builds "贏得藍鑽 500 [coin]"; IconUtils.transFormat then turns the
        // text into what the info view displays.
        String winInfo = String.format("贏得藍鑽 %d %s", coin, "[coin]");
        holder.info[1].setTextColor(Color.BLUE);
        holder.info[1].setText(IconUtils.transFormat(holder.context, winInfo));
        holder.name.setText(userName);
        AvatarUtil.setCircleAvatar(uid, userAvatar, holder.avatar);
        BackgroundEffect.setClickAlpha(holder.userLayout);
        // A new listener is set on each bind so that it captures this row's uid; unlike the
        // predict adapter, it does not filter fast taps.
        holder.userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserOption.Builder(holder.context, uid)
                        .addAllMenu()
                        .onClickListener(new UserOption.OnClickListener() {
                            @Override
                            public void onClick(UserOption option, String result) {
                                option.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return threeStarPoolWinnerItems != null ? threeStarPoolWinnerItems.size() : 0;
    }
}
