/*
 * Shows a placeholder in place of a target view and takes it away again. show builds either a
 * frozen RecyclerView list from the builder's adapter and data source, or a view inflated from the
 * builder's layout, and hands it to a ViewReplacer that stacks it over the target; hide restores
 * the target. bindBuilder takes the target view from the Builder and makes a new replacer for it.
 * A show made while the presenter is inactive is recorded in pendingShow and replayed when setup
 * supplies a Builder. When animation is on, a pulse animator starts in a message posted to the
 * placeholder and is released by hide.
 */
package app.xray;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.xray.ThemeApplier;
import com.netease.newsreader.common.xray.XRay;
import com.netease.newsreader.common.xray.XRayTarget;

import glide.mediastore.ImageSession;

import org.jetbrains.annotations.NotNull;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import app.res.ViewThemeExtKt;

import news.list.EdgeSpacingDecoration;

import app.theme.ThemeManager2;

import xray.adapter.XRayAdapter;
import xray.adapter.XRayConfig;

public class XRayPresenter implements XRayTarget
{

    /**
     * shown is true while the placeholder is installed; pendingShow records a show call that
     * failed for lack of a usable builder.
     */
    private boolean shown;
    private boolean pendingShow;
    protected View view;
    private Builder builder;
    protected ThemeApplier helper;
    private RecyclerView recyclerView;
    private View contentView;

    // wrapper for mock view
    protected ViewReplacer replacer;

    /**
     * Stays null until the posted start runs, and is not created when the builder turns animation
     * off.
     */
    private XRay.ViewPulseAnimator xrayView;

    /**
     * If the builder has no view, bindBuilder leaves view and replacer null, so isActive stays
     * false until setup binds a builder with a view.
     */
    protected XRayPresenter(@NotNull Builder builder)
    {
        this.builder = builder;
        helper = new ThemeApplier();
        shown = false;
        bindBuilder(builder);
    }

    /**
     * These getters return 0 or false when no builder is set, and 0 means no resource to apply.
     */
    @ColorRes
    private int getBackgroundColorRes()
    {
        return builder == null ? 0 : builder.backgroundColorRes;
    }

    private int getBackgroundDrawableRes()
    {
        return builder == null ? 0 : builder.backgroundDrawableRes;
    }

    private boolean isEnabled()
    {
        return builder != null && builder.enabled;
    }

    @Override
    public void setup(XRayTarget.Builder builder)
    {
        // Builders of other XRayTarget types are ignored, and no pending show is replayed for
        // them.
        if (builder instanceof XRayPresenter.Builder)
        {
            this.builder = (XRayPresenter.Builder) builder;
            bindBuilder((XRayPresenter.Builder) builder);
            if (pendingShow) show();
        }
    }

    @Override
    public boolean setEnabled(boolean enabled)
    {
        // Switches the placeholder on or off through show or hide and returns their result; the
        // builder's enabled flag is not changed.
        return enabled ? show() : hide();
    }

    public Builder getBuilder()
    {
        return builder;
    }

    /**
     * The target's parent is passed only so the root gets fitting layout params; the view is not
     * attached. Returns null before a view is bound.
     */
    protected View inflateLayout(@LayoutRes int layoutRes)
    {
        if (view == null) return null;
        return LayoutInflater.from(view.getContext()).inflate(layoutRes, (ViewGroup) view.getParent(), false);
    }

    @Override
    public boolean hide()
    {
        // Returns false only when inactive; it returns true even when nothing was shown.
        if (!isActive()) return false;
        if (shown)
        {
            replacer.restore();
            shown = false;
            if (xrayView != null) {
                xrayView.release();
            }
        }
        return true;
    }

