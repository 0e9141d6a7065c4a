/*
 * Serializable record of one comment: plain and HTML text, author id and name, creation time, the
 * Public value, attachments and requester, plus a sent flag. Every field has a plain get/set pair
 * with no checks, so any field may be null except sent, which defaults to false.
 */
package com.cyvelix.model;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * The list is stored and returned as the same reference, so changes made through it affect
	 * this comment.
	 */
	private List<Attachment> attachments;
	private String content;
	private String html_content;
	/**
	 * The capital P is needed because lowercase public is a Java keyword and cannot name a field.
	 * The value is a string, not a boolean.
	 */
	private String Public;
	private String created_at;
	private String author_id;
	private String author_name;
	private Requester requester;
	private boolean sent;

	public Requester getRequester()
	{
		return requester;
	}

	public void setRequester(Requester requester)
	{
		this.requester = requester;
	}

	public boolean isSent()
	{
		return sent;
	}

	public void setSent(boolean sent)
	{
		this.sent = sent;
	}

	public List<Attachment> getAttachments()
	{
		return attachments;
	}

	public void setAttachments(List<Attachment> attachments)
	{
		this.attachments = attachments;
	}

	public String getAuthorId()
	{
		return author_id;
	}

	public void setAuthorId(String author_id)
	{
		this.author_id = author_id;
	}

	public String getId()
	{
		return this.id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getContent()
	{
		return this.content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getHtmlContent()
	{
		return this.html_content;
	}

	public void setHtmlContent(String html_content)
	{
		this.html_content = html_content;
	}

	public String getPublic()
	{
		return this.Public;
	}

	public void setPublic(String Public)
	{
		this.Public = Public;
	}

	public String getCreatedAt()
	{
		return this.created_at;
	}

	public void setCreatedAt(String created_at)
	{
		this.created_at = created_at;
	}

	public String getAuthorName()
	{
		return this.author_name;
	}

	public void setAuthorName(String author_name)
	{
		this.author_name = author_name;
	}
}
