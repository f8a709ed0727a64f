/*
 * Holds references to the views of a section built around a FoldFlexboxLayout: an arrow icon, four
 * MyTextView labels, two containers and a ViewStubProxy. Nothing is bindable here, so callers fill
 * and fold the tags through these fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.foldflexlayout.FoldFlexboxLayout;

public abstract class FoldTagsBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView arrowIcon;
    @NonNull
    public final ThemeLinearLayout tagContainer;
    @NonNull
    public final MyTextView countTitle;
    @NonNull
    public final FrameLayout tagFrame;
    @NonNull
    public final MyTextView labelText;
    @NonNull
    public final MyTextView moreText;
    /**
     * tagStub is a ViewStubProxy, not a view. Its view exists only after the stub is inflated, so
     * code must check or inflate it before use.
     */
    @NonNull
    public final ViewStubProxy tagStub;
    @NonNull
    public final MyTextView evaLabelListFooter;
    @NonNull
    public final FoldFlexboxLayout tagsLayout;
    /**
     * Four parameters are MyTextView, so the caller's order alone decides which label lands in
     * each field.
     */
    protected FoldTagsBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView arrowIcon, ViewStubProxy tagStub, MyTextView evaLabelListFooter, FoldFlexboxLayout tagsLayout, MyTextView labelText, ThemeLinearLayout tagContainer, MyTextView countTitle, FrameLayout tagFrame, MyTextView moreText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowIcon = arrowIcon;
        this.tagStub = tagStub;
        this.evaLabelListFooter = evaLabelListFooter;
        this.tagsLayout = tagsLayout;
        this.labelText = labelText;
        this.tagContainer = tagContainer;
        this.countTitle = countTitle;
        this.tagFrame = tagFrame;
        this.moreText = moreText;
    }
}
