/*
 * Holds one notification action: a title passed through TextFormatter.format, a PendingIntent, a
 * new empty extras Bundle, an enabled flag set to true, and a fixed icon made from a resource id.
 * When that icon's type is 2, its resource id is also copied into iconResId.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class NotificationAction {
    public final PendingIntent actionIntent;
    public final Bundle extras;
    public boolean enabled;
    public IconCompat icon;
    public int iconResId;
    public final CharSequence title;

    public NotificationAction(String title, PendingIntent actionIntent) {
        IconCompat icon = IconCompat.b(2131230934);
        Bundle extras = new Bundle();
        enabled = true;
        this.icon = icon;
        if (icon != null && icon.getType() == 2) {
            iconResId = icon.getResId();
        }
        this.title = TextFormatter.format(title);
        this.actionIntent = actionIntent;
        this.extras = extras;
        enabled = true;
    }
}
