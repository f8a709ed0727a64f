/*
 * Provides a bottom-sheet share panel. Builder gathers channel type lists, a title and a
 * recent-contacts flag into the arguments Bundle, attaches an interceptor and a ShareParam
 * provider, and shows the fragment at once. onCreate turns the arguments into two action-item
 * lists, and onViewCreated builds the share row, menu row, close button, recent contacts and input
 * view from them. Every row tap goes through dispatchShare, which fetches a ShareParam from the
 * provider and reports the event. It then dismisses, opens a share-card page, launches the
 * recent-users picker, or hands off to ShareHelper. Contact selection state lives in the
 * InputContentView; the contact list only queries and toggles it through the static helpers.
 */
package com.netease.newsreader.common.sns.ui.select;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.cm.core.utils.WindowUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.share.RecentContactAdapter;
import com.netease.newsreader.chat.session.group.select.RecentUsersFragment;
import com.netease.newsreader.chat.session.group.select.RecentUsersType;
import com.netease.newsreader.chat.util.MessageUtils;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.sns.bean.ActionItemBean;
import com.netease.newsreader.common.sns.util.makecard.ImageCardPreviewActivity;
import com.netease.newsreader.common.sns.util.makecard.MakeCardBundleBuilder;
import com.netease.newsreader.share.common.ShareEvents;
import com.netease.newsreader.share_api.data.ShareParam;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.res.ResourceIds;
import app.res.ColorRes2;
import res.AppLayouts;
import app.res.StyleIds;
import app.res.ViewIds;
import app.share4.ShareTargets;
import app.storage.MemoryCache2;
import app.touch.ViewUtils;
import app.util3.JsonUtils;
import share.ShareHelper;
import share.actions.ActionItemManager;
import share8.ShareItemList;
import volley.VolleyManager;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.share.ui.ItemSpacingDecoration;

import app.share.ui.PlatformAdapter;
import app.share.ui.PlatformViewHolder;

public class SnsSelectFragment extends BaseBottomSheetFragment {
    private static final String TAG = "SnsSelectFragment";

    /**
     * These keys are shared by Builder.build, which writes the arguments Bundle, and
     * readArguments, which reads it back.
     */
    private static final String PARAM_NORMAL_TYPES = "param_normal_types";
    private static final String PARAM_SNS_TYPES = "param_sns_types";
    private static final String PARAM_TITLE = "param_sns_title";
    private static final String PARAM_SHOW_RECENT_CONTACT = "PARAM_SHOW_RECENT_CONTACT";
    private RecyclerView shareRecyclerView;
    private RecyclerView menuRecyclerView;
    private InputContentView inputContentView;
    /**
     * Both lists are built once in onCreate. An invalid list hides its row instead of showing an
     * empty one.
     */
    private List<ActionItemBean> snsActionItems;
    private List<ActionItemBean> normalActionItems;
    private ShareInterceptor shareInterceptor;
    private ShareParamProvider shareParamProvider;
    private RecentContactView recentContactView;
    private ViewGroup rootLayout;

    private String title;
    private boolean showRecentContact;
    private WeakReference<FragmentActivity> activityRef;

    public SnsSelectFragment() {
    }

    /**
     * These static bridges let the anonymous listeners reach private instance methods; each one
     * only forwards to the given fragment.
     */
    static boolean checkInputContains(SnsSelectFragment fragment, IListBean item) {
        return fragment.containsInputBean(item);
    }

    static boolean checkInputAddable(SnsSelectFragment fragment, IListBean item) {
        return fragment.canAddInputBean(item);
    }

    static void dispatchShareEvent(SnsSelectFragment fragment, String shareType, IListBean item, ShareEvents.ShareGalaxyType source) {
        fragment.dispatchShare(shareType, item, source);
    }

