/*
 * Creates and drives a floating publish button shown over a fragment's content. Builder collects
 * the size, placeholder, night type, image session and an optional RecyclerView. build checks that
 * the fragment is usable, copies these settings into a new controller and calls initFab. initFab
 * creates the ReaderPublishFABView, attaches it to the fragment's base_fragment_content
 * FrameLayout, registers the scroll listener and loads the image. After that, scrolling down
 * shrinks the button and scrolling back up far enough spreads it again, while the
 * CommentActionsHost methods set its click listener or shrink or spread it directly.
 */
package com.netease.community.modules.publish.publish.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.log.NTLog;
import com.netease.community.modules.publishnew.PublishHelper;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.comment.ui.CommentActionsHost;
import app.res.ViewIds;
import glide.mediastore.ImageSession;

public class NewsListFabController implements CommentActionsHost {

    protected ReaderPublishFABView fab;
    private int placeholderResId;
    private String imageUrl;
    private Fragment fragment;
    private ImageSession imageLoader;
    private int fabSize;
    private int nightType;
    private RecyclerView recyclerView;
    /**
     * Adds up dy values only, so totalScrollY counts from when the listener was registered, not
     * from the list's true position. lastShrinkY holds the offset of the latest downward scroll.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        private int totalScrollY = 0;
        private int lastShrinkY = 0;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Logs the values from before this event's dy is added.
            NTLog.d("NewsListFABController", "onScrolled(" + totalScrollY + "," + lastShrinkY + "," + BUTTON_SIZE +
                    "," + (lastShrinkY - totalScrollY >= BUTTON_SIZE) + ")");
            totalScrollY += dy;
            if (fab == null) {
                return;
            } else if (dy > 0) {
                // Each downward step moves the reference point, so upward distance is always
                // measured from where the user last scrolled down.
                lastShrinkY = totalScrollY;
                fab.shrink();
            } else if (dy < 0) {
                // Spreads only after the user scrolls back up by at least BUTTON_SIZE since the
                // last shrink, and never while a publish is running. For example, after a shrink
                // at offset 900 the fab spreads once totalScrollY reaches 900 minus BUTTON_SIZE. A
                // dy of 0 changes nothing.
                if (Math.abs(lastShrinkY - totalScrollY) >= BUTTON_SIZE && !PublishHelper.hasPublishingActivity()) {
                    fab.spread();
                }
            }
        }
    };
    
    /**
     * Stores only the fragment and image session. The fab is not created until initFab, so every
     * other field must be set before that call.
     */
    public NewsListFabController(Fragment fragment, ImageSession imageLoader) {
        this.fragment = fragment;
        this.imageLoader = imageLoader;
    }

    /**
     * Must run after the setters, because createFab reads the size, placeholder, night type and
     * RecyclerView at this moment.
     */
    private void initFab() {
        createFab(fragment.getActivity());
        loadImage(imageLoader);
    }

    private void createFab(Context context) {
        // With no activity the fab stays null, and the scroll listener, show and hide then do
        // nothing.
        if (context == null)
            return;
        fab = new ReaderPublishFABView(context, placeholderResId, fabSize);
        fab.isCircle(true).nightType(nightType).placeholderNoBg(true).placeholderNoSrc(true);
        View fragmentView = this.fragment.getView();
        // If the fragment has no view yet, the fab is created but not attached to any container.
        if (fragmentView != null) {
            fab.attachTo((FrameLayout) fragmentView.findViewById(ViewIds.base_fragment_content));
        }
        // The listener is added only when a RecyclerView was supplied before initFab. A later
        // setRecyclerView call does not register it.
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    private void setFabSize(int fabSize) {
        this.fabSize = fabSize;
    }

    private void setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    private void setNightType(int nightType) {
        this.nightType = nightType;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        fab.setOnClickListener(clickListener);
    }

    @Override
    public void show() {
        if (fab == null) {
            return;
        }
        fab.shrink();
    }

    @Override
    public void hide() {
        if (fab == null) {
            return;
        }
        fab.spread();
    }

    protected void loadImage(ImageSession imageLoader) {
        // A remote image falls back to the placeholder resource if it fails to load, and either
        // outcome starts the fab animation. A null or empty URL goes straight to the placeholder.
        if (!TextUtils.isEmpty(imageUrl)) {
            fab.loadImage(imageLoader, imageUrl);
            fab.setOnLoadListener(new NTESImageView2.LoadCallback() {
                @Override
                public void onLoadFailed2() {
                    fab.loadImageByResId(placeholderResId);
                    fab.startAnimate();
                }

                @Override
                public void onLoadSuccess2() {
                    fab.startAnimate();
                }

                @Override
                public void onStart() {

                }
            });
        } else {
            fab.loadImageByResId(placeholderResId);
            fab.startAnimate();
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Each setter returns the builder for chaining. Ints left unset stay 0 and references left
     * unset stay null.
     */
    public static class Builder {
        private int fabSize;
        private int placeholderResId;
        private int nightType;
        private Fragment fragment;
        private ImageSession imageLoader;
        private RecyclerView recyclerView;

        public Builder(){
        }

        public Builder recyclerView(RecyclerView recyclerView){
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder fragment(Fragment fragment){
            this.fragment = fragment;
            return this;
        }

        public Builder fabSize(int fabSize){
            this.fabSize = fabSize;
            return this;
        }

        public Builder nightType2(int nightType){
            this.nightType = nightType;
            return this;
        }

        public Builder imageLoader(ImageSession imageLoader){
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder placeholderResId(int placeholderResId){
            this.placeholderResId = placeholderResId;
            return this;
        }

        public CommentActionsHost build(){
            // need to check fragment.getView()
            if (fragment == null || fragment.getView() == null || fragment.isDetached() || fragment.getContext() == null) {
                // Returns null instead of a controller when the fragment is missing, has no view,
                // is detached or has no context, so callers must check the result.
                return null;
            }
            // Settings are applied before initFab because the fab reads them only when it is
            // created.
            NewsListFabController controller = new NewsListFabController(fragment, imageLoader);
            controller.setPlaceholderResId(placeholderResId);
            controller.setFabSize(fabSize);
            controller.setNightType(nightType);
            controller.setRecyclerView(recyclerView);
            controller.initFab();
            return controller;
        }
    }
}
