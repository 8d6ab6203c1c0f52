/*
 * Answers a layout manager's position and size questions along one axis, chosen by the orientation
 * byte: 0 uses left, right and width, any other value uses top, bottom and height. Start and end
 * edges add decoration insets and margins to the view's own edges, and measurements add margins to
 * the decorated measured size. Space and padding queries read width, height and padding from the
 * LayoutManagerHelper held in mLayoutManager. The transformed-edge methods write into the shared
 * mTmpRect, so its contents last only until the next such call.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public final class MarginAwareOrientationHelper extends OrientationHelper {
    // 0 = horizontal, anything else = vertical
    public final byte orientation;

    /**
     * The orientation is fixed here; every method switches on it and treats any nonzero value as
     * vertical.
     */
    public MarginAwareOrientationHelper(LayoutManagerHelper layoutManagerHelper, byte b) {
        super(layoutManagerHelper);
        this.orientation = b;
    }

    @Override
    public final int getDecoratedEnd(View view) {
        ViewGroup.MarginLayoutParams layoutParam;
        switch (this.orientation) {
            case 0:
                layoutParam = (LayoutParams) view.getLayoutParams();
                return (view.getRight() + ((LayoutParams) view.getLayoutParams()).mDecorInsets.right) + layoutParam.rightMargin;
            default:
                layoutParam = (LayoutParams) view.getLayoutParams();
                return (view.getBottom() + ((LayoutParams) view.getLayoutParams()).mDecorInsets.bottom) + layoutParam.bottomMargin;
        }
    }

    @Override
    public final int getDecoratedMeasurement(View view) {
        ViewGroup.MarginLayoutParams layoutParam;
        switch (this.orientation) {
            case 0:
                layoutParam = (LayoutParams) view.getLayoutParams();
                return (LayoutManagerHelper.getDecoratedMeasuredWidth(view) + layoutParam.leftMargin) + layoutParam.rightMargin;
            default:
                layoutParam = (LayoutParams) view.getLayoutParams();
                return (LayoutManagerHelper.getDecoratedMeasuredHeight(view) + layoutParam.topMargin) + layoutParam.bottomMargin;
        }
    }

    @Override
    public final int getDecoratedMeasurementInOther(View view) {
        ViewGroup.MarginLayoutParams layoutParam;
        switch (this.orientation) {
            case 0:
                layoutParam = (LayoutParams) view.getLayoutParams();
                return (LayoutManagerHelper.getDecoratedMeasuredHeight(view) + layoutParam.topMargin) + layoutParam.bottomMargin;
            default:
                layoutParam = (LayoutParams) view.getLayoutParams();
                return (LayoutManagerHelper.getDecoratedMeasuredWidth(view) + layoutParam.leftMargin) + layoutParam.rightMargin;
        }
    }

    @Override
    public final int getDecoratedStart(View view) {
        ViewGroup.MarginLayoutParams layoutParam;
        switch (this.orientation) {
            case 0:
                layoutParam = (LayoutParams) view.getLayoutParams();
                return (view.getLeft() - ((LayoutParams) view.getLayoutParams()).mDecorInsets.left) - layoutParam.leftMargin;
            default:
                layoutParam = (LayoutParams) view.getLayoutParams();
                return (view.getTop() - ((LayoutParams) view.getLayoutParams()).mDecorInsets.top) - layoutParam.topMargin;
        }
    }

    @Override
    public final int getEnd() {
        byte b = this.orientation;
        LayoutManagerHelper layoutManagerHelper = (LayoutManagerHelper) this.mLayoutManager;
        switch (b) {
            case 0:
                return layoutManagerHelper.width;
            default:
                return layoutManagerHelper.height;
        }
    }

    @Override
    public final int getEndAfterPadding() {
        byte b = this.orientation;
        LayoutManagerHelper layoutManagerHelper = (LayoutManagerHelper) this.mLayoutManager;
        switch (b) {
            case 0:
                return layoutManagerHelper.width - layoutManagerHelper.getPaddingRight();
            default:
                return layoutManagerHelper.height - layoutManagerHelper.getPaddingBottom();
        }
    }

    @Override
    public final int getEndPadding() {
        byte b = this.orientation;
        LayoutManagerHelper layoutManagerHelper = (LayoutManagerHelper) this.mLayoutManager;
        switch (b) {
            case 0:
                return layoutManagerHelper.getPaddingRight();
            default:
                return layoutManagerHelper.getPaddingBottom();
        }
    }

    @Override
    public final int getMode() {
        byte b = this.orientation;
        LayoutManagerHelper layoutManagerHelper = (LayoutManagerHelper) this.mLayoutManager;
        switch (b) {
            case 0:
                return layoutManagerHelper.right;
            default:
                return layoutManagerHelper.bottom;
        }
    }

    @Override
    public final int getModeInOther() {
        byte b = this.orientation;
        LayoutManagerHelper layoutManagerHelper = (LayoutManagerHelper) this.mLayoutManager;
        switch (b) {
            case 0:
                return layoutManagerHelper.bottom;
            default:
                return layoutManagerHelper.right;
        }
    }

    @Override
    public final int getStartAfterPadding() {
        byte b = this.orientation;
        LayoutManagerHelper layoutManagerHelper = (LayoutManagerHelper) this.mLayoutManager;
        switch (b) {
            case 0:
                return layoutManagerHelper.getPaddingLeft();
            default:
                return layoutManagerHelper.getPaddingTop();
        }
    }

    @Override
    public final int getTotalSpace() {
        byte b = this.orientation;
        LayoutManagerHelper layoutManagerHelper = (LayoutManagerHelper) this.mLayoutManager;
        switch (b) {
            case 0:
                return layoutManagerHelper.width - layoutManagerHelper.getPaddingLeft() - layoutManagerHelper.getPaddingRight();
            default:
                return layoutManagerHelper.height - layoutManagerHelper.getPaddingTop() - layoutManagerHelper.getPaddingBottom();
        }
    }

    @Override
    public final int getTransformedEndWithDecoration(View view) {
        byte b = this.orientation;
        Rect rect = (Rect) this.mTmpRect;
        LayoutManagerHelper layoutManagerHelper = (LayoutManagerHelper) this.mLayoutManager;
        switch (b) {
            case 0:
                layoutManagerHelper.getDecoratedBounds(rect, view);
                return rect.right;
            default:
                layoutManagerHelper.getDecoratedBounds(rect, view);
                return rect.bottom;
        }
    }

    @Override
    public final int getTransformedStartWithDecoration(View view) {
        byte b = this.orientation;
        Rect rect = (Rect) this.mTmpRect;
        LayoutManagerHelper layoutManagerHelper = (LayoutManagerHelper) this.mLayoutManager;
        switch (b) {
            case 0:
                layoutManagerHelper.getDecoratedBounds(rect, view);
                return rect.left;
            default:
                layoutManagerHelper.getDecoratedBounds(rect, view);
                return rect.top;
        }
    }

    @Override
    public final void offsetChildren(int i) {
        byte b = this.orientation;
        LayoutManagerHelper layoutManagerHelper = (LayoutManagerHelper) this.mLayoutManager;
        switch (b) {
            case 0:
                layoutManagerHelper.offsetChildrenHorizontal(i);
                return;
            default:
                layoutManagerHelper.offsetChildrenVertical(i);
                return;
        }
    }
}
