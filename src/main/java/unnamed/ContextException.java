/*
 * Runtime exception that carries a message and the Fragment it concerns.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public abstract class ContextException extends RuntimeException {
    public final Fragment cause;

    public ContextException(Fragment baseFragment, String str) {
        super(str);
        // getClass throws NullPointerException for a null fragment before the field is set.
        baseFragment.getClass();
        this.cause = baseFragment;
    }
}
