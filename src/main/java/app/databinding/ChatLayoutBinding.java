/*
 * Abstract holder that keeps public final references to the views of a chat screen: text views,
 * images, a content container, a progress bar, a menu group and a share entry bar, plus three
 * share entries typed as IconTextBinding5 binding objects rather than views. A concrete subclass
 * looks the views up and passes them to the protected constructor, which stores each one in its
 * field once; the class adds no binding logic of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ChatLayoutBinding extends ViewDataBinding {

    @NonNull
    public final MyTextView actionBarTextView;
    @NonNull
    public final NTESImageView2 avatarImageView;
    @NonNull
    public final FrameLayout chatContentContainer;
    @NonNull
    public final NTESImageView2 coverImageView;
    @NonNull
    public final LinearLayoutCompat menuGroup;
    @NonNull
    public final MyTextView numberBarTextView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ThemeRelativeLayout rootLayout;
    @NonNull
    public final MyTextView summaryTextView;

    @NonNull
    public final IconTextBinding5 shareActionHolder;
    @NonNull
    public final LinearLayout shareEntryBar;
    @NonNull
    public final IconTextBinding5 shareInstantHolder;
    @NonNull
    public final IconTextBinding5 shareMenuHolder;
    @NonNull
    public final MyTextView labelTextView;

    @NonNull
    public final AppCompatImageView starImageView;

    /**
     * Parameter order differs from field order, with starImageView first. Subclasses must pass
     * arguments in this order. Four parameters are MyTextView, two are NTESImageView2 and three
     * are IconTextBinding5, so a swapped argument still compiles.
     */
    protected ChatLayoutBinding(Object bindingComponent, View root, int localFieldCount
        , AppCompatImageView starImageView
        , MyTextView actionBarTextView
        , NTESImageView2 avatarImageView
        , FrameLayout chatContentContainer
        , NTESImageView2 coverImageView
        , LinearLayoutCompat menuGroup
        , MyTextView numberBarTextView
        , ProgressBar progressBar
        , ThemeRelativeLayout rootLayout
        , MyTextView summaryTextView,
        IconTextBinding5 shareActionHolder,
        LinearLayout shareEntryBar,
        IconTextBinding5 shareInstantHolder,
        IconTextBinding5 shareMenuHolder,
        MyTextView labelTextView
    ) {
        // The base constructor receives localFieldCount so it can size the slots a subclass later
        // uses for observed fields; this class observes nothing itself.
        super(bindingComponent, root, localFieldCount);
        // Assignments follow the parameter order, not the field declarations. Each final field
        // must be assigned here exactly once, so adding a view means adding a field, a parameter
        // and an assignment together.
        this.starImageView = starImageView;
        this.actionBarTextView = actionBarTextView;
        this.avatarImageView = avatarImageView;
        this.chatContentContainer = chatContentContainer;
        this.coverImageView = coverImageView;
        this.menuGroup = menuGroup;
        this.numberBarTextView = numberBarTextView;
        this.progressBar = progressBar;
        this.rootLayout = rootLayout;
        this.summaryTextView = summaryTextView;
        this.shareActionHolder = shareActionHolder;
        this.shareEntryBar = shareEntryBar;
        this.shareInstantHolder = shareInstantHolder;
        this.shareMenuHolder = shareMenuHolder;
        this.labelTextView = labelTextView;
    }

}
