/*
 * Immutable holder that carries one text value, set once at construction.
 */
package com.draretra.xishop.event;

public class TextHolder {
    // 定义文本内容的字段
    private final String mText;

    public TextHolder(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
