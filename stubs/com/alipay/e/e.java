/*
 * Stand-in for the Alipay SDK's result parser (com.alipay.e.e, the name the app calls it by), which
 * no registry serves. It reads the result text that a payment posts: key={value} parts joined by
 * ';'. a() is resultStatus, c() is memo (the reason shown to the user).
 */
package com.alipay.e;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class e {
	private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

	private String resultStatus;
	private String memo;

	public e(String rawResult) {
		if (rawResult == null) {
			return;
		}
		Matcher m = PART.matcher(rawResult);
		while (m.find()) {
			if ("resultStatus".equals(m.group(1))) {
				resultStatus = m.group(2);
			} else if ("memo".equals(m.group(1))) {
				memo = m.group(2);
			}
		}
	}

	/** resultStatus: 9000 paid, 8000 being confirmed, anything else not paid */
	public String a() {
		return resultStatus;
	}

	/** memo */
	public String c() {
		return memo;
	}
}
