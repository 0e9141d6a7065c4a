/*
 * Serializable user profile: id, email, name, status and photo as strings, plus a JWT token and a
 * flag for whether it has expired.
 */
package com.cyvelix.model;

import java.io.Serializable;

public class User implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String id;
	private String email;
	private String name;
	private String status;
	private String photo;
	private boolean isJWTOverdue; //JWT是否过期
	private String jwtToken;

	/**
	 * The accessor names spell Jwt while the field spells JWT; the boolean defaults to false until
	 * set.
	 */
	public boolean isJwtOverdue() {
		return isJWTOverdue;
	}

	public void setJwtOverdue(boolean jwtOverdue) {
		isJWTOverdue = jwtOverdue;
	}

	public String getJwtToken() {
		return jwtToken;
	}

	/**
	 * The token is stored as given; nothing here ties it to the overdue flag.
	 */
	public void setJwtToken(String jwtToken) {
		this.jwtToken = jwtToken;
	}

	public String getId()
	{
		return this.id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getEmail()
	{
		return this.email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getName()
	{
		return this.name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getStatus()
	{
		return this.status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getPhoto()
	{
		return this.photo;
	}

	public void setPhoto(String photo)
	{
		this.photo = photo;
	}
}
