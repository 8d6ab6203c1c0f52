/*
 * Describes one read of data at a URI: a non-negative start position, a byte length (positive, or
 * -1), a frozen copy of the request headers, and flags kept in a byte. The constructors check
 * these ranges before any field is set, and toString renders the fields in a bracketed form.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DataSpec {
    public static final int FLAGS_NONE = 0;

    static {
        // Runs once, when the class is first loaded, before any instance exists.
        ModuleRegistry.registerModule("media3.datasource");
    }

    public final long length;
    public final Map httpRequestHeaders;
    public final byte flags;
    public final long position;
    public final Uri uri;

    public DataSpec(Uri uri, Map httpRequestHeaders, long position, long length, int flags) {
        Checks.checkArgument(position >= 0);
        Checks.checkArgument(position >= 0);
        // Zero and negative lengths other than -1 are rejected, so -1 is the only marker value.
        Checks.checkArgument(length > 0 || length == -1);
        // Calling getClass on a null uri throws NullPointerException, so a null uri fails before
        // any field is assigned.
        uri.getClass();
        this.uri = uri;
        // Copies the caller's map and wraps the copy, so later changes to the caller's map are not
        // seen and the stored map cannot be modified through this field.
        this.httpRequestHeaders = Collections.unmodifiableMap(new HashMap(httpRequestHeaders));
        this.position = position;
        this.length = length;
        // Only the low eight bits of flags are kept.
        this.flags = (byte) flags;
    }

    public final String toString() {
        String uri = this.uri.toString();
        int uriLength = uri.length();
        long position = this.position;
        int positionLength = String.valueOf(position).length();
        long length = this.length;
        int lengthLength = String.valueOf(length).length();
        byte flags = this.flags;
        int flagsLength = String.valueOf(flags).length();
        // Sizes the builder up front from the printed lengths of uri, position, length and flags,
        // plus fixed allowances for the literal separators.
        StringBuilder builder = new StringBuilder(uriLength + 15 + positionLength + 2 + lengthLength + 8 + flagsLength + 1);
        builder.append("DataSpec[GET ");
        builder.append(uri);
        builder.append(", ");
        builder.append(position);
        BuilderHelper.appendSegment(builder, ", ", length, ", null, ");
        return IteratorCheck.finish(flags, "]", builder);
    }

    /**
     * Shorthand for a spec with no headers and flags 0.
     */
    public DataSpec(Uri uri, long position, long length) {
        this(uri, Collections.EMPTY_MAP, position, length, 0);
    }
}
