package com.draretra.xishop.user.order;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Keeps the remark typed for the order and shows it in the checkout footer.
 */
class RemarkClickListener implements DialogInterface.OnClickListener {

    final CreateOrderActivity activity;
    final EditText edit;

    RemarkClickListener(CreateOrderActivity activity, EditText edit) {
        this.activity = activity;
        this.edit = edit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Trimmed, so a remark of only spaces is kept as empty. Redrawing the list shows it in the
        // footer.
        activity.mOrderGoodsListAdapter.orderDesc = edit.getText().toString().trim();
        activity.mOrderGoodsListAdapter.notifyDataSetChanged();
    }
}
