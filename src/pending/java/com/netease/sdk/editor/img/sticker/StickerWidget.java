/*
 * Sticker picker toolbar: a horizontal list of eight fixed stickers, plus a delete target that
 * callers show, hide and highlight, for example while a sticker is dragged. Tapping a list item
 * reports the matching entry to the StickerCallback and logs its code and name.
 * updateDeleteHighlight hit-tests a point against the delete container and animates the button
 * when the point first enters it. The views are looked up in initView, so the other methods need
 * it to have run first.
 */
package com.netease.sdk.editor.img.sticker;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.sdk.editor.img.base.widget.Widget;
import com.netease.sdk.editor.img.base.widget.WidgetType;

import app.res2.DrawableResources;
import app.res2.IdRes2;
import app.res2.LayoutIds;
import app.res2.LoggerHolder;

import app.adapter.ItemAdapter;

public class StickerWidget extends Widget {
    public interface StickerCallback {
        void onStickerSelected(BaseMigration sticker);
    }

    /**
     * Entries are matched to list items by position, so this order is the order shown in the list.
     */
    private static final BaseMigration[] stickers = new BaseMigration[]{
            new BaseMigration(DrawableResources.sticker_1,"1","sticker1"),
            new BaseMigration(DrawableResources.sticker_2,"2","sticker2"),
            new BaseMigration(DrawableResources.sticker_3,"3","sticker3"),
            new BaseMigration(DrawableResources.sticker_4,"4","sticker4"),
            new BaseMigration(DrawableResources.sticker_5,"5","sticker5"),
            new BaseMigration(DrawableResources.sticker_6,"6","sticker6"),
            new BaseMigration(DrawableResources.sticker_7,"7","sticker7"),
            new BaseMigration(DrawableResources.sticker_8,"8","sticker8")
    };
    private ViewGroup bottomContainer;
    private StickerCallback callback;
    private ImageView deleteButton;
    private FrameLayout deleteBtnContainer;
    /**
     * Reused on every hit test, so no Rect is allocated per touch event.
     */
    private final Rect hitRect = new Rect();
    /**
     * Remembers whether the previous point was inside, so the grow animation starts only on entry.
     */
    private boolean deleteHighlighted;

    public StickerWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * getLeft, getTop, getRight and getBottom are relative to the container's parent, so x and y
     * must be in that parent's coordinates. The int casts drop any fraction.
     */
    private boolean isInsideDelete(float x, float y) {
        hitRect.left = deleteBtnContainer.getLeft();
        hitRect.right = deleteBtnContainer.getRight();
        hitRect.top = deleteBtnContainer.getTop();
        hitRect.bottom = deleteBtnContainer.getBottom();
        return hitRect.contains((int) x, (int) y);
    }

    private void onStickerClick(View v, int position) {
        BaseMigration sticker = stickers[position];
        // Logging happens for any non-null entry, even when no callback is set.
        if (sticker != null) {
            if (callback != null) {
                callback.onStickerSelected(sticker);
            }
            LoggerHolder.getLogger().log(sticker.code,sticker.name);
        }
    }

    @Override
    public void onHide() {
        bottomContainer.setVisibility(GONE);
    }

    @Override
    protected void initView() {
        View.inflate(getContext(), LayoutIds.widget_sticker, this);
        RecyclerView stickerList = findViewById(IdRes2.sticker_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        stickerList.setLayoutManager(layoutManager);
        ItemAdapter adapter = new ActionModeHelper(stickers);
        adapter.setOnItemClickListener((v, position) -> onStickerClick(v, position));
        stickerList.setAdapter(adapter);
        bottomContainer = findViewById(IdRes2.bottom_container);
        deleteButton = findViewById(IdRes2.delete_sticker_btn);
        deleteBtnContainer = findViewById(IdRes2.delete_btn_container);
    }

    @Override
    public void onShow() {
        bottomContainer.setVisibility(VISIBLE);
    }

    public boolean updateDeleteHighlight(float rawX, float rawY) {
        // The result is returned so the caller can act on whether the point is over the delete
        // target.
        boolean inside = isInsideDelete(rawX, rawY);
        if (inside) {
            deleteButton.setBackgroundResource(DrawableResources.delete_sticker_bg_selected);
            if (!deleteHighlighted) {
                // Cancelling first stops any running animation, so the 150 ms grow to 1.4x starts
                // from the current scale.
                deleteButton.animate().cancel();
                deleteButton.animate().scaleX(1.4f).scaleY(1.4f).setDuration(150).start();
            }
            deleteHighlighted = true;
        } else {
            // Leaving resets the scale at once, without animating back, and restores the normal
            // background.
            deleteHighlighted = false;
            deleteButton.setScaleX(1f);
            deleteButton.setScaleY(1f);
            deleteButton.setBackgroundResource(DrawableResources.delete_sticker_bg_normal);
        }
        return inside;
    }

    @Override
    public WidgetType getType() {
        return WidgetType.STICKER;
    }

    public void hideDeleteButton() {
        deleteBtnContainer.setVisibility(GONE);

    }

    public void showDeleteButton() {
        deleteBtnContainer.setVisibility(VISIBLE);

    }

    public void setCallback(StickerCallback callback) {
        this.callback = callback;
    }
}
