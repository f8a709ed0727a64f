/*
 * Builds the author header of a content card. It shows an avatar or icon, a name, the post time, a
 * view count, a follow button, an option menu and a content tag. Builder.build copies the colour
 * and follow flags into the view and then calls bindData. bindData stores the item and data source
 * and runs one update step per child view. Many steps branch on the same expert test: a data
 * source is present, its expert type counts as expert, and its expert user id is valid. Expert
 * items get a motif icon and motif text; other items get an avatar and a name view. Clicks open a
 * profile or record an analytics event.
 */
package com.netease.community.modules.card.view;

import an.Analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.netease.newsreader.common.utils.NumberFormatUtils;
import bs.TextFormatUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.follow.follow_api.view.FollowView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.head.AvatarInfoBean;
import com.netease.newsreader.common.base.view.head.AvatarView;
import com.netease.newsreader.common.base.view.head.IconAreaView;
import com.netease.newsreader.common.base.view.head.NameAuthView;
import com.netease.newsreader.common.base.view.head.NickColorUtils;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.bean.BaseUserInfo;
import com.netease.newsreader.common.bean.poi.PvInfoBean;
import com.netease.newsreader.support.utils.sys.ScreenUtils;
import com.netease.newsreader.ui.RotateTagView;

import da.ReaderInfoSource;

import java.util.List;

import theme.ThemeManager;

import sa.ExpertUtils;

import app.touch.ViewUtils;

import x9.FollowStateManager;

import y9.FollowViewBinder;

public class ReaderTopInfoContainer extends FrameLayout implements View.OnClickListener {
    /**
     * Log tag for the ellipsis messages written in the pre-draw check.
     */
    private final String tag = "ReaderTopInfoContainer";
    private ViewGroup rootView;
    private ViewGroup container;
    // 圈子图标
    private IconAreaView motifIcon;
    // 头像
    private AvatarView expertIcon;
    // 关注按钮
    private FollowView followView;
    private NameAuthView nameAuthView;
    private MyTextView expertAuthText;
    private MyTextView publishText;
    private View headClickArea;
    private ImageView optionMenu;
    private LinearLayout certificationContainer;
    private TextView motifView;
    // 阅读数
    private MyTextView viewNumView;
    private RotateTagView contentTagView;
    private NTESImageView2 cardImage;


    /**
     * newsItem, sourceType, dataSource and anonymous are overwritten on every bindData call. The
     * update steps read them from these fields rather than from parameters.
     */
    private NewsItemBean newsItem;
    /**
     * A colour resource id passed in through Builder.setBgColor. It is applied to the time text
     * and the publish text.
     */
    private int authBgColor;
    private int sourceType;
    private ReaderInfoSource dataSource;
    private boolean anonymous;
    /**
     * followAutoDisappear and showFollow must be set before bindData, because setExpertFollowView
     * reads them during the bind.
     */
    private boolean followAutoDisappear;
    private boolean showFollow;
    /**
     * Kept between binds so that the previous observer can be removed from the profile LiveData
     * before a new one is attached.
     */
    private Observer<ProfileData> profileObserver;

    public ReaderTopInfoContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderTopInfoContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /***
     * 获取响应关注按钮的样式
     * @return simple 或者 standard_red
     */
    private String getFollowViewStyle() {
        // Topic and recommend columns, or a view that FollowStateManager reports as following, get
        // the compact "simple" style. Any other case gets "standard_red". updateFollowViewLayout
        // then sizes the button from this key.
        if (isTopicColumn() || isRecommendColumn() || FollowStateManager.getInstance().isFollowing(this)) {
            return "simple";
        }
        return "standard_red";
    }

