/*
 * Timer task that builds a message with what set to 0. It sends the message to the activity's
 * handler through the listener's activity, so the follow-up runs on that handler's looper instead
 * of the timer thread.
 */
package com.valvavia.cyvelix;

import android.os.Message;

import java.util.TimerTask;

class NoDataHintTask extends TimerTask {
     final LookFeedBackScrollStateListener listener;

     NoDataHintTask(LookFeedBackScrollStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 0;
        listener.activity.handler.sendMessage(message);
    }
}
