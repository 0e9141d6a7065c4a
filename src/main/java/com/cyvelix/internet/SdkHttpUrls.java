/*
 * Builds absolute HTTPS endpoint URLs for the mobile SDK's server calls, with one static getter
 * per endpoint. Each getter reads the stored user info through SdkPreferences and puts its help
 * address into a format template as the host. Getters that take an id also fill a second slot,
 * which is a path segment here. Nothing is cached, so every call reflects whichever user info was
 * saved most recently.
 */
package com.cyvelix.internet;

import android.content.Context;
import android.net.Uri;

import com.cyvelix.util.SdkPreferences;

/**
 * Holds only static templates and static getters and keeps no state of its own, so each call reads
 * the stored user info again.
 */
public class SdkHttpUrls
{

	private static final String httpBase = "https://%1$s";

	private static final String httpUserApi = httpBase + "/api/mobileSdk/user";
	private static final String httpSettingApi = httpBase + "/api/mobileSdk/setting";
	private static final String httpJwtApi = httpBase + "/api/mobileSdk/Getjwt";
	private static final String httpEndUserSaveToken = httpBase + "/api/mobileSdk/EndUserSaveToken";
	private static final String httpEndUserDelToken = httpBase + "/api/mobileSdk/EndUserDelToken";

	private static final String httpV2RequestsList = httpBase + "/apiv2/requests.json";
	/**
	 * This template has the same path as httpV2RequestsList, so getRequestsUrl and
	 * getRequestsAltUrl return identical strings.
	 */
	private static final String httpV2RequestsAlt = httpBase + "/apiv2/requests.json";
	private static final String httpV2RequestComments = httpBase + "/apiv2/requests/%2$s/comments.json";
	/**
	 * Templates ending in '?' yield a URL ready for a query string; of the getters shown, only
	 * getAttachmentsUrl appends one.
	 */
	private static final String httpV2RequestsSearch = httpBase + "/apiv2/requests/search.json?";
	private static final String httpV2CategoriesList = httpBase + "/apiv2/categories.json?";
	private static final String httpV2CategoryForums = httpBase + "/apiv2/categories/%2$s/forums.json";
	private static final String httpV2ForumPosts = httpBase + "/apiv2/forums/%2$s/posts.json";
	private static final String httpV2PostView = httpBase + "/apiv2/posts/%2$s.json";
	private static final String httpV2PostsSearch = httpBase + "/apiv2/posts/search.json?";
	private static final String httpV2RequestView = httpBase + "/apiv2/requests/%2$s.json";
	private static final String httpV2Attachments = httpBase + "/apiv2/attachments.json?";
	private static final String httpV2ForumsList = httpBase + "/apiv2/forums.json";
	private static final String httpV2PostsList = httpBase + "/apiv2/posts.json";
	/**
	 * SaveToken sits directly under the host, outside both the /api/mobileSdk and /apiv2 paths.
	 */
	private static final String httpSaveToken = httpBase+"/SaveToken";
	private static final String httpUserWithoutPassword = httpBase+"/api/mobileSdk/UserWithoutPassword";

	/**
	 * Reads the user info and formats it in one step, so a help address saved after this call is
	 * not reflected in the returned string.
	 */
	public static final String getUserWithoutPasswordUrl(Context context){
		return String.format(httpUserWithoutPassword,SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	public static final String getSaveTokenUrl(Context context){
		return String.format(httpSaveToken,SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	public static final String getForumsUrl(Context context)
	{
		return String.format(httpV2ForumsList, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	public static final String getPostsUrl(Context context)
	{
		return String.format(httpV2PostsList, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	/**
	 * The file name is URL-encoded, so names with spaces, '&', '#' or '+' reach the server as given.
	 */
	public static final String getAttachmentsUrl(String filename, Context context)
	{
		// the file name is appended after formatting so that '%' in it is not read as a format specifier
		return String.format(httpV2Attachments, SdkPreferences.getUserInfo(context).getHelpAddress()) + "filename=" + Uri.encode(filename);
	}

	public static final String getRequestUrl(String id, Context context)
	{
		return String.format(httpV2RequestView, SdkPreferences.getUserInfo(context).getHelpAddress(), id);
	}

	public static final String getPostsSearchUrl(Context context)
	{
		return String.format(httpV2PostsSearch, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	public static final String getPostUrl(String id, Context context)
	{
		return String.format(httpV2PostView, SdkPreferences.getUserInfo(context).getHelpAddress(), id);
	}

	public static final String getForumPostsUrl(String id, Context context)
	{
		return String.format(httpV2ForumPosts, SdkPreferences.getUserInfo(context).getHelpAddress(), id);
	}

	public static final String getCategoryForumsUrl(String id, Context context)
	{
		return String.format(httpV2CategoryForums, SdkPreferences.getUserInfo(context).getHelpAddress(), id);
	}

	public static final String getCategoriesUrl(Context context)
	{
		return String.format(httpV2CategoriesList, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	public static final String getRequestsSearchUrl(Context context)
	{
		return String.format(httpV2RequestsSearch, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	public static final String getRequestCommentsUrl(String id, Context context)
	{
		return String.format(httpV2RequestComments, SdkPreferences.getUserInfo(context).getHelpAddress(), id);
	}

	public static final String getRequestsUrl(Context context)
	{
		return String.format(httpV2RequestsList, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	public static final String getRequestsAltUrl(Context context)
	{
		return String.format(httpV2RequestsAlt, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	public static final String getUserUrl(Context context)
	{
		return String.format(httpUserApi, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	public static final String getSettingUrl(Context context)
	{
		return String.format(httpSettingApi, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	public static final String getJwtUrl(Context context)
	{
		return String.format(httpJwtApi, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	/**
	 * The save-token and delete-token URLs differ only in their last path segment, and both take
	 * just the host.
	 */
	public static final String getEndUserSaveTokenUrl(Context context)
	{
		return String.format(httpEndUserSaveToken, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	public static final String getEndUserDelTokenUrl(Context context)
	{
		return String.format(httpEndUserDelToken, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

}
