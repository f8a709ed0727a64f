/*
 * Gives typed access to the views of a row inflated from AppLayouts.biz_publish_vote_option_item.
 * The three-argument inflate forwards to the four-argument one with the default binding component.
 * That overload returns the result of ViewDataBinding.inflateInternal cast to this type, and the
 * constructor only stores the three views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import res.AppLayouts;

/**
 * Binding for one vote option row: its length counter, a delete icon and the editable option text.
 */
public abstract class ItemVoteOptionBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView voteOptionCount;
    @NonNull
    public final ThemeImageView voteOptionDeleteBtn;
    @NonNull
    public final MyEditText voteOptionEditText;

    /**
     * The views are stored in declaration order; the component, root and local field count go to
     * ViewDataBinding.
     */
    protected ItemVoteOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MyTextView voteOptionCount, ThemeImageView voteOptionDeleteBtn, MyEditText voteOptionEditText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.voteOptionCount = voteOptionCount;
        this.voteOptionDeleteBtn = voteOptionDeleteBtn;
        this.voteOptionEditText = voteOptionEditText;
    }

    @NonNull
    public static ItemVoteOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // With attachToRoot false the row is not added to root, and root only supplies layout
        // parameters, so the caller adds getRoot() itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemVoteOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The cast assumes inflateInternal bound that layout to a subclass of this class.
        return (ItemVoteOptionBinding) ViewDataBinding.inflateInternal(inflater,
                AppLayouts.biz_publish_vote_option_item, root, attachToRoot, component);
    }
}
