/*
 * Reacts to edits of the recipient name on ModifyAddressActivity. Once the activity's static
 * ID-card list is loaded, it passes the text to the ID adapter's name filter and shows the ID
 * dropdown only when the adapter reports matches. It then looks up a card whose accept name equals
 * the trimmed text, and either shows that card or reveals the add-ID control.
 */
package com.draretra.xishop.user.address;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.draretra.xishop.R;
import com.draretra.xishop.bean.IDCardBean;

class AcceptNameTextWatcher implements TextWatcher {

    final ModifyAddressActivity activity;
    AcceptNameTextWatcher(ModifyAddressActivity activity){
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
    public void afterTextChanged(Editable s) {
        // Until the static ID list result exists, edits leave every view unchanged.
        if(ModifyAddressActivity.mIdListResultBean!=null){
            if(activity.mIdAdapter!=null){
                activity.mIdAdapter.setFilterName(s.toString());
                if(activity.mIdAdapter.getCount() == 0 ){
                    activity.mIDListView.setVisibility(View.GONE);
                }else{
                    activity.mIDListView.setVisibility(View.VISIBLE);
                }
                activity.mIdAdapter.notifyDataSetChanged();
            }else{
                // Without an adapter there is nothing to list, so the dropdown stays hidden, but
                // the card lookup below still runs.
                activity.mIDListView.setVisibility(View.GONE);
            }
            IDCardBean card = ModifyAddressActivity.mIdListResultBean.findByAcceptName(s.toString().trim());
            if(card!=null){
                activity.showIDItem(card);
            }else{
                activity.findViewById(R.id.add_id).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.id_item).setVisibility(View.GONE);
            }
        }
    }

}
