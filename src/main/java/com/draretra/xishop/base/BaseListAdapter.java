package com.draretra.xishop.base;

import android.widget.BaseAdapter;

/**
 * The base of the app's list adapters.
 */
public abstract class BaseListAdapter extends BaseAdapter {
}
