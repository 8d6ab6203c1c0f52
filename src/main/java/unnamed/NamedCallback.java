/*
 * Immutable pair of a name and the ResultHandler registered under it.
 */
package unnamed;

public final class NamedCallback {
   public final ResultHandler callback;
   public final String name;

   public NamedCallback(String name, ResultHandler callback) {
      this.callback = callback;
      this.name = name;
   }
}
