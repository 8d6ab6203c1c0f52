/*
 * Runnable that, for a FragmentHost, invalidates its menu in mode 0; for any other mode it runs
 * FragmentHost.access$onBackPressed$s1027565324 and tolerates two specific failures.
 */
package unnamed;

public final class TypedRunnable implements Runnable {

	public final byte mode;
	public final FragmentHost target;

	public TypedRunnable(FragmentHost target, byte mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void run() {
		byte mode = this.mode;
		FragmentHost target = this.target;
		if (mode == 0) {
			target.invalidateMenu();
		} else {
			try {
				// Only exceptions whose message exactly matches the given text are swallowed; any
				// other IllegalStateException or NullPointerException propagates to the caller of
				// run.
				FragmentHost.access$onBackPressed$s1027565324(target);
			} catch (IllegalStateException e) {
				String message = e.getMessage();
				if (!WindowCompatUtils.messageEquals(message,
						"Can not perform this action after onSaveInstanceState")) {
					throw e;
				}
			} catch (NullPointerException e) {
				String message = e.getMessage();
				if (!WindowCompatUtils.messageEquals(message,
						"Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
					throw e;
				}
			}

		}
	}
}
