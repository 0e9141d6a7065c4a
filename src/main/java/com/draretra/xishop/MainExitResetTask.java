/*
 * Runnable that clears the exit flag of the given MainActivityGroup when it runs.
 */
package com.draretra.xishop;

class MainExitResetTask implements Runnable {
    final MainActivityGroup activity;

    MainExitResetTask(MainActivityGroup activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exit = false;
    }
}
