/*
 * Holds final references to the eight text, image and container views of a feed card so that a
 * ViewDataBinding subclass can bind them. The constructor forwards the binding component, root
 * view and observable-field count to ViewDataBinding, then stores each view once, so the set of
 * views is fixed for the life of the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class FeedCardBaseBinding extends ViewDataBinding
{
    @NonNull
    public final NTESImageView2 avatar;
    @NonNull
    public final RelativeLayout bottomBar;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final NTESImageView2 image;
    @NonNull
    public final MyTextView subtitle;
    @NonNull
    public final MyTextView tagText;
    @NonNull
    public final MyTextView timeText;
    @NonNull
    public final MyTextView title;
    
    /**
     * Views must be passed in this parameter order, which is not the field order. Several
     * parameters share a type, so swapping two of them still compiles but wires the wrong widget.
     */
    protected FeedCardBaseBinding(final Object o, final View view, final int n, final RelativeLayout container, final MyTextView title, final NTESImageView2 avatar, final MyTextView subtitle, final MyTextView timeText, final RelativeLayout bottomBar, final NTESImageView2 image, final MyTextView tagText) {
        super(o, view, n);
        this.container = container;
        this.title = title;
        this.avatar = avatar;
        this.subtitle = subtitle;
        this.timeText = timeText;
        this.bottomBar = bottomBar;
        this.image = image;
        this.tagText = tagText;
    }
}
