/*
 * Shows the media picked for a group-album post as a three-column grid that can be reordered by
 * drag, with a trailing add tile while there is room. The list shown is SelectedMediaManager's
 * preview media. Item taps go from MediaPublishAdapter to MediaPublishPresenter, which edits that
 * list and answers through notifyEmpty or onItemRemoved. Those two callbacks post adapter updates
 * onto the view's UI thread. A content observer on external images drops an entry whose URI is
 * reported deleted. A MediaEmptyCallback owner hears about add taps and about the grid becoming
 * empty or non-empty.
 */
package com.netease.newsreader.chat.album.publish.gridview;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.modules.publish.api.bean.MediaInfoBean;
import com.netease.community.utils.DimensionUtils;
import com.netease.newsreader.common.thirdsdk.api.uploader.PublishPreUploadHelper;

import java.util.List;

import touch.DragTouchListener;
import app.grid.DragSortCallback;
import app.grid.GridSpacingDecoration;
import grid.MediaGridPresenter;
import album.media.SelectedMediaManager;
import res.AppLayouts;
import app.res.ViewIds;

public class GroupMediaPublishGridView extends RecyclerView implements MediaPublishAdapter.OnItemClickListener, MediaPublishCallback {

    /**
     * Copied into the presenter and the adapter in initViews, so changing it afterwards affects
     * neither of them.
     */
    private int maxCount = 30;
    /**
     * Only forwarded to the presenter, which hands it to the album picker.
     */
    private int pageSize = 10;
    private int spacing = (int) DimensionUtils.dipToPx(5.0F);
    private boolean isLocal = true;
    private int spanCount = 3;
    private GridLayoutManager layoutManager;
    private MediaPublishAdapter adapter;
    private GridSpacingDecoration itemDecoration;
    private ItemTouchHelper itemTouchHelper;
    private MediaGridPresenter presenter;
    private MediaEmptyCallback mediaEmptyCallback;
    /**
     * Records whether mediaObserver is registered, so attach and detach register and unregister it
     * only once each.
     */
    private boolean mediaObserverRegistered;

