/*
 * List dialog of camera options that is not a Fragment itself: it shows its content through the
 * nested CameraDialogProxy fragment. init creates the proxy and gives it this owner and the
 * config. Later calls to show, dismiss, isShowing and setDismissCallback all forward to the proxy,
 * so they need init to have run first. The proxy asks the owner for the content view and the
 * RecyclerView setup. Each item holder reports clicks to a wrapped listener that forwards the
 * position and then dismisses. CameraDialogBuilder collects the context, widget config, items and
 * listener and passes them to init2.
 */
package com.netease.newsreader.common.album.app.album;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.album.AlbumListDialogBase;
import widget.AlbumWidget;
import res.AppLayouts;
import app.res.ViewIds;
import com.netease.newsreader.common.album.AlbumPopupView;
import com.netease.newsreader.common.album.util.StatusBarUtils;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomDialogFragment;

import java.util.List;

import dialogcallback.DismissCallback;
import itemclick.OnCameraClickListener;

public class CameraDialog extends AlbumListDialogBase<CameraDialog, String, CameraDialog.CameraItemHolder> implements AlbumPopupView<FragmentActivity> {

    private CameraDialogProxy proxy;

    @Override
    public void setDismissCallback(DismissCallback callback) {
        // The dismiss callback is installed as the cancel listener of the proxy.
        proxy.setOnCancelListener(callback);
    }

    @Override
    public void dismiss() {
        proxy.dismiss();
    }

    /**
     * Wraps the caller's listener so the position is forwarded first, then the dialog closes. A
     * null caller listener still closes the dialog on click.
     */
    @Override
    protected CameraItemHolder createItemViewHolder(LayoutInflater inflater, AlbumWidget adapter, ViewGroup parent, int viewType, OnCameraClickListener listener) {
        View view = inflater.inflate(AppLayouts.album_item_dialog_camera_holder, parent, false);
        return new CameraItemHolder(view, adapter, new OnCameraClickListener() {
            @Override
            public void onCameraClick(View v, int position) {
                if (listener != null) {
                    listener.onCameraClick(v, position);
                }
                CameraDialog.this.dismiss();
            }
        });
    }

    @Override
    public void init() {
        // Creates the proxy fragment by class name with the context inherited from the base class.
        // owner and config are set through setters, not through fragment arguments.
        proxy = (CameraDialogProxy) Fragment.instantiate(context, CameraDialogProxy.class.getName());
        proxy.setOwner(this);
        proxy.setConfig(config);
    }

    @Override
    public boolean isShowing() {
        return proxy.isShowing2();
    }

    @Override
    protected void bindItemViewHolder(CameraItemHolder holder, String item, int position) {
        holder.bind(item);
    }

    @Override
    public void show(FragmentActivity activity) {
        proxy.showDialog(activity);
    }

    /**
     * Inner, non-static holder that shows one string item as a label coloured by the widget
     * config.
     */
    public class CameraItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnCameraClickListener listener;
        private TextView label;

        public void bind(String item) {
            label.setText(item);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Sends the holder's current adapter position, read when the click happens.
                listener.onCameraClick(view, getAdapterPosition());
            }
        }

        /**
         * Private, so holders are created only through createItemViewHolder. The whole item view
         * is made clickable, not just the label.
         */
        private CameraItemHolder(View itemView, AlbumWidget adapter, OnCameraClickListener listener) {
            super(itemView);
            this.listener = listener;
            label = (TextView) itemView.findViewById(ViewIds.album_camera_item);
            label.setTextColor(adapter.getTextColor());
            itemView.setOnClickListener(this);
        }
    }

    @SuppressLint("ValidFragment")
    public static class CameraDialogProxy extends BaseBottomDialogFragment {
        private AlbumListDialogBase owner;
        private AlbumWidget config;

        public void setOwner(AlbumListDialogBase owner) {
            this.owner = owner;
        }

        public void setConfig(AlbumWidget config) {
            this.config = config;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Without an owner the fragment has no content and returns a null view.
            if (owner != null) {
                return owner.createContentView(inflater, container, false);
            }
            return null;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Colours the navigation bar only when a dialog window and a config are both present.
            if (getDialog() != null && getDialog().getWindow() != null && config != null) {
                StatusBarUtils.setNavigationBarColor(getDialog().getWindow(), config.getNavigationBarStyle().getColor());
            }
            // The owner sets up the list on the view it created in onCreateView.
            if (owner != null) {
                owner.setupRecyclerView(view);
            }
        }
    }

    /**
     * Fluent builder; any value that is never set is passed to init2 as null.
     */
    public static class CameraDialogBuilder{
        private Context context;
        private AlbumWidget adapter;
        private List<String> items;
        private OnCameraClickListener listener;

        /**
         * A new dialog is passed to init2 as the dialog itself, together with the collected
         * values.
         */
        public CameraDialog build() {
            CameraDialog cameraDialog = new CameraDialog();
            cameraDialog.init2(context, cameraDialog, adapter, items, listener);
            return cameraDialog;
        }

        public CameraDialogBuilder context(Context context) {
            this.context = context;
            return this;
        }

        public CameraDialogBuilder items(List<String> items) {
            this.items = items;
            return this;
        }

        public CameraDialogBuilder listener(OnCameraClickListener listener) {
            this.listener = listener;
            return this;
        }

        public CameraDialogBuilder adapter(AlbumWidget adapter) {
            this.adapter = adapter;
            return this;
        }
    }
}
