/*
 * Abstract holder for a topic-score row's five views and the entry point for inflating that row.
 * The short inflate overload supplies the default binding component from DataBindingUtil and
 * delegates to the component-taking overload. That overload inflates the
 * publish_topic_score_view_layout resource through inflateInternal and returns the binding it
 * creates. A subclass locates the views, and the protected constructor stores each once as a final
 * field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyTextView;

import res.AppLayouts;

public abstract class PublishTopicScoreBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final MyTextView nameView;
    @NonNull
    public final ImageTextView tagView;
    @NonNull
    public final MyTextView countView;

    protected PublishTopicScoreBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout
        , ImageView iconView
        , MyTextView nameView
        , ImageTextView tagView
        , MyTextView countView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.nameView = nameView;
        this.tagView = tagView;
        this.countView = countView;
    }

    /**
     * attachToRoot follows LayoutInflater rules: when it is true, the inflated view is added to
     * root.
     */
    @NonNull
    public static PublishTopicScoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Callers that need a custom component must use the deprecated overload below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PublishTopicScoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The result is this type only if the layout resource maps to a subclass of this type.
        return ViewDataBinding.<PublishTopicScoreBinding>inflateInternal(inflater, AppLayouts.publish_topic_score_view_layout, root, attachToRoot, component);
    }
}
