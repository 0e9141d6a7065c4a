/*
 * Background loop for the resend countdown on ResetMobileActivity. While isThreadRun is true it
 * posts a CountdownUpdateTask to the main handler, sleeps about a second, then decrements
 * mCurTime.
 */
package com.draretra.xishop.user;

//倒计时的实现
class ResetCountdownTask implements Runnable {
    
    @Override
    public void run() {
                   // Only clearing isThreadRun elsewhere ends the loop, as CountdownUpdateTask
                   // does at zero.
                   while (activity.isThreadRun) {
                               activity.mHandler.post(new CountdownUpdateTask(this));
                               try {
                                          Thread.sleep(1000);
                               } catch (InterruptedException e) {
                                          // An interrupt does not stop the loop; the count still
                                          // drops.
                                          e.printStackTrace();
                               }
                               activity.mCurTime--;
                   }
    }
    
    ResetCountdownTask(ResetMobileActivity activity) {
           this.activity = activity;
    }
    
    final ResetMobileActivity activity;
}
