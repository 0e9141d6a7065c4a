/*
 * Drives CYVELIXConfig against the help-desk test server. After a login, the test checks which
 * screen each open call starts. It also checks that saving and then deleting a push token show up
 * in the server's token list. Without a login, it checks that nothing opens and that the login
 * error is shown in a dialog.
 */
package com.cyvelix.model;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.valvavia.cyvelix.FeedBackActivity;
import com.valvavia.cyvelix.HelpCenterActivity;
import com.valvavia.cyvelix.HelpCenterTypeChildActivity;
import com.valvavia.cyvelix.HelpDesk;
import com.valvavia.cyvelix.LookFeedBackActivity;

import helpdeskserver.HelpDeskServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CYVELIXConfigTest {

    private static String opened(Activity host) {
        // Pops the intent started next, so each check consumes exactly one start.
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aLoggedInUserOpensTheScreensAndRegistersThePushToken() throws Exception {
        Activity host = HelpDesk.loggedIn("zhang@xishop.test", "xishop123");
        CYVELIXConfig.INSTANCE.openHelpCenter(host, 0);
        assertEquals(HelpCenterActivity.class.getName(), opened(host));
        // With 3, the call starts HelpCenterTypeChildActivity rather than the home screen it
        // starts for 0.
        CYVELIXConfig.INSTANCE.openHelpCenter(host, 3);
        assertEquals(HelpCenterTypeChildActivity.class.getName(), opened(host));
        CYVELIXConfig.INSTANCE.openFeedBack(host);
        assertEquals(FeedBackActivity.class.getName(), opened(host));
        CYVELIXConfig.INSTANCE.openLookFeedBack(host);
        assertEquals(LookFeedBackActivity.class.getName(), opened(host));

        CYVELIXConfig.INSTANCE.saveToken(host, "device-zhang");
        // The token reaches the server asynchronously, so the test polls rather than checking at
        // once.
        HelpDesk.waitFor(() -> HelpDeskServer.deviceTokens("zhang@xishop.test").contains("device-zhang"));
        CYVELIXConfig.INSTANCE.deleteToken(host, "device-zhang");
        HelpDesk.waitFor(() -> HelpDeskServer.deviceTokens("zhang@xishop.test").isEmpty());
    }

    @Test
    public void aWrongPasswordKeepsTheScreensClosedAndTellsWhy() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The login call returns its failure callback text, prefixed with onFailure.
        assertEquals("onFailure:邮箱或密码错误", HelpDesk.login(host, "zhang@xishop.test", "wrong"));
        CYVELIXConfig.INSTANCE.openFeedBack(host);
        // No start at all is recorded for the host after the failed login.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("邮箱或密码错误", HelpDesk.dialogText());
    }
}
