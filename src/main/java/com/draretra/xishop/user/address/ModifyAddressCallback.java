/*
 * Handles the reply to an address update request. It keeps the edited name, mobile, area and
 * detailed address so that on success it can pass them to activity.modifyAddress, and on failure
 * it hides progress and toasts the server message.
 */
package com.draretra.xishop.user.address;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;

class ModifyAddressCallback implements ApiRequests.ResultCallback{
    final ModifyAddressActivity activity;

    final String name;
    final String mobile;

    final String area;
    final String detailAddress;

    ModifyAddressCallback(ModifyAddressActivity activity,
                          String name,String mobile,
                          String area,String detailAddress){
        this.activity = activity;
        this.name = name;
        this.mobile = mobile;
        this.area = area;
        this.detailAddress = detailAddress;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        if(result.isSuccess()){
            activity.modifyAddress(name,mobile,area,detailAddress);
        }else{
            // Progress is hidden only on this failure branch; the success branch leaves it
            // showing.
            activity.dismissProgress();
            App.showShortToast(result.msg);
        }


    }
}
