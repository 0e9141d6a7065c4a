/*
 * Parses a reply's ID cards into IDCardBean objects and finds one by receiver name. The shared
 * parseJson step runs first, then each entry of the data's "idcards" array is converted in order.
 */
package com.draretra.xishop.bean;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's ID cards. JSON data: {"idcards": [IDCardBean...]}.
 */
public class MyIDListResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public ArrayList<IDCardBean> idCardBeans = new ArrayList<IDCardBean>();

    public static MyIDListResultBean fromJson(JSONObject json) {
        MyIDListResultBean bean = new MyIDListResultBean();
        bean.parseJson(json);
        JSONArray cards = array(data(json), "idcards");
        for (int i = 0; i < cards.length(); i++) {
            bean.idCardBeans.add(IDCardBean.fromJson(cards.optJSONObject(i)));
        }
        return bean;
    }

    /**
     * The card of the receiver with this name, or null.
     */
    public IDCardBean findByAcceptName(String acceptName) {
        for (IDCardBean card : idCardBeans) {
            // TextUtils.equals treats two nulls as equal, so a null name matches the first card
            // whose acceptName is null.
            if (TextUtils.equals(card.acceptName, acceptName)) {
                return card;
            }
        }
        // When several cards share a name, the earliest in list order is returned; when none
        // matches, the result is null.
        return null;
    }
}
