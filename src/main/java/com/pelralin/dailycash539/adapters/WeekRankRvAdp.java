/*
 * Lists weekly ranking entries, one row per WeekRankItem, each showing name, avatar, a rank label,
 * last week's score and a coin reward. setAdapterData supplies the list, onBindViewHolder reads
 * the entry at its position, and tapping a row's user area opens a UserOption menu for that
 * entry's uid.
 */
package com.pelralin.dailycash539.adapters;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.dialogs.UserOption;
import com.pelralin.dailycash539.firebaseClass.WeekRankItem;
import com.pelralin.dailycash539.fitClass.AvatarUtil;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.viewHolder.ViewHolder_WeekRank;

import java.util.List;
import java.util.Locale;

public class WeekRankRvAdp extends RecyclerView.Adapter<ViewHolder_WeekRank> {
    private List<WeekRankItem> weekRankList;
    /**
     * Stores the given list reference without notifying the adapter, so visible rows change only
     * after a notify call on this adapter.
     */
    public void setAdapterData(List<WeekRankItem> weekRankList) {
        this.weekRankList=weekRankList;
    }
    @NonNull
    @Override
    public ViewHolder_WeekRank onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.empty_linearlayout,null);
        return new ViewHolder_WeekRank(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder_WeekRank holder, int position) {
        // The uid and name are final because the click listener below captures the uid.
        final String uid = weekRankList.get(position).getUid();
        final String name = weekRankList.get(position).getUserName();
        long avatar = weekRankList.get(position).getUserAvatar();
        double score = weekRankList.get(position).getEvaluationScore();

        final long rank = weekRankList.get(position).getRank();
        long coin = weekRankList.get(position).getRewardCoin();
        holder.name.setText(name);
        AvatarUtil.setCircleAvatar(uid,avatar,holder.avatar);//設置頭像

        SpannableStringBuilder ssbRank;

        if(rank==1) {
            ssbRank = IconUtils.transFormat(holder.context,"[1st_place_medal]　第1名　　");
        } else if(rank==2) {
            ssbRank = IconUtils.transFormat(holder.context,"[2st_place_medal]　第2名　　");
        } else if(rank==3) {
            ssbRank = IconUtils.transFormat(holder.context,"[3st_place_medal]　第3名　　");
        } else {
            ssbRank = new SpannableStringBuilder("　　"+"第"+rank+"名"+"　　");
        }
        holder.info[0].setText(ssbRank);
        // Rank styling is set on every bind, so recycled holders show the same color and size on
        // every row.
        holder.info[0].setTextColor(holder.context.getResources().getColor(R.color.colorDarkBlue));
        holder.info[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.context.getResources().getDimension(R.dimen.medium));

        // The score is rounded up, then padded to width 4; a score of 12.3 becomes 13 and prints
        // as "  13".
        String scoreTxt = "上週評價"+String.format(Locale.getDefault(), "%4d", (int) Math.ceil(score))+" [trophy]";
        SpannableStringBuilder ssbScore = IconUtils.transFormat(holder.context,scoreTxt);
        // The red range is counted back from the end of the transformed text, so which characters
        // turn red depends on what transFormat leaves in place of the trophy marker.
        ssbScore.setSpan(new ForegroundColorSpan(Color.RED), ssbScore.length()-5, ssbScore.length()-2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.info[1].setText(ssbScore);
        holder.info[1].setBackgroundColor(holder.itemView.getResources().getColor(R.color.colorPaleBlue));

        SpannableStringBuilder ssbCoin = IconUtils.transFormat(holder.context,
                "獎勵藍鑽"+String.format(Locale.getDefault(), "%4d", coin)+" [coin]");
        // Same end-relative span as the score line, here colored blue for the coin reward.
        ssbCoin.setSpan(new ForegroundColorSpan(Color.BLUE), ssbCoin.length()-5, ssbCoin.length()-2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.info[2].setText(ssbCoin);
        holder.info[2].setBackgroundColor(holder.itemView.getResources().getColor(R.color.colorPaleYellow));
        BackgroundEffect.setClickAlpha(holder.userLayout);
        // Only the user area reacts to taps, and the listener is set again on each bind so it
        // always uses the uid of the current entry.
        holder.userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserOption.Builder(holder.context,uid).addAllMenu()
                        .onClickListener(new UserOption.OnClickListener() {
                            @Override
                            public void onClick(UserOption userOption, String value) {
                                // Any menu choice just closes the menu; the chosen value is not
                                // used here.
                                userOption.dismiss();
                            }
                        }).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called before setAdapterData
        // gives it a list.
        return (weekRankList==null)?0:weekRankList.size();
    }
}
