/*
 * Account screens tested against TestServer, which starts once per class, with the help desk
 * started again before each test. Each test drives activities through the Screens helpers, typing
 * into fields and clicking. After a refused step it passes toast() the message the screen should
 * show. SMS codes are read from ShopServer.sentCode, and results between screens are handed over
 * with receiveResult. Several tests also check the server side by logging in afresh through
 * TestServer.login.
 */
package com.draretra.xishop.user;

import static com.draretra.xishop.base.TestServer.PASSWORD;
import static com.draretra.xishop.base.TestServer.USER;
import static com.draretra.xishop.user.Screens.click;
import static com.draretra.xishop.user.Screens.next;
import static com.draretra.xishop.user.Screens.open;
import static com.draretra.xishop.user.Screens.toast;
import static com.draretra.xishop.user.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.draretra.xishop.R;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ConfigPreferences;
import com.draretra.xishop.base.TestServer;
import com.valvavia.cyvelix.HelpDesk;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/**
 * Log in, register, a forgotten password, settings and message settings, against the shop server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void startHelpDesk() throws Exception {
        Screens.startHelpDesk();
    }

    @Test
    public void loginTellsTheCallerAndLogsInToTheHelpDesk() throws Exception {
        // isReady is cleared first, so the final wait shows that this login itself made it true
        // again.
        App.isReady = false;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("store", 1)).setup().get();
        type(login, R.id.user_name, USER);
        type(login, R.id.password, PASSWORD);
        click(login, R.id.login_btn);
        HelpDesk.waitFor(login::isFinishing);
        // The caller gets RESULT_OK, and the app now holds the login result with the server's user
        // name and a shopping cart.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("西铺会员", App.loginResult.userName);
        assertNotNull(App.getShoppingCart());
        // A successful login sends a STORE_RECEIVER broadcast, found among the broadcasts
        // Robolectric recorded.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "STORE_RECEIVER".equals(i.getAction())));
        HelpDesk.waitFor(() -> App.isReady);
    }

    @Test
    public void loginRefusesAnEmptyFieldABadNumberAndAWrongPassword() throws Exception {
        // Refusals come in order: no name, a number the screen rejects, then a wrong password
        // refused by the server; the screen stays open and no login is kept.
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.login_btn);
        toast("请输入手机号或邮箱");
        type(login, R.id.user_name, "12345678901");
        type(login, R.id.password, PASSWORD);
        click(login, R.id.login_btn);
        toast("请输入正确的手机号码");
        type(login, R.id.user_name, USER);
        type(login, R.id.password, "654321");
        click(login, R.id.login_btn);
        toast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertNull(App.loginResult);
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.right);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.user_name, "abc@xishop");
        click(register, R.id.register_btn);
        toast("请输入正确的手机号或邮箱");

        String mobile = Screens.newMobile();
        type(register, R.id.user_name, mobile);
        click(register, R.id.get_code);
        HelpDesk.waitFor(() -> ShopServer.sentCode(mobile) != null);
        // The code button is disabled once a code has been sent.
        assertFalse(register.mGetCode.isEnabled());
        type(register, R.id.password, "pass88");
        click(register, R.id.register_btn);
        toast("请输入验证码");
        // The real code with 1 appended is a wrong code, which the server refuses.
        type(register, R.id.verify_code, ShopServer.sentCode(mobile) + "1");
        click(register, R.id.register_btn);
        toast("验证码错误");
        type(register, R.id.verify_code, ShopServer.sentCode(mobile));
        click(register, R.id.register_btn);
        HelpDesk.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HelpDesk.waitFor(register::isFinishing);
        // After the dialog is confirmed, register finishes with RESULT_FIRST_USER.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(register).getResultCode());

        // The register result is passed to login by hand; only the password is typed next, so the
        // user name comes from that result.
        shadowOf(login).receiveResult(register.getIntent(), Activity.RESULT_FIRST_USER, shadowOf(register).getResultIntent());
        type(login, R.id.password, "pass88");
        click(login, R.id.login_btn);
        HelpDesk.waitFor(login::isFinishing);
        assertEquals(mobile, App.loginResult.userName);
    }

    /**
     * Pops the next activity started from this screen, so each call returns the following one in
     * order.
     */
    private static String opened(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void registerFromTheRewardLogsInAndOpensTheCoupons() throws Exception {
        // With flag set, a completed register shows a dialog whose coupon button logs in with the
        // fields as typed at that moment.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("flag", true)).setup().get();
        String mobile = Screens.newMobile();
        type(register, R.id.user_name, mobile);
        click(register, R.id.get_code);
        HelpDesk.waitFor(() -> ShopServer.sentCode(mobile) != null);
        type(register, R.id.password, "pass88");
        type(register, R.id.verify_code, ShopServer.sentCode(mobile));
        click(register, R.id.register_btn);
        HelpDesk.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        // A login that fails is not kept: the login screen opens.
        type(register, R.id.password, "other88");
        dialog.findViewById(R.id.get_coupon).performClick();
        toast("注册成功");
        assertNull(App.loginResult);
        // The failed login starts the login screen, then the main screen.
        assertEquals(".user.LoginActivity", opened(register));
        assertEquals(".MainActivityGroup", opened(register));

        type(register, R.id.password, "pass88");
        dialog.findViewById(R.id.get_coupon).performClick();
        HelpDesk.waitFor(register::isFinishing);
        assertEquals(mobile, App.loginResult.userName);
        // A kept login opens the coupon list, then the main screen, and register finishes.
        assertEquals(".user.CouponListActivity", opened(register));
        assertEquals(".MainActivityGroup", opened(register));
    }

    @Test
    public void registerWithAnEmailShowsTheCaptchaPicture() throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.user_name, "new@xishop.test");
        click(register, R.id.get_code);
        // An email address gets a picture captcha instead of an SMS code: the email view shows and
        // the code button is gone.
        HelpDesk.waitFor(() -> register.mViewEmail.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, register.mGetCode.getVisibility());
        assertTrue(register.mSessionImgResultBean.imageUrl.contains("/img/code/"));
    }

    @Test
    public void aForgottenPasswordIsSetAgainWithTheSmsCode() throws Exception {
        // A fresh user with a known password, so the test can show that the old password stops
        // working.
        String mobile = Screens.newUser("pass88");
        ResetPasswordActivity reset = open(ResetPasswordActivity.class);
        type(reset, R.id.email, "nobody@xishop.test");
        click(reset, R.id.submit);
        toast("该账号不存在");
        type(reset, R.id.email, mobile);
        click(reset, R.id.submit);
        ResetMobileActivity verify = next(reset, ResetMobileActivity.class);
        type(verify, R.id.verify_code, "1");
        click(verify, R.id.submit);
        toast("验证码错误");
        type(verify, R.id.verify_code, ShopServer.sentCode(mobile));
        click(verify, R.id.submit);
        ResetMobilePasswordActivity password = next(verify, ResetMobilePasswordActivity.class);
        type(password, R.id.password, "newpass1");
        type(password, R.id.password_again, "newpass2");
        click(password, R.id.submit);
        toast("两次输入的密码不一致");
        type(password, R.id.password_again, "newpass1");
        click(password, R.id.submit);
        HelpDesk.waitFor(password::isFinishing);
        // The password screen's result is handed back to the verify screen, which finishes on it.
        shadowOf(verify).receiveResult(password.getIntent(), shadowOf(password).getResultCode(), null);
        assertTrue(verify.isFinishing());
        // The server now refuses the old password and accepts the new one.
        assertFalse(TestServer.login(mobile, "pass88").isSuccess());
        assertTrue(TestServer.login(mobile, "newpass1").isSuccess());
    }

    @Test
    public void settingsClearTheCacheAndLogOut() throws Exception {
        TestServer.login(USER, PASSWORD);
        // Cleared so the wait shows that opening settings made the app ready again before its
        // buttons are used.
        App.isReady = false;
        SettingsActivity settings = open(SettingsActivity.class);
        HelpDesk.waitFor(() -> App.isReady);
        new File(App.cameraDir).delete();
        click(settings, R.id.clear_cache);
        toast("成功清理");

        assertEquals(View.VISIBLE, settings.findViewById(R.id.unlogin_btn).getVisibility());
        click(settings, R.id.unlogin_btn);
        // The log-out dialog's button with id negativeButton is the one that logs out here.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        toast("成功退出");
        // Logging out clears the login result and the saved user name, and hides the log-out
        // button.
        assertNull(App.loginResult);
        assertEquals("", ConfigPreferences.getInstance().getUser());
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.unlogin_btn).getVisibility());
    }

    @Test
    public void aMessageSwitchChangesOnlyWhenTheServerTakesIt() throws Exception {
        TestServer.login(USER, PASSWORD);
        MessageSettingActivity settings = open(MessageSettingActivity.class);
        CheckBox order = settings.findViewById(R.id.order_box);
        CheckBox sales = settings.findViewById(R.id.msg_box);
        // The order switch starts on for the demo user.
        assertTrue(order.isChecked());
        order.performClick();
        // The switch follows the login result once the server reply arrives, and a new server
        // login confirms that the setting was stored.
        HelpDesk.waitFor(() -> !App.loginResult.orderReceiverEnable);
        assertFalse(order.isChecked());
        assertFalse(TestServer.login(USER, PASSWORD).orderReceiverEnable);

        // An expired session with no saved password: the server's message, and the switch stays.
        ShopServer.expireSession(App.loginResult.sid);
        ConfigPreferences.getInstance().setPassword("");
        sales.performClick();
        toast("登录已过期，请重新登录");
        assertTrue(sales.isChecked());
        assertTrue(App.loginResult.messageReceiverEnable);

        // A new login and a second click turn order messages back on, as they were when the test
        // began.
        TestServer.login(USER, PASSWORD);
        order.performClick();
        HelpDesk.waitFor(() -> App.loginResult.orderReceiverEnable);
    }
}
