/*
 * Builds and hands out two executors shared across the SDK: a fixed-size pool for background work
 * and an executor for main-thread tasks. getInstance lazily creates the one shared supplier, so
 * both executors exist from the first call on.
 */
package com.sdk.ks.kssdk.base.thread;

import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MyExecutorSupplier {

    public static final int NUMBER_OF_CORES =
            Runtime.getRuntime().availableProcessors();

    private final Executor mMainThreadExecutor;
    private final ThreadPoolExecutor mForBackgroundTasks;
    /**
     * Volatile so that a thread passing the unsynchronized null check also sees the fully
     * constructed supplier.
     */
    private static volatile MyExecutorSupplier sInstance;

    public static MyExecutorSupplier getInstance() {
        if (sInstance == null) {
            synchronized (MyExecutorSupplier.class) {
                if (sInstance == null) {
                    sInstance = new MyExecutorSupplier();
                }
            }
        }
        return sInstance;
    }

    public MyExecutorSupplier() {
        // setting the thread factory
        ThreadFactory backgroundPriorityThreadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);

        // Core and maximum sizes are equal, so the pool keeps 2 × cores threads (8 on a 4-core
        // device) and the 60-second keep-alive never trims them. The unbounded queue holds extra
        // tasks instead of rejecting them.
        mForBackgroundTasks = new ThreadPoolExecutor(
                NUMBER_OF_CORES * 2,
                NUMBER_OF_CORES * 2,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                backgroundPriorityThreadFactory
        );

        mMainThreadExecutor = new MainThreadExecutor();
    }

    public ThreadPoolExecutor forBackgroundTasks() {
        return mForBackgroundTasks;
    }

    public Executor forMainThreadTasks() {
        return mMainThreadExecutor;
    }
}
