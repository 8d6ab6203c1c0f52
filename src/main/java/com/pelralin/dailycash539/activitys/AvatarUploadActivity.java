/*
 * Runs a transparent flow for replacing the user's avatar. It launches ChooseImageActivity for a
 * square crop, shows the cropped image in a confirmation dialog, then compresses it to JPEG and
 * uploads the bytes to Firebase Storage. The activity is itself the upload's success and failure
 * listener, and each of those paths, like every message dialog here, finishes the activity. The
 * confirmation dialog and preview view are built once and reused when the user re-crops, and
 * croppedBitmap carries the image from onActivityResult to uploadAvatar.
 */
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
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.dialogs.ProgressDialog;
import com.pelralin.dailycash539.fitClass.ImageUtils;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.singletonClass.UserProfile;

import java.io.ByteArrayOutputStream;

public class AvatarUploadActivity extends Activity implements OnFailureListener, OnSuccessListener<UploadTask.TaskSnapshot> {

    public static final int DEFAULT_VALUE = 0;

    public BaseDialog confirmDialog;
    public ImageViewAutoFit previewImageView;
    /**
     * Set from the crop result in onActivityResult; uploadAvatar reads it, so it must be filled
     * before the upload button can fire.
     */
    public Bitmap croppedBitmap;
    public ProgressDialog progressDialog;

    /**
     * Any message shown through here closes the activity when dismissed, whether by a button or by
     * touching outside it.
     */
    public final void showMessageDialog(String title, String msg){
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTouchDismiss(true);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.show().setOnDismissListener(d -> finish());
    }

    /**
     * Asks ChooseImageActivity for a fixed 1:1 crop with free-style cropping off; these extra keys
     * must match the ones ChooseImageActivity reads in onCreate.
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
        // The answer comes back to onActivityResult under this same request code, which is the
        // only one it handles.
        startActivityForResult(it, 7564);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 7564){
            // This result code is checked before the OK test, so it gets a retry message instead
            // of a silent close.
            if(resultCode == 43326){
                showMessageDialog("發生錯誤", "請嘗試重新裁剪圖片");
                return;
            }
            // A cancel, or OK without a URI, closes the activity with no message;
            // ChooseImageActivity sets RESULT_CANCELED first, so backing out of the picker ends
            // here.
            if(!(resultCode == RESULT_OK && data != null && data.getData() != null)){
                finish();
                return;
            }
            Uri resultUri = data.getData();
            // Built only on the first result and non-cancelable, so the user must choose upload,
            // cancel or re-crop; a re-crop reuses it.
            if (confirmDialog == null){
                BaseDialog.Builder builder = new BaseDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("確認大頭貼照");
                builder.setMessage("禁止含情色露骨內容的照片\n請確認後再上傳");
                builder.setPositiveButton("確定上傳", (d, v) -> uploadAvatar());
                builder.setNegativeButton("取消", (d, v) -> {
                    d.dismiss();
                    finish();
                });
                builder.setNeutralButton("重新裁剪", (d, v) -> {
                    d.dismiss();
                    launchImageChooser();
                });
                confirmDialog = builder.build();
            }
            // The preview is added to the dialog only once; later crops just replace its bitmap.
            // Side margins are twice the veryLarge dimension.
            if (previewImageView == null){
                previewImageView = new ImageViewAutoFit(this);
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int v = getResources().getDimensionPixelOffset(R.dimen.verySmall);
                int h = getResources().getDimensionPixelOffset(R.dimen.veryLarge) * 2;
                params.setMargins(h, v, h, v);
                previewImageView.setLayoutParams(params);
                confirmDialog.addView(previewImageView);
            }
            croppedBitmap = ImageUtils.decodeUri(this, resultUri, 256,256, true);
            previewImageView.setImageBitmap(croppedBitmap);
            confirmDialog.show();
            return;
        }
    }

    /**
     * Lowers the JPEG quality from 80 by steps of 10, down to 30, until the avatar is at most
     * 8 KB. Over 32 KB it is refused; otherwise it goes to Storage at avatar/<uid>.
     */
    public final void uploadAvatar(){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int compression = 80;
        croppedBitmap.compress(Bitmap.CompressFormat.JPEG, compression, byteArrayOutputStream);

        // Lower the JPEG quality step by step until the image is small enough.
        byte[] output = byteArrayOutputStream.toByteArray();
        // Integer division rounds down, so 9100 bytes counts as 8 KB and stops the loop. Quality
        // steps 80, 70, 60, 50, 40, 30, so there are at most five re-encodes.
        while (output.length / 1024 > 8 && compression > 30) {
            byteArrayOutputStream.reset();
            compression -= 10;
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, compression, byteArrayOutputStream);
            output = byteArrayOutputStream.toByteArray();
        }
        // If quality 30 is reached the image can still exceed 8 KB; up to 32 KB it is accepted,
        // but 33792 bytes (33 KB after division) or more is refused.
        if (output.length / 1024 > 32) {
            showMessageDialog("圖片檔案過大", "");
            return;
        }
        String uid = UserProfile.get().getUid();
        // Without a uid there is no storage path to write to, so the upload stops here.
        if (uid == null || uid.equals("")) {
            showMessageDialog("", "請重試或回報問題給我們");
            return;
        }

        // Created on the first upload and reshown on later ones; onSuccess and onFailure dismiss
        // it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog.Builder(this).setMessage("資料處理中").show();
        } else {
            progressDialog.show();
        }

        StorageReference storageRef = FirebaseStorage.getInstance().getReference("avatar/").child(uid);
        // Both outcomes come back to this activity's onSuccess or onFailure; each upload replaces
        // whatever object already sits at avatar/<uid>.
        storageRef.putBytes(output).addOnSuccessListener(this).addOnFailureListener(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int theme = R.style.Theme_AppCompat_Light_NoActionBar_FullScreen_Translucent;
        setTheme(theme);
        super.onCreate(savedInstanceState);
        // A restored instance closes instead of relaunching the chooser, because the dialogs and
        // bitmap are not saved.
        if (savedInstanceState != null){
            finish();
            return;
        }
        launchImageChooser();
    }

    @Override
    public final void onFailure(Exception paramException) {
        // Both dialogs are closed before the result message, whose dismissal then finishes the
        // activity.
        if (confirmDialog != null){
            confirmDialog.dismiss();
        }
        if (progressDialog != null){
            progressDialog.dismiss();
        }
        showMessageDialog("上傳失敗", "請重試或回報問題給我們");
    }

    @Override
    public final void onSuccess(UploadTask.TaskSnapshot paramObject) {
        if (confirmDialog != null){
            confirmDialog.dismiss();
        }
        if (progressDialog != null){
            progressDialog.dismiss();
        }
        showMessageDialog("上傳完成", "大頭貼照已上傳");
    }
}
