package com.netease.community.biz.pc.account.avatar_decoration;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.pc.account.bean.NGAvatarDecorationListResponse;
import com.netease.community.utils.ShapeHelper;
import com.netease.community.view.topbar.define.TopBarDefineKt;
import com.netease.newsreader.common.ThemeHelper;
import com.netease.newsreader.common.account.bean.AvatarDecorationBean;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.head.AvatarInfoBean;
import com.netease.newsreader.common.base.view.head.AvatarView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import e6.DecorationPresenter;
import e6.DecorationPresenterImpl;
import e6.DecorationView;
import e6.MediaPublishAdapter;

import fg.AttitudeHelper;

import java.util.List;

import ko.DataLoader;
import rn.SkinConfig;
import sj.IntentHelper;

/**
 * Screen for picking an avatar pendant from the VIP, event and NFT groups. The list is loaded
 * through the presenter, and the bottom button acts on the selected pendant.
 */
public class AvatarDecorationSettingFragment extends BaseRequestFragment<NGAvatarDecorationListResponse.NGAvatarDecorationListBean> implements DecorationView<DecorationPresenter> {
    private AvatarView avatarView;
    private FrameLayout dressingContainer;
    private View actionContainer;
    private MyTextView actionButton;
    private NTESImageView2 backgroundImage;
    private ScrollView listContainer;
    private MyTextView emptyView;

    private MediaPublishAdapter vipGroup;
    private MediaPublishAdapter eventGroup;
    private MediaPublishAdapter nftGroup;

    private ObjectAnimator dressingAnimator;
    private ObjectAnimator actionAnimator;
    private DecorationPresenter presenter;

    private AvatarDecorationBean selectedDecoration;
    private AvatarDecorationBean currentDecoration;
    private View rootView;

