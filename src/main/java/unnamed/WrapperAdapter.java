/*
 * A final wrapper that hands its inner cause straight to the base.
 */
package unnamed;

public final class WrapperAdapter extends WrapperBase {
  public WrapperAdapter(InnerCause cause) {
    super(cause);
  }
}
