/*
 * Two callbacks report a login's outcome, each with a message string.
 */
package com.cyvelix.callback;

/**
 * 登录结果回调（CYVELIXConfig.initUser / initUserWithoutPassword）：onSuccess 成功，onFailure 失败，参数为提示信息
 */
public interface LoginListener {

    void onSuccess(String message);

    void onFailure(String message);
}
