/*
 * Subclass that hands the owner and arguments to its base and also keeps the owner in its own
 * public field.
 */
package unnamed;

public final class DependencyWrapper extends DependencyBase {
   public final DependencyOwner owner;

   public DependencyWrapper(DependencyOwner owner, DependencyArgs args) {
      super(owner, args);
      this.owner = owner;
   }
}
