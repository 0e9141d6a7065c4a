/*
 * Stand-in for the LianLian (Yintong) pay SDK's ResultChecker (com.yintong.pay.utils), which no
 * registry serves. It checks the MD5 signature of a pay result: the sorted non-empty key=value
 * pairs but "sign", joined by '&', then "&key=" and the key that the pay stand-in signs with.
 */
package com.yintong.pay.utils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.TreeMap;

public class ResultChecker {
	public static final int RESULT_INVALID_PARAM = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	/** The signing key shared with the pay stand-in (YintongMain). */
	public static final String MD5_KEY = "xishop-stand-in-key";

	private final String content;

	public ResultChecker(String content) {
		this.content = content;
	}

	public int checkSign() {
		JSONObject json = BaseHelper.string2JSON(content);
		String sign = json.optString("sign");
		if (sign.length() == 0) {
			return RESULT_INVALID_PARAM;
		}
		return sign.equals(sign(json)) ? RESULT_CHECK_SIGN_SUCCEED : RESULT_CHECK_SIGN_FAILED;
	}

	/** The signature of the pairs in json (its "sign" left out). */
	public static String sign(JSONObject json) {
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			String value = json.optString(key);
			if (!"sign".equals(key) && value.length() > 0) {
				pairs.put(key, value);
			}
		}
		StringBuilder text = new StringBuilder();
		for (String key : pairs.keySet()) {
			text.append(key).append('=').append(pairs.get(key)).append('&');
		}
		text.append("key=").append(MD5_KEY);
		try {
			return Md5Algorithm.getInstance().md5Digest(text.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
