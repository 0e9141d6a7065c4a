package com.cyvelix.model;

import java.io.Serializable;

/**
 * Serializable holder with only a title.
 */
public class Help implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String title;

	/**
	 * @return the title
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * @param title
	 *        the title to set
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}
}
