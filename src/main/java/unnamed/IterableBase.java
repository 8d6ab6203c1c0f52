/*
 * Makes ByteSequence subclasses iterable by returning a fresh BaseIterator over this instance on
 * every call.
 */
package unnamed;

import java.util.Iterator;

public abstract class IterableBase extends ByteSequence {
    private static final long serialVersionUID = 1L;

    @Override
    public final Iterator iterator() {
        return new BaseIterator(this);
    }
}
