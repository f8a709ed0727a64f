/*
 * Maps album media files onto RecyclerView grid positions: an optional add-button cell at position
 * 0, one cell per file, and pageSize transparent spacers after the files while the footer flag is
 * set. The owner supplies the files, selection, listeners and flags through setters, and
 * getItemCount and getItemViewType read them on each layout pass to place positions.
 * onCreateViewHolder passes the choice mode, limits and listeners into each new holder. Image and
 * video holders load a center-cropped thumbnail through the album image loader, tag their selector
 * and overlay views with the file, mode and limits, and report clicks as media indices by
 * subtracting the button slot. setFooterVisible sends its own insert or remove notification and
 * may scroll to the bottom.
 */
package album.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.Core;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.module.image.internal.LoadListener;
import com.netease.cm.core.module.image.internal.Target;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.album.AlbumFactory;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.AlbumLoadParams;
import com.netease.newsreader.common.album.app.album.AlbumMediaResConfig;
import com.netease.newsreader.common.album.util.AlbumMediaUtils;
import com.netease.newsreader.common.album.widget.LayerFrameLayout;
import com.netease.newsreader.common.album.widget.SelectorTextView;
import com.netease.newsreader.common.album.widget.square.SquareCardView;
import com.netease.newsreader.common.base.log.NTTagCategory;

import java.util.List;

import config.AlbumConfig;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;

import log.LogTag;

import ui.style.TextStyler;
import ui.style.ViewStyler;

