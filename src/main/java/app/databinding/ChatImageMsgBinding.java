/*
 * Holds direct references to five views of an image message layout, so code can reach them without
 * repeated lookups. The constructor stores each view as given and hands the binding component,
 * root and observed-field count to ViewDataBinding, which handles rebinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.netease.newsreader.chat.session.basic.view.BaseChatMsgRatioImageView;

public abstract class ChatImageMsgBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final BaseChatMsgRatioImageView imageMsg;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 thumbImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView captionText;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 overlayImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    /**
     * Two parameters share the same image view type, so a call that swaps thumbImage and
     * overlayImage still compiles but wires the wrong view; keep the argument order matched to
     * whatever passes them.
     */
    protected ChatImageMsgBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.newsreader.chat.session.basic.view.BaseChatMsgRatioImageView imageMsg
        , com.netease.newsreader.common.base.view.image.NTESImageView2 thumbImage
        , com.netease.newsreader.common.base.view.MyTextView captionText
        , com.netease.newsreader.common.base.view.image.NTESImageView2 overlayImage
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageMsg = imageMsg;
        this.thumbImage = thumbImage;
        this.captionText = captionText;
        this.overlayImage = overlayImage;
        this.contentLayout = contentLayout;
    }
}
