package com.ixnonex.soundwave.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.google.inject.Singleton;

/**
 * A standard worker thread. Feed runnables to it and they will be run async
 * from the main thread.
 */
@Singleton
public class WorkerThread extends HandlerThread {
	private Handler handler;

	public WorkerThread() {
		super(WorkerThread.class.getSimpleName());
	}

	/**
	 * Posts a task to the handler
	 */
	public void postTask(Runnable task) {
		// The thread must be started before the first task is posted, because getLooper() returns
		// null on a thread that is not alive.
		initialiseHandlerIfNeeded();
		handler.post(task);
	}

	// The handler is created lazily on the first posted task
	private void initialiseHandlerIfNeeded() {
		if (handler == null) {
			handler = new Handler(getLooper());
		}
	}
}
