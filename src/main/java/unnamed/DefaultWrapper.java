/*
 * Passes its delegate straight to ContentSource and adds no behaviour of its own.
 */
package unnamed;

public final class DefaultWrapper extends ContentSource {
    public DefaultWrapper(ContentDelegate delegate) {
        super(delegate);
    }
}
