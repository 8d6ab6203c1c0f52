/*
 * Drives a repeating spinner cycle. On each repeat it completes the cycle on the drawable, carries
 * the state's trim and rotation forward as the next cycle's start, moves to the next color and
 * counts the rotation.
 */
package unnamed;

import android.animation.Animator;

public final class RotationAnimatorListener implements Animator.AnimatorListener {
    public final SpinnerDrawable ring;
    public final SpinnerState state;

    public RotationAnimatorListener(SpinnerDrawable ring, SpinnerState state) {
        this.ring = ring;
        this.state = state;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        SpinnerDrawable spinner = this.ring;
        SpinnerState state = this.state;
        spinner.applyTransformation(1.0f, state, true);
        state.startingStartTrim = state.startTrim;
        state.startingEndTrim = state.endTrim;
        state.startingRotation = state.rotation;
        // The color index wraps to zero; for example, with four colors, index 3 becomes 0.
        state.setColorIndex((state.colorIndex + 1) % state.colors.length);
        if (spinner.finishing) {
            spinner.finishing = false;
            // When finishing, the animator is restarted rather than counted. The restart fires
            // onAnimationStart, which resets rotationCount to zero.
            animator.cancel();
            animator.setDuration(1332L);
            animator.start();
            return;
        }
        spinner.rotationCount += 1.0f;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.ring.rotationCount = 0.0f;
    }
}
