/*
 * A lazily created singleton that posts Runnables to the main thread through one Handler on the
 * main looper. Background work runs on a single-thread executor, so tasks run one at a time in the
 * order they are submitted. The replace methods remove pending posts of the same Runnable instance
 * before posting again, so one pending copy is left. Null runnables are ignored by every posting
 * method.
 */
package com.app.live.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {

    public static volatile TaskRunner instance;

    /**
     * Double-checked locking. The volatile field makes sure other threads see a fully built
     * instance once it is published.
     */
    public static TaskRunner getInstance() {
        if(instance == null) {
            synchronized(TaskRunner.class) {
                if(instance == null) {
                    instance = new TaskRunner();
                }
            }
        }
        return instance;
    }

    public TaskRunner() {
        mainHandler = new Handler(Looper.getMainLooper());
        executor = Executors.newSingleThreadExecutor();
    }

    public Handler mainHandler = null;
    public ExecutorService executor;

    public Handler getMainHandler() {
        if (null == mainHandler) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public void removeFromMainThread(Runnable runnable) {
        if (runnable == null) return;
        // removeCallbacks matches by Runnable identity, so a new lambda created on each call never
        // cancels an earlier post.
        getMainHandler().removeCallbacks(runnable);
    }

    public void postOnMainThread(Runnable runnable) {
        if (runnable == null) return;
        getMainHandler().post(runnable);
    }

    public void postOnMainThreadDelayed(Runnable runnable, long millis) {
        if (runnable == null) return;
        getMainHandler().postDelayed(runnable, millis);
    }

    public void replaceOnMainThread(Runnable runnable) {
        removeFromMainThread(runnable);
        postOnMainThread(runnable);
    }

    /**
     * Works as a debounce. For example, three calls of replaceDelayed(r, 500) within 500 ms make r
     * run once, 500 ms after the last call.
     */
    public void replaceDelayed(Runnable runnable, long millis) {
        removeFromMainThread(runnable);
        postOnMainThreadDelayed(runnable, millis);
    }

    /**
     * Tasks queue on one thread, so a long-running task delays every task submitted after it.
     */
    public void runInBackground(Runnable runnable) {
        if (runnable == null || executor == null) return;
        executor.execute(runnable);
    }


}
