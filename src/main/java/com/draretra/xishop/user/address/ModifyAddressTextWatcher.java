/*
 * Watches the detailed-address field of ModifyAddressActivity. It caps the text at 24 characters,
 * then checks again whether the current recipient name matches a stored ID card, showing that card
 * or else the add-ID control.
 */
package com.draretra.xishop.user.address;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.draretra.xishop.R;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.IDCardBean;

class ModifyAddressTextWatcher implements TextWatcher{

    final ModifyAddressActivity activity;
    ModifyAddressTextWatcher(ModifyAddressActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable edit) {

        if (edit.length() > 24) {
            App.showShortToast("详细地址不能超过24个字");

            // The watcher is detached while setText runs so that the truncation does not re-enter
            // afterTextChanged, and it is attached again right after.
            activity.mAddress.removeTextChangedListener(activity.mTextWatcher);
            // Example: 30 typed or pasted characters become the first 24, and the cursor is placed
            // at 24, the end of the text.
            activity.mAddress.setText(edit.toString().substring(0, 24));
            activity.mAddress.setSelection(24);
            activity.mAddress.addTextChangedListener(activity.mTextWatcher);
        }

        if(ModifyAddressActivity.mIdListResultBean!=null){
            // The lookup reads the recipient-name field, not the address text, so the shown card
            // is rechecked after each address edit.
            IDCardBean card = ModifyAddressActivity.mIdListResultBean.findByAcceptName(activity.mAcceptName.getText().toString().trim());
            if(card!=null){
                activity.showIDItem(card);
            }else{
                activity.findViewById(R.id.add_id).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.id_item).setVisibility(View.GONE);
            }
        }

    }

}