    protected View createView()
    {
        // List mode is chosen only when both adapter and data source are set. The list is frozen
        // so it does no further layout or scrolling, and it gets EdgeSpacingDecoration(0, 6) when
        // the adapter supplies no decoration.
        if (builder == null) return null;
        // check list
        if (builder.adapter != null && builder.dataSource != null)
        {
            View v = inflateLayout(AppLayouts.xray_view_list);
            recyclerView = (RecyclerView) v.findViewById(ViewIds.recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(v.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(new XRayAdapter(builder.dataSource, builder.adapter));
            recyclerView.setLayoutFrozen(true);
            RecyclerView.ItemDecoration itemDecoration = builder.adapter.getDecoration();
            if (itemDecoration != null) recyclerView.addItemDecoration(itemDecoration);
            else recyclerView.addItemDecoration(new EdgeSpacingDecoration(0, 6));
            ViewThemeExtKt.applyThemeBackgroundColor(v, ColorRes2.bee_Bluegrey1);
            ViewThemeExtKt.applyThemeBackgroundRes(recyclerView, DrawableIds.base_xray_bg_list_gradient);
            return v;

        } else
        {
            View v = inflateLayout(builder.layoutRes);
            helper.applyRecursively(v, isEnabled());
            contentView = v;
            // The drawable resource is applied after the color, so when both are set the drawable
            // call is the later one.
            if (this.getBackgroundColorRes() != 0) ViewThemeExtKt.applyThemeBackgroundRes(v, this.getBackgroundColorRes());
            if (this.getBackgroundDrawableRes() != 0) ViewThemeExtKt.applyThemeBackgroundRes(v, this.getBackgroundDrawableRes());
            return v;
        }
    }

    protected void bindBuilder(Builder builder)
    {
        if (builder == null || builder.view == null) return;
        view = builder.view;
        replacer = new ViewReplacer(view);
    }

    @Override
    public boolean isActive()
    {
        // Active needs a bound view and replacer plus content to show: a nonzero layout resource,
        // or both adapter and data source.
        return replacer != null && builder != null && view != null && (builder.layoutRes != 0 || (builder.adapter != null && builder.dataSource != null));
    }

    @Override
    public void refreshTheme()
    {
        // Runs only while shown and enabled. Setting the adapter to null and back makes the list
        // drop and rebind its item views with the current theme; it is frozen again afterwards
        // because setAdapter unfreezes the RecyclerView.
        if (shown && isEnabled())
        {
            if (contentView != null) helper.apply(contentView);
            if (recyclerView != null)
            {
                if (recyclerView.getAdapter() instanceof XRayAdapter)
                {
                    XRayAdapter adapter = (XRayAdapter) recyclerView.getAdapter();
                    recyclerView.setAdapter(null);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutFrozen(true);
                }
            }
            if (this.getBackgroundColorRes() != 0) ThemeManager2.getInstance().setViewBackground(contentView, this.getBackgroundColorRes());
            if (this.getBackgroundDrawableRes() != 0) ThemeManager2.getInstance().setViewBackgroundDrawable(contentView, this.getBackgroundDrawableRes());
        }
    }

    @Override
    public boolean show()
    {
        // When inactive, the call is recorded for setup to replay and returns false; once shown,
        // further calls return true without rebuilding.
        if (!isActive())
        {
            pendingShow = true;
            return false;
        }
        if (!shown)
        {
            final View xrayView = createView();
            replacer.replaceWith(xrayView);
            shown = true;
            pendingShow = false;
            if (xrayView != null && builder.animated) {
                // The animator starts in a message posted to the placeholder, after the current
                // work on the UI thread. The shown check skips it if hide ran in between, as hide
                // releases only an animator that already exists.
                xrayView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!shown) return;
                        XRayPresenter.this.xrayView = new XRay.ViewPulseAnimator(xrayView);
                        XRayPresenter.this.xrayView.resume();
                    }
                });
            }
        }
        return true;
    }

    /**
     * Resource ids of 0 mean unset; enabled and animated both start true, and the target view is
     * fixed once the builder is made.
     */
    public static class Builder implements XRayTarget.Builder
    {
        @ColorRes
        private int backgroundColorRes;

        @DrawableRes
        private int backgroundDrawableRes;

        @LayoutRes
        private int layoutRes;

        private final View view;

        private boolean enabled;

        private boolean animated = true;

        private XRayConfig adapter;

        private ImageSession dataSource;

        public Builder(View view)
        {
            this.view = view;
            enabled = true;
        }

        public Builder setBackgroundColor(@ColorRes int res)
        {
            backgroundColorRes = res;
            return this;
        }

        @Override
        public XRayPresenter build()
        {
            return new XRayPresenter(this);
        }

        public Builder setEnabled(boolean enabled)
        {
            this.enabled = enabled;
            return this;
        }

        /**
         * False shows the placeholder without the pulse animation.
         */
        public Builder setAnimated(boolean animated)
        {
            this.animated = animated;
            return this;
        }

        public Builder setLayoutRes(@LayoutRes int res)
        {
            this.layoutRes = res;
            return this;
        }

        /**
         * Both values must be non-null for list mode; with only one set, show falls back to the
         * layout resource.
         */
        public Builder setData(XRayConfig adapter, ImageSession dataSource)
        {
            this.adapter = adapter;
            this.dataSource = dataSource;
            return this;
        }
    }
}
