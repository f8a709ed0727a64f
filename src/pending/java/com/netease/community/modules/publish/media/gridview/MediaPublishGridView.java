/*
 * Horizontal RecyclerView showing the media chosen for a post, with an optional add tile,
 * drag-to-reorder, delete, preview and cover editing. Clicks from the adapter go to a
 * MediaPublishPresenter. The presenter reports back through the MediaGridContract methods, which
 * post span and list updates to the adapter on the view's message queue. reloadMedia rebuilds the
 * displayed list from the MediaSelectManager singleton. A content observer on external images
 * removes any selected item whose URI is reported deleted. setUp registers that observer from the
 * constructor, and onDetach is the only place that unregisters it. Item heights scale with zoom
 * through the MediaSizeProvider getters.
 */
package com.netease.community.modules.publish.media.gridview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.MediaStyleables;
import app.R;
import com.netease.community.modules.publish.api.bean.MediaInfoBean;
import com.netease.community.modules.publish.frame.FrameExtractorFragment;
import com.netease.community.utils.DensityUtils2;

import mediaselect.MediaSelectManager;

import recycler.RecyclerTouchListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mediagrid.ItemSpacingDecoration;
import mediagrid.ItemTouchCallback;
import mediagrid.MediaGridContract;
import mediagrid.MediaPresenter;

import mediastate.MediaChangeNotifier;

import kotlin.Unit;

public class MediaPublishGridView extends RecyclerView implements MediaPublishAdapter.OnItemClickListener, MediaSizeProvider, MediaGridContract {
    /**
     * Defaults used when the matching styled attribute is absent. The constructor overwrites them
     * before setUp reads them.
     */
    private int maxCount = 18;
    private boolean showAddTile = false;
    private int mediaType = 1;
    private int itemSpacing = (int) DensityUtils2.dp2px(5);
    private int imageHeight = (int) DensityUtils2.dp2px(77);
    private int videoCoverHeight = (int) DensityUtils2.dp2px(96);

    private MediaPresenter presenter;
    private MediaPublishAdapter adapter;
    private MediaEmptyCallback emptyCallback;
    private ItemSpacingDecoration itemDecoration;
    private LinearLayoutManager layoutManager;
    private ItemTouchHelper touchHelper;
    /**
     * Scale applied to image and video cover heights, where 1.0 means unscaled. Only updateZoom
     * changes it.
     */
    private float zoom = 1.0f;
    private boolean dragEnabled = true;

