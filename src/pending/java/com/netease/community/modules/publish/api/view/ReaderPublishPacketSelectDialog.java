/*
 * Lists packets (MotifGroupBean) in a vertical RecyclerView inside a bottom dialog panel and
 * reports which one the user picks. onViewCreated finds the views, sets the optional title and
 * fills a PacketAdapter with packets. Each row is highlighted when its position equals
 * selectedPosition. Tapping a row stores its position, redraws every row, closes the page through
 * onBackPressed, then gives the listener the position. Closing by the icon or by the dialog ends
 * in the listener's onDismiss through onDialogDismiss.
 */
package com.netease.community.modules.publish.api.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement;
import com.netease.newsreader.common.bean.ugc.MotifGroupBean;
import com.netease.newsreader.common.dialog.BaseBottomDialog;
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel;

import viewutil.ViewHelper;
import panel.DialogPanelListener;
import skin.SkinManager;
import skin.SkinSetter;

import java.util.List;

import listadapter.ItemAdapter;
import listcontext.AdapterContext;
import holder.ItemListener;
import holder.ItemViewHolder;

public class ReaderPublishPacketSelectDialog extends BaseFragment implements DialogPanelListener, View.OnClickListener {

    /**
     * onPacketSelected gets the row's adapter position, which is an index into packets; onDismiss
     * comes from onDialogDismiss.
     */
    public interface PacketSelectListener {

        void onPacketSelected(int selectedPosition);

        void onDismiss();
    }

    private PacketSelectListener listener;

    private RecyclerView packetList;
    private View titleContainer;
    private PacketAdapter adapter;
    private List<MotifGroupBean> packets;
    /**
     * Index of the highlighted row. It starts at 0, so the first packet shows as selected until a
     * row is tapped.
     */
    private int selectedPosition;
    private String title;
    private MyTextView titleView;
    private NTESImageView2 closeIcon;

    @Override
    protected void applyTheme(SkinSetter skinSetter, View rootView) {
        // Uses packetList, titleView, titleContainer and closeIcon, which are only set in
        // onViewCreated.
        super.applyTheme(skinSetter, rootView);
        skinSetter.setBackgroundColor(packetList, R.color.milk_background);
        skinSetter.setTextColor(titleView, R.color.milk_black66);
        skinSetter.setBackgroundDrawable(titleContainer, R.drawable.account_login_dialog_bg);
        closeIcon.loadImageByResId(R.drawable.biz_reader_publish_packet_select_dialog_close_icon);
        // Rebinding every row reapplies the row skins, because bindData sets its colors through
        // SkinManager.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon leaves the same way as a row tap, through onBackPressed, but sends no
        // selection.
        if (v.getId() == R.id.close_icon) {
            onBackPressed();
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.news_reader_publish_packet_select_dialog;
    }



    @Nullable
    @Override
    protected TopBarElement createTopBar() {
        return null;
    }

    @Override
    public void onPanelHeightChanged(@NonNull View panelView, int panelHeight, boolean showAnimation) {

    }

    @Override
    public void onPanelAlphaChanged(@NonNull View panelView, float alpha, boolean showAnimation) {

    }

    @Override
    public void onPagePanelAttached(@Nullable FragmentPagePanel pagePanel) {

    }

    @Override
    public void onDialogDismiss(@Nullable BaseBottomDialog dialog) {
        if (listener != null) {
            listener.onDismiss();
        }
    }
    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        packetList = (RecyclerView) ViewHelper.findView(rootView, R.id.packet_list);
        closeIcon = (NTESImageView2) ViewHelper.findView(rootView, R.id.close_icon);
        closeIcon.setOnClickListener(this);
        titleView = (MyTextView) ViewHelper.findView(rootView, R.id.title);
        titleContainer = (View) ViewHelper.findView(rootView, R.id.title_container);
        // An empty or null title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        adapter = new PacketAdapter();

        packetList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        packetList.setAdapter(adapter);
        adapter.setItems(packets, true);

    }

    private class PacketAdapter extends ItemAdapter<MotifGroupBean, PacketItemHolder> {

        @Override
        public PacketItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PacketItemHolder(getAdapterContext(), parent, R.layout.news_reader_publish_packet_layout);
        }

        @Override
        public void onBindViewHolder(@NonNull PacketItemHolder holder, int position) {
            // setSelected must run before bindData, because bindData reads the selected flag to
            // choose the tick, the bold font and the text color.
            holder.setSelected(selectedPosition == position);
            holder.bindData(getItem(position));
        }


    }


    private class PacketItemHolder extends ItemViewHolder<MotifGroupBean> implements ItemListener<MotifGroupBean> {

        private NTESImageView2 selectedTip;
        private MyTextView packetName;
        private View divider;
        private boolean selected;


        public PacketItemHolder(AdapterContext adapterContext, ViewGroup parent, int itemLayoutResId) {
            super(adapterContext, parent, itemLayoutResId);
            selectedTip = (NTESImageView2) getView(R.id.selected_tip);
            packetName = (MyTextView) getView(R.id.packet_name);
            divider = getView(R.id.divider);
            setItemListener(this);
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public void bindData(MotifGroupBean bean) {
            super.bindData(bean);
            // A selected row shows the tick, bold text and a darker color (black33); any other row
            // hides the tick and uses black66.
            ViewHelper.applySelected(selectedTip, selected);
            selectedTip.loadImageByResId(R.drawable.biz_reader_publish_packet_selected_flag);
            packetName.setFontBold(selected);
            packetName.setText(bean.getPacketName());
            SkinManager.getInstance().setBackgroundColor(divider, R.color.milk_bluegrey0);
            SkinManager.getInstance().setTextColor(packetName, selected ? R.color.milk_black33 : R.color.milk_black66);
            SkinManager.getInstance().setBackgroundDrawable(itemView, R.drawable.news_reader_publish_packet_item_bg_selector);
        }

        @Override
        public void onItemEvent(ItemViewHolder<MotifGroupBean> holder, Object data, int sourceId) {

        }

        @Override
        public void onItemClick(ItemViewHolder<MotifGroupBean> holder, int sourceId) {
            // If the holder has no adapter position at tap time, RecyclerView returns NO_POSITION
            // (-1). Then no row is highlighted and the listener gets -1.
            selectedPosition = holder.getAdapterPosition();
            // A full refresh is needed because both the old and the new selected rows must be
            // rebound to move the highlight.
            adapter.notifyDataSetChanged();
            // The page starts closing before the listener hears about the choice, so the listener
            // runs after onBackPressed returns.
            onBackPressed();
            if (listener != null) {
                listener.onPacketSelected(selectedPosition);
            }
        }
    }

}
