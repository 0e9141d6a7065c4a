/*
 * Holds, as a constant, the custom permission string that push messages use.
 */
package com.draretra.xishop;

public final class PermissionNames {

    public static final class JpushPermission {
        public static final String jpushMessagePermission = "com.draretra.xishop.permission.JPUSH_MESSAGE";
    }

}
