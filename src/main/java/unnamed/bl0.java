/*
 * A pq2 subclass that passes its fragment and message unchanged to the superclass.
 */
package unnamed;

public final class bl0 extends pq2 {

    public bl0(dk0 fragment, String message) {
        super(fragment, message);
    }
}
