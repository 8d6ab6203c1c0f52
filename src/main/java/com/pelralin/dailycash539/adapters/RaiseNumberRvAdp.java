/*
 * Shows number entries with two balls and two info lines each, and locks the first five rows
 * unless the user's subscription list holds their key. Binding fills the info lines, then the
 * balls, then picks the row's click action. Locked rows lead to subRequestSuccessful, at once for
 * VIP users and otherwise through a dialog offering a rewarded ad or the purchase screen. Open
 * rows show a RaiseUsers view for their number, cached in the shared raiseUsers list.
 */
package com.pelralin.dailycash539.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.Prompt;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.ads.RewardedVideo_Ads;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.dialogs.ProgressDialog;
import com.pelralin.dailycash539.eventHandlers.RaiseUsers;
import com.pelralin.dailycash539.eventHandlers.SubscribeRaiseNumber;
import com.pelralin.dailycash539.firebaseClass.RaiseNumberItem;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.fragments.PurchaseFragment;
import com.pelralin.dailycash539.interfaces.ResultListener;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.viewHolder.ViewHolder_RaiseNumberItem;

import java.util.List;

public class RaiseNumberRvAdp extends RecyclerView.Adapter<ViewHolder_RaiseNumberItem> {

    /**
     * Rows at positions 0 to 4 are locked unless their key is in userSubList; rows from position 5
     * on always show their data.
     */
    private static final int hideCount = 5;
    private List<RaiseNumberItem> raiseNumberItems;
    /**
     * Keys of numbers the user may see; the adapter only reads it, so an unlocked row changes only
     * after the owner updates this list and rebinds.
     */
    private List<String> userSubList;
    /**
     * Shared cache of RaiseUsers objects, searched by number on each click and grown by one when a
     * number is not yet in it.
     */
    private List<RaiseUsers> raiseUsers;

    public RaiseNumberRvAdp(List<RaiseNumberItem> raiseNumberItems, List<String> userSubList, List<RaiseUsers> raiseUsers) {
        this.raiseNumberItems = raiseNumberItems;
        this.userSubList = userSubList;
        this.raiseUsers = raiseUsers;
    }

