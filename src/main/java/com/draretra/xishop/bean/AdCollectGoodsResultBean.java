package com.draretra.xishop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of recommended goods in groups. JSON data: {"groups": [AdCollectGoodsGroupBean...],
 * "has_more": bool}. The page number is set by the request.
 */
public class AdCollectGoodsResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    /**
     * This value is not in the JSON; the request sets it, and append copies it from the later
     * page.
     */
    public int page;

    public boolean more;

    public ArrayList<AdCollectGoodsGroupBean> goodsGroupBeans = new ArrayList<AdCollectGoodsGroupBean>();

    public static AdCollectGoodsResultBean fromJson(JSONObject json) {
        AdCollectGoodsResultBean bean = new AdCollectGoodsResultBean();
        bean.parseJson(json);
        JSONObject data = data(json);
        JSONArray groups = array(data, "groups");
        for (int i = 0; i < groups.length(); i++) {
            bean.goodsGroupBeans.add(AdCollectGoodsGroupBean.fromJson(groups.optJSONObject(i)));
        }
        // False when has_more is absent, so a page without it ends the list.
        bean.more = data.optBoolean("has_more");
        return bean;
    }

    /**
     * Adds a further page to this one.
     */
    public void append(AdCollectGoodsResultBean next) {
        // The next page's groups go after this page's. page and more then take the newest page's
        // values, so hasMore reflects the last page loaded.
        goodsGroupBeans.addAll(next.goodsGroupBeans);
        page = next.page;
        more = next.more;
    }

    public boolean hasMore() {
        return more;
    }
}
