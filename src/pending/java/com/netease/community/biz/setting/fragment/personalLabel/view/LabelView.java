/*
 * Displays one PersonalLabel as a clickable chip whose text colour, background and optional check
 * icon follow the label's selected state. bindLabel registers the view as the label's listener, so
 * onLabelUpdated re-renders it with the stored change listener. A click flips the selection only
 * when the label is selectable or already selected, telling the change listener first; otherwise
 * it shows a toast.
 */
package com.netease.community.biz.setting.fragment.personalLabel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.biz.setting.fragment.personalLabel.bean.PersonalLabel;
import theme.ThemeManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastUtils;

import viewutils.ViewUtils;

import labels.LabelActions;

public class LabelView extends FrameLayout implements View.OnClickListener, PersonalLabel.PersonalLabelListener {
    private LabelActions.LabelChangeListener changeListener;
    private PersonalLabel label;
    private MyTextView tagView;
    private ImageView selectedIconView;
    private int normalIconRes;
    private int selectedIconRes;

    public LabelView(@NonNull Context context) {
        this(context, null);
    }

    public LabelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // The inflated layout must provide the tag and selected_icon ids that are looked up next.
        LayoutInflater.from(context).inflate(R.layout.biz_label_view_layout, this);
        tagView = findViewById(R.id.tag);
        selectedIconView = findViewById(R.id.selected_icon);
        setOnClickListener(this);
    }

    @Override
    public void onLabelUpdated() {
        // Re-renders from the label's current state, using the listener from the last bind.
        bindLabel(label,changeListener);
    }

    public void bindLabel(PersonalLabel label,LabelActions.LabelChangeListener listener) {
        if (label == null) {
            return;
        }
        this.label = label;
        // Registering here lets the label call onLabelUpdated when it changes.
        this.label.setListener(this);
        boolean selected = this.label.isSelected();
        this.changeListener = listener;
        tagView.setText(label.getTag());
        // The icon shows only when an icon pair is set and the label is selected. Dark mode uses
        // the selected icon, and light mode uses the normal one.
        if (normalIconRes != 0 && selected) {
            selectedIconView.setImageResource(ThemeManager.getInstance().isDarkMode() ? selectedIconRes : normalIconRes);
            ViewUtils.show(selectedIconView);
        } else {
            ViewUtils.setGone(selectedIconView);
        }

        ThemeManager.getInstance().setTextColor(tagView, selected ? R.color.milk_white : R.color.milk_black33);
        ThemeManager.getInstance().setViewBackgroundDrawable(this, selected ? R.drawable.biz_personal_label_selected : R.drawable.biz_personal_label_un_selected);
    }

    /**
     * This takes effect at the next bindLabel, so call it before binding.
     */
    public void setIconResources(int normal, int selected) {
        normalIconRes = normal;
        selectedIconRes = selected;
    }

    @Override
    public void onClick(View v) {
        if (!DataUtils.valid(label)) {
            return;
        }

        if (label.isSelectable() || label.isSelected()) {
            // 最多选3个
            if (changeListener != null) {
                // Reports the new state, the inverse of the current one, before the label is
                // actually flipped.
                changeListener.onLabelSelectChanged(label.getId(), label.getTag(), !label.isSelected());
            }
            label.setSelected(!label.isSelected());
            // Re-renders colours, background and icon for the flipped state.
            bindLabel(label,changeListener);
        } else {
            // The label is neither selectable nor selected, so its state stays unchanged.
            ToastUtils.showToast(Core.context(), "最多3个标签");
        }
    }
}
