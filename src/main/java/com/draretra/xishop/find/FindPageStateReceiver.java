/*
 * Broadcast receiver that refreshes its fragment only when the intent's "onpagestate_param" equals
 * the fragment's pageState; a missing extra reads as -1.
 */
package com.draretra.xishop.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FindPageStateReceiver extends BroadcastReceiver {

    final FindFragment fragment;

    FindPageStateReceiver( FindFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int index = intent.getIntExtra("onpagestate_param", -1);
        if (index==fragment.pageState){
            fragment.refresh();
        }
    }
}
