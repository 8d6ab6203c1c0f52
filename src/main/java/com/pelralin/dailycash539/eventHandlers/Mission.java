/*
 * Marks one daily mission as completed by writing a server timestamp to
 * event/missionEvent/<uid>/<missionKey> in the Firebase Realtime Database. The constructor does
 * the work at once. For the watch-ads mission it first shows a rewarded video with this object as
 * the ResultListener, and records completion only when getResult receives true. Every other key is
 * recorded immediately. A non-cancelable progress dialog covers the write and closes after a fixed
 * delay.
 */
package com.pelralin.dailycash539.eventHandlers;

import android.content.Context;
import android.os.Handler;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.pelralin.dailycash539.Prompt;
import com.pelralin.dailycash539.ads.RewardedVideo_Ads;
import com.pelralin.dailycash539.dialogs.ProgressDialog;
import com.pelralin.dailycash539.interfaces.ResultListener;
import com.pelralin.dailycash539.singletonClass.UserProfile;

import java.util.HashMap;
import java.util.Map;

public class Mission implements ResultListener<Boolean> {
    //今日任務key
    public static final String POST_ARTICLE = "postArticle";
    public static final String UPLOAD_PAPER = "uploadPaper";
    public static final String BATTLE = "battle";
    public static final String PREDICT = "predict";
    public static final String INVEST = "invest";
    public static final String THREE_STAR_POOL_PREDICT = "threeStarPoolPredict";
    public static final String EXTREME_CAR = "extremeCar";
    public static final String WATCH_ADS = "watchAds";
    /**
     * Lists every mission key once; MISSION_KEY below maps the same eight keys to their display
     * descriptions.
     */
    public static final String[] MISSIONS = new String[]{POST_ARTICLE, EXTREME_CAR, UPLOAD_PAPER, BATTLE, PREDICT, INVEST, THREE_STAR_POOL_PREDICT, WATCH_ADS};

    //今日任務描述
    public static final String POST_ARTICLE_KEY = "[speech] 回覆一篇文章";
    public static final String BATTLE_KEY = "[battle] 參與一場PK戰";
    public static final String PREDICT_KEY = "[trophy] 預測下期號碼";
    public static final String UPLOAD_PAPER_KEY = "[horse_paper] 上傳一張碼報";
    public static final String INVEST_KEY = "[invest] 投資一位用戶";
    public static final String THREE_STAR_POOL_PREDICT_KEY = "[pool] 預測三星號碼";
    public static final String EXTREME_CAR_KEY = "[bus0] 乘坐極限專車";
    public static final String WATCH_ADS_KEY = "[gift] 觀賞一則廣告";
    /**
     * Filled in the static block below, so a lookup with a key outside MISSIONS returns null.
     */
    public static final Map<String, String> MISSION_KEY = new HashMap<>();

    static {
        MISSION_KEY.put(POST_ARTICLE, POST_ARTICLE_KEY);
        MISSION_KEY.put(UPLOAD_PAPER, UPLOAD_PAPER_KEY);
        MISSION_KEY.put(BATTLE, BATTLE_KEY);
        MISSION_KEY.put(PREDICT, PREDICT_KEY);
        MISSION_KEY.put(INVEST, INVEST_KEY);
        MISSION_KEY.put(THREE_STAR_POOL_PREDICT, THREE_STAR_POOL_PREDICT_KEY);
        MISSION_KEY.put(EXTREME_CAR, EXTREME_CAR_KEY);
        MISSION_KEY.put(WATCH_ADS, WATCH_ADS_KEY);
    }

    private Context context;

    private String key;

    private ProgressDialog progressDialog;

    /**
     * Delay in milliseconds, counted from when the write completes, before the progress dialog
     * closes.
     */
    final private long progressDelayTime = 3500;

    public Mission(Context context, final String missionKey) {
        this.context = context;
        this.key = missionKey;
        // missionKey must not be null, since equals is called on it.
        if (missionKey.equals(WATCH_ADS)) {
            //看廣告
            watchAdsMission();
        } else {
            //一般任務完成
            completed();
        }

    }

    private void watchAdsMission() {
        RewardedVideo_Ads.get().show(this);
    }

    private void completed() {
        showProgressDialog();
        String uid = UserProfile.get().getUid();
        DatabaseReference missionReference = FirebaseDatabase.getInstance()
                .getReference("event/missionEvent/" + uid).child(key);
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("completed", ServerValue.TIMESTAMP);
        // Runs on both success and failure. Only a successful watch-ads write shows the VIP
        // skip-ads prompt, and the dialog is dismissed either way.
        missionReference.updateChildren(postMap, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError == null && key.equals(WATCH_ADS)) {
                    Prompt.vipSkipAds(context);
                }
                dismissProgressDialog();
            }
        });
    }

    private void showProgressDialog() {
        // Creates the dialog on first use and reuses it afterwards, so repeated completions on one
        // instance share a single dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog.Builder(context)
                    .setCancelable(false)
                    .show();
        } else {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread where Firebase delivers completion callbacks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }, progressDelayTime);
    }

    @Override
    public void getResult(Boolean isSuccess) {
        // isSuccess is unboxed, so it must not be null. A false result records nothing and shows
        // the ad-not-ready prompt instead.
        if (isSuccess) completed();
        else {
            Prompt.adNotReady(context);
        }
    }

}
