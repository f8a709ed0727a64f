/*
 * Drives the album's empty state: a message, a tinted image and buttons to take a picture or
 * record a video. The constructor looks up all of its views in the host activity's layout and
 * registers itself as the click listener for both buttons. The view side toggles each button and
 * sets the message text. applyConfig recolors the screen from an AlbumConfig, and button taps are
 * forwarded to the presenter's takePicture or takeVideo.
 */
package com.netease.newsreader.common.album.app.album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.newsreader.common.album.util.AlbumMediaUtils;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ViewIds;

import widget.AlbumConfig;
import widget.ButtonStyle;
import widget.ColorScheme;

import album.contract.AlbumStatePresenter;
import album.contract.AlbumStateView;

class AlbumEmptyLayout extends AlbumStatePresenter implements View.OnClickListener {

    private Activity activity;
    private View rootView;
    private ViewGroup actionBarLayout;
    private NTESImageView2 emptyImage;
    private TextView messageView;
    private TextView cameraImageButton;
    private TextView cameraVideoButton;


    /**
     * The activity's content must already contain every id looked up here. A missing image or
     * button view would fail on the calls that follow.
     */
    AlbumEmptyLayout(Activity activity, AlbumStateView items) {
        super(activity, items);
        this.activity = activity;
        rootView = activity.findViewById(ViewIds.root_view);
        actionBarLayout = (ViewGroup) activity.findViewById(ViewIds.action_bar_layout);
        emptyImage = (NTESImageView2) activity.findViewById(ViewIds.iv_empty);
        emptyImage.nightType(-1);
        messageView = (TextView) activity.findViewById(ViewIds.tv_message);
        cameraImageButton = (TextView) activity.findViewById(ViewIds.btn_camera_image);
        cameraVideoButton = (TextView) activity.findViewById(ViewIds.btn_camera_video);
        cameraImageButton.setOnClickListener(this);
        cameraVideoButton.setOnClickListener(this);
    }

    @Override
    public void resetVideoButtonMargin() {
        if (cameraVideoButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cameraVideoButton.getLayoutParams();
            params.leftMargin = 0;
            cameraVideoButton.setLayoutParams(params);
        }
    }

    @Override
    public void setImageCaptureVisible(boolean isEnabled) {
        // GONE rather than INVISIBLE, so a hidden button gives up its space in the layout.
        cameraImageButton.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVideoCaptureVisible(boolean isEnabled) {
        cameraVideoButton.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMessage(int messageResId) {
        messageView.setText(messageResId);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void applyConfig(AlbumConfig config) {
        // A null config leaves the current styling unchanged.
        if (config == null) {
            return;
        }

        ColorScheme colorScheme = config.getColorScheme();
        ButtonStyle buttonStyle = config.getButtonStyle();

        applyStatusBar(config, activity);
        applyNavigationBar(config, activity);

        setActionBarColors(colorScheme.getPrimaryColor(), colorScheme.getTextColor());
        setCancelText(ResourceIds.album_cancel);

        rootView.setBackgroundColor(config.getBackgroundColor());

        // The current drawable is tinted with the message color and set back, so the image matches
        // the message text.
        Drawable drawable = emptyImage.getDrawable();
        AlbumMediaUtils.tintDrawable(drawable, config.getMessageColor());
        emptyImage.setImageDrawable(drawable);
        messageView.setTextColor(config.getMessageColor());

        if (buttonStyle.getStyle() == 1) {
            cameraImageButton.setBackgroundResource(DrawableIds.base_common_button_bg);
            cameraVideoButton.setBackgroundResource(DrawableIds.base_common_button_bg);
        } else {
            cameraVideoButton.setBackgroundResource(DrawableIds.base_common_button_bg);
            cameraImageButton.setBackgroundResource(DrawableIds.base_common_button_bg);
        }
        cameraImageButton.setTextColor(buttonStyle.getTextColor());
        cameraVideoButton.setTextColor(buttonStyle.getTextColor());
    }

    @Override
    public void onClick(View v) {
        // Taps are dispatched by view id, and a click from any other view does nothing.
        int id = v.getId();
        if (id == ViewIds.btn_camera_image) {
            getPresenter().takePicture();
        } else if (id == ViewIds.btn_camera_video) {
            getPresenter().takeVideo();
        }

    }
}
