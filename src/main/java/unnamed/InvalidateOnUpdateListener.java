package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Redraws the parent of the row's content view on every animation frame.
 */
public final class InvalidateOnUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RowHost owner;
    public final View view;

    public InvalidateOnUpdateListener(RowHost owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        View container = (View) ((RowItem) owner.item).contentView.getParent();
        container.invalidate();
    }
}
