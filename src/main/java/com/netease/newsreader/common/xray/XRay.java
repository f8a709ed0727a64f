/*
 * Gathers entry points for list item placeholders. Static factories hand back builders from other
 * classes, and ListItemType pairs each item kind with a layout and its own ToggleFlag.
 * ViewPulseAnimator fades every view whose tag starts with a set prefix; it collects its targets
 * once when built, plays them together and restarts itself after each pass while running. The view
 * tree's lifecycle drives the animator, resuming it on start, pausing it on stop and releasing it
 * on destroy, and callers may also call pause, resume and release directly.
 */
package com.netease.newsreader.common.xray;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import res.AppLayouts;
import app.res.ResourceIds;
import app.xray.XRayPresenter;
import glide.mediastore.ImageSession;
import anim.AnimatorEndListener;
import ui.list.HeadListPage;
import xray.adapter.ToggleFlag;
import xray.adapter.XRayConfig;
import xray.adapter.XRayManager;

import com.netease.cm.core.Core;

import java.util.ArrayList;
import java.util.List;

public class XRay {
    @NonNull
    public static XRayConfig newListItemBuilder(ListItemType itemType) {
        // Each call makes a fresh config with the given type added, so nothing is shared between
        // calls.
        return new XRayConfig(6).addItemType(itemType);
    }

    @NonNull
    public static XRayConfig newDecoratedListItemBuilder(ListItemType itemType, RecyclerView.ItemDecoration itemDecoration) {
        return new XRayConfig(6).addItemType(itemType).setDecoration(itemDecoration);
    }

    @NonNull
    public static XRayManager.Builder newListAdapterBuilder(RecyclerView recyclerView, ImageSession imageSession) {
        return new XRayManager.Builder(recyclerView, imageSession);
    }

    @NonNull
    public static HeadListPage.Builder newViewHolderFactory(View view, ImageSession imageSession) {
        return new HeadListPage.Builder(view, imageSession);
    }

    @NonNull
    public static XRayPresenter.Builder newDirectViewHolderBuilder(View itemView) {
        return new XRayPresenter.Builder(itemView);
    }

    /**
     * Constant order matters because valueOf(int) indexes values(), so reordering or inserting
     * constants changes which type a stored number maps to.
     */
    public enum ListItemType {
        NORMAL(AppLayouts.xray_holder_normal),
        NORMAL_RECT(AppLayouts.xray_holder_normal, false),
        USER_CONTENT(AppLayouts.xray_holder_user_content),
        STAGGERED_FEED(AppLayouts.xray_holder_video),
        COMMUNITY_SQUARE(AppLayouts.xray_holder_community_square, false),
        MY_FOLLOW(AppLayouts.xray_holder_my_follow, false),
        COMMENT(AppLayouts.xray_holder_comment, false),
        PUBLISH_HIVE(AppLayouts.xray_holder_publish_hive);

        /**
         * Each enum constant is a single instance, so each type holds one ToggleFlag for the whole
         * process. A setEnabled made through getHolderConfig is seen by every later user of that
         * type.
         */
        final ToggleFlag holderConfig;
        @LayoutRes
        final int layoutID;

        /**
         * Types given only a layout start with the flag enabled. NORMAL_RECT shares NORMAL's
         * layout and differs only in starting disabled.
         */
        ListItemType(@LayoutRes int layoutID) {
            this(layoutID, true);
        }

        ListItemType(@LayoutRes int layoutID, boolean autoAdjust) {
            this.layoutID = layoutID;
            holderConfig = new ToggleFlag();
            holderConfig.setEnabled(autoAdjust);
        }

        @NonNull
        public static ListItemType valueOf(int value) {
            ListItemType[] types = values();
            if (value < 0 || value >= types.length) {
                return NORMAL;
            } else {
                return types[value];
            }
        }

        public ToggleFlag getHolderConfig() {
            return holderConfig;
        }

        @LayoutRes
        public int getLayoutID() {
            // A zero layout id is replaced by the normal holder layout.
            return layoutID == 0 ? AppLayouts.xray_holder_normal : layoutID;
        }
    }

    public static class ViewPulseAnimator {
        private final String tagPrefix = Core.context().getResources().getString(ResourceIds.xray_comp_tag);
        /**
         * One pass lasts 800 ms, and the same figure is reused as the delay before each restart.
         */
        private final long duration = 800;
        /**
         * Stays false until resume is called, so the set does not loop before a start signal.
         */
        private boolean running = false;
        private AnimatorSet animatorSet;
        private List<Animator> animators;

        /**
         * observeLifecycle must run before playTogether because it fills animators, and
         * playTogether reads the list at the moment it is called. Animators added to the list
         * afterwards would not join the set.
         */
        public ViewPulseAnimator(View view) {
            animatorSet = new AnimatorSet();
            animators = new ArrayList<>();
            observeLifecycle(view);
            animatorSet.playTogether(animators);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (running && animatorSet != null) {
                        animatorSet.setStartDelay(duration);
                        animatorSet.start();
                    }
                }
            });
        }

        private void addPulseAnimators(View view) {
            if (view == null) return;
            // Only String tags that begin with the xray_comp_tag resource text are animated, and
            // matches are collected from the whole subtree, including the root.
            if (view.getTag() instanceof String && ((String) view.getTag()).startsWith(tagPrefix)) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1F, 0.5F, 1F).setDuration(duration);
                animators.add(animator);
            }
            if (view instanceof ViewGroup) {
                final ViewGroup viewGroup = (ViewGroup) view;
                final int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    addPulseAnimators(viewGroup.getChildAt(i));
                }
            }
        }

        private void observeLifecycle(View view) {
            if (view == null) return;
            addPulseAnimators(view);
            // Without a lifecycle owner on the view tree, no observer is added and the caller must
            // drive pause, resume and release itself.
            LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(view);
            if (lifecycleOwner != null) {
                Lifecycle lifecycle = lifecycleOwner.getLifecycle();
                if (lifecycle != null) {
                    lifecycle.addObserver(new LifecycleEventObserver() {
                        @Override
                        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                            // On destroy the animator is released and the observer removes itself,
                            // so it does not stay registered afterwards.
                            if (event == Lifecycle.Event.ON_DESTROY) {
                                release();
                                source.getLifecycle().removeObserver(this);
                            } else if (event == Lifecycle.Event.ON_STOP) {
                                pause();
                            } else if (event == Lifecycle.Event.ON_START) {
                                resume();
                            }
                        }
                    });
                }
            }
        }

        public void pause() {
            running = false;
            if (animatorSet != null) {
                animatorSet.cancel();
            }
        }

        public void release() {
            // Listeners are removed before cancel so that the end callback fired by cancel cannot
            // restart the set. Once the fields are nulled, pause only clears running and resume
            // does nothing.
            running = false;
            if (animatorSet != null) {
                animatorSet.removeAllListeners();
                animatorSet.cancel();
            }
            if (animators != null) {
                animators.clear();
            }
            animatorSet = null;
            animators = null;
        }

        public void resume() {
            // running is set before start so that the end listener keeps the loop going.
            if (animatorSet != null) {
                running = true;
                animatorSet.start();
            }
        }
    }
}
