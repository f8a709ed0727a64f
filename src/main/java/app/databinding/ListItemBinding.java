/*
 * Holds a list item's image, icon, title, subtitle, action text, container and divider as final
 * fields. The fields are set once by a subclass through the constructor. There are no variables,
 * so the class only gives typed access to the views.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class ListItemBinding extends ViewDataBinding {

    @NonNull
    public final NTESImageView2 image;
    @NonNull
    public final MyTextView title;
    @NonNull
    public final ThemeImageView icon;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ThemeView divider;
    @NonNull
    public final MyTextView subtitle;
    @NonNull
    public final MyTextView action;

    /**
     * title, subtitle and action are all MyTextView, so they must arrive in this exact order. A
     * swap compiles but fills the wrong text field.
     */
    protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , NTESImageView2 image
        , MyTextView title
        , ThemeImageView icon
        , LinearLayout container
        , ThemeView divider
        , MyTextView subtitle
        , MyTextView action
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.title = title;
        this.icon = icon;
        this.container = container;
        this.divider = divider;
        this.subtitle = subtitle;
        this.action = action;
    }

}
