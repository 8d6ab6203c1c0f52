/*
 * Opens the Facebook share dialog for the app's link with a fixed hashtag inside a transparent
 * activity, and closes once the dialog reports back. onCreate builds the content, registers this
 * activity as the share callback and shows the dialog. onActivityResult hands the result to the
 * callback manager, which calls onSuccess, onCancel or onError; each shows a toast and finishes.
 */
package com.pelralin.dailycash539.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.toast.BaseToast;

public class FacebookShareActivity extends Activity implements FacebookCallback<Sharer.Result> {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Holds the link content built by buildShareContent, which must run before the dialog is
     * shown.
     */
    public ShareLinkContent shareDialog;
    public ShareDialog dialog;
    /**
     * Created with the activity so the callback can be registered in onCreate and fed results in
     * onActivityResult.
     */
    public final CallbackManager callbackManager = CallbackManager.Factory.create();

    public static void startActivity(Context context){
        Intent intent = new Intent(context, FacebookShareActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    public final void buildShareContent(){
        // The link from remote parameters is used when present; a null or empty one falls back to
        // the string resource.
        String rawString = Parameter.get().getApp().getShareLink();
        if (rawString == null || rawString.length() <= 0)
            rawString = getString(R.string.googlePlay_dailycash539);
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        ShareHashtag.Builder hashtagBuilder = new ShareHashtag.Builder();
        hashtagBuilder.setHashtag("#報碼三拾九");
        builder.setShareHashtag(hashtagBuilder.build());
        builder.setContentUrl(Uri.parse(rawString));
        shareDialog = builder.build();
    }

    @Override
    public final void onError(FacebookException error) {
        BaseToast.build(this, "錯誤").show();
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result must be forwarded so the callback manager can route it to onSuccess, onCancel
        // or onError.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCancel() {
        BaseToast.build(this, "取消分享").show();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int theme = R.style.Theme_AppCompat_Light_NoActionBar_FullScreen_Translucent;
        setTheme(theme);
        super.onCreate(savedInstanceState);
        // A recreated instance closes instead of opening a second share dialog.
        if (savedInstanceState != null){
            finish();
            return;
        }
        // Any exception while building the content or showing the dialog closes the activity with
        // no message.
        try {
            buildShareContent();
            dialog = new ShareDialog(this);
            // The callback is keyed by the dialog's request code, so only this dialog's result
            // reaches this activity.
            dialog.registerCallback(callbackManager, this);
            dialog.show(shareDialog);
        } catch (Exception e){
            finish();
        }
    }

    @Override
    public final void onSuccess(Sharer.Result result) {
        BaseToast.build(this, "分享成功").show();
        finish();
    }
}
