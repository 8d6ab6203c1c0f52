package unnamed;

import android.net.Uri;
import android.widget.ImageView;

/**
 * An image picked in PostActivity and waiting for upload: its Uri, the compressed JPEG bytes, the
 * view showing it in the image row, and id, the key under which PostActivity.sharedList remembers
 * an uploaded paper image.
 */
public class PendingImage {
    public Uri uri;
    public byte[] data;
    public ImageView view;
    public int id;
}
