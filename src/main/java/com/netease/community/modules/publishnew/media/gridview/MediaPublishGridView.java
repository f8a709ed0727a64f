/*
 * Shows the media picked for publishing as a horizontal list with drag reordering and a trailing
 * add item. The constructor reads size, type and limit settings from XML attributes, then builds a
 * MediaPublishPresenter and a MediaPublishAdapter. The view itself serves as the adapter's item
 * listener, the presenter's view and the holders' cover size provider. The media list lives in
 * PublishMediaManager: setPublishMediaInfos filters it, writes it back and posts it to the adapter
 * through setDataAndNotify. Empty state and add clicks go out to the host through EmptyCallback.
 */
package com.netease.community.modules.publishnew.media.gridview;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.GalaxyReporter;
import res.AppLayouts;
import app.res.StyleableIds;
import app.res.ViewIds;
import touch.DragTouchListener;
import media.grid.GridDragCallback;
import media.grid.MediaActionListener;
import media.grid.SpacingItemDecoration;
import media.grid.VideoCoverSizeProvider;
import com.netease.community.modules.publish.frame.FrameExtractorFragment;
import com.netease.community.modules.publishnew.bean.PublishMediaBean;
import com.netease.community.modules.publishnew.PublishHelper;
import com.netease.community.modules.publishnew.PublishMediaManager;
import com.netease.community.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaPublishGridView extends RecyclerView implements MediaPublishAdapter.ItemListener, MediaPublishView, VideoCoverSizeProvider {
    private MediaActionListener presenter;

    private MediaPublishAdapter adapter;

    private LinearLayoutManager layoutManager;

    /**
     * These defaults apply when the matching XML attribute is absent; the sizes are converted from
     * dp to pixels once, when the fields are set up.
     */
    private int maxNum = 18;
    private boolean isSimple = false;
    private int mediaType = 1;

    private int spacing = (int) DimensionUtils.dipToPx(5);
    private int imageHeight = (int) DimensionUtils.dipToPx(77f);
    private int videoHeight = (int) DimensionUtils.dipToPx(96f);

    /**
     * Scale factor set by applyZoom; getImageHeight, getVideoCoverHeight and the holders' item
     * scale all read it.
     */
    private float zoom = 1;

    private boolean includeEdge = true;

    private EmptyCallback emptyCallback;

    private SpacingItemDecoration spacingDecoration;

    private ItemTouchHelper touchHelper;

    public interface EmptyCallback {

        /**
         * isAll is true when the state is reported after a full reload of the list, and false when
         * it is reported after a drag ends.
         */
        void onEmptyStateChanged(boolean empty, boolean isAll);

        void onAddHandled();
    }

    public MediaPublishGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaPublishGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes must be read before initRecyclerView, because the presenter and the
        // adapter take maxNum, mediaType and isSimple when they are built.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.MediaPublishGridView);

        maxNum = ta.getInt(StyleableIds.MediaPublishGridView_maxNum, maxNum);
        mediaType = ta.getInt(StyleableIds.MediaPublishGridView_media_type, 1);
        isSimple = ta.getBoolean(StyleableIds.MediaPublishGridView_isSimple, false);
        spacing = ta.getDimensionPixelSize(StyleableIds.MediaPublishGridView_spacing, spacing);
        imageHeight = ta.getDimensionPixelSize(StyleableIds.MediaPublishGridView_image_height, imageHeight);
        videoHeight = ta.getDimensionPixelSize(StyleableIds.MediaPublishGridView_video_height, videoHeight);
        includeEdge = ta.getBoolean(StyleableIds.MediaPublishGridView_includeEdge, true);
        ta.recycle();
        initRecyclerView();
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext()){
            @Override
            public void onLayoutChildren(Recycler recycler, State state) {
                try {
                    // An IndexOutOfBoundsException thrown while laying out children is caught and
                    // dropped, so that layout pass just ends.
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {

                }
            }

            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        layoutManager.setItemPrefetchEnabled(false);
        layoutManager.setOrientation(HORIZONTAL);
        setLayoutManager(layoutManager);
        spacingDecoration = new SpacingItemDecoration(spacing, 0);
        addItemDecoration(spacingDecoration);

        // The presenter gets this view for its refresh calls, and the adapter gets this view as
        // its listener and cover size provider.
        presenter = new MediaPublishPresenter(this, maxNum, mediaType);
        adapter = createAdapter();
        adapter.setListener(this);
        setAdapter(adapter);

        touchHelper = new ItemTouchHelper(new GridDragCallback(adapter) {
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                if (emptyCallback != null) {
                    emptyCallback.onEmptyStateChanged(adapter.getDataList().isEmpty(), false);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Refuses a move whose target is the add item. Example: with four positions and
                // the add item shown, a target at position 3 returns false. Without the add item,
                // every target is allowed.
                if (adapter != null && (!adapter.canAddMore() || target.getAdapterPosition() != adapter.getItemCount() - 1)) {
                    return super.onMove(recyclerView, source, target);
                }
                return false;
            }
        });
        touchHelper.attachToRecyclerView(this);
        addOnItemTouchListener(new DragTouchListener(this, new DragTouchListener.DragStartCallback() {
            @Override
            public void onDragStart(ViewHolder viewHolder) {
                //添加按钮不拖动
                boolean canDrag = !(adapter.canAddMore() && viewHolder.getAdapterPosition() == adapter.getItemCount() - 1);
                // A drag starts only away from the add item, and only while the presenter is null
                // or reports not enabled. With MediaPublishPresenter, this blocks dragging for
                // media type 3.
                if (canDrag && ((presenter == null) || !presenter.isEnabled())) {
                    touchHelper.startDrag(viewHolder);
                }
            }
        }));
    }

    @Override
    public void onAddClick(int position, View v) {
        if (presenter != null) {
            presenter.onAttach(getContext());
        }
        if (emptyCallback != null) {
            emptyCallback.onAddHandled();
        }
    }

    @Override
    public void refreshPublishMedia(final boolean animate) {
        // Runs later on the view's queue. It does nothing once the view is detached, posts itself
        // again while a layout pass is running, and otherwise reloads the list from
        // PublishMediaManager.
        post(new Runnable() {
            @Override
            public void run() {
                if (!isAttachedToWindow()) {
                    return;
                }
                if (isComputingLayout()) {
                    post(this);
                    return;
                }
                setPublishMediaInfos(true);
            }
        });
    }

    @Override
    public void onCoverEdit(PublishMediaBean item, int position) {
        if (item == null) {
            return;
        }
        float coverRatio;
        // The editor starts from the saved cover ratio, or from the media's own ratio when none is
        // saved. An existing cover uri is passed only for a non-default cover.
        float originRatio = item.getRatio();
        if (item.getCoverRatio() != null) {
            coverRatio = item.getCoverRatio();
        } else {
            coverRatio = originRatio;
        }
        FrameExtractorFragment.Companion.startMe(getContext(), item.getMediaUri(), item.isDefault() ? null : item.getCoverUri(), coverRatio,
                (uri, crp, width, height) -> {
                    if (uri != null) {
                        // A null uri leaves the item unchanged. Otherwise the new size and ratio
                        // are stored on the same item, and notifyAdapterChanged redraws it.
                        item.setCoverUri(Uri.fromFile(uri));
                        item.setDefault(false);
                        setPublishMediaInfos(true);
                        item.setCoverWith(width);
                        item.setCoverHeight(height);
                        item.setCoverRatio(crp);
                        notifyAdapterChanged();
                    }
                    return null;
                });
        GalaxyReporter.reportEntrance("发布页_视频_添加封面");
    }

    @Override
    public void onItemClick(PublishMediaBean item, int position, View view) {
        // The tapped position is handed on to the presenter's onCountChanged.
        if (presenter != null) {
            presenter.onCountChanged(getContext(), position);
        }
    }

    @Override
    public int getImageHeight() {
        // Scales the base height by zoom and truncates the result; for example, 231 px at zoom 0.5
        // gives 115.
        return (int) (imageHeight * zoom);
    }

    public EmptyCallback getMediaEmptyCallback() {
        return emptyCallback;
    }

    public MediaActionListener getPresenter() {
        return presenter;
    }

    public List<PublishMediaBean> getPublishMediaInfos() {
        return PublishMediaManager.get().getMediaList();
    }


    @Override
    public int getVideoCoverHeight() {
        return (int) (videoHeight * zoom);
    }

    @Override
    public float getZoom() {
        return zoom;
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return false;
    }

    public MediaPublishAdapter createAdapter() {
        // The item layout ids are wired here through MediaItemIds, and the adapter takes the
        // current maxNum, isSimple and mediaType.
        return new MediaPublishAdapter(getContext(), AppLayouts.news_media_publish_item_layout, this,
                new MediaItemIds()
                        .setImageId(ViewIds.media_publish_item_img)
                        .setAddId(ViewIds.media_publish_item_add)
                        .setAddTextId(ViewIds.media_publish_item_add_text)
                        .setAddIconLayoutId(ViewIds.media_publish_add_ico_layout)
                        .setOrderTextId(ViewIds.media_publish_item_order_text)
                        .setStartId(ViewIds.media_publish_item_start)
                        .setImageEditTipId(ViewIds.media_publish_image_edit_tip)
                        .setLiveTipId(ViewIds.media_publish_image_live_tip)
                        .setGifTagId(ViewIds.media_publish_gif_tag),
                maxNum,
                isSimple,
                mediaType);
    }

    public void release() {
        // getHandler returns null while the view is detached. Clearing all callbacks and messages
        // also drops pending runs of refreshPublishMedia and setDataAndNotify.
        final Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        touchHelper.attachToRecyclerView(null);
        emptyCallback = null;
    }

    public void selectCover(Uri uri) {
        if (presenter != null) {
            presenter.onSelectUri(getContext(), uri);
        }
    }

    @Override
    public void setDataAndNotify(final List<PublishMediaBean> data) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!isAttachedToWindow()) {
                    return;
                }
                if (isComputingLayout()) {
                    post(this);
                    return;
                }
                // Running item animations are ended before the data swap, because setDataList
                // redraws the whole list with notifyDataSetChanged.
                endRunningItemAnimations();
                if (adapter != null) {
                    adapter.setDataList(data);
                }
            }
        });
    }

    public void setMediaEmptyCallback(EmptyCallback emptyCallback) {
        this.emptyCallback = emptyCallback;
    }

    public void setMediaType(int mediaType) {
        // The new type goes to both the presenter and the adapter. Whether the add item is shown
        // is recomputed only on the next setDataList.
        this.mediaType = mediaType;
        presenter.onPositionChanged(mediaType);
        this.adapter.setMediaType(mediaType);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Passing null removes the touch listener. super is never called, so the view's own click
        // handling is not used.
        if (l == null) {
            setOnTouchListener(null);
            return;
        }
        final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (l != null) {
                    l.onClick(MediaPublishGridView.this);
                }
                return false;
            }
        });
        // The touch listener feeds each event to the gesture detector and returns its result, and
        // a single tap calls the listener with this grid.
        setOnTouchListener((v, event) -> {
            if (v instanceof RecyclerView) {
                return gestureDetector.onTouchEvent(event);
            }
            return false;
        });
    }

    public void setPublishMediaInfos(boolean animate) {
        // Reload pipeline: keep only a leading video, drop the media that PublishHelper filters
        // out, store the result back, prepare it, then post it to the adapter. The empty-state
        // report is based on the filtered list.
        List<PublishMediaBean> beanList = keepOnlyVideo(PublishMediaManager.get().getMediaList());
        beanList = PublishHelper.filterOversizedMedia(beanList);
        PublishMediaManager.get().replaceMediaList(beanList);
        PublishMediaManager.get().prepareAllMedia();
        setDataAndNotify(PublishMediaManager.get().getMediaList());
        if (animate) {
            PublishMediaManager.get().startPreProcessing();
        }
        if (emptyCallback != null) {
            emptyCallback.onEmptyStateChanged(beanList.isEmpty(), true);
        }
    }

    private List<PublishMediaBean> keepOnlyVideo(List<PublishMediaBean> beanList) {
        // When the first item is a video, a new list holding only that item is returned. Example:
        // [video, image] gives [video]; [image, video], an empty list or null come back unchanged.
        if (beanList != null && !beanList.isEmpty()) {
            PublishMediaBean videoBean = beanList.get(0);
            if (videoBean != null && TextUtils.equals("video", videoBean.getMediaType())) {
                beanList = new ArrayList<>();
                beanList.add(videoBean);
            }
        }
        return beanList;
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void applyZoom(float currentZoom, boolean show){
        // zoom is stored first, so any rebind through onBindViewHolder picks up the new scale from
        // getZoom.
        zoom = currentZoom;
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            final ViewHolder holder = findViewHolderForAdapterPosition(i);
            // Bound holders are rescaled in place. Positions with no holder, such as off-screen
            // ones, are rebound only when show is true.
            if(holder instanceof PublishMediaViewHolder){
                ((PublishMediaViewHolder)holder).setItemScale(currentZoom);
            }else if(show){
                adapter.notifyItemChanged(i);
            }
        }
    }

    private void endRunningItemAnimations() {
        if (getItemAnimator() != null && getItemAnimator().isRunning()) {
            getItemAnimator().endAnimations();
        }
    }
}
