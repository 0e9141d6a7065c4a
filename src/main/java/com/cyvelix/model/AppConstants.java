/*
 * Shared string keys and fixed values used across screens, plus the path of the cache directory.
 */
package com.cyvelix.model;

import android.os.Environment;

public class AppConstants {
    public static final String TAB_HOME = "tab_home";
    public static final String TAB_VIEW = "tab_view";
    public static final String TAB_MARK = "tab_mark";
    public static final String TAB_RECENT = "tab_recent";
    public static final String TAB_MORE = "tab_more";
    public static final String MY_ORDER = "my_order";
    public static final String ORDER_DETAILED = "order_detailed";

    public static final String PASS_OBJECT = "pass_object";
    public static final String RESULT_OBJECT = "result_object";
    public static final String PASS_VALUE = "pass_value";
    public static final String PASS_ACTION = "pass_action";
    public static final String DEFAULT_VALUE = "default_value";

    public static final String BROADCAST_CLOSE = "broadcast_close";

    /**
     * Fixed sample text with a bracketed segment at each end.
     */
    public static final String PLACEHOLDER_TEXT = "[http://www.3g37.com/haotu/UploadFiles_5488/200902/20090203233350696.png]nhskrgfkarfglsargalrk[http://www.3g37.com/haotu/UploadFiles_5488/200902/20090203233350696.png]";

    /**
     * Computed once, when the class is first loaded, from the external storage root, so a later
     * change of that root is not picked up. The trailing slash lets callers append a file name
     * directly.
     */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kf5cache/FILES/";

}
