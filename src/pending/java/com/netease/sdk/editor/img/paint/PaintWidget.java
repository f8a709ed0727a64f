/*
 * Builds the brush toolbar: a horizontal palette list, a seek bar for stroke width, and close,
 * apply and undo buttons. Each user action is forwarded to the single PaintCallback if one is set;
 * the widget itself stores neither the color nor the width. initView inflates the layout and wires
 * every listener, so selectFirstColor and setUndoEnabled need it to have run first.
 */
package com.netease.sdk.editor.img.paint;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.sdk.editor.img.ColorPalette;
import com.netease.sdk.editor.img.base.widget.Widget;
import com.netease.sdk.editor.img.base.widget.WidgetType;

import app.doodle.ColorPaletteAdapter;
import com.netease.cm.core.utils.DensityUtils;
import app.res2.IdRes2;
import app.res2.LayoutIds;

public class PaintWidget extends Widget implements View.OnClickListener {
    private ImageView undoButton;

    /**
     * Receiver for every toolbar action. While the callback is null, all events are dropped.
     */
    public interface PaintCallback {
        void onApply();

        void onClose();

        void onUndo();

        void onColorChanged(int color);

        void onStrokeWidthChanged(int size);
    }

    private PaintCallback callback;

    public PaintWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PaintWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private RecyclerView colorList;

    private ColorPaletteAdapter colorAdapter;

    private LinearLayoutManager layoutManager;

    /**
     * Maps the adapter position straight to a palette entry. The id and the default flag are
     * ignored.
     */
    private void onColorItemSelected(int position, int id, boolean isDefault) {
        if (callback != null) {
            callback.onColorChanged(ColorPalette.palette[position]);
        }
    }

    @Override
    protected void initView() {
        View.inflate(getContext(), LayoutIds.widget_paint_layout, this);
        colorList = findViewById(IdRes2.color_list);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        colorList.setLayoutManager(layoutManager);
        colorAdapter = new ColorPaletteAdapter(ColorPalette.palette, colorList);
        colorAdapter.setOnColorSelectedListener((p, id, isDefault) -> onColorItemSelected(p, id, isDefault));
        colorList.setAdapter(colorAdapter);
        // Insets the first color item by 9dp on the left so the row does not start flush against
        // the edge. All other items get no offset.
        colorList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    int leftOffset = DensityUtils.dpToPxRounded(9.f);
                    outRect.set(leftOffset, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });

        SeekBar seekBar = findViewById(IdRes2.seek_bar);
        // Only onStopTrackingTouch reports a value, so a drag sends one width when the finger
        // lifts rather than one per step.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // map the progress onto a stroke width from 10 to 50
                float size = 10.f + seekBar.getProgress() * 1.f / seekBar.getMax() * 40;
                int strokeWidth = (int) size;
                if (callback != null) {
                    callback.onStrokeWidthChanged(strokeWidth);
                }
            }
        });

        View closeButton = findViewById(IdRes2.close_btn);
        View applyButton = findViewById(IdRes2.apply_btn);
        closeButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        undoButton = findViewById(IdRes2.undo_btn);
        // Image level 0 is the disabled look and level 1 the enabled one, matching setUndoEnabled.
        undoButton.setImageLevel(0);
        undoButton.setOnClickListener(this);
    }

    /**
     * Lets outside code trigger the same close path as the close button.
     */
    public void close() {
        if (callback != null)
            callback.onClose();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes2.close_btn) {
            if (callback != null)
                callback.onClose();
        } else if (v.getId() == IdRes2.apply_btn) {
            if (callback != null)
                callback.onApply();
        } else if (v.getId() == IdRes2.undo_btn) {
            if (callback != null) {
                callback.onUndo();
            }
        }
    }

    public void setCallback(PaintCallback callback) {
        this.callback = callback;
    }

    @Override
    public WidgetType getType() {
        return WidgetType.PAINT;
    }

    /**
     * Selects the adapter's first entry. The adapter exists only after initView.
     */
    public void selectFirstColor() {
        colorAdapter.setSelectedIndex(0);
    }

    public void setUndoEnabled(boolean enabled) {
        undoButton.setImageLevel(enabled ? 1 : 0);
    }
}
