/*
 * A container that can also return a child container by index.
 */
package unnamed;

public interface ChildProvider extends Container {
    Container childAt(int index);
}
