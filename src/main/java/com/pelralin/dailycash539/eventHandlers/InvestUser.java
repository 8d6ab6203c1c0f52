/*
 * Shows a confirmation dialog for investing in another user's prediction. When the user confirms,
 * it records the investment request in the Firebase Realtime Database. invest(String, int) stores
 * the target, reads the cost and reward from the Parameter singleton, and registers this object as
 * a Parameter observer. That registration lets update() refresh both figures while the dialog is
 * open, and it is removed again when the dialog is dismissed. The private invest() runs from the
 * positive button, checks the user's coin balance, and writes the target uid with a server
 * timestamp under the caller's own uid.
 */
package com.pelralin.dailycash539.eventHandlers;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;
import android.widget.ScrollView;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.pelralin.dailycash539.Prompt;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.dialogs.ProgressDialog;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;

import java.util.HashMap;
import java.util.Map;

public class InvestUser implements Observer {

    private Context context;

    private TextViewAutoFit msgRewardTextView;

    private BaseDialog confirmDialog;

    private ProgressDialog progressDialog;

    private String targetUid;

    /**
     * Selects which entry of the invest price table applies, and is also shown in the confirmation
     * message.
     */
    private int predictNumCount;

    private long investPrice;

    private long investReward;

    public InvestUser(Context context){
        this.context=context;
    }

    /**
     * Order matters here. Price and reward are loaded before any text is composed, and
     * setConfirmDialogMessage() does nothing while confirmDialog or msgRewardTextView is still
     * null, so the message view must exist first.
     */
    public void invest(String targetUid, int predictNumCount){
        this.predictNumCount=predictNumCount;
        this.targetUid=targetUid;
        setInvestParamData();
        Parameter.get().registerObserver(this);
        String investPhase=String.format("%s 投資分紅","[invest]");
        SpannableStringBuilder investString= IconUtils.transFormat(context,investPhase);
        confirmDialog=new BaseDialog.Builder(context)
                .setTitle(investString)
                .setNegativeButton("取消")
                .setPositiveButton("確定", new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        invest();
                        dialog.dismiss();
                    }
                })
                .build();
        ScrollView confirmMessage=confirmDialog.buildMessage();
        // Assumes the ScrollView from buildMessage() holds a TextViewAutoFit as its first child.
        // That view carries the reward line, while the dialog's own message carries the cost line.
        msgRewardTextView=(TextViewAutoFit) confirmMessage.getChildAt(0);
        msgRewardTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.base));
        confirmDialog.addView(confirmMessage);
        setConfirmDialogMessage();
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Ends Parameter callbacks for this instance, so a later Parameter change no
                // longer rewrites a dismissed dialog.
                Parameter.get().unRegisterObserver(InvestUser.this);
            }
        });
        confirmDialog.show();
    }

    private void invest(){
        // Only a balance strictly below the price is rejected, so 50 coins against a price of 50
        // proceeds. This method writes the request but changes no balance itself.
        if (UserProfile.get().getCoin()<investPrice){
            Prompt.coinPrompt(context);
        }else {
            progressDialog=new ProgressDialog.Builder(context)
                    .setCancelable(false)
                    .show();
            // updateChildren sets only targetUid and timestamp under event/investEvent/<uid> and
            // leaves other children there untouched. The progress dialog closes on success and
            // failure alike; only failure shows a toast.
            DatabaseReference investRef=FirebaseDatabase.getInstance().getReference("event/investEvent/"+UserProfile.get().getUid());
            Map<String, Object> postMap = new HashMap<>();
            postMap.put("targetUid",targetUid);
            postMap.put("timestamp", ServerValue.TIMESTAMP);
            investRef.updateChildren(postMap, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    if (databaseError!=null){
                        BaseToast.build(context,"投資失敗").show();
                    }
                    progressDialog.dismiss();
                }
            });
        }
    }

    private void setConfirmDialogMessage(){
        if (confirmDialog!=null && msgRewardTextView!=null){
            // With predictNumCount 3 and investPrice 50 this yields "該用戶預測 3
            // 個號碼\n投資需花費[coin]藍鑽50個" before IconUtils.transFormat processes it.
            String confirmMessage=String.format("該用戶預測 %d 個號碼\n投資需花費%s藍鑽%d個",predictNumCount,"[coin]",investPrice);
            SpannableStringBuilder confirmString= IconUtils.transFormat(context,confirmMessage);
            String rewardInvestMessage=String.format("若該用戶獲利\n可獲得分紅%s藍鑽%d個","[coin]",investReward);
            SpannableStringBuilder reWadeString= IconUtils.transFormat(context,rewardInvestMessage);
            confirmDialog.setMessage(confirmString);
            msgRewardTextView.setText(reWadeString);
        }
    }

    private void setInvestParamData(){
        // Math.abs forces non-negative values, so a stored -30 is shown and compared against the
        // balance as 30.
        investPrice =Math.abs(Parameter.get().getPredict().getInvestPredictPrice().get(predictNumCount));
        investReward =Math.abs(Parameter.get().getPredict().getInvestPredictReward());
    }

    @Override
    public void update(Object subPub) {
        // Uses exact class equality rather than instanceof, so only a Parameter instance itself,
        // not a subclass, triggers a reload and message refresh.
        if (subPub.getClass().equals(Parameter.class)){
            setInvestParamData();
            setConfirmDialogMessage();
        }
    }
}
