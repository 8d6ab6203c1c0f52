package com.pelralin.dailycash539.activitys;

/**
 * MainActivity's deferred start-up tasks (kind 0 after 5 s, 1 after 16 min, 2 after 10 s; "延遲加載
 * (背景載入較慢動作)"). What they load is not in the code, so they do nothing.
 */
public class MainActivityTask implements Runnable {
	public final MainActivity activity;
	public final byte kind;

	public MainActivityTask(MainActivity activity, byte kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void run() {
	}
}
