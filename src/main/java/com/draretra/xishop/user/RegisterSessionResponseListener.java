/*
 * Handles the session response during registration. On success it stores the session bean and
 * loads its image into session_img, with SessionImageLoadListener as the load callback. On failure
 * it returns the form to the get-code button and shows the server message.
 */
package com.draretra.xishop.user;

import android.view.View;
import android.widget.ImageView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.SessionImgResultBean;
import com.nostra13.universalimageloader.core.ImageLoader;

class RegisterSessionResponseListener implements ApiRequests.ResultCallback {
    final RegisterActivity activity;

    RegisterSessionResponseListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        if (result.isSuccess()) {
            activity.mSessionImgResultBean = (SessionImgResultBean) result;
            // Uses the activity's shared display options for the session image.
            ImageLoader.getInstance().displayImage(activity.mSessionImgResultBean.imageUrl,
                    (ImageView) activity.findViewById(R.id.session_img), activity.options, new SessionImageLoadListener(this));
        } else {
            // Failure shows the get-code button again and hides mViewEmail.
            activity.mGetCode.setVisibility(View.VISIBLE);
            activity.mViewEmail.setVisibility(View.GONE);
            App.showShortToast(result.msg);
        }
    }
}
