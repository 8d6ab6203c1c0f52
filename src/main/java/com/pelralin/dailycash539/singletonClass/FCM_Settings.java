/*
 * Keeps the on/off state of the app's notification topics in the private SharedPreferences file
 * "FCM" and mirrors it into Firebase Cloud Messaging topic subscriptions. setTopic(Context) must
 * run first, because it is the only place that sets fcmSpf and its editor, which getSettingData
 * and setSettingData read. It subscribes the user's UID topic and applies each stored topic flag;
 * a flag that was never stored counts as true.
 */
package com.pelralin.dailycash539.singletonClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Constructor;

public class FCM_Settings {
    private static final String FCM_TAG = "FCM";
    private static FCM_Settings fcm_settings = new FCM_Settings();

    public static FCM_Settings get(){
        return fcm_settings;
    }

    public static final String LOTTERY_TIME = "lotteryTime",//開獎時間提醒
            ARTICLE_RESPONSE = "articleResponse",//討論區文章回覆
            GIFT_BOX = "giftBox",//禮物箱提醒
            PREDICT_REMIND = "predictRemind";//選號提醒

    private String[] cloudMessagingData;

    private SharedPreferences fcmSpf;
    private SharedPreferences.Editor fcmSpfEditor;

    private FCM_Settings(){
        cloudMessagingData = new String[]{
                LOTTERY_TIME,
                ARTICLE_RESPONSE,
                GIFT_BOX,
                PREDICT_REMIND
        };
    }

    public void initialize() {
        try {
            // Replaces the shared instance with a new one through the private constructor, as
            // clear does directly. The new instance has no preferences until setTopic(Context)
            // runs again, and references obtained earlier still point to the old instance.
            Constructor<FCM_Settings> con = FCM_Settings.class.getDeclaredConstructor();//取得私有建構子
            con.setAccessible(true);//設定可以存取
            fcm_settings = con.newInstance();//呼叫私有建構子來建立新的實體
        } catch (Exception e) {
            String method = "FCM_Settings.deleteClass()";
            Log.d("error", method+" : "+e.getMessage());
        }
    }

    public void setTopic(Context context){
        fcmSpf = context.getSharedPreferences(FCM_TAG, Context.MODE_PRIVATE);//取得私有參數
        fcmSpfEditor = fcmSpf.edit();

        //設定自己的回覆 (UID)
        String uid = UserProfile.get().getUid();
        // The UID topic is only subscribed here; nothing in this class unsubscribes it.
        if(uid != null && !uid.equals("")){
            setTopic(uid, true);
        }
        for (String tag : cloudMessagingData) {
            setTopic(tag, getSettingData(tag));
        }
    }

    public void clear(){
        fcm_settings = new FCM_Settings();
    }

    private void setTopic(String tag, boolean subscribe){
        if(subscribe){
            FirebaseMessaging.getInstance().subscribeToTopic(tag);
        }else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(tag);
        }
    }

    public boolean getSettingData(String tag){
        return fcmSpf.getBoolean(tag, true);
    }

    public void setSettingData(String tag){
        // Toggles the stored flag. The subscription changes only if commit reports success, so the
        // stored preference and the topic subscription change together.
        boolean newData = !fcmSpf.getBoolean(tag, true);
        if(fcmSpfEditor.putBoolean(tag, newData).commit()){
            setTopic(tag, newData);
        }
    }
}
