package com.draretra.xishop.bean;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A top-level category with its subcategories. JSON: {"id", "name", "children":
 * [SecondaryCategoryData...]}. The recommended pseudo-category has id -1.
 */
public class CategoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
    public ArrayList<SecondaryCategoryData> categoryDatas = new ArrayList<SecondaryCategoryData>();

    public static CategoryBean fromJson(JSONObject json) {
        CategoryBean bean = new CategoryBean();
        // Missing keys give id 0 and a null name.
        bean.id = json.optInt("id");
        bean.name = BaseResultBean.str(json, "name");
        // No "children" array gives no subcategories.
        bean.categoryDatas = SecondaryCategoryData.listFromJson(BaseResultBean.array(json, "children"));
        return bean;
    }

    /**
     * The name of the subcategory with this id, or null when it is not one of them.
     */
    public String getChildName(int childId) {
        // Linear scan; with repeated ids, the first subcategory's name is returned.
        for (SecondaryCategoryData data : categoryDatas) {
            if (data.id == childId) {
                return data.name;
            }
        }
        return null;
    }
}
