package com.cyvelix.model.parser;

/**
 * Constants for list paging
 */
public class ListConstants {

    /**
     * The same values as ListConfig: a start index of 0 and a page size of 10.
     */
    public static final int PAGE_START_INDEX = 0;
    public static final int PAGE_SIZE = 10;

}
