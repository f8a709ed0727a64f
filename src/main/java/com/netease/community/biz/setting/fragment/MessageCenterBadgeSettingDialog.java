/*
 * Bottom sheet that lets the user choose between a number badge and a dot for one message
 * category, given by statusAttr. onCreate reads that category's current badge style from
 * MessageStatusManager into numberBadge, and onViewCreated shows the check mark on the matching
 * row. Tapping the other row moves the check mark and writes the new style to
 * MessageStatusManager. The same tap refreshes the badge and copies the style into the cached
 * profile's notify style. Any row tap then closes the sheet after 200 ms. statusAttr must be set
 * through show or setStatusAttr before onCreate, or be restored from the saved instance state.
 */
package com.netease.community.biz.setting.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.NotifyStyle;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment;
import com.netease.newsreader.common.message.MessageStatusBean;

import message.badge.MessageBadgeHelper;

import message.MessageStatusManager;

import profile.ProfileHolder;

import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.res.DrawableIds;

import app.touch.ViewUtils;

import theme.ThemeManager;

import app.theme.ThemeSetter;

public class MessageCenterBadgeSettingDialog extends BaseBottomSheetFragment {

    /**
     * Row views for the two styles, assigned in onViewCreated. Both rows contain children with the
     * same ids, so child lookups always go through the row.
     */
    private View itemNumber;
    private View itemDot;

    /**
     * True when the category currently uses the number badge. It is set once in onCreate and stays
     * false if statusAttr matches none of the handled categories.
     */
    private boolean numberBadge;
    private MessageStatusBean.StatusAttr statusAttr;

    /**
     * Makes onBehaviorReady set the transparent backgrounds only once per dialog instance.
     */
    private boolean backgroundApplied = false;

    /**
     * The 200 ms delay leaves the updated check mark visible before the sheet closes. Without a
     * view, nothing is posted and the sheet stays open.
     */
    private void scheduleDismiss() {
        if (getView() != null) {
            getView().postDelayed(dismissRunnable, 200L);
        }
    }

    /**
     * Kept as a single instance so that onDestroyView can remove the pending post. The post uses
     * the state-loss-tolerant dismiss because it runs later, possibly after the state has been
     * saved.
     */
    private Runnable dismissRunnable = this::dismissAllowingStateLoss;

    /**
     * Writes happen only when the style actually changes. Tapping the row that is already checked
     * just schedules the dismiss.
     */
    private void onNumberSelected(View view) {
        if (!numberBadge) {
            updateSelection(true);
            updateNotifyStyle(true);
        }

        scheduleDismiss();
    }

