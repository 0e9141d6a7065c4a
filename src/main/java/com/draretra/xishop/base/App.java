package com.draretra.xishop.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.draretra.xishop.bean.CategoryResultBean;
import com.draretra.xishop.bean.LoginResultBean;
import com.draretra.xishop.bean.ShoppingCartResultBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * The application: holds the state that the whole app shares (login, cart, categories, tags,
 * folders) and shows toasts. The shop server's address can be set with the system property
 * xishop.api.url.
 */
public class App extends Application {

    /**
     * Set in onCreate. The static helpers below read it, so they need the application to be
     * created first.
     */
    private static App sInstance;

    /** The help-desk SDK is logged in. */
    public static boolean isReady;

    /** The logged-in user; null when logged out. */
    public static LoginResultBean loginResult;

    public static CategoryResultBean categoryResult;

    /** The height of the main screen's content, once known; 0 before. */
    public static int maxScreenSide;

    /** The number of favourites whose price dropped. */
    public static int priceDropCount;

    public static String fileDir;
    public static String imageDir;
    public static String cameraDir;
    /** Where the cropped avatar is written before it is uploaded. */
    public static String iconPath;

    private static ShoppingCartResultBean sShoppingCart;

    private static String sHtag;
    private static String sChannelTag;
    private static String sSourceTag;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, because the code after it may use the static helpers.
        sInstance = this;
        String apiUrl = System.getProperty("xishop.api.url");
        // An empty property is ignored. When set, one address serves both plain and https
        // requests.
        if (apiUrl != null && apiUrl.length() > 0) {
            ApiConfig.baseUrl = apiUrl;
            ApiConfig.baseUrlHttps = apiUrl;
        }
        fileDir = getFilesDir().getAbsolutePath();
        // Images go under the cache dir, which the system may clear. Camera pictures go under
        // files, which it does not.
        imageDir = makeDir(new File(getCacheDir(), "images"));
        cameraDir = makeDir(new File(getFilesDir(), "camera"));
        iconPath = fileDir + "/icon.jpg";
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The cached cart is loaded only for a saved login, so with no login the cart stays null.
        loginResult = LoginResultBean.load(this);
        if (loginResult != null) {
            sShoppingCart = (ShoppingCartResultBean) new ShoppingCartResultBean().loadCache(this);
        }
    }

    private static String makeDir(File dir) {
        // The result is ignored: a folder that already exists is fine.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static App getInstance() {
        return sInstance;
    }

    /**
     * The app's version name; null before the app is created.
     */
    public static String getVersionName() {
        if (sInstance == null) {
            return null;
        }
        try {
            return sInstance.getPackageManager().getPackageInfo(sInstance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void showShortToast(String text) {
        Toast.makeText(sInstance, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToastById(int resId) {
        Toast.makeText(sInstance, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String text) {
        Toast.makeText(sInstance, text, Toast.LENGTH_LONG).show();
    }

    public static ShoppingCartResultBean getShoppingCart() {
        return sShoppingCart;
    }

    public static void setShoppingCart(ShoppingCartResultBean cart) {
        sShoppingCart = cart;
        if (cart != null) {
            // A non-null cart is passed to update. Setting null clears only the in-memory cart.
            cart.update(sInstance);
        }
    }

    private static DisplayMetrics metrics() {
        return sInstance.getResources().getDisplayMetrics();
    }

    public static int getMinScreenSide() {
        // The smaller side, the same in either orientation.
        return Math.min(metrics().widthPixels, metrics().heightPixels);
    }

    public static int getMaxScreenSide() {
        // Once the content height is known it replaces the display size.
        if (maxScreenSide > 0) {
            return maxScreenSide;
        }
        return Math.max(metrics().widthPixels, metrics().heightPixels);
    }

    /** The htag of the ad last opened. */
    public static void setHtag(String htag) {
        sHtag = htag;
    }

    public static String getHtag() {
        return sHtag;
    }

    /** The htag of the goods or category last opened. */
    public static void setChannelTag(String channelTag) {
        sChannelTag = channelTag;
    }

    public static String getChannelTag() {
        return sChannelTag;
    }

    /** The ptag that brought the user in (a push, a web page). */
    public static void setSourceTag(String sourceTag) {
        sSourceTag = sourceTag;
    }

    public static String getSourceTag() {
        return sSourceTag;
    }

    /**
     * What the app tells web pages it is: its version, the system and the tags it holds.
     */
    public static String getUserAgent() {
        // A tag that was never set appears as the text "null".
        return "XiShop/" + getVersionName() + " (Android " + Build.VERSION.RELEASE + ")"
                + " htag/" + sHtag + " channel/" + sChannelTag + " ptag/" + sSourceTag;
    }

    /**
     * A new file path for a camera picture.
     */
    public static String createPhotoPath() {
        // Named by the millisecond, so two calls in the same millisecond give the same path.
        return cameraDir + "/" + System.currentTimeMillis() + ".jpg";
    }
}
