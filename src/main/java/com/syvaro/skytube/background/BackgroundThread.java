/*
 * Runs API tasks on one process-wide pool of one to three threads. The pool sits on a
 * SynchronousQueue, so a task either gets a thread at once or is rejected. The executor is its own
 * rejection handler and parks rejected tasks in a separate overflow queue. When a task finishes,
 * afterExecute submits the next parked one. Removal interrupts iApiMethod tasks and drops them
 * from both queues.
 */
package com.syvaro.skytube.background;

import com.syvaro.skytube.background.method.iApiMethod;

import com.syvaro.skytube.model.ErrorLogger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The thread pool that handles all API requests.
 * When a task finish its execution, it will try to fetch another task from internal queue.
 */
public class BackgroundThread {

	/**
	 * Only one thread is kept alive when idle; up to two more start when all are busy, and those
	 * end after 10 idle seconds.
	 */
	private static final int CORE_POOL_SIZE = 1;
	private static final int KEEP_ALIVE_TIME = 10;
	private static final int MAXIMUM_POOL_SIZE = 3;
	private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
	private static CustomSynchronousThreadPoolExecutor mThreadPoolExecutor = new CustomSynchronousThreadPoolExecutor(
			CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT);

	public static <T extends Runnable & iApiMethod> void handleState(T target) {
		mThreadPoolExecutor.execute(target);
	}

	public static <T extends Runnable & iApiMethod> void removeTask(T target) {
		mThreadPoolExecutor.remove(target);
	}

	public static void cancelAll() {
		mThreadPoolExecutor.cancelAll();
	}

	public static class CustomSynchronousThreadPoolExecutor extends ThreadPoolExecutor implements RejectedExecutionHandler {

		private RejectedExecutionHandler mCustomRejectedExecutionHandler;
		private BlockingQueue<Runnable> mWorkQueue = new LinkedBlockingQueue<>();

		/**
		 * The pool gets its own SynchronousQueue; the workQueue argument replaces the unbounded
		 * LinkedBlockingQueue used as overflow, and null keeps that default.
		 */
		public CustomSynchronousThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
												   BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
												   RejectedExecutionHandler rejectedExecutionHandler) {
			super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new SynchronousQueue<Runnable>());
			// The pool's real handler is always this object, so a rejected task lands in
			// rejectedExecution; the handler passed in is only stored through the setter override.
			super.setRejectedExecutionHandler(this);
			if (rejectedExecutionHandler != null) {
				this.setRejectedExecutionHandler(rejectedExecutionHandler);
			}
			if (threadFactory != null) {
				super.setThreadFactory(threadFactory);
			}
			if (workQueue != null) {
				mWorkQueue = workQueue;
			}
		}

		public CustomSynchronousThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
												   TimeUnit unit, BlockingQueue<Runnable> workQueue) {
			this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, null, null);
		}

		public CustomSynchronousThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
												   TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler rejectedExecutionHandler) {
			this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, null, rejectedExecutionHandler);
		}

		public CustomSynchronousThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
												   TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
			this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, null);
		}

		public CustomSynchronousThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit) {
			this(corePoolSize, maximumPoolSize, keepAliveTime, unit, null, null, null);
		}

		@Override
		public void setRejectedExecutionHandler(RejectedExecutionHandler rejectedExecutionHandler) {
			mCustomRejectedExecutionHandler = rejectedExecutionHandler;
		}

		@Override
		public RejectedExecutionHandler getRejectedExecutionHandler() {
			return mCustomRejectedExecutionHandler;
		}

		@Override
		public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
			// The stored handler is never called; it only decides whether a failed offer throws or
			// silently drops the task.
			if (!mWorkQueue.offer(task) && mCustomRejectedExecutionHandler == null) {
				// If the user didn't set one, throw an exception.
				throw new RejectedExecutionException("WorkQueue is full.");
			}
		}

		@Override
		public void afterExecute(Runnable r, Throwable t) {
			// Runs on the worker thread that just finished; the parked task goes through execute
			// again, so it may get a fresh thread or be rejected and parked once more.
			Runnable task = null;
			if (!mWorkQueue.isEmpty()) {
				task = mWorkQueue.poll();
			}
			if (task != null) {
				execute(task);
			} else {
				super.afterExecute(r, t);
			}
		}

		public void cancelAll() {
			// Snapshot of the overflow queue only; tasks already running on pool threads are not
			// touched.
			Runnable[] callers = mWorkQueue.toArray(new Runnable[0]);
			int size = callers.length;
			synchronized (this) {
				for (int i = 0; i < size; i++) {
					remove(callers[i]);
				}
			}
		}

		@Override
		public boolean remove(Runnable task) {
			try {
				// For a task still waiting in a queue, APIMethod.interrupt finds no running thread
				// and does nothing.
				if (task instanceof iApiMethod) {
					((iApiMethod) task).interrupt();
				}
			} catch (final Exception e) {
				e.printStackTrace();
				ErrorLogger.log(e);
			}
			boolean result = super.remove(task);
			// The result is true if the task was removed from either queue.
			result |= mWorkQueue.remove(task);
			return result;
		}

	}
}
