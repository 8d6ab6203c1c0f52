/*
 * Asks for confirmation of a paid request aimed at a target user, priced from Parameter's predict
 * settings, then records it in Firebase Realtime Database. subscribe(targetUid) reads the price
 * and registers as a Parameter observer, so price changes rewrite the message while the dialog is
 * open; it unregisters when the dialog is dismissed. Confirming checks the local coin balance,
 * shows a non-cancelable progress dialog, and writes targetUid plus a server timestamp under
 * event/predictSubscribeEvent/<own uid>. The write's completion closes the progress dialog.
 */
package com.pelralin.dailycash539.eventHandlers;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.pelralin.dailycash539.Prompt;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.dialogs.ProgressDialog;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SubscribePredictNumber implements Observer<Object> {
    private Context context;
    private BaseDialog confirmDialog;
    private ProgressDialog progressDialog;
    private String targetUid;
    /**
     * Price held as an absolute value, so a configured -30 is shown and compared as 30.
     */
    private long subscribePredictNumber;

    public SubscribePredictNumber(Context context){
        this.context = context;
    }

    /**
     * Each call builds a new dialog and registers again; the dismiss listener balances that
     * registration.
     */
    public void subscribe(String targetUid){
        // Read before confirmDialog is built. setConfirmDialogMessage returns early while the
        // dialog is null, so the message is set explicitly after build.
        setSubscribePredictNumber();
        this.targetUid = targetUid;
        Parameter.get().registerObserver(this);
        confirmDialog = new BaseDialog.Builder(context)
                .setTitle(IconUtils.transFormat(context,"[key] 解鎖號碼"))
                .setNegativeButton("取消")
                .setPositiveButton("確定", new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View v) {
                        // The dialog is dismissed whether or not subscribe() passed its balance
                        // check.
                        subscribe();
                        dialog.dismiss();
                    }
                })
                .build();
        setConfirmDialogMessage();
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Parameter.get().unRegisterObserver(SubscribePredictNumber.this);
            }
        });

        confirmDialog.show();
    }

    private void setConfirmDialogMessage(){
        if(confirmDialog == null){
            return;
        }
        // The "[coin]" token is put into the text and the whole message goes through
        // IconUtils.transFormat; %d prints the price in the default locale.
        String message = String.format(Locale.getDefault(),"需支付%s藍鑽%d個", "[coin]", subscribePredictNumber);
        confirmDialog.setMessage(IconUtils.transFormat(context,message));
    }


    private void setSubscribePredictNumber(){
        subscribePredictNumber = Math.abs(Parameter.get().getPredict().getSubscribePredictNumber());
    }

    private void subscribe(){
        // A balance below the price, such as 20 against 30, shows Prompt.coinPrompt and writes
        // nothing. An equal balance passes. No coins are deducted here.
        if(UserProfile.get().getCoin() < subscribePredictNumber){
            Prompt.coinPrompt(context);
            return;
        }
        progressDialog = new ProgressDialog.Builder(context)
                .setCancelable(false)
                .show();
        // One node per own uid, so a later request replaces the targetUid and timestamp of the
        // earlier one.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("event/predictSubscribeEvent/"+UserProfile.get().getUid());
        Map<String, Object> updates = new HashMap<>();
        updates.put("targetUid", targetUid);
        updates.put("timestamp", ServerValue.TIMESTAMP);
        ref.updateChildren(updates, new DatabaseReference.CompletionListener(){
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if(databaseError != null){
                    BaseToast.build(context,"解鎖失敗").show();
                }
                // Runs on both success and failure; on failure a toast is shown first.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void update(Object subject) {
        // Only an exact Parameter instance triggers a re-read of the price and a refresh of the
        // message.
        if(subject.getClass().equals(Parameter.class)){
            setSubscribePredictNumber();
            setConfirmDialogMessage();
        }
    }
}