    private void onDotSelected(View view) {
        if (numberBadge) {
            updateSelection(false);
            updateNotifyStyle(false);
        }

        scheduleDismiss();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * Returns null and shows nothing when activity is null. The class simple name is used as the
     * fragment tag.
     */
    public static MessageCenterBadgeSettingDialog show(FragmentActivity activity, @NonNull MessageStatusBean.StatusAttr statusAttr) {
        if (activity != null) {
            MessageCenterBadgeSettingDialog messageCenterBadgeDialog = new MessageCenterBadgeSettingDialog();
            messageCenterBadgeDialog.setStatusAttr(statusAttr);
            messageCenterBadgeDialog.show(activity.getSupportFragmentManager(), MessageCenterBadgeSettingDialog.class.getSimpleName());
            return messageCenterBadgeDialog;
        }

        return null;
    }

    /**
     * 更新当前设置的推送方式到MessageStatus对象
     */
    private void updateNotifyStyle(boolean isBadge) {
        // Order of writes: the status manager first, then a badge refresh with the current
        // profile, then the profile's notify style. In the notify style, 1 means badge and 0 means
        // dot; for example, choosing dot for SUPPORT sets praise to 0. If the profile has no
        // notify style, the profile is left as it is. An attr outside the five handled ones still
        // writes the unchanged style back.
        MessageStatusManager.getInstance().setNumberBadge(statusAttr, isBadge);
        ProfileHolder<ProfileData> ph = ProfileManager.INSTANCE;
        ProfileData profile = ph.getData();

        MessageBadgeHelper.refreshBadge(statusAttr, profile);

        NotifyStyle notifyStyle = profile.getNotifyStyle();
        if (notifyStyle != null) {
            if (MessageStatusBean.StatusAttr.COMMENT.equals(statusAttr)) {
                notifyStyle.setReply(isBadge ? 1 : 0);
            } else if (MessageStatusBean.StatusAttr.SUPPORT.equals(statusAttr)) {
                notifyStyle.setPraise(isBadge ? 1 : 0);
            } else if (MessageStatusBean.StatusAttr.NEW_FANS.equals(statusAttr)) {
                notifyStyle.setNewFans(isBadge ? 1 : 0);
            } else if (MessageStatusBean.StatusAttr.PRIVATE_CHAT.equals(statusAttr)) {
                notifyStyle.setPrivateMsg(isBadge ? 1 : 0);
            } else if (MessageStatusBean.StatusAttr.GROUP_CHAT.equals(statusAttr)) {
                notifyStyle.setGroupMsg(isBadge ? 1 : 0);
            }

            profile.setNotifyStyle(notifyStyle);
            ph.setData(profile);
        }
    }

    /**
     * Sets the two check marks opposite to each other, so exactly one row shows iv_selected.
     */
    private void updateSelection(boolean isBadgeMode) {
        ViewUtils.setVisibilityById(itemNumber, ViewIds.iv_selected, isBadgeMode ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibilityById(itemDot, ViewIds.iv_selected, isBadgeMode ? View.GONE : View.VISIBLE);
    }

    public void setStatusAttr(@NonNull MessageStatusBean.StatusAttr statusAttr) {
        this.statusAttr = statusAttr;
    }

    @Override
    public void applyTheme(boolean isNightTheme) {
        super.applyTheme(isNightTheme);

        // Root-level colors are guarded by getView(). The row styling below uses the rows found in
        // onViewCreated.
        ThemeSetter setter = ThemeManager.getInstance();
        if (getView() != null) {
            setter.setViewBackgroundDrawable(getView(), DrawableIds.account_login_dialog_bg);
            setter.setTextColor((TextView) getView().findViewById(ViewIds.tv_title), ColorRes2.milk_black33);
            setter.setTextColor((TextView) getView().findViewById(ViewIds.tv_cancel), ColorRes2.accent);
        }

        setter.setViewBackgroundDrawable(itemNumber, DrawableIds.base_list_selector);
        setter.setImageDrawable((ImageView) itemNumber.findViewById(ViewIds.iv_icon), DrawableIds.biz_message_center_badge_category_number_icon);
        setter.setImageDrawable((ImageView) itemNumber.findViewById(ViewIds.iv_selected), DrawableIds.cyan_checkbox_selected_state);
        setter.setTextColor((TextView) itemNumber.findViewById(ViewIds.tv_title), ColorRes2.milk_black33);
        setter.setViewBackgroundDrawable(itemNumber.findViewById(ViewIds.divider), DrawableIds.base_list_divider_drawable);

        setter.setViewBackgroundDrawable(itemDot, DrawableIds.base_list_selector);
        setter.setImageDrawable((ImageView) itemDot.findViewById(ViewIds.iv_icon), DrawableIds.biz_message_center_badge_category_dot_icon);
        setter.setImageDrawable((ImageView) itemDot.findViewById(ViewIds.iv_selected), DrawableIds.cyan_checkbox_selected_state);
        setter.setTextColor((TextView) itemDot.findViewById(ViewIds.tv_title), ColorRes2.milk_black33);
        setter.setViewBackgroundDrawable(itemDot.findViewById(ViewIds.divider), DrawableIds.base_list_divider_drawable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet recreated by the fragment manager takes statusAttr back from its saved state.
        if (statusAttr == null && savedInstanceState != null) {
            statusAttr = (MessageStatusBean.StatusAttr) savedInstanceState.getSerializable("statusAttr");
        }
        MessageStatusBean messageStatus = MessageStatusManager.getInstance().getStatusBean(); // 记录当前的消息设置

        // Chooses the badge-category getter that matches statusAttr and compares its value with
        // NUMBER. Any other category value, including null, gives false, so the dot row is
        // checked.
        if (MessageStatusBean.StatusAttr.COMMENT.equals(statusAttr)) {
            numberBadge = DataUtils.isEqual(messageStatus.getCommentBadgeCategory(), MessageStatusBean.BadgeCategory.NUMBER);
        } else if (MessageStatusBean.StatusAttr.SUPPORT.equals(statusAttr)) {
            numberBadge = DataUtils.isEqual(messageStatus.getSupportBadgeCategory(), MessageStatusBean.BadgeCategory.NUMBER);
        } else if (MessageStatusBean.StatusAttr.PRIVATE_CHAT.equals(statusAttr)) {
            numberBadge = DataUtils.isEqual(messageStatus.getPrivateChatBadgeCategory(), MessageStatusBean.BadgeCategory.NUMBER);
        } else if (MessageStatusBean.StatusAttr.GROUP_CHAT.equals(statusAttr)) {
            numberBadge = DataUtils.isEqual(messageStatus.getGroupChatBadgeCategory(), MessageStatusBean.BadgeCategory.NUMBER);
        } else if (MessageStatusBean.StatusAttr.NEW_FANS.equals(statusAttr)){
            numberBadge = DataUtils.isEqual(messageStatus.getNewFansBadgeCategory(), MessageStatusBean.BadgeCategory.NUMBER);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back when statusAttr was not set on a
        // recreated instance.
        outState.putSerializable("statusAttr", statusAttr);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppLayouts.biz_setting_message_center_badge_dialog, container, false);
    }

    @Override
    public void onDestroyView() {
        // Removes a pending delayed dismiss so it cannot fire after the view is gone. This runs
        // before super, while getView() still returns the view the runnable was posted to.
        if (getView() != null) {
            getView().removeCallbacks(dismissRunnable);
        }

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        itemNumber = view.findViewById(ViewIds.item_number);
        itemDot = view.findViewById(ViewIds.item_dot);

        // Both rows come from the same item layout, so only the title text tells them apart.
        ViewUtils.setTextById(itemNumber, ViewIds.tv_title, getString(ResourceIds.biz_setting_message_center_badge_style_number));
        ViewUtils.setTextById(itemDot, ViewIds.tv_title, getString(ResourceIds.biz_setting_message_center_badge_style_dot));
        updateSelection(numberBadge); // 初始化选中项

        // Both rows keep working after a selection, and each tap only re-schedules the dismiss.
        itemNumber.setOnClickListener(this::onNumberSelected);
        itemDot.setOnClickListener(this::onDotSelected);


        ViewUtils.setClickListenerById(view, ViewIds.tv_cancel, this::onCancelClicked);
    }

    /**
     * Makes the window and the sheet container transparent, so the drawable that applyTheme sets
     * on the content view is what shows. A later call returns early because of backgroundApplied.
     */
    @Override
    protected void onBehaviorReady(Dialog dialog, FrameLayout bottomSheet, BottomSheetBehavior<FrameLayout> behavior) {
        super.onBehaviorReady(dialog, bottomSheet, behavior);
        if (backgroundApplied) {
            return;
        }
        backgroundApplied = true;

        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }

            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(getResources().getColor(ColorRes2.transparent));
            }
        }
    }
}
