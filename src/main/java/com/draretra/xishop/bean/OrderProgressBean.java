package com.draretra.xishop.bean;

import java.io.Serializable;

/**
 * One delivery step of an order.
 */
public class OrderProgressBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Filled by OrderProgressResultBean.fromJson, since this class has no parser of its own. Both
     * fields are text as sent.
     */
    public String time;
    public String content;
}
