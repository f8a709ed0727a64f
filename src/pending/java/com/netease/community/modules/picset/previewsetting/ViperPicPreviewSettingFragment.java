/*
 * Preview variant for the user's own avatar. It reuses the base preview with its own layout and
 * switches the presenter's adapter into setting mode. Only for the user's own profile does it show
 * a button to change the avatar and, when enabled, one to set a pendant. While it exists it
 * listens on the cache provider under key_header_preivew and closes through the activity's back
 * handling when that key changes; the listener is added in onCreate and removed in onDestroy.
 */
package com.netease.community.modules.picset.previewsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.R;
import com.netease.community.modules.picset.preview.view.ViperPicPreviewFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import statistics.StatisticsReporter;

import viewhelper.AttitudeHelper;

import listener.ListenerChangeCallback;

import pichelper.TopBarFactory;

import theme.SkinConfig;

/**
 * 设置自己头像的图片预览页面
 */
public class ViperPicPreviewSettingFragment extends ViperPicPreviewFragment{

    private MyTextView changeAvatarView;
    private MyTextView avatarPendantView;
    private LinearLayout functionLayout;
    /**
     * Assigned only when the function bar sits in a RelativeLayout; otherwise it stays null and
     * the margin is left as inflated.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private ListenerChangeCallback headerListener;

    @Override
    protected int getLayoutId() {
        return R.layout.biz_pic_previewsetting_layout;
    }

    @Override
    protected void initViews(View contentView) {
        // Base views and the pager are set up first, then setting mode and the extra buttons.
        super.initViews(contentView);
        getPresenter().getAdapter().setSettingMode(true);
        initSettingViews(contentView);
    }


    private void initSettingViews(View view) {
        functionLayout = (LinearLayout) view.findViewById(R.id.ll_funcation);
        changeAvatarView = (MyTextView) view.findViewById(R.id.change_profile_header);
        avatarPendantView = (MyTextView) view.findViewById(R.id.profile_header_pendant_setting);
        // For other profiles the bar is hidden and no click handlers are attached.
        if (getPresenter().isOwnProfile()) {
            AttitudeHelper.show(functionLayout);
            int screenHeight = ScreenUtils.getWindowHeight(getContext());
            // 设置功能按钮的上距
            if (functionLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                layoutParams = (RelativeLayout.LayoutParams) functionLayout.getLayoutParams();
            }
            if (layoutParams != null && functionLayout != null){
                // Places the bar at 78% of the window height: a 2000 px window gives a top margin
                // of 1560 px.
                layoutParams.topMargin = (int) (screenHeight * 0.78f);
                functionLayout.setLayoutParams(layoutParams);
            }
            changeAvatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopBarFactory.openChangeProfileHeader(getActivity(),getPresenter().getProfileHeader());
                    StatisticsReporter.reportClick("更换头像");
                }
            });

            // The pendant button is shown and clickable only when the presenter enables pendants;
            // otherwise it is set to GONE.
            if (getPresenter().isPendantEnabled()) {
                avatarPendantView.setVisibility(View.VISIBLE);
                avatarPendantView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopBarFactory.openPendantSetting(getContext());
                        StatisticsReporter.reportClick("设置头像挂件");
                    }
                });
            } else {
                avatarPendantView.setVisibility(View.GONE);
            }

        } else {
            AttitudeHelper.hide(functionLayout);
        }
    }

    @Override
    protected void applyTheme(@NonNull SkinConfig themeManager, View contentView) {
        super.applyTheme(themeManager, contentView);
        themeManager.setBackgroundDrawable(changeAvatarView, R.drawable.biz_pic_preview_setting_bg);
        themeManager.setBackgroundDrawable(avatarPendantView, R.drawable.biz_pic_preview_setting_bg);
        themeManager.setTextColor(changeAvatarView, R.color.milk_Text);
        themeManager.setTextColor(avatarPendantView, R.color.milk_Text);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headerListener = new ListenerChangeCallback() {
            @Override
            public void onListenerChange(String key, int flag, int data, Object object) {
                // Any other key is ignored; this is the same key the listener is registered under.
                if ("key_header_preivew".equals(key)) {
                    getActivity().onBackPressed();
                }
            }
        };
        // The listener object is kept in a field so that onDestroy removes exactly the instance
        // added here.
        Support.getInstance().getCacheProvider().addListener("key_header_preivew", headerListener);
    }

    @Override
    public void onDestroy() {
        Support.getInstance().getCacheProvider().removeListener("key_header_preivew", headerListener);
        super.onDestroy();
    }

}
