/*
 * Process-wide singleton wrapping one cached thread pool: getInstance creates it on first use
 * under the class lock, and execute hands each Runnable to the pool, which reuses idle threads or
 * starts new ones.
 */
package cn.galrifen.gzs.jwzs.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务的执行者
 */
public class TaskExecutor {
	private static TaskExecutor instance = null;

	private ExecutorService executor = null;

	private TaskExecutor() {
		executor = Executors.newCachedThreadPool();
	}

	public synchronized static TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public void execute(Runnable r) {
		executor.execute(r);
	}

}
