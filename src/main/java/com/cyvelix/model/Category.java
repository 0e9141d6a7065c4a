/*
 * Serializable holder for a category's id, url, title, content, display limit and sort value, each
 * a string with plain accessors.
 */
package com.cyvelix.model;

import java.io.Serializable;

public class Category implements Serializable
{
	/**
	 * The fixed version id keeps serialized instances compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String url;
	private String title;
	private String content;
	/**
	 * display_limit and sort are kept as text, so any numeric use needs parsing by the reader.
	 */
	private String display_limit;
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

	public String getDisplayLimit()
	{
		return this.display_limit;
	}

	public void setDisplayLimit(String display_limit)
	{
		this.display_limit = display_limit;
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
