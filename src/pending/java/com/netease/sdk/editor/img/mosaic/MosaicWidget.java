/*
 * Provides the mosaic tool's controls: a choice between mosaic and frosted-glass effects, and
 * close, apply and undo buttons, all reported through a MosaicCallback. initView inflates the
 * layout and checks the mosaic effect before registering the change listener, so that default is
 * never reported. Effect changes reach the callback through onCheckedChanged. Clicks on the effect
 * buttons only log the effect name, and the other buttons forward to the callback.
 */
package com.netease.sdk.editor.img.mosaic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res2.IdRes2;
import app.res2.LayoutIds;
import app.res2.LoggerHolder;

import com.netease.sdk.editor.img.base.widget.Widget;
import com.netease.sdk.editor.img.base.widget.WidgetType;

public class MosaicWidget extends Widget implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Null until setCallback is called; every use checks it, so earlier events are dropped.
     */
    private MosaicCallback callback;

    private ImageView undoButton;

    private RadioButton mosaicButton, frostedButton;

    public MosaicWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MosaicWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        inflate(getContext(), LayoutIds.widget_mosaic_layout, this);
        RadioGroup radioGroup = (RadioGroup) findViewById(IdRes2.radio_group);
        // The check runs while no change listener is set, so the default choice triggers no
        // onEffectSelected.
        radioGroup.check(IdRes2.mosaic_effect_btn);
        radioGroup.setOnCheckedChangeListener(this);
        View close = findViewById(IdRes2.close_btn);
        View apply = findViewById(IdRes2.apply_btn);
        close.setOnClickListener(this);
        apply.setOnClickListener(this);
        undoButton = (ImageView) findViewById(IdRes2.undo_btn);
        // Starts at level 0, the same level that setUndoEnabled(false) sets.
        undoButton.setImageLevel(0);
        undoButton.setOnClickListener(this);
        mosaicButton = findViewById(IdRes2.mosaic_effect_btn);
        frostedButton = findViewById(IdRes2.frosted_effect_btn);
        // These click listeners serve logging only; the effect itself is reported through the
        // checked-change listener.
        mosaicButton.setOnClickListener(this);
        frostedButton.setOnClickListener(this);
    }

    /**
     * Sends the same onClose as tapping the close button.
     */
    public void close() {
        if (callback != null) {
            callback.onClose();
        }
    }

    public void setUndoEnabled(boolean enabled) {
        // Level 1 means enabled and level 0 means disabled; the drawable chooses the look for each
        // level.
        undoButton.setImageLevel(enabled ? 1 : 0);
    }

    @Override
    public WidgetType getType() {
        return WidgetType.MOSAIC;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id, such as -1 when the group is cleared, is ignored.
        if (checkedId == IdRes2.mosaic_effect_btn) {
            if (callback != null) {
                callback.onEffectSelected(EffectType.MOSAIC);
            }
        } else if (checkedId == IdRes2.frosted_effect_btn) {
            if (callback != null) {
                callback.onEffectSelected(EffectType.FROSTED_GLASS);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes2.close_btn) {
            if (callback != null) {
                callback.onClose();
            }
        } else if (view.getId() == IdRes2.apply_btn) {
            if (callback != null) {
                callback.onApply();
            }
        } else if (view.getId() == IdRes2.undo_btn) {
            if (callback != null) {
                callback.onUndo();
            }
        } else if (view.getId() == IdRes2.mosaic_effect_btn) {
            // Clicking an already checked button logs again, even though no checked change fires.
            LoggerHolder.getLogger().logMosaicEffectSelected(EffectType.MOSAIC.getName());
        } else if (view.getId() == IdRes2.frosted_effect_btn) {
            LoggerHolder.getLogger().logMosaicEffectSelected(EffectType.FROSTED_GLASS.getName());
        }
    }

    public void setCallback(MosaicCallback callback) {
        this.callback = callback;
    }

    public interface MosaicCallback {
        void onClose();

        void onUndo();

        void onApply();

        void onEffectSelected(EffectType effectType);
    }
}
