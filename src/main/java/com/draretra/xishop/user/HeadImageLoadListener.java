/*
 * Receives image-loader callbacks for the user's avatar. Only completion does any work, so a
 * failed or cancelled load leaves the head view as it was.
 */
package com.draretra.xishop.user;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.draretra.xishop.R;
import com.draretra.xishop.utils.ImageUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows the loaded avatar in the user_head view, trimmed by ImageUtils.toRoundBitmap, and keeps the
 * result as the activity's current bitmap.
 */
class HeadImageLoadListener implements ImageLoadingListener {
    final UserActivity activity;

    HeadImageLoadListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        try {
            if (bitmap != null) {
                // A null bitmap skips rounding and falls back below to the default logged-in logo.
                bitmap = ImageUtils.toRoundBitmap(bitmap);
            }

            ImageView imageView = ((ImageView) activity.findViewById(R.id.user_head));
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.user_logo_default_logined);
            }

            // The previous bitmap is recycled before its reference is replaced, which frees its
            // pixels. When the new load gave null, mBitmap becomes null as well.
            if (activity.mBitmap != null) {
                activity.mBitmap.recycle();
            }
            activity.mBitmap = bitmap;

        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
