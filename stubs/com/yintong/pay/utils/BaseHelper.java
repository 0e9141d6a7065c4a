/*
 * Stand-in for the LianLian (Yintong) pay SDK's BaseHelper (com.yintong.pay.utils), which no
 * registry serves: parses a pay result text into JSON.
 */
package com.yintong.pay.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHelper {
	/** The JSON object in str; an empty one when str is not JSON, so that reading it finds no keys. */
	public static JSONObject string2JSON(String str) {
		try {
			return new JSONObject(str);
		} catch (JSONException | NullPointerException e) {
			return new JSONObject();
		}
	}
}
