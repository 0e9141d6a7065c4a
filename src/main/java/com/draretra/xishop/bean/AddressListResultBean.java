/*
 * Reads the envelope's code and message, then the address list from data. A missing data object or
 * addresses key gives an empty list rather than null, because data and array substitute empty
 * JSON.
 */
package com.draretra.xishop.bean;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's addresses, the default first. JSON data: {"addresses": [AddressBean...]}.
 */
public class AddressListResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    private ArrayList<AddressBean> addresses = new ArrayList<AddressBean>();

    public static AddressListResultBean fromJson(JSONObject json) {
        AddressListResultBean bean = new AddressListResultBean();
        bean.parseJson(json);
        bean.addresses = AddressBean.listFromJson(array(data(json), "addresses"));
        return bean;
    }

    public ArrayList<AddressBean> getAddresses() {
        return addresses;
    }
}
