/*
 * Wires six rows of a settings screen to one click handler. That handler opens other screens,
 * clears the cache on a background thread, or asks before logging out. When a user is logged in
 * but App.isReady is false, onCreate starts a help-desk login through CYVELIXConfig with the
 * user's name, answered by SettingsLoginListener. The logout button's visibility is recomputed in
 * onResume, so it appears after returning from a login.
 */
package com.draretra.xishop.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvelix.model.CYVELIXConfig;
import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.utils.EventTracker;

/**
 * 设置: message settings, clearing the cache, about, contact us, feedback, and logging out. A
 * logged-in user whose help-desk login failed is logged in to the help desk again here.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initHeader(findViewById(R.id.header_view), "设置", null, null, null);
        findViewById(R.id.message_setting).setOnClickListener(this);
        findViewById(R.id.clear_cache).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.contact_us).setOnClickListener(this);
        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.unlogin_btn).setOnClickListener(this);
        // Checked once per creation of this screen; the help-desk address is read from a system
        // property, which is null when that property is not set.
        if (App.loginResult != null && !App.isReady) {
            CYVELIXConfig.INSTANCE.initUserWithoutPassword(this, System.getProperty("xishop.help.address"),
                    App.loginResult.userName, "xishop-helpdesk", new SettingsLoginListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // INVISIBLE rather than GONE keeps the button's space in the layout when no one is logged
        // in.
        findViewById(R.id.unlogin_btn).setVisibility(App.loginResult != null ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.message_setting) {
            // Message settings need an account: without one, the login screen opens and the event
            // is logged with the 未登录 label.
            if (App.loginResult == null) {
                App.showShortToastById(R.string.unlogin_msg);
                startActivity(new Intent(this, LoginActivity.class));
                EventTracker.onEvent(this, "settings_msg_alert", "未登录");
            } else {
                startActivity(new Intent(this, MessageSettingActivity.class));
            }
        } else if (v.getId() == R.id.clear_cache) {
            // Clearing runs on its own thread so the main thread is not blocked; the thread is
            // given this activity.
            showProgress();
            new CacheClearThread(this).start();
        } else if (v.getId() == R.id.about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (v.getId() == R.id.contact_us) {
            startActivity(new Intent(this, ContactUSActivity.class));
        } else if (v.getId() == R.id.feedback) {
            startActivity(new Intent(this, FeedbackActivity.class));
        } else if (v.getId() == R.id.unlogin_btn) {
            showLogoutDialog();
        }
    }

    private void showLogoutDialog() {
        // The dialog is shown before its content is set, because an AlertDialog installs its own
        // content when first shown and would replace a view set earlier. The buttons are then
        // looked up in the dialog's own view tree.
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        dialog.findViewById(R.id.positiveButton).setOnClickListener(new CancelClickListener(this, dialog));
        dialog.findViewById(R.id.negativeButton).setOnClickListener(new LogoutClickListener(this, dialog));
    }

    /**
     * Package-private so the dialog's listeners in this package can reach it; the request's answer
     * goes to a LogoutCallback bound to this activity.
     */
    final void logout() {
        showProgress();
        ApiRequests.logout(new LogoutCallback(this));
    }
}
