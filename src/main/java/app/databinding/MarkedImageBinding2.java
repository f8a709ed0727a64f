/*
 * Base binding for the marked_img_comp layout. It exposes the RatioByWidthImageView and three
 * bindable values, content, checked and count, whose setters a generated subclass implements. Only
 * content has a getter here. The static inflate methods inflate marked_img_comp and return its
 * binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.album.bean.ContentInfo;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;

import res.AppLayouts;

public abstract class MarkedImageBinding2 extends ViewDataBinding {
    @NonNull
    public final RatioByWidthImageView image;
    @Bindable
    protected ContentInfo mContent;
    @Bindable
    protected boolean mChecked;
    @Bindable
    protected int mCount;

    protected MarkedImageBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , RatioByWidthImageView image
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
    }
    public abstract void setContent(@Nullable ContentInfo content);
    @Nullable
    public ContentInfo getContent() {
        return mContent;
    }

    public abstract void setChecked(boolean checked);

    public abstract void setCount(int count);

    @NonNull
    public static MarkedImageBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent set through DataBindingUtil, which is null when
        // none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MarkedImageBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates marked_img_comp, attaching it to root only when attachToRoot is
        // true, and returns the layout's generated binding. The cast relies on that binding being
        // a MarkedImageBinding2 subclass.
        return (MarkedImageBinding2)inflateInternal(inflater, AppLayouts.marked_img_comp, root, attachToRoot, bindingComponent);
    }
}
