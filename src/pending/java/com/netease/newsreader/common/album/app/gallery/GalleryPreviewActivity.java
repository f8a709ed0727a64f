/*
 * Shows a swipeable preview of a list of items passed in the launching intent and lets the user
 * delete the current item after confirming. onCreate reads the arguments, then drives a
 * GalleryPresenter to set up the views, bind the list and select the starting position; later view
 * events come back through the GalleryView methods. currentPosition, checkedList and
 * controlsVisible are shared state that showPosition, onToggleControls and the delete confirmation
 * keep in step with the presenter. Subclasses override isEditEnabled and the empty hooks to add
 * editing and result handling.
 */
package com.netease.newsreader.common.album.app.gallery;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.R;
import com.netease.newsreader.common.album.mvp.BaseActivity;
import com.netease.newsreader.common.album.mvp.BaseView;

import java.util.ArrayList;

import widget.AlbumWidget;

import ui.GalleryPresenter;
import ui.GalleryView;

import yi.GalleryPresenterImpl;

/**
 * Previews a list of items and lets the user delete them.
 */
public class GalleryPreviewActivity<Data> extends BaseActivity implements GalleryView {

    protected int galleryMode;
    protected AlbumWidget widget;
    protected ArrayList<Data> checkedList;
    protected int currentPosition;
    protected boolean controlsVisible = true;
    protected GalleryPresenter<Data> presenter;

    /**
     * Must run before the presenter is created, because setupViews and bindData read widget,
     * galleryMode and checkedList. The checked list is read first as parcelables and, if that
     * gives null, as strings, so Data can be either kind; missing int keys give 0.
     */
    private void readArguments() {
        Bundle bundle = getIntent().getExtras();
        widget = bundle.getParcelable("KEY_INPUT_WIDGET");

        ArrayList list = bundle.getParcelableArrayList("KEY_INPUT_CHECKED_LIST");
        if (list == null) {
            list = (ArrayList<Data>) bundle.getStringArrayList("KEY_INPUT_CHECKED_LIST");
        }
        checkedList = list;
        currentPosition = bundle.getInt("KEY_INPUT_CURRENT_POSITION");
        galleryMode = bundle.getInt("KEY_INPUT_GALLERY_MODE");
    }

    @Override
    public void onBackPressed() {
        // Closes without reporting anything; GalleryPreviewAlbumActivity overrides this to deliver
        // a result or a cancel.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        setContentView(R.layout.album_activity_gallery);

        // Views are set up and flags applied before bindData, and the starting item is selected
        // only after the data is bound.
        presenter = new GalleryPresenterImpl<Data>(this, this);
        presenter.setupViews(widget, galleryMode, -1);
        presenter.setItemEditable(false);
        presenter.setControlsVisible(controlsVisible);
        presenter.setEditVisible(isEditEnabled());
        presenter.bindData(checkedList);

        // the first position is shown directly, any other is handed to the presenter
        if (currentPosition == 0) {
            showPosition(currentPosition);
        } else {
            presenter.setCurrentItem(currentPosition);
        }
    }

    @Override
    public void onToggleControls(int position) {
        // Each tap flips the controls; the edit control follows them only while editing is enabled
        // for the current item.
        controlsVisible = !controlsVisible;
        presenter.setControlsVisible(controlsVisible);

        if (isEditEnabled()){
            presenter.setEditVisible(controlsVisible);
        }
    }

    /**
     * Hook for subclasses; the base preview never shows the edit control.
     */
    protected boolean isEditEnabled() {
        return false;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onEditClick() {
    }

    @Override
    public void complete() {
        finish();
    }

    @Override
    public void onDeleteClick() {

        // The list changes only on confirm; back or cancel in the dialog leaves it untouched.
        presenter.showConfirmDialog(this, R.string.album_delete_confirm_title, R.string.album_delete_confirm_message, new BaseView.ConfirmCallback() {
            @Override
            public void onBackPressed() {
            }

            @Override
            public void onConfirm() {
                // Removes the item only if currentPosition is still inside the list, so a stale
                // index removes nothing.
                if (checkedList != null && checkedList.size() > currentPosition) {
                    checkedList.remove(currentPosition);
                }

                presenter.bindData(checkedList);

                // A position past the end moves back to the last item, and a negative position is
                // clamped to 0 before reselecting.
                if (currentPosition >= checkedList.size()) {
                    // Example: deleting index 2 of three items leaves two, so the index drops to
                    // 1; deleting the only item leaves size 0 and gives -1, which the next check
                    // turns into 0.
                    currentPosition = checkedList.size() - 1;
                }
                if (currentPosition < 0) {
                    currentPosition = 0;
                }
                showPosition(currentPosition);


                // An empty list leaves the preview through onBackPressed, so a subclass's back
                // handling (result or cancel) still runs.
                if (checkedList.isEmpty()) {
                    try {
                        Activity activity = GalleryPreviewActivity.this;
                        if (activity != null && !activity.isFinishing()) {
                            activity.onBackPressed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });

    }

    @Override
    public void showPosition(int position) {
        // The old index is deselected before the new one is stored, so only one item stays
        // selected. The title is 1-based: position 0 of 4 shows "1 / 4". An empty list leaves the
        // title unchanged.
        if (position < 0) return;

        presenter.deselectPosition(currentPosition);
        currentPosition = position;

        if (checkedList.size() > 0) {
            presenter.setTitle(currentPosition + 1 + " / " + checkedList.size());
        }

        presenter.selectPosition(currentPosition);

    }

    @Override
    public void onModeChanged(int mode) {
        // Mode 1 hides the controls and modes 2 and 3 show them; any other mode leaves them as
        // they are.
        if (mode == 1) {
            controlsVisible = false;
            presenter.setControlsVisible(false);

        } else if (mode == 2) {
            controlsVisible = true;
            presenter.setControlsVisible(true);

        } else if (mode == 3) {
            controlsVisible = true;
            presenter.setControlsVisible(true);

        }
    }

    @Override
    public void onUpdateSelection() {
        // Skips the refresh for a null or empty list.
        if (checkedList != null && !checkedList.isEmpty()) {
            presenter.refreshPosition(currentPosition);
        }
    }


}
