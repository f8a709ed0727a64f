/*
 * RecyclerView adapter that shows chosen album files as thumbnails, with one trailing add cell
 * while fewer than maxCount are chosen. The adapter owns the files list and hands out that same
 * instance through getFiles. Tapping a thumbnail opens the image selector at that position, and
 * the result replaces the list through replaceFiles. The close button removes an item in place,
 * and both close and add taps are passed on to the listener.
 */
package com.netease.community.biz.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import java.util.ArrayList;
import java.util.List;

import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;

import app.touch.ViewUtils;

import theme.ThemeManager;

public class PicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types chosen by getItemViewType: positions below files.size() are pictures, the one
     * after is the add cell.
     */
    static final int TYPE_PIC = 1;//已经选择的图片
    static final int TYPE_ADD = 2;//添加按钮

    private final int maxCount;//最大张数，如果已满，则不显示添加按钮
    /**
     * getFiles returns this list itself, so outside changes to it skip the notify calls.
     */
    private ArrayList<AlbumFile> files = new ArrayList<>();

    private OnPicActionListener listener;

    class PicViewHolder extends RecyclerView.ViewHolder {
        final NTESImageView2 image;
        final ImageView closeButton;
        final ImageView videoTag;

        public PicViewHolder(View view) {
            super(view);
            image = view.findViewById(ViewIds.image);
            closeButton = view.findViewById(ViewIds.close);
            videoTag = view.findViewById(ViewIds.video_tag);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION occurs while the item is being removed or laid out, so the tap
                    // is then ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // The selector gets the current list and the tapped index; its result
                        // replaces the whole list.
                        AppRouter.selectImagesDefault(v.getContext(), getFiles(), position, files -> replaceFiles((List<AlbumFile>) files), null);
                    }
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // Bounds are rechecked because the adapter position may lag behind files after
                    // quick successive removals.
                    if (pos != RecyclerView.NO_POSITION
                            && DataUtils.getListSize(files) > pos
                            && pos >= 0) {
                        // With maxCount 3 and three files there is no add cell. Removing one
                        // leaves 2, which equals maxCount - 1, so the add cell is inserted at
                        // position 2.
                        files.remove(pos);
                        //修改adapter
                        notifyItemRemoved(pos);
                        // A full list had no add slot; dropping below the limit brings it back.
                        if (files.size() == maxCount - 1) {
                            notifyItemInserted(files.size());
                        }
                    }
                    // The listener is told of every close tap, even one whose removal was skipped.
                    if (listener != null) {
                        listener.onCloseClick(v);
                    }
                }
            });

            ThemeManager.getInstance().setImageDrawable(closeButton, DrawableIds.biz_tie_comment_select_close);
            ThemeManager.getInstance().setImageDrawable(videoTag, DrawableIds.biz_album_list_play_icon);
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick(v);
                    }
                }
            });

            final ImageView addButton = view.findViewById(ViewIds.image);
        }
    }

    /**
     * With maxCount 0, getItemCount never shows the add cell, since files.size() can't be below 0.
     */
    public PicAdapter(int maxCount) {
        this.maxCount = maxCount;
    }

    public ArrayList<AlbumFile> getFiles() {
        return files;
    }

    public void setListener(OnPicActionListener listener) {
        this.listener = listener;
    }

    /**
     * 新的文件替换原来的文件列表
     */
    public void replaceFiles(List<AlbumFile> newFiles) {
        // A null list keeps the current files but still refreshes the whole view.
        if (newFiles != null) {
            files.clear();
            files.addAll(newFiles);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With maxCount 9 and 4 files there are 5 items; index 4 is the add cell.
        if (files.size() < maxCount) {
            return files.size() + 1;
        } else {
            return files.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < files.size()) {
            return TYPE_PIC;
        } else {
            return TYPE_ADD;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position and null checks keep a stale or add holder from being bound as a picture.
        if (holder instanceof PicViewHolder && position < files.size()) {
            if (files.get(position) != null) {
                PicViewHolder picViewHolder = (PicViewHolder) holder;
                picViewHolder.image.loadImageFromUri(null, files.get(position).getMediaUri());
                // media type 2 is video
                ViewUtils.setVisible(picViewHolder.videoTag, files.get(position).getMediaType() == 2);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //add
        if (TYPE_ADD == viewType) {
            View add = LayoutInflater.from(parent.getContext()).inflate(AppLayouts.biz_input_pic_horiz_list_item_add, parent, false);
            return new AddViewHolder(add);
        }
        //pic
        else if (TYPE_PIC == viewType) {
            View pic = LayoutInflater.from(parent.getContext()).inflate(AppLayouts.biz_input_pic_horiz_list_item, parent, false);
            return new PicViewHolder(pic);
        }
        // Any other view type yields null.
        return null;
    }

    /**
     * Callbacks for taps on the add cell and on a thumbnail's close button.
     */
    public interface OnPicActionListener {
        void onAddClick(View view);

        void onCloseClick(View view);
    }
}
