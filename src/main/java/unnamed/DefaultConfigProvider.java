/*
 * Returns a newly constructed TaskSession on each get call; get ignores the SessionBridge stored
 * at construction.
 */
package unnamed;

public final class DefaultConfigProvider implements Supplier {
   public final SessionBridge config;

   public DefaultConfigProvider(SessionBridge config) {
      this.config = config;
   }

   public static TaskSession createDefault() {
      return new TaskSession((byte)28, new CreationExtrasKey((byte)18), new SessionBridge((byte)18), false);
   }

   @Override
   public final Object get() {
      return createDefault();
   }
}
