/*
 * Opens the immersive video page from feed items and other entry points. openVideo derives a
 * source id from the item's column, then a source-specific argument from its page args.
 * openVideoWithParams gathers the video id, recommend id, cover screen bounds and a copy of the
 * item into VideoPageParams. startVideoActivity turns these through buildIntent into an intent for
 * GalroNoFragment hosted in GalroNoActivity. The feed cover drawable is kept meanwhile in a static
 * cache that getCachedDrawable reads back by docid.
 */
package com.netease.community.modules.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.feed.common.FeedItemViewHolder;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.immersive.activity.GalroNoActivity;
import com.netease.community.modules.video.immersive.fragment.GalroNoFragment;
import com.netease.community.modules.video.video_api.route.VideoPageParams;
import com.netease.newsreader.common.biz.video.BaseVideoBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.res.AnimIds;
import app.res.ViewIds;

import app.callback2.FragmentIntentHelper;

import app.card.holder.BaseViewHolder;

import app.reader3.EntryMaps;

import app.touch.ViewUtils;

import news.convert.NewsItemConverter;

public class VideoNavigator {

    /**
     * Maps a feed column id to the source id sent to the video page; unlisted columns get an empty
     * source, which also makes buildFromArgs return an empty string.
     */
    private static final Map<String, String> COLUMN_FROM_MAP = EntryMaps.buildMap(
            "TOPIC_CHILD", VideoFrom.Topic.getFromId(),
            "PC_REC", VideoFrom.PCHome.getFromId(),
            "PC_FAV", VideoFrom.PCFav.getFromId(),
            "PC_ZAN", VideoFrom.PCZan.getFromId(),
            "HOME_FOLLOW", VideoFrom.FollowTab.getFromId(),
            "HOME_DISCOVER", VideoFrom.Discover.getFromId(),
            "zonghe", VideoFrom.Search.getFromId(),
            "HIVE_DETAIL", VideoFrom.Hive.getFromId(),
            "HOME_SEARCH", VideoFrom.PCHomeSearch.getFromId()
    );

    private static String getFromForColumn(NewsItemBean bean) {
        return COLUMN_FROM_MAP.getOrDefault(bean.getColumnId(), "");
    }

