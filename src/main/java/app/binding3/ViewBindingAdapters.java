/*
 * Static data-binding adapters that map layout attributes onto view setters: text size in sp, the
 * current tab or page, whether a ViewPager2 can be swiped, its offscreen page limit, and an image
 * resource. Data binding calls each adapter with the evaluated value of its attribute.
 */
package app.binding3;

import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.viewpager2.widget.ViewPager2;

/**
 * 视图绑定适配器
 */
public class ViewBindingAdapters {

    @BindingAdapter("android:textSize")
    public static void setTextSize(TextView textView, int textSize) {
        // The int is read as scaled pixels, so 14 gives 14sp and follows the user's font scale
        // setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    @BindingAdapter(value = "curItem", requireAll = false)
    public static void setCurrentTab(TabHost tabHost, int index) {
        tabHost.setCurrentTab(index);
    }

    @BindingAdapter(value = "curItem", requireAll = false)
    public static void setCurrentItem(ViewPager2 viewPager2, int index) {
        // Passing false jumps straight to the page with no smooth-scroll animation.
        viewPager2.setCurrentItem(index, false);
    }

    @BindingAdapter(value = "swipeEnabled", requireAll = false)
    public static void setSwipeEnabled(ViewPager2 viewPager2, boolean swipeEnabled) {
        // This turns off only user swipes, so setCurrentItem can still change pages.
        viewPager2.setUserInputEnabled(swipeEnabled);
    }

    @BindingAdapter(value = "offscreenPageLimit", requireAll = false)
    public static void setOffscreenPageLimit(ViewPager2 viewPager2, int limit) {
        viewPager2.setOffscreenPageLimit(limit);
    }

    @BindingAdapter(value="android:src",requireAll=false)
    public static void setImageSrc(ImageView imgView,int resId){
                        imgView.setImageResource(resId);
    }

}
