/*
 * Abstract base that adds no members to ComponentContract.
 */
package unnamed;

public abstract class EmptyAbstractBase
        implements ComponentContract {
}
