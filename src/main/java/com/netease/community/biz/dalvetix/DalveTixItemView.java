/*
 * Turns one DalvetixDataItemBean into a clickable row. bindData sets the icon, tint, title,
 * background and layout, then installs a click handler that passes this row and the bound bean to
 * the listener from setListener. The listener is read at click time, so it may be set before or
 * after binding. With no listener, clicks are ignored.
 */
package com.netease.community.biz.dalvetix;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.utils.DimensionUtils;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import theme.ThemeManager;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;

import app.dalvetix.DalvetixItemListener;

import app.touch.ViewUtils;

/**
 * Row for one dalvetix option; it inflates its own layout and reports clicks to the listener.
 */
public class DalveTixItemView extends RelativeLayout {
    private RelativeLayout maskLayout;
    private NTESImageView2 icon;
    private MyTextView title;
    protected DalvetixItemListener listener;

    /**
     * PIN and UN_PIN rows drop all padding and center their content. Every other type, including
     * values with no constant, gets 16dp left padding and left gravity.
     */
    private void updatePadding(int type) {
        switch (type) {
            case DalvetixDataItemBean.DALVETIX_TYPE_PIN_CONTENT:
            case DalvetixDataItemBean.DALVETIX_TYPE_UN_PIN_CONTENT:
                if (maskLayout != null) {
                    maskLayout.setPadding(0, 0, 0, 0);
                    maskLayout.setGravity(Gravity.CENTER);
                }
                break;
            default:
                if (maskLayout != null) {
                    maskLayout.setPadding((int) DimensionUtils.dipToPx(16), 0, 0, 0);
                    maskLayout.setGravity(Gravity.LEFT);
                }
                break;
        }
    }

    public DalveTixItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Passing this as root attaches the inflated layout to the row, which is why the lookups
        // below can search it directly.
        inflate(getContext(), AppLayouts.biz_dalvetix_mask_item_layout, this);
        maskLayout = (RelativeLayout) findViewById(ViewIds.dalvetix_mask_linear_layout);
        icon = (NTESImageView2) findViewById(ViewIds.dalvetix_icon);
        title = (MyTextView) findViewById(ViewIds.uniterest_title);
    }

    private void onItemClicked(DalvetixDataItemBean bean, View view) {
        if (listener == null) {
            return;
        }
        listener.onItemClick(this, bean);
    }

    public void bindData(DalvetixDataItemBean itemBean) {
        // A bean that DataUtils.valid rejects leaves the row as it was last bound, including its
        // old click handler.
        if (!DataUtils.valid(itemBean)) {
            return;
        }

        if(itemBean.getDalveTixType() == DalvetixDataItemBean.DALVETIX_TYPE_UN_FOLLOW){
            ThemeManager.getInstance().setImageDrawable(icon, DrawableIds.ic_cancel_follow);
        }else {
            ThemeManager.getInstance().setImageDrawable(icon, itemBean.getIconRes());
        }
        // The URL is loaded after the drawable is set, so the drawable is what remains when the
        // URL is null or empty.
        if (icon != null) {
            if (!TextUtils.isEmpty(itemBean.getIcon()))
                icon.loadImage(itemBean.getIcon());
        }
        icon.setColorFilter(ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Black33).getDefaultColor());
        if (title != null) {
            String str = itemBean.getTitle();
            if (str == null) {
                str = "";
            }
            // This is the same cut as DalvetixDataItemBean.getUiReason: "Like/Dislike" shows
            // "Like", "Like" is shown unchanged, and "/x" shows an empty string.
            int index = str.indexOf("/");
            if (index < 0)
                title.setText(str);
            else
                title.setText(str.substring(0, index));
        }
        // Visibility follows the full title, not the cut text, so only a null or empty title hides
        // the view.
        ViewUtils.setVisible(title, !TextUtils.isEmpty(itemBean.getTitle()));
        // This finds the same view held in maskLayout, since both use dalvetix_mask_linear_layout.
        ThemeManager.getInstance().setViewBackgroundDrawable(findViewById(ViewIds.dalvetix_mask_linear_layout), DrawableIds.card_feedback_item_bg);
        // The handler is replaced on each bind, and the lambda captures itemBean, so a reused row
        // reports the bean it was bound to last.
        setOnClickListener(v -> {
            DalveTixItemView.this.onItemClicked(itemBean, v);
        });
        // This runs after the background is applied, so this padding is the last one set on
        // maskLayout in a bind.
        updatePadding(itemBean.getDalveTixType());
    }

    public DalveTixItemView setListener(DalvetixItemListener listener) {
        this.listener = listener;
        return this;
    }

    public DalveTixItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DalveTixItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


}
