/*
 * Binds a comment author's avatar, name row and location/device line into the immersive video
 * comment views. Each method returns on a null view, hides the view when the user bean is not
 * valid, and otherwise shows and fills it. When isNav is true, the avatar and the name get click
 * listeners that open the author's profile with the news item's docid. Text and title colors are
 * set to a white color resource.
 */
package app.comment.binding;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.comment.api.data.CommentRichUserBean;
import com.netease.newsreader.common.base.view.head.AvatarView;
import com.netease.newsreader.common.base.view.head.CommentNameInfoView;
import com.netease.newsreader.common.base.view.head.NameInfoBean;

import app.res.ColorRes2;
import app.res.DrawableIds;

import app.theme.ThemeManager2;

import app.touch.ViewUtils;

public class CommentUserBinder {

    public static void bindAvatar(AvatarView meIcon, CommentRichUserBean user, boolean isNav, NewsItemBean news) {
        if (meIcon == null)
            return;

        if (!DataUtils.valid(user)) {
            ViewUtils.setGone(meIcon);
        } else {
            ViewUtils.show(meIcon);
            // No listener is set here when isNav is false. The handler reads user and news only at
            // click time, so news must be non-null by then.
            if (isNav) {
                meIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppRouter.openUserProfile(v.getContext(), user.getUserId(), news.getDocid(), "", "沉浸页评论视频");
                    }
                });
                meIcon.setClickable(true);
            }
            meIcon.setPlaceholderBgColor(android.R.color.transparent);
            meIcon.setNightType(0);
            meIcon.setUser(user.getUserId(), user.getHeadInfo());
            meIcon.refreshTheme();
        }
    }

    public static void bindLocationAndDevice(TextView location, CommentRichUserBean user, NewsItemBean.DeviceInfo deviceInfo) {
        if (location == null)
            return;
        // && binds tighter than ||. The line is hidden when both the user and the device info are
        // invalid, when user is null, or when the user id is empty or "0". A non-null but invalid
        // user with valid device info still reaches the else branch.
        if (!DataUtils.valid(user) && !DataUtils.valid(deviceInfo) || user == null || "0".equals(user.getUserId()) || TextUtils.isEmpty(user.getUserId())) {
            ViewUtils.setGone(location);
        } else {
            ViewUtils.show(location);
            // Location and device name are joined by two spaces: location "X" and device "Y" give
            // "X  Y". With no device name, the text is "X" followed by the two spaces.
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(user.getLocation())) {
                builder.append(user.getLocation()).append("  ");
            }
            if (DataUtils.valid(deviceInfo) && !TextUtils.isEmpty(deviceInfo.getDeviceName())) {
                builder.append(deviceInfo.getDeviceName());
            }
            ThemeManager2.getInstance().setTextColor(location, ColorRes2.bee_WhiteFF);
            location.setText(builder.toString());
        }
    }

    public static void bindNameInfo(CommentNameInfoView nameInfoView, CommentRichUserBean user, LifecycleOwner owner, boolean isNav, NewsItemBean news) {
        if (nameInfoView == null)
            return;

        if (!DataUtils.valid(user)) {
            ViewUtils.setGone(nameInfoView);
        } else {
            nameInfoView.setVisibility(View.VISIBLE);
            NameInfoBean nameInfoBean = user.getNameInfoBean(false);
            // The title-info params are configured with an icon style, background and white text
            // before the user is bound.
            nameInfoView.getNameInfoView().getTitleInfoView().getParams().setIconStyle(true).setBgResId(DrawableIds.biz_comment_video_title_info_icon_bg).setTextColor(ColorRes2.bee_WhiteFF);
            nameInfoView.bind(owner, user.getUserId(), nameInfoBean, "", -1);
            nameInfoView.refreshTheme();
            // Only the name text gets the profile listener, added after bind and refreshTheme have
            // run.
            if (isNav) {
                nameInfoView.getNameInfoView().setNameClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppRouter.openUserProfile(v.getContext(), user.getUserId(), news.getDocid(), "", "沉浸页评论视频");
                    }
                });
            }
        }
    }
}
