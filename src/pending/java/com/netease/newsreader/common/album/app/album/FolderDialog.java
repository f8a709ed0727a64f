/*
 * Shows the album's folder list as a full-screen drop-down below an anchor view. FolderDialog
 * supplies the item view holders to the base list dialog and tracks which folder is checked.
 * FolderPopupWindow hosts the list content and fades a black overlay in below the anchor while it
 * is open. setOptions, show, dismiss and isShowing all go through popup, which init creates, so
 * init must run before them. FolderDialogBuilder collects the settings and builds the dialog
 * through init2, then applies the starting index and the dismiss callback.
 */
package com.netease.newsreader.common.album.app.album;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.album.AlbumFactory;
import com.netease.newsreader.common.album.AlbumFolder;
import com.netease.newsreader.common.album.AlbumPopupView;
import com.netease.newsreader.common.base.view.DropDownPopupWindow;

import java.util.List;

import anim.AnimatorEndListener;
import callback.DismissCallback;
import app.album.AlbumListDialogBase;
import ui.style.ViewStyler;
import res.AppLayouts;
import app.res.ViewIds;
import widget.AlbumConfig;

public class FolderDialog extends AlbumListDialogBase<FolderDialog, AlbumFolder, FolderDialog.FolderViewHolder> implements AlbumPopupView<View> {
    /**
     * Index in dataList of the folder currently shown as checked; it starts at 0.
     */
    private int selectedIndex = 0;
    private FolderPopupWindow popup;

    @Override
    public void setOptions(DismissCallback dismissCallback) {
        popup.setDismissCallback(dismissCallback);
    }

    @Override
    public void dismiss() {
        popup.dismiss();
    }

    @Override
    public void init() {
        popup = new FolderPopupWindow(context, this);
    }

    @Override
    public boolean isShowing() {
        return popup.isShowing();
    }

    @Override
    protected FolderViewHolder createItemViewHolder(LayoutInflater inflater, AlbumConfig config, ViewGroup parent, int viewType, ViewStyler listener) {
        View view = inflater.inflate(AppLayouts.album_item_dialog_folder, parent, false);
        // Wraps the caller's listener. Example: with selectedIndex 0, tapping row 3 unchecks
        // folder 0, checks folder 3, redraws both rows, passes position 3 to the listener and
        // dismisses. Tapping row 3 again only dismisses and does not call the listener.
        return new FolderViewHolder(view, config, new ViewStyler() {
            @Override
            public void applyViewStyle(View view, int position) {
                // NO_POSITION is what getAdapterPosition reports when the holder is not bound to a
                // row, so such taps skip the selection change but still dismiss.
                if (position != selectedIndex && position != RecyclerView.NO_POSITION) {
                    dataList.get(selectedIndex).setChecked(false);
                    adapter.notifyItemChanged(selectedIndex);
                    selectedIndex = position;
                    dataList.get(selectedIndex).setChecked(true);
                    adapter.notifyItemChanged(selectedIndex);
                    if (listener != null) {
                        listener.applyViewStyle(view, position);
                    }
                }
                dismiss();
            }
        });
    }

    @Override
    protected void bindViewHolder(FolderViewHolder viewHolder, AlbumFolder item, int position) {
        viewHolder.bind(item);
    }

    /**
     * Sets only the index. The check marks drawn in bind come from each AlbumFolder's own checked
     * flag.
     */
    public void setInitialIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void show(View anchor) {
        popup.showAsDropDown(anchor);
    }

    /**
     * Each row forwards its tap, with its current adapter position, to the ViewStyler that
     * createItemViewHolder supplies.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView cover;
        private TextView title;
        private AppCompatRadioButton checkBox;
        private ViewStyler listener;


        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.applyViewStyle(v, getAdapterPosition());
            }

        }

        @SuppressLint("DefaultLocale")
        public void bind(AlbumFolder folder) {
            if (folder == null) {
                return;
            }
            // The title shows the name with the file count, for example "Camera (42)".
            title.setText(String.format("%s (%d)", folder.getName(), folder.getFileCount()));
            checkBox.setChecked(folder.isChecked());
            // The cover image is loaded through the image loader in the global album config, not
            // the config passed to this holder.
            AlbumFactory.getConfig().getImageLoader().load(context, cover, folder.getCoverUri());
        }

        @SuppressLint("RestrictedApi")
        private FolderViewHolder(View itemView, AlbumConfig config, ViewStyler listener) {
            super(itemView);
            this.listener = listener;
            cover = itemView.findViewById(ViewIds.iv_gallery_preview_image);
            title = itemView.findViewById(ViewIds.tv_gallery_preview_title);
            checkBox = itemView.findViewById(ViewIds.rb_gallery_preview_check);
            // The check tint and title color are applied once here, when the holder is created,
            // not on each bind.
            checkBox.setSupportButtonTintList(config.getCheckTint());
            title.setTextColor(config.getColorScheme().getTextColor());
            itemView.setOnClickListener(this);
        }
    }

    public static class FolderDialogBuilder {
        private Context context;
        private DismissCallback dismissCallback;
        private ViewStyler listener;
        private List<AlbumFolder> folders;
        private int selectedIndex = 0;
        private AlbumConfig config;

        /**
         * Unset fields reach the dialog as null, and the index as 0. The dismiss callback can only
         * be applied after init2 has run, because it goes through the popup.
         */
        public FolderDialog build() {
            FolderDialog dialog = new FolderDialog();
            dialog.init2(context, dialog, config, folders, listener);
            dialog.setInitialIndex(selectedIndex);
            dialog.setOptions(dismissCallback);
            return dialog;
        }

