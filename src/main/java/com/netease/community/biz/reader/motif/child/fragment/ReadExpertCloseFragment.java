/*
 * Shows the closed-motif screen: a title, a body text and a button, with an image and colours set
 * when the theme is applied. onAttach fetches the activity-level MotifDetailVarScope first, and
 * onViewReady then reads its secret motif data. Each text starts from a string resource and is
 * replaced by the secret motif's own value when that value is valid. The button opens the secret
 * motif's skip target.
 */
package com.netease.community.biz.reader.motif.child.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.reader.motif.bean.MotifDetailVarScope;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.touch.ViewUtils;

import app.viewmodel.ViewModelModule;

import app.theme.ThemeSetter;

import topbar.SectionBuilder;

/**
 * @description：主题封闭
 */
public class ReadExpertCloseFragment extends BaseFragment {
    private MyTextView titleView;
    private MyTextView contentView;
    private MyTextView buttonView;
    private NTESImageView2 imageView;

    /**
     * Assigned in onAttach and read in onViewReady, so attach has to run before the view is ready.
     */
    private MotifDetailVarScope motifScope;

    @Override
    protected int getLayoutId3() {
        return R.layout.biz_motif_detail_close_layout;
    }

    @Override
    protected SectionBuilder createTopBar() {
        // No top bar is built for this screen.
        return null;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        titleView=view.findViewById(R.id.motif_close_title);
        contentView=view.findViewById(R.id.motif_close_text);
        buttonView=view.findViewById(R.id.motif_close_btn);
        imageView=view.findViewById(R.id.motif_close_img);
        // Resource defaults; each one is overridden below only when the matching secret motif
        // field passes DataUtils.valid.
        String defaultTitle= Core.context().getString(R.string.biz_motif_close_title_text);
        String defaultText=Core.context().getString(R.string.biz_motif_close_text);
        String defaultButton=Core.context().getString(R.string.biz_motif_close_title_btn);
        if(DataUtils.valid(motifScope.getSecretMotif())){
            if(DataUtils.valid(motifScope.getSecretMotif().getTitle())){
                defaultTitle=motifScope.getSecretMotif().getTitle();
            }
            if(DataUtils.valid(motifScope.getSecretMotif().getDesc())){
                defaultText=motifScope.getSecretMotif().getDesc();
            }
            if(DataUtils.valid(motifScope.getSecretMotif().getBtnTitle())){
                defaultButton=motifScope.getSecretMotif().getBtnTitle();
            }
            // The click handler is attached only when a secret motif exists; otherwise the button
            // shows its default label and has no click action.
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppRouter.openUrl(getContext(),motifScope.getSecretMotif().getBtnSkip());
                }
            });
        }
        // Texts are written once, after all overrides have been resolved.
        ViewUtils.setText(titleView,defaultTitle);

        ViewUtils.setText(contentView,defaultText);

        ViewUtils.setText(buttonView,defaultButton);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter setter, View rootView) {
        super.onApplyTheme(setter, rootView);
        setter.setTextColor(titleView, R.color.milk_black33);
        setter.setTextColor(contentView, R.color.milk_black33);
        setter.setTextColor(buttonView,R.color.milk_Text);
        setter.setViewBackground(buttonView,R.drawable.biz_motif_close_btn_bg);
        // The lock image is loaded in the theme pass together with the colours and button
        // background.
        imageView.loadImageByResId(R.drawable.biz_motif_lock_day);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() == null) {
            return;
        }
        // The scope is looked up for the hosting activity; the lookup is skipped when no activity
        // is available.
        motifScope= ViewModelModule.forActivity(getActivity()).get(MotifDetailVarScope.class);
    }
}
