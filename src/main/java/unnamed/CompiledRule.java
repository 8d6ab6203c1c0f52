/*
 * Immutable value tying a place number to three optional compiled regular expressions, with
 * equals, hashCode and toString over all four fields.
 */
package unnamed;

import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;

/**
 * A rule that has been precompiled to {@link Pattern}s.
 */
public final class CompiledRule {
    public final int place;
    public final Pattern keyRegex;
    public final Pattern keyNegativeRegex;
    public final Pattern valueRegex;

    public CompiledRule(int place, Pattern keyRegex, Pattern keyNegativeRegex, Pattern valueRegex) {
        this.place = place;
        this.keyRegex = keyRegex;
        this.keyNegativeRegex = keyNegativeRegex;
        this.valueRegex = valueRegex;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CompiledRule)) {
            return false;
        }
        CompiledRule other = (CompiledRule) o;
        if (place != other.place) {
            return false;
        }
        // Intrinsics.areEqual is null-safe, but Pattern keeps Object identity equality, so rules
        // compiled separately from the same regex text are not equal.
        if (!Intrinsics.areEqual(keyRegex, other.keyRegex)) {
            return false;
        }
        if (!Intrinsics.areEqual(keyNegativeRegex, other.keyNegativeRegex)) {
            return false;
        }
        if (!Intrinsics.areEqual(valueRegex, other.valueRegex)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields by multiplying by 31, counting a null pattern as 0. For example,
        // place 2 with all patterns null gives ((2*31)*31)*31 = 59582.
        int result = Integer.hashCode(place) * 31;
        result = (result + (keyRegex == null ? 0 : keyRegex.hashCode())) * 31;
        result = (result + (keyNegativeRegex == null ? 0 : keyNegativeRegex.hashCode())) * 31;
        return result + (valueRegex != null ? valueRegex.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Each Pattern prints as its regex source text.
        return "CompiledRule(place=" + place + ", keyRegex=" + keyRegex + ", keyNegativeRegex=" + keyNegativeRegex
                + ", valueRegex=" + valueRegex + ")";
    }
}
