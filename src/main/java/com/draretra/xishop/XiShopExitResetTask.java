/*
 * Runnable that clears the exit flag of the given XiShopActivity when it runs.
 */
package com.draretra.xishop;

class XiShopExitResetTask implements Runnable {
    final XiShopActivity activity;

    XiShopExitResetTask(XiShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exit = false;
    }
}
