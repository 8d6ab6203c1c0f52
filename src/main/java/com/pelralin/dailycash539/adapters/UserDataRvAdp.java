/*
 * Shows a fixed list of eight account-status rows, one per entry in the title array, each reading
 * its value from the UserProfile singleton (and from Parameter for wait times) when it is bound.
 * onBindViewHolder picks the row by matching title[position], sets the label through
 * IconUtils.transFormat and the value text and color, then attaches a click listener. Depending on
 * the row, a click opens a fragment through FragmentFactory, starts the free-coin flow, shows a
 * toast or opens the cached pasture dialog. Values are read only at bind time, so a row shows new
 * data only after the adapter rebinds it.
 */
package com.pelralin.dailycash539.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.GetCoinActivity;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.fitClass.TimeUtils;
import com.pelralin.dailycash539.fragments.GiftBoxFragment;
import com.pelralin.dailycash539.fragments.MissionFragment;
import com.pelralin.dailycash539.fragments.PurchaseFragment;
import com.pelralin.dailycash539.fragments.RaisePastureFragment;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;
import com.pelralin.dailycash539.viewHolder.ViewHolder_UserData;

import java.util.Date;

public class UserDataRvAdp extends RecyclerView.Adapter<ViewHolder_UserData> {
    /**
     * Built on the first goRaisePasture call and reused afterwards, so the dialog stays tied to
     * the context passed on that first call.
     */
    private BaseDialog goRaisePastureDialog;

