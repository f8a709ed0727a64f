/*
 * Binds a layout with one image view and two bindable strings, title and subtitle; the getters
 * return the stored fields and the abstract setters are left to the generated subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ImageTextBinding2 extends ViewDataBinding {
    // views
    @NonNull
    public final NTESImageView2 imageView;
    @Bindable
    protected String subtitle;
    @Bindable
    protected String title;

    protected ImageTextBinding2(Object _bindingComponent, View _root, int _localFieldCount, NTESImageView2 imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }

    /**
     * Null until a title is set, since the field has no initial value.
     */
    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public abstract void setTitle(@Nullable String title);

    public abstract void setSubtitle(@Nullable String subtitle);
}
