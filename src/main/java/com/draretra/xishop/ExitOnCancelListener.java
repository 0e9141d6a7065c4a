package com.draretra.xishop;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class ExitOnCancelListener implements DialogInterface.OnCancelListener {

    final Context context;

    ExitOnCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface di) {
        ((Activity) context).finish();
    }

}
