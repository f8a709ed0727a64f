/*
 * Abstract holder for an image template layout with start and end frames around an image view. It
 * carries one bindable template bean, which subclasses assign through setImageTemplate and callers
 * read back through the getter.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTemplateBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateBean mImageTemplate;

    @NonNull
    public final android.widget.FrameLayout frameStart;
    @NonNull
    public final android.widget.FrameLayout frameEnd;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 imageView;

    protected ImageTemplateBinding(Object bindingComponent, @NonNull View root, int localFieldCount, android.widget.FrameLayout frameStart, android.widget.FrameLayout frameEnd, com.netease.newsreader.common.base.view.image.NTESImageView2 imageView) {
        super(bindingComponent, root, localFieldCount);
        this.frameStart = frameStart;
        this.frameEnd = frameEnd;
        this.imageView = imageView;
    }
    /**
     * Null is accepted. Whether setting a template triggers a rebind depends on the subclass.
     */
    public abstract void setImageTemplate(@Nullable com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateBean imageTemplate);
    @Nullable
    public com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateBean getImageTemplate() {
        return mImageTemplate;
    }
}
