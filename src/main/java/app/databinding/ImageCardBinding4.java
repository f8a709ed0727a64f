/*
 * Keeps references to the views of a card layout built around a RelativeLayout: a ThemeImageView
 * cover, two RatioByWidthImageView images, a LoadingButton and five MyTextView labels. It holds no
 * bindable state, so the owning code sets images, text and button state through these fields.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class ImageCardBinding4 extends ViewDataBinding {
    @NonNull
    public final LoadingButton actionButton;
    @NonNull
    public final ThemeImageView cover;
    @NonNull
    public final MyTextView countText;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final MyTextView footerText;
    @NonNull
    public final RatioByWidthImageView ratioImage;
    @NonNull
    public final RatioByWidthImageView ratioImageSecond;
    @NonNull
    public final MyTextView subtitleText;
    @NonNull
    public final MyTextView tagText;
    @NonNull
    public final MyTextView titleText;
    /**
     * Parameter order differs from field order. ratioImage and ratioImageSecond share a type, as
     * do the five MyTextView arguments, so only the call site's order decides which view each
     * field receives.
     */
    protected ImageCardBinding4(Object _bindingComponent, View _root, int _localFieldCount, ThemeImageView cover, MyTextView titleText, MyTextView subtitleText, RatioByWidthImageView ratioImage, LoadingButton actionButton, MyTextView tagText, MyTextView countText, RatioByWidthImageView ratioImageSecond, MyTextView footerText, RelativeLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.cover = cover;
        this.countText = countText;
        this.container = container;
        this.footerText = footerText;
        this.ratioImage = ratioImage;
        this.ratioImageSecond = ratioImageSecond;
        this.subtitleText = subtitleText;
        this.tagText = tagText;
        this.titleText = titleText;
    }
}
