/*
 * Holds references to the seven views of an image card layout, supplied once by a subclass through
 * the constructor. These are the card, the cover and thumbnail images, and the title, subtitle and
 * footer text, all inside a root layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ImageCardBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView cardView;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView footerText;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.RatioByWidthImageView coverImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 thumbImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleText;
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView subtitleText;

    /**
     * Parameter order starts with rootLayout and differs from the field order. The three
     * MyTextView arguments could be swapped without a compile error, so subclasses must follow
     * this order.
     */
    protected ImageCardBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout rootLayout, com.netease.newsreader.common.base.view.MyTextView footerText, com.netease.newsreader.common.base.view.image.RatioByWidthImageView coverImage, androidx.cardview.widget.CardView cardView, com.netease.newsreader.common.base.view.MyTextView titleText, com.netease.newsreader.common.base.view.MyTextView subtitleText, com.netease.newsreader.common.base.view.image.NTESImageView2 thumbImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.footerText = footerText;
        this.coverImage = coverImage;
        this.thumbImage = thumbImage;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.subtitleText = subtitleText;
    }

}
