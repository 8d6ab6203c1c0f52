package com.pelralin.dailycash539.activitys;

/**
 * Called last when MainActivity releases its resources. No shared thread pool exists in the code,
 * so there is nothing to shut down.
 */
public class ThreadManager {
	public static void shutdown() {
	}
}
