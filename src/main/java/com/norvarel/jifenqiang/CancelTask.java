/*
 * Timer task that cancels the service's shared timer when it runs, which also drops any tasks
 * still scheduled on it.
 */
package com.norvarel.jifenqiang;

import java.util.TimerTask;

final class CancelTask extends TimerTask {
   private JiFenQiangService service;

   CancelTask(JiFenQiangService service) {
      this.service = service;
   }

   public final void run() {
      this.service.timer.cancel();
   }
}
