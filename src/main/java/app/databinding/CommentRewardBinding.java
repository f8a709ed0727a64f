/*
 * Declares the view holder for a comment reward panel. The constructor stores nine views handed in
 * by a subclass as public final fields, and the subclass supplies the setter that records the
 * bound reward repository. Callers reach the tip, count, input and button views directly through
 * these fields.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.comment.reward.CommentRewardRepository;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;

public abstract class CommentRewardBinding extends ViewDataBinding {

    /**
     * Bound repository, kept protected so the subclass's setRewardInfo can store it and read it
     * when it rebinds.
     */
    @Bindable
    protected CommentRewardRepository mRewardInfo;

    @NonNull
    public final MyTextView tipText;

    @NonNull
    public final MyTextView confirmText;

    @NonNull
    public final ThemeFrameLayout rootView;

    @NonNull
    public final ImageTextView rewardButton;

    @NonNull
    public final LinearLayout inputContainer;

    @NonNull
    public final MyTextView countText;

    @NonNull
    public final MyTextView submitText;

    @NonNull
    public final MyEditText inputEdit;

    @NonNull
    public final ImageTextView closeButton;

    /**
     * Passes the component, root view and local field count to ViewDataBinding, then keeps each
     * view exactly as given. Callers must pass non-null views to match the annotations.
     */
    protected CommentRewardBinding(Object bindingComponent, View root, int localFieldCount, MyTextView tipText,
            MyTextView confirmText, ThemeFrameLayout rootView, ImageTextView rewardButton,
            LinearLayout inputContainer, MyTextView countText, MyTextView submitText,
            MyEditText inputEdit, ImageTextView closeButton) {
        super(bindingComponent, root, localFieldCount);
        this.tipText = tipText;
        this.confirmText = confirmText;
        this.rootView = rootView;
        this.rewardButton = rewardButton;
        this.inputContainer = inputContainer;
        this.countText = countText;
        this.submitText = submitText;
        this.inputEdit = inputEdit;
        this.closeButton = closeButton;
    }

    /**
     * The concrete binding implements this. The annotation allows null.
     */
    public abstract void setRewardInfo(@Nullable CommentRewardRepository rewardInfo);}
