/*
 * Styles an activity's status bar: its color, its transparency and whether its icons are dark.
 * applyStatusBarStyleImpl records the requested dark and translucent bits per activity in an LRU
 * cache, which isStatusBarTransparent and hasDarkStatusBarFlag read back. It then tries up to
 * three icon strategies in a fixed order, stores the winner in the static statusBarMode so later
 * calls go straight to it, and resets the navigation bar color. setupStatusBar picks a preset from
 * an intent extra.
 */
package app.sysinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.netease.community.utils.NavigationBarUtils;
import com.netease.newsreader.support.utils.sys.RomUtils;
import com.netease.newsreader.support.utils.sys.SdkVersion;

import app.res.ColorRes2;
import app.theme.ThemeManager2;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarHelper {

    /**
     * Shared by all activities. It is -1 until the first style call, then holds the mode that call
     * returned.
     */
    private static int statusBarMode = -1;
    /**
     * Bits combined into the cached per-activity state: dark icons is 1 and translucent layout is
     * 2.
     */
    private static final int STATUS_BAR_DARK_ICON = 1;
    private static final int STATUS_BAR_TRANSLUCENT = 2;
    /**
     * Holds up to 20 activity states keyed by hashCode. Older entries are evicted, and after that
     * the flag reads for that activity return false.
     */
    private static final LruCache<Integer, Integer> statusBarModeCache = new LruCache<>(20);

    /**
     * Resolved once when the class loads. It stays null when Activity has no public
     * setStatusBarDarkIcon(boolean), and then the reflect strategy returns false.
     */
    private static Method setDarkIconMethod;
    static {
        try {
            Class[] argsClass = new Class[1];
            argsClass[0] = boolean.class;
            setDarkIconMethod = Activity.class.getMethod("setStatusBarDarkIcon", argsClass);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * These accessors let the reflect strategy clear the method after a failed call.
     */
    static Method getSetDarkIconMethod() {
        return setDarkIconMethod;
    }

    static void setSetDarkIconMethod(Method method) {
        setDarkIconMethod = method;
    }

    public static void setupStatusBar(final Activity activity) {
        if (activity == null) {
            return;
        }

        // A missing extra reads as 0, which falls through to the default theme-based style.
        int type = activity.getIntent().getIntExtra("fragment_status_bar_type", 0);
        switch (type) {
            case 1:
                // Light icons on an opaque immersive video background, with the navigation bar set
                // to the same color.
                applyStatusBarStyle(activity, false, false);//设置状态栏字体颜色
                setStatusBarColor2(activity, activity.getResources().getColor(ColorRes2.news_video_immersive_bg));
                NavigationBarUtils.setNavigationBarColor(activity.getWindow(), ColorRes2.news_video_immersive_bg, false);
                break;
            case 2:
                // setTransparentStatusBar runs first. Where both calls write the decor view's
                // whole system UI visibility value, the later style call sets the final flags.
                setTransparentStatusBar(activity);
                applyStatusBarStyle(activity, false, true);
                break;
            // Presets 3 and 4 do the same thing: dark icons in light mode and light icons in dark
            // mode, over a transparent bar.
            case 3:
                setTransparentStatusBar(activity);
                applyStatusBarStyle(activity, !ThemeManager2.getInstance().isDarkMode(), true);
                break;
            case 4:
                setTransparentStatusBar(activity);
                applyStatusBarStyle(activity, !ThemeManager2.getInstance().isDarkMode(), true);
                break;
            case 5:
                applyStatusBarStyle(activity, false, false);
                setStatusBarColor2(activity, activity.getResources().getColor(ColorRes2.milk_black));
                NavigationBarUtils.setNavigationBarColor(activity.getWindow(), ColorRes2.milk_black, false);
                break;
            case 6:
                setTransparentStatusBar(activity);
                applyStatusBarStyle(activity, false, true);
                NavigationBarUtils.setNavigationBarColor(activity.getWindow(), ColorRes2.milk_black, false);
                break;
            default:
                setDefaultStatusBar(activity);
        }
    }


    public static boolean supportsStatusBarColor() {
        return SdkVersion.isLollipop();
    }

    /**
     * Reads the translucent bit saved for this context's hashCode. A context that was never
     * styled, or whose entry was evicted, gives false.
     */
    public static boolean isStatusBarTransparent(@NonNull Context context) {
        Integer state = statusBarModeCache.get(context.hashCode());
        if (state == null) {
            return false;
        }
        return (statusBarModeCache.get(context.hashCode()) & STATUS_BAR_TRANSLUCENT) != 0;
    }

    public static int getDefaultStatusBarColor(Activity activity, int isDarkStatusBarFont) {
        return ThemeManager2.getInstance().resolveColorStateList(activity, ColorRes2.bee_BG_FF).getDefaultColor();
    }

    /**
     * Parses the version property: V10 gives 10 and true, and V8 gives false. A bare V is
     * rejected, and V9.5 fails to parse and gives false.
     */
    private static boolean isMiuiV9OrAbove() {
        if (!RomUtils.isMiui()) {
            return false;
        }
        String miuiVersionName = RomUtils.getProp("ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(miuiVersionName) && miuiVersionName.startsWith("V") && !"V".equalsIgnoreCase(miuiVersionName)) {
            String ver = miuiVersionName.substring(1);
            try {
                int version = Integer.parseInt(ver);
                return version >= 9;
            } catch (NumberFormatException e) {
                return false;
            }

        }
        return false;
    }

    /**
     * 设置状态栏的默认颜色，主色调
     */
    public static void setDefaultStatusBar(Activity context) {
        // Dark icons in light mode and light icons in dark mode, on an opaque bar colored from the
        // theme.
        boolean isDarkStatusIcon = !ThemeManager2.getInstance().isDarkMode();
        int statusBarStyle = applyStatusBarStyle(context, isDarkStatusIcon, false);
        setStatusBarColor2(context, StatusBarHelper.getDefaultStatusBarColor(context, statusBarStyle));
    }

    /**
     * 设置状态栏的Color颜色
     *
     * @param context Context
     * @param color   状态颜色
     */
    public static void setStatusBarColor2(Activity context, int color) {
        // Does nothing when supportsStatusBarColor is false, for a null activity, or when the
        // window is missing.
        if (!supportsStatusBarColor()) {
            return;
        }
        if (context == null) {
            return;
        }

        if (context.getWindow() == null) {
            return;
        }

        // setStatusBarColor takes effect only when the window draws system bar backgrounds and is
        // not translucent, so the translucent flag is cleared first.
        context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        context.getWindow().setStatusBarColor(color);
    }

    /**
     * 设置状态栏的透明颜色
     *
     * @param context Context
     */
    public static void setTransparentStatusBar(Activity context) {
        if (supportsStatusBarColor() && context != null) {
            if (context.getWindow() == null) {
                return;
            }
            // When SdkVersion.isM is false and RomUtils.isEmui is true, a translucent window flag
            // is used. Otherwise the layout extends under a fully transparent bar.
            if(!SdkVersion.isM() && RomUtils.isEmui()){
                // EMUI 且低于 M 版本时使用半透明状态栏
                context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }else {
                context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                context.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Reads the dark icon bit saved for this context's hashCode. Unknown contexts give false.
     */
    public static boolean hasDarkStatusBarFlag(@NonNull Context context) {
        Integer state = statusBarModeCache.get(context.hashCode());
        if (state == null) {
            return false;
        }
        return (state & STATUS_BAR_DARK_ICON) != 0;
    }

    /**
     * 设置状态栏的字体图标为深色、
     *
     * @param activity Activity
     * @param isDark   设置状态，兼容M、miui的，viewTop延伸优化，
     */
    public static int applyStatusBarStyle(Activity activity, boolean isDark, boolean adjustViewPosition) {
        // Always refreshes the activity's cache entry.
        return applyStatusBarStyleWithCache(activity, isDark, adjustViewPosition, true);
    }

    /**
     * 设置状态栏的字体图标为深色、
     *
     * @param activity Activity
     * @param isDark   设置状态，兼容M、miui的，viewTop延伸优化，
     */
    public static int applyStatusBarStyleWithCache(Activity activity, boolean isDark, boolean adjustViewPosition, boolean resetCache) {
        // Also resets the navigation bar color after styling.
        return applyStatusBarStyleImpl(activity, isDark, adjustViewPosition, resetCache, true);
    }

    /**
     * @param activity Activity
     * @param isDark   设置状态，兼容M、miui的
     */
    public static int applyStatusBarStyleImpl(Activity activity, boolean isDark, boolean adjustViewPosition, boolean resetCache, boolean resetNavigationColor) {
        if (activity == null) {
            return 0;
        }
        if (resetCache) {
            // Example: dark icons with an adjusted layout store 1 | 2 = 3, while light icons
            // without it store 0.
            int state = (isDark ? STATUS_BAR_DARK_ICON : 0) | (adjustViewPosition ? STATUS_BAR_TRANSLUCENT : 0);
            statusBarModeCache.put(activity.hashCode(), state);
        }

        /* -1 表示尚未确定方式；1 为 MIUI 9 以下的反射方式，2 为 setStatusBarDarkIcon 反射方式，3 为 Android 原生接口 */
        int mode = statusBarMode;
        int result = 0;
        // When no mode is stored yet, the first strategy is skipped if isMiuiV9OrAbove is true. A
        // strategy is tried only when every earlier one was skipped or returned false, and the
        // first success sets result.
        if ((mode == 1 || mode == -1 && !StatusBarHelper.isMiuiV9OrAbove())
                && new MiuiStatusBarStrategy().applyStrategy(activity, isDark, adjustViewPosition)) {
            result = 1;
        } else if ((mode == 2 || mode == -1)
                && new ReflectStatusBarStrategy().applyStrategy(activity, isDark, adjustViewPosition)) {
            result = 2;
        } else if ((mode == 3 || mode == -1)
                && new LollipopStatusBarStrategy().applyStrategy(activity, isDark, adjustViewPosition)) {
            result = 3;
        }
        // Later calls test only the stored mode, so they reuse the strategy that worked first.
        statusBarMode = result;

        if (resetNavigationColor) {
            // The navigation bar gets the themed background color, with dark icons outside dark
            // mode.
            NavigationBarUtils.setNavigationBarColor(activity.getWindow(), ThemeManager2.getInstance().getColorRes(activity, ColorRes2.milk_background), !ThemeManager2.getInstance().isDarkMode());
        }
        return statusBarMode;
    }

    /**
     * Sets or clears a ROM window flag found by reflection. Any exception is printed and gives
     * false.
     */
    public static class MiuiStatusBarStrategy {

        public boolean applyStrategy(Activity activity, boolean bDarkIcon, boolean bTransparent) {
            boolean result = false;
            Window window = activity.getWindow();
            if (window != null) {
                Class clazz = window.getClass();
                try {
                    Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    // Reads the static flag value. Passing it as both value and mask sets the
                    // flag, while 0 with the same mask clears it.
                    int flag = field.getInt(layoutParams);
                    Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                    if (bDarkIcon) {
                        extraFlagField.invoke(window, flag, flag);//黑色字体
                    } else {
                        extraFlagField.invoke(window, 0, flag);//清除黑色字体
                    }
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    public static class ReflectStatusBarStrategy {

        /**
         * bTransparent is not used here. The result is true only when the reflected call runs
         * without an access or invocation error.
         */
        public boolean applyStrategy(Activity activity, boolean bDarkIcon, boolean bTransparent) {
            boolean result = false;
            activity.getWindow();
            if (getSetDarkIconMethod() != null) {
                try {
                    getSetDarkIconMethod().invoke(activity, bDarkIcon);
                    result = true;
                } catch (IllegalAccessException e) {
                    // Clears the shared method, so later calls skip reflection and return false.
                    setSetDarkIconMethod(null);
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    setSetDarkIconMethod(null);
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    /**
     * When supportsStatusBarColor is true, it writes the whole system UI visibility value,
     * replacing any flags set earlier. Otherwise it does nothing and returns false.
     */
    public static class LollipopStatusBarStrategy {

        public boolean applyStrategy(Activity activity, boolean bDarkIcon, boolean bTransparent) {
            boolean result = false;
            if (supportsStatusBarColor()) {
                result = true;
                if (bDarkIcon) {
                    if (bTransparent) {
                        // Dark icons use the light status bar flag. Adding layout fullscreen and
                        // stable lets content extend under the bar.
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                } else {
                    if (bTransparent) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    } else {
                        // Light icons on an opaque bar reset visibility to the visible default,
                        // which clears any light bar flag.
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
            return result;
        }

    }
}
