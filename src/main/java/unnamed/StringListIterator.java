/*
 * Read-only wrapper over another ListIterator of strings. Navigation and index calls pass straight
 * to delegate, while add, remove and set always throw UnsupportedOperationException, so the
 * underlying list can't be changed through it. With no constructor, delegate must be assigned
 * before any call, or forwarding throws NullPointerException.
 */
package unnamed;

import java.util.ListIterator;

public final class StringListIterator implements ListIterator<String> {
    public ListIterator<String> delegate;

    @Override
    public void add(String e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public boolean hasPrevious() {
        return delegate.hasPrevious();
    }

    @Override
    public String next() {
        return delegate.next();
    }

    @Override
    public int nextIndex() {
        return delegate.nextIndex();
    }

    @Override
    public String previous() {
        return delegate.previous();
    }

    @Override
    public int previousIndex() {
        return delegate.previousIndex();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(String arg0) {
        throw new UnsupportedOperationException();
    }
}
