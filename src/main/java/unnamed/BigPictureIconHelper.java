/*
 * Passes an Icon to Notification.BigPictureStyle as the large icon for its expanded view.
 */
package unnamed;

import android.app.Notification;
import android.graphics.drawable.Icon;

public abstract class BigPictureIconHelper {
    public static void setBigLargeIcon(final Notification.BigPictureStyle bigPictureStyle, final Icon icon) {
        bigPictureStyle.bigLargeIcon(icon);
    }
}
