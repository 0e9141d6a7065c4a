/*
 * Carries one API call's outcome. parseResponse sets the status, message and raw JSON, but leaves
 * the item array and bitmap null until their setters are called.
 */
package com.cyvelix.model;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class maps a generic api response to an object
 *
 */
public class ApiResponse {
	private JSONArray items;

	public JSONArray getItems() {
		return items;
	}

	public void setItems(JSONArray items) {
		this.items = items;
	}

	/**
	 * Holds -100 when parseResponse found no "status" key, or found a value such as "ok" that
	 * Integer.parseInt rejects.
	 */
	private int status;

	private String message;
	private JSONObject rawResponse;

	private Bitmap bitmap;


	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public JSONObject getRawResponse() {
		return rawResponse;
	}

	public void setRawResponse(JSONObject rawResponse) {
		this.rawResponse = rawResponse;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
