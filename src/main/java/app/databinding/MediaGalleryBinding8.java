/*
 * Binding for a layout with fourteen view references: a MediaGalleryView, a GestureContainer, an
 * EmptyAndErrorView, a StatusBarPlaceHolder, three image views and several labels and frames. It
 * also has two bindable values, a GroupUploadRecordInfo and a loading flag. Both setters are
 * abstract, so the concrete subclass stores each value and refreshes the views. No getters are
 * declared, so callers keep their own copy of what they set.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.view.StatusBarPlaceHolder;
import com.netease.newsreader.chat.album.GestureContainer;
import com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo;
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView;
import com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView;
import com.netease.newsreader.common.base.view.FoldTextView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class MediaGalleryBinding8 extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 avatarImage;
    @NonNull
    public final ThemeImageView backgroundImage;
    @NonNull
    public final FoldTextView descriptionText;
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final GestureContainer gestureContainer;
    @NonNull
    public final EmptyAndErrorView emptyView;
    @NonNull
    public final MediaGalleryView mediaGallery;
    @NonNull
    public final StatusBarPlaceHolder statusBarPlaceHolder;
    @NonNull
    public final FrameLayout previewFrame;
    @NonNull
    public final MyTextView actionText;
    @NonNull
    public final View divider;
    @NonNull
    public final MyTextView subtitleText;
    @NonNull
    public final MyTextView timeText;
    @NonNull
    public final MyTextView titleText;
    /**
     * mGroupRecord and mLoading hold the Java defaults, null and false, until assigned.
     */
    @Bindable
    protected GroupUploadRecordInfo mGroupRecord;
    @Bindable
    protected boolean mLoading;
    /**
     * Fourteen positional view arguments include four MyTextView and two FrameLayout parameters,
     * and divider takes any View, so the compiler cannot catch most swaps. The caller's order
     * alone decides which view lands in each field.
     */
    protected MediaGalleryBinding8(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout rootFrame, ThemeImageView backgroundImage, EmptyAndErrorView emptyView, GestureContainer gestureContainer, MediaGalleryView mediaGallery, View divider, StatusBarPlaceHolder statusBarPlaceHolder, FoldTextView descriptionText, MyTextView titleText, MyTextView subtitleText, FrameLayout previewFrame, NTESImageView2 avatarImage, MyTextView timeText, MyTextView actionText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.backgroundImage = backgroundImage;
        this.descriptionText = descriptionText;
        this.rootFrame = rootFrame;
        this.gestureContainer = gestureContainer;
        this.emptyView = emptyView;
        this.mediaGallery = mediaGallery;
        this.divider = divider;
        this.statusBarPlaceHolder = statusBarPlaceHolder;
        this.previewFrame = previewFrame;
        this.actionText = actionText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.titleText = titleText;
    }
    public abstract void setLoading(boolean Loading);
    public abstract void setGroupRecord(@Nullable GroupUploadRecordInfo GroupRecord);
}
