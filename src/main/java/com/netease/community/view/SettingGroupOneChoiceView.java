/*
 * Builds a vertical single-choice list of setting rows. setItems inflates one row per SettingItem
 * and records each row and its check image in two lists indexed by item position;
 * ItemSelectionListener and CustomViewFactory are the caller's hooks into that flow. A click
 * passes through the listener's lock, a same-row check and the listener's veto, then either starts
 * a spinning loading indicator or selects the row. Selecting shows one check mark, hides the rest
 * and reports every row to the listener. setSelectedIndex drives selection from code without those
 * checks.
 */
package com.netease.community.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeManager;

import app.res.ColorRes2;
import app.res.DimenIds;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;

import app.touch.ViewUtils;

public class SettingGroupOneChoiceView extends LinearLayout {
    /**
     * itemViews and checkerViews stay parallel: index i in each belongs to item i, which
     * selectItem relies on.
     */
    private List<View> itemViews = new ArrayList<>();
    private List<ImageView> checkerViews = new ArrayList<>();

    private ItemSelectionListener listener;
    /**
     * Set only by selectItem, so clicks on the checked row are ignored, while a row still in its
     * loading state can be clicked again and restarts loading.
     */
    private ImageView selectedImage;

    public SettingGroupOneChoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initOrientation();
    }

    public SettingGroupOneChoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOrientation();
    }


    private void initOrientation() {
        setOrientation(LinearLayout.VERTICAL);
    }

    private View createItemView(final SettingItem item, final int index, boolean isFooterExist, CustomViewFactory customViewFactory) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // With attachToRoot true, inflate returns the root, so convertView is the same wrapper
        // LinearLayout that is returned and stored.
        final View convertView = inflater.inflate(AppLayouts.biz_setting_item_group_choice, linearLayout, true);

        itemViews.add(convertView);

        TextView title = convertView.findViewById(ViewIds.title);
        title.setText(item.getTitle());
        ThemeManager.getInstance().setTextColor(title, ColorRes2.bee_Black33);
        final ImageView checkerView = convertView.findViewById(ViewIds.select_img);
        // INVISIBLE rather than GONE keeps the check's space, so rows do not shift when selection
        // changes.
        checkerView.setVisibility(INVISIBLE);
        ThemeManager.getInstance().setImageDrawable(checkerView, DrawableIds.biz_setting_checker_selected);
        checkerViews.add(checkerView);
        View divide = convertView.findViewById(ViewIds.divide);
        ThemeManager.getInstance().setViewBackground(divide, ColorRes2.bee_Bluegrey0);

        // A layout id of 0 from the factory means the row gets no custom area.
        if (customViewFactory != null && customViewFactory.getCustomLayoutRes(item.itemId) != 0) {
            ViewStub viewStub = convertView.findViewById(ViewIds.custom_area);
            viewStub.setLayoutResource(customViewFactory.getCustomLayoutRes(item.itemId));
            // Each row inflates its own stub once; the factory then gets the resulting view along
            // with the item id and index.
            View customView = viewStub.inflate();
            customViewFactory.onCustomViewCreated(item.itemId, index, customView);
        }

        View titleLayout = convertView.findViewById(ViewIds.title_layout);

        // If the row layout has no title_layout, the subtitles and the click listener are skipped,
        // so that row cannot be selected by tapping.
        if (titleLayout == null) {
            return linearLayout;
        }

        View subTitle = convertView.findViewById(ViewIds.sub_title);

        // The row height depends on whether a subtitle exists, and the text is cleared when it is
        // hidden.
        if (TextUtils.isEmpty(item.getSubTitle())) {
            titleLayout.getLayoutParams().height = getResources().getDimensionPixelSize(DimenIds.biz_setting_item_height);
            ViewUtils.setVisible(subTitle, false);
            ViewUtils.setText((TextView) subTitle, "");
        } else {
            titleLayout.getLayoutParams().height = getResources().getDimensionPixelSize(DimenIds.biz_setting_item_with_sub_title_height);
            ViewUtils.setVisible(subTitle, true);
            ViewUtils.setText((TextView) subTitle, item.getSubTitle());
        }

        View rightSubTitle = convertView.findViewById(ViewIds.right_sub_title);
        if (TextUtils.isEmpty(item.getRightSubTitle())) {
            ViewUtils.setVisible(rightSubTitle, false);
            ViewUtils.setText((TextView) rightSubTitle, "");
        } else {
            ViewUtils.setVisible(rightSubTitle, true);
            ViewUtils.setText((TextView) rightSubTitle, item.getRightSubTitle());
        }

        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A locked listener blocks all taps before any other check.
                if (listener != null && listener.isInteractionLocked()) {
                    return;
                }

                if (selectedImage == checkerView) {
                    return;
                }

                boolean isSelectable = true;

                if (listener != null) {
                    // Without a listener every row is selectable.
                    isSelectable = listener.canSelect(index, item);
                }

                if (!isSelectable) {
                    return;
                }

                // A loading item only shows the spinner; the listener gets no onItemSelected call.
                if (item.isLoading()) {
                    startLoadingItem(index);
                } else {
                    selectItem(index);
                }
            }
        });
        return linearLayout;
    }


    /**
     * Runs after setItems to reapply themed colors and the check drawable to every stored row.
     */
    private void refreshTheme() {
        for (int i = 0; i < itemViews.size(); i++) {
            View view = itemViews.get(i);
            TextView title = view.findViewById(ViewIds.title);
            ThemeManager.getInstance().setTextColor(title, ColorRes2.bee_Black33);
            View divide = view.findViewById(ViewIds.divide);
            ThemeManager.getInstance().setViewBackground(divide, ColorRes2.bee_Bluegrey0);
            ImageView selectImg = view.findViewById(ViewIds.select_img);
            ThemeManager.getInstance().setImageDrawable(selectImg, DrawableIds.biz_setting_checker_selected);

        }
        invalidate();
    }

    /**
     * Stops every row's animation and calls the listener once per row, e.g. three rows and index 1
     * give (false, row0, 0), (true, row1, 1), (false, row2, 2). An index out of range hides all
     * checks, reports every row as unselected and leaves selectedImage unchanged.
     */
    private void selectItem(int index) {
        for (int i = 0; i < checkerViews.size(); i++) {
            final ImageView imageView = checkerViews.get(i);
            stopAnimation(imageView);
            if (listener != null) {
                listener.onItemSelected(i == index, itemViews.get(i), i);
            }

            if (i == index) {
                selectedImage = imageView;
                imageView.setVisibility(VISIBLE);
                ThemeManager.getInstance().setImageDrawable(imageView, DrawableIds.biz_setting_checker_selected);
            } else {
                imageView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Shows the loading drawable spinning on the chosen row and hides the rest; selectedImage is
     * left unchanged.
     */
    private void startLoadingItem(int index) {
        for (int i = 0; i < checkerViews.size(); i++) {
            stopAnimation(checkerViews.get(i));
            if (i == index) {
                checkerViews.get(i).setVisibility(VISIBLE);
                ThemeManager.getInstance().setImageDrawable(checkerViews.get(i), DrawableIds.biz_setting_checker_loading);
                startRotation(checkerViews.get(i));
            } else {
                checkerViews.get(i).setVisibility(INVISIBLE);
            }
        }
    }

    private void startRotation(ImageView imageView) {
        // One full turn around the view's centre every 2000 ms, at constant speed, repeating until
        // clearAnimation.
        Animation rotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(2000);
        rotate.setRepeatCount(Animation.INFINITE);

        imageView.setAnimation(rotate);
        imageView.startAnimation(rotate);
    }

    private void stopAnimation(ImageView imageView) {
        imageView.clearAnimation();
    }

    /**
     * Goes straight to selectItem, skipping the lock, canSelect and the loading path used by taps.
     */
    public void setSelectedIndex(int index) {
        selectItem(index);
    }

    public void setItems(List<SettingItem> items, CustomViewFactory customViewFactory) {
        checkerViews.clear();
        itemViews.clear();

        for (int i = 0; i < items.size(); i++) {
            SettingItem item = items.get(i);
            // The third argument is true for every item but the last.
            addView(createItemView(item, i, i != items.size() - 1, customViewFactory));
        }
        refreshTheme();
    }

    public void setOnItemClickListener(ItemSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Describes one row; only itemId and title are set by the constructor, the other fields keep
     * Java defaults unless assigned.
     */
    public static class SettingItem {
        private int itemId;
        private String title;
        private String subTitle;
        private String rightSubTitle;
        private boolean loading;

        /**
         * @param title 左侧Title
         */
        public SettingItem(int itemId, String title) {
            this.itemId = itemId;
            this.title = title;
        }

        public int getItemId() {
            return itemId;
        }

        public String getRightSubTitle() {
            return rightSubTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            // Equality looks only at itemId; titles and other fields are ignored.
            return itemId == ((SettingItem) obj).getItemId();
        }
    }

    /**
     * For taps, isInteractionLocked is asked first, then canSelect; onItemSelected fires for every
     * row on each selection.
     */
    public interface ItemSelectionListener {

        boolean canSelect(int itemIndex, SettingItem item);

        boolean isInteractionLocked();

        /**
         * @param selected 这个item是否被选中
         * @param view     这个item对应的view
         */
        void onItemSelected(boolean selected, View view, int index);
    }

    /**
     * Returning 0 from getCustomLayoutRes means no custom view for that item.
     */
    public interface CustomViewFactory {
        @LayoutRes
        int getCustomLayoutRes(int itemId);

        void onCustomViewCreated(int itemId, int itemIndex, View view);
    }

}
