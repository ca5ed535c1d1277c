/*
 * A timer tick that advances the service's shared static countdown, notifies the service, and
 * stops it once the count reaches zero.
 */
package com.meltezo.game.controller.net.background;

import java.util.TimerTask;

/**
 * 倒计时任务
 *
 */
final class CountDownTask extends TimerTask {
	
	// 上下文
	private SoxanInitService service;
	
	CountDownTask(SoxanInitService service){
		this.service = service;
	}

	@Override
	public final void run() {
		try {
			if (SoxanInitService.countingDown) {
				SoxanInitService.countDown -= 1;
			} else {
				// With counting off, each tick restores the full total, which holds the countdown
				// in place.
				SoxanInitService.countDown = SoxanInitService.countDownTotal;
			}
			service.onTick();
			if (SoxanInitService.countDown <= 0) {
				// 倒计时结束，停止服务
				service.stopSelf();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
