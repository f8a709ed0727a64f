/*
 * Shows up to maxCount picked album files in a RecyclerView, followed by an add tile while room
 * remains. The add tile opens a multi-choice album picker, and tapping an image opens a
 * media-store view of the current files. Both hand their result to setAlbums, which replaces the
 * list, reports the new count and refreshes. The close icon removes one file in place, and every
 * change to the list is reported through OnCountChangedListener.
 */
package app.ui.decoration;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.album.AlbumFactory;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.AlbumPicker;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import java.util.ArrayList;
import java.util.List;

import album.builder.MediaStoreBuilder2;
import album.builder.MultiAlbumBuilder2;

import album.widget.AlbumConfig;
import album.widget.BottomBarStyle;
import album.widget.ButtonStyle;

import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.res.ViewThemeExtKt;

import theme.ThemeManager;

public class ReportImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A live list, returned by getAlbums and passed to both pickers as the checked files.
     */
    private ArrayList<AlbumFile> albums = new ArrayList<>();
    private OnCountChangedListener listener;
    /**
     * Limit on shown files; once it is reached, the add tile disappears.
     */
    private final int maxCount;

    public ReportImageAdapter(int maxCount) {
        this.maxCount = maxCount;
    }

    public ArrayList<AlbumFile> getAlbums() {
        return albums;
    }

    public void setListener(OnCountChangedListener listener) {
        this.listener = listener;
    }

    public void setAlbums(List<AlbumFile> albums) {
        // A null result leaves the list unchanged, but the count is still reported and the view
        // refreshed.
        if (albums != null) {
            this.albums.clear();
            this.albums.addAll(albums);
        }
        OnCountChangedListener l = this.listener;
        if (l != null) {
            l.onCountChanged(this.albums.size());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile while below the limit. With maxCount 3, two files give 3
        // items, and three files give 3 items with no add tile.
        return albums.size() < maxCount ? albums.size() + 1 : albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Files fill the first positions; the only position after them is the add tile.
        if (position < albums.size()) {
            return ViewType.IMAGE;
        }
        return ViewType.ADD;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only image holders are bound; the add tile needs no data.
        if (holder instanceof ImageViewHolder) {
            if (position < albums.size()) {
                AlbumFile file = albums.get(position);
                if (file != null) {
                    ((ImageViewHolder) holder).imageView.loadImageFromUri(null, file.getMediaUri());
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (ViewType.ADD == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppLayouts.biz_report_fragment_image_selector_item_add, parent, false);
            return new AddViewHolder(view);
        } else if (ViewType.IMAGE == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppLayouts.biz_report_fragment_image_selector_item_image, parent, false);
            return new ImageViewHolder(view);
        }
        return null;
    }

    /**
     * The two view types returned by getItemViewType and built in onCreateViewHolder.
     */
    interface ViewType {
        int ADD = 2;//添加图标
        int IMAGE = 1;//显示图片
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        final NTESImageView2 imageView;
        final NTESImageView2 closeView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(ViewIds.report_image);
            closeView = itemView.findViewById(ViewIds.report_image_close);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 means the holder is no longer bound to a position, so the tap is ignored.
                    int index = getAdapterPosition();
                    if (index != -1) {

                        MediaStoreBuilder2 builder = AlbumFactory.createMediaStore(v.getContext());
                        // The tapped index is passed through setLimit along with all current
                        // files.
                        builder.setCheckedFiles(getAlbums())
                                .setLimit(index)
                                .setDisplayMode(5);
                        // The dark-mode flag picks night or day styling; both label the bottom bar
                        // with the album edit text.
                        if (ThemeManager.getInstance().isDarkMode()) {
                            builder.setConfig(
                                    AlbumConfig.nightBuilder(v.getContext())
                                            .setButtonStyle(ButtonStyle.nightBuilder(v.getContext()).build())
                                            .setBottomBarStyle(BottomBarStyle.nightBuilder(v.getContext()).setText(ResourceIds.album_edit).build()).build());
                        } else {
                            builder.setConfig(AlbumConfig.dayBuilder(v.getContext())
                                    .setButtonStyle(ButtonStyle.dayBuilder(v.getContext()).build())
                                    .setBottomBarStyle(BottomBarStyle.dayBuilder(v.getContext()).setText(ResourceIds.album_edit).build()).build());
                        }

                        // The result replaces the whole list through setAlbums.
                        builder.setResultCallback(ReportImageAdapter.this::setAlbums)
                                .start();
                    }
                }
            });
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = getAdapterPosition();
                    if (index != -1) {
                        // The bounds check covers a list that has changed since the position was
                        // read.
                        if (DataUtils.getListSize(albums) > index && index >= 0) {
                            albums.remove(index);
                            if (listener != null) {
                                // The new count is reported before the removal is notified.
                                listener.onCountChanged(albums.size());
                            }
                            // notifyItemRemoved updates just that row instead of rebinding every
                            // item.
                            notifyItemRemoved(index);
                        }
                    }
                }
            });
            ThemeManager.getInstance().setImageDrawable(closeView, DrawableIds.biz_report_select_image_close_icon);
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlbumPicker picker = AlbumPicker.INSTANCE;

                    // The picker allows three files in three columns with camera capture; the
                    // image and video size limits come from the shared picker object.
                    MultiAlbumBuilder2 builder = AlbumFactory.createThumbnailLoader(v.getContext()).multipleChoice();
                    builder.setCheckedFiles(getAlbums())
                            .setColumnCount(3)
                            .setMaxCount(3)
                            .setCameraEnabled(true)
                            .setMaxImageSize(picker.getSingleImgSize())
                            .setMaxVideoSize(picker.getTotalImgSize());

                    if (ThemeManager.getInstance().isDarkMode()) {
                        builder.setConfig(
                                AlbumConfig.nightBuilder(v.getContext())
                                        .build());
                    } else {
                        builder.setConfig(AlbumConfig.dayBuilder(v.getContext())
                                .build());
                    }

                    // Picked files replace the list through setAlbums.
                    builder.setResultCallback(ReportImageAdapter.this::setAlbums)
                            .setCancelCallback(null)
                            .setTitle("REPORT")
                            .start();
                }
            });
            ImageView imageView = itemView.findViewById(ViewIds.report_image_add);
            // The add icon and the tile background are set through the theme manager.
            ThemeManager.getInstance().setImageDrawable(imageView, DrawableIds.biz_report_select_image_add_icon);
            ViewThemeExtKt.applyThemeBackgroundRes(itemView, DrawableIds.biz_report_image_select_bg);
        }
    }
}
