package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for ShowImageActivity: the image is fitted and centred, pinch zooms it between
 * minScale and maxScale about the fingers, and one finger drags it while it is larger than the
 * view. The caller sets the fields and attaches ScaleListener and ZoomTouchListener.
 */
public class ZoomImageView extends AppCompatImageView {
    // mode: 0 none, 1 drag, 2 zoom
    public int mode;
    public PointF lastPoint;
    public PointF startPoint;
    public float minScale;
    public float maxScale;
    public float currentScale;
    public ScaleGestureDetector scaleDetector;
    public Matrix zoomMatrix;
    public float[] matrixValues;
    // Size of the fitted image at scale 1.
    public float fitWidth;
    public float fitHeight;

    public ZoomImageView(Context context) {
        super(context);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Back to scale 1: the whole image fits the view, centred. */
    public void fitImage() {
        Drawable drawable = getDrawable();
        // Called from the super constructor too, before the caller has set the matrix.
        if (zoomMatrix == null || drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float scale = Math.min(viewWidth / drawable.getIntrinsicWidth(), viewHeight / drawable.getIntrinsicHeight());
        fitWidth = scale * drawable.getIntrinsicWidth();
        fitHeight = scale * drawable.getIntrinsicHeight();
        currentScale = 1.0f;
        zoomMatrix.setScale(scale, scale);
        zoomMatrix.postTranslate((viewWidth - fitWidth) / 2, (viewHeight - fitHeight) / 2);
        setImageMatrix(zoomMatrix);
    }

    /**
     * Keeps the image on screen: a side larger than the view may not leave a gap at its edges,
     * and a side smaller than the view stays centred.
     */
    public void fixTranslation() {
        zoomMatrix.getValues(matrixValues);
        float dx = fixAxis(matrixValues[Matrix.MTRANS_X], getWidth(), fitWidth * currentScale);
        float dy = fixAxis(matrixValues[Matrix.MTRANS_Y], getHeight(), fitHeight * currentScale);
        zoomMatrix.postTranslate(dx, dy);
    }

    private static float fixAxis(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2 - trans;
        }
        if (trans > 0) {
            return -trans;
        }
        if (trans + contentSize < viewSize) {
            return viewSize - contentSize - trans;
        }
        return 0;
    }

    public static class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public final ZoomImageView view;

        public ScaleListener(ZoomImageView view) {
            this.view = view;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            view.mode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            float newScale = Math.max(view.minScale, Math.min(view.maxScale, view.currentScale * factor));
            factor = newScale / view.currentScale;
            view.currentScale = newScale;
            view.zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            view.fixTranslation();
            view.setImageMatrix(view.zoomMatrix);
            return true;
        }
    }

    public static class ZoomTouchListener implements View.OnTouchListener {
        public final ZoomImageView view;

        public ZoomTouchListener(ZoomImageView view) {
            this.view = view;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            view.scaleDetector.onTouchEvent(event);
            PointF current = new PointF(event.getX(), event.getY());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    view.lastPoint.set(current);
                    view.startPoint.set(current);
                    view.mode = 1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (view.mode == 1) {
                        view.zoomMatrix.postTranslate(current.x - view.lastPoint.x, current.y - view.lastPoint.y);
                        view.fixTranslation();
                        view.lastPoint.set(current);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    view.mode = 0;
                    break;
            }
            view.setImageMatrix(view.zoomMatrix);
            view.invalidate();
            return true;
        }
    }
}
