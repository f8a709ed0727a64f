package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

/**
 * Holds an image, two checkbox and container pairs, and a label with its container. Each box and
 * its container are distinct fields.
 */
public abstract class NotifyBindingBase extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 image;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final FrameLayout checkContainer;
    @NonNull
    public final CheckBox selectBox;
    @NonNull
    public final FrameLayout selectContainer;
    @NonNull
    public final MyTextView label;
    @NonNull
    public final FrameLayout labelContainer;

    protected NotifyBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , NTESImageView2 image
        , CheckBox checkBox
        , FrameLayout checkContainer
        , CheckBox selectBox
        , FrameLayout selectContainer
        , MyTextView label
        , FrameLayout labelContainer
    ) {
        // The local field count is passed through unchanged. All seven views are final and set
        // only here.
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.checkBox = checkBox;
        this.checkContainer = checkContainer;
        this.selectBox = selectBox;
        this.selectContainer = selectContainer;
        this.label = label;
        this.labelContainer = labelContainer;
    }
}
