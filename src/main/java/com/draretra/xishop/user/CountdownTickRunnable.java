/*
 * Updates the get-code button once per second of the registration countdown.
 * RegisterCountdownRunnable posts it to the activity's handler and decrements mCurTime between
 * posts.
 */
package com.draretra.xishop.user;

import com.draretra.xishop.R;

class CountdownTickRunnable implements Runnable {
    final RegisterCountdownRunnable countdownTask;

    CountdownTickRunnable(RegisterCountdownRunnable countdownTask) {
        this.countdownTask = countdownTask;
    }

    public void run() {
        // At zero, clearing isThreadRun ends the background loop, and mCurTime goes back to 61 for
        // the next countdown. Otherwise, at 5 for example, the button reads 5s followed by the
        // code_time string and stays disabled.
        if (countdownTask.activity.mCurTime <= 0) {
            countdownTask.activity.isThreadRun = false;
            countdownTask.activity.mCurTime = 61;
            countdownTask.activity.mGetCode.setText(countdownTask.activity.getString(R.string.get_code_again));
            countdownTask.activity.mGetCode.setEnabled(true);
        } else {
            countdownTask.activity.mGetCode.setText(countdownTask.activity.mCurTime + "s" + countdownTask.activity.getString(R.string.code_time));
            countdownTask.activity.mGetCode.setEnabled(false);
        }
    }
}