    /**
     * Stays empty until a non-empty "pendantId" argument is read. findVipPendant resets it to
     * empty when no VIP pendant matches.
     */
    private String selectedPendantId = "";

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Applies the current selection to the avatar and groups again, then restyles the action
     * button, because the pendant being worn may have changed.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            Q2(selectedDecoration);
            h2(selectedDecoration);
        }
    };

    @Override
    protected int x3() {
        return R.layout.biz_setting_avatar_decoration_layout;
    }

    @Override
    protected TopBarElement createTopBar() {
        return TopBarDefineKt.a(this);
    }

    @Override
    protected DataLoader<NGAvatarDecorationListResponse.NGAvatarDecorationListBean> a4(boolean refresh) {
        // The presenter is created in onCreate, so loading must not start before then.
        return presenter.x();
    }

    @Override
    protected void E3(View parent) {
        super.E3(parent);
        AttitudeHelper.z(parent, R.id.container_content);
        rootView = parent;
        avatarView = (AvatarView) parent.findViewById(R.id.dressing_avatar);
        avatarView.getParams().d(true);
        dressingContainer = (FrameLayout) parent.findViewById(R.id.container_dressing);
        actionContainer = parent.findViewById(R.id.container_action);
        actionButton = (MyTextView) parent.findViewById(R.id.action_button);
        listContainer = (ScrollView) parent.findViewById(R.id.container_list);
        emptyView = (MyTextView) parent.findViewById(R.id.container_empty);

        vipGroup = new MediaPublishAdapter(getContext(), parent.findViewById(R.id.group_vip), bean -> onVipSelected(bean));
        eventGroup = new MediaPublishAdapter(getContext(), parent.findViewById(R.id.group_event), bean -> onEventSelected(bean));
        nftGroup = new MediaPublishAdapter(getContext(), parent.findViewById(R.id.group_nft), bean -> onNftSelected(bean));
        backgroundImage = (NTESImageView2) getView().findViewById(R.id.container_bg);
        ProfileManager.INSTANCE.getLiveData().observe(this, new Observer<ProfileData>() {
            @Override
            public void onChanged(ProfileData profileData) {
                // Pending runs are not removed here, so each profile change within one second
                // schedules its own refresh. onDestroy removes them all.
                handler.postDelayed(refreshRunnable, 1000);
            }
        });

        actionButton.setOnClickListener(view -> onActionClick(view));

        v4(true);

        // Posted so that the heights read in adjustAvatarLayout come from a finished layout pass.
        avatarView.post(new Runnable() {
            @Override
            public void run() {
                adjustAvatarLayout();
            }
        });
    }

    /**
     * Adds to the existing top margin, so a second call would stack the offset. Example: topMargin
     * 10px, C3() height 150px, density 3 gives 10 + 150 + 66 = 226px.
     */
    private void adjustAvatarLayout(){
        ViewGroup.LayoutParams params = avatarView.getLayoutParams();
        // With params that are not margin params, neither the avatar nor the background is
        // adjusted.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            marginLayoutParams.topMargin = marginLayoutParams.topMargin + C3().getHeight() + (int)ScreenUtils.dp2px(22);
            marginLayoutParams.bottomMargin = (int)ScreenUtils.dp2px(28);
            avatarView.setLayoutParams(params);
            // The UNSPECIFIED measure gives the container's natural height, and the background
            // image copies it.
            dressingContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            ViewGroup.LayoutParams layoutParams = backgroundImage.getLayoutParams();
            layoutParams.height = dressingContainer.getMeasuredHeight();
            backgroundImage.setLayoutParams(layoutParams);
        }

    }

    /**
     * Snapshot of the pendant the profile is wearing, or null when there is no profile or no
     * pendant. The night URL is not copied, so previews built from it carry no night variant.
     */
    private AvatarDecorationBean buildCurrentDecoration(){
        ProfileData profileData = ProfileManager.INSTANCE.getData();
        if (profileData == null || profileData.getPendant() == null){
            return null;
        }

        AvatarDecorationBean decorationBean = new AvatarDecorationBean();
        decorationBean.setPendantId(profileData.getPendant().getPendantId());
        decorationBean.setPendantName(profileData.getPendant().getPendantName());
        decorationBean.setPendantUrl(profileData.getPendant().getPendantUrl());
        return decorationBean;
    }

    /**
     * Profile data must be non-null because getHead() is called without a check. A null decoration
     * gives the head only, with no pendant fields.
     */
    private AvatarInfoBean buildAvatarInfo(AvatarDecorationBean decoration){
        AvatarInfoBean avatarInfo = new AvatarInfoBean();
        avatarInfo.setHead(ProfileManager.INSTANCE.getData().getHead());
        if (decoration != null) {
            avatarInfo.setHeadRound(decoration.getPendantUrl());
            avatarInfo.setHeadNightRound(decoration.getPendantNightUrl());
            avatarInfo.setHeadRoundId(decoration.getPendantId());
        }
        return avatarInfo;
    }
    /**
     * Also reloads currentDecoration from the profile. Returns false for null input or when no
     * pendant is worn.
     */
    private boolean isCurrentDecoration(AvatarDecorationBean decoration) {
        if (decoration == null) {
            return false;
        }

        currentDecoration = buildCurrentDecoration();
        return DataUtils.valid(currentDecoration) && TextUtils.equals(currentDecoration.getPendantId(), decoration.getPendantId());
    }

    public static Intent createIntent(Context context, Bundle bundle){
        return IntentHelper.b(context, AvatarDecorationSettingFragment.class.getName(), AvatarDecorationSettingFragment.class.getSimpleName(), bundle);
    }
    /**
     * Null clears the selection but leaves the avatar and the group highlights unchanged.
     */
    @Override
    public void Q2(AvatarDecorationBean decoration) {
        if (decoration == null) {
            selectedDecoration = null;
            return;
        }

        selectedDecoration = decoration;
        avatarView.n(buildAvatarInfo(decoration));
        vipGroup.i(selectedDecoration.getPendantId());
        eventGroup.i(selectedDecoration.getPendantId());
        nftGroup.i(selectedDecoration.getPendantId());
    }

    @Override
    protected void J3(@NonNull SkinConfig config, View parent) {
        super.J3(config, parent);
        avatarView.refreshTheme();
        vipGroup.applyTheme(true);
        eventGroup.applyTheme(true);
        nftGroup.applyTheme(true);

        config.a(rootView, R.color.milk_bluegrey1);
        config.a(actionContainer, R.color.milk_background);
        config.s(backgroundImage, R.color.milk_bluegrey1);
        if (getView() != null) {
            config.e((TextView) getView().findViewById(R.id.tv_footer), R.color.milk_blackB4);
        }
        avatarView.l(ThemeHelper.e().i().o(getContext(), R.color.milk_LightGold), (int)ScreenUtils.dp2px(1));
    }

    @Override
    public void p0(String pendantId) {
        if (pendantId == null) {
            return;
        }
        vipGroup.i(pendantId);
        eventGroup.i(pendantId);
        nftGroup.i(pendantId);
    }

    @Override
    public void x2(String pendantId) {
        if (pendantId == null) {
            return;
        }
        vipGroup.j(pendantId);
        eventGroup.j(pendantId);
        nftGroup.j(pendantId);
    }

    /**
     * Only refresh results are handled; load-more results are ignored here.
     */
    @Override
    protected void t4(boolean isRefresh, boolean isLoadMore, NGAvatarDecorationListResponse.NGAvatarDecorationListBean decoration) {
        super.t4(isRefresh, isLoadMore, decoration);
        if (isRefresh) {
            v4(false);
            if (DataUtils.valid(decoration)) {
                AttitudeHelper.L(getView(), R.id.container_content);
                showDecorationGroups(decoration.getVipPendantList(), decoration.getActivePendantList(), decoration.getNftPendantList());
                // Runs before Q2, so it patches whatever selectedDecoration already held. On the
                // first load that is null and nothing changes.
                updateOwnership(decoration.getVipPendantList(), decoration.getActivePendantList(), decoration.getNftPendantList());
                // Must be non-null, because it is used below without a check.
                ProfileData profileData = ProfileManager.INSTANCE.getData();
                AvatarDecorationBean pendant = null;
                if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("pendantId"))) {
                    selectedPendantId = getArguments().getString("pendantId");
                    // Only the VIP list is searched, so an id from the event or NFT group falls
                    // back to the pendant being worn.
                    pendant = findVipPendant(selectedPendantId, decoration );
                }

                // With no matching argument, the worn pendant, possibly null, is shown. With a
                // match, the argument's pendant is shown over the profile head.
                if (!DataUtils.valid(pendant)) {
                    pendant = buildCurrentDecoration();
                    avatarView.h(profileData.getUserId(), buildAvatarInfo(pendant));
                }else {
                    avatarView.k(profileData.getHead());
                    avatarView.n(buildAvatarInfo(pendant));
                }

                if (pendant != null) {
                    vipGroup.i(pendant.getPendantId());
                    eventGroup.i(pendant.getPendantId());
                    nftGroup.i(pendant.getPendantId());
                    Q2(pendant);
                }

                // The worn pendant's id goes to every group regardless of which pendant is
                // selected.
                if (profileData.getPendant() != null) {
                    vipGroup.j(profileData.getPendant().getPendantId());
                    eventGroup.j(profileData.getPendant().getPendantId());
                    nftGroup.j(profileData.getPendant().getPendantId());
                }
                // Also runs with a null pendant, which leaves the button in its "select" state.
                h2(pendant);
            } else {
                l0(true);
            }
        }
    }

    /**
     * Returns the VIP pendant with the given id, or null. Only the no-match path clears
     * selectedPendantId; the early null returns leave it as it was.
     */
    private AvatarDecorationBean findVipPendant(String pendantId, NGAvatarDecorationListResponse.NGAvatarDecorationListBean decoration) {
        if (TextUtils.isEmpty(pendantId) || decoration == null || decoration.getVipPendantList() == null) {
            return null;
        }

        List<AvatarDecorationBean> pendants = decoration.getVipPendantList();
        for (AvatarDecorationBean pendant : pendants) {
            if (TextUtils.equals(pendantId, pendant.getPendantId())) {
                return pendant;
            }
        }
        selectedPendantId = "";
        return null;
    }

    @Override
    public NGAvatarDecorationListResponse.NGAvatarDecorationListBean F() {
        return null;
    }

    public void setPresenter(DecorationPresenter presenter) {
        this.presenter = presenter;
    }

    private void onVipSelected(AvatarDecorationBean decoration) {
        presenter.o(decoration);
    }

    @Override
    public void j3() {
    }

    private void onEventSelected(AvatarDecorationBean decoration) {
        presenter.o(decoration);
    }

    private void onNftSelected(AvatarDecorationBean decoration) {
        presenter.o(decoration);
    }

    private void onActionClick(View view) {
        // Tells the presenter whether the selected pendant is the one currently worn.
        presenter.b(selectedDecoration, isCurrentDecoration(selectedDecoration));
    }

    @Override
    public void x1(boolean isDropped, boolean isActionCancel) {
        // Picks one of four messages: cancel or dress, each with success or failure according to
        // isDropped.
        if (isActionCancel) {
            ToastUtils.e(getActivity(), isDropped ? R.string.biz_profile_setting_avatar_decoration_action_cancel_success : R.string.biz_profile_setting_avatar_decoration_action_cancel_fail);
        } else {
            ToastUtils.e(getActivity(), isDropped ? R.string.biz_profile_setting_avatar_decoration_action_success : R.string.biz_profile_setting_avatar_decoration_action_fail);
        }
    }

    @Override
    public void a2(AvatarDecorationBean pendant) {
        avatarView.n(buildAvatarInfo(pendant));
    }

    @Override
    public void h2(AvatarDecorationBean decoration) {
        if (decoration == null) {
            actionButton.setText(R.string.biz_profile_setting_avatar_decoration_title_select);
            ThemeHelper.e().i().e(actionButton, R.color.milk_black77);
            ThemeHelper.e().i().q(actionButton, R.drawable.biz_setting_avatar_decoration_action_no_select_bg);
            return;
        }

        // The default style is set first, so branches that only change the text keep it. The
        // cancel branch overrides both colour and background.
        ThemeHelper.e().i().e(actionButton, R.color.milk_Text);
        ThemeHelper.e().i().q(actionButton, R.drawable.biz_setting_avatar_decoration_action_bg);

        currentDecoration = buildCurrentDecoration();
        // Event pendants must be owned before they can be dressed. Other pendants go straight to
        // the cancel-or-dress choice.
        if (AvatarDecorationBean.isEventType(decoration)) {
            if (AvatarDecorationBean.isOwned(decoration)) {
                if (DataUtils.valid(currentDecoration) && TextUtils.equals(currentDecoration.getPendantId(), decoration.getPendantId())) {
                    actionButton.setText(R.string.biz_profile_setting_avatar_decoration_action_cancel);
                    ThemeHelper.e().i().e(actionButton, R.color.accent);
                    actionButton.setBackground(ShapeHelper.Shape.d(R.color.milk_white, R.color.accent, (int)ScreenUtils.dp2px(48)));
                } else {
                    actionButton.setText(R.string.biz_profile_setting_avatar_decoration_dress);
                }
            } else {
                actionButton.setText(R.string.biz_profile_setting_avatar_decoration_action_event);
            }
        } else {
            if (DataUtils.valid(currentDecoration) && TextUtils.equals(currentDecoration.getPendantId(), decoration.getPendantId())) {
                actionButton.setText(R.string.biz_profile_setting_avatar_decoration_action_cancel);
                ThemeHelper.e().i().e(actionButton, R.color.accent);
                actionButton.setBackground(ShapeHelper.Shape.d(R.color.milk_white, R.color.accent, (int)ScreenUtils.dp2px(48)));
            } else {
                actionButton.setText(R.string.biz_profile_setting_avatar_decoration_dress);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new DecorationPresenterImpl(this));
    }

    @Override
    public void onDestroy() {
        presenter.i();
        // Stops queued refreshes from touching views after destruction.
        handler.removeCallbacks(refreshRunnable);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // end() moves the animators to their final values before the views are torn down.
        if (dressingAnimator != null) {
            dressingAnimator.end();
        }
        if (actionAnimator != null) {
            actionAnimator.end();
        }
        super.onDestroyView();
    }

    /**
     * When all three lists are empty, only the empty view shows and the list and action bar are
     * hidden. Otherwise each group shows only if it has items, and only the event group gets a
     * title here.
     */
    public void showDecorationGroups(List<AvatarDecorationBean> vipList, List<AvatarDecorationBean> eventList, List<AvatarDecorationBean> nftList) {
        if (!DataUtils.valid(vipList) && !DataUtils.valid(eventList) && !DataUtils.valid(nftList)) {
            AttitudeHelper.K(emptyView);
            AttitudeHelper.y(listContainer);
            AttitudeHelper.y(actionContainer);
            return;
        }

        AttitudeHelper.y(emptyView);
        AttitudeHelper.K(listContainer);
        AttitudeHelper.K(actionContainer);

        if (DataUtils.valid(vipList)) {
            vipGroup.f(vipList);
            vipGroup.h(View.VISIBLE);
        } else {
            vipGroup.h(View.GONE);
        }

        if (DataUtils.valid(eventList)) {
            eventGroup.g(R.string.biz_profile_setting_avatar_decoration_title_event);
            eventGroup.f(eventList);
            eventGroup.h(View.VISIBLE);
        } else {
            eventGroup.h(View.GONE);
        }

        if (DataUtils.valid(nftList)) {
            nftGroup.f(nftList);
            nftGroup.h(View.VISIBLE);
        } else {
            nftGroup.h(View.GONE);
        }
    }

    /**
     * Copies type and ownership from the first list entry whose id matches selectedDecoration.
     * Searches VIP, then event, then NFT, and stops at the first hit. Does nothing when there is
     * no selection or its id is empty.
     */
    private void updateOwnership(List<AvatarDecorationBean> vipList, List<AvatarDecorationBean> eventList, List<AvatarDecorationBean> nftList) {
        if (DataUtils.valid(vipList)) {
            for (AvatarDecorationBean vipPendant : vipList) {
                if (vipPendant == null || TextUtils.isEmpty(vipPendant.getPendantId())) {
                    continue;
                }
                if (selectedDecoration == null || TextUtils.isEmpty(selectedDecoration.getPendantId())) {
                    continue;
                }
                if (TextUtils.equals(vipPendant.getPendantId(), selectedDecoration.getPendantId())) {
                    selectedDecoration.setPendantType(vipPendant.getPendantType());
                    selectedDecoration.setIsOwner(vipPendant.isOwned());
                    return;
                }
            }
        }
        if (DataUtils.valid(eventList)) {
            for (AvatarDecorationBean customPendant : eventList) {
                if (customPendant == null || TextUtils.isEmpty(customPendant.getPendantId())) {
                    continue;
                }
                if (selectedDecoration == null || TextUtils.isEmpty(selectedDecoration.getPendantId())) {
                    continue;
                }
                if (TextUtils.equals(customPendant.getPendantId(), selectedDecoration.getPendantId())) {
                    selectedDecoration.setPendantType(customPendant.getPendantType());
                    selectedDecoration.setIsOwner(customPendant.isOwned());
                    return;
                }
            }
        }
        if (DataUtils.valid(nftList)) {
            for (AvatarDecorationBean nftPendant : nftList) {
                if (nftPendant == null || TextUtils.isEmpty(nftPendant.getPendantId())) {
                    continue;
                }
                if (selectedDecoration == null || TextUtils.isEmpty(selectedDecoration.getPendantId())) {
                    continue;
                }
                if (TextUtils.equals(nftPendant.getPendantId(), selectedDecoration.getPendantId())) {
                    selectedDecoration.setPendantType(nftPendant.getPendantType());
                    selectedDecoration.setIsOwner(nftPendant.isOwned());
                    return;
                }
            }
        }
    }
}
