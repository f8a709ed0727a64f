/*
 * Declares the typed view references and the bindable collection-info property for one inflated
 * layout, and leaves the binding itself to a concrete subclass. The subclass passes each view into
 * the protected constructor, which stores it once in a public final field, and it implements
 * setCollectionInfo. Callers get an instance from either inflate overload. Both reach
 * ViewDataBinding.inflateInternal with the collection_detail_head_comp layout, and that call picks
 * the registered subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;


import com.netease.community.biz.collection.CollectionInfoBean;
import res.AppLayouts;

public abstract class CollectionDetailHeadBinding extends ViewDataBinding {

    /**
     * Callers reach the views directly through these public final fields, with no lookup by id.
     */
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeTextView titleText;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 coverImage;
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 iconImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeTextView subtitleText;
    @NonNull
    public final com.netease.newsreader.common.base.view.ImageTextView tagView;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeTextView commentCount;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeTextView likeCount;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeTextView shareCount;
    @Bindable
    protected CollectionInfoBean mCollectionInfo;

    /**
     * Views are passed by position, so adding or reordering a view means changing this constructor
     * and the subclass call together. _localFieldCount is the number of observable fields the
     * subclass tracks.
     */
    protected CollectionDetailHeadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout
        , com.netease.newsreader.common.base.view.ThemeTextView titleText
        , com.netease.newsreader.common.base.view.image.NTESImageView2 coverImage
        , LinearLayout actionLayout
        , com.netease.newsreader.common.base.view.image.NTESImageView2 iconImage
        , com.netease.newsreader.common.base.view.ThemeTextView subtitleText
        , com.netease.newsreader.common.base.view.ImageTextView tagView
        , com.netease.newsreader.common.base.view.ThemeTextView commentCount
        , com.netease.newsreader.common.base.view.ThemeTextView likeCount
        , com.netease.newsreader.common.base.view.ThemeTextView shareCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.coverImage = coverImage;
        this.actionLayout = actionLayout;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.tagView = tagView;
        this.commentCount = commentCount;
        this.likeCount = likeCount;
        this.shareCount = shareCount;
    }


    /**
     * Null is allowed; what a null bean shows depends on the subclass's binding code.
     */
    public abstract void setCollectionInfo(@Nullable CollectionInfoBean collectionInfo);

    @NonNull
    public static CollectionDetailHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component, which is null unless
        // DataBindingUtil.setDefaultComponent has been called.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static CollectionDetailHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout with root as parent, attaching it only when attachToRoot is true,
        // and returns the binding registered for that layout cast to this type.
        return androidx.databinding.ViewDataBinding.<CollectionDetailHeadBinding>inflateInternal(inflater, AppLayouts.collection_detail_head_comp, root, attachToRoot, component);
    }
}
