/*
 * Option builder whose overrides cast the ImageOptions results back to ImageRequestOptions, so
 * chained calls keep this type. Each cast assumes the inherited method returns an
 * ImageRequestOptions, such as this object or a copy of it; any other class would raise
 * ClassCastException. Most overrides just call super, but transform, withScaleStrategy and lock
 * take other routes, and clone and merge reuse copy and apply.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class ImageRequestOptions extends ImageOptions {
    @Override
    public final BaseImageOptions fitToCenter() {
        return (ImageRequestOptions) super.fitToCenter();
    }

    @Override
    public final BaseImageOptions optionalCropToCenter() {
        return (ImageRequestOptions) super.optionalCropToCenter();
    }

    @Override
    public final BaseImageOptions fitInside() {
        int value = ImageConstants.defaultValue;
        return (ImageRequestOptions) super.fitInside();
    }

    @Override
    public final BaseImageOptions apply(BaseImageOptions options) {
        return (ImageRequestOptions) super.apply(options);
    }

    /**
     * Typed alias of apply for callers that hold an ImageOptions, so the call site needs no cast.
     */
    public final ImageRequestOptions merge(ImageOptions options) {
        return (ImageRequestOptions) super.apply(options);
    }

    @Override
    public final BaseImageOptions copy() {
        return (ImageRequestOptions) super.copy();
    }

    /**
     * clone goes through copy rather than Object.clone, so both take the same copy path.
     */
    @Override
    public final Object clone() {
        return (ImageRequestOptions) super.copy();
    }

    @Override
    public final BaseImageOptions withSize(int i, int v) {
        return (ImageRequestOptions) super.withSize(i, v);
    }

    @Override
    public final BaseImageOptions skipCaching() {
        return (ImageRequestOptions) super.skipCaching();
    }

    @Override
    public final BaseImageOptions asResource(Class resourceClass) {
        return (ImageRequestOptions) super.asResource(resourceClass);
    }

    @Override
    public final BaseImageOptions transform(ImageTransform transform) {
        // Goes straight to applyTransform with the flag true rather than through super.transform.
        return (ImageRequestOptions) applyTransform(transform, true);
    }

    @Override
    public final BaseImageOptions withOption(OptionKey key, Object obj) {
        return (ImageRequestOptions) super.withOption(key, obj);
    }

    @Override
    public final BaseImageOptions withoutAnimation() {
        return (ImageRequestOptions) super.withoutAnimation();
    }

    @Override
    public final BaseImageOptions optionalFitInside() {
        return (ImageRequestOptions) super.optionalFitInside();
    }

    @Override
    public final BaseImageOptions withKey(CacheKey key) {
        return (ImageRequestOptions) super.withKey(key);
    }

    @Override
    public final BaseImageOptions withPlaceholder(Drawable drawable) {
        return (ImageRequestOptions) super.withPlaceholder(drawable);
    }

    @Override
    public final BaseImageOptions withCacheStrategy(CacheStrategy strategy) {
        return (ImageRequestOptions) super.withCacheStrategy(strategy);
    }

    @Override
    public final BaseImageOptions optionalFitToCenter() {
        return (ImageRequestOptions) super.optionalFitToCenter();
    }

    @Override
    public final BaseImageOptions cropToCenter() {
        return (ImageRequestOptions) super.cropToCenter();
    }

    @Override
    public final BaseImageOptions withScaleStrategy(ScaleStrategy strategy) {
        // The scale strategy is stored as an ordinary option under ScaleStrategy.option, so it
        // passes through this class's withOption override and its cast.
        return (ImageRequestOptions) withOption(ScaleStrategy.option, strategy);
    }

    @Override
    public final BaseImageOptions autoCopy() {
        return (ImageRequestOptions) super.autoCopy();
    }

    @Override
    public final BaseImageOptions withoutTransform() {
        return (ImageRequestOptions) super.withoutTransform();
    }

    @Override
    public final BaseImageOptions cropToCircle() {
        return (ImageRequestOptions) super.cropToCircle();
    }

    @Override
    public final BaseImageOptions lock() {
        // Sets locked directly and returns this, without calling the base method or copying.
        locked = true;
        return this;
    }
}
