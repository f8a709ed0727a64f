/*
 * Temporarily turns a RecyclerView into a skeleton list and back. show saves the real adapter and
 * layout manager, then swaps in XRayAdapter, an optional layout manager, optional decorations and
 * disabled pull-to-refresh, and posts layout suppression with a pulse animation. hide restores
 * what was saved. Real state is captured at build and again in setup, and a show requested before
 * a real adapter is captured is remembered and replayed by setup.
 */
package xray.adapter;

import android.graphics.drawable.Drawable;
import android.view.ViewParent;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.utils.DataUtils;
import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout;
import com.netease.newsreader.common.xray.XRay;
import com.netease.newsreader.common.xray.XRayTarget;

import app.theme.ThemeManager2;
import glide.mediastore.ImageSession;

import java.util.LinkedList;
import java.util.List;

/**
 * 列表骨架控制器
 */
public class XRayManager implements XRayTarget {

    private RecyclerView recyclerView;

    /**
     * Set by show when the skeleton goes in and cleared by hide; the posted suppression task
     * checks it to skip stale work.
     */
    private boolean shown;

    private boolean pendingShow;

    /**
     * Records whether the enclosing pull-refresh layout was enabled before show disabled it; hide
     * re-enables it only when this is true.
     */
    private boolean pullRefreshWasEnabled;

    private List<RecyclerView.ItemDecoration> savedDecorations;

    private XRayAdapter adapter;

    private XRay.ViewPulseAnimator listener;

    /**
     * The real adapter, never an XRayAdapter; together with recyclerView it decides isActive.
     */
    private RecyclerView.Adapter originalAdapter;

    /**
     * The background read when the skeleton became visible; hide puts it back when no background
     * resource is configured.
     */
    private Drawable background;

    private RecyclerView.LayoutManager savedLayoutManager;

    private Builder config;

    static XRay.ViewPulseAnimator getListener(XRayManager manager) {
        return manager.listener;
    }

    static boolean isShown(XRayManager manager) {
        return manager.shown;
    }

    static RecyclerView getRecyclerView(XRayManager manager) {
        return manager.recyclerView;
    }

    static void setListener(XRayManager manager, XRay.ViewPulseAnimator listener) {
        manager.listener = listener;
    }

    static void setBackground(XRayManager manager, Drawable background) {
        manager.background = background;
    }

    @ColorRes
    private int getBackgroundRes() {
        return config == null ? 0 : config.getBackgroundRes(config);
    }

    private RecyclerView.LayoutManager getConfigLayoutManager() {
        return config == null ? null : config.getLayoutManager(config);
    }

    private void bindConfig(Builder config) {
        if (config != null) {
            this.config = config;
            // The skeleton adapter is built once, from the XRayConfig the builder held at
            // construction.
            if (this.adapter == null) {
                this.adapter = new XRayAdapter(config.getHolderFactory(config), config.getConfig(this.config));
            }

            captureRecyclerView(config);
        }
    }

    private void captureRecyclerView(Builder config) {
        if (config != null && config.getRecyclerView(config) != null) {
            this.recyclerView = config.getRecyclerView(config);
        }

        // Skipped while the skeleton is attached, so a second capture cannot save the XRayAdapter
        // as the real one. A RecyclerView with no adapter yet leaves originalAdapter null, which
        // keeps the manager inactive.
        if (recyclerView != null && !(recyclerView.getAdapter() instanceof XRayAdapter)) {
            this.originalAdapter = recyclerView.getAdapter();
            this.savedLayoutManager = recyclerView.getLayoutManager();
        }
    }

