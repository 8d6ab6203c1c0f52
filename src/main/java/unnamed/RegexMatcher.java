/*
 * Serializable wrapper around a compiled Pattern that rejects a null pattern and prints as the
 * pattern's source.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class RegexMatcher extends WebpHeaderParser implements Serializable {
    public final Pattern pattern;

    public RegexMatcher(Pattern pattern) {
        super(0);
        // getClass() throws NullPointerException for a null pattern, so construction fails early.
        pattern.getClass();
        this.pattern = pattern;
    }

    @Override
    public final String toString() {
    	return this.pattern.toString();
    }
}
