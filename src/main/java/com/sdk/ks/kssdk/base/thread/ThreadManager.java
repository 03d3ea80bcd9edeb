/*
 * Static shortcuts that send a Runnable to the shared background pool or to the main-thread
 * executor.
 */
package com.sdk.ks.kssdk.base.thread;

public class ThreadManager {

    public static void runInWorkThread(Runnable runnable){
        MyExecutorSupplier.getInstance().forBackgroundTasks().execute(runnable);
    }

    public static void runInUiThread(Runnable runnable){
        MyExecutorSupplier.getInstance().forMainThreadTasks().execute(runnable);
    }
}
