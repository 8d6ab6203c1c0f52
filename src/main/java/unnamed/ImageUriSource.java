/*
 * Image source backed by a Uri and an optional Drawable, each returned exactly as stored. The
 * no-argument constructor leaves both fields null.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public final class ImageUriSource extends ImageSource {
    public Uri uri;

    public Drawable drawable;

    public ImageUriSource(Uri uri) {
        this.uri = uri;
    }
    
    @Override
    public final Drawable getDrawable() {
        return drawable;
    }

    @Override
    public final Uri getUri() {
        return uri;
    }
    
    public ImageUriSource() {
    }
}
