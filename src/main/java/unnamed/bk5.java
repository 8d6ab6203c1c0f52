/*
 * A kk5 subclass that carries a fixed message about an invalid wire type.
 */
package unnamed;

public final class bk5 extends kk5 {
    public bk5() {
        super("Protocol message tag had invalid wire type.");
    }
}
