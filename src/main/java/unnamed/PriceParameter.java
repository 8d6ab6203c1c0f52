/*
 * Holds three long values read from a TaggedPayload snapshot, with mode choosing the layout. Mode
 * 0 reads top-level children and sets missing values to zero. Any other mode reads children nested
 * under "price" and "reward" and keeps the current value when one is missing. Any failure is
 * logged instead of thrown.
 */
package unnamed;

public final class PriceParameter {

   public final byte mode;
   public long coinTimeLimit;
   public long cumulativeRaise;
   public long raiseCoin;

   public PriceParameter(byte mode) {
      super();
      this.mode = mode;
   }

   public final void resolveDataSnapshot(TaggedPayload snapshot) {
      switch(this.mode) {
      case 0:
         try {
            Object limit = snapshot.getChild("freeCoinTimeLimit").getValue();
            // A missing value becomes 0. A value that is not a Long fails the cast and is caught
            // below.
            this.coinTimeLimit = limit != null ? ((Long)limit).longValue() : 0L;
            Object cumulative = snapshot.getChild("").getValue();
            this.cumulativeRaise = cumulative != null ? ((Long)cumulative).longValue() : 0L;
            Object coin = snapshot.getChild("").getValue();
            this.raiseCoin = coin != null ? ((Long)coin).longValue() : 0L;
         } catch (Exception e) {
            // When a read fails partway, fields assigned before the failure keep their new values
            // and later ones stay unchanged.
            StringFormat.appendAndLog(e, new StringBuilder("Parameter.Price.resolveDataSnapshot : "), "error");
         }
         return;
      default:
         try {
            // missing values keep the current setting
            Object limit = snapshot.getChild("price").getChild("raiseCoinTimeLimit").getValue();
            this.coinTimeLimit = limit != null ? ((Long)limit).longValue() : this.coinTimeLimit;
            Object cumulative = snapshot.getChild("reward").getChild("cumulativeRaise").getValue();
            this.cumulativeRaise = cumulative != null ? ((Long)cumulative).longValue() : this.cumulativeRaise;
            Object coin = snapshot.getChild("reward").getChild("raiseCoin").getValue();
            this.raiseCoin = coin != null ? ((Long)coin).longValue() : this.raiseCoin;
         } catch (Exception e) {
            StringFormat.appendAndLog(e, new StringBuilder("Parameter.RaisePasture.resolveDataSnapshot : "), "error");
         }
         return;
      }
   }
}
