/*
 * Declares the views and bindable variables of a home header: a root LinearLayout with a divider,
 * plus an icon and a text on each side. A subclass maps the views and passes them in. The three
 * abstract setters leave storing item, count and section to that subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.home.HomeTabViewModel;
import com.netease.community.biz.home.NavTab;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class HomeHeaderBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout root;
    @NonNull
    public final View divider;
    @NonNull
    public final ThemeImageView leftIcon;
    @NonNull
    public final ThemeTextView leftText;
    @NonNull
    public final ThemeImageView rightIcon;
    @NonNull
    public final ThemeTextView rightText;
    /**
     * The bindable fields are protected so that a subclass's setters can assign them directly.
     */
    @Bindable
    protected HomeTabViewModel item;
    @Bindable
    protected Integer count;
    @Bindable
    protected NavTab section;

    /**
     * leftIcon/rightIcon and leftText/rightText share types, so passing a pair swapped compiles
     * but binds the opposite side.
     */
    protected HomeHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout root
        , View divider
        , ThemeImageView leftIcon
        , ThemeTextView leftText
        , ThemeImageView rightIcon
        , ThemeTextView rightText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.divider = divider;
        this.leftIcon = leftIcon;
        this.leftText = leftText;
        this.rightIcon = rightIcon;
        this.rightText = rightText;
    }

    public abstract void setCount(@Nullable Integer count);

    public abstract void setSection(@Nullable NavTab section);

    public abstract void setItem(@Nullable HomeTabViewModel item);


}
