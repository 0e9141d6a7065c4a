package com.draretra.xishop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The category recommendation: the recommended subcategories, shown as a first category with id
 * -1, and the ads of each category. JSON data: {"name", "recommend": [SecondaryCategoryData...],
 * "category_ads": [{"category_id", "ads": [AdBean...]}...]}.
 */
public class CategoryResult extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    private CategoryBean recommendCategory = new CategoryBean();

    private ArrayList<Integer> adCategoryIds = new ArrayList<Integer>();

    private ArrayList<ArrayList<AdBean>> categoryAds = new ArrayList<ArrayList<AdBean>>();

    public static CategoryResult fromJson(JSONObject json) {
        CategoryResult bean = new CategoryResult();
        bean.parseJson(json);
        JSONObject data = data(json);
        // -1 marks the recommended pseudo-category.
        bean.recommendCategory.id = -1;
        // Falls back to "推荐" when "name" is missing.
        bean.recommendCategory.name = data.optString("name", "推荐");
        bean.recommendCategory.categoryDatas = SecondaryCategoryData.listFromJson(array(data, "recommend"));
        JSONArray groups = array(data, "category_ads");
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            // adCategoryIds and categoryAds are parallel lists: the ads at index i belong to the
            // category id at index i. Adding to one without the other breaks getAds.
            bean.adCategoryIds.add(group.optInt("category_id"));
            bean.categoryAds.add(AdBean.listFromJson(array(group, "ads")));
        }
        return bean;
    }

    public CategoryBean getRecommendCategory() {
        return recommendCategory;
    }

    /**
     * The ads of one category; empty when it has none.
     */
    public ArrayList<AdBean> getAds(int categoryId) {
        // indexOf boxes the int and compares by equals, so it matches by value. With a repeated
        // category_id, the first group wins.
        int index = adCategoryIds.indexOf(categoryId);
        // An unknown category gets a fresh empty list on each call, so adding to it stores
        // nothing.
        return index < 0 ? new ArrayList<AdBean>() : categoryAds.get(index);
    }
}
