/*
 * execute submits doInBackground to a shared pool and posts one outcome back through a Handler on
 * the main looper. abort cancels the worker and also makes a later posted outcome be dropped. The
 * listener fields are read on the main thread when the outcome runs, so a listener set after
 * execute but before delivery is still used.
 */
package com.pellatro.androidtv.net;

import android.accounts.NetworkErrorException;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A background job in the manner of AsyncTask: doInBackground runs on a worker thread, and its
 * result or error reaches the listeners on the main thread. An IOException is reported as the
 * network being unavailable (to the generic listener when no network listener is set); any other
 * exception goes to the generic listener. An aborted task reports nothing.
 */
public abstract class NetworkTask<Params, Progress, Result> {
    /**
     * Shared by every task; a cached pool starts a new thread when none is idle, so many tasks can
     * run at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnCompleteListener<Result> onCompleteListener;
    private OnExceptionListener onGenericExceptionListener;
    private OnNetworkUnavailableListener onNetworkUnavailableListener;
    private Future<?> future;
    /**
     * Written by abort and read inside the runnables posted to the main thread, so it is volatile
     * to be seen across threads.
     */
    private volatile boolean aborted = false;
    private volatile boolean complete = false;

    public interface OnCompleteListener<Result> {
        void onComplete(Result result);
    }

    public interface OnExceptionListener {
        void onException(Exception exception);
    }

    public interface OnNetworkUnavailableListener {
        void onNetworkException(NetworkErrorException exception);
    }

    protected abstract Result doInBackground(Params... params) throws Exception;

    public void setOnCompleteListener(OnCompleteListener<Result> onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public void setOnGenericExceptionListener(OnExceptionListener onGenericExceptionListener) {
        this.onGenericExceptionListener = onGenericExceptionListener;
    }

    public void setOnNetworkUnavailableListener(OnNetworkUnavailableListener onNetworkUnavailableListener) {
        this.onNetworkUnavailableListener = onNetworkUnavailableListener;
    }

    @SafeVarargs
    public final void execute(Params... params) {
        future = EXECUTOR.submit(() -> {
            try {
                // cancel(true) interrupts this thread, and doInBackground may then throw, but
                // deliver drops that outcome because aborted is already true.
                Result result = doInBackground(params);
                deliver(() -> {
                    if (onCompleteListener != null) onCompleteListener.onComplete(result);
                });
            } catch (IOException e) {
                deliver(() -> {
                    // Only the network listener gets the NetworkErrorException wrapper; the
                    // generic listener receives the raw IOException.
                    if (onNetworkUnavailableListener != null) {
                        onNetworkUnavailableListener.onNetworkException(new NetworkErrorException(e));
                    } else if (onGenericExceptionListener != null) {
                        onGenericExceptionListener.onException(e);
                    }
                });
            } catch (Exception e) {
                deliver(() -> {
                    if (onGenericExceptionListener != null) onGenericExceptionListener.onException(e);
                });
            }
        });
    }

    private void deliver(Runnable runnable) {
        mainHandler.post(() -> {
            // Checked on the main thread at delivery time, so an abort after the work has finished
            // but before this runs still keeps the listeners silent.
            if (!aborted) {
                // Set only when an outcome is delivered, success or error alike, so an aborted
                // task never becomes complete.
                complete = true;
                runnable.run();
            }
        });
    }

    public void abort() {
        aborted = true;
        if (future != null) future.cancel(true);
    }

    public boolean isComplete() {
        return complete;
    }
}
