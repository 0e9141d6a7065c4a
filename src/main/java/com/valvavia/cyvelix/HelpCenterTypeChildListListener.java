/*
 * Success callback for the child help-center list. It closes the dialog, then rebuilds the
 * activity's list from the "posts" array, with each entry's "id" and "title" becoming an item's
 * key and value. When the response carries "error", it shows the server's "message" in a dialog
 * instead.
 */
package com.valvavia.cyvelix;

import com.android.volley.Response;
import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.model.parser.ModelParser;
import com.cyvelix.view.MessageBox;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HelpCenterTypeChildListListener implements Response.Listener<JSONObject> {

	final HelpCenterTypeChildActivity activity;
	HelpCenterTypeChildListListener(HelpCenterTypeChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		activity.closeDialog();
		try {
			if ( response != null) {
				if(!response.has("error")) {
					JSONArray hits = response.getJSONArray("posts");
					if(hits != null) {
						// The list is cleared before refilling, so each response replaces the
						// items rather than appending, and the adapter is notified once after the
						// loop.
						activity.listItem.clear();
						for (int i = 0; i < hits.length(); i++) {
							JSONObject jsonObject = hits.getJSONObject(i);
							HelpCenterItem item = new HelpCenterItem();
							item.setKey(ModelParser.getNullableString(jsonObject, "id"));
							item.setValue(ModelParser.getNullableString(jsonObject, "title"));
							activity.listItem.add(item);
						}
						activity.adapter.notifyDataSetChanged();
					}
				} else {
					String message = response.getString("message");
					new MessageBox(activity.activity)
					.setTitle("温馨提示")
					.setMessage(message)
					.addFirstButton("确定", null)
					.show();
				}
			}
		} catch (JSONException e) {
		}
	}

}
