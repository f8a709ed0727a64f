/*
 * Abstract base that holds eight views of a header with a pager as final public fields, for a
 * subclass to fill from its mapped bindings. It declares no variables and no inflate helpers. The
 * constructor only forwards the field count to the library and stores each view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class PagerHeaderBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ThemeLinearLayout containerLayout;
    @NonNull
    public final ThemeImageView iconImage;
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    public final ThemeView dividerView;
    @NonNull
    public final ThemeView bottomLine;
    @NonNull
    public final ThemeView topLine;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final MyTextView subtitleText;

    /**
     * Parameters come in a different order from the field declarations, starting with titleText
     * and ending with viewPager. dividerView, topLine and bottomLine share one type, so passing
     * them in the wrong places still compiles. Every view is marked non-null, so a subclass must
     * supply all eight.
     */
    protected PagerHeaderBinding(Object bindingComponent, View root, int localFieldCount, com.netease.newsreader.common.base.view.MyTextView titleText
            , com.netease.newsreader.common.base.view.ThemeView dividerView, com.netease.newsreader.common.base.view.ThemeView topLine
            , com.netease.newsreader.common.base.view.ThemeView bottomLine
            , com.netease.newsreader.common.base.view.image.ThemeImageView iconImage
            , com.netease.newsreader.common.base.view.ThemeLinearLayout containerLayout
            , com.netease.newsreader.common.base.view.MyTextView subtitleText, androidx.viewpager2.widget.ViewPager2 viewPager) {
        // localFieldCount sizes the library's table of observed local fields.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.dividerView = dividerView;
        this.topLine = topLine;
        this.bottomLine = bottomLine;
        this.iconImage = iconImage;
        this.containerLayout = containerLayout;
        this.subtitleText = subtitleText;
        this.viewPager = viewPager;
    }

}
