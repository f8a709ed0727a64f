/*
 * Presents a list page with an optional header. It inflates a layout that holds a header container
 * and a RecyclerView, fills the list with an XRayAdapter built from the builder's listener and
 * item style, and applies theme backgrounds. Builder collects the header layout, layout manager
 * and item style, and build() creates the page, which reads them back through getBuilder2 when its
 * view is created.
 */
package ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.Core;
import com.netease.community.biz.feed.layoutmanager.ExpandStaggeredManager;
import com.netease.newsreader.common.xray.XRay;

import app.xray.XRayPresenter;

import app.res.ColorRes2;
import app.res.DimenIds;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import app.res.ViewThemeExtKt;

import app.sysinfo.SystemUtils2;

import xray.adapter.XRayAdapter;
import xray.adapter.XRayConfig;

import glide.mediastore.ImageSession;

import news.list.EdgeSpacingDecoration;

public class HeadListPage extends XRayPresenter {
    /**
     * Status bar height plus action bar height, computed once per instance; the header is padded
     * and sized by this value so its content starts below those bars.
     */
    private int topOffset = SystemUtils2.getStatusBarHeight() + Core.context().getResources().getDimensionPixelSize(DimenIds.base_action_bar_height);
    protected HeadListPage(Builder builder) {
        super(builder);
    }

    @Override
    public boolean isActive() {
        // The page counts as active only once its view exists and the builder supplies both a
        // listener and an item style.
        return view != null && getBuilder() != null && getBuilder2() != null && getBuilder2().listener != null && getBuilder2().itemStyle != null;
    }

    @Override
    protected View createView() {
        Builder builder = getBuilder2();
        if (builder == null) {
            return null;
        }
        View view = inflateLayout(AppLayouts.xray_view_list_with_head);
        // A layout id of zero means no header, and the container stays empty.
        if (builder.headLayoutId != 0) {
            FrameLayout container = view.findViewById(ViewIds.container_head);
            View headView = LayoutInflater.from(view.getContext()).inflate(builder.headLayoutId, container, false);
            // Adds the offset to the header's own top padding and sets its minimum height to the
            // offset plus the list-head size. For example, an offset of 100 px and a head size of
            // 60 px give a header at least 160 px tall.
            headView.setPadding(headView.getPaddingLeft(), headView.getPaddingTop() + topOffset, headView
                .getPaddingRight(), headView.getPaddingBottom());
            headView.setMinimumHeight(topOffset + Core.context().getResources().getDimensionPixelSize(DimenIds.xray_size_list_head));
            ViewThemeExtKt.applyThemeBackgroundColor(headView, builder.bgColor);
            container.addView(headView);
        }
        RecyclerView recyclerView = view.findViewById(ViewIds.recycler_view);
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        if (layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new XRayAdapter(builder.listener, builder.itemStyle));
        // Freezing stops the list from laying out or scrolling any further.
        recyclerView.setLayoutFrozen(true);
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(0, 6));
        ViewThemeExtKt.applyThemeBackgroundRes(recyclerView, builder.bgDrawable);

        return view;
    }

    public Builder getBuilder2() {
        return (Builder) super.getBuilder();
    }

    /**
     * An ExpandStaggeredManager is copied into a new instance with the same span count and
     * orientation, because a layout manager can be attached to only one RecyclerView at a time.
     * Other managers are returned as given, and null makes createView use a vertical
     * LinearLayoutManager.
     */
    private RecyclerView.LayoutManager createLayoutManager() {
        if (getBuilder2() == null) {
            return null;
        }
        RecyclerView.LayoutManager m = getBuilder2().layoutManager;
        if (getBuilder2().layoutManager instanceof ExpandStaggeredManager) {
            ExpandStaggeredManager c = (ExpandStaggeredManager) m;
            return new ExpandStaggeredManager(c.getSpanCount(), c.getOrientation());
        }
        return m;
    }

    /**
     * The defaults give a themed background color, a background drawable and a normal list item
     * style; headLayoutId defaults to 0, which means no header.
     */
    public static class Builder extends XRayPresenter.Builder{
        @ColorRes
        private int bgColor = ColorRes2.bee_BlackEE;
        @LayoutRes
        private int headLayoutId;
        @DrawableRes
        private int bgDrawable = DrawableIds.base_xray_round_rectangle_10_with_gradient;
        private ImageSession listener;
        private RecyclerView.LayoutManager layoutManager;
        private XRayConfig itemStyle = XRay.newListItemBuilder(XRay.ListItemType.NORMAL);

        public Builder(View parent, ImageSession listener) {
            super(parent);
            this.listener = listener;
        }

        public Builder setHeadLayoutId(@LayoutRes int headLayout) {
            this.headLayoutId = headLayout;
            return this;
        }

        public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder setItemStyle(XRayConfig itemStyle) {
            this.itemStyle = itemStyle;
            return this;
        }

        @Override
        public HeadListPage build() {
            return new HeadListPage(this);
        }
    }

}
