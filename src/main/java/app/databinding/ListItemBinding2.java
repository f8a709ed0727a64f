/*
 * Holds a list row's title and subtitle text views, a ThemeImageView icon, an NTESImageView2 image
 * and the LinearLayout container, each set once by the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class ListItemBinding2 extends ViewDataBinding {
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final ThemeImageView icon;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final NTESImageView2 image;
    @NonNull
    public final MyTextView subtitleText;

    /**
     * titleText and subtitleText are both MyTextView, so swapping the first and last view
     * arguments still compiles but puts each text view in the other's field.
     */
    protected ListItemBinding2(Object _bindingComponent, View _root, int _localFieldCount, MyTextView titleText,
                ThemeImageView icon, LinearLayout container, NTESImageView2 image, MyTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.icon = icon;
        this.container = container;
        this.image = image;
        this.subtitleText = subtitleText;
    }
}
