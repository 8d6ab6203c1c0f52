/*
 * Compact result built from a StatusInfo by checking flags in priority order: special gives type
 * 3, alternate 2, empty 0, and otherwise type 1 carries the source's primary and secondary values.
 * A source that is both special and empty is therefore type 3.
 */
package unnamed;

public final class ResultState {
    public final byte type;
    
    public final int primary;
    public final int secondary;
    
    public ResultState(int type, int primary, int secondary) {
        this.type = (byte) type;
        this.primary = primary;
        this.secondary = secondary;
    }

    public static ResultState of(StatusInfo source) {
        if (source.special) {
            return new ResultState(3, 0, 0);
        }
        if (source.alternate) {
            return new ResultState(2, 0, 0);
        }
        if (source.empty) {
            return new ResultState(0, 0, 0);
        }
        return new ResultState(1, source.primary, source.secondary);
    }

    public final boolean isSpecial() {
        return this.type == 3;
    }
}
