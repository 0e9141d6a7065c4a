/*
 * Parses one page of point changes and appends later pages onto it, so a scrolling list can keep a
 * single growing result.
 */
package com.draretra.xishop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of point changes. JSON data: {"points": [ScoreBean...], "page"}.
 */
public class ScoreResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public int page;

    public ArrayList<ScoreBean> scoreBeans = new ArrayList<ScoreBean>();

    public static ScoreResultBean fromJson(JSONObject json) {
        ScoreResultBean bean = new ScoreResultBean();
        bean.parseJson(json);
        JSONObject data = data(json);
        JSONArray points = array(data, "points");
        for (int i = 0; i < points.length(); i++) {
            JSONObject item = points.optJSONObject(i);
            ScoreBean score = new ScoreBean();
            score.modifyDetail = str(item, "modify_detail");
            score.datetime = str(item, "datetime");
            score.modifyPoint = item.optInt("modify_point");
            bean.scoreBeans.add(score);
        }
        // page defaults to 1 when the data has none, so a reply without it counts as the first
        // page.
        bean.page = data.optInt("page", 1);
        return bean;
    }

    public void merge(ScoreResultBean next) {
        // Appends next's changes after these and takes its page number, so page always holds the
        // latest page loaded. next must not be null.
        scoreBeans.addAll(next.scoreBeans);
        page = next.page;
    }
}
