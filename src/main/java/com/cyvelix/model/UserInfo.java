/*
 * Serializable holder for a help address, email, password and app id. Three helpers open
 * HelpCenterActivity, FeedBackActivity and LookFeedBackActivity from a caller-supplied context.
 */
package com.cyvelix.model;

import android.content.Context;
import android.content.Intent;

import com.valvavia.cyvelix.FeedBackActivity;
import com.valvavia.cyvelix.HelpCenterActivity;
import com.valvavia.cyvelix.LookFeedBackActivity;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * Fixed at 1, so serialized instances stay readable after compatible field changes; changing a
     * field's type breaks reading data written before the change.
     */
    private static final long serialVersionUID = 1L;
    private String helpAddress;
    private String email;
    private String password;
    private String app_id;

    public String getHelpAddress() {
        return helpAddress;
    }

    public void setHelpAddress(String helpAddress) {
        this.helpAddress = helpAddress;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAppId() {
        return app_id;
    }

    public void setAppId(String app_id) {
        this.app_id = app_id;
    }

    /**
     * Each opener builds an explicit Intent with no extras or flags, so the target screen receives
     * none of this object's fields.
     */
    public void openHelpCenter(Context context) {
        Intent cIntent = new Intent(context, HelpCenterActivity.class);
        context.startActivity(cIntent);
    }

    public void openFeedBack(Context context) {
        Intent cIntent = new Intent(context, FeedBackActivity.class);
        context.startActivity(cIntent);
    }

    public void openLookFeedBack(Context context) {
        Intent cIntent = new Intent(context, LookFeedBackActivity.class);
        context.startActivity(cIntent);
    }
}
