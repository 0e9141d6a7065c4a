package com.valvavia.cyvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.callback.LoginListener;
import com.cyvelix.model.CYVELIXConfig;
import com.cyvelix.model.UserInfo;
import com.cyvelix.util.HttpUploader;
import com.cyvelix.util.ResUtils;
import com.cyvelix.util.SdkPreferences;
import com.cyvelix.view.LoadingDialog;

import helpdeskserver.HelpDeskServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: logs in to the help-desk stand-in as the shop does and waits for its answers. */
public class HelpDesk {

    /** initUser (initUserWithoutPassword when password is null) from a shop screen: "onSuccess:" or "onFailure:" and the callback's message. */
    public static String login(Activity host, String email, String password) throws Exception {
        // The address returned is what initUser gets, and what deskAt reads back later.
        String address = HelpDeskServer.start();
        // One-element array so the anonymous listener can hand back its result.
        String[] result = new String[1];
        LoginListener callback = new LoginListener() {
            public void onSuccess(String message) {
                result[0] = "onSuccess:" + message;
            }

            public void onFailure(String message) {
                result[0] = "onFailure:" + message;
            }
        };
        if (password == null) {
            CYVELIXConfig.INSTANCE.initUserWithoutPassword(host, address, email, "xishop-helpdesk", callback);
        } else {
            CYVELIXConfig.INSTANCE.initUser(host, address, email, password, "xishop-helpdesk", callback);
        }
        // Null means neither callback has come yet.
        waitFor(() -> result[0] != null);
        return result[0];
    }

    /** A shop screen whose user is logged in (as a new guest when password is null). */
    public static Activity loggedIn(String email, String password) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A random guest address gives each test a user of its own with no tickets.
        assertEquals("onSuccess:登录成功", login(host, email != null ? email : "guest-" + UUID.randomUUID() + "@xishop.test", password));
        return host;
    }

    /** Points the SDK at this desk address and gives the old one; "127.0.0.1:1", where nothing listens, is a lost connection. */
    public static String deskAt(Activity host, String address) {
        // The address is changed in the saved user info. The tests rely on screens already open
        // picking it up from there.
        UserInfo info = SdkPreferences.getUserInfo(host);
        String old = info.getHelpAddress();
        info.setHelpAddress(address);
        SdkPreferences.saveUserInfo(info, host);
        return old;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Unlike a check-first loop, this idles the looper before every check, so it runs at least
        // once. Passes are 20 ms apart.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    /** Builds the activity that `from` started last, as the device would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, String idName) {
        // Unchecked cast. A view of another type throws ClassCastException where the caller
        // assigns it.
        return (T) activity.findViewById(ResUtils.getId(idName));
    }

    /** The message of the SDK's latest message box (MessageBox), or null. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or it has no dialogText view.
        TextView text = dialog == null ? null : (TextView) dialog.findViewById(ResUtils.getId("dialogText"));
        return text == null ? null : text.getText().toString();
    }

    /**
     * True while a LoadingDialog is still showing. Dismissed dialogs stay in getShownDialogs,
     * hence the isShowing check.
     */
    public static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Taps the screen's attachment button, then "相机" (0) or "相册" (1) in the sheet: the picker it starts. */
    public static Intent pick(Activity screen, String buttonId, int item) {
        view(screen, buttonId).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(ResUtils.getId("lLayout_content"))).getChildAt(item).performClick();
        // Started for a result, so receiveResult can answer this very intent.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /** Picks this new file in the gallery that the screen opened. */
    public static void picked(Activity screen, Intent gallery, String name, byte[] content) throws Exception {
        // The file's URI is the picked data, as a gallery would return.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file(name, content))));
    }

    public static File file(String name, byte[] content) throws Exception {
        // In the app's cache dir. The same name overwrites an earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    public static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8×8 bitmap. PNG is lossless, so the quality of 100 is ignored.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Posts the form as the SDK does (as the logged-in user); uploads the file when there is one. */
    public static JSONObject post(Activity host, String url, File file, String... fields) throws Exception {
        // appid and jwttoken go with every form, as the SDK sends them.
        Map<String, String> form = new ArrayMap<>();
        form.put("appid", "xishop-helpdesk");
        form.put("jwttoken", SdkPreferences.getUser(host).getJwtToken());
        // fields must come as name, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        // The file is sent under its own name.
        Map<String, File> files = file == null ? Collections.<String, File>emptyMap() : Collections.singletonMap(file.getName(), file);
        return new JSONObject(HttpUploader.upload(url, files, form));
    }
}
