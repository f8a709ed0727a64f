/*
 * Holds a FrameLayout root with a SwitchButton, a FontSelector and title and subtitle texts, and
 * has no bindable data or inflate method.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.font.FontSelector;
import com.netease.community.view.switchbtn.SwitchButton;
import com.netease.newsreader.common.base.view.ThemeTextView;

public abstract class SwitchFontBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final SwitchButton switchButton;
    @NonNull
    public final FontSelector fontSelector;
    @NonNull
    public final ThemeTextView titleText;
    @NonNull
    public final ThemeTextView subtitleText;
    /**
     * titleText and subtitleText share a type, so their argument order alone decides which view
     * each field points at; swapping them still compiles.
     */
    protected SwitchFontBinding(Object bindingComponent, View root, int localFieldCount,
            FrameLayout rootLayout, SwitchButton switchButton, FontSelector fontSelector,
            ThemeTextView titleText, ThemeTextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.switchButton = switchButton;
        this.fontSelector = fontSelector;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
