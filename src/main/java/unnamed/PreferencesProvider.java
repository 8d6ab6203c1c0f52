/*
 * Supplies preference storage by name on each get() call, choosing by the type byte fixed at
 * construction: 0 builds a new PreferencesStore, any other value returns the context's
 * SharedPreferences opened in private mode (0).
 */
package unnamed;

import android.content.Context;

public final class PreferencesProvider implements Clock {

    public final byte type;
    public final Context context;
    public final String name;

    public PreferencesProvider(final Context context,
                               final String name, final byte type) {
        this.type = type;

        this.context = context;
        this.name     = name;
    }

    @Override
    public final Object get() {

        final byte type    = this.type;
        final String name    = this.name;
        final Context context = this.context;
        switch (type) {

            case 0:
            return new PreferencesStore(context, name);

            default:
            return context.getSharedPreferences(name, 0);
        }
    }
}
