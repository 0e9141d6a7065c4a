package com.cyvelix.model;

/**
 * 可由 JsonParser.parse 解析的条目类型
 */
public enum ItemType
{
	/**
	 * The only constant, so ItemType.values() holds just this one.
	 */
	MESSAGESTATUS
}
