/*
 * Paging defaults: pages of ten items, counted from index zero.
 */
package com.cyvelix.model;

public class ListConfig {

	public static final int LIST_PAGE_SIZE = 10;
	public static final int LIST_START_INDEX = 0;

}
