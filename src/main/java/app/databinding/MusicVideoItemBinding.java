/*
 * Exposes nine views of a music video item as public final fields and declares one bindable
 * variable, a MusicVideoBean, whose setter is left to subclasses. Callers read the views directly
 * and push data only through setMusicVideoBean.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.biz.video.MusicVideoBean;

public abstract class MusicVideoItemBinding extends ViewDataBinding {

    @Bindable
    protected MusicVideoBean musicVideoBean;

    @NonNull
    public final ThemeImageView cover;

    @NonNull
    public final ImageTextView actionButton;

    @NonNull
    public final NTESImageView2 avatar;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ThemeTextView titleText;

    @NonNull
    public final NTESLottieView animation;

    @NonNull
    public final ThemeTextView nameText;

    @NonNull
    public final ThemeTextView timeText;

    @NonNull
    public final ThemeTextView countText;

    protected MusicVideoItemBinding(Object bindingComponent, View root, int localFieldCount
            , ThemeImageView cover, ImageTextView actionButton, NTESImageView2 avatar, FrameLayout container
            , ThemeTextView titleText, NTESLottieView animation, ThemeTextView nameText, ThemeTextView timeText
            , ThemeTextView countText) {
        // After the superclass takes the component, the root and localFieldCount, the views are
        // stored in parameter order. None is checked for null, so callers must pass the non-null
        // views that the @NonNull fields promise.
        super(bindingComponent, root, localFieldCount);

        this.cover = cover;
        this.actionButton = actionButton;
        this.avatar = avatar;
        this.container = container;
        this.titleText = titleText;
        this.animation = animation;
        this.nameText = nameText;
        this.timeText = timeText;
        this.countText = countText;
    }

    /**
     * Each concrete binding decides how the bean is stored and which views it updates. The
     * annotation allows null.
     */
    public abstract void setMusicVideoBean(@Nullable MusicVideoBean musicVideoBean);
}
