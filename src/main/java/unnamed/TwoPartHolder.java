/*
 * Holds a PartOne and a PartTwo in final fields, assigned as given without checks.
 */
package unnamed;

public final class TwoPartHolder {
    public final PartOne firstPart;
    public final PartTwo secondPart;

    public TwoPartHolder(PartOne firstPart, PartTwo secondPart) {
        this.firstPart = firstPart;
        this.secondPart = secondPart;
    }
}
