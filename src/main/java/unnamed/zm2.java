/*
 * Single-method contract that takes a MediaMetadataRetriever together with an arbitrary data
 * object.
 */
package unnamed;

import android.media.MediaMetadataRetriever;

public interface zm2 {
    void h(MediaMetadataRetriever metadataRetriever, Object data);
}
