package com.dalsanex.thread;

/**
 * 在新线程中运行任务
 */
public class ThreadPool {
	/**
	 * 启动
	 * 
	 * @param runnable
	 *            要执行的任务
	 */
	public static void run(Runnable runnable) {
		// Starts a new thread per call; threads are never reused or limited.
		Thread thread = new Thread(runnable);
		thread.start();
	}
}
