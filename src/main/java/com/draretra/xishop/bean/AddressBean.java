/*
 * Turns a JSON array of address objects into AddressBean instances, one for each element and in
 * array order, and joins the region names into one display line. Most text fields go through
 * BaseResultBean.str, so a JSON null stays null. The three region names instead default to an
 * empty string, so getAddressInfo never prints "null".
 */
package com.draretra.xishop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A delivery address. JSON: {"address_no", "accept_name", "mobile", "telphone", "province_name",
 * "city_name", "area_name", "address", "zip", "is_default", "check_status" (the ID card's status
 * of the receiver, as IDCardBean.status)}.
 */
public class AddressBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String addressNo;
    public String acceptName;
    public String mobile;
    public String telphone;
    public String provinceName;
    public String cityName;
    public String areaName;
    public String address;
    public String zip;
    public boolean isDefault;
    public int checkStatus;

    /**
     * Each element must be a JSON object. An empty array gives an empty list.
     */
    public static ArrayList<AddressBean> listFromJson(JSONArray array) {
        ArrayList<AddressBean> addresses = new ArrayList<AddressBean>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            AddressBean bean = new AddressBean();
            bean.addressNo = BaseResultBean.str(json, "address_no");
            bean.acceptName = BaseResultBean.str(json, "accept_name");
            bean.mobile = BaseResultBean.str(json, "mobile");
            bean.telphone = BaseResultBean.str(json, "telphone");
            bean.provinceName = json.optString("province_name", "");
            bean.cityName = json.optString("city_name", "");
            bean.areaName = json.optString("area_name", "");
            bean.address = BaseResultBean.str(json, "address");
            bean.zip = BaseResultBean.str(json, "zip");
            bean.isDefault = json.optBoolean("is_default");
            // Is -1 when the key is absent, which IDCardBean's status texts treat as not uploaded.
            bean.checkStatus = json.optInt("check_status", -1);
            addresses.add(bean);
        }
        return addresses;
    }

    /**
     * Province, city and area, e.g. "浙江 杭州 西湖区".
     */
    public String getAddressInfo() {
        // trim removes the outer spaces left by an empty province or area. An empty city still
        // leaves two spaces inside, e.g. "浙江" + "" + "西湖区" gives "浙江  西湖区".
        return (provinceName + " " + cityName + " " + areaName).trim();
    }
}