    private void setRaiseUsersClick(ViewHolder_RaiseNumberItem holder, RaiseNumberItem raiseNumberItem){
        String number = raiseNumberItem.getKey();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click guard drops repeated taps, and a position of -1 means the holder
                // is no longer bound to an item, so the click is ignored.
                if(NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1){ return; }
                // Linear search by number: an existing RaiseUsers for this number is shown again;
                // otherwise a new one is built with the row's context and cached for later clicks.
                for(int i = 0; i < raiseUsers.size(); ++i){
                    if(raiseUsers.get(i).getNumber().equals(number)){
                        raiseUsers.get(i).show();
                        return;
                    }
                }
                raiseUsers.add(new RaiseUsers(holder.context, raiseNumberItem.getKey()));
            }
        });
    }

    private void setSubClick(ViewHolder_RaiseNumberItem holder, RaiseNumberItem raiseNumberItem){
        String num = raiseNumberItem.getKey();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1){ return; }
                // VIP users skip the unlock dialog and are subscribed at once.
                if(UserProfile.get().isVip()){
                    Prompt.vipSmoothSailing(holder.context);
                    subRequestSuccessful(holder.context, num);
                    return;
                }
                SpannableStringBuilder title = IconUtils.transFormat(holder.context,String.format("%s 查看號碼", "[cow_face]"));
                SpannableStringBuilder rightNB = IconUtils.transFormat(holder.context,String.format("%s解鎖", "[locked]"));
                SpannableStringBuilder negativeNB = IconUtils.transFormat(holder.context,String.format("%sVIP解鎖", "[star]"));
                // Non-VIP users choose between cancelling, opening the purchase screen through the
                // neutral button, or watching a rewarded ad through the positive button.
                new BaseDialog.Builder(holder.context)
                        .setTouchDismiss(true)
                        .setTitle(title)
                        .setMessage("觀賞一段廣告即可解鎖號碼")
                        .setNegativeButton("取消")
                        .setNeutralButton(negativeNB, new BaseDialog.OnClickListener() {
                            @Override
                            public void onClick(BaseDialog baseDialog, View view) {
                                FragmentFactory.get().add(PurchaseFragment.newInstance(), PurchaseFragment.class.getSimpleName());
                                baseDialog.dismiss();
                            }
                        })
                        .setPositiveButton(rightNB, new BaseDialog.OnClickListener() {
                            @Override
                            public void onClick(BaseDialog baseDialog, View view) {
                                // The dialog closes before the ad starts; the number is subscribed
                                // only if the ad callback reports success.
                                baseDialog.dismiss();
                                subNumber(holder.context, num);
                            }
                        })
                        .show();
            }
        });
    }

    private void subNumber(Context context, String num){

        RewardedVideo_Ads.get().show(new ResultListener<Boolean>() {
            @Override
            public void getResult(Boolean result) {
                // A true result subscribes the number; false shows the ad-not-ready prompt and
                // leaves the row locked.
                if(result){
                    if(UserProfile.get().isVip()) { Prompt.vipSkipAds(context); }
                    subRequestSuccessful(context, num);
                }else{
                    Prompt.adNotReady(context);
                }
            }
        });
    }

    private void subRequestSuccessful(Context context, String number){
        // The subscription object is created and not kept; the progress dialog that follows cannot
        // be cancelled and closes itself after 2000 ms.
        new SubscribeRaiseNumber(number);

        final ProgressDialog dialog = new ProgressDialog.Builder(context)
                .setCancelable(false).show();
        // Handler() binds to the calling thread's Looper, so the dismiss runs on the thread that
        // showed the dialog.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
            }
        }, 2000L);
    }

    private void setInfoText(ViewHolder_RaiseNumberItem holder, RaiseNumberItem raiseNumberItem){
        int p = holder.getAdapterPosition();
        String number = raiseNumberItem.getKey();
        long maxPeriod = raiseNumberItem.getLongestPeriod();
        // The user count is capped at 999 so it fits the three-character field that %3s fills.
        long maxUser = raiseNumberItem.getCount() > 999 ? 999 : raiseNumberItem.getCount();

        String sInfoNum = String.format("目前養牌最久累積: %3s 期", maxPeriod);
        String sInfoUser = String.format("養這組號碼的用戶: %3s 人", maxUser);
        // Locked rows replace both values with "??", which %3s pads to " ??", so the span offsets
        // below still cover the value.
        if(p < hideCount && !userSubList.contains(number)){
            sInfoNum = String.format("目前養牌最久累積: %3s 期", "??");
            sInfoUser = String.format("養這組號碼的用戶: %3s 人", "??");
        }

        SpannableStringBuilder sInfoNumSSB = new SpannableStringBuilder(sInfoNum);
        SpannableStringBuilder sInfoUserSSB = new SpannableStringBuilder(sInfoUser);

        int color;

        // The colour comes from the real longest period even on locked rows: 75 or more is
        // magenta, 50 to 74 red, 25 to 49 blue, below 25 black; for example 60 gives red.
        if(maxPeriod >= 75){
            color = Color.MAGENTA;
        }
        else if (maxPeriod >= 50) {
            color = Color.RED;
        }
        else if(maxPeriod >= 25){
            color = Color.BLUE;
        }else{
            color = Color.BLACK;
        }

        // Each string ends with the three-character value, a space and one unit character, so
        // length-5 to length-2 selects the value; for "  7 期" the span covers "  7".
        sInfoNumSSB.setSpan(new ForegroundColorSpan(color), sInfoNumSSB.length() - 5, sInfoNumSSB.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sInfoNumSSB.setSpan(new StyleSpan(Typeface.BOLD), sInfoNumSSB.length() - 5, sInfoNumSSB.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sInfoUserSSB.setSpan(new ForegroundColorSpan(Color.BLACK), sInfoUserSSB.length() - 5, sInfoUserSSB.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sInfoUserSSB.setSpan(new StyleSpan(Typeface.BOLD), sInfoUserSSB.length() - 5, sInfoUserSSB.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        holder.info[0].setText(sInfoNumSSB);
        holder.info[1].setText(sInfoUserSSB);
    }

    private void setBallNum(ViewHolder_RaiseNumberItem holder, RaiseNumberItem raiseNumberItem){
        int p = holder.getAdapterPosition();

        // Locked rows show the question mark icon on both balls and get the unlock click; open
        // rows show the first two entries of the item's number list and the RaiseUsers click.
        if (p < hideCount && !userSubList.contains(raiseNumberItem.getKey())){

            SpannableStringBuilder question_mark = IconUtils.transFormat(holder.context,"[question_mark]");
            holder.ballGroup.ballNum[0].setText(question_mark);
            holder.ballGroup.ballNum[1].setText(question_mark);

            setSubClick(holder, raiseNumberItem);
        }else{
            holder.ballGroup.ballNum[0].setText(raiseNumberItem.getNumber().get(0));
            holder.ballGroup.ballNum[1].setText(raiseNumberItem.getNumber().get(1));

            setRaiseUsersClick(holder, raiseNumberItem);
        }
    }


    @NonNull
    @Override
    public ViewHolder_RaiseNumberItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.empty_cardview, null);
        return new ViewHolder_RaiseNumberItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_RaiseNumberItem holder, int position) {
        final RaiseNumberItem raiseNumberItem = raiseNumberItems.get(position);

        setInfoText(holder, raiseNumberItem);
        setBallNum(holder, raiseNumberItem);

        // The click listener is assigned again with the same locked test, this time using the bind
        // position; being set last, this is the listener that stays on the row.
        if(position < hideCount && !userSubList.contains(raiseNumberItem.getKey())){
            setSubClick(holder, raiseNumberItem);
        }else{
            setRaiseUsersClick(holder, raiseNumberItem);
        }
    }

    @Override
    public int getItemCount() {
        return raiseNumberItems == null ? 0 : raiseNumberItems.size();
    }
}
