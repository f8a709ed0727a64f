/*
 * Binds the header row above search results: up to three special cards are built from a list of
 * SearchResultBoxBean carried in a CommonHeaderData. Each bind clears the container and picks a
 * card view by the box's type string. Several types also require their info object to be non-null.
 * Every card gets the same 5dp bottom margin and rounded themed background. Each card except "ai"
 * reports a show event with the search qid when bound, and several also open a target and report a
 * click with the same qid when tapped.
 */
package com.netease.newsreader.search;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.community.biz.AppRouter;
import com.netease.community.biz.feed.common.FeedCardListener;
import com.netease.community.biz.hive.HiveDetailFragment;
import com.netease.community.user.UserItemView;
import com.netease.community.utils.DimensionUtils;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.bean.CommonHeaderData;
import com.netease.newsreader.search.api.bean.SearchResultBoxBean;
import com.netease.newsreader.search.view.SearchAIRNPageItemView;
import com.netease.newsreader.search.view.SearchAllCompanyRecruitmentItemView;
import com.netease.newsreader.search.view.SearchAllSchoolFriendsItemView;
import com.netease.newsreader.search.view.SearchCompanyRecruitmentItemView;
import com.netease.newsreader.search.view.SearchHiveItemView;
import com.netease.newsreader.search.view.SearchSchoolCardItemView;
import com.netease.newsreader.search.view.SearchSchoolFriendsItemView;
import com.netease.newsreader.search.view.SearchTopicItemView;

import glide.mediastore.ImageSession;

import java.util.List;

import app.card.holder.BaseViewHolder;
import res.AppLayouts;
import app.res.ViewIds;
import app.res.DrawableIds;
import app.res.ViewThemeExtKt;
import app.touch.ViewUtils;
import analytics.GalaxyReporter;

public class SearchResultHeaderAdapter extends BaseViewHolder<IListBean> implements FeedCardListener {
    public SearchResultHeaderAdapter(ImageSession session, ViewGroup parent) {
        super(session, parent, AppLayouts.adapter_list_search_header);
    }

