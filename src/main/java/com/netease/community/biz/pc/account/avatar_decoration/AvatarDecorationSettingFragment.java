/*
 * Screen where the user picks, previews, wears or removes an avatar pendant. The request comes
 * from the presenter; on a refresh result the fragment fills three groups (VIP, event, NFT), picks
 * an initial pendant, marks the worn one and sets the action button. A click in any group goes to
 * the presenter, which calls back through the DecorationView methods (onDecorationSelected,
 * previewDecoration, updateActionButton, onDecorationActionDone, selectDecoration,
 * markDecorationWorn). The worn pendant is never stored for long: it is rebuilt from
 * ProfileManager data each time it is compared. The presenter is created in onCreate, before the
 * view and the request need it. A profile change schedules a delayed refresh of the selection and
 * the button.
 */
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
import com.netease.community.utils.GradientUtils;
import com.netease.newsreader.common.account.bean.AvatarDecorationBean;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.head.AvatarInfoBean;
import com.netease.newsreader.common.base.view.head.AvatarView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.touch.ViewUtils;
import garvirex.TopBarKtKt;

import java.util.List;

import app.callback2.FragmentIntentHelper;
import app.net.volley.BaseRequest;
import app.theme.ThemeSetter;
import theme.ThemeManager;
import topbar.SectionBuilder;

public class AvatarDecorationSettingFragment extends BaseRequestFragment<NGAvatarDecorationListResponse.NGAvatarDecorationListBean> implements DecorationView<DecorationPresenter> {
    private AvatarView avatarView;
    private FrameLayout dressingContainer;
    private View actionContainer;
    private MyTextView actionButton;
    private NTESImageView2 backgroundImage;
    private ScrollView listContainer;
    private MyTextView emptyView;

    private DecorationGroup vipGroup;
    private DecorationGroup eventGroup;
    private DecorationGroup nftGroup;

    private ObjectAnimator dressingAnimator;
    private ObjectAnimator actionAnimator;
    private DecorationPresenter presenter;

    /**
     * The pendant the user last picked, which the action button acts on. It is separate from
     * currentDecoration, which is rebuilt from the profile's worn pendant before each comparison.
     */
    private AvatarDecorationBean selectedDecoration;
    private AvatarDecorationBean currentDecoration;
    private View rootView;

    /**
     * Taken from the "pendantId" fragment argument. findVipPendant resets it to "" when that id is
     * not in the VIP list.
     */
    private String selectedPendantId = "";

