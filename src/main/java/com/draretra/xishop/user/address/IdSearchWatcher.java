package com.draretra.xishop.user.address;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.draretra.xishop.R;
import com.draretra.xishop.bean.IDCardBean;

/**
 * Re-filters the ID list and updates the ID item as the user types a name, doing nothing until the
 * static ID list is loaded. The filter uses the raw text, while the card lookup trims it. For
 * example, typing "Ann " still lists a card named "Ann", yet the lookup finds that card for the ID
 * item.
 */
class IdSearchWatcher implements TextWatcher {
    final ModifyAddressActivity activity;

    IdSearchWatcher(ModifyAddressActivity activity) {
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
        if (ModifyAddressActivity.mIdListResultBean != null) {

            if (activity.mIdAdapter != null) {
                activity.mIdAdapter.setFilterName(s.toString());

                // getCount rebuilds the filtered list before notifyDataSetChanged redraws the
                // rows.
                if (activity.mIdAdapter.getCount() == 0) {
                    activity.mIDListView.setVisibility(View.GONE);
                } else {
                    activity.mIDListView.setVisibility(View.VISIBLE);
                }
                activity.mIdAdapter.notifyDataSetChanged();
            } else {
                // The data is loaded but no adapter exists yet, so the list stays hidden.
                activity.mIDListView.setVisibility(View.GONE);
            }

            IDCardBean card = ModifyAddressActivity.mIdListResultBean
                    .findByAcceptName(s.toString().trim());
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
