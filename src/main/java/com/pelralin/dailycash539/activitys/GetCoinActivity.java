package com.pelralin.dailycash539.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;

import unnamed.EventListener;
import unnamed.DialogBuilder;
import unnamed.UserProfile;
import unnamed.Dialog2;
import unnamed.EmptyMap;
import unnamed.DismissHandler;
import unnamed.ToastHelper;
import unnamed.RewardParameter;
import unnamed.RewardCallback;
import unnamed.PriceParameter;
import unnamed.RemoteConfig;
import unnamed.AppEventLogger;
import unnamed.RaiseDataListener;
import unnamed.DatabaseReference;
import unnamed.ApiClient2;
import unnamed.ResultCallback2;

/**
 * Offers an ad-for-coins reward. HANDLE_TYPE 1 is the free-coin gift and 2 is feeding. The
 * activity finishes when its dialog is dismissed.
 */
public class GetCoinActivity extends Activity implements EventListener, DialogInterface.OnDismissListener, RewardCallback {

    public final static int DEFAULT_VALUE = 0;

    /**
     * handleType must be non-zero. A value of 0, or a missing extra, makes onCreate finish
     * immediately.
     */
    public static void launch(Context context, int handleType){
        Intent it = new Intent(context, GetCoinActivity.class);
        it.putExtra("HANDLE_TYPE", handleType);
        it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(it);
    }

    public int handleType;
    public Dialog2 rewardDialog;
    public Dialog2 waitDialog;
    /**
     * Wait-dialog titles keyed by handleType, shown while the cooldown has not yet expired.
     */
    public final SparseArray messages;

    public GetCoinActivity() {
        messages = new SparseArray();
        messages.put(1, "[gift] 領取時間限制");
        messages.put(2, "[corn] 餵食時間限制");
    }

    /**
     * Also called from the RemoteConfig listener, so it returns early until the reward dialog
     * exists. An unknown handleType leaves the message empty.
     */
    public final void updateMessage(){
        if (rewardDialog == null)
            return;
        String message = "";
        RemoteConfig remoteConfig = RemoteConfig.instance;
        switch (handleType){
            case 1:
                RewardParameter priceParameter = remoteConfig.freeCoinReward;
                long coinNumReward;
                // When config has no free-coin reward yet, a default parameter supplies the
                // amount.
                if (priceParameter == null)
                    priceParameter = new RewardParameter((byte) 1);
                coinNumReward = priceParameter.coinAmount;
                message = String.format("觀賞一段廣告\n即可獲得%s藍鑽 %d 個", "[coin]", coinNumReward);
                break;
            case 2:
                coinNumReward = remoteConfig.getRaiseParameter().rewardCoins;
                message = String.format("觀賞一段廣告可累積餵食獎勵\n並獲得%s藍鑽 %d 個", "[coin]", coinNumReward);
                break;
            default:
                break;
        }
        SpannableStringBuilder content = IconUtils.transFormat(this, message);
        rewardDialog.setMessageText(content);
    }

    @Override
    public final void onEvent(final Object event) {
        Class type = event.getClass();
        if (type.equals(RemoteConfig.class))
            updateMessage();
    }

    @Override
    public final void onRewardResult(final Object handleResult) {
        // handleResult is expected to be a Boolean. A null value would throw while unboxing.
        final boolean hasAd = (boolean) handleResult;
        final String currentUserId = UserProfile.instance.userId;
        // Needs both a ready ad and a non-empty user id. Otherwise only the toast is shown.
        if (hasAd && currentUserId != null && !currentUserId.equals("")){
            DatabaseReference databaseReference = null;
            switch (handleType){
                case 1:
                    databaseReference = ApiClient2.getInstance().getReference("event/getFreeCoinEvent/".concat(currentUserId));
                    break;
                case 2:
                    databaseReference = ApiClient2.getInstance().getReference("event/getRaiseCoinEvent/".concat(currentUserId));
                    break;
                default:
                    break;
            }
            if(databaseReference != null)
                databaseReference.setValue(EmptyMap.INSTANCE, new ResultCallback2(this, (byte) 13));
        } else
            ToastHelper.make(this, "廣告尚未準備好").show();
        // The dialog is dismissed on every outcome, and onDismiss then finishes the activity.
        rewardDialog.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar_FullScreen_Translucent);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null){
            finish();
            return;
        }
        handleType = getIntent().getIntExtra("HANDLE_TYPE", 0);
        if(handleType == 0) {
            finish();
            return;
        }
        long latestGetTime = 0L;
        long timeLimit = 0L;
        switch (handleType){
            case 1:
                latestGetTime = UserProfile.instance.freeCoin;
                PriceParameter priceParameter = RemoteConfig.instance.freeCoinLimit;
                if (priceParameter == null)
                    priceParameter = new PriceParameter((byte) 0);
                timeLimit = priceParameter.interval;
                break;
            case 2:
                latestGetTime = UserProfile.instance.raiseCoin;
                timeLimit = RemoteConfig.instance.getRaiseParameter().interval;
                break;
            default:
                break;
        }
        // Both values must be in milliseconds. For example, with an interval of 3,600,000 and a
        // last claim 1,800,000 ms ago, the wait dialog is shown. A last time of 0 always passes.
        long timePassed = System.currentTimeMillis() - latestGetTime;
        if (timePassed >= timeLimit){
            DialogBuilder builder = new DialogBuilder(this);
            builder.cancelable = true;
            builder.negativeText = "取消";
            builder.negativeListener = null;
            rewardDialog = new Dialog2(builder);
            CharSequence title;
            SpannableStringBuilder positiveText = null;
            SpannableStringBuilder negtiveText = null;
            switch (handleType){
                case 1:
                    title = IconUtils.transFormat(this, "[gift] 獲得免費藍鑽");
                    positiveText = IconUtils.transFormat(this, "[gift]獲得");
                    negtiveText = IconUtils.transFormat(this, "[star]直接獲得");
                    break;
                case 2:
                    title = IconUtils.transFormat(this, "[cow_face] 餵食獲得藍鑽");
                    positiveText = IconUtils.transFormat(this, "[corn]餵食");
                    negtiveText = IconUtils.transFormat(this, "[star]直接獲得");
                    break;
                // Any type other than 1 or 2 gets an empty title and no second button.
                default:
                    title = "";
                    positiveText = new SpannableStringBuilder("");
                    break;
            }
            rewardDialog.setTitle(title);
            if (negtiveText != null)
                rewardDialog.setNegativeButton(negtiveText, new AppEventLogger((byte) 7));
            rewardDialog.setPositiveButton(positiveText, new RaiseDataListener(this, (byte) 12));
            rewardDialog.setOnDismissListener(this);
            updateMessage();
            // The listener is registered only on this path. onDismiss removes it.
            RemoteConfig.instance.addListener(this);
            rewardDialog.show();
        }else
        {
            if (waitDialog == null){
                DialogBuilder builder = new DialogBuilder(this);
                builder.cancelable = true;
                builder.message = "請稍候再試";
                waitDialog = new Dialog2(builder);
                waitDialog.setOnDismissListener(new DismissHandler(this, (byte) 4));
                waitDialog.setTitle(IconUtils.transFormat(this, (String) messages.get(handleType)));
            }
            waitDialog.show();
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Removing the listener before finishing keeps RemoteConfig from calling updateMessage on
        // a finished activity.
        RemoteConfig.instance.removeListener(this);
        finish();
    }

}
