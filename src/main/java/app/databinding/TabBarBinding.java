/*
 * Groups a tab bar: three LoadingButtonBinding tabs, three ThemeView indicators, title and
 * subtitle text views, and the LinearLayout around them, each set once by the protected
 * constructor. The tabs are nested bindings, so their inner views are reached through each
 * LoadingButtonBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeView;

public abstract class TabBarBinding extends ViewDataBinding {
    @NonNull
    public final LoadingButtonBinding tabOne;
    @NonNull
    public final LoadingButtonBinding tabTwo;
    @NonNull
    public final LoadingButtonBinding tabThree;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final MyTextView subtitleText;
    @NonNull
    public final ThemeView indicatorOne;
    @NonNull
    public final ThemeView indicatorTwo;
    @NonNull
    public final ThemeView indicatorThree;

    /**
     * tabOne to tabThree, and indicatorOne to indicatorThree, each share a type, so only argument
     * position ties each tab and indicator to its index; a swap compiles without error.
     */
    protected TabBarBinding(Object _bindingComponent, View _root, int _localFieldCount, LoadingButtonBinding tabOne,
                LoadingButtonBinding tabTwo, LoadingButtonBinding tabThree, LinearLayout container, MyTextView titleText,
                MyTextView subtitleText, ThemeView indicatorOne, ThemeView indicatorTwo, ThemeView indicatorThree) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.tabThree = tabThree;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.indicatorOne = indicatorOne;
        this.indicatorTwo = indicatorTwo;
        this.indicatorThree = indicatorThree;
    }
}
