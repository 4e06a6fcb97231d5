/*
 * Creates one shared single-thread scheduled executor when the class loads, so submitted tasks run
 * one at a time.
 */
package com.dalsanex.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共享的单线程执行器
 */
public class ExecutorHolder {
	public static ExecutorService executor = null;

	static {
		executor = Executors.newSingleThreadScheduledExecutor();
	}
}
