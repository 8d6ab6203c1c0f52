/*
 * Value holder pairing an Android Context with optional file overrides, with value equality,
 * hashing and a readable toString.
 */
package unnamed;

import android.content.Context;

public final class FlagsContext {
    public final Context context;
    public final FileOverrides hermeticOverrides;

    public FlagsContext(Context context, FileOverrides hermeticOverrides) {
        this.context = context;
        this.hermeticOverrides = hermeticOverrides;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof FlagsContext) {
            final FlagsContext flagsContext = (FlagsContext) obj;
            // The context must be non-null, because equals is called on it directly. Overrides
            // compare null-safely, and null equals only null.
            if (this.context.equals(flagsContext.context) && (((this.hermeticOverrides == null) ? flagsContext.hermeticOverrides == null : this.hermeticOverrides.equals(flagsContext.hermeticOverrides)))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        final int hashCode = this.context.hashCode() ^ 1000003;
        final FileOverrides hermeticOverrides = this.hermeticOverrides;
        // Multiplication binds first, so the result is overridesHash ^ ((contextHash ^ 1000003) *
        // 1000003), with 0 for null overrides. Equal objects therefore hash equally.
        return ((hermeticOverrides == null) ? 0 : hermeticOverrides.hashCode()) ^ hashCode * 1000003;
    }

    @Override
    public final String toString() {
        final String string = this.context.toString();
        final String value = String.valueOf(this.hermeticOverrides);
        // 45 is the length of the two fixed labels: 21 for "FlagsContext{context=" plus 24 for ",
        // hermeticFileOverrides=". The extra 1 leaves room for the closing brace.
        StringBuilder sb = new StringBuilder(string.length() + 45 + value.length() + 1);
        StringBuilderUtils.appendAll(sb, "FlagsContext{context=", string, ", hermeticFileOverrides=", value);
        sb.append('}');
        return sb.toString();
    }
}
