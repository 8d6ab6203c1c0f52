/*
 * Handles the billing library's product-details reply for an InAppBillingActivity. A non-OK
 * response closes the activity. Otherwise each returned product starts its own billing flow and
 * shows the activity's progress dialog, which is created the first time it is needed and kept on
 * the activity for reuse.
 */
package unnamed;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.pelralin.dailycash539.activitys.InAppBillingActivity;

public final class ProductDetailsListener implements ProductDetailsResponseListener {
    public final InAppBillingActivity activity;

    public ProductDetailsListener(InAppBillingActivity inAppBillingActivity) {
        this.activity = inAppBillingActivity;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
        int responseCode = billingResult.getResponseCode();
        InAppBillingActivity inAppBillingActivity = this.activity;
        // Zero is the billing library's OK response code. Any other result ends the activity
        // without launching a purchase.
        if (responseCode != 0) {
            inAppBillingActivity.finish();
            return;
        }
        // An empty product list launches nothing and shows no dialog.
        for (ProductDetails productDetails : queryProductDetailsResult.getProductDetailsList()) {
            BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build();
            int listState = ItemLists.state;
            // Each billing flow is built from a SingleItemList holding only this product's params.
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(new SingleItemList(productDetailsParams)).build();
            inAppBillingActivity.billingClient.launchBillingFlow(inAppBillingActivity, billingFlowParams);
            CoinCounter coinCounter = inAppBillingActivity.progressDialog;
            // The dialog is built once, with an empty message, and cached in progressDialog so
            // later products and later replies reuse it.
            if (coinCounter == null) {
                LogSplitter dialogBuilder = new LogSplitter(inAppBillingActivity, (byte) 3);
                dialogBuilder.message = "";
                coinCounter = dialogBuilder.create();
                inAppBillingActivity.progressDialog = coinCounter;
            }
            coinCounter.show();
        }
    }
}
