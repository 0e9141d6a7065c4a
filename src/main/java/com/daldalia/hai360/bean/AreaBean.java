/*
 * A serializable area record with an id, a display name and a list of child areas of the same
 * type, so areas nest as a tree.
 */
package com.daldalia.hai360.bean;

import com.draretra.xishop.bean.BaseCacheBean;

import java.io.Serializable;
import java.util.ArrayList;

public class AreaBean extends BaseCacheBean implements Serializable {
    private static final long serialVersionUID = -5979057361854744572L;

    public int areaId;
    public String name;

    public ArrayList<AreaBean> childAreas = new ArrayList<AreaBean>();

    @Override
    public String toString() {
        return name;
    }
}