    private void applyItemDecorations(boolean shown) {
        // Decorations are swapped only when the builder received one through addItemDecoration.
        // Callers reach this only after isActive, so recyclerView is non-null.
        if (config == null || !config.isItemDecorationEnabled(config)) {
            return;
        }

        // Saving happens only while nothing is saved, so repeated shows keep the original
        // decorations. A RecyclerView with no decorations of its own skips this branch and gets no
        // skeleton decorations either.
        if (shown && recyclerView.getItemDecorationCount() > 0 && DataUtils.isEmpty(savedDecorations)) {
            savedDecorations = new LinkedList<>();
            // Walking down from the last index keeps the remaining indexes valid while removing.
            for (int index = recyclerView.getItemDecorationCount() - 1; index >= 0; index--) {
                RecyclerView.ItemDecoration removed = recyclerView.getItemDecorationAt(index);
                recyclerView.removeItemDecoration(removed);
                savedDecorations.add(removed);
            }

            if (DataUtils.valid(config.getDecorations(config))) {
                for (RecyclerView.ItemDecoration decoration : (List<RecyclerView.ItemDecoration>) config.getDecorations(config)) {
                    recyclerView.addItemDecoration(decoration);
                }
            }
        } else if (!shown && DataUtils.valid(savedDecorations)) {
            // Removes the skeleton decorations before the saved ones go back.
            for (int index = recyclerView.getItemDecorationCount() - 1; index >= 0; index--) {
                recyclerView.removeItemDecorationAt(index);
            }

            for (RecyclerView.ItemDecoration decoration : savedDecorations) {
                recyclerView.addItemDecoration(decoration);
            }

            savedDecorations.clear();
        }
    }

    /**
     * Only a grandparent that is an AbsPullRefreshLayout is changed. Returns the previous enabled
     * state, or false when nothing was changed.
     */
    private boolean setPullRefreshEnabled(RecyclerView recyclerView, boolean enabled) {
        if (recyclerView == null
                || recyclerView.getParent() == null
                || recyclerView.getParent().getParent() == null) {
            return false;
        }

        ViewParent pullRefreshLayout = recyclerView.getParent().getParent();
        if (pullRefreshLayout instanceof AbsPullRefreshLayout) {
            boolean preEnabled = ((AbsPullRefreshLayout) pullRefreshLayout).isPullEnabled();
            ((AbsPullRefreshLayout) pullRefreshLayout).setEnablePullRefresh(enabled);
            return preEnabled;
        }

        return false;
    }