    private final ContentObserver mediaObserver = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange, @Nullable Uri uri, int flags) {
            // Locks on the class, so the callbacks of all instances run one at a time.
            synchronized (MediaPublishGridView.class) {
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q
                        && Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
                    super.onChange(selfChange, uri, flags);
                }
                if (uri == null) {
                    return;
                }
                // Only the flag bit that the comment marks as a deletion is handled. Other changes
                // are ignored.
                if ((flags & (1 << 4)) != 0) {
                    // 有媒体被删除
                    boolean match = false;
                    MediaInfoBean info = null;
                    // Finds the first selected item whose media URI equals the changed URI. With
                    // no match, or with no presenter, nothing is removed.
                    for (MediaInfoBean bean : MediaSelectManager.getInstance().getMediaList()) {
                        if (bean != null && bean.getMediaUri() != null && bean.getMediaUri().equals(uri)) {
                            match = true;
                            info = bean;
                            break;
                        }
                    }
                    if (presenter != null && match) {
                        presenter.removeMedia(info);
                    }
                }
            }
        }
    };

    public MediaPublishGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaPublishGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, MediaStyleables.MediaPublishGridView);
        // Each index reads one attribute of the MediaPublishGridView styleable and falls back to
        // the field's default. The array is recycled before setUp, which builds the presenter and
        // adapter from these values.
        maxCount = a.getInt(4, maxCount);
        mediaType = a.getInt(5, 1);
        showAddTile = a.getBoolean(3, false);
        itemSpacing = a.getDimensionPixelSize(6, itemSpacing);
        imageHeight = a.getDimensionPixelSize(1, imageHeight);
        videoCoverHeight = a.getDimensionPixelSize(7, videoCoverHeight);
        dragEnabled = a.getBoolean(2, true);
        a.recycle();

        setUp();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return false;
    }

    private void setUp() {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        setLayoutManager(layoutManager);

        itemDecoration = new ItemSpacingDecoration(itemSpacing, 0);
        addItemDecoration(itemDecoration);

        // The presenter is created before the adapter, and both receive the maxCount and mediaType
        // read from attributes.
        presenter = new MediaPublishPresenter(this, maxCount, mediaType);

        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);

        touchHelper = new ItemTouchHelper(new ItemTouchCallback(adapter) {
            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder source, ViewHolder target) {
                // && binds tighter than ||. A move is refused when there is no adapter, or when an
                // add tile exists and the target is the last position, so nothing can be dropped
                // onto the add tile.
                if (adapter == null
                        || adapter.hasAddItem()
                        && target.getAdapterPosition() == adapter.getItemCount() - 1) {
                    // last is add tile
                    return false;
                } else {
                    return super.onMove(recyclerView, source, target);
                }
            }
        });
        touchHelper.attachToRecyclerView(this);

        addOnItemTouchListener(new RecyclerTouchListener(this, new RecyclerTouchListener.OnItemLongPressListener() {
            @Override
            public void onItemLongPress(ViewHolder vh) {
                // A drag starts only on a long press of a real item, not the trailing add tile,
                // and only while the presenter reports no drag lock. A null presenter counts as
                // unlocked.
                boolean dragDidiActive =
                        (!adapter.hasAddItem() || vh.getAdapterPosition() != adapter.getItemCount() - 1)
                                && (presenter == null || !presenter.isDragLocked());
                if (dragDidiActive) {
                    touchHelper.startDrag(vh);
                }
            }
        }));

        // Watches external image changes, including descendant URIs. onDetach has to be called to
        // undo this registration.
        getContext().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
    }

    /**
     * Kotlin callback from the frame picker. A non-null file becomes the new cover and clears the
     * default flag, so the next edit opens with that cover, and then the grid reloads. Returns
     * null as the Unit result.
     */
    private Unit applyCover(final MediaInfoBean bean, File file) {
        if (file != null) {
            bean.setCoverUri(Uri.fromFile(file));
            bean.setDefault(false);
            reloadMedia();
        }
        return null;
    }

    /**
     * If the first item is a video, only that item is kept: [video, image] becomes [video].
     * [image, video], an empty list or null come back unchanged.
     */
    private List<MediaInfoBean> keepOnlyVideo(List<MediaInfoBean> src) {
        if (src != null && !src.isEmpty()) {
            MediaInfoBean firstMedia = src.get(0);
            if (firstMedia != null && TextUtils.equals("video", firstMedia.getMediaType())) {
                List<MediaInfoBean> target = new ArrayList<>();
                target.add(firstMedia);
                return target;
            }
        }
        return src;
    }

    private static boolean dispatchGestureTouch(GestureDetector gestureDetector, View view, MotionEvent motionEvent) {
        // Only touches on a RecyclerView reach the detector, and its result becomes the touch
        // listener's result.
        if (view instanceof RecyclerView) {
            return gestureDetector.onTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    public void onAddItemClick(int index, View v) {
        if (presenter != null) {
            presenter.addMedia(getContext());
        }
        if (emptyCallback != null) {
            emptyCallback.onAddClicked();
        }

    }

    @Override
    public void onDeleteClick(MediaInfoBean bean, int index, View v) {
        if (presenter != null) {
            presenter.removeMedia(bean);
        }
    }

    @Override
    public void onMediaEmptyChanged(boolean isEmpty) {
        // Posted, so the callback and the reload run on the view's message queue after the current
        // call returns.
        post(new Runnable() {
            @Override
            public void run() {
                if (emptyCallback != null) {
                    emptyCallback.onEmptyStateChanged(isEmpty);
                }
                reloadMedia();
            }
        });
    }

    @Override
    public void onItemClick(MediaInfoBean bean, int position, View v) {
        if (presenter != null) {
            presenter.preview(getContext(), position);
        }
    }

    @Override
    public void onItemUpdated(final int spanCount, final int spanType) {
        post(new Runnable() {
            @Override
            public void run() {
                setSpanCount(spanCount);
                if (adapter != null) {
                    adapter.updateItem(spanCount, spanType);
                }
            }
        });
    }

    @Override
    public void onCoverEditClick(final MediaInfoBean bean, int index) {
        // The current cover is passed only when isDefault is false. Otherwise the picker opens
        // with no cover.
        FrameExtractorFragment.Companion.show(getContext(), bean.getMediaUri(), bean.isDefault() ? null : bean.getCoverUri(),
                file -> applyCover(bean, file));
    }

    @Override
    public void onMediaListChanged(final List<MediaInfoBean> list, final int spanCount) {
        // Posted like the other contract callbacks. The span mode is set before the adapter
        // receives the list.
        post(new Runnable() {
            @Override
            public void run() {
                setSpanCount(spanCount);
                if (adapter != null) {
                    adapter.setMediaList(list, spanCount);
                }
            }
        });
    }

    @Override
    public int getImageHeight() {
        // Example: 77 dp at density 3 is 231 px. A zoom of 0.5 gives (int) 115.5, which is 115.
        return (int) (imageHeight * zoom);
    }

    public MediaEmptyCallback getMediaEmptyCallback() {
        return emptyCallback;
    }

    public MediaPresenter getPresenter() {
        return presenter;
    }

    public List<MediaInfoBean> getPublishMediaInfos() {
        // Reads the selection straight from MediaSelectManager, so it is not trimmed by
        // keepOnlyVideo.
        return MediaSelectManager.getInstance().getMediaList();
    }

    @Override
    public int getVideoCoverHeight() {
        return (int) (videoCoverHeight * zoom);
    }

    @Override
    public float getZoom() {
        return zoom;
    }

    /**
     * setUp calls this once, after creating the presenter, and then registers this view as the
     * adapter's click listener.
     */
    public MediaPublishAdapter createAdapter() {
        return new MediaPublishAdapter(getContext(), R.layout.news_media_publish_item_layout, this,
                new MediaItemViewIds()
                        .imageId(R.ResourceIds.media_publish_item_img)
                        .addId(R.ResourceIds.media_publish_item_add)
                        .addTextId(R.ResourceIds.media_publish_item_add_text)
                        .addIconLayoutId(R.ResourceIds.media_publish_add_ico_layout)
                        .orderTextId(R.ResourceIds.media_publish_item_order_text)
                        .deleteId(R.ResourceIds.media_publish_item_delete)
                        .startId(R.ResourceIds.media_publish_item_start)
                        .editTipId(R.ResourceIds.media_publish_image_edit_tip)
                        .liveTipId(R.ResourceIds.media_publish_image_live_tip)
                        .gifTagId(R.ResourceIds.media_publish_gif_tag),
                maxCount, showAddTile, mediaType);
    }

    /**
     * The view never calls this itself, so the owner has to call it or mediaObserver stays
     * registered.
     */
    public void onDetach() {
        if (getContext() != null) {
            getContext().getContentResolver().unregisterContentObserver(mediaObserver);
        }
    }

    /**
     * Asks the presenter to add media without notifying emptyCallback.
     */
    public void onAddClick() {
        if (presenter != null) {
            presenter.addMedia(getContext());
        }
    }

    public void previewMedia(Uri uri) {
        if (presenter != null) {
            presenter.handleMedia(getContext(), uri);
        }
    }

    public void reloadMedia() {
        // onMediaListChanged only posts the update, so MediaChangeNotifier fires before the
        // adapter holds the new list.
        onMediaListChanged(keepOnlyVideo(MediaSelectManager.getInstance().getMediaList()), MediaSelectManager.getInstance().getSpanCount());
        MediaChangeNotifier.INSTANCE.onMediaChanged();
    }

    public void setLastCanDelete(final boolean canDelete) {
        adapter.setLastCanDelete(canDelete);
    }

    public void setMediaEmptyCallback(MediaEmptyCallback callback) {
        emptyCallback = callback;
    }

    /**
     * Needs setUp to have run. The presenter and the adapter both get the new type, and the
     * adapter rebinds every item.
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
        presenter.setMediaType(mediaType);
        adapter.setMediaType(mediaType);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener clickListener) {
        // A null listener removes the gesture-based touch listener, so clicks stop being reported.
        if (clickListener == null) {
            setOnTouchListener(null);
            return;
        }
        // Clicks come from single taps seen by a GestureDetector on the touch stream, not from the
        // base click handling. The grid itself is passed to the listener as the clicked view.
        final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(MediaPublishGridView.this);
                }
                return false;
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return dispatchGestureTouch(gestureDetector, v, event);
            }
        });
    }

    private void setSpanCount(int spanCount) {
        // A span count of 3 selects decoration mode 1. Any other count selects mode 2.
        if (spanCount == 3) {
            itemDecoration.setSpanMode(1);
        } else {
            itemDecoration.setSpanMode(2);
        }
    }

    public void updateZoom(float zoom, boolean updateUI) {
        this.zoom = zoom;

        // Walks every adapter position. Image holders that are laid out are rescaled in place.
        // Other positions, including those with no holder on screen, are rebound only when
        // updateUI is true.
        int childCount = adapter.getItemCount();
        for (int i = 0; i < childCount; i++) {
            RecyclerView.ViewHolder vh = findViewHolderForAdapterPosition(i);
            if (vh instanceof MediaImageViewHolder) {
                MediaImageViewHolder imgHolder = (MediaImageViewHolder) vh;
                imgHolder.setZoom(zoom);
            } else if (updateUI) {
                adapter.notifyItemChanged(i);
            }
        }
    }


    /**
     * Callbacks for the host: add presses from the add tile, and empty-state changes delivered on
     * the view's message queue.
     */
    public interface MediaEmptyCallback {
        void onAddClicked();

        void onEmptyStateChanged(boolean isEmpty);
    }

}
