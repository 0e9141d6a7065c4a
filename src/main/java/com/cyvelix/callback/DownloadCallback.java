/*
 * A single callback that receives an attachment download's outcome as an ApiResponse.
 */
package com.cyvelix.callback;

import com.cyvelix.model.ApiResponse;

/**
 * 附件下载结果回调：status 为 0 表示下载成功
 */
public interface DownloadCallback {

    void onDownloadResult(ApiResponse response);
}
