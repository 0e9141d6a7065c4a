/*
 * Serializable holder for one attachment's url, name, content url, size, id and token, all strings
 * with plain accessors. Comment keeps a list of these.
 */
package com.cyvelix.model;

import java.io.Serializable;

public class Attachment implements Serializable
{
	/**
	 * The fixed version id lets serialized forms stay readable as long as the fields are
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String url;
	private String name;
	private String content_url;
	/**
	 * The size is kept as text, and nothing here parses it.
	 */
	private String size;
	private String id;
	private String token;

	public String getId()
	{
		return id;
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

	public String getName()
	{
		return this.name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getSize()
	{
		return this.size;
	}

	public void setSize(String size)
	{
		this.size = size;
	}

	public String getContentUrl()
	{
		return this.content_url;
	}


	public void setContentUrl(String content_url)
	{
		this.content_url = content_url;

	}


	public String getToken()
	{
		return this.token;
	}


	public void setToken(String token)
	{
		this.token = token;
	}
}
