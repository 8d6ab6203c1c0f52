/*
 * Adds nothing to its parent; it only passes the delegate upward.
 */
package unnamed;

public final class ProxyContext extends ContentSource {
  public ProxyContext(ContentDelegate delegate) {
    super(delegate);
  }
}
