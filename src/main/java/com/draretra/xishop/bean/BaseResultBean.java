package com.draretra.xishop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The envelope of every server reply: {"code": 0, "msg": "...", "data": ...}. Code 0 is success,
 * -16 an expired session; the subclasses read their payload from "data".
 */
public class BaseResultBean extends BaseCacheBean {

    private static final long serialVersionUID = 1L;

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR = -1;

    /**
     * Stays an error until parseJson reads a code, so a bean that was never parsed does not count
     * as success.
     */
    public int code = CODE_ERROR;

    public String msg;

    public BaseResultBean() {
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    /**
     * Stands for a reply that did not come or could not be read.
     */
    public static BaseResultBean createError() {
        BaseResultBean bean = new BaseResultBean();
        bean.code = CODE_ERROR;
        bean.msg = "网络连接不可用，请稍后重试.";
        return bean;
    }

    public void parseJson(JSONObject json) {
        // A reply without "code" is taken as an error.
        code = json.optInt("code", CODE_ERROR);
        msg = json.optString("msg", "");
    }

    static JSONObject data(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // A missing or non-object "data" becomes an empty object, so subclasses read it without
        // null checks and their fields keep their defaults.
        return data == null ? new JSONObject() : data;
    }

    static JSONArray array(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    /**
     * optString gives "null" for a JSON null; this gives null.
     */
    static String str(JSONObject json, String key) {
        // isNull is also true for a missing key, so a missing key and a JSON null both give null.
        return json.isNull(key) ? null : json.optString(key);
    }
}
