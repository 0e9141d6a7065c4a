/*
 * Stand-in for the LianLian (Yintong) pay SDK's Md5Algorithm (com.yintong.pay.utils), which no
 * registry serves: computes a real MD5 digest as lower-case hex.
 */
package com.yintong.pay.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Algorithm {
	private static final Md5Algorithm INSTANCE = new Md5Algorithm();

	public static Md5Algorithm getInstance() {
		return INSTANCE;
	}

	public String md5Digest(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder hex = new StringBuilder(32);
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
