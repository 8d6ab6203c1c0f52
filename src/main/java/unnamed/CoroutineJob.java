/*
 * Contract for a cancellable job: it can attach children, report cancellation, register completion
 * handlers, be started, and be joined through a continuation.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface CoroutineJob extends ContextElement {
	ChildHandle attachChild(ChildJob child);
	CancellationException getCancellationException();
	void cancel(CancellationException cn);
	DisposableHandle invokeOnCompletion(ContinuationFunction fn);
	/**
	 * Overload that takes two extra boolean options alongside the completion function.
	 */
	DisposableHandle invokeOnCompletion(boolean between, boolean prev, ContinuationFunction fn);
	boolean start();
	ItemSequence getChildren();
	boolean isActive();
	boolean isCancelled();
	Object join(Continuation3 c);
}
