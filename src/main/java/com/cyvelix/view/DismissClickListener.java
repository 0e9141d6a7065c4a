/*
 * Click handler that only dismisses the given action sheet's dialog, whatever view was clicked.
 */
package com.cyvelix.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ActionSheetDialog dialog;

    DismissClickListener(ActionSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
