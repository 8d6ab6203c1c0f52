/*
 * Abstract base that marks subclasses as Supplier implementations and adds no members.
 */
package unnamed;

public abstract class BaseValueHolder implements Supplier {
}
