/*
 * A serializable feedback record that holds its id, title, description, date and status as
 * strings.
 */
package com.cyvelix.model;

import java.io.Serializable;

/**
 * 反馈信息类
 */
public class Requester implements Serializable
{
	/**
	 * A fixed serial version, so serialized records still read back while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String description;
	private String date;
	private String status;

	public String getId()
	{
		return this.id;
	}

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

	public String getDate()
	{
		return this.date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	/**
	 * A second setter for date: this and setDate overwrite the same field, so whichever runs last
	 * wins.
	 */
	public void setCreatedAt(String created_at)
	{
		this.date = created_at;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getStatus()
	{
		return this.status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}
}
