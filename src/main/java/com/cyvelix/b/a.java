package com.cyvelix.b;

/**
 * 登录结果回调（CYVELIXConfig.initUser / initUserWithoutPassword）：a 成功，b 失败，参数为提示信息
 */
public interface a {

    void a(String message);

    void b(String message);
}
