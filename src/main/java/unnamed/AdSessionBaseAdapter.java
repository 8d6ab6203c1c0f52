package unnamed;

/**
 * Adds nothing to AbstractAdapter and passes the source straight through.
 */
public final class AdSessionBaseAdapter extends AbstractAdapter {
   public AdSessionBaseAdapter(AdapterSource source) {
      super(source);
   }
}
