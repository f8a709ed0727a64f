/*
 * Binds one cell of a media publish grid: either the trailing "add" cell or a photo/video cell
 * with a cover, duration text, live-photo and GIF tags and a delete button. bindMediaItem records
 * the bean in boundBean and sets visibility and layout right away. It then queues resolveMediaSize
 * and loads the cover only if the holder is still bound to the same bean when that task succeeds.
 * bindAddItem clears boundBean, so a load still pending from an earlier bind is dropped. Click
 * listeners are replaced on every bind and forward to the adapter's OnItemClickListener.
 */
package com.netease.newsreader.chat.album.publish.gridview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.Core;
import com.netease.cm.core.call.ICallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.publish.api.bean.MediaInfoBean;
import com.netease.newsreader.chat.base.video.VideoInfoUtil;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.util.AlbumMediaUtils;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.RatioAware;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.utils.ImageCacheUtils;

import java.io.File;

import app.io.FileUtil;
import media.picker.MediaImageLoader;
import app.res.ColorRes2;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;

public class MediaGridViewHolder extends RecyclerView.ViewHolder {

    public NTESImageView2 coverImage;

    public MyTextView durationText;

    public View videoTag;

    public View addIconView;

    public NTESImageView2 checkImage;

    public View addView;

    private View livePhotoTag;

    private MyTextView gifTag;

    private boolean coverLoaded;

    private boolean livePhoto;

    private boolean video;

    /**
     * Bean of the current media bind, or null after bindAddItem; the cover-load callback compares
     * it by identity to tell whether its result still belongs to this cell.
     */
    private MediaInfoBean boundBean;

    /**
     * Child views are looked up by the ids GridItemViewIds supplies, so this holder works with any
     * layout that provides them; addView and addIconView come from the same id and so refer to the
     * same view.
     */
    public MediaGridViewHolder(View itemView, GridItemViewIds gridItemViewIds) {
        super(itemView);
        coverImage = (NTESImageView2) itemView.findViewById(gridItemViewIds.getImage());
        addView = itemView.findViewById(gridItemViewIds.getAddLayout());
        addIconView = itemView.findViewById(gridItemViewIds.getAddLayout());
        checkImage = (NTESImageView2) itemView.findViewById(gridItemViewIds.getDelete());
        durationText = (MyTextView) itemView.findViewById(gridItemViewIds.getStartText());
        videoTag = itemView.findViewById(gridItemViewIds.getStart());
        livePhotoTag = itemView.findViewById(gridItemViewIds.getLiveTip());
        gifTag = (MyTextView) itemView.findViewById(gridItemViewIds.getGifTag());
    }

    /**
     * Both branches crop the cover to fill and force a 1:1 ratio when the item view is RatioAware.
     * Videos get a formatted duration (empty text when there is no AlbumFile) and hide the
     * live-photo tag; images show that tag when the bean is a live photo.
     */
    private void applyMediaLayout(int position, @NonNull final MediaInfoBean mediaBean, boolean video, final MediaPublishAdapter.OnItemClickListener listener) {
        if (video) {
            final AlbumFile albumFile = mediaBean.getAlbumFile();
            if (albumFile != null) {
                albumFile.getMediaPath();
            }
            itemView.requestLayout();
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (itemView instanceof RatioAware) {
                ((RatioAware) itemView).setRatio(1.0f);
            }
            ViewUtils.setText(durationText, albumFile != null ? AlbumMediaUtils.formatDuration(albumFile.getDuration()) : "");
            livePhotoTag.setVisibility(View.GONE);
        } else {
            coverLoaded = false;
            ViewUtils.setVisible(livePhotoTag, mediaBean.isLivePhoto());
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (itemView instanceof RatioAware) {
                ((RatioAware) itemView).setRatio(1.0f);
            }
        }
    }