    private final ContentObserver mediaObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, @Nullable Uri uri, int flags) {
            // Takes the class lock, so onChange runs one at a time across all instances of this
            // view.
            synchronized (GroupMediaPublishGridView.class) {
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q
                        && Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
                    // The base onChange is skipped on API 28 and 29 only.
                    super.onChange(selfChange, uri, flags);
                }
                if (uri == null) return;
                // Only delete notifications are acted on; inserts and updates fall through and do
                // nothing.
                if ((flags & ContentResolver.NOTIFY_DELETE) != 0) {
                    final List<MediaInfoBean> previewMedia = SelectedMediaManager.getInstance().getPreviewMedia();
                    MediaInfoBean media = null;
                    boolean contains = false;
                    // Linear search by URI equality. Null entries and entries without a URI are
                    // skipped, and the first match wins.
                    for (MediaInfoBean mediaInfoBean : previewMedia) {
                        if (null != mediaInfoBean && null != mediaInfoBean.getMediaUri()) {
                            if (mediaInfoBean.getMediaUri().equals(uri)) {
                                contains = true;
                                media = mediaInfoBean;
                                break;
                            }
                        }
                    }
                    // onMediaSelected removes the entry from the preview list, and the grid then
                    // updates through onItemRemoved. If no entry matches, nothing happens.
                    if (null != presenter && contains) {
                        presenter.onMediaSelected(media);
                    }
                }
            }
        }
    };

    public GroupMediaPublishGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupMediaPublishGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs in the constructor so the adapter and presenter exist before any setter.
        // setAddEnable and setIsLocal dereference adapter without a null check.
        initViews();
    }

    public MediaEmptyCallback getMediaEmptyCallback() {
        return mediaEmptyCallback;
    }

    public MediaGridPresenter getPresenter() {
        return this.presenter;
    }

    public List<MediaInfoBean> getPublishMediaInfos() {
        return SelectedMediaManager.getInstance().getPreviewMedia();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        // Returning false keeps this grid out of nested scrolling with its parents.
        return false;
    }

    /**
     * maxCount also becomes the adapter's cap for showing the add tile.
     */
    public MediaPublishAdapter createAdapter() {
        return new MediaPublishAdapter(getContext(), AppLayouts.news_group_album_publish_item_layout, new GridItemViewIds()
                .setImage(ViewIds.media_publish_item_img)
                .setAddLayout(ViewIds.media_publish_add_ico_layout)
                .setDelete(ViewIds.media_publish_item_delete)
                .setStart(ViewIds.media_publish_item_start)
                .setStartText(ViewIds.media_publish_item_start_text)
                .setEditTip(ViewIds.media_publish_image_edit_tip)
                .setLiveTip(ViewIds.media_publish_image_live_tip)
                .setGifTag(ViewIds.media_publish_gif_tag), maxCount);
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void updateMediaInfos(List<MediaInfoBean> infos, int limit) {
        // post queues the update on the view's UI thread, so callers on other threads can use this
        // method. The emptiness report reads the adapter's list after the update.
        post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.updateMediaList(infos, limit);
                    if (mediaEmptyCallback != null) {
                        mediaEmptyCallback.onEmptyChanged(adapter.getDataList().isEmpty());
                    }
                }
            }
        });
    }

    public void reloadMediaInfos() {
        // Pushes the preview media together with the current selection limit, then starts an
        // asynchronous pre-upload of the album on every reload.
        updateMediaInfos(wrapMediaInfos(SelectedMediaManager.getInstance().getPreviewMedia()), SelectedMediaManager.getInstance().getSelectionLimit());
        PublishPreUploadHelper.INSTANCE.preUploadImAlbumAsync();
    }

    public void setAddEnable(boolean enable) {
        adapter.setAddEnabled(enable);
    }

    public void setIsLocal(boolean isLocal) {
        // When not local, the adapter still allows deleting while more than one item remains (see
        // onBindViewHolder). The same flag is later passed to preview as the allow-live flag.
        adapter.setDeletable(isLocal);
        this.isLocal = isLocal;
    }

    public void setMediaEmptyCallback(MediaEmptyCallback mediaEmptyCallback) {
        this.mediaEmptyCallback = mediaEmptyCallback;
    }

    @Override
    public void setOnClickListener(@Nullable final OnClickListener listener) {
        // A null listener clears the whole touch listener, including any touch listener set on
        // this view by other code.
        if (listener == null) {
            setOnTouchListener(null);
            return;
        }
        // A single tap up calls the listener with this grid. Returning false leaves the tap
        // unclaimed, so the RecyclerView still processes the event.
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (null != listener) {
                    listener.onClick(GroupMediaPublishGridView.this);
                }
                return false;
            }
        });
        setOnTouchListener((view, event) -> dispatchTouchToDetector(detector, view, event));
    }

    private static boolean dispatchTouchToDetector(GestureDetector detector, View view, MotionEvent event) {
        // Events from any other kind of view return false and get normal handling.
        if (view instanceof RecyclerView) {
            return detector.onTouchEvent(event);
        }
        return false;
    }

    private List<MediaInfoBean> wrapMediaInfos(List<MediaInfoBean> infos) {
        return infos;
    }

    private void initViews() {
        // Order matters: the presenter is built before the adapter, and the item listener is set
        // before setAdapter. The presenter gets this view as its MediaPublishCallback.
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        setLayoutManager(layoutManager);
        itemDecoration = new GridSpacingDecoration(spanCount, spacing, false);
        itemDecoration.setSpanCount(spanCount);
        addItemDecoration(itemDecoration);
        presenter = new MediaPublishPresenter(this, maxCount, pageSize);
        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
        // Moves onto the add tile are refused. With 5 items and an add tile, getItemCount is 6, so
        // target position 5 returns false and media never lands after the tile.
        itemTouchHelper = new ItemTouchHelper(new DragSortCallback(adapter) {
            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder source, ViewHolder target) {
                if (adapter != null) {
                    if (adapter.hasAddItem() && target.getAdapterPosition() == adapter.getItemCount() - 1) {
                        return false;
                    } else {
                        return super.onMove(recyclerView, source, target);
                    }
                }
                return false;
            }
        });
        itemTouchHelper.attachToRecyclerView(this);
        addOnItemTouchListener(new DragTouchListener(this, new DragTouchListener.DragStartCallback() {
            @Override
            public void onDragStart(ViewHolder holder) {
                // The same check stops a drag from starting on the add tile itself.
                if (adapter.hasAddItem() && holder.getAdapterPosition() == adapter.getItemCount() - 1) {
                    return;
                }
                itemTouchHelper.startDrag(holder);
            }
        }));
        // The descendants flag set to true means changes to single image URIs under the collection
        // are also reported.
        getContext().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        mediaObserverRegistered = true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already registered the observer, so attaching registers it again only
        // after a detach has unregistered it.
        if (!mediaObserverRegistered) {
            getContext().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
            mediaObserverRegistered = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaObserverRegistered) {
            getContext().getContentResolver().unregisterContentObserver(mediaObserver);
            mediaObserverRegistered = false;
        }
    }

    @Override
    public void onAddClick(int position, View itemView) {
        if (null != presenter) {
            presenter.onOpenPicker(getContext());
        }
        if (null != mediaEmptyCallback) {
            mediaEmptyCallback.onAddClick();
        }
    }

    @Override
    public void notifyEmpty(final boolean empty) {
        // Posted to the UI thread. The owner is told first, then the grid reloads from the preview
        // list and the pre-upload starts again.
        post(new Runnable() {
            @Override
            public void run() {
                if (null != mediaEmptyCallback) {
                    mediaEmptyCallback.onEmptyChanged(empty);
                }
                reloadMediaInfos();
            }
        });
    }

    @Override
    public void onItemDelete(MediaInfoBean info, int position, View itemView) {
        // Removal goes through the presenter's asynchronous task. The grid changes later, when the
        // presenter calls onItemRemoved.
        if (null != presenter) {
            presenter.onMediaSelected(info);
        }
    }

    @Override
    public void onItemPreview(MediaInfoBean info, int position, View itemView) {
        if (null != presenter) {
            // isLocal is passed as the flag that allows picking live media in the gallery.
            presenter.onPreview(getContext(), position, isLocal);
        }
    }

    /**
     * position is the index the item had before removal. count is how many items were removed
     * from there.
     */
    @Override
    public void onItemRemoved(final int position, final int count) {
        // Posted to the UI thread. When the adapter's list has exactly one entry, the whole grid
        // is redrawn instead of removing a range. The owner then learns whether the list is empty.
        post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    if (adapter.getDataList().size() == 1) {
                        refreshAdapter();
                    } else {
                        adapter.removeItemAt(position, count);
                    }
                    if (mediaEmptyCallback != null) {
                        mediaEmptyCallback.onEmptyChanged(adapter.getDataList().isEmpty());
                    }
                }
            }
        });
    }

    /**
     * Implemented by the screen that hosts the grid; set through setMediaEmptyCallback.
     */
    public interface MediaEmptyCallback {
        void onAddClick();

        void onEmptyChanged(boolean empty);
    }
}