    /**
     * With no arguments, title stays null, showRecentContact keeps its field default of false, and
     * both filters receive null type lists. Bundle.getString with a default also covers a null
     * value that was stored under the key. For example, Builder.build stores a null title when
     * setTitle was never called, and the default share string is shown instead.
     */
    private void readArguments() {
        ArrayList<String> snsTypes = null;
        ArrayList<String> normalTypes = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            snsTypes = arguments.getStringArrayList(PARAM_SNS_TYPES);
            normalTypes = arguments.getStringArrayList(PARAM_NORMAL_TYPES);
            title = arguments.getString(PARAM_TITLE, getString(ResourceIds.biz_sns_normal_share));
            showRecentContact = arguments.getBoolean(PARAM_SHOW_RECENT_CONTACT, true);
        }
        snsActionItems = new ShareItemList().filterItems(snsTypes);
        normalActionItems = ActionItemManager.getInstance().getActionItems(normalTypes);
    }

    /**
     * Hides the recent-contact view for a null or empty list and shows it otherwise. Passing null
     * forces it hidden when the feature is off.
     */
    private void updateRecentVisibility(List<IListBean> contactList) {
        if (contactList == null || contactList.isEmpty()) {
            ViewUtils.setGone(recentContactView);
        } else {
            ViewUtils.show(recentContactView);
        }
    }

    /**
     * Picks a destination by skipType. Most known types open a share-card page through AppRouter
     * with skipId as dataId, and several first cache data in MemoryCache2 under a type-prefixed
     * key. Any other skipType, including null, falls through to ImageCardPreviewActivity. For
     * example, skipType "topic" with skipId "42" caches the content data under "topic_data_42" and
     * opens page=topic with dataId=42.
     */
    private void openShareTarget(Activity activity, ShareParam shareParam, String shareEvent) {
        // Logs and returns without opening anything when the activity is gone or finishing, or
        // when the param fails DataUtils.valid.
        if (activity == null || activity.isFinishing() || !DataUtils.valid(shareParam)) {
            NTLog.i(TAG, "goto CardPreview fail!!!");
            return;
        }
        if (TextUtils.equals(shareParam.getSkipType(), "user")) {
            // The profile is cached only when it has a non-empty user id; the page is opened
            // either way.
            if (shareParam.getProfileData() != null && !TextUtils.isEmpty(shareParam.getProfileData().getUserId())) {
                // Keyed by skipId, the same id the URL carries as dataId.
                MemoryCache2.put("user_data_" + shareParam.getSkipId(), JsonUtils.toJsonWithAdapters(shareParam.getProfileData()));
            }
            AppRouter.openUrl(getContext(), "ntescommunity://nc/page?id=rn-share-cards&page=user&dataId=" + shareParam.getSkipId() + "&__openType=3");
        } else if (TextUtils.equals(shareParam.getSkipType(), "recImg") || TextUtils.equals(shareParam.getSkipType(), "recVideo") || TextUtils.equals(shareParam.getSkipType(), "recMusicPhotos") || TextUtils.equals(shareParam.getSkipType(), "elreVan")) {
            //推荐图片或视频卡片 使用rn
            if (shareParam.getContentData() != null && !TextUtils.isEmpty(shareParam.getSkipId())) {
                // The content is cached only when both the content data and the skipId are
                // present; the page opens regardless.
                MemoryCache2.put("note_data_" + shareParam.getSkipId(), shareParam.getContentData());
            }
            AppRouter.openUrl(getContext(), "ntescommunity://nc/page?id=rn-share-cards&page=note&dataId=" + shareParam.getSkipId() + "&__openType=3");
        } else if(TextUtils.equals(shareParam.getSkipType(),"topic")){
            if (shareParam.getContentData() != null && !TextUtils.isEmpty(shareParam.getSkipId())) {
                MemoryCache2.put("topic_data_" + shareParam.getSkipId(), shareParam.getContentData());
            }
            AppRouter.openUrl(getContext(), "ntescommunity://nc/page?id=rn-share-cards&page=topic&dataId=" + shareParam.getSkipId() + "&__openType=3");
        }else if(TextUtils.equals(shareParam.getSkipType(),"groupChat")){
            if (shareParam.getContentData() != null && !TextUtils.isEmpty(shareParam.getSkipId())) {
                MemoryCache2.put("groupChat_data_" + shareParam.getSkipId(), shareParam.getContentData());
            }
            AppRouter.openUrl(getContext(), "ntescommunity://nc/page?id=rn-share-cards&page=groupChat&dataId=" + shareParam.getSkipId() + "&__openType=3");
        } else if (TextUtils.equals(shareParam.getSkipType(), "groupMsg")) {
            // Any exception here, from fetching or encoding the passport, is logged, and no page
            // opens.
            try {
                String encPassport = MessageUtils.INSTANCE.getEncryptedMainAccount();
                // URL-encoding lets the encrypted account string travel as a query parameter.
                encPassport = URLEncoder.encode(encPassport, "UTF-8");
                AppRouter.openUrl(getContext(), "ntescommunity://nc/page?id=rn-share-cards&page=groupChatMsg&dataId=" + shareParam.getSkipId() + "&__openType=3&encPassport=" + encPassport);
            } catch (Exception e) {
                NTLog.i(TAG, "goto groupMsg card fail: " + e);
            }
        } else if (TextUtils.equals(shareParam.getSkipType(), "scoreObj")) {
            // The score, rank, hive and evaluation cards pass only the id and cache nothing
            // beforehand.
            AppRouter.openUrl(getContext(), "ntescommunity://nc/page?id=rn-share-cards&page=score&dataId=" + shareParam.getSkipId() + "&__openType=3");
        } else if (TextUtils.equals(shareParam.getSkipType(), "scoreObjRank")) {
            AppRouter.openUrl(getContext(), "ntescommunity://nc/page?id=rn-share-cards&page=scoreRank&dataId=" + shareParam.getSkipId() + "&__openType=3");
        } else if (TextUtils.equals(shareParam.getSkipType(), "hive")) {
            AppRouter.openUrl(getContext(), "ntescommunity://nc/page?id=rn-share-cards&page=hive&dataId=" + shareParam.getSkipId() + "&__openType=3");
        } else if (TextUtils.equals(shareParam.getSkipType(), "recMusicPhotos")) {
            AppRouter.openUrl(getContext(), "ntescommunity://nc/page?id=rn-share-cards&page=note&dataId=" + shareParam.getSkipId() + "&__openType=3");
        } else if (TextUtils.equals(shareParam.getSkipType(), "evaluateLib")) {
            AppRouter.openUrl(getContext(), "ntescommunity://nc/page?id=rn-share-cards&page=evaluateLib&dataId=" + shareParam.getSkipId() + "&__openType=3");
        } else {
            // For the fallback preview, the builder carries the title as content, the card type,
            // the caller's event name and any extra params. It then asks the preview to load the
            // card from the server.
            ImageCardPreviewActivity.launch(activity, new MakeCardBundleBuilder()
                    .id(shareParam.getSkipId())
                    .content(shareParam.getTitle())
                    .from(shareParam.getFrom())
                    .cardBizType(shareParam.getCardType())
                    .shareEventType(shareEvent)
                    .extraParam(shareParam.getCardExtraParam())
                    .skipType(shareParam.getSkipType())
                    .loadType("loadFromServer"));
        }
    }

    /**
     * Reapplies sticky immersive fullscreen, hiding both the status bar and the navigation bar.
     * onDismiss calls this only in landscape.
     */
    private void restoreSystemUi() {
        if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Builds the row of normal, non-sns action items. Its taps report source ENTRYX, unlike the
     * share row's SHARE, and pass no contact item.
     */
    private void setupMenuList() {
        // A null view means the call came outside the view lifecycle, so nothing is touched.
        if (getView() == null) {
            return;
        }
        menuRecyclerView = getView().findViewById(ViewIds.menu_list);
        if (!DataUtils.valid(normalActionItems)) {
            ViewUtils.setGone(menuRecyclerView);
            return;
        }
        ViewUtils.show(menuRecyclerView);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        menuRecyclerView.addItemDecoration(new ItemSpacingDecoration());
        PlatformAdapter adapter = new PlatformAdapter(normalActionItems);
        adapter.setClickListener(new PlatformViewHolder.OnActionClickListener() {
            @Override
            public void onActionSelected(String type) {
                dispatchShareEvent(SnsSelectFragment.this, type, null, ShareEvents.ShareGalaxyType.ENTRYX);
            }
        });
        menuRecyclerView.setAdapter(adapter);
    }

    private void setupCloseButton() {
        // dismissAllowingStateLoss lets the tap close the sheet even after the host has saved its
        // state.
        View closeButton = ViewUtils.findView(getView(), ViewIds.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Wires the input view to this fragment and its activity, and gives it the provider's param
     * for type "im", or null when there is no provider. Until this runs, the selection helpers
     * answer false.
     */
    private void setupInputView() {
        if (getView() == null) {
            return;
        }
        inputContentView = getView().findViewById(ViewIds.input_content_view);
        inputContentView.setActivity(getActivity());
        inputContentView.setFragment(this);
        ShareParam param = shareParamProvider != null ? shareParamProvider.getShareParam("im") : null;
        inputContentView.setShareParam(param);
    }

    /** 若存在最近联系人，展示最近联系人列表并设置Item选择监听器 */
    private void setupRecentContacts() {
        if (getView() == null) {
            return;
        }
        // Visibility is settled only after loadContacts calls back with the list. When the feature
        // is off, the view is hidden at once.
        recentContactView = getView().findViewById(ViewIds.recent_contact_view);
        if (showRecentContact) {
            recentContactView.setOnItemClickListener(new RecentContactAdapter.SelectionListener() {
                @Override
                public boolean toggleSelect(IListBean item) {
                    // The answer comes from inputContentView.toggleSelect, so each call changes the
                    // selection.
                    return checkInputAddable(SnsSelectFragment.this, item);
                }

                @Override
                public boolean isSelected(IListBean item) {
                    return checkInputContains(SnsSelectFragment.this, item);
                }
            });
            recentContactView.loadContacts(contactList -> updateRecentVisibility(contactList));
        } else {
            updateRecentVisibility(null);
        }
    }

    /**
     * Builds the row of sns channels; an invalid list hides the row and skips adapter setup.
     */
    private void setupShareList() {
        if (getView() == null) {
            return;
        }
        shareRecyclerView = getView().findViewById(ViewIds.share_list);
        if (!DataUtils.valid(snsActionItems)) {
            ViewUtils.setGone(shareRecyclerView);
            return;
        }
        ViewUtils.show(shareRecyclerView);
        shareRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        shareRecyclerView.addItemDecoration(new ItemSpacingDecoration());
        PlatformAdapter adapter = new PlatformAdapter(snsActionItems);
        adapter.setClickListener(new PlatformViewHolder.OnActionClickListener() {
            @Override
            public void onActionSelected(String type) {
                dispatchShareEvent(SnsSelectFragment.this, type, null, ShareEvents.ShareGalaxyType.SHARE);
            }
        });
        shareRecyclerView.setAdapter(adapter);
        ViewUtils.show(shareRecyclerView);
    }

    /**
     * Both helpers answer false while the input view is unset, so no contact shows as selected and
     * none can be toggled.
     */
    private boolean containsInputBean(IListBean item) {
        return inputContentView != null && inputContentView.isSelected(item);
    }

    private boolean canAddInputBean(IListBean item) {
        return inputContentView != null && inputContentView.toggleSelect(item);
    }

    /**
     * 调用系统或者三方分享
     */
    private void dispatchShare(String type, IListBean item, ShareEvents.ShareGalaxyType source) {
        // Order matters here: the event is reported before the interceptor and validity checks. A
        // share the interceptor claims, or one with an invalid param, is still reported whenever
        // the provider returned a non-null param.
        FragmentActivity activity = getActivity();
        if (activity != null && !TextUtils.isEmpty(type)) {
            //从参数提供者获取数据后进行埋点
            ShareParam shareParam = shareParamProvider != null ? shareParamProvider.getShareParam(type) : null;
            if (shareParam != null) {
                ShareEvents.reportShareGalaxy(shareParam, item, source);
            }

            // An interceptor that claims the type ends the flow: the sheet closes and no share or
            // card page runs.
            if (shareInterceptor != null && shareInterceptor.shouldDismiss(type)) {
                //拦截器业务选择时也执行销毁操作
                dismiss();
                return;
            }

            //缺少分享参数，直接销毁弹窗
            if (!DataUtils.valid(shareParam)) {
                NTLog.i(TAG, "do share without shareParam!!!");
                dismiss();
                return;
            }

            if ("make_card".equals(type)) { //做卡
                // A card type of 1 maps to the event name "rec_card" and any other value maps to
                // "groupChat". The sheet closes after this call even if openShareTarget bailed out
                // early.
                openShareTarget(activity, shareParam, 1 == shareParam.getCardType() ? "rec_card" : "groupChat");
                dismiss();//执行跳转页面后弹窗关闭
            } else if ("share_chat".equals(type)) {
                //分享到群聊或个人
                if (RecentUsersFragment.Companion.launch(activity, shareParam, RecentUsersType.SHARE)) {
                    //弹框弹起成功再执行弹窗关闭
                    dismiss();
                }
            } else { //其他直接跳转系统或三方分享
                // The sheet stays open on this path; ShareHelper receives this fragment along with
                // the activity.
                ShareHelper.share(activity, this, shareParam);
            }
        }
    }

    /**
     * The interceptor and provider live only in fields, not in the arguments; Builder.build sets
     * both before showing.
     */
    public void setShareInterceptor(ShareInterceptor shareInterceptor) {
        this.shareInterceptor = shareInterceptor;
    }

    public void setShareParamProvider(ShareParamProvider shareParamProvider) {
        this.shareParamProvider = shareParamProvider;
    }

    @Override
    public int getTheme() {
        return StyleIds.BottomSheetStyle;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments must be read here, before onViewCreated uses the item lists, the flag and the
        // title.
        super.onCreate(savedInstanceState);
        readArguments();
        NTLog.d(TAG, getClass().getSimpleName() + "-----onCreate");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside the sheet cancels the dialog.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = DataBindingUtil.inflate(inflater, AppLayouts.biz_sns_select_layout, container, false).getRoot();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Pending Volley requests tagged with this fragment are cancelled before the view is torn
        // down.
        VolleyManager.cancelByTag(this);
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Landscape dismissal puts back the fullscreen system UI, which the sheet may have
        // disturbed.
        if (WindowUtils.isScreenLandscape(getContext())) {
            restoreSystemUi();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootLayout = view.findViewById(ViewIds.root);

        // Each setup method looks up its own views from getView, so the order only decides which
        // views exist when later steps run.
        setupShareList();
        setupMenuList();
        setupCloseButton();
        setupRecentContacts();
        setupInputView();
        TextView titleTextView = view.findViewById(ViewIds.title);
        titleTextView.setText(title);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void showNow(@NonNull FragmentManager manager, @Nullable String tag) {
        super.showNow(manager, tag);
    }

    @Override
    protected void onBehaviorReady(Dialog dialog, FrameLayout container, BottomSheetBehavior<FrameLayout> behavior) {
        super.onBehaviorReady(dialog, container, behavior);

        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(ColorRes2.transparent);
        }
        if (container != null) {
            container.setBackgroundColor(getResources().getColor(ColorRes2.transparent));
            // During settling, a slide offset below 0.5 dismisses the sheet. For example, a drag
            // released at 0.3 while settling closes it, whereas one at 0.8 does not.
            setBottomSheetCallback2(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {

                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    NTLog.d(TAG, "onSlide : " + slideOffset + "  view name: " + bottomSheet.getClass().getSimpleName() + "   view height: " + bottomSheet.getMeasuredHeight());
                    if (getBehaviorState() == BottomSheetBehavior.STATE_SETTLING && slideOffset < 0.5) {
                        SnsSelectFragment.this.dismiss();
                    }
                }
            });
        }

        // Both orientations use a 290dp peek and start expanded. Landscape also narrows the root
        // to wrap its content at full height, centred, with 60dp side margins.
        if (WindowUtils.isScreenLandscape(getContext())) {
            setPeekHeight2((int) ScreenUtils.dp2px(290));
            getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.leftMargin = (int) ScreenUtils.dp2px(60);
            params.rightMargin = (int) ScreenUtils.dp2px(60);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            rootLayout.setLayoutParams(params);
        } else {
            setPeekHeight2((int) ScreenUtils.dp2px(290));
            getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void showSafely(FragmentActivity fragmentActivity) {
        // Keeps only a weak reference so the fragment does not hold the activity alive.
        activityRef = new WeakReference<>(fragmentActivity);
        super.showSafely(fragmentActivity);
    }

    public SnsSelectFragment(FragmentActivity activity) {
        super();
        activityRef = new WeakReference<>(activity);
    }

    /**
     * build creates, configures and shows the fragment in a single call; there is no separate show
     * step.
     */
    public static class Builder {
        private String title;
        private Bundle arguments;
        private List<String> snsTypes = new ArrayList<>();
        private List<String> normalTypes = new ArrayList<>();
        private ShareInterceptor interceptor;
        private ShareParamProvider paramProvider;
        private boolean showRecentContact = true;

        /**
         * This method skips duplicates, but addAllNormalTypes and addSnsType do not. For example,
         * addNormalType("copy") twice keeps one entry, while addSnsType with the same value twice
         * keeps two.
         */
        public Builder addNormalType(String type) {
            if (!this.normalTypes.contains(type)) {
                this.normalTypes.add(type);
            }
            return this;
        }

        public Builder addAllNormalTypes(ArrayList<String> normalTypes) {
            this.normalTypes.addAll(normalTypes);
            return this;
        }

        public Builder addSnsType(String type) {
            this.snsTypes.add(type);
            return this;
        }

        public Builder addAllSnsTypes(List<String> snsTypes) {
            this.snsTypes.addAll(snsTypes);
            return this;
        }

        /**
         * List.remove drops only the first match. A type added twice through addSnsType and
         * removed once is still present once.
         */
        public Builder removeSnsType(String snsType) {
            if (DataUtils.valid(snsTypes) && DataUtils.valid(snsType)) {
                snsTypes.remove(snsType);
            }
            return this;
        }

        public Builder setInterceptor(ShareInterceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        /**
         * Replaces both lists rather than merging them, so types added before this call are lost.
         */
        public Builder loadDefaultTypes() {
            this.snsTypes = ShareTargets.getDefaultChannels();
            this.normalTypes = ShareTargets.getCopyOnlyChannels();
            return this;
        }

        public Builder setParamProvider(ShareParamProvider provider) {
            this.paramProvider = provider;
            return this;
        }

        /**
         * Both type lists are copied into new ArrayLists for the Bundle. The fragment is shown
         * before it is returned, so settings changed on it afterwards are applied after show was
         * requested.
         */
        public SnsSelectFragment build(FragmentActivity activity) {
            SnsSelectFragment fragment = new SnsSelectFragment(activity);
            fragment.setShareInterceptor(this.interceptor);
            fragment.setShareParamProvider(this.paramProvider);
            if (arguments == null) {
                arguments = new Bundle();
            }
            arguments.putStringArrayList(PARAM_SNS_TYPES, new ArrayList<>(this.snsTypes));
            arguments.putStringArrayList(PARAM_NORMAL_TYPES, new ArrayList<>(this.normalTypes));
            arguments.putString(PARAM_TITLE, title);
            arguments.putBoolean(PARAM_SHOW_RECENT_CONTACT, showRecentContact);
            fragment.setArguments(arguments);
            fragment.showSafely(activity);
            return fragment;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setShowRecentContact(boolean show) {
            this.showRecentContact = show;
            return this;
        }
    }

    /**
     * Returning true makes dispatchShare dismiss and skip sharing; it is consulted only after the
     * event has been reported.
     */
    public interface ShareInterceptor {
        /**
         * @param shareType 当前节后操作的分享目标类型
         */
        boolean shouldDismiss(String shareType);
    }

    /**
     * Called with the tapped channel type, or with "im" for the input view. A null or invalid
     * result makes dispatchShare dismiss without sharing.
     */
    public interface ShareParamProvider {
        ShareParam getShareParam(String shareType);
    }
}
