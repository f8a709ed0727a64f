/*
 * Holds the views of an item card (its root, title, footer, image, time and source text) as public
 * final fields for callers to use directly. A subclass sets them once by passing the views to the
 * constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemCardBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleView;
    @NonNull
    public final android.widget.LinearLayout footerLayout;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 imageView;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView timeText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView sourceText;

    protected ItemCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rootLayout
        , com.netease.newsreader.common.base.view.MyTextView titleView
        , android.widget.LinearLayout footerLayout
        , com.netease.newsreader.common.base.view.image.NTESImageView2 imageView
        , com.netease.newsreader.common.base.view.MyTextView timeText
        , com.netease.newsreader.common.base.view.MyTextView sourceText
        ) {
        // The superclass is constructed first; the fields below are final and are assigned exactly
        // once, in the order of the parameters.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.footerLayout = footerLayout;
        this.imageView = imageView;
        this.timeText = timeText;
        this.sourceText = sourceText;
    }
}
