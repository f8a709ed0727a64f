/*
 * Inflates a data-binding layout into a shared shell and optionally adds a top bar. onCreateView
 * uses a FrameLayout overlay shell when there is no top bar or bit 1 of its position is set;
 * otherwise it uses a linear shell whose placeholder is replaced by the bar. The bound layout goes
 * into the shell's content frame. When getPageName2 returns a name, first-screen timing starts in
 * onCreate, completes on draw from onViewCreated and is cancelled in onDestroy, which also
 * unbinds.
 */
package com.netease.newsreader.chat.base;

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
import topbar.SectionBuilder;
import app.touch.ViewUtils;
import ui.topbar.TopBarFactory;

public abstract class BaseVDBFragment<DB extends ViewDataBinding> extends BaseFragment {

    /**
     * Keeps first-screen tracking from starting more than once for this instance; it turns false
     * after the first start.
     */
    private boolean pageReported = true;
    private DB binding;

    /**
     * All four getters return the same binding, which stays null until onCreateView inflates a
     * non-zero layout.
     */
    protected final DB getBinding() {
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

    /**
     * By default there is no top bar; subclasses return a SectionBuilder to get one.
     */
    @Override
    protected SectionBuilder createTopBar() {
        return null;
    }

    /**
     * Returning null turns off every PerfTracker call in this class.
     */
    protected String getPageName2() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pageName = getPageName2();
        if (pageName != null && pageReported) {
            pageReported = false;
            PerfTracker.startPageFirstScreen(pageName);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int fragmentLayoutId = getLayoutId3();
        // A layout id of 0 skips the shell and data binding entirely, leaving the binding null.
        if (fragmentLayoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        SectionBuilder topBarStyle = createTopBar();
        ViewGroup rootView;
        // With bit 1 set the bar overlays the content, so the FrameLayout shell is used and the
        // bar is added on top at full width and wrap-content height.
        if (topBarStyle == null || !hasTopBar() || (topBarStyle.getPosition() & 1) != 0) {
            rootView = (FrameLayout) inflater.inflate(AppLayouts.base_overlay_top_bar_fragment_layout, container, false);
        } else {
            rootView = (LinearLayout) inflater.inflate(AppLayouts.base_normal_top_bar_fragment_layout, container, false);
        }
        if (topBarStyle != null && hasTopBar()) { // 初始化Top Bar
            BaseTopBarImpl topBar = TopBarFactory.createTopBar(getContext(), topBarStyle);
            if ((topBarStyle.getPosition() & 1) != 0) {
                rootView.addView(topBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            } else {
                ViewUtils.replaceView(rootView.findViewById(ViewIds.top_bar_placeholder), topBar);
            }
        }

        ViewGroup contentGroup = (FrameLayout) rootView.findViewById(ViewIds.base_fragment_content);
        // Inflated without attaching and then added to the content frame by hand; setting the
        // fragment as lifecycle owner lets LiveData bound in the layout update the views.
        binding = DataBindingUtil.inflate(inflater, fragmentLayoutId, container, false);
        binding.setLifecycleOwner(this);

        contentGroup.addView(binding.getRoot());
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (binding != null){
            binding.unbind();
        }
        String pageName = getPageName2();
        if (pageName != null) {
            PerfTracker.cancel(pageName);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String pageName = getPageName2();
        if (pageName != null) {
            PerfTracker.completeOnDraw(pageName, view);
        }
    }
}
