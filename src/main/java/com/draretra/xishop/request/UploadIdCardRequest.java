/*
 * Uploads an ID card: the name and number go in the JSON parameters, and each side's picture, when
 * set, goes in the file map under front or back. The reply is read into a BaseResultBean. This
 * class allows either picture, both, or neither.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads an ID card: the receiver's name, the number and the pictures of
 * its two sides as the file parts "front" and "back" (either may be missing).
 */
public class UploadIdCardRequest extends BaseRequest {

    private String acceptName;
    private String number;
    /**
     * Front-side picture; included as front only when non-null.
     */
    private File positiveFile;
    /**
     * Back-side picture; included as back only when non-null.
     */
    private File negativeFile;

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPositiveFile(File positiveFile) {
        this.positiveFile = positiveFile;
    }

    public void setNegativeFile(File negativeFile) {
        this.negativeFile = negativeFile;
    }

    @Override
    public String getUrl() {
        return ApiConfig.uploadIdCardApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        // accept_name and number are left out when null, since org.json drops null values.
        try {
            obj.put("accept_name", acceptName);
            obj.put("number", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * A new map is built on each call. For example, with only the back picture set it holds one
     * entry, back; with neither set it is empty rather than null.
     */
    @Override
    public Map<String, File> getFiles() {
        Map<String, File> files = new HashMap<String, File>();
        if (positiveFile != null) {
            files.put("front", positiveFile);
        }
        if (negativeFile != null) {
            files.put("back", negativeFile);
        }
        return files;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        BaseResultBean bean = new BaseResultBean();
        bean.parseJson(jsonObject);
        return bean;
    }
}
