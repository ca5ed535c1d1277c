/*
 * A timer task that calls the service's poll on each run and prints and swallows any exception, so
 * it does not end the Timer's thread.
 */
package com.meltezo.game.controller.net.background;

import java.util.TimerTask;

/**
 * 轮询
 * 
 *
 */
final class PollTask extends TimerTask {
     
	// 上下文
	private SoxanInitService service;
	
	PollTask(SoxanInitService service){
		this.service = service;
	}
	
	@Override
	public final void run() {
		try {
			service.poll();
		} catch (Exception e) {
			e.printStackTrace();
		}
     
	}

}
