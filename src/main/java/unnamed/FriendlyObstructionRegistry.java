/*
 * Keeps the views registered as friendly obstructions, each wrapped in an ObstructionRef. It logs
 * and returns without adding when the view is null or when the fixed reason text does not match
 * reasonPattern.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class FriendlyObstructionRegistry {
    public static final Pattern reasonPattern = Pattern.compile("");
    public final ArrayList obstructions = new ArrayList();

    public final void addObstruction(View view) {
        if (view == null) {
            Logger2.i("FriendlyObstruction is null");
            return;
        }
        if (!reasonPattern.matcher("Ad overlay").matches()) {
            Logger2.i("FriendlyObstruction has detailed reason that contains characters not in [a-z][A-Z][0-9] or space");
            return;
        }
        ArrayList arrayList = this.obstructions;
        int size = arrayList.size();
        int i = 0;
        ObstructionRef existing;
        // Linear search for an entry whose referenced view is this same object, so a view already
        // registered is not added twice.
        while (true) {
            if (i >= size) {
                existing = null;
                break;
            }
            existing = (ObstructionRef) arrayList.get(i);
            i++;
            if (existing.viewRef.get() == view) {
                break;
            }
        }
        if (existing == null) {
            arrayList.add(new ObstructionRef(view));
        }
    }
}
