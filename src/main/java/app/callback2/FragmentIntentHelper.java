/*
 * Builds Intents that open a named fragment inside a host activity, and adds or re-attaches
 * fragments in a FragmentManager. Each createIntent variant funnels into
 * createIntentWithClassAndTheme, which defaults the host to SingleFragmentActivity and the theme
 * to DEFAULT_THEME. putFragmentExtras then writes the fragment name, tag, arguments, theme and a
 * gesture flag. When the arguments hold a URL whose query contains n_tm=ff, it also marks the top
 * bar immersive and selects status bar type 4. The apply and put helpers each add one display
 * extra to an existing Intent and ignore a null one.
 */
package app.callback2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.res.StyleIds;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import java.net.URL;

public class FragmentIntentHelper {
    /**
     * Default theme applied by createIntent and createIntentWithClass.
     */
    public static final int DEFAULT_THEME = StyleIds.ActivityTheme;
    public static final int FULL_SCREEN_THEME = StyleIds.ActivityTheme_Full;

    /**
     * Looks the fragment up by tag first, so repeated calls with one tag do not add a second copy.
     * A missing fragment is instantiated from fragmentName and added to containerId, a detached
     * one is attached again, and an attached one is returned unchanged. commit() is asynchronous,
     * so a new fragment may not be attached yet on return.
     */
    public static Fragment addOrAttachFragment(Context context, @NonNull FragmentManager fm, int containerId, String fragmentName, String tag, Bundle fragmentArgument) {
        Fragment fragment = fm.findFragmentByTag(tag);
        if (null == fragment) {
            FragmentTransaction transaction = fm.beginTransaction();
            fragment = Fragment.instantiate(context, fragmentName, fragmentArgument);
            transaction.add(containerId, fragment, tag);
            transaction.commit();
        } else if (fragment.isDetached()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.attach(fragment);
            transaction.commit();
        }
        return fragment;
    }


    public static Intent createIntent(Context context, String fragmentName, String tag, Bundle fragmentArgument) {
        return createIntentWithClass(context, fragmentName, tag, fragmentArgument, SingleFragmentActivity.class);
    }


    public static Intent createIntentWithTheme(Context context, String fragmentName, String tag, Bundle fragmentArgument, int theme) {
        return createIntentWithClassAndTheme(context, fragmentName, tag, fragmentArgument, SingleFragmentActivity.class, theme);
    }


    public static Intent createIntentWithClass(Context context, String fragmentName, String tag, Bundle fragmentArgument, Class clazz) {
        return createIntentWithClassAndTheme(context, fragmentName, tag, fragmentArgument, clazz, DEFAULT_THEME);
    }


    /**
     * Every createIntent variant ends here, so an extra added in putFragmentExtras reaches all of
     * them.
     */
    public static Intent createIntentWithClassAndTheme(Context context, String fragmentName, String tag, Bundle fragmentArgument, Class clazz, int theme) {
        Intent intent = new Intent(context, clazz);
        putFragmentExtras(intent, fragmentName, tag, fragmentArgument, theme);
        return intent;
    }


    /**
     * Returns early on a null Bundle or an empty param_url. Any exception, such as
     * MalformedURLException for a URL with no known protocol, is printed and swallowed, which
     * leaves the Intent as it was.
     */
    private static void applyImmersiveFromUrl(Intent intent, Bundle fragmentArgument) {
        if (fragmentArgument == null) {
            return;
        }
        try {
            String url = fragmentArgument.getString("param_url");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            URL aURL = new URL(url);
            String query = aURL.getQuery();

            // When URL yields no query, for example because the ? comes after a # fragment,
            // everything after the last ? is used instead: for a URL ending in #top?n_tm=ff the
            // query becomes n_tm=ff.
            if (TextUtils.isEmpty(query) && !TextUtils.isEmpty(url)) {
                int lastIndex = url.lastIndexOf("?");
                if (url.length() > lastIndex && lastIndex > -1) {
                    query = url.substring(lastIndex + 1, url.length());
                }
            }

            // A plain substring test. The flag is written into the caller's own Bundle, so
            // fragmentArgument gains param_top_bar_immersive as a side effect.
            if (!TextUtils.isEmpty(query) && query.contains("n_tm=ff")) {
                // 延伸沉浸式
                fragmentArgument.putBoolean("param_top_bar_immersive", true);
                applyStatusBarType4(intent);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    private static void requestApplyInsets2(Window window) {
        window.getDecorView().requestApplyInsets();
    }

    /**
     * Lets the window draw behind the system bars and turns off the light navigation bar
     * appearance. It then posts an insets request so that the request runs after the decor view's
     * current pass.
     */
    public static void setImmersiveWindow(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(window, window.getDecorView());
        windowInsetsControllerCompat.setAppearanceLightNavigationBars(false);
        window.getDecorView().post(() -> requestApplyInsets2(window));
    }

    /**
     * A null intent is ignored. The gesture extra is always set, and the URL check runs last so
     * that its status bar type 4 is written after the other extras.
     */
    public static void putFragmentExtras(Intent intent, String fragmentName, String tag, Bundle fragmentArgument, int theme) {
        if (null == intent) {
            return;
        }
        intent.putExtra("fragment_name", fragmentName);
        intent.putExtra("fragment_tag", tag);
        intent.putExtra("fragment_argu", fragmentArgument);
        intent.putExtra("theme", theme);
        //默认添加手势
        intent.putExtra("extra_info", "enable gesture");
        //检查是否需要沉浸式状态栏
        applyImmersiveFromUrl(intent, fragmentArgument);
    }


    /**
     * Activity Window 背景颜色
     */
    public static void putActivityBgColor(Intent intent, int bgColor) {
        if (intent != null) {
            intent.putExtra("activity_bg_color", bgColor);
        }
    }


    /**
     * 使用状态栏类型_5
     */
    public static void applyStatusBarType5(Intent intent) {
        if (intent != null) {
            intent.putExtra("fragment_status_bar_type", 5);
        }
    }

    /**
     * Transition types 1 to 3 share the fragment_transition_type key, so the last one applied
     * wins.
     */
    public static void applyTransitionType1(Intent intent) {
        if (intent != null) {
            intent.putExtra("fragment_transition_type", 1);
        }
    }


    /**
     * 使用状态栏类型_1
     */
    public static void applyStatusBarType1(Intent intent) {
        // Status bar types 1 to 5 all write fragment_status_bar_type, so a later call replaces an
        // earlier one, including type 4 set by the URL check.
        if (intent != null) {
            intent.putExtra("fragment_status_bar_type", 1);
        }
    }

    public static void applyTransitionType2(Intent intent) {
        if (intent != null) {
            intent.putExtra("fragment_transition_type", 2);
        }
    }

    /**
     * 使用状态栏类型_3
     */
    public static void applyStatusBarType3(Intent intent) {
        if (intent != null) {
            intent.putExtra("fragment_status_bar_type", 3);
        }
    }

    public static void applyTransitionType3(Intent intent) {
        if (intent != null) {
            intent.putExtra("fragment_transition_type", 3);
        }
    }

    /**
     * 使用状态栏类型_4
     */
    public static void applyStatusBarType4(Intent intent) {
        if (intent != null) {
            intent.putExtra("fragment_status_bar_type", 4);
        }
    }

    /**
     * 使用状态栏类型_2
     */
    public static void applyStatusBarType2(Intent intent) {
        if (intent != null) {
            intent.putExtra("fragment_status_bar_type", 2);
        }
    }

}
