/*
 * Builds a paged goods search from an optional keyword, category, merchant, brand and price
 * bounds, plus sort and page, with 30 items per page. Numeric filters use -1 to mean unset and are
 * then left out of the body. The parsed GoodsListResultBean is tagged with the page that was asked
 * for.
 */
package com.draretra.xishop.request;

import android.text.TextUtils;

import com.draretra.xishop.base.ApiUrls;
import com.draretra.xishop.bean.GoodsListResultBean;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListRequest extends BaseRequest {

    private String keyword;
    private int categoryId = -1;
    
    /**
     * Public as well as settable; -1, the default, means no merchant or brand filter.
     */
    public int merchantId = -1;
    public int brandId = -1;
    
    public int minPrice = -1;
    public int maxPrice = -1;
    
    private String sort;

    private int page;

    private int pageSize = 30;
    
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
    
    public void setPage(int page) {
        this.page = page;
    }
    
    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }
    
    public void setMinPrice (int minPrice) {
        this.minPrice = minPrice;
    }
    
    public void setMaxPrice (int maxPrice) {
        this.maxPrice = maxPrice;
    }

    @Override
    public String getUrl() {
        return ApiUrls.GOODS_LIST;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            if (!TextUtils.isEmpty(keyword))
                obj.put("keyword", URLEncoder.encode(keyword));

            if (categoryId != -1)
                obj.put("cid", categoryId);

            // Always written; if no sort was set, JSONObject.put with null removes the key.
            obj.put("sort", sort);

            obj.put("page_size", pageSize);

            obj.put("page", page);
            
            // Because -1 means unset, a bound of -1 can never be sent, while 0 is sent; for
            // example, minPrice 0 gives min_price 0.
            if (minPrice != -1)
                obj.put("min_price", minPrice);
            
            if (maxPrice != -1)
                obj.put("max_price", maxPrice);

            if (merchantId != -1)
                obj.put("merchant_id", merchantId);
            
            if (brandId != -1)
                obj.put("brand_id", brandId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        GoodsListResultBean bean = GoodsListResultBean.fromJson(jsonObject);
        if(null != bean) {
            bean.page = page;
        }
        
        return bean;
    }
}
