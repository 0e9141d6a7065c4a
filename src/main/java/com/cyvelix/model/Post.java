/*
 * A serializable help-center article whose id, title, body and creation time are all plain
 * strings.
 */
package com.cyvelix.model;

import java.io.Serializable;

/**
 * 文档：一篇帮助中心文章
 */
public class Post implements Serializable
{
	/**
	 * A fixed version, so stored or passed copies still deserialize while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String content;
	private String created_at;

	public void setId(String id)
	{
		this.id = id;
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

	/**
	 * Returns what setCreatedAt stored; the getter and setter names differ but share created_at.
	 */
	public String getCreateTime()
	{
		return this.created_at;
	}

	public void setCreatedAt(String created_at)
	{
		this.created_at = created_at;
	}
}
