/*
 * Specializes the gallery preview for MediaItem lists. It enables editing for eligible items,
 * opens a multi-image editor and writes the edited files back into the list. Results go out
 * through static listeners and callbacks, which callers set before launch and finish() clears, so
 * they serve one preview at a time. Back navigation either delivers the current list (modes 2 and
 * 5) or reports a cancel.
 */
package com.netease.newsreader.common.album.app.gallery;

import android.text.TextUtils;

import bj.ImageEditCallback;
import bj.ImageEditHelper;

import cm.StatHelper;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.album.AlbumCallback;
import com.netease.newsreader.common.album.MediaItem;
import com.netease.newsreader.common.album.ItemListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wq.UriUtils;

/**
 * Gallery preview for album items, with multi-image editing and result callbacks.
 */
public class GalleryPreviewAlbumActivity extends GalleryPreviewActivity<MediaItem> {

    /**
     * Static, so they outlive the activity instance until finish() nulls them; set them before
     * starting the activity.
     */
    public static ItemListener<MediaItem> pageSelectListener;
    public static ItemListener<MediaItem> pageScrollListener;
    public static AlbumCallback<ArrayList<MediaItem>> resultCallback;
    public static AlbumCallback<String> cancelCallback;

    @Override
    protected boolean isEditEnabled() {
        // Offers editing only when an item exists at currentPosition, the mode is neither 4 nor 5,
        // and that item has type 1 and is not edit-disabled. The bounds checks come first, so
        // get() never runs out of range.
        return DataUtils.valid(checkedList) &&
                currentPosition >= 0 && currentPosition < checkedList.size() &&
                galleryMode != 4 &&
                galleryMode != 5 &&
                (checkedList.get(currentPosition).getType() == 1 && !checkedList.get(currentPosition).isEditDisabled());
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (pageSelectListener != null) {
            // Reports the item at currentPosition rather than the item at the position argument.
            pageSelectListener.onItemSelected(this, checkedList.get(currentPosition));
        }
    }

    @Override
    public void onEditClick() {
        if (!DataUtils.valid(checkedList)) {
            return;
        }
        StatHelper.onEvent("发布图片编辑");

        // Captured when the editor opens, so the callback's getSize reports the count at that
        // moment.
        final int size = checkedList.size();

        ImageEditHelper.openMultiImgEdit(this, new ImageEditCallback() {

            @Override
            public void onResult(List<String> pathList) {
                applyEditedPaths(checkedList, pathList);
            }

            @Override
            public MediaItem getItem(int index) {
                return checkedList.get(index);
            }

            @Override
            public int getIndex() {
                return currentPosition;
            }

            @Override
            public int getSize() {
                return size;
            }

            @Override
            public void onCancel() {
                NTLog.i(GalleryPreviewAlbumActivity.class.getSimpleName(), "openMultiImgEdit: onCancel");
            }

        });
    }

    /**
     * Does nothing unless both lists are non-empty and equal in length, so each path lines up with
     * the item at the same index. An empty path keeps the original item; otherwise a new type-1
     * MediaItem built from that file replaces it. For example, paths ["", p] keep item 0 and
     * replace item 1. The whole list is then rebound.
     */
    private void applyEditedPaths(List<MediaItem> list, List<String> paths) {
        if (DataUtils.isEmpty(list)) return;
        if (DataUtils.isEmpty(paths)) return;
        if (list.size() != paths.size()) return;

        for (int i = 0; i < list.size(); i++) {
            String path = paths.get(i);
            if (TextUtils.isEmpty(path)) continue;

            MediaItem item = new MediaItem();
            item.setType(1);
            item.setPath(path);
            item.setUri(UriUtils.fromFile(new File(path)));
            list.set(i, item);
        }

        presenter.bindData(list);
    }

    @Override
    public void complete() {
        if (resultCallback != null) {
            // Hands the callback a copy, so later changes to checkedList do not alter the
            // delivered list.
            ArrayList<MediaItem> mArrayList = new ArrayList<>(checkedList);
            resultCallback.onResult(mArrayList);
        }
        super.complete();
    }

    @Override
    public void showPosition(int position) {
        // Editability and edit-control visibility are recomputed for each newly shown item; a
        // position past the end gives a null item and editable false.
        if (position < 0) return;

        super.showPosition(position);
        MediaItem mediaItem = null;
        if (checkedList.size() > position) {
            mediaItem = checkedList.get(position);
        }

        boolean editable = false;
        if (mediaItem != null) {
            editable = mediaItem.isEditable();
        }

        presenter.setItemEditable(editable);
        presenter.setEditVisible(isEditEnabled());

    }

    @Override
    public void finish() {
        // Clears the static callbacks on every exit, after complete() or the cancel callback has
        // run, so a later preview starts without them.
        resultCallback = null;
        cancelCallback = null;
        pageScrollListener = null;
        pageSelectListener = null;
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // In modes 2 and 5, back counts as accepting the list; in other modes it reports a cancel
        // before closing.
        if (galleryMode == 2 || galleryMode == 5) {
            complete();
        } else {
            if (cancelCallback != null) {
                cancelCallback.onResult("User canceled.");
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onToggleControls(int position) {
        super.onToggleControls(position);
        if (pageScrollListener != null) {
            // Gives the scroll listener the current item after each control toggle.
            pageScrollListener.onItemSelected(this, checkedList.get(currentPosition));
        }
    }
}