    /**
     * Later sources override earlier ones only when they are non-empty. For example, primary "A",
     * secondary "" and tertiary "C" give "C", while primary "A" with both others empty gives "A".
     * The primary value is taken even when empty, and null is passed to formatTime when there is
     * no data source.
     */
    private String getRecomdTime() {
        String recommendTime = null;
        if (dataSource != null) {
            recommendTime = dataSource.getPrimaryTime(newsItem);
        }

        if (dataSource != null && !TextUtils.isEmpty(dataSource.getSecondaryTime(newsItem))) {
            recommendTime = dataSource.getSecondaryTime(newsItem);
        }

        if (dataSource != null && !TextUtils.isEmpty(dataSource.getTertiaryTime(newsItem))) {
            recommendTime = dataSource.getTertiaryTime(newsItem);
        }
        return TextFormatUtils.formatTime(recommendTime);
    }

    private void hideCardImage() {
        cardImage.setVisibility(GONE);
    }

    /**
     * 取用户id
     */
    private String resolveExpertUserId(int type) {
        String userId = null;
        if (DataUtils.valid(newsItem) && dataSource != null) {
            if (ExpertUtils.isExpertType(dataSource.getExpertType(newsItem)) && DataUtils.valid(dataSource.getExpertUserId(newsItem))) {
                userId = dataSource.getExpertUserId(newsItem);
            } else if (newsItem.getRecommendInfo() == null || newsItem.getRecommendInfo().getUser() == null) {
                return null;
            } else {
                userId = newsItem.getRecommendInfo().getUser().getUserId();
            }
        }
        return userId;
    }

    private void initViews(Context context) {
        // Because this view is passed as the root, the layout is attached to it and rootView
        // refers to this container itself.
        rootView = (ViewGroup) inflate(context, R.layout.biz_read_expert_info_lay, this);
        container = ViewUtils.findView(rootView, R.id.container);
        expertIcon = ViewUtils.findView(rootView, R.id.read_expert_icon);
        motifIcon = ViewUtils.findView(rootView, R.id.read_motif_icon);
        followView = ViewUtils.findView(rootView, R.id.follow_button);
        nameAuthView = ViewUtils.findView(rootView, R.id.name_auth_view);
        expertAuthText = ViewUtils.findView(rootView, R.id.read_expert_auth);
        publishText = ViewUtils.findView(rootView, R.id.publish_text);
        optionMenu = ViewUtils.findView(rootView, R.id.read_expert_publish_more_icon);
        headClickArea = ViewUtils.findView(rootView, R.id.read_expert_icon_click_area_container);
        certificationContainer = ViewUtils.findView(rootView, R.id.certification_container);
        motifView = ViewUtils.findView(rootView, R.id.motif_view);
        viewNumView = ViewUtils.findView(rootView, R.id.view_num);
        contentTagView = ViewUtils.findView(rootView, R.id.content_tag);
        cardImage = ViewUtils.findView(rootView, R.id.card);

        // Only these two views get a click listener, and onClick checks exactly their two ids.
        container.setOnClickListener(this);
        viewNumView.setOnClickListener(this);
    }

    private boolean isTopicColumn() {
        // A null item never matches; otherwise its column id is compared with fixed id strings.
        return newsItem == null ? false : "T1589860199095".equals(newsItem.getColumnId());
    }

    private boolean isRecommendColumn() {
        return newsItem == null ? false : "T1534831577502".equals(newsItem.getColumnId()) || "T1672043620189".equals(newsItem.getColumnId());
    }

    private void updateContentTag() {
        // The tag is shown only when it is non-empty and hidden otherwise, so a reused view never
        // keeps an old tag.
        if (newsItem != null && !TextUtils.isEmpty(newsItem.getContentTag())) {
            contentTagView.setVisibility(VISIBLE);
            contentTagView.setText(newsItem.getContentTag());
        } else {
            contentTagView.setVisibility(GONE);
        }
    }

