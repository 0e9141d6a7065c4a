/*
 * Handles one page of feedback requests. It first resets the loading flag, refresh state and
 * footer and closes the dialog. It then appends each parsed entry of "requests" to the activity's
 * list and stores the server's "next_page" for the following call.
 */
package com.valvavia.cyvelix;

import com.android.volley.Response;
import com.cyvelix.model.Requester;
import com.cyvelix.model.parser.ModelParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LookFeedBackListListener implements Response.Listener<JSONObject> {

	final LookFeedBackActivity activity;
	LookFeedBackListListener(LookFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		activity.loading = false;
		activity.listview.finishRefresh();
		activity.footerHeight = activity.footer.getMeasuredHeight();
		activity.footer.setPadding(0, -1 * activity.footerHeight, 0, 0);
		activity.closeDialog();
		try {
			if (response != null) {
				// Page 1 or -100 starts a fresh list, so a pull-to-refresh replaces the entries
				// while later pages append.
				if (activity.nextPage == 1 || activity.nextPage == -100) {
					activity.lists.clear();
				}
				JSONArray hits = response.getJSONArray("requests");
				if(hits != null) {
					for (int i = 0; i < hits.length(); i++) {
						JSONObject jsonObject = hits.getJSONObject(i);
						Requester requester = ModelParser.parseRequester(jsonObject);
						activity.lists.add(requester);
					}
				}
				// The value stored here decides, on the next response, whether the list is cleared
				// first.
				activity.nextPage = ModelParser.getIntOrDefault(response, "next_page");
				activity.adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
}
