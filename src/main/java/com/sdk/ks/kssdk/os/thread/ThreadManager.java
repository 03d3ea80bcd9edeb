package com.sdk.ks.kssdk.os.thread;

import com.sdk.ks.kssdk.base.thread.MyExecutorSupplier;

import java.util.concurrent.Executor;

/**
 * The account client's worker threads: the SDK's background pool.
 */
public class ThreadManager {

    public static Executor getInstance() {
        return MyExecutorSupplier.getInstance().forBackgroundTasks();
    }
}
