/*
 * Runs forever, waking every 10 ms and logging a liveness line about every 5 seconds; an interrupt
 * is only printed, so the loop keeps going.
 */
package cn.galrifen.gzs.jwzs.service;

import cn.galrifen.gzs.jwzs.http.Logger;

class HeartbeatThread extends Thread {
	HeartbeatThread(TestService testService) {
		this.testService = testService;
	}

	final TestService testService;

	public void run() {
		long start = System.currentTimeMillis();
		while (true) {
			try {
				if (System.currentTimeMillis() - start > 5000L) {
					Logger.debug(TestService.class, "我还存在");
					start = System.currentTimeMillis();
				}
				sleep(10L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
