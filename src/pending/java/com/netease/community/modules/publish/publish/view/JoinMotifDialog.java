/*
 * Bottom-sheet dialog that invites the user to join the motif attached to a publish bean, filled
 * from its MotifInfo when the view is created. The join button is a FollowView whose taps first
 * pass through handleApply. Motifs that need an application either show a toast or open the apply
 * dialog and close this sheet. The joined flag is shared between handleApply and onDismiss:
 * onDismiss reports it to the result listener and tracks a cancel event when it stayed false.
 * onApplyResult can later report false again, once the apply dialog answers.
 */
package com.netease.community.modules.publish.publish.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.biz.reader.motif.join.JoinMotifApplyDialog;
import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.community.modules.follow.follow_api.view.FollowView;
import com.netease.community.modules.publish.api.bean.GoPublishBean;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment;
import com.netease.newsreader.common.base.view.AppToast;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.common.bean.ugc.MotifInfo;

import follow.FollowParamsFactory;
import format.NumberFormatter;
import stats.EventTracker;
import theme.SkinSetter;
import views.ViewHelper;

public class JoinMotifDialog extends BaseBottomSheetFragment {
    private ViewGroup container;
    private MyTextView titleView;
    private MyTextView cancelJoinView;
    private GoPublishBean publishBean;
    /**
     * The cancel text only closes the sheet; onDismiss then does all reporting.
     */
    private View.OnClickListener cancelClickListener = v -> dismiss();
    private JoinResultListener resultListener;
    private MyTextView nameView;
    private NTESImageView2 iconView;
    private MyTextView introView;
    private MyTextView favNumView;
    private boolean dismissed;
    /**
     * Set only in the apply branch of handleApply, before dismiss, so onDismiss reports true and
     * skips the cancel event.
     */
    private boolean joined;
    private FollowView joinButton;
    private StatusView.StatusListener<FollowParams> followCallback;
    /**
     * Guards configureBottomSheet so the transparent backgrounds are set once per fragment
     * instance.
     */
    private boolean transparentApplied;

    @Override
    protected void applyTheme(SkinSetter skinSetter, View view) {
        super.applyTheme(skinSetter, view);
        // The container carries the sheet's visible background, because configureBottomSheet
        // clears the window and bottom-sheet backgrounds.
        skinSetter.setBackground(container, R.drawable.account_login_dialog_bg);
        skinSetter.setTextColor(titleView, R.color.milk_black33);
        skinSetter.setTextColor(nameView, R.color.milk_black33);
        skinSetter.setTextColor(introView, R.color.milk_black99);
        skinSetter.setTextColor(favNumView, R.color.milk_black99);
        skinSetter.setTextColor(cancelJoinView, R.color.milk_black66);
    }

    @Override
    protected void configureBottomSheet(Dialog dialog, FrameLayout bottomSheet, BottomSheetBehavior<FrameLayout> behavior) {
        super.configureBottomSheet(dialog, bottomSheet, behavior);
        if (transparentApplied) {
            return;
        }
        transparentApplied = true;
        // Clearing both the window and the bottom-sheet backgrounds leaves only the container
        // drawable from applyTheme visible.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }

            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.biz_publish_join_motif_dialog_layout, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissed = true;
        // The listener hears the joined value at every dismissal, including the one triggered from
        // the apply path.
        if (resultListener != null) {
            resultListener.onResult(joined);
        }
        // The cancel event is tracked only when the sheet closes outside the apply path and motif
        // info is available for its id.
        if (!joined && publishBean != null && publishBean.getMotifInfo() != null) {
            EventTracker.trackClick("加入圈子发布引导_取消", publishBean.getMotifInfo().getId());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        container = view.findViewById(R.id.join_motif_container);
        titleView = view.findViewById(R.id.join_motif_title);
        nameView = view.findViewById(R.id.motif_name);
        introView = view.findViewById(R.id.motif_intro);
        joinButton = view.findViewById(R.id.join_motif_btn);
        cancelJoinView = view.findViewById(R.id.cancel_join_motif_btn);
        iconView = view.findViewById(R.id.motif_icon);
        favNumView = view.findViewById(R.id.motif_fav_num);
        // Bound before the motif check, so the cancel text still closes the sheet when there is no
        // motif info.
        cancelJoinView.setOnClickListener(cancelClickListener);
        MotifInfo motifInfo = publishBean == null ? null : publishBean.getMotifInfo();
        if (motifInfo == null) {
            return;
        }
        ViewHelper.setText(titleView, motifInfo.getTitleGuide());
        iconView.loadImage(motifInfo.getIcon());
        ViewHelper.setText(nameView, motifInfo.getName());
        // The follow guide wins; the plain introduction is shown only when the guide is null or
        // empty.
        ViewHelper.setText(introView, TextUtils.isEmpty(motifInfo.getFollowGuide()) ? motifInfo.getIntroduction() : motifInfo.getFollowGuide());
        ViewHelper.setText(cancelJoinView, Core.context().getString(R.string.biz_motif_cancel_join));
        // The count is formatted from its string form. When formatting yields nothing valid the
        // method stops here, so the join button is left unbound and no exposure is tracked.
        String favNum = NumberFormatter.formatCount(Core.context(), String.valueOf(motifInfo.getFavNum()));
        if (!DataUtils.valid(favNum)) {
            return;
        }
        ViewHelper.setText(favNumView, Core.context().getString(R.string.biz_motif_follow_num, favNum));
        // The motif id is passed to the factory and also set as the content id.
        FollowParams params = FollowParamsFactory.create(motifInfo.getId());
        params.setContentId(motifInfo.getId());
        // handleApply sees each tap before the follow view acts on it.
        new FollowView.Builder()
                .style("wide_red")
                .bind(joinButton)
                .clickInterceptor(() -> handleApply(motifInfo))
                .params(params)
                .statusCallback(followCallback)
                .build();
        EventTracker.trackExposure("加入圈子发布引导", motifInfo.getId());
    }

    /**
     * Returns true for both apply branches (toast or apply dialog) and false when the motif needs
     * no application; that value goes back to the follow view's click interceptor.
     */
    private boolean handleApply(MotifInfo motifInfo) {
        if (motifInfo.isNeedApply()) {
            // Join status 1, 2 or 3 blocks a new application: a toast is shown and the sheet stays
            // open.
            if (motifInfo.getJoinStatus() == 1 || motifInfo.getJoinStatus() == 2 || motifInfo.getJoinStatus() == 3) {
                AppToast.makeText(getContext(), R.string.biz_motif_join_apply_refused_7_days, Toast.LENGTH_SHORT).show();
                return true;
            }
            // joined is set before dismiss, so onDismiss reports true; the apply dialog's answer
            // arrives later through onApplyResult.
            JoinMotifApplyDialog.showFor(getActivity(), motifInfo.getApplyInfo(), motifInfo.getId(), result -> onApplyResult(motifInfo, result));
            joined = true;
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * A positive answer sets join status 1, so a second tap on this motif hits the toast branch. A
     * negative answer reports false after onDismiss already reported true. Example: tap join, then
     * back out of the apply dialog, and the listener gets true, then false.
     */
    private void onApplyResult(MotifInfo motifInfo, boolean apply) {
        if (apply) {
            motifInfo.setJoinStatus(1);
        } else if (resultListener != null) {
            resultListener.onResult(false);
        }
    }

    /**
     * Called from onDismiss with the joined flag, and possibly again from onApplyResult with
     * false.
     */
    public interface JoinResultListener {
        void onResult(boolean joined);
    }
}
