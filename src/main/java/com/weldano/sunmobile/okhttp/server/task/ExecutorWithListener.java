package com.weldano.sunmobile.okhttp.server.task;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A fixed-size thread pool that tells its listeners, on the main thread, each time a runnable
 * given to {@link #execute} has ended (normally or not).
 */
public class ExecutorWithListener extends ThreadPoolExecutor {

    /** Told on the main thread that a runnable of the pool has ended. */
    public interface OnTaskEndListener {
        void onTaskEnd(Runnable r);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnTaskEndListener> listeners = new CopyOnWriteArrayList<>();

    public ExecutorWithListener(int threads) {
        super(threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public void addOnTaskEndListener(OnTaskEndListener listener) {
        listeners.add(listener);
    }

    public void removeOnTaskEndListener(OnTaskEndListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void afterExecute(final Runnable r, Throwable t) {
        super.afterExecute(r, t);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnTaskEndListener listener : listeners) {
                    listener.onTaskEnd(r);
                }
            }
        });
    }
}
