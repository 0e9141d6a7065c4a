/*
 * Handles a pick in one level's area dialog. It stores the picked area in the activity's
 * mChosenAreas at that level, clears every deeper level, and refreshes the shown text. If a deeper
 * level exists and the pick has children, it opens the dialog for the next level.
 */
package com.draretra.xishop.user.address;

import android.content.DialogInterface;

import com.daldalia.hai360.bean.AreaBean;

import java.util.ArrayList;

/**
 * Keeps the area chosen at one level and offers the next level, until the district is chosen.
 */
class AreaChoiceListener implements DialogInterface.OnClickListener {
    final ModifyAddressActivity activity;
    final ArrayList<AreaBean> areas;
    final int level;

    AreaChoiceListener(ModifyAddressActivity activity, ArrayList<AreaBean> areas, int level) {
        this.activity = activity;
        this.areas = areas;
        this.level = level;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.mChosenAreas[level] = areas.get(which);
        // Clearing deeper levels keeps a city chosen under one province from staying chosen under
        // another.
        for (int i = level + 1; i < activity.mChosenAreas.length; i++) {
            activity.mChosenAreas[i] = null;
        }
        activity.showChosenArea();
        // With three levels a district pick (level 2) stops here. An area without children also
        // ends the chain, leaving mChosenAreas[2] null so that save asks for the area again.
        if (level < activity.mChosenAreas.length - 1 && !areas.get(which).childAreas.isEmpty()) {
            activity.chooseArea(level + 1);
        }
    }
}
