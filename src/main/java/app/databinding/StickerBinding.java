/*
 * Abstract holder for a sticker layout's container and image, plus a bindable StickerInfo that
 * subclasses apply in their own setSticker implementation.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.album.app.sticker.bean.StickerInfo;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class StickerBinding extends ViewDataBinding {
    @Bindable
    protected StickerInfo mSticker;

    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final NTESImageView2 stickerImage;

    protected StickerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout rootLayout
        , NTESImageView2 stickerImage
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.stickerImage = stickerImage;
    }

    public abstract void setSticker(@Nullable StickerInfo sticker);

    @Nullable
    public StickerInfo getSticker() {
        // Returns the stored sticker, which stays null until it is assigned.
        return mSticker;
    }

}
