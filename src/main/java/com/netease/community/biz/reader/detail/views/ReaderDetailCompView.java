/*
 * Binds a ReaderDetailBean into an inflated footer layout. The footer has a bottom text line and a
 * gift row. bind() checks the bean, then fills the bottom text with the time or location, an
 * author-statement span and the hive source. It then fills up to three gift icons and a
 * total-count label. bindBottomText is static, so it can fill any TextView without this view. The
 * two accessors return the reward sub-views so callers can locate them.
 */
package com.netease.community.biz.reader.detail.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.hive.bean.HiveInfo;
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean;
import com.netease.community.modules.publishnew.utils.TimeFormatter;
import com.netease.community.utils.DimensionUtils;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import java.util.ArrayList;
import java.util.List;

import app.text2.StringUtils;
import app.text2.TimeUtils;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.reader.AuthorStatementSpans;
import theme.ThemeManager;
import app.touch.ViewUtils;

/**时间，来源的组件
 * */
public class ReaderDetailCompView extends LinearLayout {
    /**
     * Holds the gift icon views from the last bind. They are hidden, cleared and looked up again
     * on every bind that has gifts.
     */
    private List<NTESImageView2> rewardImageViews = new ArrayList<>();

    public ReaderDetailCompView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflation attaches the layout to this view, so the id lookups in the bind methods work
        // right after construction.
        inflateLayout();
    }

    public ReaderDetailCompView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout(){
        View.inflate(getContext(), AppLayouts.biz_news_detail_comp_reader_detail_container, this);
    }


    /**
     * Builds the text in order: time and location, then the author statement span, then the
     * optional hive suffix. It shows the view only when the result is non-empty.
     */
    public static void bindBottomText(ReaderDetailBean data, TextView detailBottomTextView) {
        String timeAndCity = buildTimeText(data, detailBottomTextView);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(timeAndCity);

        //时间，地址的宽度
        int width = (int) detailBottomTextView.getPaint().measureText(timeAndCity);

        SpannableString spannableStringBuildermoduleAuthentication = AuthorStatementSpans.createStatementSpan(data.getAuthorStatement(), detailBottomTextView, width);
        spannableStringBuilder.append(spannableStringBuildermoduleAuthentication);


        HiveInfo hiveInfo = data.getHiveInfo();
        // The suffix is added only when the hive exists and has a non-empty name; a name N appends
        // "·来自N蜂巢".
        if (hiveInfo != null) {
            if (!TextUtils.isEmpty(hiveInfo.getName())) {
                spannableStringBuilder.append("·来自" + hiveInfo.getName() + "蜂巢");
            }
        }

        if (!TextUtils.isEmpty(spannableStringBuilder)) {
            ViewUtils.show(detailBottomTextView);
            ViewUtils.setText(detailBottomTextView, spannableStringBuilder);
            // A scheduled post gets a leading icon with 3dp padding. Otherwise all drawables are
            // cleared, so a reused TextView does not keep a stale icon.
            if (data.isScheduledIng()) {
                ThemeManager.getInstance().setTextDrawablesWithPadding(detailBottomTextView, (int) DimensionUtils.dipToPx(3), DrawableIds.biz_schedule_tip_icon, 0, 0, 0);
            } else {
                ThemeManager.getInstance().setTextDrawablesWithPadding(detailBottomTextView, 0, 0, 0, 0, 0);
            }
            // Needed so that clickable spans in the author statement respond to taps.
            detailBottomTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            ViewUtils.setGone(detailBottomTextView);
        }
    }

    private void bindRewardGifts(ReaderDetailBean detailBean) {
        final View giftContainer = findViewById(ViewIds.prop_container);
        List<ReaderDetailBean.Gift> giftList = detailBean.getGiftList();
        long totalGiftNum = detailBean.getTotalGiftNum();
        // Both a non-empty gift list and a positive total are required; if either is missing, the
        // whole container is hidden.
        if (DataUtils.isEmpty(giftList) || totalGiftNum <= 0) {
            ViewUtils.setGone(giftContainer);
            return;
        }
        ViewUtils.show(giftContainer);
        // Hides the icons from an earlier bind before the three slots are looked up again.
        for (NTESImageView2 view : rewardImageViews) {
            ViewUtils.setGone(view);
        }
        rewardImageViews.clear();
        rewardImageViews.add((NTESImageView2) findViewById(ViewIds.reward_entrance_img_1));
        rewardImageViews.add((NTESImageView2) findViewById(ViewIds.reward_entrance_img_2));
        rewardImageViews.add((NTESImageView2) findViewById(ViewIds.reward_entrance_img_3));
        final TextView textView = (TextView) findViewById(ViewIds.reward_entrance_text);
        int i = 0;
        // Gifts fill the three slots in order. For example, with two gifts, slots 1 and 2 load
        // their icons and slot 3 is hidden; gifts after the third are not shown.
        for (NTESImageView2 view : rewardImageViews) {
            if (i < giftList.size()) {
                ViewUtils.show(view);
                view.loadImage(giftList.get(i).giftIcon);
            } else {
                ViewUtils.setGone(view);
            }
            i++;
        }
        // The label uses the server total, not the list size, so it can exceed the three icons
        // shown.
        ViewUtils.setText(textView, String.format("收到礼物 %s", StringUtils.formatCount(detailBean.getTotalGiftNum())));

    }

    /**
     * Picks one time source: a scheduled release hint first, then the publish time if modifyTime
     * is empty, else the modify time with an edit prefix. With time T and city C the result is "T
     * C"; with no time it is just C, and with neither it is "".
     */
    private static String buildTimeText(ReaderDetailBean data, final TextView detailBottomTextView) {
        String time = "";
        String timeAndCity = "";
        boolean modifyTimeShow = false;
        if (data.isScheduledIng()) {
            String scheduledTime = TimeFormatter.format2(data.getScheduledPublishTime());
            time = String.format(Core.context().getString(ResourceIds.biz_schedule_release_time_tip), scheduledTime);
        } else if (TextUtils.isEmpty(data.getModifyTime())) {
            time = TimeUtils.formatRelativeFromString(data.getPtime());
        } else {
            time = TimeUtils.formatRelativeFromString(data.getModifyTime());
            modifyTimeShow = true;
        }
        String city = data.getIpLocation();
        if (!TextUtils.isEmpty(time)) {
            if (modifyTimeShow) {
                time = Core.context().getString(ResourceIds.biz_edit_time_pre, time);
            }
            if (!TextUtils.isEmpty(city)) {
                timeAndCity = time + " " + city;
            } else {
                timeAndCity = time;
            }
        } else if (TextUtils.isEmpty(city)) {
            timeAndCity = "";
        } else {
            timeAndCity = city;
        }
        return timeAndCity;
    }

    public void bind(ReaderDetailBean readerDetailBean) {
        // An invalid bean returns early and leaves whatever was bound before.
        if (!DataUtils.valid(readerDetailBean)) {
            return;
        }
        TextView detailBottomTextView = (TextView) ViewUtils.findView(this, ViewIds.detail_bottom_text);
        bindBottomText(readerDetailBean, detailBottomTextView);
        bindRewardGifts(readerDetailBean);
    }


    /**
     * 图文打赏后的view
     */
    public View getPropImgRewardView() {
        return findViewById(ViewIds.img_layout_ll);
    }

    /**
     * 礼物打赏后的view
     */
    public View getPropRewardView() {
        // The same container that bindRewardGifts shows or hides.
        return findViewById(ViewIds.prop_container);
    }
}
