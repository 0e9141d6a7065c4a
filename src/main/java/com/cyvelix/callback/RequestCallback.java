/*
 * Reports a request's outcome: a bare success, or failure with text.
 */
package com.cyvelix.callback;

/**
 * 请求结果回调：onFailure 带服务器返回的提示信息
 */
public interface RequestCallback {

    void onSuccess();

    void onFailure(String message);
}
