/*
 * Gives typed, final access to the views of a theme item row, so callers skip view lookups. A
 * subclass that has already located the views passes them in, and the base ViewDataBinding takes
 * over the binding state through the first three arguments.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ItemThemeBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final ThemeView themeView;
    @NonNull
    public final NTESImageView2 avatarImage;
    @NonNull
    public final ImageView iconImage;
    /**
     * The view arguments must arrive in this order, because a subclass passes them by position.
     */
    protected ItemThemeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout rootLayout, MyTextView titleText, ThemeView themeView,
            NTESImageView2 avatarImage, ImageView iconImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.themeView = themeView;
        this.avatarImage = avatarImage;
        this.iconImage = iconImage;
    }

}