    /**
     * The fields are stored before the null check. A null item therefore replaces the stored item
     * but leaves every child view as it was. sourceType receives the value that the Builder holds
     * as position.
     */
    private void bindData(@NonNull LifecycleOwner lifecycleOwner, NewsItemBean newsItem, int sourceType, ReaderInfoSource dataSource, boolean anonymous) {
        this.newsItem = newsItem;
        this.sourceType = sourceType;
        this.dataSource = dataSource;
        this.anonymous = anonymous;
        if (newsItem == null) {
            return;
        }

        // The observer from any earlier bind is detached first, so rebinding a reused view does
        // not stack observers.
        if (profileObserver != null) {
            ProfileManager.INSTANCE.getLiveData().removeObserver(profileObserver);
        }

        String expertDesc = null;
        if (dataSource != null) {
            expertDesc = dataSource.getExpertDesc(newsItem);
        }
        String expertUid = null;
        if (dataSource != null) {
            expertUid = dataSource.getExpertUid(newsItem);
        }
        // An observer is attached only when the header's user is the signed-in user. LiveData
        // removes it by itself when lifecycleOwner is destroyed.
        if (expertUid != null && TextUtils.equals(expertUid, ProfileManager.INSTANCE.getProfile().getUserId())) {
            profileObserver = new Observer<ProfileData>() {
                @Override
                public void onChanged(@NonNull ProfileData profileData) {
                }
            };
            ProfileManager.INSTANCE.getLiveData().observe(lifecycleOwner, profileObserver);
        }

        // The view count is updated before the follow view because updateFollowViewLayout sets the
        // follow button's left margin from whether the view count is visible.
        updateViewNum();
        setExpertFollowView(lifecycleOwner);
        setExpertIconView(lifecycleOwner);
        setExpertAuthView(expertDesc);
        setExportNameAuthViewOrMotifView(lifecycleOwner);
        updateOptionMenu();
        updateContentTag();
        hideCardImage();
    }

    private void updateOptionMenu() {
        if (dataSource == null || newsItem == null) {
            return;
        }
        // The menu icon is shown only when the data source's publish-more flag passes
        // DataUtils.valid.
        if (DataUtils.valid(dataSource.getPublishMoreFlag(newsItem))) {
            ViewUtils.show(optionMenu);
        } else {
            ViewUtils.setGone(optionMenu);
        }
    }

    private void updateViewNum() {
        if (dataSource == null || newsItem == null) {
            return;
        }

        // An empty or invalid list hides the count entirely.
        List<PvInfoBean> pvInfoBeans = dataSource.getPvInfos(newsItem);
        if (!DataUtils.valid(pvInfoBeans) || pvInfoBeans.size() <= 0) {
            ViewUtils.setGone(viewNumView);
            return;
        }

        String expertTotalNum = "";
        String commonNum = "";
        // The last entry of each kind wins, and a total count takes priority over a common one.
        // For example, [common 50, total 1200] shows 1200, while [common 50] alone shows 50.
        for (PvInfoBean pvInfoBean : pvInfoBeans) {
            if (pvInfoBean.isTotalNumber()) {
                expertTotalNum = String.valueOf(pvInfoBean.getNum());
            }

            if (pvInfoBean.isCommonNumber()) {
                commonNum = String.valueOf(pvInfoBean.getNum());
            }
        }

        String viewNum = TextUtils.isEmpty(expertTotalNum) ? commonNum : expertTotalNum;
        viewNum = NumberFormatUtils.formatNumber(getContext(), viewNum);
        // The formatted number is inserted into a localized string resource, and the colour and
        // background go through ThemeManager.
        viewNumView.setText(String.format(getContext().getString(R.string.biz_nearby_news_list_view_num), viewNum));
        ThemeManager.getInstance().setTextColor(viewNumView, R.color.milk_black55);
        ThemeManager.getInstance().setViewBackgroundDrawable(viewNumView, R.drawable.biz_news_detail_comp_motif_pv_num_bg);
        ViewUtils.show(viewNumView);
    }

