/*
 * Holds a context provider, an input provider and a byte kind, and its get() builds a different
 * object for each kind. The input is cast to the type that kind expects, so an input provider of
 * the wrong type fails with a ClassCastException inside get().
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class ContextualTask implements Supplier {
	public final ContextProvider contextProvider;
	public final Provider3 input;
	public final byte kind;
	
	public ContextualTask(ContextProvider contextProvider, Provider3 input) {
		// The two-argument constructor always selects case 2, so get() returns a RowHost from
		// build().
		this.kind = 2;
		this.input = input;
		this.contextProvider = contextProvider;
	}
	
	public RowHost build() {
		Config config = (Config) input.get();
		contextProvider.get();
		return new RowHost(config, (byte) 21);
	}
	
	@Override
	public final Object get() {
		// Kinds 0, 1 and 2 have their own branches, and every other value falls to the default
		// branch.
		switch (kind) {
			case 0: {
				Context context = contextProvider.get();
				ApplicationInfo info = (ApplicationInfo) input.get();

				try {
					PackageInfo packageInfo = Packager.of(context)
							.getPackageInfo(0, info.packageName);
					return packageInfo;
				} catch (PackageManager.NameNotFoundException e) {
					// Package not installed: no info
				}

				// Reached when the package manager cannot find the package name, so callers of
				// kind 0 must handle null.
				return null;
			}
			case 1: {
				Context context = contextProvider.get();
				String s = (String) input.get();
				return new ConfigFetcher(context, s);
			}
			case 2:
				return build();
			default: {
				Context context = contextProvider.get();
				Descriptor descriptor = (Descriptor) input.get();
				Executor2 executor = ExecutorHolder.executor;
				// The executor is read from shared static state, so it must be set before get()
				// runs for the default kind.
				Preconditions2.checkNotNull(executor);
				return new ExecutorTask(context, descriptor, executor);
			}
		}
	}

	public ContextualTask(ContextProvider contextProvider, Provider3 input, byte kind) {
		this.kind = kind;
		this.contextProvider = contextProvider;
		this.input = input;
	}
}
