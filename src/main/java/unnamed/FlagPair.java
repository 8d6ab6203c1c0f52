/*
 * Holds two boolean flags; clone copies both through Object.clone, and its catch cannot run
 * because the class is Cloneable.
 */
package unnamed;

public final class FlagPair implements Cloneable {
    public boolean primary;
    public boolean secondary;

    @Override
    public final FlagPair clone() {
        try {
            return (FlagPair) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(); // Can't happen
        }
    }
}