    @Override
    public void onClick(View v) {
        // Container clicks open a profile only for non-expert items, or when there is no data
        // source, and only when a valid user id is found and the item allows opening the profile
        // page.
        if (R.id.container == v.getId() && (dataSource == null || !(ExpertUtils.isExpertType(dataSource.getExpertType(newsItem)) && DataUtils.valid(dataSource.getExpertUserId(newsItem))))) {
            String userId = resolveExpertUserId(2);
            if (DataUtils.valid(userId) && newsItem.isCanGoProfilePage()) {
                AppRouter.openProfile(v.getContext(), userId);
            }
        }
        if (R.id.view_num == v.getId()) {
            // The view count click is tracked only when view count data exists and the view's
            // context is an Activity.
            if (dataSource != null && dataSource.getPvInfos(newsItem) != null && getContext() instanceof Activity) {
                Analytics.trackClick("阅读数");
            }
        }
    }

    /**
     * 显示推荐时间
     */
    public void setExpertAuthView(String expertDesc) {
        // Only the recommend time goes into the text. An empty result hides the view instead of
        // showing a blank line.
        StringBuilder builder = new StringBuilder();
        String recomdTime = getRecomdTime();

        if (!TextUtils.isEmpty(recomdTime)) {
            builder.append(recomdTime);
        }

        if (!TextUtils.isEmpty(builder)) {
            ViewUtils.show(expertAuthText);
            ViewUtils.setText(expertAuthText, builder);
        } else {
            ViewUtils.setGone(expertAuthText);
        }
        ThemeManager.getInstance().setTextColor(expertAuthText, authBgColor);
        ThemeManager.getInstance().setTextColor(publishText, authBgColor);

        // The listener runs once, at the next draw, and removes itself whatever branch was taken.
        // Returning true lets that draw go ahead.
        expertAuthText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (dataSource != null && ExpertUtils.isExpertType(dataSource.getExpertType(newsItem)) && DataUtils.valid(dataSource.getExpertUserId(newsItem))) {
                    if (!TextUtils.isEmpty(dataSource.getExpertAuthName(newsItem)) && expertAuthText != null) {
                        // For expert items with an auth name, if the laid-out text differs from
                        // the text that was set, the text was ellipsized. The displayed text is
                        // then cut at the first byte order mark.
                        if (expertAuthText.getLayout() != null && expertAuthText.getLayout().getText() != null) {
                            String text_old = expertAuthText.getText().toString();
                            String text_new = expertAuthText.getLayout().getText().toString();
                            if (!text_old.equals(text_new)) {
                                // 文本被省略，截掉 BOM 字符及其后的部分
                                text_new = stripBom(text_new);
                                expertAuthText.setText(text_new);
                                NTLog.i(tag, "Abbreviated");
                            }
                            NTLog.i(tag, "Certification container has " + certificationContainer.getChildCount() + " child");
                            if (certificationContainer.getChildAt(0) instanceof TextView) {
                                NTLog.i(tag, "Text of the first child in Certification container: " + ((TextView) certificationContainer.getChildAt(0)).getText());
                            }
                        }
                    }
                }
                expertAuthText.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    private String stripBom(String oldStr) {
        if (oldStr == null) {
            return null;
        }
        int idx = 0;
        while (idx < oldStr.length()) {
            if (oldStr.charAt(idx) == '\uFEFF') {
                return oldStr.substring(0, idx);
            }
            idx++;
        }
        return oldStr;  // 无 BOM 返回原字符串
    }

    private void setAuthBgColor(int bgColor) {
        this.authBgColor = bgColor;
    }

    private void setExpertFollowView(LifecycleOwner lifecycleOwner) {
        // The button is hidden for anonymous items or when showFollow is false.
        if (anonymous || !showFollow) {
            ViewUtils.setGone(followView);
            return;
        }

        ViewUtils.show(followView);
        String userId = resolveExpertUserId(1);
        // With an empty user id the button stays visible but is neither resized nor bound to a
        // user.
        if (!TextUtils.isEmpty(userId)) {
            String followViewStyleKey = getFollowViewStyle();
            updateFollowViewLayout(followViewStyleKey);
            FollowViewBinder.bind(followView, userId, followAutoDisappear, followViewStyleKey, newsItem, dataSource, lifecycleOwner);
        }
    }

    private void setExpertIconView(LifecycleOwner lifecycleOwner) {
        // Without a dataSource the item is not treated as expert. Expert items show the motif
        // icon, and all others show the avatar.
        if (dataSource != null && ExpertUtils.isExpertType(dataSource.getExpertType(newsItem)) && DataUtils.valid(dataSource.getExpertUserId(newsItem))) {
            String expertIconUrl = null;
            if (dataSource != null) {
                expertIconUrl = dataSource.getExpertIconUrl(newsItem);
            }

            ViewUtils.setGone(expertIcon);
            ViewUtils.show(motifIcon);
            motifIcon.setIconUrl(expertIconUrl);
            // The motif icon's auth badge is set to 14.33 dp on every bind.
            motifIcon.setAuthImgSize((int) ScreenUtils.dp2px(14.33f));
        } else {
            ViewUtils.setGone(motifIcon);
            ViewUtils.show(expertIcon);
            String expertHeadUrl = null;
            if (dataSource != null) {
                expertHeadUrl = dataSource.getExpertHeadUrl(newsItem);
            }

            // A real avatar is loaded only when the item is not anonymous and a data source
            // exists. Anonymous items show the anonymous placeholder. With no data source and no
            // anonymity, the avatar view keeps whatever it showed before.
            if (!anonymous && dataSource != null) {
                AvatarInfoBean avatarInfoBean = new AvatarInfoBean();
                avatarInfoBean.setHead(expertHeadUrl);
                avatarInfoBean.setHeadRound(dataSource.getHeadRound(newsItem));
                avatarInfoBean.setHeadNightRound(dataSource.getHeadNightRound(newsItem));
                avatarInfoBean.setHeadCorner(dataSource.getHeadCorner(newsItem));
                expertIcon.loadAvatar(dataSource.getExpertUid(newsItem), avatarInfoBean);
            } else if (anonymous) {
                expertIcon.showAnonymousAvatar();
            }
        }
    }

    private void setExportNameAuthViewOrMotifView(LifecycleOwner lifecycleOwner) {
        if (newsItem == null) {
            return;
        }

        // Expert items show the data source's motif text in place of the name view.
        if (dataSource != null && ExpertUtils.isExpertType(dataSource.getExpertType(newsItem)) && DataUtils.valid(dataSource.getExpertUserId(newsItem))) {
            motifView.setVisibility(VISIBLE);
            nameAuthView.setVisibility(GONE);
            motifView.setText(dataSource.getMotifText(newsItem));
            ThemeManager.getInstance().setTextColor(motifView, R.color.milk_black33);
        } else {
            nameAuthView.setVisibility(VISIBLE);
            motifView.setVisibility(GONE);
            // With no recommend info or user, the name view is made visible but not rebound, so it
            // keeps its previous content.
            if (newsItem.getRecommendInfo() == null)
                return;
            BaseUserInfo user = newsItem.getRecommendInfo().getUser();
            if (user == null)
                return;
            NameAuthView.NameAuthParams nameAuthParams = new NameAuthView.NameAuthParams();
            // Anonymous items show the localized anonymous nickname but still pass the real user
            // id.
            if (anonymous) {
                nameAuthParams.anonymous(true);
                nameAuthParams
                        .name(Core.context().getString(R.string.biz_tie_comment_anonymous_nick))
                        .userId(user.getUserId());
            } else {
                int nickColor = NickColorUtils.parseColor(user.getNickColor());
                // A parsed nick colour of 0 falls back to the milk_black33 colour resource id.
                if (nickColor == 0) {
                    nickColor = R.color.milk_black33;
                }

                nameAuthParams.name(user.getNick())
                        .userId(user.getUserId())
                        .nameColor(nickColor)
                        .incentiveInfoList(user.getIncentiveInfoList());
                if (user.getSexInfo() != null) {
                    nameAuthParams.sex(user.getSexInfo().getSex());
                }
            }
            nameAuthView.bindData(lifecycleOwner, nameAuthParams);
        }
    }

    private void setFollowAutoDisappear(boolean followAutoDisappear) {
        this.followAutoDisappear = followAutoDisappear;
    }

    private void setShowFollow(boolean showFollow) {
        this.showFollow = showFollow;
    }

    private void updateFollowViewLayout(String followViewStyleKey) {
        if (followView == null) {
            return;
        }
        // The follow button's parent must use LinearLayout params, or this cast fails with a
        // ClassCastException. Missing params leave the size unchanged.
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) followView.getLayoutParams();
        if (lp == null) {
            return;
        }
        // "simple" gives 70 by 28 dp and "standard_red" gives 70 by 25 dp. Any other key keeps the
        // current size but still sets the margin.
        if ("simple".equals(followViewStyleKey)) {
            lp.height = (int) ScreenUtils.dp2px(28);
            lp.width = (int) ScreenUtils.dp2px(70);
        } else if ("standard_red".equals(followViewStyleKey)) {
            lp.height = (int) ScreenUtils.dp2px(25);
            lp.width = (int) ScreenUtils.dp2px(70);
        }
        // The 12 dp left margin separates the button from the view count only when the count is
        // visible. It is 0 otherwise.
        lp.leftMargin = ViewUtils.isVisible(viewNumView) ? (int) ScreenUtils.dp2px(12) : 0;
    }

