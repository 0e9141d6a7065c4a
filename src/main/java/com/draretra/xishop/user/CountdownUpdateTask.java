/*
 * Runs on the main thread, posted once a second by ResetCountdownTask, and redraws
 * ResetMobileActivity's get-code button from its shared mCurTime counter.
 */
package com.draretra.xishop.user;

import com.draretra.xishop.R;

class CountdownUpdateTask implements Runnable {
    
    @Override
    public void run() {
           // At zero or below, clearing isThreadRun ends ResetCountdownTask's loop, the counter is
           // reset to 61 for the next run, and the button is re-enabled with the retry label.
           if (countdownTask.activity.mCurTime <= 0) {
               countdownTask.activity.isThreadRun = false;
               countdownTask.activity.mCurTime = 61;
                        countdownTask.activity.mGetCode.setText(countdownTask.activity.getString(R.string.get_code_again));
                        countdownTask.activity.mGetCode.setEnabled(true);
                   } else {
                        // Otherwise the button stays disabled and shows the remaining seconds; for
                        // example, 42 gives "42s" followed by the code_time string.
                        countdownTask.activity.mGetCode.setText(countdownTask.activity.mCurTime + "s"
                                            + countdownTask.activity.getString(R.string.code_time));
                        countdownTask.activity.mGetCode.setEnabled(false);
                   }
    }
    
    CountdownUpdateTask(ResetCountdownTask countdownTask) {
           this.countdownTask = countdownTask;
    }
    
    final ResetCountdownTask countdownTask;
}
