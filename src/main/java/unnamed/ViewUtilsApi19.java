/*
 * Runs view operations (bounds, transition visibility, matrix transforms) through helper calls
 * that may be missing on a device. Each operation has a static flag that is cleared on its first
 * NoSuchMethodError, so later calls on any instance skip it quietly. On SDK 28 only, transition
 * visibility is written by reflection into View's mViewFlags, a field looked up once and cached in
 * ViewUtilsBase.
 */
package unnamed;

import android.graphics.Matrix;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class ViewUtilsApi19 extends ViewUtilsBase {
    public static boolean canTransformMatrix = true;
    public static boolean canTransformGroupMatrix = true;
    public static boolean canSetLeftTopRightBottom = true;
    public static boolean canSetTransitionVisibility = true;

    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        if (canSetLeftTopRightBottom) {
            try {
                ViewLayoutApi.setLeftTopRightBottom(view, left, top, right, bottom);
            } catch (NoSuchMethodError e) {
                canSetLeftTopRightBottom = false;
            }
        }
    }

    public void setTransitionVisibility(View view, int visibility) {
        if (Build.VERSION.SDK_INT == 28) {
            // The lookup runs at most once: viewFlagsFieldFetched is set even when the field is
            // missing, so a failed lookup is not retried.
            if (!ViewUtilsBase.viewFlagsFieldFetched) {
                try {
                    Field declaredField = View.class.getDeclaredField("mViewFlags");
                    ViewUtilsBase.viewFlagsField = declaredField;
                    declaredField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    Log.i("ViewUtilsApi19", "fetchViewFlagsField: ");
                }
                ViewUtilsBase.viewFlagsFieldFetched = true;
            }
            Field field = ViewUtilsBase.viewFlagsField;
            // If the field could not be found, visibility is left unchanged on SDK 28.
            if (field != null) {
                try {
                    // -13 is ~12, which clears bits 2 and 3, the visibility bits (4 = INVISIBLE, 8
                    // = GONE). For example, flags 0b1101 with visibility 8 gives 0b0001 | 8 =
                    // 0b1001.
                    int flags = field.getInt(view);
                    // replace the visibility bits of the view flags
                    ViewUtilsBase.viewFlagsField.setInt(view, (flags & -13) | visibility);
                } catch (IllegalAccessException e) {
                }
            }
        } else if (canSetTransitionVisibility) {
            try {
                ViewTransitionUtils.applyTransitionVisibility(view, visibility);
            } catch (NoSuchMethodError e) {
                canSetTransitionVisibility = false;
            }
        }
    }

    public void transformMatrix(View view, Matrix matrix) {
        if (canTransformMatrix) {
            try {
                ViewMatrixApi.transform(view, matrix);
            } catch (NoSuchMethodError e) {
                canTransformMatrix = false;
            }
        }
    }

    public void transformGroupMatrix(ViewGroup viewGroup, Matrix matrix) {
        if (canTransformGroupMatrix) {
            try {
                ViewMatrixApi.transformGroup(viewGroup, matrix);
            } catch (NoSuchMethodError e) {
                canTransformGroupMatrix = false;
            }
        }
    }

    public ViewUtilsApi19() {
        super(0);
    }
}
