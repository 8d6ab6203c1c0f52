/*
 * Suspend predicate: create binds a value to a new instance, and invokeSuspend returns true unless
 * that value is an Excluded. This keeps every candidate not marked as excluded.
 */
package unnamed;

public final class FilterCoroutine extends CoroutineImpl implements BinaryFunction {
    public Object value;

    public FilterCoroutine(int arity, Continuation3 completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation3 create(final Object receiver, final Continuation3 continuation) {
        final FilterCoroutine suspendLambda = new FilterCoroutine(2, continuation);
        suspendLambda.value = receiver;
        return suspendLambda;
    }

    @Override
    public final Object invoke(final Object receiver, final Object completion) {
        return ((FilterCoroutine) create(receiver, (Continuation3) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        ResultUtils.throwOnFailure(result);
        // A non-Candidate value makes the cast throw ClassCastException. Null passes the cast and
        // yields true, because instanceof is false for null.
        final boolean b = ((Candidate) this.value) instanceof Excluded;
        return !b;
    }
}
