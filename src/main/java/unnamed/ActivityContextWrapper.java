/*
 * Wraps a context whose base becomes the application context, while system services and activity
 * launches use the last context given to setBaseContext. Launches go through that context when it
 * is an Activity; otherwise they run from the application context in a new task.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;

public final class ActivityContextWrapper extends MutableContextWrapper {
    public Activity activity;
    public Context appContext;
    public Context baseContext;

    /**
     * The parent constructor sets the base directly and does not call the setBaseContext override,
     * so all three fields stay null until setBaseContext runs.
     */
    public ActivityContextWrapper(Context baseContext) {
        super(baseContext);
    }

    @Override
    public final Object getSystemService(String service) {
        return this.baseContext.getSystemService(service);
    }

    @Override
    public final void setBaseContext(Context baseContext) {
        Context applicationContext = baseContext.getApplicationContext();
        this.appContext = applicationContext;
        this.activity = baseContext instanceof Activity ? (Activity) baseContext : null;
        this.baseContext = baseContext;
        super.setBaseContext(applicationContext);
    }

    @Override
    public final void startActivity(Intent intent) {
        Activity activity = this.activity;
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.appContext.startActivity(intent);
        }
    }

    public final void startSafely(Intent intent) {
        if (this.activity != null) {
            String uri = String.valueOf(intent.getData());

            int length = uri.length();
            // The capacity of 63 covers the two fixed text pieces, of 42 and 21 characters, plus
            // the intent data text. That text reads "null" when the intent has no data.
            StringBuilder sb = new StringBuilder(length + 63);
            sb.append("Starting activity for result with intent: ");
            sb.append(uri);
            sb.append(" and requestCode: 236");
            AdsLog.verbose(sb.toString());
            this.activity.startActivityForResult(intent, 236);
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.appContext.startActivity(intent);
    }
}
