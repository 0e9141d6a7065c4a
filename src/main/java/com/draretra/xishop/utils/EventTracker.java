/*
 * Static wrappers that pass an event id, and optionally a label, unchanged to Umeng's
 * MobclickAgent.onEvent.
 */
package com.draretra.xishop.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts the user's actions in the analytics service.
 */
public class EventTracker {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }
}
