/*
 * Holds the text of one search keyword as a serializable value, so it can be stored or passed
 * between screens.
 */
package com.draretra.xishop.bean;

import java.io.Serializable;

/**
 * A search keyword.
 */
public class KeywordData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;

    public KeywordData(String name) {
        this.name = name;
    }
}
