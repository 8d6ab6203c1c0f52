/*
 * Builds a horizontal row of equally weighted cells for an Android layout. The caller sets public
 * fields or calls the shadow and padding helpers, then build copies those settings into a new
 * BallRow and creates its views. Each cell is a FrameLayout holding a transparent image under a
 * bold, auto-fitting text view. Primitive settings are copied at build time, so changing them
 * afterwards does not alter rows already built.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

public final class CellLayoutBuilder {

    public final Context context;
    /**
     * Sizes all three view arrays in build, so zero yields an empty container and a negative value
     * makes array creation throw.
     */
    public byte cellCount = 5;
    /**
     * Optional container params; when null, build falls back to full width, wrapped height and
     * weight 1.
     */
    public LinearLayout.LayoutParams layoutParams;

    public int containerPaddingLeft, containerPaddingTop,
            containerPaddingRight, containerPaddingBottom;

    public int cellPaddingLeft, cellPaddingTop,
            cellPaddingRight, cellPaddingBottom;

    /**
     * Passed to each text view as its extra column width for auto-fitting rather than set as a
     * view margin.
     */
    public int cellMargin;

    public boolean shadowEnabled = false;
    public float shadowRadius, shadowDx, shadowDy;
    public int shadowColor;

    public CellLayoutBuilder(Context aContext) {
        context = aContext;
    }

    public final BallRow build() {
        BallRow obj = new BallRow();

        obj.context = context;
        obj.cellCount = cellCount;
        obj.layoutParams = layoutParams;
        obj.gravity = Gravity.CENTER;

        obj.containerPaddingLeft = containerPaddingLeft;
        obj.containerPaddingTop = containerPaddingTop;
        obj.containerPaddingRight = containerPaddingRight;
        obj.containerPaddingBottom = containerPaddingBottom;

        obj.cellPaddingLeft = cellPaddingLeft;
        obj.cellPaddingTop = cellPaddingTop;
        obj.cellPaddingRight = cellPaddingRight;
        obj.cellPaddingBottom = cellPaddingBottom;

        obj.cellMargin = cellMargin;

        obj.shadowEnabled = shadowEnabled;
        obj.shadowRadius = shadowRadius;
        obj.shadowDx = shadowDx;
        obj.shadowDy = shadowDy;
        obj.shadowColor = shadowColor;

        // The loops below fill index 0 up to cellCount - 1 of each array, so all three stay the
        // same length.
        obj.cellFrames = new FrameLayout[cellCount];
        obj.cellImages = new ImageViewAutoFit[cellCount];
        obj.cellTexts = new TextViewAutoFit[cellCount];

        //CellFrames
        for (int i = 0; i < obj.cellCount; i++) {
            obj.cellFrames[i] = new FrameLayout(obj.context);

            // Width 0 with weight 1 splits the container width equally, e.g. five cells each take
            // one fifth of the space left after container padding.
            obj.cellFrames[i].setLayoutParams(new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            obj.cellFrames[i].setPadding(
                    obj.cellPaddingLeft, obj.cellPaddingTop,
                    obj.cellPaddingRight, obj.cellPaddingBottom);
        }

        //CellTexts
        for (int i = 0; i < obj.cellCount; i++) {
            obj.cellTexts[i] = new TextViewAutoFit(obj.context);

            obj.cellTexts[i].setTextColor(Color.BLACK);
            obj.cellTexts[i].setGravity(Gravity.CENTER);

            obj.cellTexts[i].setTypeface(
                    FontCache.getTypeface(obj.context, "consolas.ttf"),
                    Typeface.BOLD
            );

            TextViewAutoFit text = obj.cellTexts[i];
            // The autofit factor is read and written back unchanged, so only the enabled flag and
            // the extra column width actually change here.
            float factor = text.autofitFactor;
            text.autofitEnabled = true;
            text.autofitFactor = factor;
            text.autofitExtraColumnWidth = obj.cellMargin;

            // The shadow is applied only if enabled before build, directly or through
            // applyShadowDefaults.
            if (obj.shadowEnabled)
                obj.cellTexts[i].setShadowLayer(
                        obj.shadowRadius, obj.shadowDx, obj.shadowDy, obj.shadowColor);
        }

        // CellImages
        for (int i = 0; i < obj.cellCount; i++) {
            obj.cellImages[i] = new ImageViewAutoFit(obj.context);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            obj.cellImages[i].setLayoutParams(param);

            // A transparent drawable lets the image view fill the cell while showing nothing.
            obj.cellImages[i].setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            obj.cellImages[i].setAdjustViewBounds(true);
        }

        // Container
        obj.container = new LinearLayout(obj.context);

        obj.container.setOrientation(LinearLayout.HORIZONTAL);

        obj.container.setPadding(
                obj.containerPaddingLeft, obj.containerPaddingTop,
                obj.containerPaddingRight, obj.containerPaddingBottom
        );

        obj.container.setGravity(obj.gravity);

        // Caller params win; otherwise the row fills the parent's width and takes weight 1 within
        // a LinearLayout parent.
        if (obj.layoutParams != null)
            obj.container.setLayoutParams(obj.layoutParams);
        else
            obj.container.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f));


        // Composite
        for (int i = 0; i < obj.cellCount; i++) {
            // The image is added before the text, so the text draws on top inside the FrameLayout.
            obj.cellFrames[i].addView(obj.cellImages[i]);
            obj.cellFrames[i].addView(obj.cellTexts[i]);

            obj.container.addView(obj.cellFrames[i]);
        }

        // layout and container refer to the same LinearLayout.
        obj.layout = obj.container;

        return obj;
    }

    // Shadow

    public final void applyShadowDefaults() {
        // Enables a dark gray shadow with radius and both offsets set to 1; it must be called
        // before build to reach the text views.
        shadowEnabled = true;
        shadowRadius = 1;
        shadowDx = 1;
        shadowDy = 1;
        shadowColor = Color.DKGRAY;
    }

    // Paddings

    public final void setCellPadding(int left, int top, int right, int bottom) {
        // Applied to every cell frame, inside its share of the row width.
        cellPaddingLeft = left;
        cellPaddingTop = top;
        cellPaddingRight = right;
        cellPaddingBottom = bottom;
    }

    public final void setContainerPadding(int left, int top, int right, int bottom) {
        // Applied once to the outer LinearLayout around all cells.
        containerPaddingLeft = left;
        containerPaddingTop = top;
        containerPaddingRight = right;
        containerPaddingBottom = bottom;
    }
}
