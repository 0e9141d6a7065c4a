/*
 * Fills the detail screen from a post response: the title and creation time go to text views and
 * the body goes to a WebView as HTML. When "error" is present, the server's "message" is shown in
 * a dialog instead.
 */
package com.valvavia.cyvelix;

import com.android.volley.Response;
import com.cyvelix.model.Post;
import com.cyvelix.model.parser.ModelParser;
import com.cyvelix.view.MessageBox;

import org.json.JSONObject;

class HelpCenterTypeDetailsListener implements Response.Listener<JSONObject> {

	final HelpCenterTypeDetailsActivity activity;
	HelpCenterTypeDetailsListener(HelpCenterTypeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			if(response != null) {
				if(!response.has("error")) {
					JSONObject jsonObject = response.getJSONObject("post");
					Post post = ModelParser.parsePost(jsonObject);
					activity.tvDetailTitle.setText(post.getTitle());
					String content = post.getContent();
			    	String style = "";
			    	// The shared WEB_STYLE prefix is added only when the content lacks its own
			    	// leading style block; for example, "  <style>p{}</style>..." keeps its own.
			    	if(!content.trim().startsWith("<style>")) {
			    		style = HelpCenterTypeDetailsActivity.WEB_STYLE;
			    	}
			    	String html = style + content;
			    	// Inline width and height attributes are stripped from img tags so the
			    	// max-width rule can scale images to the screen; the tag's closing ">" stays.
			    	html = html.replaceAll("(<img[^>]*?)\\s+width\\s*=\\s*[^\\s>]+", "$1");
			    	html = html.replaceAll("(<img[^>]*?)\\s+height\\s*=\\s*[^\\s>]+", "$1");
			    	// With a null base URL, any relative links in the content have no base to
			    	// resolve against.
			    	activity.webContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
					activity.tvCreate.setText(post.getCreateTime());
				}else {
					String message = response.getString("message");
					new MessageBox(activity.activity)
					.setTitle("温馨提示")
					.setMessage(message)
					.addFirstButton("确定", null)
					.show();
				}
			}
		} catch (Exception e) {
		}
	}

}
