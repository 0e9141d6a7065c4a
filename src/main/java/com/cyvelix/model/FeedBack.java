package com.cyvelix.model;

import java.io.Serializable;

/**
 * 反馈信息类
 */
public class FeedBack implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String title;
	private String date;

	public String getTitle()
	{
		return this.title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getDate()
	{
		return this.date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}
}
