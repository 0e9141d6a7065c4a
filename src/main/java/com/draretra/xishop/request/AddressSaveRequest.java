/*
 * Gathers the fields of an address through setters and posts them to the address save endpoint.
 * Only the shared code and message of the reply are read back. A string field left null is dropped
 * from the body, because JSONObject.put removes a key whose value is null.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiUrls;
import com.draretra.xishop.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressSaveRequest extends BaseRequest {

    private String acceptName;
    private String zip;
    private String contact;
    /**
     * The numeric ids default to 0, and 0 is sent as is when no setter was called.
     */
    private int province;
    private int city;
    private int area;
    private String address;
    private boolean isDefault;
    private String addressNo;

    public void setAddressNo(String addressNo) {
        this.addressNo = addressNo;
    }

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public String getUrl() {
        return ApiUrls.ADDRESS_SAVE;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("accept_name", acceptName);
            obj.put("zip", zip);
            obj.put("contact", contact);
            obj.put("province", province);
            obj.put("city", city);
            obj.put("area", area);
            obj.put("address", address);
            // The flag goes out as the string "1" or "0", not as a JSON boolean.
            obj.put("default", isDefault ? "1" : "0");
            obj.put("address_no", addressNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        // The reply is read into a plain BaseResultBean, so only the common result fields are
        // available to the listener.
        BaseResultBean bean = new BaseResultBean();
        bean.parseJson(jsonObject);
        return bean;
    }
}
