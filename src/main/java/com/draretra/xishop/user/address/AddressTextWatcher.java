/*
 * Caps the detailed-address field at 24 characters. On each edit it also looks up an ID card for
 * the name in the receiver field, using the static ID list shared with the other ID callbacks.
 * When a card matches, the activity shows it; otherwise the add-ID entry is shown and the ID item
 * hidden. No lookup happens until that list has been loaded.
 */
package com.draretra.xishop.user.address;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.draretra.xishop.R;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.IDCardBean;

class AddressTextWatcher implements TextWatcher {
    final ModifyAddressActivity activity;

    AddressTextWatcher(ModifyAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 24) {
            App.showShortToast("详细地址不能超过24个字");
            // The watcher detaches itself before setText, since setText would call
            // afterTextChanged again, and reattaches after. For example, 30 characters are cut to
            // the first 24 and the cursor is placed at 24.
            activity.mAddress.removeTextChangedListener(activity.mTextWatcher);
            activity.mAddress.setText(s.toString().substring(
                    0, 24));
            activity.mAddress.setSelection(24);
            activity.mAddress.addTextChangedListener(activity.mTextWatcher);
        }

        if (ModifyAddressActivity.mIdListResultBean != null) {
            // The lookup uses the receiver-name field, not the edited text.
            IDCardBean card = ModifyAddressActivity.mIdListResultBean
                    .findByAcceptName(activity.mAcceptName
                            .getText().toString().trim());
            if (card != null) {
                activity.showIDItem(card);
            } else {
                activity.findViewById(R.id.add_id)
                        .setVisibility(View.VISIBLE);
                activity.findViewById(R.id.id_item)
                        .setVisibility(View.GONE);
            }
        }

    }
}
