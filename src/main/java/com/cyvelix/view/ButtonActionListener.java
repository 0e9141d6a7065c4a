/*
 * Click handler for one action-sheet entry: it passes its fixed index to the sheet's item
 * listener, then dismisses the dialog held in the sheet's dialog field.
 */
package com.cyvelix.view;

import android.view.View;

class ButtonActionListener implements View.OnClickListener {

    final ActionSheetDialog dialog;
    private final ActionSheetDialog.OnSheetItemClickListener buttonListener;
    private final int buttonIndex;

    ButtonActionListener(ActionSheetDialog dialog, ActionSheetDialog.OnSheetItemClickListener listener, int index) {
        this.dialog = dialog;
        buttonListener = listener;
        buttonIndex = index;
    }

    @Override
    public void onClick(View v) {
        buttonListener.onItemSelected(buttonIndex);
        dialog.dialog.dismiss();
    }
}
