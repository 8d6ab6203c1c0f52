package com.pelralin.dailycash539.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.pelralin.dailycash539.R;

import java.util.List;

import unnamed.ToastHelper;
import unnamed.TaggedHolder;
import unnamed.CoinCounter;
import unnamed.TaskDispatcher;

/**
 * Buys productId through Google Play Billing. It returns RESULT_OK on purchase, RESULT_CANCELED on
 * user cancel or a missing id, and 1 on any failure.
 */
public class InAppBillingActivity extends Activity implements PurchasesUpdatedListener {

    public static final int DEFAULT_VALUE = 0;

    public String productId;
    public BillingClient billingClient;
    public CoinCounter progressDialog;

    public final void dismissProgressDialog(){
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int theme = R.style.Theme_AppCompat_Light_NoActionBar_FullScreen_Translucent;
        setTheme(theme);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        productId = intent.getStringExtra("PRODUCT_ID_TAG");
        // Canceled is set as the default before any early exit.
        setResult(RESULT_CANCELED);
        if(productId == null || productId.equals("")){
            finish();
            return;
        }
        try {
            // BillingClient.Builder.build() throws unless pending purchases are enabled, so
            // one-time products are opted in here.
            PendingPurchasesParams params = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
            billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases(params).build();
            billingClient.startConnection(new TaskDispatcher(this, (byte) 11));
        } catch (Exception e){
            Log.d("error", "InAppBillingActivity.initBillingClient() : " + e.getMessage());
            setResult(1);
            finish();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The connection is ended only when the activity is actually finishing, not on an ordinary
        // pause.
        if (isFinishing()){
            if (billingClient != null){
                try {
                    billingClient.endConnection();
                } catch (Exception e) {
                    Log.d("error", "InAppBillingActivity.endConnection() : " + e.getMessage());
                }
            }
        }
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        // RESULT_OK is set even if some purchases are still pending. Only PURCHASED ones are
        // consumed, which lets the product be bought again.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            setResult(RESULT_OK);
            ToastHelper.make(this, "購買成功").show();
            for (Object purchaseObj : purchases) {
                Purchase purchase = (Purchase) purchaseObj;
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    String token = purchase.getPurchaseToken();
                    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();
                    billingClient.consumeAsync(consumeParams, new TaggedHolder((byte) 12, this, purchase, false));
                }
            }
            dismissProgressDialog();
            // The activity finishes right after issuing consumeAsync, without waiting for it to
            // complete.
            finish();
            return;
        }
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
            setResult(RESULT_CANCELED);
            dismissProgressDialog();
            finish();
            return;
        }
        // Any other response code yields result 1, and the toast shows the numeric code.
        setResult(1);
        ToastHelper.make(this, "購買失敗 " + billingResult.getResponseCode()).show();
        dismissProgressDialog();
        finish();
    }
}
