/*
 * Hosts a feed page whose behaviour lives in a commander chosen by class name from the fragment
 * arguments. The commander is built once in onAttach and then receives each lifecycle callback
 * after the fragment's own super call, so the base fragment finishes its step before the commander
 * runs. Events go to the commander first and fall back to the base fragment only when the
 * commander does not consume them. Actions are handed to the commander's dispatcher.
 */
package com.netease.community.base.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.AppLayouts;
import app.theme.ThemeSetter;
import app.viper.ViperComponent;

import com.netease.community.base.feed.common.commander.FeedCommonCommander;
import com.netease.community.base.feed.struct.FeedCommandContract;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.BaseFragment;

import org.jetbrains.annotations.NotNull;

import topbar.SectionBuilder;

/**
 * Fragment shell that forwards lifecycle, theme, events, actions and the top bar to a
 * ViperComponent created from the "ARGS_COMMANDER_NAME" argument (FeedCommonCommander, the common
 * commander of feed lists, for a chain that names none). Creation can fail, so every forward checks
 * for null.
 */
public class NewsAppFeedFragment extends BaseFragment {

    /**
     * Every feed page shares this layout. The commander binds its views to it through onInitView
     * once the view is ready.
     */
    @Override
    protected int getLayoutId3() {
        return AppLayouts.base_fragment_feed;
    }

    /**
     * Null before onAttach, and stays null for good if reflective creation fails.
     */
    protected ViperComponent commander;

    // 根据参数中的类名反射创建Commander
    private void createCommander() {
        // The guard keeps one commander per fragment instance, so a later onAttach reuses the
        // existing one instead of building another.
        if (commander == null) {
            try {
                // The named class needs a public constructor taking NewsAppFeedFragment. If
                // arguments exist but lack the key, FeedCommonCommander is used. If there are no
                // arguments at all, Class.forName(null) throws, the exception is caught below, and
                // commander stays null.
                commander = (ViperComponent) Class
                        .forName(getArguments() == null ? null
                                : getArguments().getString("ARGS_COMMANDER_NAME", FeedCommonCommander.class.getName()))
                        .getConstructor(NewsAppFeedFragment.class)
                        .newInstance(this);
            } catch (Exception e) {
                // Failures are only logged. The fragment then runs as a bare BaseFragment with no
                // top bar and no commander callbacks.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        if (commander != null) commander.onInitView(view);
    }

    @Override
    protected void onApplyTheme(@NonNull @NotNull ThemeSetter setter, View view) {
        super.onApplyTheme(setter, view);
        if (commander != null) commander.refreshTheme();
    }

    @Override
    public boolean interceptEvent(int requestCode, IEventData data) {
        if (commander != null) {
            // A commander that claims the event stops it here, so the base fragment's
            // interceptEvent never runs for that event.
            if (commander.isAlwaysEventTarget(requestCode, data)) return true;
        }
        return super.interceptEvent(requestCode, data);
    }

    /**
     * Does nothing without a commander. The param type is bound to the contract's type parameter,
     * so a mismatched contract and param will not compile.
     */
    public <PARAM> void dispatchAction(FeedCommandContract<PARAM> uc, PARAM param) {
        if (commander != null) {
            commander.getDispatcher().dispatchWithParam(uc, param);
        }
    }

    @Nullable
    public ViperComponent getCommander() {
        return commander;
    }

    @Override
    protected SectionBuilder createTopBar() {
        // No commander means no top bar.
        return commander == null ? null : commander.createTopBar();
    }

    @Override
    public void onActivityCreated(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (commander != null) commander.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Creating the commander here, before onCreate, lets every later forwarded callback,
        // including onCreate and onViewCreated, reach it.
        createCommander();
        if (commander != null) commander.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (commander != null) commander.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commander != null) commander.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (commander != null) commander.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (commander != null) commander.onDetach();
    }

    @Override
    public boolean onEvent(int requestCode, IEventData data) {
        if (commander != null) {
            // Same pattern as interceptEvent: true from the commander means the event is handled;
            // otherwise the base fragment decides.
            if (commander.onEvent(requestCode, data)) return true;
        }
        return super.onEvent(requestCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (commander != null) commander.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (commander != null) commander.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (commander != null) commander.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (commander != null) commander.onStop();
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);
        if (commander != null) commander.onUserVisibleHintChanged(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (commander != null) commander.onViewCreated(view, savedInstanceState);
    }
}
