/*
 * Hosts a settings list whose data-model class is named at runtime in the fragment arguments and
 * built by reflection, with the top-bar title taken from the same arguments. The model is created
 * in onCreate, before any view exists, and onInit is deferred to onViewCreated; theme changes are
 * then forwarded to it. When a subclass returns a page name from getPageName5, first-screen
 * performance tracking starts in onCreate, completes on the first draw of the created view and is
 * cancelled in onDestroy.
 */
package com.netease.newsreader.ui.setting.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM;

import java.lang.reflect.Constructor;

import app.perf.PerfTracker;

import res.AppLayouts;
import app.res.ViewIds;

import app.theme.ThemeSetter;

import glide.mediastore.ImageSession;

import garvirex.TopBarKtKt;

import topbar.SectionBuilder;

public class LegoSettingFragment extends BaseFragment {

    protected BaseSettingListDM listModel;
    /**
     * Cleared on first start so that a later onCreate on the same instance does not start tracking
     * again.
     */
    private boolean statNotRegistered = true;

    @Override
    protected int getViewId() {
        return ViewIds.lego_setting_main_page;
    }

    @Override
    protected String getLogParams() {
        StringBuilder sb = new StringBuilder().append(super.getLogParams());
        // The model id is appended to the parent's params, or an empty string when no model was
        // built.
        sb.append(listModel == null ? "" : listModel.getId());
        return sb.toString();
    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.biz_setting_base_list_layout;
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter themeSetter, View view) {
        super.onApplyTheme(themeSetter, view);
        if (listModel != null) {
            listModel.applyTheme(false);
        }
    }

    /**
     * Returns null for a null or empty name or on any failure (class not found, no public
     * constructor taking exactly Fragment, ImageSession and int, a failed cast, or a throwing
     * constructor); the error is logged and not rethrown.
     */
    protected BaseSettingListDM createListModel(String modelClassName, @IdRes int listViewId) {
        BaseSettingListDM listModel = null;
        if (TextUtils.isEmpty(modelClassName)) {
            return listModel;
        }
        try {
            java.lang.Class<?> cls = Class.forName(modelClassName);
            Constructor<?> ctor = cls.getConstructor(Fragment.class, ImageSession.class, int.class);
            // The model receives this fragment, its image tracker and the RecyclerView id it
            // should bind to.
            listModel = (BaseSettingListDM) ctor.newInstance(this, getTracker(), listViewId);
        } catch (Exception e) {
            NTLog.e(getLogTag(), e);
        }

        return listModel;
    }

    /**
     * The null default turns off all three PerfTracker calls; subclasses return a page name to
     * enable them.
     */
    protected String getPageName5() {
        return null;
    }

    @Override
    protected SectionBuilder createTopBar() {
        if (getArguments() != null) {
            // The title comes from "args_top_bar_title"; with no arguments, no top bar is built.
            return TopBarKtKt.createTitleBar(this, getArguments().getString("args_top_bar_title"), null);
        }

        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String stat = getPageName5();
        if (stat != null && statNotRegistered) {
            statNotRegistered = false;
            PerfTracker.startPageFirstScreen(stat);
        }

        if (getArguments() != null) {
            // Without arguments or a class name, listModel stays null and every later use of it is
            // skipped.
            listModel = createListModel(getArguments().getString("args_data_model_class"), ViewIds.recycler_view);
        }
    }

    @Override
    public void onDestroy() {
        String stat = getPageName5();
        if (stat != null) {
            // Cancel is called on every destroy, whether or not completeOnDraw ran.
            PerfTracker.cancel(stat);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String stat = getPageName5();
        if (stat != null) {
            PerfTracker.completeOnDraw(stat, view);
        }

        if (listModel != null) {
            // Runs after the view exists, so the model can find its RecyclerView by the id given
            // at creation.
            listModel.onInit();
        }
    }
}
