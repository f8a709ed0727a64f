/*
 * Header row for an immersive video page that shows the author's avatar, name, AI and claw marks,
 * anonymous tag, verification card and follow button. The constructor inflates the layout and
 * looks up every child view. bind() then fills them all from one NewsItemBean, routing each piece
 * through a small setter that does nothing if its view is missing. Taps on the avatar or the name
 * area both reach Callback.onHeadClick.
 */
package com.netease.community.modules.video.immersive.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.counter.Counter;
import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ClawInfo;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.community.modules.follow.follow_api.view.FollowView;
import com.netease.newsreader.common.base.view.head.AvatarInfoBean;
import com.netease.newsreader.common.base.view.head.AvatarView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import functional.Func1;

import java.util.ArrayList;

public class GalroNoHeadWithNameView extends LinearLayout implements View.OnClickListener{

    private TextView userNameView;        // 用户昵称
    private NTESImageView2 aiMarkView;    // ai标签
    private View anonymousView;           // 匿名
    private FollowView followView;        // 关注
    private ImmersiveUserVerifyComp verifyComp;     // 短视频流，用户认证卡片区域
    private View clawMarkView; // 直爪
    private AvatarView avatarView;        // 用户头像
    private View nameLayout;             // 用户昵称布局
    private NewsItemBean newsItem;
    private Callback callback;

    public interface Callback{
        void onHeadClick();
    }

    public GalroNoHeadWithNameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Hands back the view bound in the constructor, so callers can reach the avatar widget
     * directly.
     */
    private void setNickName(String nickName) {

    }

    /***
     * 设置ai标签显隐
     * **/
    private void setAiMarkVisible(boolean visible) {
        if (aiMarkView == null) {
            return;
        }
        ViewUtils.setVisible(aiMarkView, visible);
    }

    /****
     * 设置匿名信息显隐
     * *****/
    private void setAnonymousVisible(int anonymous) {
        // The anonymous tag is shown only when the item's anonymous value equals
        // Counter.increment; any other value hides it.
        ViewUtils.setVisible(anonymousView, anonymous == Counter.increment);
    }

    private void setAvatar(String userId, String head) {
        if (avatarView == null) {
            return;
        }
        // The avatar bean gets the head URL plus a corner with an empty icon list and no click
        // URL, so the avatar is drawn without corner icons.
        ViewUtils.makeUnfocusable(avatarView);
        AvatarInfoBean avatarInfoBean = new AvatarInfoBean();
        avatarInfoBean.setHead(head);
        AvatarInfoBean.HeadCorner corner = new AvatarInfoBean.HeadCorner();
        corner.setIconUrlList(new ArrayList<>());
        corner.setClickUrl(null);
        avatarInfoBean.setHeadCorner(corner);
        avatarView.setUser(userId, avatarInfoBean);
    }

    private void setClawMarkVisible(ClawInfo clawInfo) {
        if (clawMarkView == null) {
            return;
        }
        boolean isVisible = false;
        // A null ClawInfo or a null type hides the mark; only type 1 shows it.
        if (clawInfo != null && clawInfo.getType() != null) {
            isVisible = clawInfo.getType() == 1;
        }
        ViewUtils.setVisible(clawMarkView, isVisible);
    }

    private void updateFollow(final NewsItemBean newsItem) {
        if (followView == null) {
            return;
        }
        // A missing user gives an empty id, which the check below treats like the current user or
        // an anonymous post: the button is hidden.
        String userId = newsItem.getUser() != null ? newsItem.getUser().getUserId() : "";
        if (TextUtils.isEmpty(userId) || isSelfUser(userId) || newsItem.getAnonymous() == Counter.increment) {
            // 无用户、自己或匿名时隐藏关注按钮
            ViewUtils.setGone(followView);
            return;
        }
        // The content id comes from the stored field, not the parameter; bind() assigns that field
        // before calling here, so both point at the same item.
        int followStatus = newsItem.getUser() != null ? newsItem.getUser().getFollowStatus() : 0;
        String contentId = this.newsItem != null ? this.newsItem.getContentId() : "";
        FollowParams params = new FollowParams.FollowParamsBuilder()
                .setFollowUserId2(userId)
                .setFollowStatus2(followStatus)
                .setFollowStatusObserver2(new Func1<Integer, Void>() {
                    @Override
                    public Void call(Integer integer) {
                        if (newsItem.getUser() != null) {
                            newsItem.getUser().setFollowStatus(integer);
                        }
                        return null;
                    }
                })
                .setUserId2(ProfileManager.INSTANCE.getProfile().getUserId())
                .setContentId2(contentId)
                .setGFrom2("沉浸页")
                .build();
        FollowView.FollowViewBuilder builder = new FollowView.FollowViewBuilder();
        builder.setParams(params)
                .setView(followView)
                .setStyle("immersive_video_follow")
                .build();
        ViewUtils.show(followView);
    }

