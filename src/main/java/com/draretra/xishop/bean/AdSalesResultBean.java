package com.draretra.xishop.bean;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The "privilege" sale ads of the home page. JSON data: {"ads": [AdBean...]}.
 */
public class AdSalesResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public ArrayList<AdBean> adBean = new ArrayList<AdBean>();

    public static AdSalesResultBean fromJson(JSONObject json) {
        AdSalesResultBean bean = new AdSalesResultBean();
        bean.parseJson(json);
        // A reply without data or without ads gives an empty list, not null.
        bean.adBean = AdBean.listFromJson(array(data(json), "ads"));
        return bean;
    }
}
