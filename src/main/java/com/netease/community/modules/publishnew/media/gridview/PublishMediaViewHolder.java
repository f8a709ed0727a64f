/*
 * Binds one cell of the publish media grid, either a picked photo or video or the add tile.
 * bindMedia picks the video or image path and lets bindMediaLayout set the height, aspect ratio,
 * index label, tags and add-cover link; it then loads the cover and wires the click to the
 * listener. bindAddButton instead hides the media views and shows the add tile. For a local video
 * with no known ratio, the frame size and rotation are read with MediaMetadataRetriever and the
 * ratio is cached on the AlbumFile. isVideo and coverAddVisible are set while binding and read
 * later by setItemScale, so scaling should follow a bind.
 */
package com.netease.community.modules.publishnew.media.gridview;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import media.grid.VideoCoverSizeProvider;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.publishnew.bean.PublishMediaBean;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.RatioByHeightFrameLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ResourceIds;

import app.theme.ThemeManager2;

import app.touch.ViewUtils;

public class PublishMediaViewHolder extends RecyclerView.ViewHolder {

    public TextView indexText;
    public ImageView playIcon;
    public NTESImageView2 coverImage;
    public View addButton, overlayView;
    public TextView tipText;
    /**
     * May be null; every height lookup then falls back to 0 and the zoom falls back to 1.
     */
    private VideoCoverSizeProvider config;
    /**
     * isVideo and coverAddVisible are rewritten on each bind and read by setItemScale; editMode is
     * fixed at construction and hides the index label and the add-cover link.
     */
    private boolean editMode, pickerEnabled, isVideo, coverAddVisible;
    private View livePhotoTag;
    private MyTextView gifTag, addCoverText;
    private int gridColumns;

    /**
     * Looks each child view up once through the ids in itemIds; all of them are later used without
     * null checks, so the inflated layout must contain every id.
     */
    public PublishMediaViewHolder(View itemView, MediaItemIds itemIds, VideoCoverSizeProvider config, boolean editMode, int gridColumns) {
        super(itemView);
        coverImage = itemView.findViewById(itemIds.getImageId());
        addButton = itemView.findViewById(itemIds.getAddId());
        tipText = itemView.findViewById(itemIds.getAddTextId());
        overlayView = itemView.findViewById(itemIds.getAddIconLayoutId());
        indexText = itemView.findViewById(itemIds.getOrderTextId());
        playIcon = itemView.findViewById(itemIds.getStartId());
        addCoverText = itemView.findViewById(itemIds.getImageEditTipId());
        livePhotoTag = itemView.findViewById(itemIds.getLiveTipId());
        gifTag = itemView.findViewById(itemIds.getGifTagId());

        this.config = config;
        this.editMode = editMode;
        this.gridColumns = gridColumns;
    }

