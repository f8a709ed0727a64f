/*
 * Renders a ProfileVerifyItemConfig as the verification row. Three VerifyInfoView widgets
 * (official, education, workplace) are bound to the config's three VerifyInfo objects, and
 * visibility rules pick which of them appear. An official account, marked by subtitle4 equal to
 * "official", shows only the official view and hides the personal container. Other accounts show
 * education and workplace according to which are verified. The arrow and the click-through to the
 * identity auth page appear only when the config's count is not 1.
 */
package com.netease.community.biz.setting.datamodel.item.profile;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.R;
import com.netease.cm.core.Core;
import com.netease.community.biz.AppRouter;
import com.netease.newsreader.common.base.view.VerifyInfoView;
import com.netease.newsreader.common.bean.VerifyInfo;

import theme.ThemeManager;

import glide.mediastore.ImageSession;
import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;
import app.settings.view.SettingItemHolder;
import app.touch.ViewUtils;

public class EditProfileVerifyViewHolder  extends SettingItemHolder<ProfileVerifyItemConfig> {
    public EditProfileVerifyViewHolder(ImageSession imageSession, ViewGroup parent) {
        super(imageSession, parent, AppLayouts.biz_setting_item_verify_layout);
    }

    @Override
    public void bindData(ProfileVerifyItemConfig data) {
        super.bindData(data);
        ProfileVerifyItemConfig bean = data;

        // The official view is fed by getPersonalVerifyInfo, the education view by getVerifyInfo
        // and the workplace view by getExpertVerifyInfo. The pairing follows these calls, not the
        // getter names.
        VerifyInfo verifyInfo = bean.getPersonalVerifyInfo();
        VerifyInfo verifyInfo2 = bean.getVerifyInfo();
        VerifyInfo verifyInfo3 = bean.getExpertVerifyInfo();
        VerifyInfoView official = (VerifyInfoView) ViewUtils.findView(getConvertView(), ViewIds.verify_info_official);
        VerifyInfoView education = (VerifyInfoView) ViewUtils.findView(getConvertView(), ViewIds.verify_info_education);
        VerifyInfoView workPlace = (VerifyInfoView) ViewUtils.findView(getConvertView(), ViewIds.verify_info_workplace);
        official.bindVerifyInfo(verifyInfo);
        official.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        education.bindVerifyInfo(verifyInfo2);
        education.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        workPlace.bindVerifyInfo(verifyInfo3);
        workPlace.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        ImageView arrow = (ImageView) ViewUtils.findView(getConvertView(), ViewIds.verify_info_arrow);
        // The arrow is tinted with the default colour of the bee_Black99 state list, resolved
        // through ThemeManager.
        int textColor = ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Black99).getDefaultColor();
        arrow.setColorFilter(textColor);

        // Exactly one of the official view and the personal container is visible, decided by
        // whether subtitle4 equals "official".
        ViewUtils.setVisible(official, TextUtils.equals(bean.getSubtitle4(), "official"));
        ViewUtils.setVisible( ViewUtils.findView(getConvertView(), R.id.personal_verify_container),! TextUtils.equals(bean.getSubtitle4(), "official"));
        // "未认证" means not verified. Both unverified: only education shows, at size 16. Only
        // education unverified: only workplace shows, at size 16. Only workplace unverified: only
        // education shows, at size 16. Both verified: both show at size 13. verifyInfo2 and
        // verifyInfo3 must be non-null, because getAuthText is called on both.
        if (TextUtils.equals(verifyInfo2.getAuthText(), "未认证") && TextUtils.equals(verifyInfo3.getAuthText(), "未认证")) {
            ViewUtils.setVisible(education, true);
            ViewUtils.setVisible(workPlace, false);
            education.setTextViewSize(16);
        } else if (TextUtils.equals(verifyInfo2.getAuthText(), "未认证")) {
            ViewUtils.setVisible(education, false);
            ViewUtils.setVisible(workPlace, true);
            workPlace.setTextViewSize(16);
        } else if (TextUtils.equals(verifyInfo3.getAuthText(), "未认证")) {
            ViewUtils.setVisible(education, true);
            ViewUtils.setVisible(workPlace, false);
            education.setTextViewSize(16);
        } else {
            ViewUtils.setVisible(education, true);
            ViewUtils.setVisible(workPlace, true);
            education.setTextViewSize(13);
            workPlace.setTextViewSize(13);
        }

        // A count of 1 hides the arrow and clears the listener. Any other value, including 0,
        // shows the arrow and opens the identity auth page on tap.
        ViewUtils.setVisible(arrow,  bean.getCount() != 1);

        // The listener is set or cleared on every bind because holders are reused; otherwise a
        // listener from an earlier config would stay attached.
        if (bean.getCount() != 1) {
            itemView.setOnClickListener((v) -> {
                AppRouter.openUrl(this.getContext2(), "ntescommunity://nc/page?id=rn-identity-auth&page=main");
            });
        } else {
            itemView.setOnClickListener(null);
        }
        // Always passes true, whatever the current theme is. The override below only delegates to
        // the base class.
        applyTheme(true);
    }

    @Override
    public void applyTheme(boolean isNightTheme) {
        super.applyTheme(isNightTheme);

    }
}
