/*
 * Binds a layout of five text views held as final fields and offers static inflate methods that
 * build the layout and return its binding in one step. The three-argument inflate supplies the
 * default binding component and delegates to the four-argument one. That one passes the fixed
 * layout id AppLayouts.layout_comment_item_suffix to ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.netease.newsreader.common.base.view.MyTextView;
import res.AppLayouts;

public abstract class CommentItemSuffixBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView firstText;
    @NonNull
    public final MyTextView secondText;
    @NonNull
    public final MyTextView thirdText;
    @NonNull
    public final MyTextView fourthText;
    @NonNull
    public final MyTextView fifthText;
    protected CommentItemSuffixBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MyTextView firstText, MyTextView secondText, MyTextView thirdText, MyTextView fourthText,
        MyTextView fifthText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
    }
    @NonNull
    public static CommentItemSuffixBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.getDefaultComponent() is null unless one was set globally, so any custom
        // binding adapters come from that global setting.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CommentItemSuffixBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The caller gets the binding, not the inflated view; the root view is reached through
        // getRoot().
        return ViewDataBinding.<CommentItemSuffixBinding>inflateInternal(inflater, AppLayouts.layout_comment_item_suffix, root, attachToRoot, bindingComponent);
    }
}