    // Fills in a missing video cover and, for images, the media size.
    private void resolveMediaSize(MediaInfoBean info) {
        Uri cover = info.getCoverUri();
        // A cover is looked up only when none is set (null or empty string) and a media URI
        // exists; the file VideoInfoUtil reports is used only if it exists on disk, and the bean
        // is then marked default.
        if ((cover == null || cover.toString().isEmpty()) && info.getMediaUri() != null) {
            VideoInfoUtil.VideoInfo2 vi = VideoInfoUtil.INSTANCE.getVideoInfoByUri(info.getMediaUri());
            if (vi != null && vi.getCoverPath() != null) {
                File coverFile = new File(vi.getCoverPath());
                if (coverFile.exists()) {
                    info.setCoverUri(FileUtil.toUri(coverFile));
                    info.setDefault(true);
                }
            }
        }

        // The size is filled only while the height is still 0, so a known size is never
        // overwritten. The media type is read from the bean itself.
        if (!TextUtils.equals("video", info.getMediaType()) && info.getMediaHeight() == 0) {
            if (info.isNet()) {
                // If the image is not in the disk cache yet, the size stays 0 and is tried again
                // on the next bind, because the height check above still passes.
                File cacheFile = ImageCacheUtils.findDiskCache2(info.getMediaUri().toString());
                if (cacheFile != null && cacheFile.exists()) {
                    // inJustDecodeBounds reads only the header dimensions without allocating
                    // pixels; a failed decode leaves outWidth and outHeight non-positive, so
                    // nothing is written.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), options);
                    if (options.outHeight > 0 && options.outWidth > 0) {
                        info.setMediaHeight(options.outHeight);
                        info.setMediaWidth(options.outWidth);
                    }
                }
            } else {
                // Local items take the size straight from the AlbumFile; with no AlbumFile the
                // size stays unset.
                final AlbumFile file = info.getAlbumFile();
                if (file != null) {
                    info.setMediaHeight(file.getHeight());
                    info.setMediaWidth(file.getWidth());
                }
            }
        }
    }

    /**
     * Hides every media view and shows the add view, clears boundBean so a cover load from an
     * earlier bind will not draw, and sends clicks to onAddClick with the position captured at
     * bind time.
     */
    public void bindAddItem(final int position, final MediaPublishAdapter.OnItemClickListener listener) {
        livePhoto = false;
        boundBean = null;
        videoTag.setVisibility(View.GONE);
        coverImage.setVisibility(View.GONE);
        checkImage.setVisibility(View.GONE);
        livePhotoTag.setVisibility(View.GONE);
        gifTag.setVisibility(View.GONE);
        addView.setVisibility(View.VISIBLE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddClick(position, v);
                }
            }
        });
    }
    /**
     * The livePhoto argument drives the delete button's visibility, not the live-photo tag, which
     * applyMediaLayout sets from the bean.
     */
    public void bindMediaItem(final int position, @NonNull final Context context, @NonNull final MediaInfoBean mediaBean, boolean livePhoto,
                              final MediaPublishAdapter.OnItemClickListener listener) {
        video = TextUtils.equals("video", mediaBean.getMediaType());
        boundBean = mediaBean;
        videoTag.setVisibility(video ? View.VISIBLE : View.GONE);
        applyMediaLayout(position, mediaBean, video, listener);
        this.livePhoto = livePhoto;
        checkImage.nightType(1);
        ViewUtils.setVisible(checkImage, this.livePhoto);
        // Delete and preview clicks pass getAdapterPosition() at click time rather than the
        // bind-time position, so they report the current index after items are inserted or
        // removed.
        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemDelete(mediaBean, getAdapterPosition(),v);
                }
            }
        });

        itemView.setClipToOutline(true);
        addView.setVisibility(View.GONE);
        coverImage.setVisibility(View.VISIBLE);
        // resolveMediaSize reads files and decodes image headers, so it is queued through
        // Core.task() instead of running inside the bind; the cover load waits for it so
        // MediaImageLoader sees the filled cover URI and size.
        Core.task().call(() -> {
            resolveMediaSize(mediaBean);
            return null;
        }).enqueue(new ICallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // If the holder was rebound to another bean or to the add item in the meantime,
                // the stale result is discarded so a reused cell never shows the previous item's
                // cover.
                if (boundBean == mediaBean) {
                    MediaImageLoader.loadMedia(coverImage, mediaBean, true);
                }
            }

            @Override
            public void onFailure(Failure failure) {
            }
        });
        itemView.requestLayout();
        // Posting defers the cover relayout until after the item layout requested just above has
        // run.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                coverImage.requestLayout();
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemPreview(mediaBean, getAdapterPosition(),v);
                }
            }
        });

        // The GIF tag shows only for non-video items whose AlbumFile passes DataUtils.valid and
        // reports isGif.
        ViewUtils.setVisible(gifTag, !video  && DataUtils.valid(mediaBean.getAlbumFile()) &&  mediaBean.getAlbumFile().isGif());
        ThemeManager2.getInstance().setTextColor(gifTag, ColorRes2.bee_WhiteFF_nodark);
    }

    public void onRecycle(int position) {
    }
}
