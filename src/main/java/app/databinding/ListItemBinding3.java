/*
 * Abstract binding holder that gives callers direct, non-null access to nine views of one layout:
 * a LinearLayout container, two FrameLayouts, four text views, an image view and an ImageView. It
 * keeps no state beyond these references, which are final once the constructor returns.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ListItemBinding3 extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final MyTextView title;

    @NonNull
    public final MyTextView subtitle;

    @NonNull
    public final FrameLayout leftFrame;

    @NonNull
    public final FrameLayout rightFrame;

    @NonNull
    public final MyTextView badge;

    @NonNull
    public final NTESImageView2 image;

    @NonNull
    public final MyTextView caption;

    @NonNull
    public final ImageView icon;

    /**
     * The subclass must pass the views in this parameter order; several share a type, so a swap
     * would still compile while binding the wrong view.
     */
    protected ListItemBinding3(Object _bindingComponent, View _root, int _localFieldCount,
                               LinearLayout container, MyTextView title, MyTextView subtitle,
                               FrameLayout leftFrame, FrameLayout rightFrame, MyTextView badge,
                               NTESImageView2 image, MyTextView caption, ImageView icon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.title = title;
        this.subtitle = subtitle;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.badge = badge;
        this.image = image;
        this.caption = caption;
        this.icon = icon;
    }
}
