/*
 * Static helpers with the same effect as ThreadManager: they post a Runnable to the shared
 * background pool or main-thread executor.
 */
package com.sdk.ks.kssdk.base.thread;

public class ThreadUtils {

	/**
	 * 任务在后台线程执行
	 * 
	 */
	public static final void runInBackground(Runnable r) {
		MyExecutorSupplier.getInstance().forBackgroundTasks().execute(r);
	}

	/**
	 * 任务在UI线程执行
	 * 
	 */
	public static final void runInUiThread(Runnable r) {
		MyExecutorSupplier.getInstance().forMainThreadTasks().execute(r);
	}
}
