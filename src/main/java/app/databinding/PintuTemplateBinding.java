/*
 * Holds an image view and a frame layout for a template item, together with a bindable
 * PintuTemplateData. The class is abstract: a subclass supplies the two views and implements
 * setTemplate. getTemplate returns whatever setTemplate last stored.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.edit.image.pintu.PintuTemplateData;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class PintuTemplateBinding extends ViewDataBinding {

    @Bindable
    protected PintuTemplateData template;

    @NonNull
    public final NTESImageView2 pintuImage;

    @NonNull
    public final FrameLayout liveIconLayout;

    /**
     * liveIconLayout comes before pintuImage here, the reverse of the field order; subclasses must
     * follow this order.
     */
    protected PintuTemplateBinding(Object bindingComponent, View view, int localFieldCount, FrameLayout liveIconLayout, NTESImageView2 pintuImage) {
        super(bindingComponent, view, localFieldCount);
        this.liveIconLayout = liveIconLayout;
        this.pintuImage = pintuImage;
    }

    /**
     * Returns the stored field, which is null before setTemplate is called or after a null is set.
     */
    @Nullable
    public PintuTemplateData getTemplate() {
        return template;
    }

    public abstract void setTemplate(@Nullable PintuTemplateData template);
}
