package com.draretra.xishop.bean;

import org.json.JSONObject;

/**
 * The goods that a pasted link points at. JSON data: {"goods_id", "sku_id"}.
 */
public class GoodsLinkResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public String goodsId;
    public String skuId;

    public static GoodsLinkResultBean fromJson(JSONObject json) {
        GoodsLinkResultBean bean = new GoodsLinkResultBean();
        bean.parseJson(json);
        JSONObject data = data(json);
        // Both ids are read from the data object, not from the top level of the response.
        bean.goodsId = str(data, "goods_id");
        bean.skuId = str(data, "sku_id");
        return bean;
    }
}
