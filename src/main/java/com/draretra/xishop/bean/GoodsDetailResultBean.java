package com.draretra.xishop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A goods with its options. JSON data: the GoodsBean keys and "is_simple", "is_store", "params"
 * [{"name", "values": [GoodsParamValueBean...]}] and "params_map" [GoodsParamsMapBean...], whose
 * "key" joins the chosen values' ids with "_" in the order of params.
 */
public class GoodsDetailResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public GoodsBean goods = new GoodsBean();
    public String goodsId;
    public String skuId;
    public boolean isSimple;
    public boolean isStore;
    public ArrayList<Param> params = new ArrayList<Param>();
    public Maps maps = new Maps();

    /**
     * One option of the goods (规格, 颜色) with its values.
     */
    public static class Param implements Serializable {
        private static final long serialVersionUID = 1L;
        public String name;
        public ArrayList<GoodsParamValueBean> values = new ArrayList<GoodsParamValueBean>();
    }

    /**
     * The goods' SKUs, one for each combination of values that can be had.
     */
    public static class Maps implements Serializable {
        private static final long serialVersionUID = 1L;
        public ArrayList<GoodsParamsMapBean> goodsParamsMapBeans = new ArrayList<GoodsParamsMapBean>();
    }

    public static GoodsDetailResultBean fromJson(JSONObject json) {
        GoodsDetailResultBean bean = new GoodsDetailResultBean();
        bean.parseJson(json);
        JSONObject data = data(json);
        // The data object itself carries the GoodsBean keys, so it is parsed as one goods.
        bean.goods = GoodsBean.fromJson(data);
        // goodsId and skuId are copied at parse time and do not follow later changes to goods.
        bean.goodsId = bean.goods.goodsId;
        bean.skuId = bean.goods.skuId;
        bean.isSimple = data.optBoolean("is_simple");
        bean.isStore = data.optBoolean("is_store");
        JSONArray params = array(data, "params");
        for (int i = 0; i < params.length(); i++) {
            Param param = new Param();
            param.name = str(params.optJSONObject(i), "name");
            JSONArray values = array(params.optJSONObject(i), "values");
            for (int j = 0; j < values.length(); j++) {
                param.values.add(GoodsParamValueBean.fromJson(values.optJSONObject(j)));
            }
            // Params keep the server's order, and that order fixes the order of value ids in a
            // params_map key.
            bean.params.add(param);
        }
        JSONArray maps = array(data, "params_map");
        for (int i = 0; i < maps.length(); i++) {
            bean.maps.goodsParamsMapBeans.add(GoodsParamsMapBean.fromJson(maps.optJSONObject(i)));
        }
        return bean;
    }

    /**
     * The SKU of this combination of value ids, or null when there is none.
     */
    public GoodsParamsMapBean findParamsMapBean(String key) {
        // The key joins value ids with "_" in params order. For example, value 12 of the first
        // param and 34 of the second give "12_34"; "34_12" does not match. The first match wins.
        for (GoodsParamsMapBean map : maps.goodsParamsMapBeans) {
            // SKUs with a null key are skipped, so a null argument finds nothing.
            if (map.key != null && map.key.equals(key)) {
                return map;
            }
        }
        return null;
    }

    /**
     * The SKU with this id, or null.
     */
    public GoodsParamsMapBean findSku(String sku) {
        for (GoodsParamsMapBean map : maps.goodsParamsMapBeans) {
            // The first SKU with this id wins, and SKUs with a null id never match.
            if (map.sku != null && map.sku.equals(sku)) {
                return map;
            }
        }
        return null;
    }
}
