/*
 * Loads a font synchronously as a Callable, passing the stored text, context and index to
 * FontLoader.getFontSync. The mode byte decides whether payload is a single FontQuery or an
 * already built list, and call returns the FontResult.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class LoadTask implements Callable {

    public final byte mode;
    public final int index;
    public final String text;
    public final Context context;
    public final Object payload;

    @Override
    public final Object call() {

        FontResult fontResult;

        // Mode 0 wraps the single FontQuery in an unmodifiable one-element list. A null payload
        // throws from requireNonNull, and that exception, like any failure in this branch, leaves
        // call uncaught.
        switch (mode) {
            case 0:
                FontQuery fontQuery = (FontQuery) payload;
                ArrayList queries = new ArrayList<>(1);
                Objects.requireNonNull(fontQuery);
                queries.add(fontQuery);
                return FontLoader.getFontSync(text, context, Collections.unmodifiableList(queries), index);
            default:
                // Every other mode casts payload to an ArrayList. Any Throwable, including a
                // ClassCastException from a payload of the wrong type, becomes FontResult(-3)
                // instead of propagating.
                try {
                    ArrayList providers = (ArrayList) payload;
                    fontResult = FontLoader.getFontSync(text, context, providers, index);
                } catch (Throwable throwable) {
                    return new FontResult(-3);
                }
        }

        return fontResult;

    }

    public LoadTask(String token, Context context, Object payload, int index, byte mode) {
        this.mode = mode;
        this.text = token;
        this.context = context;
        this.payload = payload;
        this.index = index;
    }
}
