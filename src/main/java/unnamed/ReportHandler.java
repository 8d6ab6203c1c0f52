/*
 * Serves three interfaces around one context and key. get builds the path
 * filesDir/phenotype_storage_info/shared/key, retrying getFilesDir once after 100 ms and returning
 * null if it is still null. onEvent dismisses the dialog and writes its input text as info under
 * eventAdmin/banPaper/ plus the key. execute starts a CacheLoadTask and reports success at once.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.util.HashMap;

public final class ReportHandler implements EventListener2, PathSupplier, StringCommand {
    public final Context context;
    public final String key;

    public ReportHandler(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    @Override
    public Object get() {
        Boolean enabled = StorageFlags.ENABLED;
        Context context = this.context;
        File filesDir = context.getFilesDir();
        if (filesDir == null) {
            SystemClock.sleep(100L);
            filesDir = context.getFilesDir();
            if (filesDir == null) {
                Logger2.warn("getFilesDir returned null twice.");
                return null;
            }
        }
        String strValueOf = String.valueOf(filesDir);
        String str = File.separator;
        // Presizes the builder: 22 and 6 are the lengths of phenotype_storage_info and shared, and
        // three separators are added, so filesDir /data/f with separator / gives 38 before the key
        // length.
        int capacity = strValueOf.length() + String.valueOf(str).length() + 22 + String.valueOf(str).length() + 6
                + String.valueOf(str).length();
        StringBuilder sb = new StringBuilder(this.key.length() + capacity);
        BuilderUtils.appendAll(sb, strValueOf, str, "phenotype_storage_info", str);
        return StringFormat.appendAndBuild(sb, "shared", str, this.key);
    }

    @Override
    public void onEvent(Dialog2 dialog2) {
        dialog2.dismiss();
        String string = dialog2.inputView.getText().toString();
        DataReference reference = ApiClient2.getInstance().getReference("eventAdmin/banPaper/" + this.key);
        HashMap map = new HashMap();
        map.put("info", string);
        reference.updateChildren(map, new ContextCallback(this.context, (byte) 0));
    }

    @Override
    public TaskStatus execute(String str) {
        HandlerWrapper handler = SharedUtilities.MAIN_HANDLER;
        SharedUtilities utilities = ServiceRegistry.INSTANCE.utilities;
        new CacheLoadTask(this.context, this.key, str, null).start();
        return TaskStatus.SUCCESS;
    }
}
