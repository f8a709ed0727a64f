/*
 * An abstract holder for the views of an entry layout. It exposes two ThemeLinearLayouts, three
 * MyTextViews and three custom list views as public final fields. A subclass resolves these views
 * from the inflated hierarchy and passes them in. This constructor forwards the binding component,
 * root and local field count to ViewDataBinding and stores each view as it is given. No variables,
 * dirty flags or binding steps are declared here.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class EncyEntryBinding extends ViewDataBinding {
    /**
     * This field is separate from the _root argument, and the two are not required to be the same
     * view.
     */
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeLinearLayout root;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleText;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeLinearLayout entryContainer;
    @NonNull
    public final com.netease.community.biz.feed.view.ListEncyEntryFileView fileView;
    @NonNull
    public final com.netease.community.biz.feed.view.ListEncyEntryMediaView mediaView;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView summaryText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView countText;
    @NonNull
    public final com.netease.community.biz.feed.view.ListEncyNameView nameView;

    protected EncyEntryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.newsreader.common.base.view.ThemeLinearLayout root
        , com.netease.newsreader.common.base.view.MyTextView titleText
        , com.netease.newsreader.common.base.view.ThemeLinearLayout entryContainer
        , com.netease.community.biz.feed.view.ListEncyEntryFileView fileView
        , com.netease.community.biz.feed.view.ListEncyEntryMediaView mediaView
        , com.netease.newsreader.common.base.view.MyTextView summaryText
        , com.netease.newsreader.common.base.view.MyTextView countText
        , com.netease.community.biz.feed.view.ListEncyNameView nameView
    ) {
        // _localFieldCount tells the base class how many observable fields a subclass will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.titleText = titleText;
        this.entryContainer = entryContainer;
        this.fileView = fileView;
        this.mediaView = mediaView;
        this.summaryText = summaryText;
        this.countText = countText;
        this.nameView = nameView;
    }
}
