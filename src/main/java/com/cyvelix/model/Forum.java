/*
 * Serializable holder for a forum's id, url, title, content, rolo_view value, sort value and
 * category id, all strings with plain accessors.
 */
package com.cyvelix.model;

import java.io.Serializable;

public class Forum implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String id;
	private String url;
	/**
	 * category_id holds a category id as text and is exposed as getCategoryId; nothing here checks
	 * it against a Category.
	 */
	private String category_id;
	private String title;
	private String content;
	/**
	 * rolo_view is read and written through getRoloView and setRoloView.
	 */
	private String rolo_view;
	private String sort;

	public String getId()
	{
		return this.id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getUrl()
	{
		return this.url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getCategoryId()
	{
		return this.category_id;
	}

	public void setCategoryId(String category_id)
	{
		this.category_id = category_id;
	}

	public String getTitle()
	{
		return this.title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getContent()
	{
		return this.content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getRoloView()
	{
		return this.rolo_view;
	}

	public void setRoloView(String rolo_view)
	{
		this.rolo_view = rolo_view;
	}

	public String getSort()
	{
		return this.sort;
	}

	public void setSort(String sort)
	{
		this.sort = sort;
	}
}
