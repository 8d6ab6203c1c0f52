/*
 * Forwards scroll-limit and scroll-progress events to a platform ScrollFeedbackProvider, created
 * once for the given NestedScrollView, passing every argument through unchanged.
 */
package unnamed;

import android.view.ScrollFeedbackProvider;

import androidx.core.widget.NestedScrollView;

public final class ScrollFeedbackAdapter implements ScrollFeedbackListener {
    public final ScrollFeedbackProvider feedbackProvider;

    public ScrollFeedbackAdapter(NestedScrollView view) {
        // The provider comes from the platform's ScrollFeedbackProvider.createProvider, so this
        // needs a platform that includes that class.
        feedbackProvider = ScrollFeedbackProvider.createProvider(view);
    }

    @Override
    public final void onScrollLimit(int deltaX, int deltaY, int source, boolean isDueToTouch) {
        feedbackProvider.onScrollLimit(deltaX, deltaY, source, isDueToTouch);
    }

    @Override
    public final void onScrollProgress(int deltaX, int deltaY, int source, int axes) {
        feedbackProvider.onScrollProgress(deltaX, deltaY, source, axes);
    }
}