    /**
     * Main-thread handler, so refreshRunnable runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Re-applies the current selection after a profile change, so the avatar, group highlights and
     * button text match the new worn pendant. With a null selection it only clears the field and
     * resets the button to its "select" state.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            onDecorationSelected(selectedDecoration);
            updateActionButton(selectedDecoration);
        }
    };

    @Override
    protected int getLayoutId3() {
        return R.layout.biz_setting_avatar_decoration_layout;
    }

    @Override
    protected SectionBuilder createTopBar() {
        return TopBarKtKt.createTitleResBar(this, R.string.biz_profile_setting_avatar_decoration_title, null);
    }

    @Override
    protected BaseRequest<NGAvatarDecorationListResponse.NGAvatarDecorationListBean> createRequest(boolean refresh) {
        // Needs presenter to be set; onCreate sets it before any request is made.
        return presenter.createListRequest();
    }

    @Override
    protected void onViewReady(View parent) {
        super.onViewReady(parent);
        // Content stays hidden until a refresh result with valid data shows it in handleResult.
        ViewUtils.setGone(parent, R.id.container_content);
        rootView = parent;
        avatarView = (AvatarView) parent.findViewById(R.id.dressing_avatar);
        avatarView.getParams().setCircle(true);
        dressingContainer = (FrameLayout) parent.findViewById(R.id.container_dressing);
        actionContainer = parent.findViewById(R.id.container_action);
        actionButton = (MyTextView) parent.findViewById(R.id.action_button);
        listContainer = (ScrollView) parent.findViewById(R.id.container_list);
        emptyView = (MyTextView) parent.findViewById(R.id.container_empty);

        // All three group callbacks end up in presenter.onDecorationClick; only the group they
        // come from differs.
        vipGroup = new DecorationGroup(getContext(), parent.findViewById(R.id.group_vip), bean -> onVipSelected(bean));
        eventGroup = new DecorationGroup(getContext(), parent.findViewById(R.id.group_event), bean -> onEventSelected(bean));
        nftGroup = new DecorationGroup(getContext(), parent.findViewById(R.id.group_nft), bean -> onNftSelected(bean));
        backgroundImage = (NTESImageView2) getView().findViewById(R.id.container_bg);
        ProfileManager.INSTANCE.getLiveData().observe(this, new Observer<ProfileData>() {
            @Override
            public void onChanged(ProfileData profileData) {
                // postDelayed does not merge calls, so several profile changes within one second
                // queue several runs. onDestroy removes any still pending.
                handler.postDelayed(refreshRunnable, 1000);
            }
        });

        actionButton.setOnClickListener(view -> onActionClick(view));

        updateViewState(true);

        // Posted so the top bar has been laid out and getHeight() is not 0 when the margin is
        // computed.
        avatarView.post(new Runnable() {
            @Override
            public void run() {
                adjustAvatarLayout();
            }
        });
    }

    /**
     * Adds to the existing top margin, so a second call would stack the offset. Example: topMargin
     * 10px, top bar height 150px, density 3 gives 10 + 150 + 66 = 226px.
     */
    private void adjustAvatarLayout(){
        ViewGroup.LayoutParams params = avatarView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            marginLayoutParams.topMargin = marginLayoutParams.topMargin + getTopBar().getHeight() + (int)ScreenUtils.dp2px(22);
            marginLayoutParams.bottomMargin = (int)ScreenUtils.dp2px(28);
            avatarView.setLayoutParams(params);
            // MeasureSpec.UNSPECIFIED is 0, so each spec is size 0 in UNSPECIFIED mode. The
            // container measures at its natural height, and the background image then takes that
            // height.
            dressingContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            ViewGroup.LayoutParams layoutParams = backgroundImage.getLayoutParams();
            layoutParams.height = dressingContainer.getMeasuredHeight();
            backgroundImage.setLayoutParams(layoutParams);
        }

    }

    /**
     * Builds a fresh bean from the worn pendant with only id, name and URL copied; type, ownership
     * and night URL stay unset. Returns null when there is no profile or no worn pendant.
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
     * Reads the head from ProfileManager data, so that data must not be null. With a null
     * decoration only the head is set, which shows the avatar without a pendant.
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
     * Refreshes currentDecoration as a side effect. A null argument, or no worn pendant, gives
     * false.
     */
    private boolean isCurrentDecoration(AvatarDecorationBean decoration) {
        if (decoration == null) {
            return false;
        }

        currentDecoration = buildCurrentDecoration();
        return DataUtils.valid(currentDecoration) && TextUtils.equals(currentDecoration.getPendantId(), decoration.getPendantId());
    }

    public static Intent createIntent(Context context, Bundle bundle){
        return FragmentIntentHelper.createIntent(context, AvatarDecorationSettingFragment.class.getName(), AvatarDecorationSettingFragment.class.getSimpleName(), bundle);
    }
    @Override
    public void onDecorationSelected(AvatarDecorationBean decoration) {
        if (decoration == null) {
            selectedDecoration = null;
            return;
        }

        selectedDecoration = decoration;
        avatarView.setUser(ProfileManager.INSTANCE.getData().getUserId(), buildAvatarInfo(decoration));
        vipGroup.setSelectedId(selectedDecoration.getPendantId());
        eventGroup.setSelectedId(selectedDecoration.getPendantId());
        nftGroup.setSelectedId(selectedDecoration.getPendantId());
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter config, View parent) {
        super.onApplyTheme(config, parent);
        avatarView.refreshTheme();
        vipGroup.applyTheme(true);
        eventGroup.applyTheme(true);
        nftGroup.applyTheme(true);

        config.setViewBackground(rootView, R.color.milk_bluegrey1);
        config.setViewBackground(actionContainer, R.color.milk_background);
        config.setViewBackground(backgroundImage, R.color.milk_bluegrey1);
        if (getView() != null) {
            config.setTextColor((TextView) getView().findViewById(R.id.tv_footer), R.color.milk_blackB4);
        }
        avatarView.setBorder(R.color.milk_LightGold, (int)ScreenUtils.dp2px(1));
    }

    @Override
    public void selectDecoration(String pendantId) {
        if (pendantId == null) {
            return;
        }
        vipGroup.setSelectedId(pendantId);
        eventGroup.setSelectedId(pendantId);
        nftGroup.setSelectedId(pendantId);
    }

    @Override
    public void markDecorationWorn(String pendantId) {
        if (pendantId == null) {
            return;
        }
        vipGroup.setWornId(pendantId);
        eventGroup.setWornId(pendantId);
        nftGroup.setWornId(pendantId);
    }

    /**
     * Only network results are handled; the cache result (there is no cache) is ignored here.
     */
    @Override
    protected void handleResult(boolean isRefresh, boolean isSuccess, NGAvatarDecorationListResponse.NGAvatarDecorationListBean decoration) {
        super.handleResult(isRefresh, isSuccess, decoration);
        // Only refresh results are handled; any other result gets only the base class handling.
        if (isRefresh) {
            updateViewState(false);
            if (DataUtils.valid(decoration)) {
                ViewUtils.show(getView(), R.id.container_content);
                showDecorationGroups(decoration.getVipPendantList(), decoration.getActivePendantList(), decoration.getNftPendantList());
                // Runs before onDecorationSelected, so it patches whatever selectedDecoration
                // already held. On the first load that is null and nothing changes.
                updateOwnership(decoration.getVipPendantList(), decoration.getActivePendantList(), decoration.getNftPendantList());
                ProfileData profileData = ProfileManager.INSTANCE.getData();
                AvatarDecorationBean pendant = null;
                // A pendant id passed in the arguments takes priority, but it is looked up only in
                // the VIP list.
                if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("pendantId"))) {
                    selectedPendantId = getArguments().getString("pendantId");
                    pendant = findVipPendant(selectedPendantId, decoration );
                }

                // Falls back to the worn pendant when no id was passed or it was not found.
                // Example: argument "a" not in the VIP list gives null from findVipPendant, and
                // the avatar then shows the worn pendant, or none.
                if (!DataUtils.valid(pendant)) {
                    pendant = buildCurrentDecoration();
                    avatarView.setUser(profileData.getUserId(), buildAvatarInfo(pendant));
                }else {
                    avatarView.setAvatarUrl(profileData.getHead());
                    avatarView.setUser(ProfileManager.INSTANCE.getData().getUserId(), buildAvatarInfo(pendant));
                }

                // onDecorationSelected sets the same highlight again and also stores the pendant
                // as selectedDecoration, so a later action click acts on it.
                if (pendant != null) {
                    vipGroup.setSelectedId(pendant.getPendantId());
                    eventGroup.setSelectedId(pendant.getPendantId());
                    nftGroup.setSelectedId(pendant.getPendantId());
                    onDecorationSelected(pendant);
                }

                if (profileData.getPendant() != null) {
                    vipGroup.setWornId(profileData.getPendant().getPendantId());
                    eventGroup.setWornId(profileData.getPendant().getPendantId());
                    nftGroup.setWornId(profileData.getPendant().getPendantId());
                }
                // A null pendant, meaning nothing passed in and nothing worn, puts the button in
                // its "select" state.
                updateActionButton(pendant);
            } else {
                updateEmptyView(true);
            }
        }
    }

    /**
     * Linear search that returns the first VIP pendant with a matching id. Only a search that ran
     * and found nothing clears selectedPendantId; the early null return leaves it unchanged.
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
    public NGAvatarDecorationListResponse.NGAvatarDecorationListBean loadLocalData() {
        return null;
    }

    public void setPresenter(DecorationPresenter presenter) {
        this.presenter = presenter;
    }

    private void onVipSelected(AvatarDecorationBean decoration) {
        presenter.onDecorationClick(decoration);
    }

    private void onEventSelected(AvatarDecorationBean decoration) {
        presenter.onDecorationClick(decoration);
    }

    private void onNftSelected(AvatarDecorationBean decoration) {
        presenter.onDecorationClick(decoration);
    }

    private void onActionClick(View view) {
        // Passes the selection together with whether it equals the worn pendant; that check also
        // refreshes currentDecoration.
        presenter.onActionClick(selectedDecoration, isCurrentDecoration(selectedDecoration));
    }

    @Override
    public void onDecorationActionDone(boolean isSuccess, boolean isActionCancel) {
        // Picks one of four messages: cancel or dress, each with success or failure according to
        // isSuccess.
        if (isActionCancel) {
            ToastUtils.showToastFromRes(getActivity(), isSuccess ? R.string.biz_profile_setting_avatar_decoration_action_cancel_success : R.string.biz_profile_setting_avatar_decoration_action_cancel_fail);
        } else {
            ToastUtils.showToastFromRes(getActivity(), isSuccess ? R.string.biz_profile_setting_avatar_decoration_action_success : R.string.biz_profile_setting_avatar_decoration_action_fail);
        }
    }

    @Override
    public void previewDecoration(AvatarDecorationBean pendant) {
        avatarView.setUser(ProfileManager.INSTANCE.getData().getUserId(), buildAvatarInfo(pendant));
    }

    @Override
    public void updateActionButton(AvatarDecorationBean decoration) {
        if (decoration == null) {
            actionButton.setText(R.string.biz_profile_setting_avatar_decoration_title_select);
            ThemeManager.getInstance().setTextColor(actionButton, R.color.milk_black77);
            ThemeManager.getInstance().setViewBackgroundDrawable(actionButton, R.drawable.biz_setting_avatar_decoration_action_no_select_bg);
            return;
        }

        // Default colours are set first; the cancel branches then replace the text colour and
        // background with an accent-stroked drawable, 48dp in the last argument.
        ThemeManager.getInstance().setTextColor(actionButton, R.color.milk_Text);
        ThemeManager.getInstance().setViewBackgroundDrawable(actionButton, R.drawable.biz_setting_avatar_decoration_action_bg);

        currentDecoration = buildCurrentDecoration();
        if (AvatarDecorationBean.isEventType(decoration)) {
            if (AvatarDecorationBean.isOwned(decoration)) {
                if (DataUtils.valid(currentDecoration) && TextUtils.equals(currentDecoration.getPendantId(), decoration.getPendantId())) {
                    actionButton.setText(R.string.biz_profile_setting_avatar_decoration_action_cancel);
                    ThemeManager.getInstance().setTextColor(actionButton, R.color.accent);
                    actionButton.setBackground(GradientUtils.factory.createStrokedDrawable(R.color.milk_white, R.color.accent, (int)ScreenUtils.dp2px(48)));
                } else {
                    actionButton.setText(R.string.biz_profile_setting_avatar_decoration_dress);
                }
            } else {
                actionButton.setText(R.string.biz_profile_setting_avatar_decoration_action_event);
            }
        } else {
            if (DataUtils.valid(currentDecoration) && TextUtils.equals(currentDecoration.getPendantId(), decoration.getPendantId())) {
                actionButton.setText(R.string.biz_profile_setting_avatar_decoration_action_cancel);
                ThemeManager.getInstance().setTextColor(actionButton, R.color.accent);
                actionButton.setBackground(GradientUtils.factory.createStrokedDrawable(R.color.milk_white, R.color.accent, (int)ScreenUtils.dp2px(48)));
            } else {
                actionButton.setText(R.string.biz_profile_setting_avatar_decoration_dress);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before onViewReady and createRequest, which both use presenter without a null
        // check.
        super.onCreate(savedInstanceState);
        setPresenter(new DecorationPresenterImpl(this));
    }

    @Override
    public void onDestroy() {
        // Removing pending callbacks stops refreshRunnable from touching views after the fragment
        // is gone.
        presenter.destroy();
        handler.removeCallbacks(refreshRunnable);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (dressingAnimator != null) {
            dressingAnimator.end();
        }
        if (actionAnimator != null) {
            actionAnimator.end();
        }
        super.onDestroyView();
    }

    /**
     * When all three lists are empty, the empty view replaces both the list and the action bar.
     * Otherwise each group is shown only if its own list is valid, and only the event group gets
     * its title set here.
     */
    public void showDecorationGroups(List<AvatarDecorationBean> vipList, List<AvatarDecorationBean> eventList, List<AvatarDecorationBean> nftList) {
        if (!DataUtils.valid(vipList) && !DataUtils.valid(eventList) && !DataUtils.valid(nftList)) {
            ViewUtils.show(emptyView);
            ViewUtils.setGone(listContainer);
            ViewUtils.setGone(actionContainer);
            return;
        }

        ViewUtils.setGone(emptyView);
        ViewUtils.show(listContainer);
        ViewUtils.show(actionContainer);

        if (DataUtils.valid(vipList)) {
            vipGroup.setData(vipList);
            vipGroup.setVisibility(View.VISIBLE);
        } else {
            vipGroup.setVisibility(View.GONE);
        }

        if (DataUtils.valid(eventList)) {
            eventGroup.setTitle(R.string.biz_profile_setting_avatar_decoration_title_event);
            eventGroup.setData(eventList);
            eventGroup.setVisibility(View.VISIBLE);
        } else {
            eventGroup.setVisibility(View.GONE);
        }

        if (DataUtils.valid(nftList)) {
            nftGroup.setData(nftList);
            nftGroup.setVisibility(View.VISIBLE);
        } else {
            nftGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Copies type and ownership into selectedDecoration from the first entry with the same id,
     * searching VIP, then event, then NFT lists, and stops at the first match. With no selection,
     * or a selection without an id, nothing changes.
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
