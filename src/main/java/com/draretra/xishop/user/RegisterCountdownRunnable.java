package com.draretra.xishop.user;

/**
 * Background countdown loop that posts one UI tick per second while isThreadRun is true.
 */
class RegisterCountdownRunnable implements Runnable {
    final RegisterActivity activity;

    RegisterCountdownRunnable(RegisterActivity activity) {
        this.activity = activity;
    }

    public void run() {
        while (activity.isThreadRun) {
            // The tick is posted before the decrement, so the first display shows the starting
            // value.
            activity.mHandler.post(new CountdownTickRunnable(this));
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // mCurTime is written on this thread and reset on the UI thread; it is volatile, so
            // each side sees the other's last write.
            activity.mCurTime--;
        }
    }
}
