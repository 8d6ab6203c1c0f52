/*
 * Offers a coin reward for watching a rewarded ad in one of two variants picked by the HANDLE_TYPE
 * extra: 1 from freeCoin for the free gift, 2 from raiseCoin for the feeding reward. onCreate
 * compares the time since the user's last claim in UserProfile with the cooldown from Parameter
 * and shows either the reward dialog or a wait dialog. While the reward dialog is open the
 * activity observes Parameter so the reward amount in its message stays current. A successful ad
 * writes a server timestamp to a per-user event path, and closing either dialog finishes the
 * activity.
 */
package com.pelralin.dailycash539.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.ads.RewardedVideo_Ads;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fragments.PurchaseFragment;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;

public class GetCoinActivity extends Activity implements Observer<Object>, DialogInterface.OnDismissListener {

    public final static int DEFAULT_VALUE = 0;

    /**
     * The type travels in the HANDLE_TYPE extra; 0, which is also the default when it is missing,
     * makes onCreate finish at once.
     */
    public static void launch(Context context, int handleType){
        Intent it = new Intent(context, GetCoinActivity.class);
        it.putExtra("HANDLE_TYPE", handleType);
        it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(it);
    }

    public static void freeCoin(Context context){
        launch(context, 1);
    }

    public static void raiseCoin(Context context){
        launch(context, 2);
    }

    public int handleType;
    public BaseDialog rewardDialog;
    public BaseDialog waitDialog;
    /**
     * Wait dialog titles keyed by handleType, passed through IconUtils.transFormat before display.
     */
    public final SparseArray messages;

    public GetCoinActivity() {
        messages = new SparseArray();
        messages.put(1, "[gift] 領取時間限制");
        messages.put(2, "[corn] 餵食時間限制");
    }

    /**
     * Also called from the Parameter observer, so it returns early until the reward dialog
     * exists. An unknown handleType leaves the message empty.
     */
    public final void updateMessage(){
        if (rewardDialog == null)
            return;
        String message = "";
        Parameter remoteConfig = Parameter.get();
        switch (handleType){
            case 1:
                long coinNumReward;
                // Before the config loads, getReward() supplies a default parameter.
                coinNumReward = remoteConfig.getReward().getFreeCoin();
                // The amount fills %d and the [coin] tag fills %s; a reward of 5 puts 5 into the
                // second line of the message.
                message = String.format("觀賞一段廣告\n即可獲得%s藍鑽 %d 個", "[coin]", coinNumReward);
                break;
            case 2:
                coinNumReward = remoteConfig.getRaisePasture().getRaiseCoin();
                message = String.format("觀賞一段廣告可累積餵食獎勵\n並獲得%s藍鑽 %d 個", "[coin]", coinNumReward);
                break;
            default:
                break;
        }
        SpannableStringBuilder content = IconUtils.transFormat(this, message);
        rewardDialog.setMessage(content);
    }

    @Override
    public final void update(final Object event) {
        // Only Parameter events refresh the message; events of any other class are ignored.
        Class type = event.getClass();
        if (type.equals(Parameter.class))
            updateMessage();
    }

    public final void onRewardResult(final Object handleResult) {
        // The ad callback's result must be a non-null Boolean for this cast to succeed; false, or
        // a missing uid, only shows the not-ready toast.
        final boolean hasAd = (boolean) handleResult;
        final String currentUserId = UserProfile.get().getUid();
        if (hasAd && currentUserId != null && !currentUserId.equals("")){
            DatabaseReference databaseReference = null;
            switch (handleType){
                case 1:
                    // The event path depends on handleType, and the value written is the server's
                    // timestamp rather than the device clock.
                    databaseReference = FirebaseDatabase.getInstance().getReference("event/getFreeCoinEvent/".concat(currentUserId));
                    break;
                case 2:
                    databaseReference = FirebaseDatabase.getInstance().getReference("event/getRaiseCoinEvent/".concat(currentUserId));
                    break;
                default:
                    break;
            }
            if(databaseReference != null)
                databaseReference.setValue(ServerValue.TIMESTAMP, (error, ref) -> {
                    if (error == null) {
                        SpannableStringBuilder vipNotice = IconUtils.transFormat(this, "[star]VIP用戶直接略過廣告");
                        // The VIP notice appears only after the write succeeds and only for VIP
                        // users.
                        if (UserProfile.get().isVip()) {
                            BaseToast.build(this, vipNotice).show(1800L);
                        }
                    }
                });
        } else
            BaseToast.build(this, "廣告尚未準備好").show();
        // Dismissed on every outcome, which through onDismiss unregisters the observer and ends
        // the activity; the database callback can still arrive afterwards.
        rewardDialog.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar_FullScreen_Translucent);
        super.onCreate(savedInstanceState);
        // A recreated instance closes instead of showing the dialog again.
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
                latestGetTime = UserProfile.get().getFreeCoin();
                timeLimit = Parameter.get().getPrice().getFreeCoinTimeLimit();
                break;
            case 2:
                latestGetTime = UserProfile.get().getRaiseCoin();
                timeLimit = Parameter.get().getRaisePasture().getRaiseCoinTimeLimit();
                break;
            default:
                break;
        }
        // Worked example: last claim at 1,000,000 ms and a 3,600,000 ms limit offer the reward
        // once the clock reaches 4,600,000; earlier, the wait dialog shows.
        long timePassed = System.currentTimeMillis() - latestGetTime;
        if (timePassed >= timeLimit){
            BaseDialog.Builder builder = new BaseDialog.Builder(this);
            builder.setTouchDismiss(true);
            builder.setNegativeButton("取消", null);
            rewardDialog = builder.build();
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
                default:
                    title = "";
                    positiveText = new SpannableStringBuilder("");
                    break;
            }
            rewardDialog.setTitle(title);
            // The second button opens the purchase screen instead of an ad; only types 1 and 2 set
            // its text, since the default branch leaves it null.
            if (negtiveText != null)
                rewardDialog.setNegativeButton(negtiveText, (d, v) -> {
                    FragmentFactory.get().add(PurchaseFragment.newInstance(), PurchaseFragment.class.getSimpleName());
                    d.dismiss();
                });
            rewardDialog.setPositiveButton(positiveText, (d, v) -> {
                // Only handle types 1 and 2 start the rewarded ad.
                if (handleType == 1 || handleType == 2) {
                    RewardedVideo_Ads.get().show(result -> onRewardResult(result));
                }
            });
            // Set before showing so that each way the reward dialog closes reaches onDismiss.
            rewardDialog.setOnDismissListener(this);
            // The message is filled now, then kept current by the observer registration that
            // onDismiss removes.
            updateMessage();
            Parameter.get().registerObserver(this);
            rewardDialog.show();
        }else
        {
            // Built once; the observer is never registered on this path, so dismissal just
            // finishes.
            if (waitDialog == null){
                BaseDialog.Builder builder = new BaseDialog.Builder(this);
                builder.setTouchDismiss(true);
                builder.setMessage("請稍候再試");
                waitDialog = builder.build();
                waitDialog.setOnDismissListener(d -> finish());
                waitDialog.setTitle(IconUtils.transFormat(this, (String) messages.get(handleType)));
            }
            waitDialog.show();
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Removing the observer before finishing keeps Parameter from calling updateMessage on a
        // finished activity.
        Parameter.get().unRegisterObserver(this);
        finish();
    }

}