    /***
     * 设置用户昵称
     * */
    private void setUserName(String userName) {
        if (userNameView == null) {
            return;
        }
        userNameView.setText(userName);
        // The text color is applied through ThemeManager2 with a color that has no dark variant,
        // so the name stays white in both themes.
        ThemeManager2.getInstance().setTextColor(userNameView, ColorRes2.bee_WhiteFF_nodark);
    }

    /**
     * Reads the stored newsItem field, so it must run after bind() has assigned it. The card is
     * hidden if the item, its user or the user's first verify info is missing. Otherwise it is
     * shown and bound to that first verify info.
     */
    private void updateVerify() {
        if (verifyComp == null || newsItem == null || newsItem.getUser() == null
                || newsItem.getUser().getFirstVerifyInfo() == null) {
            ViewUtils.setGone(verifyComp);
        } else {
            ViewUtils.setVisible(verifyComp, true);
            ImmersiveUserVerifyComp.bindVerifyInfo(verifyComp, newsItem.getUser().getFirstVerifyInfo());
        }
    }

    private boolean isSelfUser(String userId) {
        // An invalid id never counts as the current user, so the empty-string case cannot match a
        // logged-out profile.
        if (!DataUtils.valid(userId)) {
            return false;
        }
        String myUserId = ProfileManager.INSTANCE.getProfile().getUserId();
        return TextUtils.equals(userId, myUserId);
    }

    /**
     * Stores the item first because updateVerify and updateFollow read the field. If the bean or
     * its user is invalid, the whole row is set GONE and nothing else is touched. Otherwise each
     * child is refreshed in turn.
     */
    public void bind(NewsItemBean newsItemBean) {
        this.newsItem = newsItemBean;
        if (!DataUtils.valid(newsItemBean)
                || !DataUtils.valid(newsItemBean.getUser())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        setAvatar(newsItemBean.getUser().getUserId(), newsItemBean.getUser().getHead());
        updateVerify();
        // The nickname remark is preferred when it is not empty. For example, a remark of "" and a
        // nick of "Ann" shows "Ann".
        setUserName(!TextUtils.isEmpty(newsItemBean.getUser().getNickRemark())
                ? newsItemBean.getUser().getNickRemark() : newsItemBean.getUser().getNick());
        setAiMarkVisible(newsItemBean.getUser() != null && newsItemBean.getUser().isAi);
        setClawMarkVisible(newsItemBean.getUser() != null ? newsItemBean.getUser().getClawInfo() : null);
        updateFollow(newsItemBean);
        setNickName(newsItemBean.getUser().getNick());
        setAnonymousVisible(newsItemBean.getAnonymous());
    }

    public AvatarView getAvatar() {
        return this.avatarView;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onHeadClick();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public GalroNoHeadWithNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, AppLayouts.biz_video_immersive_page_user_head_with_nick, this);
        userNameView = findViewById(ViewIds.immersive_video_header_user_name);
        aiMarkView = findViewById(ViewIds.aiMark);
        anonymousView = findViewById(ViewIds.immersive_video_header_anonymous);
        avatarView = findViewById(ViewIds.immersive_video_header_user_icon);
        // Border width 0, so the avatar shows no visible ring.
        avatarView.setBorder(ColorRes2.bee_BG_FF, 0);
        clawMarkView = findViewById(ViewIds.immersive_claw_mark);
        followView = findViewById(ViewIds.textStyleFollowView);
        verifyComp = findViewById(ViewIds.verifyInfoComp);
        nameLayout = findViewById(ViewIds.nameAndVerifyLayout);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Both the avatar and the name area report the same head click through onClick.
        avatarView.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
    }
}
