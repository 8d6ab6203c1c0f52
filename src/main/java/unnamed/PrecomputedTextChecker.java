/*
 * Reports whether text is precomputed, accepting the platform PrecomputedText or a
 * PrecomputedTextWrapper; null yields false.
 */
package unnamed;

import android.text.PrecomputedText;

public final class PrecomputedTextChecker extends CharSequenceChecker
{
    @Override // unnamed.CharSequenceChecker
    public final boolean isPrecomputed(CharSequence c) {
        return (CharSequence) c instanceof PrecomputedText || c instanceof PrecomputedTextWrapper;
    }

    public PrecomputedTextChecker(byte b) {
        super(b);
    }
}
