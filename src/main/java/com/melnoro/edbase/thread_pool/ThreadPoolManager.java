/*
 * Holds process-wide executors, each created once in a static initializer and shared by all
 * callers. Callers reach a pool through its getter or through the submit and schedule wrappers.
 * shutdownPools starts an orderly shutdown of the listed pools, after which those pools reject new
 * tasks.
 */
package com.melnoro.edbase.thread_pool;

import com.melnoro.util.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private static final ExecutorService threadPoolExecutor, executorService, showMindExec, singleThreadExecutor, mapFileExecutor;
    private static final ScheduledExecutorService schedule;

    static {
        // Core 2, maximum 5, 1ms idle keep-alive, queue bound 1000. Threads beyond the two core
        // threads start only once the queue is full. When the queue is full and five threads are
        // busy, the default policy throws RejectedExecutionException.
        threadPoolExecutor = new ThreadPoolExecutor(2, 5, 1L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(1000));
        // Grows without bound and reuses idle threads; this pool backs submit.
        executorService = Executors.newCachedThreadPool();
        // A single worker, so tasks run one at a time in submission order.
        showMindExec = Executors.newFixedThreadPool(1);
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        mapFileExecutor = Executors.newSingleThreadExecutor();
        schedule = Executors.newScheduledThreadPool(5);
    }



    public static ExecutorService getThreadPoolExecutor() {
        return threadPoolExecutor;
    }

    public static ExecutorService getShowMindExecutor(){
        return showMindExec;
    }

    public static ExecutorService getSingleThreadExecutor(){
        return singleThreadExecutor;
    }

    /**
     * 释放线程池资源
     */
    public static void shutdownPools() {
        LogUtils.logDebug("ThreadPoolManager", "shutdownPool");
        // shutdown lets queued tasks finish and returns without waiting for them.
        threadPoolExecutor.shutdown();
        showMindExec.shutdown();
        executorService.shutdown();
        singleThreadExecutor.shutdown();
        schedule.shutdown();
    }



    /**
     * A null task returns null instead of throwing, so callers must check the result.
     */
    public static Future submit(Runnable run) {
        if (run != null){
            return executorService.submit(run);
        }
        return null;
    }

    /**
     * The delay is in milliseconds.
     */
    public static ScheduledFuture schedule(Runnable runnable, long time){
        return schedule.schedule(runnable, time,TimeUnit.MILLISECONDS);
    }
}
