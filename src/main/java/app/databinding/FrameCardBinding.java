/*
 * Holds six view references (two frames, a title text, a cover image, a RecyclerView and a footer
 * text) as public final fields for a subclass to fill.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class FrameCardBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameFirst;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final FrameLayout frameSecond;
    @NonNull
    public final NTESImageView2 coverImage;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final MyTextView footerText;
    protected FrameCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout frameFirst
        , MyTextView titleText
        , FrameLayout frameSecond
        , NTESImageView2 coverImage
        , RecyclerView listView
        , MyTextView footerText
        ) {
            // Root and local field count go to ViewDataBinding first. Each view is then stored
            // once and never reassigned, so a subclass must pass them in exactly this parameter
            // order; the two FrameLayout arguments can be swapped without a compile error.
            super(_bindingComponent, _root, _localFieldCount);
        this.frameFirst = frameFirst;
        this.titleText = titleText;
        this.frameSecond = frameSecond;
        this.coverImage = coverImage;
        this.listView = listView;
        this.footerText = footerText;
    }

}
