/*
 * Serves as a single theme entry point that forwards every ThemeSetter call, the resource-id
 * lookups and listener registration to one ThemeManager delegate. It also computes a light/dark
 * flag from the saved theme option and the system night mode. It can run a repeating refresh on
 * the app's main handler. The instance is built when the class loads; if no App instance exists
 * then, the flag stays 0 until updateTheme is called.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import com.netease.cm.core.Core;
import com.netease.community.App;
import com.netease.newsreader.common.newsconfig.ConfigTheme;

import java.util.ArrayList;
import java.util.List;

public class ThemeManager2 implements ThemeSetter{
    /**
     * The instance is created eagerly, so the constructor runs on first access to the class. The
     * theme is read then only if App.getInstance() already returns an instance.
     */
    private static ThemeManager2 instance = new ThemeManager2();
    private SparseArray<Integer> colorCache = new SparseArray<>();
    private SparseArray<String> nameCache = new SparseArray<>();
    /**
     * scheduleRefresh flips this flag and refreshTask reads it. It decides whether the repeating
     * refresh keeps going.
     */
    private boolean refreshPending = false;
    /**
     * Each run with refreshPending true calls refreshNow and posts itself again 3500 ms later. The
     * refresh repeats every 3.5 s until the flag turns false.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (!refreshPending) return;
            refreshNow();
            App.getInstance().mainHandler.postDelayed(refreshTask , 3500);
        }
    };
    private List<ThemeListener> listeners = new ArrayList<>();
    /**
     * Holds the result of resolveNightMode: 1 for dark, 0 otherwise. Only the constructor and
     * updateTheme assign it, and setThemeOption leaves it alone.
     */
    private int themeOption = 0;
    /**
     * Receives every call below. Listener registration, the dark-mode answer and the refreshes all
     * live in this object.
     */
    private ThemeManager themeDelegate = new ThemeManager();

    // 0 = light, 1 = dark, 2 = follow system; returns 1 when the dark theme applies
    private int resolveNightMode() {
        int mode = ConfigTheme.getThemeOption(2);
        if (mode == 0) return 0;
        if (mode == 1) return 1;
        if (mode == 2) {
            // Option 2 follows the system: if the uiMode bits under UI_MODE_NIGHT_MASK equal
            // UI_MODE_NIGHT_YES the result is 1, and any other night state gives 0.
            int nightMask = Core.context().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightMask == Configuration.UI_MODE_NIGHT_YES) return 1;
        }
        // Any option outside 0, 1 and 2 also falls through to light.
        return 0;
    }

    private ThemeManager2(){
        // Without an App instance the saved option is not read, and themeOption keeps its initial
        // 0.
        if(App.getInstance()==null) return;
        updateTheme();
    }

    public static ThemeManager2 getInstance() {return instance;}

    /**
     * Goes through the delegate's nightResId, which is a different path from resolveColorRes
     * below.
     */
    @ColorRes
    public int getColorRes(Context context, @ColorRes int resId) {
        return themeDelegate.nightResId(context, resId);
    }

    /**
     * Goes through the delegate's resolveResId, not the resolveDrawableRes path used further down.
     */
    @DrawableRes
    public int getDrawableRes(Context context, @DrawableRes int resId) {
        return themeDelegate.resolveResId(context, resId);
    }

    public void updateTheme() {
        // Re-reads the saved option and the system night mode. Call it after either changes to
        // keep themeOption current.
        themeOption =  resolveNightMode();
    }

    public void notifyThemeChanged() {
        // Only asks the delegate to register its configuration listener; themeOption is not
        // re-read here.
        themeDelegate.registerConfigListener();
    }

    public void scheduleRefresh() {
        // Each call flips the flag, so calls alternate between starting and stopping. The first
        // sets it true, and the posted task refreshes and reschedules itself. The second sets it
        // false, so the next run of the task returns at once and the loop ends.
        refreshPending = !refreshPending;
        // Removing pending callbacks first stops repeated calls from queueing extra copies of
        // refreshTask.
        App.getInstance().mainHandler.removeCallbacks(refreshTask);
        App.getInstance().mainHandler.post(refreshTask);
    }

    public void applyTextTheme(TextView t, int type1, int type2) {
        themeDelegate.applyCompoundDrawableTint(t, type1, type2);
    }

    /**
     * Runs when called directly, and also on each run of refreshTask while a refresh is pending.
     */
    public void refreshNow() {
        themeDelegate.refresh();
    }

    @Override
    public void setViewBackground(View view, int resId) {
        themeDelegate.setViewBackground(view, resId);
    }

    @Override
    @DrawableRes
    public int resolveDrawableRes(Context context, @DrawableRes int resId) {
        return themeDelegate.resolveDrawableRes(context, resId);
    }

    @Override
    public void setViewTint(View view, int resId, int mode) {
        themeDelegate.setViewTint(view, resId, mode);
    }

    @Override
    public void setEditTextColor(EditText editText, int resId) {
        themeDelegate.setEditTextColor(editText, resId);
    }

    @Override
    public void addListener(ThemeListener listener) {
        themeDelegate.addListener(listener);
    }

    @Override
    public void removeListener(ThemeListener listener) {
        themeDelegate.removeListener(listener);
    }

    @Override
    public void setTextColor(TextView textView, int resId) {
        themeDelegate.setTextColor(textView, resId);
    }

    @Override
    public void setImageTint(ImageView imageView, int resId, int mode) {
        themeDelegate.setImageTint(imageView, resId, mode);
    }

    @Override
    public boolean isDarkMode() {
        return themeDelegate.isDarkMode();
    }

    @Override
    public void setTextDrawablesWithPadding(TextView textView, int padding, int left, int top, int right, int bottom) {
        themeDelegate.setTextDrawablesWithPadding(textView, padding, left, top, right, bottom);
    }

    @Override
    public void setEditTextHint(EditText editText, int resId) {
        themeDelegate.setEditTextHint(editText, resId);
    }

    @Override
    public void setLayoutDivider(LinearLayoutCompat layoutCompat, int resId) {
        themeDelegate.setLayoutDivider(layoutCompat, resId);
    }

    @Override
    public Drawable resolveDrawable(Context context, int resId) {
        return themeDelegate.resolveDrawable(context, resId);
    }

    @Override
    public void setCheckBoxDrawable(CheckBox checkBox, int resId) {
        themeDelegate.setCheckBoxDrawable(checkBox, resId);
    }

    @Override
    public void setTextDrawables(TextView textView, int left, int top, int right, int bottom) {
        themeDelegate.setTextDrawables(textView, left, top, right, bottom);
    }

    @Override
    public void setTextHighlight(TextView textView, int resId) {
        themeDelegate.setTextHighlight(textView, resId);
    }

    @Override
    @ColorRes
    public int resolveColorRes(Context context, @ColorRes int resId) {
        return themeDelegate.resolveColorRes(context, resId);
    }

    @Override
    public void setImageColors(ImageView imageView, int resId, int mode) {
        themeDelegate.setImageColors(imageView, resId, mode);
    }

    @Override
    public void setHintColor(TextView textView, int resId) {
        themeDelegate.setHintColor(textView, resId);
    }

    @Override
    public void setViewBackgroundDrawable(View view, int resId) {
        themeDelegate.setViewBackgroundDrawable(view, resId);
    }

    @Override
    public void setCardBackground(CardView cardView, int resId) {
        themeDelegate.setCardBackground(cardView, resId);
    }

    @Override
    public ColorStateList resolveColorStateList(Context context, int resId) {
        return themeDelegate.resolveColorStateList(context, resId);
    }

    @Override
    public void setImageDrawable(ImageView imageView, int resId) {
        themeDelegate.setImageDrawable(imageView, resId);
    }

    /**
     * isInitTheme is true for the first apply when the listener is added, and false when the
     * theme changes afterwards.
     */
    public interface ThemeListener {
        void applyTheme(boolean isInitTheme);
    }

    /**
     * Passes the mode only to the delegate; themeOption here changes only through updateTheme.
     */
    public void setThemeOption(int mode) {
        themeDelegate.setThemeOption(mode);
    }
}
