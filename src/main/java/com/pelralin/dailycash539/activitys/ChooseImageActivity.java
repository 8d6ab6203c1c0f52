/*
 * Picks one image with the system photo picker, crops it with UCrop and returns the cropped file's
 * URI as the result data. Callers tune the crop through intent extras read in onCreate before the
 * picker launches; the picker callback uses those fields to build the UCrop request, and
 * onActivityResult turns UCrop's answer into this activity's result. The result stays
 * RESULT_CANCELED unless a crop succeeds.
 */
package com.pelralin.dailycash539.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.pelralin.dailycash539.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class ChooseImageActivity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0;
    public final ActivityResultLauncher<PickVisualMediaRequest> cropLauncher;

    public String cropFrameTitle;
    public boolean freestyleCropEnabled;
    /**
     * Both ratios must be positive for a fixed ratio to be applied; the default 0 leaves the crop
     * shape free.
     */
    public int aspectRatioX;
    public int aspectRatioY;
    /**
     * Upper bounds in pixels for the cropped output, 2048 unless the caller's extras override
     * them.
     */
    public int maxResultWidth;
    public int maxResultHeight;

    public ChooseImageActivity() {
        cropFrameTitle = "";
        freestyleCropEnabled = true;
        aspectRatioX = DEFAULT_CODE;
        aspectRatioY = DEFAULT_CODE;
        maxResultWidth = 2048;
        maxResultHeight = 2048;
        // AndroidX requires registerForActivityResult to be called before the activity is started,
        // which is why it runs during construction.
        // A picked image goes to the cropper; no pick finishes with the canceled result.
        cropLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            if (uri == null) {
                finish();
                return;
            }
            UCrop.Options options = new UCrop.Options();
            options.setToolbarTitle(cropFrameTitle);
            options.setFreeStyleCropEnabled(freestyleCropEnabled);
            // Each crop writes to a new cache file named by the current time in milliseconds, so
            // successive crops get separate files.
            UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + ".jpg")))
                    .withMaxResultSize(maxResultWidth, maxResultHeight);
            if (aspectRatioX > 0 && aspectRatioY > 0) {
                uCrop = uCrop.withAspectRatio(aspectRatioX, aspectRatioY);
            }
            uCrop.withOptions(options).start(this);
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        switch (requestCode){
            case 69:
                // This result code finishes without a new result, leaving the RESULT_CANCELED set
                // in onCreate.
                if (resultCode == 96) {
                    finish();
                } else
                    if (resultCode == RESULT_OK && result != null){
                        // The cropped file's URI is read from UCrop's output extra and returned
                        // through setData, which is where AvatarUploadActivity reads it.
                        Uri resultUri = (Uri) result.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                        Intent it = new Intent();
                        it.setData(resultUri);
                        setResult(RESULT_OK, it);
                        finish();
                    } else
                        finish();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar_FullScreen_Translucent);
        super.onCreate(savedInstanceState);
        // Setting the cancel result first means every early finish, including a dismissed picker,
        // reports a cancel.
        setResult(RESULT_CANCELED);
        // After recreation the picker and crop state are gone, so the activity just closes.
        if (savedInstanceState != null){
            finish();
            return;
        }
        // Missing extras keep the constructor defaults: no title, free-style crop, free ratio,
        // 2048 by 2048.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            cropFrameTitle = bundle.getString("CROP_FRAME_TITLE_TAG", cropFrameTitle);
            aspectRatioX = bundle.getInt("ASPECT_RATIO_X_TAG", aspectRatioX);
            aspectRatioY = bundle.getInt("ASPECT_RATIO_Y_TAG", aspectRatioY);
            maxResultWidth = bundle.getInt("MAX_RESULT_SIZE_WIDTH_TAG", maxResultWidth);
            maxResultHeight = bundle.getInt("MAX_RESULT_SIZE_HEIGHT_TAG", maxResultHeight);
            freestyleCropEnabled = bundle.getBoolean("FREESTYLE_CROP_ENABLED_TAG",freestyleCropEnabled);
        }
        cropLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }
}
