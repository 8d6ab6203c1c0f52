/*
 * Buys one in-app product through Google Play Billing inside a transparent activity and sets
 * RESULT_OK, RESULT_CANCELED or 1 as its result. onCreate connects the BillingClient; once setup
 * succeeds it starts consuming any INAPP purchases still owned, then queries the product's details
 * and launches the purchase flow. Purchase outcomes arrive in onPurchasesUpdated, and each
 * consumed purchase is written to the Realtime Database under purchase/purchaseEvent, keyed by
 * order id. The client connection is ended in onPause once the activity is finishing.
 */
package com.pelralin.dailycash539.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.database.FirebaseDatabase;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.dialogs.ProgressDialog;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class InAppBillingActivity extends Activity implements PurchasesUpdatedListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Required: a null or empty PRODUCT_ID_TAG extra closes the activity before billing starts.
     */
    public String productId;
    public BillingClient billingClient;
    public ProgressDialog progressDialog;

    /**
     * The product id goes in the PRODUCT_ID_TAG extra that onCreate checks.
     */
    public static void start(Context context, String productId) {
        Intent intent = new Intent(context, InAppBillingActivity.class);
        intent.putExtra("PRODUCT_ID_TAG", productId);
        context.startActivity(intent);
    }

    /**
     * Does nothing if the dialog was never made or is already hidden, so each exit path can call
     * it.
     */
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
        // Cancel is the default result until a purchase succeeds or an error sets 1.
        setResult(RESULT_CANCELED);
        if(productId == null || productId.equals("")){
            finish();
            return;
        }
        try {
            // The Billing library requires pending purchases to be enabled before build; here it
            // is for one-time products.
            PendingPurchasesParams params = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
            billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases(params).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                }

                // Any response other than OK (e.g. billing unavailable) closes the activity.
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Starts the consume query, which runs asynchronously alongside the
                        // product query below with no ordering between them.
                        setPurchasesConsume();
                        if (billingClient != null && billingClient.isReady()) {
                            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build();
                            QueryProductDetailsParams query = QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build();
                            // A non-OK response finishes; an OK response with an empty details
                            // list launches nothing and leaves the activity open.
                            billingClient.queryProductDetailsAsync(query, (result, productDetailsResult) -> {
                                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                    finish();
                                    return;
                                }
                                for (ProductDetails productDetails : productDetailsResult.getProductDetailsList()) {
                                    BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build();
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(productDetailsParams)).build();
                                    billingClient.launchBillingFlow(InAppBillingActivity.this, billingFlowParams);
                                    // The progress dialog is built once and shown after the flow
                                    // launches; every later exit dismisses it.
                                    if (progressDialog == null) {
                                        progressDialog = new ProgressDialog.Builder(InAppBillingActivity.this).setMessage("").build();
                                    }
                                    progressDialog.show();
                                }
                            });
                        }
                        return;
                    }
                    finish();
                }
            });
        } catch (Exception e){
            // A failure while setting up the client reports result 1 instead of a cancel.
            Log.d("error", "InAppBillingActivity.initBillingClient() : " + e.getMessage());
            setResult(1);
            finish();
        }
    }

    // Consumes purchases an earlier attempt left unconsumed.
    public final void setPurchasesConsume() {
        try {
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
            billingClient.queryPurchasesAsync(params, (result, purchases) -> {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : purchases) {
                        consume(purchase);
                    }
                }
            });
        } catch (Exception e) {
            Log.d("error", "InAppBillingActivity.setPurchasesConsume() : " + e.getMessage());
        }
    }

    // Consumes the purchase, then records it under purchase/purchaseEvent and finishes.
    public final void consume(Purchase purchase) {
        // Consuming by purchase token is what lets the same product be bought again.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams, (billingResult, token) -> {
            // Any result other than OK writes nothing.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                return;
            }
            // Realtime Database keys cannot contain '.', so dots become underscores; an order id
            // A.B.C is stored under A_B_C.
            String orderKey = purchase.getOrderId().replaceAll("\\.", "_");
            HashMap<String, Object> hashMap = new HashMap<>();
            // Slash paths make updateChildren write each field as a child of the order node in one
            // update, leaving other orders untouched.
            hashMap.put(orderKey + "/orderId", purchase.getOrderId());
            hashMap.put(orderKey + "/purchaseToken", purchase.getPurchaseToken());
            hashMap.put(orderKey + "/purchaseTime", purchase.getPurchaseTime());
            // Only the first product of the purchase is recorded.
            hashMap.put(orderKey + "/sku", purchase.getProducts().get(0));
            hashMap.put(orderKey + "/signature", purchase.getSignature());
            hashMap.put(orderKey + "/purchaseState", purchase.getPurchaseState());
            hashMap.put(orderKey + "/acknowledged", purchase.isAcknowledged());
            hashMap.put(orderKey + "/packageName", getPackageName());
            hashMap.put(orderKey + "/uid", UserProfile.get().getUid());
            hashMap.put(orderKey + "/version", LoginActivity.APP_VERSION);
            // The activity finishes when the write completes, whether or not it failed.
            FirebaseDatabase.getInstance().getReference("purchase/purchaseEvent").updateChildren(hashMap, (error, ref) -> {
                dismissProgressDialog();
                finish();
            });
        });
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Launching the purchase flow covers this activity and pauses it, so the connection is
        // ended only when finishing, not on every pause.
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
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // The result is set before finish so the caller sees it; consume runs asynchronously and
        // may record the purchase after finish was requested.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            setResult(RESULT_OK);
            BaseToast.build(this, "購買成功").show();
            for (Purchase purchase : purchases) {
                // Only PURCHASED entries are consumed here; a pending one is left to
                // setPurchasesConsume on a later run.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    consume(purchase);
                }
            }
            dismissProgressDialog();
            finish();
            return;
        }
        // A user cancel reports RESULT_CANCELED with no toast.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
            setResult(RESULT_CANCELED);
            dismissProgressDialog();
            finish();
            return;
        }
        // Any other response code reports result 1 and shows the code in the toast.
        setResult(1);
        BaseToast.build(this, "購買失敗 " + billingResult.getResponseCode()).show();
        dismissProgressDialog();
        finish();
    }
}
