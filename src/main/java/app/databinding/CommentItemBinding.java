/*
 * Abstract data-binding holder that exposes five views of one inflated layout (an image view,
 * three text views and a RelativeLayout container) as non-null public final fields, so callers
 * reach them directly instead of looking them up by id.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.ui.comment.PreImageSpanTextView;

public abstract class CommentItemBinding extends ViewDataBinding {

    @NonNull
    public final RatioByWidthImageView image;

    @NonNull
    public final MyTextView title;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final PreImageSpanTextView content;

    @NonNull
    public final MyTextView subtitle;

    /**
     * A concrete subclass resolves each view from the inflated root and passes it here;
     * _localFieldCount tells ViewDataBinding how many observable fields it must track.
     */
    protected CommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 RatioByWidthImageView image, MyTextView title, RelativeLayout container,
                                 PreImageSpanTextView content, MyTextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.title = title;
        this.container = container;
        this.content = content;
        this.subtitle = subtitle;
    }
}
