/*
 * Context element that also serves as its own key, exposed as the shared EMPTY instance. fold
 * applies the operation exactly once, to the initial value and this element. Lookups, removal and
 * combination are delegated to the ContextElements helpers.
 */
package unnamed;

public final class EmptyContext implements ContextElement,ContextKey{

    @Override
    public Object fold(final Object initial, final BiOperation operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public ContextElement get(final ContextKey key) {
        return ContextElements.getElement(this, key);
    }


    @Override
    public ExecutionContext minusKey(final ContextKey key) {
        return ContextElements.minusElement(this, key);
    }

    @Override
    public ContextKey getKey() {
        return this;
    }

    @Override
    public ExecutionContext plus(final ExecutionContext context) {
        return ContextElements.plusContext(this, context);
    }

    public static final EmptyContext EMPTY = new EmptyContext();
}
