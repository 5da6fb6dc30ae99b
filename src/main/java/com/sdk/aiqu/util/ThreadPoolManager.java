/*
 * Wraps one shared fixed-size thread pool, created lazily by getInstance; addTask queues runnables
 * for it.
 */
package com.sdk.aiqu.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
	private ExecutorService service;
	
	private ThreadPoolManager(){
		// With 4 available processors this gives 8 threads; further tasks wait in the pool's
		// queue.
		service = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
	}
	
	private static ThreadPoolManager tpm;
	public static ThreadPoolManager getInstance(){
		if (tpm == null) {
			tpm = new ThreadPoolManager();
		}
		return tpm;
	}
	
	/**
	 * 向线程池提交任务
	 * @param runnable
	 */
	public void addTask(Runnable runnable){
		service.submit(runnable);
	}
	
}
