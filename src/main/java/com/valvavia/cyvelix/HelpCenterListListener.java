/*
 * Fills the help center list from a JSON reply. It reads the array under the key given at
 * construction and clears the activity's list. Each entry then becomes an item keyed by "id" with
 * "title" as its value, and the adapter is refreshed. A reply with an "error" key shows the server
 * message in a dialog instead.
 */
package com.valvavia.cyvelix;

import com.android.volley.Response;
import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.model.parser.ModelParser;
import com.cyvelix.view.MessageBox;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助中心
 */
class HelpCenterListListener implements Response.Listener<JSONObject> {
     final HelpCenterActivity activity;
    /**
     * Name of the reply field that holds the array, chosen by whoever creates the listener.
     */
    private final String arrayKey;

     HelpCenterListListener(HelpCenterActivity activity, String arrayKey) {
        this.activity = activity;
        this.arrayKey = arrayKey;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The dialog is closed before the null check, so even a null reply dismisses it.
        activity.closeDialog();
        try {
            if (response == null) return;
            if (!response.has("error")) {// 成功获取数据
                JSONArray array = response.getJSONArray(arrayKey);
                // The list is cleared only after getJSONArray succeeds, so a reply missing the key
                // throws first and the old items stay shown.
                activity.listItem.clear();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        HelpCenterItem item = new HelpCenterItem();
                        item.setKey(ModelParser.getNullableString(json, "id"));
                        item.setValue(ModelParser.getNullableString(json, "title"));
                        activity.listItem.add(item);
                    }
                    activity.adapter.notifyDataSetChanged();
                }
            } else {// 带error信息，报错处理
                String message = response.getString("message");
                new MessageBox(activity.activity)
                        .setTitle("温馨提示")
                        .setMessage(message + "")
                        .addFirstButton("确定", null)
                        .show();
            }
        } catch (JSONException e) {
        }
    }
}
