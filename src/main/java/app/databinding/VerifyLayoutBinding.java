/*
 * Holds the eight views of a verify layout as public final fields for callers: left and right
 * labels and items, an input field, hint and error texts, and their container. Subclasses find the
 * views and pass them up, together with the observable field count that ViewDataBinding needs.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.verify.view.VerifyItemView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class VerifyLayoutBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView leftText;
    @NonNull
    public final MyTextView rightText;
    @NonNull
    public final MyEditText inputField;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final MyTextView hintText;
    @NonNull
    public final VerifyItemView leftItem;
    @NonNull
    public final VerifyItemView rightItem;
    @NonNull
    public final MyTextView errorText;
    

 

    protected VerifyLayoutBinding(Object bindingComponent, View root, int localFieldCount
        , MyTextView leftText
        , MyTextView rightText
        , MyEditText inputField
        , LinearLayout container
        , MyTextView hintText
        , VerifyItemView leftItem
        , VerifyItemView rightItem
        , MyTextView errorText
        ) {
        // The count goes straight to ViewDataBinding, which sizes its observable-field tracking
        // from it; the views are then stored as passed.
        super(bindingComponent, root, localFieldCount);
        this.leftText = leftText;
        this.rightText = rightText;
        this.inputField = inputField;
        this.container = container;
        this.hintText = hintText;
        this.leftItem = leftItem;
        this.rightItem = rightItem;
        this.errorText = errorText;
    }

}