    /**
     * Shows the pasture prompt, creating it only once; its positive button dismisses the dialog
     * and then swaps in RaisePastureFragment with replace, while the other rows open their screens
     * with add.
     */
    private void goRaisePasture(Context context) {
        if(goRaisePastureDialog == null) {
            SpannableStringBuilder title = IconUtils.transFormat(context, String.format("%s 前往牧場", "[cow]"));
            SpannableStringBuilder okText = IconUtils.transFormat(context, String.format("%s前往", "[cow_face]"));
            goRaisePastureDialog = new BaseDialog.Builder(context)
                    .setTitle(title)
                    .setMessage("到養牌牧場看看")
                    .setNegativeButton("取消")
                    .setPositiveButton(okText, new BaseDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseDialog dialog, View view) {
                            dialog.dismiss();
                            FragmentFactory.get().replace(RaisePastureFragment.newInstance(), RaisePastureFragment.class.getSimpleName());
                        }
                    }).build();
        }
        goRaisePastureDialog.show();
    }

    /**
     * Array order is the row order, and each entry is also a case label in onBindViewHolder, so
     * renaming a title here needs the matching case renamed or the row falls into the default
     * branch.
     */
    private String[] title = new String[]{
            "藍鑽","VIP","免費藍鑽","養牌餵食獎勵",
            "任務獎勵","禮物盒","累積人氣","PK勝利"};
    /**
     * Taken once from the array, so getItemCount is always 8 unless entries are added to title.
     */
    private int count = title.length;

    @NonNull
    @Override
    public ViewHolder_UserData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.empty_linearlayout,null);
        return new ViewHolder_UserData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder_UserData holder, int position) {
        final Context context = holder.itemView.getContext();
        BackgroundEffect.setClickAlpha(holder.itemView);
        // Resets the value color on every bind because recycled holders keep the blue, red or
        // black set by whichever row used them before; the VIP, coin, popularity and PK rows rely
        // on this reset.
        holder.value.setTextColor(holder.TEXT_COLOR);
        // Every case sets a new click listener, so a recycled holder never keeps the action of the
        // row it showed before.
        switch (title[position]) {
            case "藍鑽": {
                SpannableStringBuilder ssbText=IconUtils.transFormat(context,"[coin] 藍鑽");
                holder.key.setText(ssbText);
                holder.value.setText(String.valueOf(UserProfile.get().getCoin()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Drops a click that comes too soon after the previous one; each row's
                        // listener begins with this same check.
                        if(NoFastClickUtils.isFastClick()) {return;}//防止快速點擊
                        // Ignores clicks on a holder that is no longer bound to an adapter
                        // position, for example while it is being removed.
                        if(holder.getAdapterPosition()==RecyclerView.NO_POSITION) { return;}
                        FragmentFactory.get().add(PurchaseFragment.newInstance(),PurchaseFragment.class.getSimpleName());
                    }
                });
            }
            break;
            case "VIP": {
                SpannableStringBuilder ssbText=IconUtils.transFormat(context,"[star] ＶＩＰ");
                holder.key.setText(ssbText);
                // Non-VIP users see "--" instead of a deadline.
                if(UserProfile.get().isVip()) {
                    long time = UserProfile.get().getVipDeadline();
                    // The deadline is a millisecond timestamp turned into a Date, and the text
                    // shows the remaining time with "後到期" appended.
                    String data = TimeUtils.getTimeAfterText(new Date(time))+"後到期";
                    holder.value.setText(data);
                } else {
                    holder.value.setText("--");
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NoFastClickUtils.isFastClick()) {return;}//防止快速點擊
                        if(holder.getAdapterPosition()==RecyclerView.NO_POSITION) { return;}
                        FragmentFactory.get().add(PurchaseFragment.newInstance(),PurchaseFragment.class.getSimpleName());
                    }
                });
            }
            break;
            case "免費藍鑽": {
                SpannableStringBuilder ssbText=IconUtils.transFormat(context,"[gift] 免費藍鑽");
                holder.key.setText(ssbText);
                // ms is used as the millisecond time of the last claim, since it is compared with
                // System.currentTimeMillis.
                long ms = UserProfile.get().getFreeCoin();
                long limit = Parameter.get().getPrice().getFreeCoinTimeLimit();//限制時間
                // Claimable once the wait has fully passed; with ms = 1,000,000, limit = 3,600,000
                // and now = 2,000,000 the difference 1,000,000 is below the limit, so the else
                // branch shows the time left until Date(4,600,000).
                if(System.currentTimeMillis() - ms >= limit) {
                    holder.value.setText("可領取");
                    holder.value.setTextColor(Color.BLUE);
                } else {
                    String data = TimeUtils.getTimeAfterText(new Date(ms+limit))+"後可領取";
                    holder.value.setText(data);
                    holder.value.setTextColor(Color.BLACK);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NoFastClickUtils.isFastClick()) {return;}//防止快速點擊
                        if(holder.getAdapterPosition()==RecyclerView.NO_POSITION) { return;}
                        // Uses the context captured at bind time rather than the clicked view's
                        // context.
                        GetCoinActivity.freeCoin(context);
                    }
                });
            }
            break;
            case "養牌餵食獎勵": {
                SpannableStringBuilder ssbText=IconUtils.transFormat(context,"[corn] 養牌餵食獎勵");
                holder.key.setText(ssbText);
                // Same cooldown rule as the free-coin row, using the last feeding time and the
                // pasture wait limit.
                long ms = UserProfile.get().getRaiseCoin();
                long limit = Parameter.get().getRaisePasture().getRaiseCoinTimeLimit();//限制時間
                if(System.currentTimeMillis() - ms >= limit) {
                    holder.value.setText("可餵食");
                    holder.value.setTextColor(Color.BLUE);
                } else {
                    String data = TimeUtils.getTimeAfterText(new Date(ms+limit))+"後可餵食";
                    holder.value.setText(data);
                    holder.value.setTextColor(Color.BLACK);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NoFastClickUtils.isFastClick()) {return;}//防止快速點擊
                        if(holder.getAdapterPosition()==RecyclerView.NO_POSITION) { return;}
                        // Opens the confirmation dialog rather than going straight to the pasture
                        // fragment.
                        goRaisePasture(context);
                    }
                });
            }
            break;
            case "任務獎勵": {
                SpannableStringBuilder ssbText=IconUtils.transFormat(context,"[flag] 任務獎勵");
                holder.key.setText(ssbText);
                // A claimable mission is checked first, so it shows red even if isAllFinish is
                // also true; "--" appears only when nothing is claimable and all missions are
                // finished.
                if(UserProfile.get().getMission().isCompleted()) {
                    holder.value.setText("可領取");
                    holder.value.setTextColor(Color.RED);
                } else if(!UserProfile.get().getMission().isAllFinish()) {
                    holder.value.setText("尚未完成");
                    holder.value.setTextColor(Color.BLUE);
                } else {
                    holder.value.setText("--");
                    holder.value.setTextColor(Color.BLACK);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NoFastClickUtils.isFastClick()) {return;}//防止快速點擊
                        if(holder.getAdapterPosition()==RecyclerView.NO_POSITION) { return;}
                        FragmentFactory.get().add(MissionFragment.newInstance(),MissionFragment.class.getSimpleName());
                    }
                });
            }
            break;
            case "禮物盒": {
                SpannableStringBuilder ssbText = IconUtils.transFormat(context,"[gift_box] 禮物盒");
                holder.key.setText(ssbText);
                // A count of 3 gives the red text "3個未領取"; zero or less shows "--".
                if(UserProfile.get().getGiftBoxCount()>0) {
                    SpannableStringBuilder ssbValue =new SpannableStringBuilder(UserProfile.get().getGiftBoxCount()+ "個未領取");
                    // The whole value is colored with a span, layered over the text color reset at
                    // the start of the bind.
                    ssbValue.setSpan(new ForegroundColorSpan(Color.RED), 0, ssbValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.value.setText(ssbValue);
                } else {
                    holder.value.setText("--");
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NoFastClickUtils.isFastClick()) {return;}//防止快速點擊
                        if(holder.getAdapterPosition()==RecyclerView.NO_POSITION) { return;}
                        FragmentFactory.get().add(GiftBoxFragment.newInstance(), GiftBoxFragment.class.getSimpleName());
                    }
                });
            }
            break;
            case "累積人氣": {
                SpannableStringBuilder ssbText = IconUtils.transFormat(context,"[popularity] 累積人氣");
                holder.key.setText(ssbText);
                holder.value.setText(String.valueOf(UserProfile.get().getPopularity()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NoFastClickUtils.isFastClick()) {return;}//防止快速點擊
                        if(holder.getAdapterPosition()==RecyclerView.NO_POSITION) { return;}
                        // The popularity and PK rows only explain through a toast how their values
                        // grow; they open no screen.
                        BaseToast.build(holder.itemView.getContext(),"號碼被解鎖時，人氣會增加").show();
                    }
                });
            }
            break;
            case "PK勝利": {
                SpannableStringBuilder ssbText = IconUtils.transFormat(context,"[battle] PK勝利");
                holder.key.setText(ssbText);
                holder.value.setText(String.valueOf(UserProfile.get().getWinPK()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NoFastClickUtils.isFastClick()) {return;}//防止快速點擊
                        if(holder.getAdapterPosition()==RecyclerView.NO_POSITION) { return;}
                        BaseToast.build(holder.itemView.getContext(),"PK勝利時會增加").show();
                    }
                });
            }
            break;
            default: {
                holder.itemView.setOnClickListener(null);
            }
            break;
        }
    }

    @Override
    public int getItemCount() {
        // Returns the fixed row count.
        return count;
    }
}
