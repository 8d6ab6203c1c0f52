/*
 * ContentSource subclass that only passes its delegate to the parent constructor and adds nothing
 * else.
 */
package unnamed;

public final class WrappedContentSource extends ContentSource {
    public WrappedContentSource(ContentDelegate contentDelegate) {
        super(contentDelegate);
    }
}
