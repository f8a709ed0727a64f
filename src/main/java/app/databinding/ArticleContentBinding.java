/*
 * Holds final references to the views of an article layout. A subclass passes the views in once,
 * and callers can then reach each view directly without looking it up. The constructor hands the
 * binding component, root view and local field count to ViewDataBinding and then stores each view.
 * Nothing here observes data or schedules a rebind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ArticleContentBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout bottomContainer;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeView dividerView;
    @NonNull
    public final com.netease.newsreader.chat.session.basic.view.markdown.MarkDownView markdownView;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeLinearLayout themeContainer;
    @NonNull
    public final android.widget.LinearLayout middleContainer;
    @NonNull
    public final android.widget.LinearLayout topContainer;
    @NonNull
    public final com.netease.community.modules.video.immersive.view.CropTipsWithTextView tipsView;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleText;
    @NonNull
    public final com.netease.newsreader.chat.session.basic.view.markdown.MaxWidthLinearLayout widthLimitLayout;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeLinearLayout rootContainer;

    /**
     * Views arrive in a different order from the field declarations, starting with titleText and
     * ending with rootContainer, so a subclass must follow this parameter order exactly. Swapping
     * two arguments of the same type, such as the two ThemeLinearLayout views, would still compile
     * but would bind the wrong view.
     */
    protected ArticleContentBinding(Object _bindingComponent, View _root, int _localFieldCount, com.netease.newsreader.common.base.view.MyTextView titleText, android.widget.LinearLayout bottomContainer, android.widget.LinearLayout middleContainer, com.netease.newsreader.common.base.view.ThemeLinearLayout themeContainer, android.widget.LinearLayout topContainer, com.netease.newsreader.common.base.view.ThemeView dividerView, com.netease.newsreader.chat.session.basic.view.markdown.MarkDownView markdownView, com.netease.newsreader.chat.session.basic.view.markdown.MaxWidthLinearLayout widthLimitLayout, com.netease.community.modules.video.immersive.view.CropTipsWithTextView tipsView, com.netease.newsreader.common.base.view.ThemeLinearLayout rootContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomContainer = bottomContainer;
        this.dividerView = dividerView;
        this.markdownView = markdownView;
        this.themeContainer = themeContainer;
        this.middleContainer = middleContainer;
        this.topContainer = topContainer;
        this.tipsView = tipsView;
        this.titleText = titleText;
        this.widthLimitLayout = widthLimitLayout;
        this.rootContainer = rootContainer;
    }

}
