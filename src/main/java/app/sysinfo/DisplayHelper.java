/*
 * Measures the screen and styles the navigation bar. Heights come from the real display metrics,
 * which include the system bars. hasNavigationBar infers a bar from the space left around an
 * activity's content, and getUsableHeightExcluding subtracts the bar height when one is found. The
 * two setters change the bar's color and icon shade only when SdkVersion.isO is true.
 */
package app.sysinfo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.utils.sys.SdkVersion;

public class DisplayHelper {

    /**
     * 获取真实的高度
     */
    public static int getDisplayHeight() {
        // getRealMetrics reports the full physical display, so the result includes the status and
        // navigation bar areas.
        WindowManager wm = (WindowManager) SystemUtils2.getUiContext(Core.context()).getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();

        display.getRealMetrics(dm);

        int screenHeightRaw = dm.heightPixels;
        return screenHeightRaw;
    }

    private static int getDimenByName(Resources resources, String name) {
        // An identifier of 0 means the platform dimen was not found, so the height reads as zero.
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 获得导航条高度
     */
    public static int getNavigationBarHeight() {
        Context src = Core.context();
        return getDimenByName(src.getResources(), "navigation_bar_height");
    }

    public static int getUsableHeight(Activity activity) {
        return getUsableHeightExcluding(activity, false);
    }

    public static int getUsableHeightExcluding(Activity activity, boolean excludeNavi) {
        int displayHeight = getDisplayHeight();
        // When excludeNavi is true the bar height stays in. For example, a 2340-pixel display with
        // a 132-pixel bar gives 2208 when false and 2340 when true.
        if (hasNavigationBar(activity) && !excludeNavi) {
            displayHeight -= getNavigationBarHeight();
        }
        return displayHeight;
    }

    public static boolean hasNavigationBar(Activity activity) {
        if (activity == null) {
            return false;
        }
        View parent = activity.findViewById(android.R.id.content);
        View titleBar = activity.findViewById(android.R.id.title);

        if (null == parent) {
            return false;
        }

        Rect outRect = new Rect();
        if (titleBar == null) {
            parent.getGlobalVisibleRect(outRect);
        } else {
            titleBar.getGlobalVisibleRect(outRect);
        }
        // 用真实高度减去 content 高度, 再减去 title 高度, 最后减去 UI 窗口在真实窗口中的 top 位置,
        // 如果剩余高度>= 导航条高度, 便认为有导航条.
        int navigationBarHeight = getNavigationBarHeight();
        int parentHeight = parent.getMeasuredHeight(); // 获取到 content 部分的高度.
        int titleBarHeight = titleBar != null ? titleBar.getMeasuredHeight() : 0;

        // Example: real height 2340, content 2094, no title view and a content top of 110 leave
        // 136. That is at least the 132-pixel bar, so a bar is reported. A bar height of 0 always
        // gives false.
        int displayHeightWithoutNaviBar = getDisplayHeight() - parentHeight - titleBarHeight - outRect.top;
        return displayHeightWithoutNaviBar >= navigationBarHeight && navigationBarHeight > 0;
    }

    /**
     * 设置导航栏的亮暗色 主要由图标的颜色控制
     */
    public static void setNavigationBarLight(Window window, boolean lightMode) {
        if (SdkVersion.isO() && window != null ) {
            // Reads the current flags and toggles only the light navigation bar bit, so the other
            // bits are kept.
            int flags = window.getDecorView().getSystemUiVisibility();
            if (lightMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flags &= (~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * 设置导航栏颜色, 仅 Android O 及以上生效.
     */
    public static void setNavigationBarColor(Window window, @ColorRes int colorRes, boolean isLight) {
        if (window == null || !SdkVersion.isO()) { // 对于低版本手机，不做处理
            return;
        }
        // Any Throwable, such as a missing color resource, is logged and swallowed, and the light
        // flag is then not applied.
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Core.context().getResources().getColor(colorRes));
            setNavigationBarLight(window, isLight);
        } catch (Throwable e) {
            NTLog.e("DisplayHelper", e.toString());
        }
    }
}
