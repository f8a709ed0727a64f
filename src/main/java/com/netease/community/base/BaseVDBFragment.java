/*
 * Builds the fragment view from a data-binding layout (getLayoutId3) placed inside a wrapper
 * layout with an optional top bar, and reports first-screen timing to PerfTracker when
 * getPageName3 returns a name. Timing starts in the first onCreate of the instance, completes on
 * draw from onViewCreated, and is cancelled in onDestroy. The five getters return the same
 * binding, which stays null until onCreateView inflates it.
 */
package com.netease.community.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.topbar.impl.bar.BaseTopBarImpl;

import app.perf.PerfTracker;
import res.AppLayouts;
import app.res.ViewIds;
import app.touch.ViewUtils;
import topbar.SectionBuilder;
import ui.topbar.TopBarFactory;

public abstract class BaseVDBFragment<DB extends ViewDataBinding> extends BaseFragment {
    /**
     * Cleared on the first onCreate that has a page name, so a later onCreate on the same instance
     * does not restart timing.
     */
    private boolean firstCreate = true;
    private DB binding;

    protected final DB getBinding3() {
        return binding;
    }

    public final DB getBinding() {
        return binding;
    }

    public final DB getDataBind() {
        return binding;
    }

    public final DB getDataBinding() {
        return binding;
    }

    public final DB getViewBinding() {
        return binding;
    }

    protected String getPageName3() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String pageName = getPageName3();
        if (pageName != null && firstCreate) {
            firstCreate = false;
            PerfTracker.startPageFirstScreen(pageName);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final int layoutId = getLayoutId3();
        // With 0, the superclass view is used and the binding stays null, so every getter returns
        // null.
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        SectionBuilder topBar = createTopBar();

        ViewGroup rootView;
        // Bit 0 of the position clear puts the bar above the content in a LinearLayout; set puts
        // it over the content in a FrameLayout. For example, position 2 gives 2 & 1 = 0, so the
        // bar goes on top; position 1 gives an overlay.
        if (topBar != null && hasTopBar() && (topBar.getPosition() & 1) == 0) {
            rootView = (LinearLayout) inflater.inflate(AppLayouts.base_normal_top_bar_fragment_layout, container, false);
        } else {
            rootView = (FrameLayout) inflater.inflate(AppLayouts.base_overlay_top_bar_fragment_layout, container, false);
        }

        if (topBar != null && hasTopBar()) {
            BaseTopBarImpl topBarImpl = TopBarFactory.createTopBar(getContext(), topBar);
            if ((topBar.getPosition() & 1) == 0) {
                // 显示在顶部
                ViewUtils.replaceView(rootView.findViewById(ViewIds.top_bar_placeholder), topBarImpl);
            } else {
                // 覆盖在上面
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rootView.addView(topBarImpl, layoutParams);
            }

        }

        // Both wrapper layouts must contain base_fragment_content as a FrameLayout, or this cast
        // fails.
        ViewGroup content = (FrameLayout) rootView.findViewById(ViewIds.base_fragment_content);

        // The container supplies layout params but the binding root is not attached to it; it is
        // added to content instead.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false);
        binding.setLifecycleOwner(this);
        content.addView(binding.getRoot());
        return rootView;
    }

    @Override
    public void onDestroy() {
        // null when getLayoutId3 returned 0.
        if (binding != null) {
            binding.unbind();
        }

        final String pageName = getPageName3();
        if (pageName != null) {
            PerfTracker.cancel(pageName);
        }

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String pageName = getPageName3();
        if (pageName != null) {
            // Hands the root view to PerfTracker so it can complete the first-screen measurement
            // when this view draws.
            PerfTracker.completeOnDraw(pageName, view);
        }
    }
}
