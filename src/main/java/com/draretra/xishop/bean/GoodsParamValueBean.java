package com.draretra.xishop.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One value of a goods option (a colour, a size). JSON: {"sku", "name", "color_img"}.
 */
public class GoodsParamValueBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String sku;
    public String name;
    public String colorImg;

    /**
     * Reads a bare value object, not a response, so there is no parseJson or data step.
     */
    public static GoodsParamValueBean fromJson(JSONObject json) {
        GoodsParamValueBean bean = new GoodsParamValueBean();
        bean.sku = BaseResultBean.str(json, "sku");
        bean.name = BaseResultBean.str(json, "name");
        bean.colorImg = BaseResultBean.str(json, "color_img");
        return bean;
    }
}
