/*
 * Abstract binding for a layout with three marked image components in a linear container and one
 * bindable list of content items. The static inflate methods build the layout through the library
 * and cast the result to this type. A concrete subclass implements setContentList, while
 * getContentList reads the shared protected field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.album.bean.ContentInfo;
import com.netease.newsreader.chat.album.view.MarkedImgComp;

import java.util.List;
import res.AppLayouts;

public abstract class PicShowCompBinding extends ViewDataBinding {

    // views
    @NonNull
    public final MarkedImgComp firstImage;
    @NonNull
    public final MarkedImgComp secondImage;
    @NonNull
    public final MarkedImgComp thirdImage;
    @NonNull
    public final LinearLayout container;

    // variables
    @Bindable
    protected List<ContentInfo> contentList;

    public static @NonNull PicShowCompBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Uses whatever component was set as the library default, which may be null.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static @NonNull PicShowCompBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object bindingComponent) {
        // The binding created for pic_show_comp is cast to this type, so that layout's generated
        // class must extend this one or the cast throws ClassCastException.
        return (PicShowCompBinding) ViewDataBinding.inflateInternal(layoutInflater, AppLayouts.pic_show_comp, viewGroup, attachToParent, bindingComponent);
    }

    protected PicShowCompBinding(Object bindingComponent, View root, int localFieldCount, com.netease.newsreader.chat.album.view.MarkedImgComp firstImage
            , com.netease.newsreader.chat.album.view.MarkedImgComp secondImage
            , com.netease.newsreader.chat.album.view.MarkedImgComp thirdImage, android.widget.LinearLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.container = container;
    }
    /**
     * Nullable, so implementations must accept a missing list.
     */
    public abstract void setContentList(@Nullable List<ContentInfo> contentList);

    @Nullable
    public List<ContentInfo> getContentList() {
        // Returns the field as it stands, which is null until something assigns it.
        return contentList;
    }
}
