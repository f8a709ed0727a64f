/*
 * Keeps one process-wide album selection in static lists: the live items, a snapshot of copies
 * handed to listeners, and the listeners. openAlbum opens a video picker, or a multi-image picker
 * seeded with the current selection. A non-empty pick replaces the selection, rebuilds the
 * snapshot, notifies each non-null listener and then calls the caller's callback with null.
 * setSelectedItems takes the same replace-and-notify path. clearSelection empties the state
 * without notifying.
 */
package com.netease.community.utils;

import android.app.Activity;
import android.content.Context;

import com.netease.community.biz.AppRouter;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.Callback2;

import java.util.ArrayList;
import java.util.List;

import album.AlbumMediaItem;
import app.res.AnimIds;

/**
 * 选中的相册管理器
 *
 */
public class SelectedAlbumManager {
    /**
     * Replaced as a whole by openAlbum and setSelectedItems. getSelectedList returns this list
     * itself, so direct edits are not seen in the snapshot until notifySelectionChanged runs.
     */
    private static final List<AlbumMediaItem> selectedItems = new ArrayList<>();
    /**
     * Rebuilt only in notifyListeners. Listeners receive this same list object every time, and its
     * contents are replaced on the next notification.
     */
    private static final List<AlbumMediaItem> selectedSnapshot = new ArrayList<>();
    private static final List<SelectionListener> listeners = new ArrayList<>();
    private static final List<Object> extraItems = new ArrayList<>();

    /**
     * 获取选中的列表
     *
     * @return 当前选中的列表
     */
    static List<AlbumMediaItem> getSelectedList() {
        return selectedItems;
    }

    /**
     * 清空
     */
    public static void clearSelection() {
        selectedItems.clear();
        selectedSnapshot.clear();
        extraItems.clear();
    }

    /**
     * 获取选择数据快照
     *
     * @return 选择数据快照
     */
    public static List<AlbumMediaItem> getSelectedSnapshot() {
        // Returns the snapshot list itself, not a copy. It lags direct edits of the selection
        // until the next notify and is empty after clearSelection.
        return selectedSnapshot;
    }

    /**
     * 打开相册进行选择
     *
     * @param albumType    为 1 时选择视频，否则带着当前选中数据打开相册
     * @param maxSelection 最大选择数量
     * @param entrance     来源地址
     * @param callback     回调，选择结束后以 null 调用
     */
    public static void openAlbum(Context activity,
                                 final int albumType,
                                 int maxSelection,
                                 String entrance,
                                 final boolean openFirst,
                                 final Callback2 callback) {
        List<AlbumMediaItem> selected = selectedItems;

        //默认没有一个数据被选中
        final ArrayList<AlbumFile> localFlagFiles;
        // Only the image branch passes these files to mark preselection; an empty selection passes
        // null, not an empty list.
        if (!selected.isEmpty()) {
            localFlagFiles = new ArrayList<>(selected.size());
            for (AlbumMediaItem item : selected) {
                localFlagFiles.add(item.getAlbumFile());
            }
        } else {
            localFlagFiles = null;
        }


        // Type 1 opens the video picker, which receives neither the preselected files nor
        // maxSelection.
        if(albumType == 1){
            AppRouter.pickVideoFromAlbum(activity,
                    new Callback2<List<AlbumFile>>() {
                        @Override
                        public void onResult(List<AlbumFile> value) {
                            // A null or empty result leaves the selection and the caller's
                            // callback untouched. Files without a media URI are dropped, so three
                            // picks with one null URI keep two items. If every URI is null, the
                            // selection is cleared and listeners still fire.
                            if(value != null && !value.isEmpty()){
                                List<AlbumMediaItem> list = new ArrayList<>(value.size());
                                for (AlbumFile file : value) {
                                    if (file.getMediaUri() != null) {
                                        AlbumMediaItem item = new AlbumMediaItem();
                                        item.setAlbumFile(file);
                                        item.setMediaUri(file.getMediaUri());
                                        list.add(item);
                                    }
                                }
                                //进行保存，保存完毕后返回
                                getSelectedList().clear();
                                getSelectedList().addAll(list);
                                notifySelectionChanged();
                                if (callback != null) {
                                    callback.onResult(null);
                                }
                            }
                        }
                    }, new Callback2<String>() {
                        @Override
                        public void onResult(String value) {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }, entrance, openFirst);

        }else{
            AppRouter.pickImagesMulti(activity, localFlagFiles, maxSelection,
                    new Callback2<List<AlbumFile>>() {
                        @Override
                        public void onResult(List<AlbumFile> value) {
                            // Same conversion and replace-then-notify order as the video branch.
                            if(value != null && !value.isEmpty()){
                                List<AlbumMediaItem> list = new ArrayList<>(value.size());
                                for (AlbumFile file : value) {
                                    if (file.getMediaUri() != null) {
                                        AlbumMediaItem item = new AlbumMediaItem();
                                        item.setAlbumFile(file);
                                        item.setMediaUri(file.getMediaUri());
                                        list.add(item);
                                    }
                                }
                                //进行保存，保存完毕后返回
                                getSelectedList().clear();
                                getSelectedList().addAll(list);
                                notifySelectionChanged();
                                if (callback != null) {
                                    callback.onResult(null);
                                }
                            }
                        }
                    }, new Callback2<String>() {
                        @Override
                        public void onResult(String value) {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }, entrance, openFirst);
        }

        // Applied right after the picker is started, and only for an Activity; other contexts open
        // the picker without this animation.
        if (activity instanceof Activity) {
            ((Activity) activity).overridePendingTransition(
                    AnimIds.base_slide_bottom_in,
                    AnimIds.base_stay_orig);
        }
    }


    /**
     * 选择数据发生改变，通知所有监听
     */
    public static void notifySelectionChanged() {
        // Always reports fromUser as true; notifyListeners(false) is the way to signal other
        // changes.
        notifyListeners(true);
    }

    /**
     * 通知选择数据发生变化，发送给所有的接受者
     */
    public static void notifyListeners(boolean fromUser) {
        // The snapshot is rebuilt from item.copy() results before any listener runs, so every
        // listener sees the same refreshed list.
        selectedSnapshot.clear();
        for (AlbumMediaItem item : selectedItems) {
            selectedSnapshot.add(item.copy());
        }

        // Null entries are skipped. The list is iterated directly, so a listener must not add or
        // remove listeners from inside onSelectionChanged.
        for (SelectionListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onSelectionChanged(selectedSnapshot, fromUser);
        }
    }

    /**
     * 添加一个监听
     *
     * @param listener 监听的主体
     */
    public static void addListener(SelectionListener listener) {
        // Duplicates are kept and each one is notified; removeListener drops only the first
        // matching entry.
        listeners.add(listener);
    }

    /**
     * 移除一个监听
     *
     * @param listener 需要移除的监听
     */
    public static void removeListener(SelectionListener listener) {
        listeners.remove(listener);
    }

    public static void setSelectedItems(List<AlbumMediaItem> items) {
        // A null list is ignored, while an empty list clears the selection and still notifies.
        if (items == null) {
            return;
        }

        List<AlbumMediaItem> selected = selectedItems;

        selected.clear();
        selected.addAll(items);

        notifySelectionChanged();
    }

    public interface SelectionListener {
        void onSelectionChanged(List<AlbumMediaItem> items, boolean fromUser);
    }
}
