package com.sdk.ks.kssdk.base.thread;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the pool's threads, each run at the given Android thread priority.
 */
public class PriorityThreadFactory implements ThreadFactory {

    private final int mThreadPriority;

    public PriorityThreadFactory(int threadPriority) {
        mThreadPriority = threadPriority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(mThreadPriority);
                runnable.run();
            }
        });
    }
}
