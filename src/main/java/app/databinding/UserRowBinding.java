/*
 * Holds an NTESImageView2, a ThemeRelativeLayout and three text views of a row layout as public
 * final fields. The protected constructor sets them once from views a concrete subclass passes in.
 * It first gives ViewDataBinding the component, root and observable-field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class UserRowBinding extends ViewDataBinding {

    @NonNull
    public final NTESImageView2 avatarView;

    @NonNull
    public final MyTextView nameView;

    @NonNull
    public final ThemeRelativeLayout rootLayout;

    @NonNull
    public final MyTextView timeView;

    @NonNull
    public final MyTextView contentView;

    /**
     * nameView, timeView and contentView are all MyTextView. Their positions (second, fourth and
     * fifth) must be kept by callers, because the compiler cannot catch a swap.
     */
    protected UserRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , NTESImageView2 avatarView, MyTextView nameView, ThemeRelativeLayout rootLayout
        , MyTextView timeView, MyTextView contentView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.rootLayout = rootLayout;
        this.timeView = timeView;
        this.contentView = contentView;
    }
}
