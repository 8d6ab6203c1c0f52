/*
 * Declares one accessor contract that reports an integer count.
 */
package unnamed;

public interface CountSource {
    int getCount();
}
