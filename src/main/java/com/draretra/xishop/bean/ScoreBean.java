package com.draretra.xishop.bean;

import java.io.Serializable;

/**
 * A change of the user's points. JSON: {"modify_detail", "datetime", "modify_point"}.
 */
public class ScoreBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String modifyDetail;
    public String datetime;
    /**
     * Read with optInt by ScoreResultBean, so a missing value gives 0.
     */
    public int modifyPoint;
}
