/*
 * Bottom sheet for choosing a gender, with male, female, hide and cancel rows. Each choice maps to
 * an int code, 1, 0 or 2, and starts an update through ProfileEditor before the sheet dismisses at
 * once, without waiting. If an updateKey was given through showWithKey, the keyed update is used
 * and a ClawFieldUpdate is broadcast through the cache provider on success. Otherwise the gender
 * setting is updated and the cached profile's gender is overwritten on success. In both paths the
 * callback shows a toast with the returned error text, whatever the outcome. The callbacks are
 * static and capture only the gender, so they never touch the dismissed fragment.
 */
package com.netease.community.biz.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.netease.cm.core.Core;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.pc.ClawFieldUpdate;
import com.netease.community.biz.pc.account.ItemSelectorItemView;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.support.Support;

import profile.ProfileHolder;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;

import theme.ThemeManager;

import app.theme.ThemeSetter;

public class SelectGenderDialog extends BaseBottomSheetFragment {
    /**
     * Chooses the update path: null or empty means the profile setting path. It is set only by
     * showWithKey, before show.
     */
    private String updateKey;

    /**
     * Rows are appended in display order male, female, hide, cancel. Only the hide row passes true
     * as the last bind argument, and only cancel passes true as the second.
     */
    private void addOptions(View root) {
        ViewGroup container = (ViewGroup) root.findViewById(ViewIds.container);

        ItemSelectorItemView maleItem = new ItemSelectorItemView(getContext());
        maleItem.bind("男", false, ColorRes2.bee_Black33, "", false);
        maleItem.setOnClickListener(this::onMaleClicked);
        container.addView(maleItem);

        ItemSelectorItemView femaleItem = new ItemSelectorItemView(getContext());
        femaleItem.bind("女", false,  ColorRes2.bee_Black33, "", false);
        femaleItem.setOnClickListener(this::onFemaleClicked);
        container.addView(femaleItem);

        ItemSelectorItemView hideGenderItem = new ItemSelectorItemView(getContext());
        hideGenderItem.bind("不展示", false, ColorRes2.bee_Black33, "", true);
        hideGenderItem.setOnClickListener(this::onHideGenderClicked);
        container.addView(hideGenderItem);

        ItemSelectorItemView cancelItem = new ItemSelectorItemView(getContext());
        cancelItem.bind("取消", true, ColorRes2.bee_Black33, "", false);
        cancelItem.setOnClickListener(this::onCancelClicked);
        container.addView(cancelItem);
    }

    /**
     * Codes used by the update calls: 1 for male, 0 for female, 2 for hide. Dismissing right away
     * means the result arrives after the sheet is gone.
     */
    private void onMaleClicked(View view) {
        updateGender(1);
        dismiss();
    }

    private void onFemaleClicked(View view) {
        updateGender(0);
        dismiss();
    }

    private void onHideGenderClicked(View view) {
        updateGender(2);
        dismiss();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * On success, posts the gender as text under the claw field-update key. For example, gender 2
     * becomes ClawFieldUpdate("EditClawProfileGender", "gender", "2"). The toast is shown on
     * success and on failure alike.
     */
    private static void reportGenderClaw(int gender, boolean succeed, String error) {
        if (succeed) {
            Support.getInstance().getCacheProvider().notifyChange("KEY_CLAW_PROFILE_FIELD_UPDATED",
                    new ClawFieldUpdate("EditClawProfileGender",
                            "gender", String.valueOf(gender)));
        }
        ToastUtils.showToast(Core.context(), error);
    }

    /**
     * Read-modify-write of the cached profile, done only on success. The toast still shows on
     * either outcome.
     */
    private static void saveGender(int gender, boolean succeed, String error) {
        if (succeed) {
            ProfileHolder<ProfileData> ph = ProfileManager.INSTANCE;
            ProfileData profile = ph.getData();
            profile.setGender(gender);
            ph.setData(profile);
        }

        ToastUtils.showToast(Core.context(), error);
    }

    /**
     * The key path wins whenever updateKey is non-empty. For example, showWithKey with "" falls
     * through to updateGenderSetting.
     */
    private void updateGender(int gender) {
        if (null != updateKey && !updateKey.isEmpty()) {
            ProfileEditor.INSTANCE.updateGender(gender, updateKey, (succeed, error) -> {
                reportGenderClaw(gender, succeed, error);
            });
            return;
        }

        ProfileEditor.INSTANCE.updateGenderSetting(gender, (succeed, error) -> {
            saveGender(gender, succeed, error);
        });
    }

    public static void showDialog(FragmentActivity activity) {
        if (activity != null) {
            SelectGenderDialog dialog = new SelectGenderDialog();
            dialog.show(activity.getSupportFragmentManager(), SelectGenderDialog.class.getSimpleName());
        }
    }

    /**
     * Same as showDialog, but stores checkKey first so the keyed update path is used.
     */
    public static void showWithKey(FragmentActivity activity, String checkKey) {
        if (activity != null) {
            SelectGenderDialog dialog = new SelectGenderDialog();
            dialog.updateKey = checkKey;
            dialog.show(activity.getSupportFragmentManager(), SelectGenderDialog.class.getSimpleName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppLayouts.biz_avatar_selector_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addOptions(view);
    }

    @Override
    protected void onApplyTheme(ThemeSetter themeSetter, View view) {
        super.onApplyTheme(themeSetter, view);

        ThemeSetter setter = ThemeManager.getInstance();
        // Applies the shared bottom-sheet background to the sheet layout through the ThemeManager
        // singleton.
        setter.setViewBackgroundDrawable(findBottomSheetLayout(), DrawableIds.common_bottom_sheet_dialog_bg);
    }
}
