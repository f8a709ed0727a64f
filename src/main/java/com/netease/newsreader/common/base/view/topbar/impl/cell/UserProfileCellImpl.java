/*
 * Top bar cell that inflates a user header layout holding an avatar view and a name view.
 * applyCell stores only the tag and callback from the spacer item, and applyTheme recolours the
 * name. The cell starts INVISIBLE, and nothing in this class makes it visible.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;

import res.AppLayouts;
import app.res.ViewIds;
import app.res.ColorRes2;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.head.VipHeadView;
import theme.ThemeManager;
import topbar.ToolbarItem;
import ui.topbar.TopBarConfig;

/**
 * 用户资料页头部
 */
public class UserProfileCellImpl extends RelativeLayout implements TopBarCell<ToolbarItem.SpacerItem> {

    private TopBarConfig callback;

    private String topBarTag;

    private VipHeadView headView;

    private MyTextView nameView;

    private String othersId,othersName;

    private LifecycleOwner lifecycleOwner;

    public UserProfileCellImpl(Context context) {
        this(context, null);
    }

    public UserProfileCellImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserProfileCellImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(AppLayouts.biz_user_detail_actionbar, this);
        // Content size in both directions, unlike the text cells, which fill the bar height.
        setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        headView = findViewById(ViewIds.biz_user_detail_head);
        // Only the cell itself is focusable in touch mode; the avatar and name are kept from
        // taking that focus.
        headView.setFocusableInTouchMode(false);

        nameView = findViewById(ViewIds.biz_user_detail_name);
        nameView.setFocusableInTouchMode(false);
        // INVISIBLE rather than GONE, so the cell still keeps its space in the bar.
        setVisibility(View.INVISIBLE);
        setFocusableInTouchMode(true);
    }

    @Override
    public void applyCell(ToolbarItem.SpacerItem cellData, TopBarConfig callback) {
        // The spacer item supplies no user data, so only the tag and callback are kept.
        this.topBarTag = cellData.getTag();
        this.callback = callback;
    }


    @Override
    public void adjustMargin() {
        MarginAdjuster.adjust(this);
    }

    @Override
    public void applyTheme() {
        // The name colour is fixed here, not taken from the item.
        if (nameView!=null){
            ThemeManager.getInstance().setTextColor(nameView, ColorRes2.milk_black33);
        }
        if(headView!=null && lifecycleOwner!=null){
            headView.setOthersData(lifecycleOwner,othersName,othersId);
        }
    }

    @Override
    public String getTopBarTag() {
        return topBarTag;
    }

    public TopBarConfig getCallback() {
        return callback;
    }

    @Override
    public View getSelf() {
        return this;
    }
}
