/*
 * Wraps a data-bound picture layout in a FrameLayout so that both Java code and XML bindings can
 * hand it a ContentInfo. The shorter constructors chain to the three-argument one, which inflates
 * the binding once. setContentInfo pushes each new value into the binding, and the static adapter
 * lets a layout's contentInfo attribute reach the same method.
 */
package com.netease.newsreader.chat.session.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;

import com.netease.newsreader.chat.album.bean.ContentInfo;

import app.databinding.MarkedAlbumUploadImgBinding;

/**
 * One picture of an album-upload preview: shows a ContentInfo through marked_album_upload_img_comp
 * (image, video duration, live mark).
 */
public class IMAlbumUploadMarkedImgComp extends FrameLayout {

    @NonNull
    private final MarkedAlbumUploadImgBinding binding;

    public IMAlbumUploadMarkedImgComp(@NonNull Context context) {
        this(context, null);
    }

    public IMAlbumUploadMarkedImgComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMAlbumUploadMarkedImgComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = MarkedAlbumUploadImgBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setContentInfo(@Nullable ContentInfo contentInfo) {
        binding.setContentInfo(contentInfo);
        // Applies the value now rather than on the next frame, so a rebound row shows its new
        // picture in the same pass.
        binding.executePendingBindings();
    }

    @BindingAdapter("contentInfo")
    public static void bindContentInfo(@Nullable IMAlbumUploadMarkedImgComp view, @Nullable ContentInfo contentInfo) {
        // A null view is skipped, while a null contentInfo is still passed on to the binding.
        if (view != null) {
            view.setContentInfo(contentInfo);
        }
    }
}
