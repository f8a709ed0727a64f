/*
 * Holds typed references to a title text view and two ThemeLinearLayout containers of the markdown
 * view layout. The static inflate methods create an instance by inflating
 * AppLayouts.layout_markdown_view through ViewDataBinding. The plain inflate method uses the
 * default binding component.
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
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import res.AppLayouts;

public abstract class MarkdownViewBinding extends ViewDataBinding {

    @NonNull
    public final ThemeLinearLayout leftContainer;

    @NonNull
    public final ThemeLinearLayout contentArea;

    @NonNull
    public final MyTextView titleText;

    /**
     * Parameter order is titleText, leftContainer, contentArea. The two containers share a
     * type, so passing them swapped compiles unnoticed.
     */
    protected MarkdownViewBinding(Object bindingComponent, View view, int localFieldCount, MyTextView titleText, ThemeLinearLayout leftContainer, ThemeLinearLayout contentArea) {
        super(bindingComponent, view, localFieldCount);
        this.titleText = titleText;
        this.leftContainer = leftContainer;
        this.contentArea = contentArea;
    }

    /**
     * Delegates to inflateWithComponent with DataBindingUtil's default component. As with
     * LayoutInflater, a non-null root with attachToRoot true adds the new view to root.
     */
    @NonNull
    public static MarkdownViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MarkdownViewBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates AppLayouts.layout_markdown_view and returns its binding, and
        // the cast assumes that layout is bound to a MarkdownViewBinding subclass.
        return (MarkdownViewBinding)ViewDataBinding.inflateInternal(inflater, AppLayouts.layout_markdown_view, root, attachToRoot, bindingComponent);
    }
}
