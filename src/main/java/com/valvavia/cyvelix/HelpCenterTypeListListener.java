/*
 * Success callback for the top-level help-center list, built like the child-list callback. The
 * array it reads is named by the listKey passed at construction, so the caller chooses which array
 * of the response becomes the list.
 */
package com.valvavia.cyvelix;

import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.model.parser.ModelParser;
import com.cyvelix.view.MessageBox;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HelpCenterTypeListListener implements com.android.volley.Response.Listener<JSONObject> {

	/**
	 * Name of the JSON array to read; getJSONArray throws if the array is absent, and that ends in
	 * the empty catch.
	 */
	private final String listKey;
	final HelpCenterTypeActivity activity;

	HelpCenterTypeListListener(HelpCenterTypeActivity activity, String listKey) {
		this.activity = activity;
		this.listKey = listKey;
	}

	@Override
	public void onResponse(JSONObject response) {
		activity.closeDialog();
		try {
			if (response != null) {
				if (!response.has("error")) {
					JSONArray hits = response.getJSONArray(listKey);
					// Clearing comes after the array lookup, so a missing array leaves the old
					// items showing.
					activity.listItem.clear();
					for (int i = 0; i < hits.length(); i++) {
						JSONObject jsonObject = hits.getJSONObject(i);
						HelpCenterItem item = new HelpCenterItem();
						item.setKey(ModelParser.getNullableString(jsonObject, "id"));
						item.setValue(ModelParser.getNullableString(jsonObject, "title"));
						activity.listItem.add(item);
					}
					activity.adapter.notifyDataSetChanged();
				} else {
					String message = response.getString("message");
					new MessageBox(activity.activity).setTitle("温馨提示").setMessage(message + "").addFirstButton("确定", null).show();
				}
			}
		} catch (JSONException e){
		}
	}
	
}
