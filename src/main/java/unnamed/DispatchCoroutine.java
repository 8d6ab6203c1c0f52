/*
 * Two-argument suspend lambda that, when run, calls dispatch(target, delayMillis) on its receiver.
 * create copies the captured target and delay into a fresh instance bound to a receiver, and
 * invoke runs that instance at once.
 */
package unnamed;

public final class DispatchCoroutine extends CoroutineImpl implements BinaryFunction {
    public Object scope;
    public final DispatchTarget target;
    public final Long delayMillis;

    public DispatchCoroutine(DispatchTarget target, Long delayMillis, Continuation3 completion) {
        super(2, completion);
        this.target = target;
        this.delayMillis = delayMillis;
    }

    @Override
    public final Continuation3 create(Object receiver, Continuation3 completion) {
        DispatchCoroutine dispatchCoroutine = new DispatchCoroutine(this.target, this.delayMillis, completion);
        dispatchCoroutine.scope = receiver;
        return dispatchCoroutine;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        // Each invoke builds a new instance, so the receiver stored in scope is never shared
        // between calls.
        return ((DispatchCoroutine) create(receiver, (Continuation3) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result is a failure. The body has no suspension point, so it
        // finishes in one pass and returns Unit.
        ResultUtils.throwOnFailure(result);
        final DispatchReceiver scope = (DispatchReceiver) this.scope;
        final DispatchTarget target = this.target;
        final Long delayMillis = this.delayMillis;
        scope.dispatch(target, delayMillis);
        return UnitValue.INSTANCE;
    }
}