/**
 * Grid adapter for the album: an optional add button, then the media files, then transparent
 * spacer items while the footer is visible.
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; any other value reaches the AssertionError branches there.
     */
    private static final int VIEW_TYPE_ALBUM_CONTENT_BUTTON = 1;
    private static final int VIEW_TYPE_ALBUM_CONTENT_IMAGE = 2;
    private static final int VIEW_TYPE_ALBUM_CONTENT_VIDEO = 3;
    private static final int VIEW_TYPE_ALBUM_CONTENT_SPACE = 4;

    /**
     * Used only by the two holders' load-failure callbacks, which log at debug level.
     */
    private static final LogTag logger = LogTag.create(NTTagCategory.UI_BASE, "AlbumAdapter");

    private Context context;
    private AlbumConfig theme;


    /**
     * Held by reference, not copied, and read on every layout pass, so the owner must notify the
     * adapter after changing the list's contents. setFooterVisible reads its size with no null
     * check, so it must be set before that call.
     */
    private List<AlbumFile> mediaFiles;
    /**
     * Passed unchanged to every bind, where the selector and overlay views read it.
     * setFooterVisible uses only its first element to decide whether to scroll.
     */
    private List<AlbumFile> selectedFiles;


    /**
     * Also used by setFooterVisible as the number of trailing files that make up the last row when
     * deciding whether to scroll.
     */
    private int pageSize = 3;                             // 底部占位条目数
    private boolean footerVisible = false;                // 是否显示底部占位

    /**
     * When true, position 0 is the add button and every media position is shifted by one; holders
     * copy it at creation and take it again on each bind.
     */
    private boolean showButton;
    private ViewStyler addClickListener;                  // 添加按钮点击回调
    private ViewStyler itemClickListener;
    private TextStyler checkBoxListener;                  // 选择按钮点击回调
    private AlbumMediaResConfig mediaResConfig;           // 尺寸信息


    /**
     * Used only to post the scroll after the footer is inserted.
     */
    private RecyclerView recyclerView;

    // 相册选择模式及个数限制
    private int choiceMode;
    /**
     * The mode and both limits are forwarded unchanged to new holders, and from there into
     * AlbumMediaUtils and the selector and overlay view tags.
     */
    private int imageLimit;
    private int videoLimit;

    /**
     * Created once from the constructor's context and reused for every holder layout.
     */
    private LayoutInflater inflater;

    /**
     * Only stores its arguments. Files, selection, listeners, button and footer flags and pageSize
     * all come from the setters, and the listeners must be set before holders are created.
     */
    public AlbumAdapter(RecyclerView recyclerView, Context context, AlbumConfig theme, int choiceMode, int imageLimit, int videoLimit, AlbumMediaResConfig mediaResConfig) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.theme = theme;
        this.choiceMode = choiceMode;
        this.imageLimit = imageLimit;
        this.videoLimit = videoLimit;
        this.mediaResConfig = mediaResConfig;
    }


    // 绑定按钮状态
    private static void bindSelectorTextView(SelectorTextView selectorTextView, AlbumConfig theme,
                                             AlbumFile albumFile, List<AlbumFile> selectedFiles, int choiceMode, int imageLimit, int videoLimit) {
        // Tags let the view read this item's file, mode and limits back when the selection
        // changes.
        selectorTextView.setTag(ViewIds.album_selector_album_file, albumFile);
        // Tags are rewritten on every bind because a recycled holder moves to a different file,
        // and stale tags would describe the previous one.
        selectorTextView.setTag(ViewIds.album_selector_choice_mode, choiceMode);
        selectorTextView.setTag(ViewIds.album_selector_image_limit_count, imageLimit);
        selectorTextView.setTag(ViewIds.album_selector_video_limit_count, videoLimit);

        // 按钮
        if (choiceMode != 1) {
            // Any mode other than 1 always gets the inactive background here, whatever the file or
            // limits.
            selectorTextView.setBackgroundResource(theme.getSelectorStyle().getInactiveBackground());
        } else {
            // In mode 1 the inactive background is used when the file is selectable as an image
            // within imageLimit, otherwise when it is selectable as a video within videoLimit. The
            // active background is used only when both checks fail.
            boolean selectable = AlbumMediaUtils.isImageSelectable(albumFile, imageLimit);
            if (selectable) {
                selectorTextView.setBackgroundResource(theme.getSelectorStyle().getInactiveBackground());
            } else {
                boolean videoSlectable = AlbumMediaUtils.isVideoSelectable(albumFile, videoLimit);
                if (videoSlectable) {
                    selectorTextView.setBackgroundResource(theme.getSelectorStyle().getInactiveBackground());
                } else {
                    selectorTextView.setBackgroundResource(theme.getSelectorStyle().getActiveBackground());
                }

            }
        }
        // 刷新
        selectorTextView.onSelectionChanged(selectedFiles);
    }


    // 绑定状态蒙层
    private static void bindLayerFrameLayout(LayerFrameLayout layerFrameLayout, TextView layerTip, AlbumFile albumFile,
                                             List<AlbumFile> selectedFiles, int choiceMode, int imageLimit, int videoLimit) {
        // bind data
        layerFrameLayout.setTag(ViewIds.album_layer_album_file, albumFile);
        // Same four values as the selector, under the overlay's own tag ids, so both views are
        // bound to the same file and limits.
        layerFrameLayout.setTag(ViewIds.album_layer_choice_mode, choiceMode);
        layerFrameLayout.setTag(ViewIds.album_layer_image_limit_count, imageLimit);
        layerFrameLayout.setTag(ViewIds.album_layer_video_limit_count, videoLimit);

        // 刷新
        layerFrameLayout.onSelectionChanged(selectedFiles);
    }


    // 应用状态
    private static void applySelectorTextView(SelectorTextView selectorTextView, AlbumConfig theme, int choiceMode) {
        // Registered once per holder at creation. The background set here is only the initial one,
        // because bind sets it again.
        SelectorTextView.SelectorListenerHub.getInstance().register(selectorTextView);
        // Shown for every media holder in every mode; its text colour comes from the theme's
        // selector style.
        selectorTextView.setVisibility(View.VISIBLE);
        selectorTextView.setTextColor(theme.getSelectorStyle().getTextColor());
        // Mode 1 starts with the active background and every other mode with the inactive one.
        if (choiceMode == 1) {
            selectorTextView.setBackgroundResource(theme.getSelectorStyle().getActiveBackground());
        } else {
            selectorTextView.setBackgroundResource(theme.getSelectorStyle().getInactiveBackground());
        }
    }

    // 应用状态覆盖层
    private static void applyLayerFrameLayout(LayerFrameLayout layerFrameLayout, TextView layerTip, AlbumConfig theme) {
        // listener hub
        LayerFrameLayout.LayerListenerHub.getInstance().register(layerFrameLayout);

        // view
        if (theme.getUiStyle() == 1) {
            // UI style 1 picks the light overlay background, and any other value picks the dark
            // one.
            layerFrameLayout.setBackgroundResource(DrawableIds.album_item_layer_light);
        } else {
            layerFrameLayout.setBackgroundResource(DrawableIds.album_item_layer_dark);
        }

        // The overlay tip uses the same text colour as the selector.
        layerTip.setTextColor(theme.getSelectorStyle().getTextColor());
    }

    // 应用时长插图
    private static void applyVideoFileTag(TextView tagView, AlbumConfig theme, boolean isVideo) {
        // The colour is read through the application context from Core rather than the view's own
        // context.
        tagView.setTextColor(Core.context().getColor(ColorRes2.milk_Text));
        // The text colour is set for every holder, but the leading icon is added only for video
        // tags.
        if (isVideo) {
            // The icon is tinted with the same colour as the text and placed on the left at its
            // intrinsic size, so image holders, which skip this branch, show text only.
            Drawable drawable = AlbumMediaUtils.getTintedDrawable(tagView.getContext(), DrawableIds.album_tag_video_white, Core.context().getColor(ColorRes2.milk_Text));
            tagView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }


    private void scrollToPosition(int scrollToPosition) {
        // Lands on the last footer item, footerStart + pageSize - 1: with footerStart 11 and
        // pageSize 3 that is position 13, the last of 14 items.
        recyclerView.scrollToPosition(scrollToPosition - 1 + pageSize);
    }

    @Override
    public int getItemCount() {
        // Layout is [add button?][media files][pageSize footer spacers]. With the button, 10
        // files, footer on and pageSize 3 the count is 14. With mediaFiles null only the button is
        // counted, and the footer is never counted.
        int count = 0;
        // Example: button shown, 10 files, footer on, pageSize 3 gives 1 + 10 + 3 = 14; with the
        // footer off it gives 11.
        if (showButton) {
            // 恒定[添加按钮]
            count++;
        }
        if (mediaFiles != null) {
            // 媒体文件
            count += mediaFiles.size();
            if (footerVisible) {
                // 仅在footerVisible=true时显示[到底展示]
                count += pageSize;
            }
        }
        return count;
    }


    @Override
    public int getItemViewType(int position) {
        // The add button, when shown, always takes position 0, so media positions are shifted by
        // one.
        if (position == 0 && showButton) {
            // 添加媒体按钮
            return VIEW_TYPE_ALBUM_CONTENT_BUTTON;
        }

        // 媒体文件占位置数
        int mediaIdx = position;
        // With the button, position 1 becomes media index 0; without it the position is the index.
        if (showButton) {
            mediaIdx--;
        }

        // Media type 2 maps to the video holder and any other type maps to the image holder.
        // Positions past the files are footer spacers.
        if (mediaIdx < mediaFiles.size()) {
            return mediaFiles.get(mediaIdx).getMediaType() == 2 ? VIEW_TYPE_ALBUM_CONTENT_VIDEO : VIEW_TYPE_ALBUM_CONTENT_IMAGE;
        }
        return VIEW_TYPE_ALBUM_CONTENT_SPACE;
    }


    /**
     * Takes a media index, not an adapter position, so no button offset is applied. Returns null
     * when no list is set, and range checks are left to DataUtils.getItemData.
     */
    public AlbumFile getItem(int position) {
        return mediaFiles != null ? DataUtils.getItemData(mediaFiles, position) : null;
    }

    /**
     * Turns a media index into an adapter position, clamped to the last item. With the button
     * shown, index 4 becomes 5, and becomes 4 if there are only 5 items. With no items the result
     * is -1.
     */
    public int adjustPosition(int currPos) {
        if (showButton) {
            currPos++;
        }
        // getItemCount includes footer spacers while the footer is shown, so the clamp can land on
        // a spacer rather than the last file.
        if (currPos >= getItemCount()) {
            currPos = getItemCount() - 1;
        }
        return currPos;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position instead of read from the holder, so it reflects
        // mediaFiles as it is now.
        switch (getItemViewType(position)) {
            // The add button has nothing to bind, because its listener is attached when it is
            // created.
            case VIEW_TYPE_ALBUM_CONTENT_BUTTON:
                break;
            case VIEW_TYPE_ALBUM_CONTENT_IMAGE:
            case VIEW_TYPE_ALBUM_CONTENT_VIDEO:
                MediaHolder mediaHolder = (MediaHolder) holder;
                int buttonOffset = showButton ? 1 : 0;    // 相册按钮
                // Uses the bound position minus the button slot, so index 0 of
                // mediaFiles sits at position 1 when the button is shown.
                int albumIdx = position - buttonOffset;
                // selectedFiles and mediaResConfig are passed fresh on each bind, so changes made
                // through the setters reach existing holders on their next bind, unlike the values
                // copied at creation.
                mediaHolder.bind(mediaFiles.get(albumIdx), selectedFiles, showButton, mediaResConfig);
                break;
            case VIEW_TYPE_ALBUM_CONTENT_SPACE:
                // nothing todo
                break;
            default:
                throw new AssertionError("This should not be the case.");
        }
    }


    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Holders copy showButton, choiceMode, the limits and the listeners when created, so
        // setters called later do not reach existing holders. Only hasButton is refreshed in bind.
        // Listeners should be set before the first layout.
        switch (viewType) {
            case VIEW_TYPE_ALBUM_CONTENT_BUTTON:
                // The button holder captures addClickListener now; a listener set later reaches
                // only button holders created afterwards.
                return new AddButtonHolder(context, theme, inflater.inflate(AppLayouts.album_item_content_button, parent, false), addClickListener);
            case VIEW_TYPE_ALBUM_CONTENT_IMAGE:
                // Image and video holders take the adapter's current showButton, mode, limits and
                // both listeners.
                return new ImageHolder(context, theme, inflater.inflate(AppLayouts.album_item_content_image, parent, false), showButton, choiceMode, imageLimit, videoLimit, itemClickListener, checkBoxListener);
            case VIEW_TYPE_ALBUM_CONTENT_VIDEO:
                return new VideoHolder(context, theme, inflater.inflate(AppLayouts.album_item_content_video, parent, false), showButton, choiceMode, imageLimit, videoLimit, itemClickListener, checkBoxListener);
            case VIEW_TYPE_ALBUM_CONTENT_SPACE:
                // Spacers are built in code rather than inflated: a SquareCardView with
                // match-parent params and a transparent background, so each fills a cell and shows
                // nothing.
                SquareCardView squardCardView = new SquareCardView(context);
                squardCardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                squardCardView.setBackgroundColor(context.getColor(ColorRes2.transparent));
                return new SpacerHolder(squardCardView);
            default:
                throw new AssertionError("This should not be the case.");

        }
    }

    public void setAddClickListener(ViewStyler addClickListener) {
        this.addClickListener = addClickListener;
    }

    /**
     * Swaps the list reference without any notification, so the caller must refresh the adapter
     * afterwards.
     */
    public void setAlbumFiles(List<AlbumFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    public void setCheckBoxListener(TextStyler checkBoxListener) {
        this.checkBoxListener = checkBoxListener;
    }

    /**
     * Swaps the reference without notifying; holders only see the new selection when they are next
     * bound.
     */
    public void setSelectedFiles(List<AlbumFile> selectedFiles) {
        this.selectedFiles = selectedFiles;
    }

    /**
     * Changes getItemCount at once while the footer is shown, without any notification.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Changes the offset of every position without notifying, so the whole list must be refreshed
     * by the caller. Holders pick up the new value only when they are next bound.
     */
    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }

    public void setItemClickListener(ViewStyler itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Does nothing when the flag is unchanged, so the insert and remove notifications below always
     * come in pairs and are never doubled. Removal uses the current pageSize, so pageSize must not
     * change while the footer is shown or the removed count will differ from the inserted one.
     * Needs mediaFiles to be set first.
     */
    public void setFooterVisible(boolean footerVisible) {
        if (footerVisible == this.footerVisible) {
            return;
        }
        this.footerVisible = footerVisible;
        // 占位条目插入在媒体文件之后
        int footerStart = showButton ? mediaFiles.size() + 1 : mediaFiles.size();
        if (footerVisible) {
            notifyItemRangeInserted(footerStart, pageSize);
            // Only the first entry of the selection is checked.
            AlbumFile firstSelected = DataUtils.getItemData(selectedFiles, 0);
            if (firstSelected != null) {
                int index = mediaFiles.indexOf(firstSelected);
                // 首个已选文件位于最后一行时滚动到底部
                if (index >= 0 && index >= mediaFiles.size() - pageSize) {
                    // Posted instead of scrolled directly, so the scroll runs after this call
                    // returns and after the insert notification. Example: pageSize 3 and 10 files,
                    // a first selection at index 7, 8 or 9 meets index >= 7 and scrolls; index 6
                    // does not.
                    recyclerView.post(() -> scrollToPosition(footerStart));
                }
            }
        } else {
            // Removes the range that was inserted only if showButton, the file count and pageSize
            // have not changed since the insert.
            notifyItemRangeRemoved(footerStart, pageSize);
        }
    }


    /*************************Holder***************************/

    /**
     * 占位Holder
     */
    private final static class SpacerHolder extends RecyclerView.ViewHolder {

        /**
         * Holds no state; onBindViewHolder leaves spacers untouched.
         */
        public SpacerHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Base Holder
     */
    private static abstract class MediaHolder extends RecyclerView.ViewHolder {

        public MediaHolder(View itemView) {
            super(itemView);
        }

        /**
         * showButton is passed on every bind so a recycled holder uses the current button offset
         * when it turns adapter positions into media indices.
         */
        public abstract void bind(AlbumFile file, List<AlbumFile> selectedFiles, boolean showButton, AlbumMediaResConfig mediaResConfig);
    }


    /**
     * Video cell: thumbnail sized by orientation, a duration tag with a video icon, a selector and
     * a state overlay, with clicks routed through one listener.
     */
    private static class VideoHolder extends MediaHolder implements View.OnClickListener {

        private Context context;
        private AlbumConfig theme;

        private ImageView thumbnailView;        // 媒体封面
        private SelectorTextView checkBox;      // 勾选图
        private TextView tagText;               // 格式角标
        private LayerFrameLayout layerView;     // 状态图层
        private TextView layerTipView;          // 状态文字
        /**
         * Copied at creation and overwritten on every bind; onClick subtracts one when it is set.
         */
        private boolean hasButton;
        private int choiceMode;                 // 选择模式
        private int imageLimit;
        private int videoLimit;
        private ViewStyler itemClickListener;   // 条目的点击监听
        private TextStyler checkBoxListener;    // 勾选按钮的点击监听

        public VideoHolder(Context context, AlbumConfig theme, View itemView, boolean hasButton, int choiceMode, int imageLimit, int videoLimit, ViewStyler itemClickListener, TextStyler checkBoxListener) {
            super(itemView);
            this.context = context;
            this.theme = theme;
            this.hasButton = hasButton;

            this.choiceMode = choiceMode;
            this.itemClickListener = itemClickListener;
            this.checkBoxListener = checkBoxListener;
            this.imageLimit = imageLimit;
            this.videoLimit = videoLimit;
            // The same view ids are looked up as in ImageHolder, so both layouts must provide
            // them.
            thumbnailView = itemView.findViewById(ViewIds.iv_album_content_image);
            checkBox = itemView.findViewById(ViewIds.check_box);
            tagText = itemView.findViewById(ViewIds.tv_album_tag_text);
            layerView = itemView.findViewById(ViewIds.layout_layer);
            layerTipView = itemView.findViewById(ViewIds.layer_tip);

            // Styling and hub registration happen once per holder here, not on each bind.
            applySelectorTextView(checkBox, theme, choiceMode);
            applyVideoFileTag(tagText, theme, true);
            applyLayerFrameLayout(layerView, layerTipView, theme);


            // One listener serves the item, the selector and the overlay; onClick tells them apart
            // by identity.
            itemView.setOnClickListener(this);
            checkBox.setOnClickListener(this);
            layerView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Example: adapter position 5 with the button shown reports media index 4; without the
            // button it reports 5.
            if (v == itemView) {
                // 点击媒体主体
                itemClickListener.applyViewStyle(v, getAdapterPosition() - (hasButton ? 1 : 0));
            } else if (v == checkBox) {
                // 点击按钮
                checkBoxListener.applyTextStyle(checkBox, getAdapterPosition() - (hasButton ? 1 : 0));
            } else if (v == layerView) {
                // 点击状态图层
                if (itemClickListener != null) {
                    itemClickListener.applyViewStyle(v, getAdapterPosition() - (hasButton ? 1 : 0));
                }
            }
        }

        @Override
        public void bind(final AlbumFile albumFile, List<AlbumFile> selectedFiles, boolean showButton, AlbumMediaResConfig mediaResConfig) {
            // button
            this.hasButton = showButton;

            // thumb
            long videoWidth = albumFile.getWidth();

            // Zero or unknown width counts as landscape, so such videos use the landscape sample
            // size.
            boolean vertical = videoWidth > 0 && albumFile.getWidth() < albumFile.getHeight();
            // Example: width 1080 and height 1920 take the portrait sizes; width 1920 and height
            // 1080 take the landscape sizes.
            int reqWidth = 0;
            int reqHeight = 0;
            // Without mediaResConfig the requested sample size stays 0 by 0.
            if (mediaResConfig != null) {
                if (vertical) {
                    reqWidth = mediaResConfig.getPorVideoWidth();
                    reqHeight = mediaResConfig.getPorVideoHeight();
                } else {
                    reqWidth = mediaResConfig.getLandVideoWidth();
                    reqHeight = mediaResConfig.getLandVideoHeight();
                }
            }

            // The sample size and center crop go to the loader; filePath falls back to an empty
            // string when the file has no URI.
            AlbumLoadParams params = new AlbumLoadParams.Builder()
                    .sampleWidth(reqWidth)
                    .sampleHeight(reqHeight)
                    .applyCenterCrop(true)
                    .filePath(albumFile.getMediaUri() != null ? albumFile.getMediaUri().toString() : "")
                    .build();

            // The listener only logs failures; drawing into thumbnailView is left to the loader.
            AlbumFactory.getConfig().getImageLoader().load(context, thumbnailView, albumFile.getMediaUri(), new LoadListener<Uri>() {
                @Override
                public void onLoadStarted() {

                }

                @Override
                public boolean onLoadFailed(Uri uri, Target target, Failure failure) {
                    NTLog.d(logger, "Album video cover load exception with uri: " + (uri != null ? uri.toString() : "null") + "  filepath: " + albumFile.getMediaPath());
                    // Failures are only logged. Both callbacks return false.
                    return false;
                }

                @Override
                public boolean onLoadSuccess(Uri uri, Target target, Drawable drawable, boolean localPath) {
                    return false;
                }
            }, params);

            // Selector and overlay are rebound on every bind so a recycled holder drops the
            // previous file's state.
            bindSelectorTextView(checkBox, theme, albumFile, selectedFiles, choiceMode, imageLimit, videoLimit);
            // The duration text is set on every bind, while the icon was added once at creation.
            tagText.setText(AlbumMediaUtils.formatDuration(albumFile.getDuration()));
            bindLayerFrameLayout(layerView, layerTipView, albumFile, selectedFiles, choiceMode, imageLimit, videoLimit);
        }
    }

    /**
     * Image cell with the same structure as VideoHolder, except the sample size is the fixed image
     * size and the tag shows a GIF label instead of a duration.
     */
    private static class ImageHolder extends MediaHolder implements View.OnClickListener {

        private Context context;
        private AlbumConfig theme;

        private ImageView thumbnailView;        // 媒体封面
        private SelectorTextView checkBox;      // 勾选图
        private TextView tagText;               // 格式角标
        private LayerFrameLayout layerView;     // 状态图层
        private TextView layerTipView;          // 状态文字
        private boolean hasButton;
        private int choiceMode;                 // 选择模式
        private int imageLimit;
        private int videoLimit;
        private ViewStyler itemClickListener;   // 条目的点击监听
        private TextStyler checkBoxListener;    // 勾选按钮的点击监听

        public ImageHolder(Context context, AlbumConfig theme, View itemView, boolean hasButton, int choiceMode, int imageLimit, int videoLimit, ViewStyler itemClickListener, TextStyler checkBoxListener) {
            super(itemView);
            this.context = context;
            this.theme = theme;
            this.hasButton = hasButton;

            this.choiceMode = choiceMode;
            this.itemClickListener = itemClickListener;
            this.checkBoxListener = checkBoxListener;
            this.imageLimit = imageLimit;
            this.videoLimit = videoLimit;
            thumbnailView = itemView.findViewById(ViewIds.iv_album_content_image);
            checkBox = itemView.findViewById(ViewIds.check_box);
            tagText = itemView.findViewById(ViewIds.tv_album_tag_text);
            layerView = itemView.findViewById(ViewIds.layout_layer);
            layerTipView = itemView.findViewById(ViewIds.layer_tip);

            applySelectorTextView(checkBox, theme, choiceMode);
            // false: image tags get the text colour but no video icon.
            applyVideoFileTag(tagText, theme, false);
            applyLayerFrameLayout(layerView, layerTipView, theme);


            itemView.setOnClickListener(this);
            checkBox.setOnClickListener(this);
            layerView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both the item body and the overlay report to itemClickListener, so tapping the
            // overlay acts like tapping the item. Indices are shifted by the button slot as in
            // VideoHolder.
            if (v == itemView) {
                // 点击媒体主体
                itemClickListener.applyViewStyle(v, getAdapterPosition() - (hasButton ? 1 : 0));
            } else if (v == checkBox) {
                // 点击按钮
                checkBoxListener.applyTextStyle(checkBox, getAdapterPosition() - (hasButton ? 1 : 0));
            } else if (v == layerView) {
                // 点击状态图层
                itemClickListener.applyViewStyle(v, getAdapterPosition() - (hasButton ? 1 : 0));
            }
        }

        @Override
        public void bind(final AlbumFile albumFile, List<AlbumFile> selectedFiles, boolean showButton, AlbumMediaResConfig mediaResConfig) {
            // button
            this.hasButton = showButton;

            // thumb
            AlbumLoadParams params = new AlbumLoadParams.Builder()
                    .sampleWidth(mediaResConfig != null ? mediaResConfig.getImgWidth() : 0)
                    .sampleHeight(mediaResConfig != null ? mediaResConfig.getImgHeight() : 0)
                    .applyCenterCrop(true)
                    .filePath(albumFile.getMediaUri() != null ? albumFile.getMediaUri().toString() : "")
                    .build();

            // The sample size is the fixed image size from mediaResConfig, or 0 by 0 without it,
            // whatever the file's own dimensions.
            AlbumFactory.getConfig().getImageLoader().load(context, thumbnailView, albumFile.getMediaUri(), new LoadListener<Uri>() {
                @Override
                public void onLoadStarted() {
                }

                @Override
                public boolean onLoadFailed(Uri uri, Target target, Failure failure) {
                    NTLog.d(logger, "Album image load exception with uri: " + (uri != null ? uri.toString() : "null") + "  filepath: " + albumFile.getMediaPath());
                    return false;
                }

                @Override
                public boolean onLoadSuccess(Uri uri, Target target, Drawable drawable, boolean localPath) {
                    return false;
                }
            }, params);

            bindSelectorTextView(checkBox, theme, albumFile, selectedFiles, choiceMode, imageLimit, videoLimit);
            // 处理gif角标
            if (albumFile.isGif()) {
                // Visibility is set in both branches so a recycled holder that last showed a GIF
                // hides the tag for a still image.
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(ResourceIds.album_gif);
            } else {
                tagText.setVisibility(View.GONE);
            }
            bindLayerFrameLayout(layerView, layerTipView, albumFile, selectedFiles, choiceMode, imageLimit, videoLimit);
        }
    }

    // Add button ViewHolder.
    private static class AddButtonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Captured at creation; when null, taps on the button are ignored.
         */
        private ViewStyler clickListener;


        AddButtonHolder(Context context, AlbumConfig theme, View itemView, ViewStyler clickListener) {
            super(itemView);

            ImageView imbCamera = itemView.findViewById(ViewIds.iv_album_content_button);
            // UI style 1 selects the light background, and any other value selects the dark one.
            if (theme.getUiStyle() == 1) {
                // Background resources come from the colour ids, chosen by the same UI style rule
                // as the overlay.
                imbCamera.setBackgroundResource(ColorRes2.album_item_add_button_bg_light);
            } else {
                imbCamera.setBackgroundResource(ColorRes2.album_item_add_button_bg_dark);
            }

            // The add icon is tinted with the default colour of the theme's selector text colour
            // list.
            Drawable d = AlbumMediaUtils.getTintedDrawable(itemView.getContext(), DrawableIds.album_ic_add_photo_white, theme.getSelectorStyle().getTextColor().getDefaultColor());
            imbCamera.setImageDrawable(d);
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only taps on the whole item view are reported.
            if (clickListener != null && v == itemView) {
                // Always reports position 0, the button's fixed slot.
                clickListener.applyViewStyle(v, 0);
            }
        }

    }

}
