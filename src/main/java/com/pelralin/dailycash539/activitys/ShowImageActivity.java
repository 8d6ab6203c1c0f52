/*
 * Shows one image full screen on a black background, inside a ZoomImageView limited to scales 1 to
 * 3. The image comes from the intent's data Uri when one is present, otherwise from a Firebase
 * Storage path loaded with Glide; with neither, the activity closes. When opened through launch
 * (paper mode), it also draws a faint random watermark and previous and next buttons. These
 * buttons open the neighbouring path of the same list in a new instance and finish this one, with
 * no transition either way.
 */
package com.pelralin.dailycash539.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;

import unnamed.ZoomImageView;

public class ShowImageActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public ZoomImageView zoomImageView;
    public TextViewAutoFit watermarkView;
    public TextViewAutoFit nextButton;
    public TextViewAutoFit prevButton;
    /**
     * The whole list and the index travel in every intent, so each instance can reach its
     * neighbours.
     */
    public String paperList[];
    public int paperPosition;
    public FrameLayout rootLayout;
    /**
     * Set only by launch; showImage leaves it false, so plain images get no watermark or buttons.
     */
    public boolean markPaper = false;

    public static void launch(Context c, String[] listPath, int number){
        Intent i = new Intent(c, ShowImageActivity.class);
        // The path at index number is what gets shown, and the list and position let the buttons
        // move on from it.
        i.putExtra("FIREBASE_STORAGE_PATH_TAG", listPath[number]);
        i.putExtra("PAPER_LIST_TAG", listPath);
        i.putExtra("PAPER_POSITION_TAG", number);
        i.putExtra("PAPER_MARK_TAG", true);
        // finish() likewise skips the exit transition.
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        c.startActivity(i);
    }

    public static void showPaper(Context c, String[] listPath, int number){
        launch(c, listPath, number);
    }

    /**
     * A single storage image, without the paper watermark and buttons.
     */
    public static void showImage(Context c, String path){
        Intent i = new Intent(c, ShowImageActivity.class);
        i.putExtra("FIREBASE_STORAGE_PATH_TAG", path);
        c.startActivity(i);
    }

    /**
     * Opens the paper step positions away (-1 previous, 1 next) in place of this one. At either
     * end of the list nothing happens.
     */
    public final void showNeighbour(int step){
        int position = paperPosition + step;
        // With 5 papers at position 4, step 1 gives 5, so nothing happens and the current screen
        // stays.
        if(paperList == null || position < 0 || position >= paperList.length){
            return;
        }
        launch(this, paperList, position);
        finish();
    }

    @Override
    public final void finish(){
        // No animation on any exit, matching the no-animation flag set by launch.
        overridePendingTransition(0, 0);
        super.finish();
    }

    public final TextViewAutoFit createLabel(SpannableStringBuilder str, int gravity) {
        TextViewAutoFit label = null;

        // The labels act as buttons: bold black text with a gray shadow, given the yellow and
        // click backgrounds through BackgroundEffect, and placed in the frame by the given gravity
        // with a small bottom margin.
        int margin = this.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        int padding = this.getResources().getDimensionPixelOffset(R.dimen.small);

        label = new TextViewAutoFit(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = gravity;
        lp.setMargins(0, 0, 0, margin);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base));
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setLayoutParams(lp);
        label.setPadding(padding, padding, padding, padding);
        label.setText(str);
        label.setTextColor(Color.BLACK);
        label.setShadowLayer(2.0f, 2, 2, Color.GRAY);
        BackgroundEffect.setClickBackground(label, R.drawable.bg_button_yellow, R.drawable.bg_button_click);

        return label;
    }

    public final int[] watermarkColors = {Color.CYAN, Color.RED, Color.BLUE, Color.GREEN, Color.MAGENTA, Color.YELLOW};
    public final void createWatermark(){
        this.watermarkView = new TextViewAutoFit(this);
        this.watermarkView.setAdjustSize(false);
        this.watermarkView.setGravity(Gravity.CENTER);
        this.watermarkView.setTypeface(TypefaceProvider.getTypeface(this, TypefaceProvider.mao));
        // The low alpha keeps the mark faint, and the two leading line breaks push the text below
        // the centre.
        this.watermarkView.setAlpha(0.135f);
        this.watermarkView.setText("\n\n報碼三拾九");

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        watermarkView.setLayoutParams(lp);

        float min_size = this.getResources().getDimensionPixelOffset(R.dimen.veryLarge);
        float max_size = 1.5f * min_size;
        // The size is min + random × 1.5 × min, so it ranges from min to just under 2.5 × min;
        // with a 40px dimension that is 40px to under 100px.
        float font_size = (float) (min_size + (Math.random() * max_size));
        watermarkView.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size);
        // An index from 0 to 5 picks one of the six colours, so each opening can look different.
        int random_index = (int) (Math.random() * watermarkColors.length);
        watermarkView.setTextColor(watermarkColors[random_index]);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();

        try {
            // If the flag cannot be set, the failure is ignored and the image still shows.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }catch (Exception ex){ }

        markPaper = getIntent().getBooleanExtra("PAPER_MARK_TAG", false);

        this.rootLayout = new FrameLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.rootLayout.setLayoutParams(lp);
        this.rootLayout.setBackgroundColor(Color.BLACK);
        this.setContentView(this.rootLayout);

        ZoomImageView zoomView = new ZoomImageView(this);
        // The zoom view's state is set field by field. Scale starts at 1 within limits 1 to 3. A
        // fresh matrix serves as the image matrix under the MATRIX scale type. The touch and scale
        // listeners share this view.
        zoomView.mode = 0;
        zoomView.lastPoint = new PointF();
        zoomView.startPoint = new PointF();
        zoomView.minScale = 1.0f;
        zoomView.maxScale = 3.0f;
        zoomView.currentScale = 1.0f;
        zoomView.setClickable(true);
        zoomView.scaleDetector = new ScaleGestureDetector(this, new ZoomImageView.ScaleListener(zoomView));
        zoomView.zoomMatrix = new Matrix();
        zoomView.matrixValues = new float[9];
        zoomView.setImageMatrix(zoomView.zoomMatrix);
        zoomView.setScaleType(ImageView.ScaleType.MATRIX);
        zoomView.setOnTouchListener(new ZoomImageView.ZoomTouchListener(zoomView));
        this.zoomImageView = zoomView;
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        this.zoomImageView.setLayoutParams(lp);
        this.rootLayout.addView(this.zoomImageView);
        // A data Uri takes precedence over the storage path.
        if (getIntent().getData() != null) {
            this.zoomImageView.setImageURI(getIntent().getData());
        } else {
            if (getIntent().getStringExtra("FIREBASE_STORAGE_PATH_TAG") == null) {
                this.finish();
                return;
            } else {
                StorageReference imageRequest = FirebaseStorage.getInstance().getReference(getIntent().getStringExtra("FIREBASE_STORAGE_PATH_TAG"));
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.fitCenter();
                requestOptions = requestOptions.dontAnimate();
                requestOptions = requestOptions.placeholder(BackgroundEffect.getProgressDrawable(this, Color.WHITE));
                // The signature ties Glide's cache entry to the storage path.
                requestOptions = requestOptions.signature(new ObjectKey(imageRequest.getPath()));
                Glide.with(this).as(Drawable.class).load(imageRequest).apply(requestOptions).into(this.zoomImageView);
            }
        }

        if(markPaper){
            try {
                paperPosition = getIntent().getIntExtra("PAPER_POSITION_TAG", -1);
                paperList = getIntent().getStringArrayExtra("PAPER_LIST_TAG");
                // A missing position (read as -1) closes the screen, while a missing list only
                // disables the buttons through the null check in showNeighbour.
                if(paperPosition < 0){
                    finish();
                    return;
                }

                createWatermark();
                // Added after the image, so the watermark and then the buttons draw over it.
                rootLayout.addView(watermarkView);

                this.prevButton = createLabel(IconUtils.transFormat(this, "[triangle_left]上一張"), Gravity.START | Gravity.BOTTOM);
                this.prevButton.setOnClickListener(v -> showNeighbour(-1));

                this.nextButton = createLabel(IconUtils.transFormat(this, "下一張[triangle_right]"), Gravity.END | Gravity.BOTTOM);
                this.nextButton.setOnClickListener(v -> showNeighbour(1));

                rootLayout.addView(prevButton);
                rootLayout.addView(nextButton);
            }catch (Exception x){

            }
        }
    }

}
