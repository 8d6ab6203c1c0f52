/*
 * Binds battle ranking entries to rows showing name, avatar, total score, win rate and win, loss
 * and tie counts; tapping the user area opens the UserOption menu for that user. setAdapterData
 * only stores the list and calls no notify method. With no list set the adapter reports zero rows.
 */
package com.pelralin.dailycash539.adapters;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.dialogs.UserOption;
import com.pelralin.dailycash539.firebaseClass.BattleLastRankItem;
import com.pelralin.dailycash539.fitClass.AvatarUtil;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.viewHolder.ViewHolder_BattleLastRank;

import java.util.List;

public class BattleLastRankRvAdp extends RecyclerView.Adapter<ViewHolder_BattleLastRank> {
    private List<BattleLastRankItem> battleLastRankItems;

    public void setAdapterData(List<BattleLastRankItem> list){
        this.battleLastRankItems = list;
    }

    @Override
    public ViewHolder_BattleLastRank onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
        return new ViewHolder_BattleLastRank(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder_BattleLastRank holder, int position) {
        final String uid = battleLastRankItems.get(position).getUid();
        String userName = battleLastRankItems.get(position).getUserName();
        long userAvatar = battleLastRankItems.get(position).getUserAvatar();
        double winRate = battleLastRankItems.get(position).getWinRate();
        long win = battleLastRankItems.get(position).getWin();
        long lose = battleLastRankItems.get(position).getLose();
        long tie = battleLastRankItems.get(position).getTie();
        String formatScore = battleLastRankItems.get(position).getFormatScore();

        holder.name.setText(userName);
        AvatarUtil.setCircleAvatar(uid, userAvatar, holder.avatar);

        // The bracketed tokens go through IconUtils.transFormat with the text. The first " (" in
        // the result and everything after it are drawn red at 0.6 size, so formatScore needs to
        // contain " (" for these spans to start at a valid index.
        String showtext = String.format("%s 總分 %s", "[coin]", formatScore);
        SpannableStringBuilder spannableString = IconUtils.transFormat(holder.context, showtext);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), spannableString.toString().indexOf(" ("),
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.6f),  spannableString.toString().indexOf(" ("),
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.info[0].setText(spannableString);
        // Text color, size and background are set on every bind, so a recycled row shows no
        // leftover styling.
        holder.info[0].setTextColor(holder.context.getResources().getColor(R.color.colorDarkBlue));
        holder.info[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.context.getResources().getDimension(R.dimen.medium));
        holder.info[0].setBackgroundColor(holder.itemView.getResources().getColor(R.color.colorPaleBlue));

        // The win rate is a fraction, truncated to a whole percent and padded to width three:
        // 0.456 becomes 45.6, is cut to 45 and shows as " 45%".
        showtext = String.format("%s勝率%3d%%", "[trophy]", (int)(winRate * 100));
        spannableString = IconUtils.transFormat(holder.context, showtext);
        holder.info[1].setText(spannableString);
        holder.info[1].setBackgroundColor(holder.itemView.getResources().getColor(R.color.colorLightPurple));

        showtext = String.format("%s勝場%3d ", "[battle]", win);
        spannableString = IconUtils.transFormat(holder.context, showtext);
        holder.info[2].setText(spannableString);
        holder.info[2].setBackgroundColor(holder.itemView.getResources().getColor(R.color.colorLightGreen));

        showtext = String.format("%s敗場%3d ", "[battle_gray]", lose);
        spannableString = IconUtils.transFormat(holder.context, showtext);
        holder.info[3].setText(spannableString);
        holder.info[3].setBackgroundColor(holder.itemView.getResources().getColor(R.color.colorPaleYellow));

        showtext = String.format("%s和局%3d ", "[shield]", tie);
        spannableString = IconUtils.transFormat(holder.context, showtext);
        holder.info[4].setText(spannableString);
        holder.info[4].setBackgroundColor(holder.itemView.getResources().getColor(R.color.colorPaleOrange));

        // Rebound on every bind, so a recycled row's listener uses the uid of the entry now shown.
        BackgroundEffect.setClickAlpha(holder.userLayout);
        holder.userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserOption
                        .Builder(holder.context, uid)
                        .addAllMenu()
                        .onClickListener(new UserOption.OnClickListener() {
                            @Override
                            public void onClick(UserOption dialog, String item) {
                                // Any menu choice closes the dialog; this listener does not act on
                                // the chosen item.
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return battleLastRankItems == null ? 0 : battleLastRankItems.size();
    }

}