    /**
     * Null is ignored and any exception is only logged, so the finally block that calls this never
     * throws.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        if (retriever == null) {
            return;
        }
        try {
            retriever.release();
        } catch (Exception e) {
            NTLog.e("MediaPublishGridViewHolder", e);
        }
    }

    private void bindMediaLayout(final int position, @NonNull PublishMediaBean bean, boolean isVideo, final MediaPublishAdapter.ItemListener listener) {
        // Without config the image height is 0 and the zoom is 1, so the add-cover link can still
        // show.
        int imageHeight = config == null ? 0 : config.getImageHeight();
        float zoom = config == null ? 1.0f : config.getZoom();
        int height;
        boolean isPortrait;
        if (isVideo) {
            AlbumFile file = bean.getAlbumFile();
            //视频的高度
            height = config == null ? 0 : config.getVideoCoverHeight();
            // && binds tighter than ||, so any one of a network item, a positive cover ratio or a
            // positive file ratio means no metadata read is needed.
            boolean hasRatio = bean.isNet() || bean.getCoverRatio() != null && bean.getCoverRatio() > 0 || file.getRatio() > 0;
            int w,h;
            if (!hasRatio) {
                // Default used when the source is missing or the read fails, since the catch
                // leaves it untouched.
                isPortrait = true;
                MediaMetadataRetriever mediaMetadataRetriever = null;
                try {
                    mediaMetadataRetriever = new MediaMetadataRetriever();
                    boolean hasSource = true;
                    if (!TextUtils.isEmpty(file.getMediaPath())) {
                        mediaMetadataRetriever.setDataSource(file.getMediaPath());
                    } else if (file.getMediaUri() != null) {
                        mediaMetadataRetriever.setDataSource(Core.context(), file.getMediaUri());
                    } else {
                        //既没有本地路径也没有uri的非网络视频，按竖版处理
                        hasSource = false;
                    }
                    if (hasSource) {
                        String rotation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                        // A rotation of 90 or 270 means the stored frame is sideways, so width and
                        // height are swapped; e.g. a 1920x1080 frame with rotation 90 becomes
                        // 1080x1920, which is portrait.
                        boolean rotate90 = "90".equals(rotation) || "270".equals(rotation);
                        w = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        h = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        //横向竖放，则宽高调换
                        if (rotate90) {
                            // XOR swap of w and h without a temporary.
                            w ^= h;
                            h ^= w;
                            w ^= h;
                        }
                        // For local files a square frame counts as portrait, because the test is w
                        // <= h.
                        isPortrait = file.isNet() ? (bean.getCoverRatio() > 0 ? bean.getCoverRatio() <= 1 : file.getRatio() <= 1) : w <= h;
                        if (h > 0) {
                            // Cached on the AlbumFile so the next bind takes the hasRatio path;
                            // e.g. 1080x1920 stores 0.5625. A height of zero leaves the ratio
                            // unset.
                            file.setRatio(w / (float) h);
                        }
                    }
                } catch (Exception e) {
                    // Missing metadata makes parseInt throw on null and lands here, keeping the
                    // portrait default.
                    NTLog.e("MediaPublishGridViewHolder", e);
                } finally {
                    releaseRetriever(mediaMetadataRetriever);
                }
            } else {
                //宽高比不超过1即为竖版
                isPortrait = bean.getCoverRatio() != null && bean.getCoverRatio() > 0 ? bean.getCoverRatio() <= 1 : file.getRatio() <= 1;
            }
            ViewUtils.setGone(indexText);
            // Video cells take the video cover height, which is 0 without config.
            itemView.getLayoutParams().height = height;
            itemView.requestLayout();
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Portrait cells get ratio 0.75 and landscape cells get 4/3.
            if (isPortrait) {
                ((RatioByHeightFrameLayout)itemView).setRatio(0.75f);
            } else {
                ((RatioByHeightFrameLayout)itemView).setRatio(4/3f);
            }
            // Remembered so that setItemScale can reapply the link's visibility at each scale.
            coverAddVisible = !editMode;
            // Shown only outside edit mode and only when the zoom is exactly 1.
            ViewUtils.setVisible(addCoverText, !editMode && zoom == 1);
            addCoverText.setText(ResourceIds.album_add_cover);
            // Position is read when clicked, like onItemClick.
            addCoverText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCoverEdit(bean, getAdapterPosition());
                    }
                }
            });
            // Portrait cells use the 96 play icon and landscape cells use the 138 one.
            ThemeManager2.getInstance().setImageDrawable(playIcon, isPortrait ? DrawableIds.news_base_newslist_video_play_icon_96 : DrawableIds.news_base_newslist_video_play_icon_138);
            // The live-photo tag never shows on video cells.
            livePhotoTag.setVisibility(View.GONE);
        } else {
            //非视频，不显示视频封面添加按钮
            coverAddVisible = false;
            ViewUtils.setVisible(addCoverText, false);
            //实况照片标志位
            ViewUtils.setVisible(livePhotoTag, bean.isLivePhoto());

            // Image cells use the config image height and a 1:1 ratio, set below.
            height = imageHeight;
            if (editMode) {
                //编辑模式不显示序号
                ViewUtils.setGone(indexText);
            } else {
                ViewUtils.show(indexText);
                // 1-based label; e.g. position 0 shows "1".
                indexText.setText(String.valueOf(position + 1));
            }
            itemView.getLayoutParams().height = height;
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((RatioByHeightFrameLayout)itemView).setRatio(1f);
        }
    }

    /**
     * Turns the cell into a square add tile sized by the config image height (0 without config)
     * and hides every media view. The click passes the position captured at bind time, not the
     * adapter position.
     */
    public void bindAddButton(final int position, final MediaPublishAdapter.ItemListener listener, int mediaType) {
        int height = config == null ? 0 : config.getImageHeight();
        pickerEnabled = false;
        isVideo = false;
        coverAddVisible = false;
        playIcon.setVisibility(View.GONE);
        coverImage.setVisibility(View.GONE);
        indexText.setVisibility(View.GONE);
        addCoverText.setVisibility(View.GONE);
        livePhotoTag.setVisibility(View.GONE);
        gifTag.setVisibility(View.GONE);
        itemView.getLayoutParams().height = height;
        itemView.getLayoutParams().width = height;
        addButton.setVisibility(View.VISIBLE);
        // The tip text depends on mediaType: 3 and 2 each have their own string, and any other
        // value gets the third.
        if (mediaType == 3) {
            tipText.setText(ResourceIds.biz_reader_publish_pic_video_only);
        } else if (mediaType == 2) {
            tipText.setText(ResourceIds.biz_reader_publish_pic_image);
        } else {
            tipText.setText(ResourceIds.biz_reader_publish_pic_video);
        }
        ViewUtils.setVisible(tipText, position == 0);//第一个添加图标才可见
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddClick(position, v);
                }
            }
        });
        ThemeManager2.getInstance().setViewBackgroundDrawable(addButton, DrawableIds.biz_publish_media_item_add_bg);
    }

    public void bindMedia(int position, @NonNull Context context, @NonNull final PublishMediaBean bean,
                          boolean pickerAllowed, final MediaPublishAdapter.ItemListener listener) {
        // Only the exact string "video" takes the video path; any other value, null included, is
        // bound as an image.
        isVideo = TextUtils.equals("video", bean.getMediaType());

        playIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        bindMediaLayout(position, bean, isVideo, listener);

        // Images always allow the picker, while videos follow pickerAllowed.
        pickerEnabled = isVideo ? pickerAllowed : true;
        itemView.setClipToOutline(true);
        addButton.setVisibility(View.GONE);
        coverImage.setVisibility(View.VISIBLE);
        PublishMediaBean.loadMediaCover(coverImage, bean);
        // Re-lays out the item after the height and ratio changes; the posted request lays out the
        // cover again on a later loop pass, after the item's own request.
        itemView.requestLayout();
        itemView.post(new Runnable() {
            @Override
            public void run() {
                coverImage.requestLayout();
            }
        });

        // Reads the adapter position at click time, so moves made after binding are reflected.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bean, getAdapterPosition(), v);
                }
            }
        });

        // The GIF tag shows only for non-video items whose AlbumFile passes DataUtils.valid and
        // reports isGif.
        ViewUtils.setVisible(gifTag, !isVideo && DataUtils.valid(bean.getAlbumFile()) && bean.getAlbumFile().isGif());

        ThemeManager2.getInstance().setTextColor(gifTag, ColorRes2.bee_WhiteFF_nodark);
        ThemeManager2.getInstance().setTextColor(addCoverText, ColorRes2.bee_WhiteFF_nodark);
    }

    /**
     * Uses the same 1-based numbering as bindMediaLayout, so the label can be updated without a
     * full rebind.
     */
    public void setIndexText(int position) {
        indexText.setText(String.valueOf(position + 1));
    }

    /**
     * Resets the item height from config according to the last bound type and scales the overlays
     * by f. For example, f = 0.9 shrinks the tip text to 10.35sp and hides the add-cover link,
     * which returns only at f == 1 and only if the last bind set coverAddVisible.
     */
    public void setItemScale(float f) {
        int height = config == null ? 0 : isVideo ? config.getVideoCoverHeight() : config.getImageHeight();
        itemView.getLayoutParams().height = height;
        indexText.setScaleX(f);
        indexText.setScaleY(f);
        playIcon.setScaleX(f);
        playIcon.setScaleY(f);
        overlayView.setScaleX(f);
        overlayView.setScaleY(f);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f * f);
        ViewUtils.setVisible(addCoverText, coverAddVisible && f == 1);
    }
}
