/*
 * Holds final references to one image view, one divider view and three text views of a card
 * layout, so callers and subclasses reach them without view lookups; the constructor hands setup
 * to ViewDataBinding and stores each view once.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class CardBinding2 extends ViewDataBinding {

    @NonNull
    public final NTESImageView2 mImage;

    @NonNull
    public final View mDivider;

    @NonNull
    public final MyTextView mTitle;

    @NonNull
    public final MyTextView mSubtitle;

    @NonNull
    public final MyTextView mDesc;

    /**
     * Each view argument is kept as passed in a final field; _localFieldCount tells
     * ViewDataBinding how many observable slots a subclass will register listeners in.
     */
    protected CardBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        NTESImageView2 mImage, View mDivider, MyTextView mTitle, MyTextView mSubtitle,
        MyTextView mDesc) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mImage = mImage;
        this.mDivider = mDivider;
        this.mTitle = mTitle;
        this.mSubtitle = mSubtitle;
        this.mDesc = mDesc;
    }
}
