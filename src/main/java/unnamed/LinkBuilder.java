/*
 * Collects a data Uri, a color and extras, and builds SharedContent.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public interface LinkBuilder {
    void setData(Uri uri);

    SharedContent build();

    void setColor(int color);

    void setExtras(Bundle extras);
}
