/*
 * Holds a title and a subtitle ThemeTextView and a ThemeImageView icon from an inflated layout,
 * each stored once by the constructor that a subclass calls.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ThemeTextImageBinding extends ViewDataBinding {

    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeTextView titleText;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.ThemeImageView iconImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeTextView subtitleText;

    /**
     * titleText and subtitleText share a type, so exchanging those two arguments compiles but
     * swaps which text each field refers to.
     */
    protected ThemeTextImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    com.netease.newsreader.common.base.view.ThemeTextView titleText,
                                    com.netease.newsreader.common.base.view.image.ThemeImageView iconImage,
                                    com.netease.newsreader.common.base.view.ThemeTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
    }
}
