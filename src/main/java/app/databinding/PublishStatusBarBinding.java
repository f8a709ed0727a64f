/*
 * Holds typed references to the views of the publish status bar layout: image, title and
 * description, progress text and bar, retry and close controls, and a share row with three items.
 * Instances come from inflating the layout or from wrapping a view already inflated from it. The
 * short overloads add the default component. The long ones then pass this class's layout id to the
 * data-binding runtime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

/**
 * The views of layout_publish_status_bar by id, for the binding the data-binding mapper makes of it.
 */
public abstract class PublishStatusBarBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView close;

    @NonNull
    public final MyTextView desc;

    /**
     * The three share items are held as IconTextBinding5 objects, each filled in from its own
     * constructor argument.
     */
    @NonNull
    public final IconTextBinding5 firstShareItem;

    @NonNull
    public final NTESImageView2 img;

    @NonNull
    public final FrameLayout imgContainer;

    @NonNull
    public final NTESImageView2 imgShader;

    @NonNull
    public final LinearLayoutCompat infoContainer;

    @NonNull
    public final MyTextView progress;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final MyTextView retry;

    @NonNull
    public final ThemeRelativeLayout rootLayout;

    @NonNull
    public final IconTextBinding5 secondShareItem;

    @NonNull
    public final LinearLayout shareContainer;

    @NonNull
    public final IconTextBinding5 thirdShareItem;

    @NonNull
    public final MyTextView title;

    /**
     * Parameter order does not follow field order: after rootLayout come retry, thirdShareItem,
     * shareContainer, secondShareItem and firstShareItem. A subclass must pass arguments in this
     * exact order. Swapping two arguments of the same type would still compile and bind the wrong
     * view.
     */
    protected PublishStatusBarBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView close, MyTextView desc, NTESImageView2 img, FrameLayout imgContainer, NTESImageView2 imgShader, LinearLayoutCompat infoContainer, MyTextView progress, ProgressBar progressBar, ThemeRelativeLayout rootLayout, MyTextView retry, IconTextBinding5 thirdShareItem, LinearLayout shareContainer, IconTextBinding5 secondShareItem, IconTextBinding5 firstShareItem, MyTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.desc = desc;
        this.img = img;
        this.imgContainer = imgContainer;
        this.imgShader = imgShader;
        this.infoContainer = infoContainer;
        this.progress = progress;
        this.progressBar = progressBar;
        this.rootLayout = rootLayout;
        this.retry = retry;
        this.thirdShareItem = thirdShareItem;
        this.shareContainer = shareContainer;
        this.secondShareItem = secondShareItem;
        this.firstShareItem = firstShareItem;
        this.title = title;
    }

    @NonNull
    public static PublishStatusBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PublishStatusBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters, and the returned
        // binding's root view is not added to it.
        return ViewDataBinding.<PublishStatusBarBinding>inflateInternal(inflater, AppLayouts.layout_publish_status_bar, root, attachToRoot, component);
    }

    public static PublishStatusBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PublishStatusBarBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the runtime producing, for this layout id, a binding that extends
        // this class.
        return (PublishStatusBarBinding) bind(component, view, AppLayouts.layout_publish_status_bar);
    }
}
