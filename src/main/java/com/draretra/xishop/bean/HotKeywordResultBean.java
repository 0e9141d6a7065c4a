/*
 * Wraps each string of data.keywords in a KeywordData, in server order.
 */
package com.draretra.xishop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The hot search keywords. JSON data: {"keywords": ["...", ...]}.
 */
public class HotKeywordResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public ArrayList<KeywordData> keywordBeans = new ArrayList<KeywordData>();

    public static HotKeywordResultBean fromJson(JSONObject json) {
        HotKeywordResultBean bean = new HotKeywordResultBean();
        bean.parseJson(json);
        JSONArray keywords = array(data(json), "keywords");
        for (int i = 0; i < keywords.length(); i++) {
            // optString turns a number or boolean element into its text, so each element of the
            // array yields one entry.
            bean.keywordBeans.add(new KeywordData(keywords.optString(i)));
        }
        return bean;
    }
}
