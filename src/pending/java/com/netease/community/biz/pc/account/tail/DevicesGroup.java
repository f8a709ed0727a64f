/*
 * Builds a vertical list of device rows from DeviceInfoBean entries and manages a single selection
 * among them. setDevices creates one row per entry through createItemView, recording each row and
 * its select mark in two lists whose indexes match the entry positions. selectItem and
 * showLoadingItem then walk the mark list, showing the mark at one position and hiding the rest.
 * Row taps pass through ItemClickListener first, which can drop them while busy or intercept them;
 * otherwise the row is either selected or given a spinning loading mark. refreshTheme reapplies
 * theme colors and drawables to every recorded row.
 */
package com.netease.community.biz.pc.account.tail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DensityUtils;
import app.R;
import com.netease.community.biz.pc.account.bean.DeviceInfoBean;
import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import java.util.ArrayList;
import java.util.List;

public class DevicesGroup extends LinearLayout {
    /**
     * Optional; when null, row taps go straight to selection or loading and tail taps do nothing.
     */
    private ItemClickListener itemClickListener;
    private List<View> itemViews = new ArrayList<>();
    private List<TextView> nameViews = new ArrayList<>();
    /**
     * Select marks in entry order, so index j is the mark of the entry at position j.
     */
    private List<ImageView> selectImages = new ArrayList<>();
    /**
     * Mark of the row last chosen through selectItem, null until the first selection; row taps
     * compare against it to ignore re-taps on the selected row.
     */
    private ImageView selectedImage;

