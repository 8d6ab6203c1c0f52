package com.pelralin.dailycash539.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.q;
import com.facebook.share.a;
import com.pelralin.dailycash539.R;

import unnamed.ShareLinkContent;
import unnamed.TaskSession;
import unnamed.ToastHelper;
import unnamed.TokenType;
import unnamed.RemoteConfig;
import unnamed.ShareDialogHelper;
import unnamed.ShareHashtag;
import unnamed.ShareCallbackWrapper;

/**
 * Shows the Facebook share dialog for the app link with a fixed hashtag. Success, cancel and error
 * each show a toast and close the activity.
 */
public class FacebookShareActivity extends Activity implements q {

    public static final int DEFAULT_VALUE = 0;

    public ShareLinkContent shareDialog;
    public ShareDialogHelper dialog;
    public final CallbackManagerImpl callbackManager = new CallbackManagerImpl();

    public final void buildShareContent(){
        // Falls back to the store link string when the remote share URL is null or empty.
        String rawString = RemoteConfig.instance.getShareConfig().shareUrl;
        if (rawString == null || rawString.length() <= 0)
            rawString = getString(R.string.googlePlay_dailycash539);
        TaskSession builder = new TaskSession((byte) 22);
        TokenType hashtagBuilder = new TokenType();
        hashtagBuilder.tag = "#報碼三拾九";
        builder.hashtag = new ShareHashtag(hashtagBuilder);
        builder.contentUrl = Uri.parse(rawString);
        shareDialog = new ShareLinkContent(builder);
    }

    @Override
    public final void b() {
        ToastHelper.make(this, "錯誤").show();
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result must be forwarded so the callback manager can route it to onSuccess, onCancel
        // or b.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCancel() {
        ToastHelper.make(this, "取消分享").show();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int theme = R.style.Theme_AppCompat_Light_NoActionBar_FullScreen_Translucent;
        setTheme(theme);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null){
            finish();
            return;
        }
        try {
            buildShareContent();
            ShareDialogHelper helper = new ShareDialogHelper(this);
            dialog = helper;
            CallbackManagerImpl manager = this.callbackManager;
            CallbackManagerImpl registered = helper.callbackManager;
            // A dialog keeps only the first callback manager it is given. A different one only
            // logs a warning.
            if (registered == null) {
                helper.callbackManager = manager;
            } else if (registered != manager) {
                Log.w("FacebookDialog",
                        "You're registering a callback on a Facebook dialog with two different callback managers. It's almost wrong and may cause unexpected results. Only the first callback manager will be used for handling activity result with androidx.");
            }
            int requestCode = helper.requestCode;
            ShareCallbackWrapper callbackWrapper = new ShareCallbackWrapper(requestCode, this);
            // The wrapper is keyed by the dialog's request code, so only this dialog's result
            // reaches this activity.
            manager.a.put(requestCode, callbackWrapper);
            dialog.show(shareDialog);
        } catch (Exception e){
            finish();
        }
    }

    @Override
    public final void onSuccess(Object paramObject) {
        a result = (a) paramObject;
        ToastHelper.make(this, "分享成功").show();
        finish();
    }
}