    /**
     * Topic, Hive and PCHomeSearch produce JSON, Search returns the query and the personal-center
     * sources return the user id. A missing page bundle, an empty source or an unknown one yields
     * an empty string. For example, a Topic item with topic_id_key "12" and tab_type_key "hot"
     * gives {"topicId":"12","type":"hot"}.
     */
    private static String buildFromArgs(NewsItemBean bean, String fromId) {
        if (TextUtils.isEmpty(fromId) || bean == null) {
            return "";
        }
        // A null lookup result skips the switch, so the method falls through to an empty string.
        VideoFrom from = VideoFrom.Companion.findByFromId(fromId);
        BaseBundle pageArgs = bean.getPageArgs();
        if (from != null) {
            switch (from) {
                case Topic:
                    if (pageArgs != null) {
                        String topicId = pageArgs.getString("topic_id_key", "");
                        String type = pageArgs.getString("tab_type_key", "");
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.putOpt("topicId", topicId).putOpt("type", type);
                        } catch (Exception e) {

                        }
                        return jsonObject.toString();
                    }
                    break;
                case Hive:
                    if (pageArgs != null) {
                        String hiveCode = pageArgs.getString("Bundle_Key_Hive_Code", "");
                        String type = pageArgs.getString("Bundle_Key_Tab_Type", "");
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.putOpt("hiveCode", hiveCode).putOpt("type", type);
                        } catch (Exception e) {

                        }
                        return jsonObject.toString();
                    }
                    break;
                case Search:
                    if (pageArgs != null) {
                        return pageArgs.getString("PARAM_Q", "");
                    }
                    break;
                case PCHome:
                case PCFav:
                case PCZan:
                    if (pageArgs != null) {
                        return pageArgs.getString("KEY_USER_ID", "");
                    }
                    break;
                case PCHomeSearch:
                    if (pageArgs != null) {
                        // These reads have no default, so a missing key gives null, and putOpt
                        // then leaves that field out of the JSON.
                        String uid = pageArgs.getString("KEY_USER_ID");
                        String tab = pageArgs.getString("PARAM_TAB_S");
                        String keyWord = pageArgs.getString("PARAM_KEY_WORD");
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.putOpt("qid", bean.getQid())
                                    .putOpt("userId", uid)
                                    .putOpt("keyword", keyWord)
                                    .putOpt("tab", tab);
                        } catch (Exception e) {

                        }
                        return jsonObject.toString();
                    }
                    break;
                default:
                    break;
            }
        }
        return "";
    }


    /**
     * Returns null when the params fail the validity check, so callers must handle a null intent.
     * Otherwise the built params become the fragment's arguments, and a status bar type is
     * applied.
     */
    public static Intent buildIntent(Context context, VideoPageParams params) {
        if (!DataUtils.valid(params)) {
            return null;
        }
        Intent intent = FragmentIntentHelper.createIntentWithClass(context, GalroNoFragment.class.getName(), "GalroNoFragment", params.build(), GalroNoActivity.class);
        FragmentIntentHelper.applyStatusBarType2(intent);
        return intent;
    }

    public static Intent buildIntentForId(Context context, String docId) {
        return buildIntent(context, new VideoPageParams(docId));
    }

    /**
     * Fills left, top, right and bottom on screen from the view with id img, or from the whole
     * item view when there is none; a null holder yields all zeros.
     */
    public static int[] getItemLocation(BaseViewHolder holder, BaseVideoBean video) {
        int[] location = new int[4];
        if (holder == null) {
            return location;
        }
        View coverView = holder.itemView.findViewById(ViewIds.img);
        if (coverView == null) {
            coverView = holder.itemView;
        }
        location[0] = ViewUtils.getLeftOnScreen(coverView);
        location[1] = ViewUtils.getTopOnScreen(coverView);
        location[2] = ViewUtils.getRightOnScreen(coverView);
        location[3] = ViewUtils.getBottomOnScreen(coverView);
        return location;
    }

    /**
     * The source is resolved first because the arguments depend on which source matched.
     */
    public static void openVideo(Context context, NewsItemBean newsData, BaseViewHolder holder) {
        final String from = getFromForColumn(newsData);
        openVideoWithParams(context, newsData, holder, from, buildFromArgs(newsData, from));
    }

    /**
     * The video id becomes the refer id, and the skip id becomes the recommend id only for the
     * "rec" skip type; both stay empty otherwise. With no holder, animStartLocation receives null.
     */
    public static void openVideoWithParams(Context context, NewsItemBean newsData, BaseViewHolder holder, String from, String fromArgs) {
        String referId = "";
        BaseVideoBean video = newsData.getVideoInfo();
        if (video != null) {
            referId = video.getVid();
        }
        String recommendId = "";
        if ("rec".equals(newsData.getSkipType())) {
            recommendId = newsData.getSkipId();
        }

        int[] location = null;
        if (holder != null) {
            location = VideoNavigator.getItemLocation(holder, video);
        }

        // Keep the feed cover (non-GIF) so the video page can reuse it by docid
        if (holder instanceof FeedItemViewHolder) {
            View pic = holder.itemView.findViewById(ViewIds.img);
            if (pic instanceof ImageView) {
                Drawable thumbDrawable = ((ImageView) pic).getDrawable();
                if (thumbDrawable != null && thumbDrawable.getConstantState() != null && !(thumbDrawable instanceof GifDrawable)) {
                    // Entries are keyed by docid, and only the latest opened cover is kept.
                    // A copy from the constant state is stored so the view is not referenced.
                    drawableCache.clear();
                    drawableCache.put(newsData.getDocid(), thumbDrawable.getConstantState().newDrawable());
                }
            }
        }

        // The item is copied before being handed to the params, and the page opens with the fast
        // fade transition.
        VideoPageParams params = new VideoPageParams(newsData.getDocid())
                .recommendId(recommendId)
                .animStartLocation(location)
                .playingWhenTransition(false)
                .from(from, fromArgs)
                .referid(referId)
                .newsData(NewsItemConverter.copyVideoNews(newsData));
        startVideoActivity(context, params, true);
    }

    /**
     * Starts nothing, silently, when the intent is null or the context is not an Activity. The
     * fade override follows startActivity so it applies to this launch.
     */
    public static void startVideoActivity(Context context, VideoPageParams params, boolean overridePendingTransition) {
        Intent intent = buildIntent(context, params);
        if (intent != null && context instanceof Activity) {
            context.startActivity(intent);
            if (overridePendingTransition) {
                ((Activity) context).overridePendingTransition(AnimIds.fade_in_fast, AnimIds.fade_out_fast);
            }
        }
    }

    public static void openVideoById(Context context, String id) {
        VideoPageParams params = new VideoPageParams(id);
        startVideoActivity(context, params, false);
    }

    /**
     * Sends the collection id as JSON under the COLLECTION source; a null id leaves it as {}. With
     * no holder, no cover is cached.
     */
    public static void openCollection(Context context, NewsItemBean newsData, String collectionId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("collectionId", collectionId);
        } catch (JSONException e) {
            //ignore
        }
        openVideoWithParams(context, newsData, null, VideoFrom.COLLECTION.getFromId(), jsonObject.toString());
    }

    /**
     * Holds at most one entry, since openVideoWithParams clears it before each put; any other
     * docid reads back null.
     */
    private static Map<String, Drawable> drawableCache = new HashMap<>();

    public static Drawable getCachedDrawable(String docId) {
        return drawableCache.get(docId);
    }
}
