package com.pelralin.dailycash539.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;

import unnamed.ActionDispatcher;
import unnamed.DialogBuilder;
import unnamed.Dialog2;
import unnamed.UploadResult;
import unnamed.BitmapUtils;
import unnamed.DismissHandler;
import unnamed.CoinCounter;
import unnamed.RaiseDataListener;
import unnamed.TaskHandler2;

/**
 * Translucent host for the avatar flow: pick and square-crop an image, confirm it in a preview
 * dialog, then report the upload outcome through the Task success and failure callbacks.
 */
public class AvatarUploadActivity extends Activity implements OnFailureListener, OnSuccessListener {

    public static final int DEFAULT_VALUE = 0;

    public Dialog2 confirmDialog;
    public ImageViewAutoFit previewImageView;
    public Bitmap croppedBitmap;
    public CoinCounter progressDialog;

    public final void showMessageDialog(String title, String msg){
        DialogBuilder builder = new DialogBuilder(this);
        builder.cancelable = true;
        builder.title = title;
        builder.message = msg;
        builder.create().setOnDismissListener(new DismissHandler(this, (byte) 0));
    }

    /**
     * Asks for a fixed 1:1 crop with freestyle cropping turned off, so the avatar is always
     * square.
     */
    public final void launchImageChooser(){
        Intent it = new Intent(this, ChooseImageActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle bundle = new Bundle();
        bundle.putString("CROP_FRAME_TITLE_TAG", "裁剪大頭貼照");
        bundle.putBoolean("FREESTYLE_CROP_ENABLED_TAG", false);
        bundle.putInt("ASPECT_RATIO_X_TAG", 1);
        bundle.putInt("ASPECT_RATIO_Y_TAG", 1);
        it.putExtras(bundle);
        // 7564 must match the request code checked in onActivityResult.
        startActivityForResult(it, 7564);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 7564){
            // A result code of 43326 is treated as a crop error. The activity stays open under a
            // retry message instead of finishing.
            if(resultCode == 43326){
                showMessageDialog("發生錯誤", "請嘗試重新裁剪圖片");
                return;
            }
            // A cancelled pick, a missing intent or a missing URI closes the activity without any
            // message.
            if(!(resultCode == RESULT_OK && data != null && data.getData() != null)){
                finish();
                return;
            }
            Uri resultUri = data.getData();
            // The dialog and preview view are built once and reused when the user crops again, so
            // the custom view is attached only once.
            if (confirmDialog == null){
                DialogBuilder builder = new DialogBuilder(this);
                builder.canceledOnTouchOutside = false;
                builder.title = "確認大頭貼照";
                builder.message = "禁止含情色露骨內容的照片\n請確認後再上傳";
                TaskHandler2 handler = new TaskHandler2(this, (byte) 3);
                builder.positiveText = "確定上傳";
                builder.positiveListener = handler;
                ActionDispatcher confirmDispatcher = new ActionDispatcher(this, (byte) 4);
                builder.negativeText = "取消";
                builder.negativeListener = confirmDispatcher;
                RaiseDataListener raiseDataListener = new RaiseDataListener(this, (byte) 4);
                builder.neutralText = "重新裁剪";
                builder.neutralListener = raiseDataListener;
                confirmDialog = new Dialog2(builder);
            }
            if (previewImageView == null){
                previewImageView = new ImageViewAutoFit(this);
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int v = getResources().getDimensionPixelOffset(R.dimen.verySmall);
                int h = getResources().getDimensionPixelOffset(R.dimen.veryLarge) * 2;
                params.setMargins(h, v, h, v);
                previewImageView.setLayoutParams(params);
                // Horizontal margins are twice veryLarge on each side, which keeps the preview
                // narrower than the dialog.
                confirmDialog.setCustomView(previewImageView);
            }
            // The decoded bitmap is kept in croppedBitmap as well as shown, so the confirm action
            // can read it.
            croppedBitmap = BitmapUtils.decodeUri(this, resultUri, 256,256, true);
            previewImageView.setImageBitmap(croppedBitmap);
            confirmDialog.show();
            return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int theme = R.style.Theme_AppCompat_Light_NoActionBar_FullScreen_Translucent;
        setTheme(theme);
        super.onCreate(savedInstanceState);
        // A recreated instance finishes instead of relaunching the chooser.
        if (savedInstanceState != null){
            finish();
            return;
        }
        launchImageChooser();
    }

    @Override
    public final void onFailure(Exception paramException) {
        // Either dialog may still be null here, so each is checked before it is dismissed.
        if (confirmDialog != null){
            confirmDialog.dismiss();
        }
        if (progressDialog != null){
            progressDialog.dismiss();
        }
        showMessageDialog("上傳失敗", "請重試或回報問題給我們");
    }

    @Override
    public final void onSuccess(Object paramObject) {
        UploadResult bindTaskResult = (UploadResult) paramObject;
        if (confirmDialog != null){
            confirmDialog.dismiss();
        }
        if (progressDialog != null){
            progressDialog.dismiss();
        }
        showMessageDialog("上傳完成", "大頭貼照已上傳");
    }
}
