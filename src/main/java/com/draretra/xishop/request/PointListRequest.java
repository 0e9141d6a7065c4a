/*
 * Fetches one page of the user's point records, with a page size of 30. It copies the requested
 * page number onto the parsed ScoreResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.ScoreResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of the user's point changes.
 */
public class PointListRequest extends BaseRequest {

    /**
     * Page to fetch; 0 if setPage is never called. The same value is stamped onto the result in
     * parseResult.
     */
    private int page;
    /**
     * Fixed page size: there is no setter, so every call sends page_size 30.
     */
    private int pageSize = 30;

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public String getUrl() {
        return ApiConfig.getPointListApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("page", page);
            obj.put("page_size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        // fromJson is given only the reply, so the page number that was sent is copied onto the
        // bean; for example, after setPage(2) the bean's page is 2.
        ScoreResultBean bean = ScoreResultBean.fromJson(jsonObject);
        bean.page = page;
        return bean;
    }
}
