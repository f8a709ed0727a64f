/*
 * Holds four view references for a publish status layout, an icon, a frame container, a
 * PublishStatusBar and a status text, each assigned once in the protected constructor that a
 * subclass calls.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.home.PublishStatusBar;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class PublishStatusBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final PublishStatusBar statusBar;
    @NonNull
    public final MyTextView statusText;

    /**
     * Each view is stored as given, and the base ViewDataBinding receives the component, root and
     * local field count.
     */
    protected PublishStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView iconImage, FrameLayout frameContainer, PublishStatusBar statusBar,
            MyTextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.frameContainer = frameContainer;
        this.statusBar = statusBar;
        this.statusText = statusText;
    }
}
