/*
 * Integer codes for coupon states, which CouponAdapter compares to choose a row's badge.
 */
package com.draretra.xishop.user;

public class CouponStatus {
    public static int UNUSED = 0;
    public static int USED = 1;
    public static int EXPIRED = 2;
}
