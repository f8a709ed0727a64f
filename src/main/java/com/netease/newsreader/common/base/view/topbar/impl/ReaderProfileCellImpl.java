/*
 * Top-bar cell that shows a reader's avatar, name, verification badge and an anonymous label,
 * filled from a UserInfoProvider2. The layout is inflated once in the constructor, and the cell
 * stays hidden until bindUser gets a provider that has a user. applyCell sets only the tag, the
 * config and the click listener, so it does not depend on bindUser having run. applyTheme
 * refreshes only the avatar; the name and verify views get their look when they are bound.
 */
package com.netease.newsreader.common.base.view.topbar.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.VerifyInfoView;
import com.netease.newsreader.common.base.view.head.AvatarInfoBean;
import com.netease.newsreader.common.base.view.head.AvatarView;
import com.netease.newsreader.common.base.view.head.NameAuthView;
import com.netease.newsreader.common.base.view.topbar.impl.cell.MarginAdjuster;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TopBarCell;
import com.netease.newsreader.common.base.view.topbar.impl.cell.UserInfoProvider2;
import com.netease.newsreader.common.bean.ugc.ReadAgent;

import garvirex.BarItemsKtKt;
import app.color.ColorResolver;
import app.counter.Counter;
import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;
import topbar.ToolbarItem;
import ui.topbar.TopBarConfig;
import app.touch.ViewUtils;

public class ReaderProfileCellImpl extends RelativeLayout implements TopBarCell<ToolbarItem.ReaderProfileItem> {
    private AvatarView avatarView;
    private String topBarTag;
    private TopBarConfig callback;
    private MyTextView anonymousText;
    private NameAuthView nameAuthView;
    private VerifyInfoView verifyInfoView;
    private View wrapperView;
    /**
     * Last bound user id; it keeps its old value when bindUser gets no user.
     */
    private String userId;
    private boolean anonymous;
    private LifecycleOwner owner;

    public ReaderProfileCellImpl(Context context) {
        this(context, null);
    }

    public ReaderProfileCellImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderProfileCellImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates into this RelativeLayout itself, so the views found below are children of this
        // cell.
        inflate(getContext(), AppLayouts.biz_read_union_dynamic_details_actionbar, this);
        ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        avatarView = findViewById(ViewIds.biz_read_union_dynamic_details_head);
        anonymousText = findViewById(ViewIds.anonymous_text);
        // Each child has focus-in-touch-mode turned off so that a first tap on it is not spent on
        // taking focus.
        avatarView.setFocusableInTouchMode(false);

        nameAuthView =  findViewById(ViewIds.name_auth_view);
        nameAuthView.setFocusableInTouchMode(false);

        verifyInfoView =  findViewById(ViewIds.biz_read_union_dynamic_details_verify_info);
        verifyInfoView.setFocusableInTouchMode(false);

        wrapperView =  findViewById(ViewIds.biz_read_union_dynamic_details_wrapper);
        wrapperView.setFocusableInTouchMode(false);

        // 默认隐藏，绑定用户数据后再显示
        setVisibility(GONE);

    }

    /**
     * True for null, empty or whitespace-only text such as "  ", which TextUtils.isEmpty would
     * count as non-empty.
     */
    private boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }


    @Override
    public void applyCell(ToolbarItem.ReaderProfileItem item, TopBarConfig callback) {
        // The wrapped listener from bindCallback replaces any click listener set on this cell
        // before.
        topBarTag = item.getTag();
        this.callback = callback;
        View.OnClickListener onClickListener = item.getClickListener();
        View.OnClickListener resultListener = BarItemsKtKt.bindCallback(onClickListener, callback);
        setOnClickListener(resultListener);
    }

    @Override
    public void adjustMargin() {
        MarginAdjuster.adjust(this);
    }

    @Override
    public void applyTheme() {
        if (avatarView != null) {
            avatarView.refreshTheme();
        }
    }

    @Override
    public View getSelf() {
        return this;
    }

    public TopBarConfig getCallback() {
        return callback;
    }

    @Override
    public String getTopBarTag() {
        return topBarTag;
    }

    /**
     * With null data or a null user nothing changes, so a never-bound cell stays GONE and a bound
     * one keeps its previous content.
     */
    public void bindUser(LifecycleOwner owner, UserInfoProvider2 data) {
        // The owner is stored even when there is nothing to bind, and is passed on to
        // NameAuthView.bind.
        this.owner = owner;
        if (data != null && data.getUser() != null) {
            // Anonymous only when the flag equals Counter.increment; any other value hides the
            // anonymous label.
            anonymous = data.getAnonymous() == Counter.increment;
            anonymousText.setVisibility(anonymous ? View.VISIBLE : View.GONE);
            this.setVisibility(View.VISIBLE);
            ReadAgent user = data.getUser();
            userId = user.getUserId();
            AvatarInfoBean avatarInfoBean = new AvatarInfoBean();
            avatarInfoBean.setHead(user.getHead());
            avatarInfoBean.setHeadCorner(user.getHeadCorner());
            avatarView.setUser(userId, avatarInfoBean);
            // The blank check reads the raw nick, not the remark, so a blank nick hides the name
            // even when a remark exists.
            boolean nickIsBlank = isBlank(user.getNick());
            if (!nickIsBlank) {
                ViewUtils.show(nameAuthView);
                // A result of 0 means no color was resolved, and the name falls back to
                // ColorRes2.bee_Black33.
                int nickColor = ColorResolver.getColorRes(user.getNickColor());
                if (nickColor == 0) {
                    nickColor = ColorRes2.bee_Black33;
                }
                NameAuthView.NameAuthParams params = new NameAuthView.NameAuthParams();
                // Sex is set only when sex info exists; otherwise the params keep their default.
                if (null != user.getSexInfo()) {
                    params.sex(user.getSexInfo().getSex());
                }
                // A non-empty remark is shown instead of the nick: nick "Lee" with remark "Coach"
                // displays "Coach".
                nameAuthView.bind(this.owner, params.name(TextUtils.isEmpty(user.getNickRemark()) ? user.getNick() : user.getNickRemark())
                        .userId(user.getUserId())
                        .setAi(user.isAi)
                        .setClawInfo(user.getClawInfo())
                        .nameColor(nickColor));
            } else {
                ViewUtils.setGone(nameAuthView);
            }
            // Stays null unless the first verify info has non-empty auth text.
            String authText = null;
            if (data.getUser().getFirstVerifyInfo() != null) {
                ViewUtils.show(verifyInfoView);
                verifyInfoView.bindVerifyInfo(data.getUser().getFirstVerifyInfo());
                if (!TextUtils.isEmpty(data.getUser().getFirstVerifyInfo().getAuthText())) {
                    authText = data.getUser().getFirstVerifyInfo().getAuthText();
                }
            } else {
                ViewUtils.setGone(verifyInfoView);
            }
            // The wrapper is shown when there is a nick or non-blank auth text; this method only
            // ever shows it, so otherwise it keeps the visibility it had from the layout or an
            // earlier bind.
            if (!nickIsBlank || !isBlank(authText)) {
                ViewUtils.show(wrapperView);
            }
        }
    }

}
