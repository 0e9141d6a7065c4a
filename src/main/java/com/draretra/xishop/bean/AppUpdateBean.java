package com.draretra.xishop.bean;

import com.draretra.xishop.base.App;

import org.json.JSONObject;

/**
 * The newest version of the app. JSON data: {"version_name", "download_url", "web_url",
 * "description", "force_update"}.
 */
public class AppUpdateBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public String versionName;
    public String downloadUrl;
    public String webUrl;
    public String description;
    public boolean forceUpdate;

    public static AppUpdateBean fromJson(JSONObject json) {
        AppUpdateBean bean = new AppUpdateBean();
        bean.parseJson(json);
        JSONObject data = data(json);
        bean.versionName = str(data, "version_name");
        bean.downloadUrl = str(data, "download_url");
        bean.webUrl = str(data, "web_url");
        bean.description = str(data, "description");
        // False when force_update is absent.
        bean.forceUpdate = data.optBoolean("force_update");
        return bean;
    }

    /**
     * True when the newest version is not the one running.
     */
    public boolean hasUpdate() {
        // Any difference counts, not only a higher version, so an older version_name also reports
        // an update. A null version_name reports none.
        return versionName != null && !versionName.equals(App.getVersionName());
    }
}
