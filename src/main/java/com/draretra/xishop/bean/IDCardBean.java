/*
 * Holds a receiver's ID card as read from JSON and turns its status code into a label and a
 * colour. The static getters accept any status code, such as AddressBean.checkStatus, and the
 * instance getters apply them to this card's status. getDisplayNumber masks the middle of the
 * number for display.
 */
package com.draretra.xishop.bean;

import android.graphics.Color;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An ID card of a receiver. JSON: {"accept_name", "number", "reason" (why it was refused),
 * "front_pic", "back_pic", "status"}. Status: 0 checking, 1 refused, 2 passed, else not uploaded.
 */
public class IDCardBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String acceptName;
    public String number;
    public String reason;
    public String frontPic;
    public String backPic;
    /**
     * Is -1 before parsing and when the key is absent, and -1 falls into the default, not-uploaded
     * branches.
     */
    public int status = -1;

    public static IDCardBean fromJson(JSONObject json) {
        IDCardBean bean = new IDCardBean();
        bean.acceptName = BaseResultBean.str(json, "accept_name");
        // Defaults to empty, which getDisplayNumber returns unchanged because it is shorter than 8
        // characters.
        bean.number = json.optString("number", "");
        bean.reason = BaseResultBean.str(json, "reason");
        bean.frontPic = BaseResultBean.str(json, "front_pic");
        bean.backPic = BaseResultBean.str(json, "back_pic");
        bean.status = json.optInt("status", -1);
        return bean;
    }

    public static String getStatusText(int status) {
        switch (status) {
            case 0:
                return "审核中";
            case 1:
                return "审核未通过";
            case 2:
                return "已认证";
            default:
                return "未上传身份证";
        }
    }

    /**
     * Each call parses its colour string again.
     */
    public static int getStatusColor(int status) {
        switch (status) {
            case 0:
                return Color.parseColor("#ff9900");
            case 1:
                return Color.parseColor("#ec3c3d");
            case 2:
                return Color.parseColor("#33aa33");
            default:
                return Color.parseColor("#999999");
        }
    }

    public String getStatusText() {
        return getStatusText(status);
    }

    public int getStatusColor() {
        return getStatusColor(status);
    }

    /**
     * The number with its middle hidden, e.g. "3301**********1234".
     */
    public String getDisplayNumber() {
        // null and numbers shorter than 8 characters come back unmasked.
        if (number == null || number.length() < 8) {
            return number;
        }
        // Keeps the first 4 characters, adds one star for each character from index 8 to the end,
        // then the last 4, so the output length matches the input. For example, 18 characters give
        // 4 + 10 stars + 4; 8 characters give no stars and the number unchanged.
        StringBuilder text = new StringBuilder(number.substring(0, 4));
        for (int i = 8; i < number.length(); i++) {
            text.append('*');
        }
        return text.append(number.substring(number.length() - 4)).toString();
    }
}
