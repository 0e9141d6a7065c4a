package com.draretra.xishop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draretra.xishop.base.ConfigPreferences;
import com.draretra.xishop.base.TestServer;
import com.valvavia.cyvelix.HelpDesk;

import helpdeskserver.HelpDeskServer;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;

/** Test helper of the start and main screens: the servers, a fresh install, waits and screen texts. */
public final class MainScreens {

    /**
     * Both addresses are system properties and must be set before an App is created, because it
     * reads them then.
     */
    public static void startServers() throws Exception {
        TestServer.start();
        System.setProperty("xishop.help.address", HelpDeskServer.start());
    }

    /** The settings as on a new install (the app of an earlier test made them for itself). */
    public static void newInstall() throws Exception {
        // Clears the cached settings singleton so the next getInstance() builds it anew. Renaming
        // the field makes this throw NoSuchFieldException.
        Field instance = ConfigPreferences.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A launch after the first one, of a user who answered the register reward prompt. */
    public static void laterLaunch() throws Exception {
        newInstall();
        // Called for its side effect of recording the first launch; the result is ignored.
        ConfigPreferences.getInstance().isFirstLaunch();
        // Marks the register reward prompt as answered.
        ConfigPreferences.getInstance().markRegisterTask();
    }

    public static <T extends Activity> T open(Class<T> type) {
        // setup() runs the screen up to resumed and visible, so its views can be clicked and
        // measured.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Lets time pass on the main looper (delayed tasks run). */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits until `from` starts a screen, checks which, and builds it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // peek leaves the intent in place for HelpDesk.next to take.
        HelpDesk.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return HelpDesk.next(from, type);
    }

    /** The screen `from` started last, which is `type`. */
    public static Intent started(Activity from, Class<?> type) {
        // get consumes the intent, so repeated calls check started screens in order. With none
        // started, intent is null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The texts shown under a view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only shown text views add a line. A hidden group's children are hidden too, so they add
        // nothing.
        if (view.isShown() && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
