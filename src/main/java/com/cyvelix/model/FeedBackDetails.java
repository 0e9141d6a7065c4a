/*
 * Serializable holder for a feedback entry's name, content and date. Unlike the other models, the
 * date is a long, not a string.
 */
package com.cyvelix.model;

import java.io.Serializable;

/**
 * 反馈信息详情类
 */
public class FeedBackDetails implements Serializable
{
	private static final long serialVersionUID = 1L;
	private long date;
	private String content;
	private String name;

	public long getDate()
	{
		return this.date;
	}

	public void setDate(long date)
	{
		this.date = date;
	}

	public String getContent()
	{
		return this.content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getName()
	{
		return this.name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