    @Override
    public void setData2(IListBean data) {
        super.setData2(data);
        // data must be a CommonHeaderData, or the cast throws.
        Object customHeaderData = ((CommonHeaderData) data).getCustomHeaderData();
        ViewGroup itemContainer = (ViewGroup) findView(ViewIds.item_container);
        // The holder is reused across binds, so the old cards are removed first; without this,
        // cards would pile up on each bind.
        itemContainer.removeAllViews();
        if (customHeaderData instanceof List) {
            List list = (List) customHeaderData;
            // Only the first element's type is checked here; later elements that are not
            // SearchResultBoxBean are skipped one by one inside the loop.
            if (!list.isEmpty() && list.get(0) instanceof SearchResultBoxBean) {
                // at most three cards are shown above the results
                for (int i = 0; i < Math.min(3, list.size()); i++) {
                    // The three slots count list entries, not shown cards, so a box with an
                    // unknown type or missing info uses a slot but adds nothing. For example, a
                    // list of [unknown, "topic", "hive", "profile"] shows only the topic and hive
                    // cards.
                    Object o = list.get(i);
                    if (o instanceof SearchResultBoxBean) {
                        SearchResultBoxBean box = (SearchResultBoxBean) o;
                        // Captured once and used by both the show report and the click listeners,
                        // so every event from this card carries the same qid.
                        final String qid = box.getSearchQid();
                        // A new params object is made per card, since each added view keeps the
                        // one passed to addView.
                        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.bottomMargin = (int) DimensionUtils.dipToPx(5);
                        if (TextUtils.equals(box.getType(), "profile")) {
                            UserItemView userView = new UserItemView(getContext2());
                            // The scene is set before bindData so the binding sees it.
                            box.setScene(4);
                            userView.bindData(box);
                            (userView.findViewById(ViewIds.user_item_divider)
                            ).setVisibility(View.GONE);
                            ViewUtils.setOnClickListener(userView, view -> {
                                onUserCardClick(box, qid, view);
                            });
                            ViewThemeExtKt.applyThemeBackgroundRes(userView, DrawableIds.base_common_radius_8_ff_bg);
                            itemContainer.addView(userView, lp);
                            GalaxyReporter.reportEntryShowWithRid("用户精准卡片", box.getUserId(), qid);
                        } else if (TextUtils.equals(box.getType(), "topic")) {
                            SearchTopicItemView topicItemView = new SearchTopicItemView(getContext2());
                            topicItemView.bindData(box);
                            ViewUtils.setOnClickListener(topicItemView, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppRouter.openTopicDetail(getContext2(), box.getSkipID());
                                    GalaxyReporter.reportEntryClickWithRid("话题精准卡片", box.getSkipID(), qid);
                                }
                            });
                            ViewThemeExtKt.applyThemeBackgroundRes(topicItemView, DrawableIds.base_common_radius_8_ff_bg);
                            itemContainer.addView(topicItemView, lp);
                            GalaxyReporter.reportEntryShowWithRid("话题精准卡片", box.getSkipID(), qid);
                        } else if (TextUtils.equals(box.getType(), "ai")) {
                            SearchAIRNPageItemView searchAIRNPageItemView = new SearchAIRNPageItemView(getContext2());
                            searchAIRNPageItemView.bindBean(box);
                            ViewThemeExtKt.applyThemeBackgroundRes(searchAIRNPageItemView, DrawableIds.base_common_radius_8_ff_bg);
                            itemContainer.addView(searchAIRNPageItemView, lp);
                        } else if (TextUtils.equals(box.getType(), "hive") && box.getHiveInfo() != null) {
                            SearchHiveItemView hiveItemView = new SearchHiveItemView(getContext2());
                            hiveItemView.bindData(box);
                            ViewUtils.setOnClickListener(hiveItemView, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    HiveDetailFragment.Companion.start(getContext2(), box.getHiveInfo().getHiveCode());
                                    GalaxyReporter.reportEntryClickWithRid("蜂巢精准卡片", box.getHiveInfo().getHiveCode(), qid);
                                }
                            });
                            ViewThemeExtKt.applyThemeBackgroundRes(hiveItemView, DrawableIds.base_common_radius_8_ff_bg);
                            itemContainer.addView(hiveItemView, lp);
                            GalaxyReporter.reportEntryShowWithRid("蜂巢精准卡片", box.getHiveInfo().getHiveCode(), qid);
                        } else if (TextUtils.equals(box.getType(), "schoolmate") && box.getSchoolInfo() != null) {

                            SearchSchoolFriendsItemView view = new SearchSchoolFriendsItemView(getContext2());
                            view.bindData(box);
                            ViewUtils.setOnClickListener(view, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Reads the school info again at tap time and falls back to ""
                                    // if it is gone.
                                    AppRouter.openUrl(getContext2(), box.getSchoolInfo() != null ? box.getSchoolInfo().getSkipUrl() : "");
                                    GalaxyReporter.reportEntryClickWithRid("校友互助详情页卡片", box.getSchoolInfo().getSchoolId(), qid);
                                }
                            });
                            ViewThemeExtKt.applyThemeBackgroundRes(view, DrawableIds.base_common_radius_8_ff_bg);
                            itemContainer.addView(view, lp);
                            GalaxyReporter.reportEntryShowWithRid("校友互助详情页卡片", box.getSchoolInfo().getSchoolId(), qid);
                        } else if (TextUtils.equals(box.getType(), "allSchoolmate") && box.getAllInfo() != null) {
                            SearchAllSchoolFriendsItemView view = new SearchAllSchoolFriendsItemView(getContext2());
                            view.bindData(box);
                            ViewUtils.setOnClickListener(view, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppRouter.openUrl(getContext2(), box.getAllInfo() != null ? box.getAllInfo().getSkipUrl() : "");
                                    GalaxyReporter.reportEntryClickWithRid("校友互助主页卡片", "allSchoolmate", qid);
                                }
                            });
                            ViewThemeExtKt.applyThemeBackgroundRes(view, DrawableIds.base_common_radius_8_ff_bg);
                            itemContainer.addView(view, lp);
                            GalaxyReporter.reportEntryShowWithRid("校友互助主页卡片", "allSchoolmate", qid);
                        } else if (TextUtils.equals(box.getType(), "companyRecruitment") && box.getCompanyRecruitment() != null) {
                            SearchCompanyRecruitmentItemView view = new SearchCompanyRecruitmentItemView(getContext2());
                            view.bindData(box);
                            // The URL is fixed at bind time, and the click and show reports use
                            // the same value; it is "" when there is no recruitment info.
                            final String skipUrl = box.getCompanyRecruitment() != null ? box.getCompanyRecruitment().getSkipUrl() : "";
                            ViewUtils.setOnClickListener(view, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppRouter.openUrl(getContext2(), skipUrl);
                                    GalaxyReporter.reportEntryClickWithRid("公司招聘卡片", skipUrl, qid);
                                }
                            });
                            ViewThemeExtKt.applyThemeBackgroundRes(view, DrawableIds.base_common_radius_8_ff_bg);
                            itemContainer.addView(view, lp);
                            GalaxyReporter.reportEntryShowWithRid("公司招聘卡片", skipUrl, qid);
                        } else if (TextUtils.equals(box.getType(), "allCompanyRecruitment") && box.getAllCompanyRecruitment() != null) {
                            SearchAllCompanyRecruitmentItemView view = new SearchAllCompanyRecruitmentItemView(getContext2());
                            view.bindData(box);
                            final String skipUrl = box.getAllCompanyRecruitment() != null ? box.getAllCompanyRecruitment().getSkipUrl() : "";
                            ViewUtils.setOnClickListener(view, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppRouter.openUrl(getContext2(), skipUrl);
                                    GalaxyReporter.reportEntryClickWithRid("小蜜蜂招聘卡片", skipUrl, qid);
                                }
                            });
                            ViewThemeExtKt.applyThemeBackgroundRes(view, DrawableIds.base_common_radius_8_ff_bg);
                            itemContainer.addView(view, lp);
                            GalaxyReporter.reportEntryShowWithRid("小蜜蜂招聘卡片", skipUrl, qid);
                        } else if (TextUtils.equals(box.getType(), "School") && box.getSchoolInfo() != null) {
                            SearchSchoolCardItemView view = new SearchSchoolCardItemView(getContext2());
                            view.bindData(box);
                            ViewThemeExtKt.applyThemeBackgroundRes(view, DrawableIds.base_common_radius_8_ff_bg);
                            itemContainer.addView(view, lp);
                            GalaxyReporter.reportEntryShowWithRid("学校聚合卡片", box.getSkipID(), qid);
                        }
                    }
                }
            }
        }
    }

    private void onUserCardClick(SearchResultBoxBean box, String qid, View view) {
        // Opens the profile with a fixed page title and reports the click with the user id and
        // qid.
        AppRouter.openProfileWithTitle(getContext2(), box.getUserId(), "搜索全部列表");
        GalaxyReporter.reportEntryClickWithRid("用户精准卡片", box.getUserId(), qid);
    }
}
