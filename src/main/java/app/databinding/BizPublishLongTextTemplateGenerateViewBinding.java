/*
 * Holds typed references to the twelve views of the long-text template generation layout: title,
 * subtitle, description, action and footer texts, a progress bar, a template list, a template
 * preview, and their containers. Callers start at the three-argument inflate, which forwards to
 * the four-argument inflate with the default binding component. That overload has
 * ViewDataBinding.inflateInternal inflate AppLayouts.biz_publish_long_text_template_generate_view
 * and casts the result to this type. The protected constructor only stores the views a concrete
 * subclass hands it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.publishnew.longtext.view.LongTextTemplateListView;
import com.netease.community.modules.publishnew.longtext.view.LongTextTemplatePreviewView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.ui.TextProgressBar;
import res.AppLayouts;

/**
 * Abstract, so it cannot be built with new; each view field is final and is assigned exactly once,
 * in the constructor.
 */
public abstract class BizPublishLongTextTemplateGenerateViewBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final TextProgressBar progressBar;
    @NonNull
    public final MyTextView subtitleText;
    @NonNull
    public final MyTextView descriptionText;
    @NonNull
    public final LinearLayout contentContainer;
    @NonNull
    public final LinearLayout headerContainer;
    @NonNull
    public final MyTextView actionText;
    @NonNull
    public final FrameLayout listContainer;
    @NonNull
    public final LongTextTemplatePreviewView templatePreviewView;
    @NonNull
    public final FrameLayout previewContainer;
    @NonNull
    public final MyTextView footerText;
    @NonNull
    public final LongTextTemplateListView templateListView;

    /**
     * The binding component, root and _localFieldCount go unchanged to ViewDataBinding, and each
     * view argument is stored in the same-named field with no null check.
     */
    protected BizPublishLongTextTemplateGenerateViewBinding(Object _bindingComponent, View _root,
            int _localFieldCount, MyTextView titleText, TextProgressBar progressBar,
            MyTextView subtitleText, MyTextView descriptionText, LinearLayout contentContainer,
            LinearLayout headerContainer, MyTextView actionText, FrameLayout listContainer,
            LongTextTemplatePreviewView templatePreviewView, FrameLayout previewContainer,
            MyTextView footerText, LongTextTemplateListView templateListView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.progressBar = progressBar;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.contentContainer = contentContainer;
        this.headerContainer = headerContainer;
        this.actionText = actionText;
        this.listContainer = listContainer;
        this.templatePreviewView = templatePreviewView;
        this.previewContainer = previewContainer;
        this.footerText = footerText;
        this.templateListView = templateListView;
    }

    @NonNull
    public static BizPublishLongTextTemplateGenerateViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The component comes from DataBindingUtil.getDefaultComponent(), which is null when the
        // app never set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BizPublishLongTextTemplateGenerateViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only when the inflated layout is bound to a subclass of this class. As
        // with LayoutInflater, attachToRoot true adds the new views to root, and false uses root
        // only for layout parameters.
        return (BizPublishLongTextTemplateGenerateViewBinding) ViewDataBinding.inflateInternal(inflater,
                AppLayouts.biz_publish_long_text_template_generate_view, root, attachToRoot, component);
    }
}
