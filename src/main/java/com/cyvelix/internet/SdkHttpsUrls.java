/*
 * Builds HTTPS endpoint URLs under the /sdkmobile path, using the same pattern as SdkHttpUrls:
 * each static getter formats one template with the help address read from SdkPreferences as %1$s.
 * Getters that take a query or an id put it in %2$s, which here sits in a query-string parameter
 * rather than in the path. Nothing is cached, so each call reflects the user info stored at that
 * moment.
 */
package com.cyvelix.internet;

import android.content.Context;

import com.cyvelix.util.SdkPreferences;

public class SdkHttpsUrls
{
	private static final String httpsBase = "https://%1$s";
	/**
	 * 获取请求列表
	 */
	private static final String httpsRequestsList = httpsBase + "/sdkmobile/requests/list?";
	/**
	 * 创建请求
	 */
	private static final String httpsRequestsCreate = httpsBase + "/sdkmobile/requests/create";
	/**
	 * 请求追评
	 */
	private static final String httpsRequestsUpdate = httpsBase + "/sdkmobile/requests/update";
	/**
	 * 搜索请求
	 */
	private static final String httpsRequestsSearch = httpsBase + "/sdkmobile/requests/search?query=%2$s";
	/**
	 * 获取请求评论
	 */
	private static final String httpsRequestComments = httpsBase + "/sdkmobile/requests/comments?ticket_id=%2$s";
	/**
	 * 获取分类
	 */
	private static final String httpsCategoriesList = httpsBase + "/sdkmobile/categories/list?";
	/**
	 * 获取所有版块列表
	 */
	private static final String httpsForumsList = httpsBase + "/sdkmobile/forums/list?";
	/**
	 * 获取某个分类下的版块
	 */
	private static final String httpsCategoryForums = httpsBase + "/sdkmobile/categories/forums?category_id=%2$s";
	/**
	 * 获取某个版块下的帖子列表
	 */
	private static final String httpsForumPosts = httpsBase + "/sdkmobile/forums/posts?forum_id=%2$s";
	/**
	 * 获取帖子列表
	 */
	private static final String httpsPostsList = httpsBase + "/sdkmobile/posts/list?";
	/**
	 * 获取帖子详情
	 */
	private static final String httpsPostView = httpsBase + "/sdkmobile/posts/view?post_id=%2$s";
	/**
	 * 上传附件
	 */
	private static final String httpsAttachmentCreate = httpsBase + "/sdkmobile/attachments/create";
	/**
	 * EndUser模式初始化
	 */
	private static final String httpsInitUser = httpsBase + "/sdkmobile/init/user";
	/**
	 * 游客身份初始化
	 */
	private static final String httpsInitUserWithoutPassword = httpsBase + "/sdkmobile/init/UserWithoutPassword";
	/**
	 * 获取软件配置信息
	 */
	private static final String httpsInitSetting = httpsBase + "/sdkmobile/init/setting";
	/**
	 * 帖子搜索
	 */
	private static final String httpsPostsSearch = httpsBase + "/sdkmobile/posts/search?query=%2$s";
	/**
	 * The two token templates take only the host and differ only in their last path segment.
	 */
	private static final String httpsEndUserSaveToken = httpsBase + "/sdkmobile/init/EndUserSaveToken";
	private static final String httpsEndUserDelToken = httpsBase + "/sdkmobile/init/EndUserDelToken";

	public static String getEndUserSaveTokenUrl(Context context)
	{
		return String.format(httpsEndUserSaveToken, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	public static String getEndUserDelTokenUrl(Context context)
	{
		return String.format(httpsEndUserDelToken, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	public static String getPostsSearchUrl(String query, Context context)
	{
		return String.format(httpsPostsSearch, SdkPreferences.getUserInfo(context).getHelpAddress(), query);
	}

	/**
	 * The list template ends in '?', so the returned URL accepts parameters appended directly.
	 */
	public static String getRequestsListUrl(Context context)
	{
		return String.format(httpsRequestsList, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	/**
	 * The create and update templates take only the host; request data is not part of the URL.
	 */
	public static String getCreateRequestUrl(Context context)
	{
		return String.format(httpsRequestsCreate, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	public static String getUpdateRequestUrl(Context context)
	{
		return String.format(httpsRequestsUpdate, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	public static String getRequestsSearchUrl(String query, Context context)
	{
		return String.format(httpsRequestsSearch, SdkPreferences.getUserInfo(context).getHelpAddress(), query);
	}

	public static String getRequestCommentsUrl(String ticketId, Context context)
	{
		return String.format(httpsRequestComments, SdkPreferences.getUserInfo(context).getHelpAddress(), ticketId);
	}

	public static String getCategoriesListUrl(Context context)
	{
		return String.format(httpsCategoriesList, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	public static String getForumsListUrl(Context context)
	{
		return String.format(httpsForumsList, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	/**
	 * categoryId fills category_id in the same way and is inserted as given.
	 */
	public static String getCategoryForumsUrl(String categoryId, Context context)
	{
		return String.format(httpsCategoryForums, SdkPreferences.getUserInfo(context).getHelpAddress(), categoryId);
	}

	/**
	 * forumId fills forum_id in the forum-posts query.
	 */
	public static String getForumPostsUrl(String forumId, Context context)
	{
		return String.format(httpsForumPosts, SdkPreferences.getUserInfo(context).getHelpAddress(), forumId);
	}

	public static String getPostsListUrl(Context context)
	{
		return String.format(httpsPostsList, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	/**
	 * postId fills post_id; for example, an id of 12 yields a URL ending in posts/view?post_id=12.
	 */
	public static String getPostViewUrl(String postId, Context context)
	{
		return String.format(httpsPostView, SdkPreferences.getUserInfo(context).getHelpAddress(), postId);
	}

	/**
	 * Returns the upload endpoint, with only the host substituted.
	 */
	public static String getAttachmentCreateUrl(Context context)
	{
		return String.format(httpsAttachmentCreate, SdkPreferences.getUserInfo(context).getHelpAddress());
	}


	/**
	 * The three init getters are declared final, unlike the rest, and each uses one of the
	 * /sdkmobile/init templates with only the host.
	 */
	public static final String getUserUrl(Context context)
	{
		return String.format(httpsInitUser, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	public static final String getSettingUrl(Context context)
	{
		return String.format(httpsInitSetting, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

	public static final String getUserWithoutPasswordUrl(Context context)
	{
		return String.format(httpsInitUserWithoutPassword, SdkPreferences.getUserInfo(context).getHelpAddress());
	}

}
