package com.draretra.xishop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import helpdeskserver.HelpDeskServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import shopserver.ShopServer;

/**
 * The program's start (README, "Start"): runs SplashActivity with the stand-in servers as a device
 * would, opening each screen the program starts, then takes the user's steps (the property
 * start.steps: "&gt;" swipes a pager, any other step taps the middle of the view with that text), and prints the
 * texts of the screen on top and writes its picture to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {

    /**
     * The screen on top. settle() replaces it whenever the current one starts another.
     */
    private Activity top;

    @BeforeClass
    public static void startServers() throws Exception {
        // Set before the first activity creates App, which reads these properties then.
        System.setProperty("xishop.api.url", ShopServer.start());
        System.setProperty("xishop.help.address", HelpDeskServer.start());
    }

    @Test
    public void start() throws Exception {
        top = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        // Steps are split on commas, so a step's text cannot contain one. The default swipes three
        // guide pages, then taps the button with that text.
        for (String step : System.getProperty("start.steps", ">,>,>,立即体验").split(",")) {
            View root = top.getWindow().getDecorView();
            if (step.equals(">")) {
                ViewPager pager = find(root, ViewPager.class, null);
                // false skips the smooth scroll so the page changes at once. With no pager shown,
                // find returns null and this throws.
                pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            } else {
                // A tap at the middle of the view with that text, which reaches whatever handles it.
                Rect r = new Rect();
                // With no shown view of exactly that text, find returns null and the step throws.
                find(root, View.class, step).getGlobalVisibleRect(r);
                long t = SystemClock.uptimeMillis();
                root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
                // UP comes 50 ms after DOWN, short enough to count as a tap and not a long press.
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
            }
            settle();
        }
        View decor = top.getWindow().getDecorView();
        // Sized as laid out under the qualifiers: 360x640 dp at xhdpi (2x) gives 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless; the quality argument is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + top.getClass().getSimpleName());
        print(decor);
        System.out.println("== picture: target/start.png");
    }

    /** Runs the main looper while the servers answer, opening each screen that is started. */
    private void settle() throws Exception {
        // Each round gives 100 ms of looper time and 50 ms of real time for server threads. A
        // newly opened screen restarts the count, so settle ends only after about 40 rounds with
        // nothing started.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            Intent next = shadowOf(top).getNextStartedActivity();
            // Intents with no component, such as implicit views, are not opened.
            if (next != null && next.getComponent() != null) {
                // The started intent is passed on so the new screen gets its extras.
                top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                i = 0;
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Matches only views really on screen, searching depth first, so the first match in child
        // order wins.
        if (type.isInstance(view) && view.isShown() && view.getGlobalVisibleRect(new Rect()) && (text == null
                || view instanceof TextView && text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void print(View view) {
        // Skips views with no visible area, such as pager pages off screen, together with their
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