        public FolderDialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public FolderDialogBuilder setFolders(List<AlbumFolder> folders) {
            this.folders = folders;
            return this;
        }

        public FolderDialogBuilder setDismissCallback(DismissCallback dismissCallback) {
            this.dismissCallback = dismissCallback;
            return this;
        }

        public FolderDialogBuilder setListener(ViewStyler listener) {
            this.listener = listener;
            return this;
        }

        public FolderDialogBuilder setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            return this;
        }

        public FolderDialogBuilder setConfig(AlbumConfig config) {
            this.config = config;
            return this;
        }
    }

    /**
     * Full-screen popup. A tap on the content view's own background calls cancel, which notifies
     * onCancel, while a touch outside the content only dismisses.
     */
    public static class FolderPopupWindow extends DropDownPopupWindow implements DialogInterface {
        private final Context context;
        private DismissCallback dismissCallback;
        private View decorView;
        private View dimView;

        @Override
        public void cancel() {
            if (dismissCallback != null) {
                dismissCallback.onCancel(this);
            }
            dismiss();
        }

        @Override
        public void dismiss() {
            // Fades the overlay from 0.6 to 0 over 200 ms, and the overlay is removed when that
            // animation ends. If no overlay was ever added, fadeDim returns at once.
            fadeDim(dimView, 0.6f, 0, 200);
            super.dismiss();
        }

        public void setDismissCallback(DismissCallback dismissCallback) {
            this.dismissCallback = dismissCallback;
        }

        FolderPopupWindow(Context context, AlbumListDialogBase dialog) {
            this.context = context;
            // The dialog builds its content without a parent, and the recycler view is wired up
            // only after the popup has its content and touch rules.
            View contentView = dialog.createContentView(LayoutInflater.from(context), null, false);
            contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

            setContentView(contentView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setOutsideTouchable(false);
            // Dismiss on touches outside the content view
            setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    if ((event.getAction() == MotionEvent.ACTION_DOWN)
                            && ((x < 0) || (x >= contentView.getMeasuredWidth()) || (y < 0) || (y >= contentView.getMeasuredHeight()))) {
                        dismiss();
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        dismiss();
                        return true;
                    }

                    return false;
                }
            });
            dialog.setupRecyclerView(contentView);
        }

        /**
         * Animates the overlay's alpha. A fade that starts at 0 adds the overlay to decorView when
         * it starts, and a fade that ends at 0 removes it on end or cancel. For example, show runs
         * 0 to 0.6 and adds it, and dismiss runs 0.6 to 0 and removes it. Nothing is added or
         * removed unless decorView is a ViewGroup.
         */
        private void fadeDim(View dimView, float from, float to, long duration) {
            if (dimView == null) {
                return;
            }
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(dimView, "alpha", from, to);
            objectAnimator.setDuration(duration);
            objectAnimator.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (from == 0) {
                        if (decorView instanceof ViewGroup) {
                            ((ViewGroup) decorView).addView(dimView);
                        } else {
                            return;
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    if (to == 0) {
                        if (decorView instanceof ViewGroup) {
                            ((ViewGroup) decorView).removeView(dimView);
                        } else {
                            return;
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (to == 0) {
                        if (decorView instanceof ViewGroup) {
                            ((ViewGroup) decorView).removeView(dimView);
                        } else {
                            return;
                        }
                    }
                }
            });
            objectAnimator.start();
        }

        /**
         * Walks up from the anchor to the view with the android.R.id.content id, checking a view
         * only while its parent is a ViewGroup. If none is found, it falls back to the activity's
         * decor view, and returns null for a context that is not an Activity.
         */
        private View findRootView(Context context, View view) {
            if (view != null) {
                while (view.getParent() instanceof ViewGroup) {
                    if (view.getId() == android.R.id.content) {
                        return view;
                    } else {
                        view = (View) view.getParent();
                    }
                }
            }
            if (context instanceof Activity) {
                return ((Activity) context).getWindow().getDecorView();
            }
            return null;
        }

        @Override
        public void showAsDropDown(View anchor) {
            super.showAsDropDown(anchor);
            decorView = findRootView(context, anchor);
            if (decorView == null) {
                return;
            }
            // Dim overlay below the anchor
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The top margin equals the anchor's height, so with a 120 px anchor the overlay
            // starts 120 px below the root's top edge.
            lp.topMargin = anchor.getMeasuredHeight();
            dimView = new View(context);
            dimView.setBackgroundColor(Color.BLACK);
            dimView.setLayoutParams(lp);
            // Fades the overlay in from 0 to 0.6 alpha over 200 ms, which is the reverse of the
            // fade in dismiss.
            fadeDim(dimView, 0f, 0.6f, 200);
        }

    }
}
