/*
 * A one-slot lock: acquire succeeds only while no owner is set, and release clears the owner.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ExclusiveLockCallback extends LockCallbackBase {
  public final AtomicReference owner = new AtomicReference((Object) null);

  @Override
  public final boolean acquire(LockRequest lockRequest) {
    LockHolder holder = (LockHolder) lockRequest;
    // Compare-and-set from null lets exactly one of two concurrent callers win; a second acquire
    // before release returns false.
    if (!this.owner.compareAndSet((Object) null, Constants.NO_OWNER)) {
      return false;
    } else {
      return true;
    }
  }

  @Override
  public final Continuation3[] release(LockRequest lockRequest) {
    LockHolder holder = (LockHolder) lockRequest;
    // Clears the owner no matter who set it, then returns the shared empty array.
    this.owner.set((Object) null);
    return ReportStore.EMPTY;
  }
}