    private void suppressLayout2(final boolean visible) {
        if (recyclerView == null) {
            return;
        }
        // Posting runs the work later on the RecyclerView's message queue, after the current
        // adapter swap.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // A hide always proceeds; a show proceeds only if the skeleton is still up when
                // the task runs, so a hide in between cancels it.
                if (!visible || isShown(XRayManager.this)) {
                    // During a layout pass the suppression call is skipped and the previous state
                    // is kept.
                    if (!getRecyclerView(XRayManager.this).isComputingLayout()) {
                        getRecyclerView(XRayManager.this).suppressLayout(visible);
                    }

                    if (visible) {
                        // The background is read here so hide can restore it, and a new pulse
                        // animator replaces any earlier one.
                        setBackground(XRayManager.this, getRecyclerView(XRayManager.this).getBackground());
                        setListener(XRayManager.this, new XRay.ViewPulseAnimator(getRecyclerView(XRayManager.this)));
                        getListener(XRayManager.this).resume();
                    }
                }
            }
        });
    }

    @Override
    public void setup(XRayTarget.Builder builder) {
        if (builder instanceof XRayManager.Builder) {
            // Only the RecyclerView and its current adapter and layout manager are taken from the
            // new builder; the config and skeleton adapter stay the ones from construction.
            captureRecyclerView(((Builder) builder));

            // Replays a show requested while inactive; show marks it pending again if still
            // inactive.
            if (pendingShow) {
                show();
            }
        }
    }

    @Override
    public boolean setEnabled(boolean enabled) {
        return enabled ? show() : hide();
    }

    @Override
    public boolean hide() {
        // Returns false with nothing restored when no real adapter was captured.
        if (!isActive()) {
            return false;
        }

        applyItemDecorations(false);

        // The restore steps run only while the skeleton adapter is attached; the animator release
        // and shown reset below run either way.
        if (recyclerView.getAdapter() instanceof XRayAdapter) {
            if (pullRefreshWasEnabled) {
                setPullRefreshEnabled(recyclerView, true);
            }
            pullRefreshWasEnabled = false;

            if (getBackgroundRes() != 0) {
                ThemeManager2.getInstance().setViewBackgroundDrawable(recyclerView, getBackgroundRes());
            } else {
                recyclerView.setBackground(background);
            }

            if (savedLayoutManager != null) {
                // setLayoutManager ignores the manager already attached, so clearing first makes
                // the saved one attach afresh even when it never left.
                recyclerView.setLayoutManager(null);
                recyclerView.setLayoutManager(savedLayoutManager);
            }

            recyclerView.setAdapter(originalAdapter);
            suppressLayout2(false);
        }

        if (listener != null) {
            listener.release();
        }

        shown = false;

        return true;
    }

    @Override
    public boolean isActive() {
        return recyclerView != null && originalAdapter != null;
    }

    @Override
    public void refreshTheme() {
        if (shown && recyclerView != null && recyclerView.getAdapter() == adapter) {
            // Detaching and reattaching makes the RecyclerView recreate and rebind every row.
            // setAdapter also lifts layout suppression, so the old animator is released and
            // suppression with a new animator is posted again.
            recyclerView.setAdapter(null);
            recyclerView.setAdapter(adapter);
            if (listener != null) {
                listener.release();
            }
            suppressLayout2(true);
        }
    }

    @Override
    public boolean show() {
        if (!isActive()) {
            // Recorded so setup can retry once a real adapter is captured.
            pendingShow = true;
            return false;
        }

        applyItemDecorations(true);

        // A skeleton that is already shown is left as is, and the call still returns true.
        if (!(recyclerView.getAdapter() instanceof XRayAdapter)) {
            // Stores the previous pull state. This is false when no pull-refresh grandparent
            // exists, and hide then leaves pull refresh alone.
            pullRefreshWasEnabled = setPullRefreshEnabled(recyclerView, false);

            // Without a configured layout manager, the real one lays out the skeleton.
            if (getConfigLayoutManager() != null) {
                recyclerView.setLayoutManager(getConfigLayoutManager());
            }

            recyclerView.setAdapter(adapter);
            suppressLayout2(true);

            shown = true;
        }

        pendingShow = false;

        return true;
    }

    /**
     * Instances come only from Builder.build, which binds the config and captures the
     * RecyclerView's current state at once.
     */
    private XRayManager(@NonNull Builder config) {
        this.bindConfig(config);
    }

    /**
     * Collects the target RecyclerView, holder factory, row config, background resource, layout
     * manager and decorations; only the RecyclerView and holder factory are fixed at construction.
     */
    public static class Builder implements XRayTarget.Builder {

        private final RecyclerView recyclerView;

        private final ImageSession holderFactory;

        private XRayConfig config;

        private @ColorRes
        int backgroundRes;

        private RecyclerView.LayoutManager layoutManager;

        private boolean itemDecorationEnabled;

        private List<RecyclerView.ItemDecoration> decorations;

        public Builder(RecyclerView recyclerView, ImageSession holderFactory) {
            this.recyclerView = recyclerView;
            this.holderFactory = holderFactory;
        }

        static boolean isItemDecorationEnabled(Builder builder) {
            return builder.itemDecorationEnabled;
        }

        static XRayConfig getConfig(Builder builder) {
            return builder.config;
        }

        static int getBackgroundRes(Builder builder) {
            return builder.backgroundRes;
        }

        static RecyclerView.LayoutManager getLayoutManager(Builder builder) {
            return builder.layoutManager;
        }

        static RecyclerView getRecyclerView(Builder builder) {
            return builder.recyclerView;
        }

        static ImageSession getHolderFactory(Builder builder) {
            return builder.holderFactory;
        }

        static List getDecorations(Builder builder) {
            return builder.decorations;
        }

        @Override
        public XRayTarget build() {
            return new XRayManager(this);
        }

        public Builder addItemDecoration(RecyclerView.ItemDecoration decoration) {
            if (decorations == null) {
                decorations = new LinkedList<>();
            }

            decorations.add(decoration);
            // Adding any decoration turns on the decoration swap in show and hide; with none
            // added, the RecyclerView keeps its own decorations.
            itemDecorationEnabled = true;

            return this;
        }

        public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;

            return this;
        }

        public Builder setBackgroundRes(@ColorRes int backgroundRes) {
            this.backgroundRes = backgroundRes;

            return this;
        }

        public Builder setConfig(XRayConfig config) {
            this.config = config;
            return this;
        }

    }

}
