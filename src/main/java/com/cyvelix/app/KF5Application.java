/*
 * Keeps the SDK's global settings in one instance, created when the class loads; setLogEnabled
 * switches its log flag.
 */
package com.cyvelix.app;

/**
 * SDK 的全局设置（单例，不是 Application：应用有自己的 Application）
 */
public class KF5Application {

    private static final KF5Application INSTANCE = new KF5Application();

    private boolean logEnabled;

    public static KF5Application getInstance() {
        return INSTANCE;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }
}
