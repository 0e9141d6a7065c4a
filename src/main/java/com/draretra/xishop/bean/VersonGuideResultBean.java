/*
 * Builds the home page's upgrade prompt from a server reply: fromJson first lets the base class
 * read the reply's common fields, then copies each prompt field from the reply's data object.
 */
package com.draretra.xishop.bean;

import org.json.JSONObject;

/**
 * The upgrade prompt of the home page. JSON data: the keys are the field names.
 */
public class VersonGuideResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public String is_show_upgrade;
    public String show_after_seconds;
    public String upgrade_btn_label;
    public String modal_title;
    public String modal_sub_title;
    public String content;
    public String url;
    public String apk_url;

    /**
     * Every field is stored as a string, the show flag and the delay in seconds included, so
     * callers convert them themselves.
     */
    public static VersonGuideResultBean fromJson(JSONObject json) {
        VersonGuideResultBean bean = new VersonGuideResultBean();
        bean.parseJson(json);
        JSONObject data = data(json);
        bean.is_show_upgrade = str(data, "is_show_upgrade");
        bean.show_after_seconds = str(data, "show_after_seconds");
        bean.upgrade_btn_label = str(data, "upgrade_btn_label");
        bean.modal_title = str(data, "modal_title");
        bean.modal_sub_title = str(data, "modal_sub_title");
        bean.content = str(data, "content");
        bean.url = str(data, "url");
        bean.apk_url = str(data, "apk_url");
        return bean;
    }
}