    public MyTextView getExpertAuth() {
        return expertAuthText;
    }

    public FollowView getFollowView() {
        return followView;
    }

    public View getHeadClickArea() {
        return headClickArea;
    }

    public NameAuthView getNameAuthView() {
        return nameAuthView;
    }

    public ImageView getOptionMenu() {
        return optionMenu;
    }

    public MyTextView getViewNumView() {
        return viewNumView;
    }

    /**
     * Returns the avatar view, which is hidden for expert items.
     */
    public AvatarView getVipHeadView() {
        return expertIcon;
    }

    /**
     * Collects settings and applies them to one existing view. Setters only store values; nothing
     * reaches the view until build is called.
     */
    public static class Builder {
        private ReaderTopInfoContainer theme;
        private NewsItemBean newsItem;
        private int position;
        private ReaderInfoSource dataSource;
        private boolean followAutoDisappear;
        private boolean anonymous;
        private int bgColor;
        private boolean showFollow;

        public Builder setView(ReaderTopInfoContainer view) {
            this.theme = view;
            return this;
        }

        public Builder setAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
            return this;
        }

        public Builder setBgColor(@ColorRes int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setFollowAutoDisappear2(boolean followAutoDisappear) {
            this.followAutoDisappear = followAutoDisappear;
            return this;
        }

        public Builder setDataSource(ReaderInfoSource dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public Builder setNewsItem(NewsItemBean newsItem) {
            this.newsItem = newsItem;
            return this;
        }

        public Builder setPosition(int itemPosition) {
            this.position = itemPosition;
            return this;
        }

        public Builder setShowFollow2(boolean showFollow) {
            this.showFollow = showFollow;
            return this;
        }

        public ReaderTopInfoContainer build(LifecycleOwner lifecycleOwner) {
            // Colour and follow flags are copied before bindData, which reads them. With no view
            // set, nothing is bound and null is returned.
            if (theme != null) {
                theme.setAuthBgColor(bgColor);
                theme.setFollowAutoDisappear(followAutoDisappear);
                theme.setShowFollow(showFollow);
                theme.bindData(lifecycleOwner, newsItem, position, dataSource, anonymous);
            }
            return theme;
        }
    }
}
