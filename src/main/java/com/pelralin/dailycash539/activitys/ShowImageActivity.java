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

import com.bumptech.glide.a;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import unnamed.ActivitySetup;
import unnamed.BallDrawables;
import unnamed.BaseActivity;
import unnamed.CacheKey;
import unnamed.FontCache;
import unnamed.ImageRequest;
import unnamed.ImageRequestFactory;
import unnamed.NavigateClickListener;
import unnamed.OptionKeys;
import unnamed.RequestBuilder;
import unnamed.RequestManager;
import unnamed.RequestOptions;
import unnamed.ScaleListener;
import unnamed.ViewUtils;
import unnamed.ZoomImageView;
import unnamed.ZoomTouchListener;

/**
 * Full-screen image viewer. A data URI takes priority over a storage path. Paper mode adds a
 * watermark and previous/next buttons.
 */
public class ShowImageActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public ZoomImageView zoomImageView;
    public TextViewAutoFit watermarkView;
    public TextViewAutoFit nextButton;
    public TextViewAutoFit prevButton;
    public String paperList[];
    public int paperPosition;
    public FrameLayout rootLayout;
    public boolean markPaper = false;

    /**
     * number must be a valid index into listPath, because that element is read immediately. Paper
     * mode is always switched on here.
     */
    public static void launch(Context c, String[] listPath, int number){
        Intent i = new Intent(c, ShowImageActivity.class);
        i.putExtra("FIREBASE_STORAGE_PATH_TAG", listPath[number]);
        i.putExtra("PAPER_LIST_TAG", listPath);
        i.putExtra("PAPER_POSITION_TAG", number);
        i.putExtra("PAPER_MARK_TAG", true);
        // 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION. finish() likewise skips the exit transition.
        i.setFlags(65536);
        c.startActivity(i);
    }

    @Override
    public final void finish(){
        overridePendingTransition(0, 0);
        super.finish();
    }

    public final TextViewAutoFit createLabel(SpannableStringBuilder str, int gravity) {
        TextViewAutoFit label = null;

        int margin = this.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        int padding = this.getResources().getDimensionPixelOffset(R.dimen.small);

        label = new TextViewAutoFit(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = gravity;
        lp.setMargins(0, 0, 0, margin);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base));
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setLayoutParams(lp);
        label.setPadding(padding, padding, padding, padding);
        label.setText(str);
        label.setTextColor(Color.BLACK);
        label.setShadowLayer(2.0f, 2, 2, Color.GRAY);
        ViewUtils.setButtonBackground(label, BallDrawables.bg_button_yellow, BallDrawables.bg_button_click);

        return label;
    }

    public final int[] watermarkColors = {Color.CYAN, Color.RED, Color.BLUE, Color.GREEN, Color.MAGENTA, Color.YELLOW};
    public final void createWatermark(){
        this.watermarkView = new TextViewAutoFit(this);
        this.watermarkView.setAdjustSize(false);
        this.watermarkView.setGravity(Gravity.CENTER);
        this.watermarkView.setTypeface(FontCache.get(this, "mao.ttf"));
        this.watermarkView.setAlpha(0.135f);
        this.watermarkView.setText("\n\n報碼三拾九");

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = Gravity.CENTER;
        watermarkView.setLayoutParams(lp);

        // The size falls in [min, 2.5 × min): with min at 40 px it ranges from 40 to just under
        // 100 px.
        float min_size = this.getResources().getDimensionPixelOffset(R.dimen.veryLarge);
        float max_size = 1.5f * min_size;
        float font_size = (float) (min_size + (Math.random() * max_size));
        watermarkView.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size);
        // Math.random() is below 1, so the index stays within 0..5.
        int random_index = (int) (Math.random() * watermarkColors.length);
        watermarkView.setTextColor(watermarkColors[random_index]);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivitySetup.apply(this);
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();

        try {
            // FLAG_SECURE keeps the image out of screenshots and non-secure displays.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }catch (Exception ex){ }

        markPaper = getIntent().getBooleanExtra("PAPER_MARK_TAG", false);

        this.rootLayout = new FrameLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        this.rootLayout.setLayoutParams(lp);
        this.rootLayout.setBackgroundColor(Color.BLACK);
        this.setContentView(this.rootLayout);

        ZoomImageView zoomView = new ZoomImageView(this);
        zoomView.mode = 0;
        zoomView.lastPoint = new PointF();
        zoomView.startPoint = new PointF();
        // Zoom is limited to between 1× and 3×, starting unzoomed.
        zoomView.minScale = 1.0f;
        zoomView.maxScale = 3.0f;
        zoomView.currentScale = 1.0f;
        zoomView.setClickable(true);
        zoomView.scaleDetector = new ScaleGestureDetector(this, new ScaleListener(zoomView, (byte) 1));
        zoomView.zoomMatrix = new Matrix();
        zoomView.matrixValues = new float[9];
        zoomView.setImageMatrix(zoomView.zoomMatrix);
        zoomView.setScaleType(ImageView.ScaleType.MATRIX);
        zoomView.setOnTouchListener(new ZoomTouchListener(zoomView, (byte) 1));
        this.zoomImageView = zoomView;
        lp = new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = Gravity.CENTER;
        this.zoomImageView.setLayoutParams(lp);
        this.rootLayout.addView(this.zoomImageView);
        if (getIntent().getData() != null) {
            this.zoomImageView.setImageURI(getIntent().getData());
        } else {
            // With neither a data URI nor a storage path there is nothing to show, so the viewer
            // closes.
            if (getIntent().getStringExtra("FIREBASE_STORAGE_PATH_TAG") == null) {
                this.finish();
                return;
            } else {
                ImageRequest imageRequest = ImageRequestFactory.getInstance().getReference(getIntent().getStringExtra("FIREBASE_STORAGE_PATH_TAG"));
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = (RequestOptions)requestOptions.set(OptionKeys.flagOption, true);
                requestOptions = (RequestOptions)requestOptions.fitCenter();
                requestOptions = (RequestOptions)requestOptions.dontAnimate();
                requestOptions = (RequestOptions)requestOptions.placeholder(ViewUtils.createPlaceholder(this, -1));
                // The cache signature is keyed on the storage path, so each path keeps its own
                // cached entry.
                requestOptions = (RequestOptions)requestOptions.signature(new CacheKey(imageRequest.getPath()));
                RequestManager requestManager = (RequestManager) a.b(this).e.b(this);
                RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) requestManager.as(Drawable.class)).load(imageRequest);
                requestBuilder.apply(requestOptions).into(this.zoomImageView);
            }
        }

        if(markPaper){
            try {
                paperPosition = getIntent().getIntExtra("PAPER_POSITION_TAG", -1);
                paperList = getIntent().getStringArrayExtra("PAPER_LIST_TAG");
                // A missing position reads as -1 and closes the viewer. launch() always supplies
                // one.
                if(paperPosition < 0){
                    finish();
                    return;
                }

                createWatermark();
                // Added after the image so the faint watermark is drawn over it.
                rootLayout.addView(watermarkView);

                this.prevButton = createLabel(IconUtils.transFormat(this, "[triangle_left]上一張"), Gravity.START | Gravity.BOTTOM);
                this.prevButton.setOnClickListener(new NavigateClickListener(this, (byte)1));

                this.nextButton = createLabel(IconUtils.transFormat(this, "下一張[triangle_right]"), Gravity.END | Gravity.BOTTOM);
                this.nextButton.setOnClickListener(new NavigateClickListener(this, (byte)0));

                // Added last so the buttons are drawn above the watermark and stay tappable.
                rootLayout.addView(prevButton);
                rootLayout.addView(nextButton);
            }catch (Exception x){

            }
        }
    }

}
