/*
 * Binds a future value property to a class and scope, adding nothing to its base.
 */
package unnamed;

public final class ReflectiveBinding extends ReflectiveBindingBase {
    public ReflectiveBinding(FutureValue property, Class cls, Object scope) {
        super(property, cls, scope);
    }
}
