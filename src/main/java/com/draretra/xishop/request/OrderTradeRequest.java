/*
 * Uploads the image file found at App.iconPath as a file part named head and parses the reply into
 * an AvatarUploadResultBean; no JSON parameters are built.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.AvatarUploadResultBean;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the cropped avatar at App.iconPath, as the file part "head".
 */
public class OrderTradeRequest extends BaseRequest {

    @Override
    public String getUrl() {
        return ApiConfig.uploadUserHeadApi;
    }

    /**
     * Returns null, where the parameterless requests here return an empty object; the content
     * comes from getFiles instead.
     */
    @Override
    public JSONObject buildParams() {
        return null;
    }

    /**
     * App.iconPath is read each time this runs, so it must point at the image before the request
     * is sent. The File is created without checking that it exists.
     */
    @Override
    public Map<String, File> getFiles() {
        Map<String, File> files = new HashMap<String, File>();
        files.put("head", new File(App.iconPath));
        return files;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return AvatarUploadResultBean.fromJson(jsonObject);
    }
}
