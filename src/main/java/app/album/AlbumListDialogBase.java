/*
 * Reusable base for bottom-sheet list dialogs in the album. It keeps the dialog, style config,
 * data list and item styler, inflates a shared bottom-sheet layout and fills its recycler view
 * with a private adapter that hands view-holder creation and binding to subclass hooks. Calls must
 * go init2, then createContentView, then setupRecyclerView, because setupRecyclerView reads
 * context, config and dataList set by init2. A style value of 1 picks the light divider colour and
 * light item background; any other value picks the dark ones.
 */
package app.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;

import com.netease.newsreader.common.album.AlbumPopupView;
import com.netease.newsreader.common.album.util.AlbumMediaUtils;

import widget.AlbumWidget;
import ui.style.ViewStyler;

public abstract class AlbumListDialogBase<Dialog extends AlbumPopupView, Data,
        ViewHolder extends RecyclerView.ViewHolder> {

    protected List<Data> dataList;
    protected Context context;
    protected Dialog dialog;
    protected AlbumWidget config;
    protected RecyclerView.Adapter adapter;
    protected RecyclerView recyclerView;
    protected ViewStyler itemCallback;

    /**
     * Stores the collaborators and initialises the dialog at once, returning this for chaining.
     * The list is kept by reference, so the adapter reads its current contents on each bind.
     */
    protected AlbumListDialogBase init2(Context context, Dialog dialog,
                                        AlbumWidget config,
                                        List<Data> dataList,
                                        ViewStyler callback) {
        this.context = context;
        this.dialog = dialog;
        this.config = config;
        this.dataList = dataList;
        this.itemCallback = callback;
        this.dialog.init();
        return this;
    }

    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(AppLayouts.album_layout_bottom_sheet_dialog, container, attachToRoot);
    }

    /**
     * Expects the content view to contain the list with id rv_content_list; the lookup result is
     * used directly.
     */
    public void setupRecyclerView(@NonNull View contentView) {
        recyclerView = contentView.findViewById(ViewIds.rv_content_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(AlbumMediaUtils.createSolidTint(
                AlbumMediaUtils.getColor(contentView.getContext(),
                        config.getUiStyle() == 1 ? ColorRes2.album_divider_color_light :
                                ColorRes2.album_divider_color_dark)));
        // The created adapter is also stored in the adapter field, which is assigned inside this
        // call.
        recyclerView.setAdapter(adapter = new ItemAdapter(context, config, dataList, itemCallback));
        recyclerView.setBackgroundColor(config.getBackgroundColor());
    }

    protected abstract ViewHolder createItemViewHolder(LayoutInflater inflater,
                                                       AlbumWidget config,
                                                       ViewGroup parent,
                                                       int viewType,
                                                       ViewStyler callback);

    protected abstract void bindItemViewHolder(ViewHolder holder, Data data, int position);

    /**
     * Takes its own references to config, data list and styler at construction, so reassigning the
     * outer fields later does not affect an adapter already created.
     */
    private class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {

        private LayoutInflater inflater;
        private List<Data> dataList;
        private AlbumWidget config;
        private ViewStyler callback;

        ItemAdapter(Context context,
                    AlbumWidget config,
                    List<Data> dataList,
                    ViewStyler callback) {
            this.inflater = LayoutInflater.from(context);
            this.config = config;
            this.dataList = dataList;
            this.callback = callback;
        }

        @Override
        public int getItemCount() {
            // A null list shows as an empty list instead of failing.
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            bindItemViewHolder(holder, dataList.get(position), position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder holder = createItemViewHolder(inflater, config, parent, viewType, callback);
            // The item background is set after the subclass creates the holder, overriding any
            // background set inside createItemViewHolder.
            holder.itemView.setBackgroundResource(
                    config.getUiStyle() == 1 ? DrawableIds.album_bg_dialog_light :
                            DrawableIds.album_bg_dialog_dark);
            return holder;
        }
    }
}
