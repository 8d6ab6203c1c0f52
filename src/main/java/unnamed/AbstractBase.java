/*
 * Abstract base type combining BaseType and TypeContract, with a zero default constant.
 */
package unnamed;

public abstract class AbstractBase extends BaseType implements TypeContract {
    public static final int DEFAULT_VALUE = 0;
}