    public DevicesGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DevicesGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * position is captured by the click listeners and used as the index into selectImages, so it
     * must match the order in which rows are added. isAddDivide decides whether the bottom divider
     * is drawn.
     */
    private View createItemView(final DeviceInfoBean deviceInfoBean, final int position, boolean isAddDivide) {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) DensityUtils.dp2px(55)));
        // With attachToRoot set, inflate returns the wrapper itself, so root and linearLayout are
        // the same 55 dp view and the lookups below search the inflated row inside it.
        View root = mInflater.inflate(R.layout.biz_small_tail_item_devices, linearLayout, true);
        itemViews.add(root);

        final ImageView selectImage = (ImageView) root.findViewById(R.id.select_img);
        selectImage.setVisibility(INVISIBLE);
        Common.get().theme().setImageDrawable(selectImage, R.drawable.biz_small_tail_single_selected);
        LayoutParams layoutParams = new LayoutParams((int) DensityUtils.dp2px(19), (int) DensityUtils.dp2px(19));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = (int) DensityUtils.dp2px(15);
        layoutParams.leftMargin = (int) DensityUtils.dp2px(19);
        selectImage.setLayoutParams(layoutParams);
        selectImages.add(selectImage);

        String deviceName = deviceInfoBean.getDeviceName();
        TextView deviceNameText = (TextView) root.findViewById(R.id.device_name);
        deviceNameText.setText(deviceName);
        Common.get().theme().setTextColor(deviceNameText, R.color.milk_black33);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.gravity = Gravity.CENTER_VERTICAL;
        deviceNameText.setLayoutParams(nameParams);

        int tailImg = deviceInfoBean.getTailImg();
        NTESImageView2 tailImage = (NTESImageView2) root.findViewById(R.id.tail_img);
        // A tail image id of 0 or below means no icon, so the view is set GONE and takes no space.
        if (tailImg <= 0) {
            tailImage.setVisibility(View.GONE);
        } else {
            tailImage.setVisibility(VISIBLE);
            Common.get().theme().setImageDrawable(tailImage, tailImg);
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams((int) DensityUtils.dp2px(19), (int) DensityUtils.dp2px(19));
            imgParams.rightMargin = (int) DensityUtils.dp2px(14);
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tailImage.setLayoutParams(imgParams);
        }

        String tailText = deviceInfoBean.getTailText();
        TextView tailTextView = (TextView) root.findViewById(R.id.tail_text);
        if (TextUtils.isEmpty(tailText)) {
            tailTextView.setVisibility(View.GONE);
        } else {
            tailTextView.setVisibility(VISIBLE);
            tailTextView.setEllipsize(TextUtils.TruncateAt.END);
            tailTextView.setSingleLine();
            tailTextView.setText(tailText);
            tailTextView.setGravity(Gravity.CENTER_VERTICAL);
            Common.get().theme().setTextColor(tailTextView, R.color.milk_black99);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            textParams.leftMargin = (int) DensityUtils.dp2px(8);
            // Without a tail icon the text sits at the right edge with a 19 dp margin. With one,
            // it sits 8 dp left of tail_img, which is itself 14 dp from the right edge.
            if (tailImg <= 0) {
                textParams.rightMargin = (int) DensityUtils.dp2px(19);
            } else {
                textParams.rightMargin = (int) DensityUtils.dp2px(8);
            }
            if (tailImg <= 0) {
                textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                textParams.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                textParams.addRule(RelativeLayout.LEFT_OF, R.id.tail_img);
                textParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            tailTextView.setLayoutParams(textParams);
        }

        View divide = root.findViewById(R.id.divide);

        // Every row but the last gets a visible divider. INVISIBLE on the last row still keeps its
        // 1 dp height, so all rows stay the same size.
        if (isAddDivide) {
            divide.setVisibility(View.VISIBLE);
        } else {
            divide.setVisibility(View.INVISIBLE);
        }
        Common.get().theme().setBackground(divide, R.color.milk_bluegrey0);
        LayoutParams divideParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) DensityUtils.dp2px(1));
        divideParams.rightMargin = (int) DensityUtils.dp2px(19);
        // The 53 dp left inset equals the select mark's 19 dp left margin, 19 dp width and 15 dp
        // right margin, so the divider starts just past the mark.
        divideParams.leftMargin = (int) DensityUtils.dp2px(53);
        divide.setLayoutParams(divideParams);

        View tailLayout = root.findViewById(R.id.tail_layout);
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams1.gravity = Gravity.RIGHT;
        tailLayout.setLayoutParams(layoutParams1);

        // Tail clicks report isClickTail true and ignore the listener's return value, so they
        // never change the selection; unlike row taps, they also skip the isBusy check.
        if (deviceInfoBean.isEnableTailClick()) {
            tailTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.interceptItemClick(position, true);
                    }
                }
            });
            tailImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.interceptItemClick(position, true);
                    }
                }
            });
        }

        // Order matters: a busy listener drops the tap, a tap on the already selected row is
        // ignored, and then the listener may intercept with isClickTail false before the row
        // changes state.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && itemClickListener.isBusy()) {
                    return;
                }

                if (selectedImage == selectImage) {
                    return;
                }

                boolean intercept = false;
                if (itemClickListener != null) {
                    intercept = itemClickListener.interceptItemClick(position, false);
                }
                if (intercept) {
                    return;
                }
                // The loading path does not set selectedImage, so a second tap on a loading row
                // passes the re-tap check and reaches the listener again.
                if (deviceInfoBean.isShowLoading()) {
                    showLoadingItem(position);
                } else {
                    selectItem(position);
                }
            }
        });

        return linearLayout;
    }


    private void init() {
        setOrientation(VERTICAL);
    }

    /**
     * interceptItemClick returning true stops a row tap before any selection change; isBusy
     * returning true drops row taps entirely.
     */
    interface ItemClickListener {
        boolean interceptItemClick(int position, boolean isClickTail);

        boolean isBusy();
    }

    /**
     * Stops every spin and resets every mark to the check drawable, then shows only the mark at
     * position. A position outside the list hides every mark and leaves selectedImage as it was.
     */
    private void selectItem(int position) {
        for (int j = 0; j < selectImages.size(); j++) {
            stopLoadingAnimation(selectImages.get(j));
            Common.get().theme().setImageDrawable(selectImages.get(j), R.drawable.biz_small_tail_single_selected);
            if (j == position) {
                selectedImage = selectImages.get(j);
                selectImages.get(j).setVisibility(VISIBLE);
            } else {
                selectImages.get(j).setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Like selectItem, except the chosen mark gets the loading drawable and a spin. selectedImage
     * is left unchanged, so taps on the previously selected row are still ignored even though its
     * mark is hidden.
     */
    private void showLoadingItem(int position) {
        for (int j = 0; j < selectImages.size(); j++) {
            stopLoadingAnimation(selectImages.get(j));
            if (j == position) {
                selectImages.get(j).setVisibility(VISIBLE);
                Common.get().theme().setImageDrawable(selectImages.get(j), R.drawable.biz_pc_comment_info_set_loading_icon);
                startLoadingAnimation(selectImages.get(j));
            } else {
                selectImages.get(j).setVisibility(INVISIBLE);
            }
        }
    }

    private void startLoadingAnimation(ImageView imageView) {
        // Makes one full turn around the view's center every 2000 ms, at constant speed from the
        // linear interpolator, repeating until stopLoadingAnimation clears it.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        imageView.setAnimation(rotateAnimation);
        imageView.startAnimation(rotateAnimation);
    }

    private void stopLoadingAnimation(ImageView imageView) {
        imageView.clearAnimation();
    }

    public void refreshTheme() {
        for (int i = 0; i < itemViews.size(); i++) {
            View tempView = itemViews.get(i);
            TextView deviceName = tempView.findViewById(R.id.device_name);
            Common.get().theme().setTextColor(deviceName, R.color.milk_black33);
            View divide = tempView.findViewById(R.id.divide);
            Common.get().theme().setBackground(divide, R.color.milk_bluegrey0);

            ImageView selectImg = tempView.findViewById(R.id.select_img);
            Common.get().theme().setImageDrawable(selectImg, R.drawable.biz_small_tail_single_selected);
        }
        invalidate();
    }


    /**
     * Selects without going through the listener and sets selectedImage, so later taps on that row
     * are ignored.
     */
    public void setSelectedPosition(int position) {
        selectItem(position);
    }

    /**
     * Adds one row per entry; with three entries, rows 0 and 1 get a divider and row 2 does not.
     * refreshTheme then styles the new rows.
     */
    public void setDevices(List<DeviceInfoBean> list) {
        selectImages.clear();
        itemViews.clear();
        boolean isAddDivide = false;
        for (int i = 0; i < list.size(); i++) {
            DeviceInfoBean tempBean = list.get(i);
            if (i == list.size() - 1) {
                isAddDivide = false;
            } else {
                isAddDivide = true;
            }
            View deviceItemView = createItemView(tempBean, i, isAddDivide);
            addView(deviceItemView);
        }
        refreshTheme();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
