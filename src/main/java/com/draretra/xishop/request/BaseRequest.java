package com.draretra.xishop.request;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * A server call: the ApiConfig method it calls, its parameters and how its reply is read.
 */
public abstract class BaseRequest {

    /**
     * The ApiConfig method name, e.g. "sso_account.login".
     */
    public abstract String getUrl();

    /**
     * The parameters; null when there are none.
     */
    public abstract JSONObject buildParams();

    /**
     * Reads the reply into a BaseResultBean.
     */
    public abstract Object parseResult(JSONObject jsonObject);

    /**
     * The files to upload, by part name; null when the request sends none.
     */
    public Map<String, File> getFiles() {
        // The default sends no files, so only requests that upload override this.
        return null;
    }
}
