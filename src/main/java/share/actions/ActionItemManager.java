/*
 * Singleton catalogue of menu and share action buttons, keyed by string id. The private
 * constructor fills a ConcurrentHashMap once with ActionItemBean entries. Each entry has a
 * localized label from Core.context(), a drawable id, the same key and a numeric sort order.
 * getActionItems looks up the requested keys, skips unknown ones and returns the beans sorted by
 * that order. The beans are the map's own instances, not copies, so a change made to a returned
 * bean shows up in every later result.
 */
package share.actions;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.sns.bean.ActionItemBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.res.DrawableIds;
import app.res.ResourceIds;

public class ActionItemManager {
    /**
     * Each key equals the bean's third constructor argument; 32 is only the initial capacity.
     */
    private Map<String, ActionItemBean> actionItems = new ConcurrentHashMap<>(32);
    private static volatile ActionItemManager instance;

    private ActionItemManager() {
        initActions();
    }

    /**
     * Sorts in place with Float.compare on getOrder and returns the same list; a list that
     * DataUtils.valid rejects is returned untouched. Collections.sort is stable, so equal orders
     * keep the order in which they were requested.
     */
    private List<ActionItemBean> sortActions(List<ActionItemBean> actionItems) {
        if (!DataUtils.valid(actionItems)) {
            return actionItems;
        }
        Collections.sort(actionItems, new Comparator<ActionItemBean>() {
            @Override
            public int compare(ActionItemBean lhs, ActionItemBean rhs) {
                return Float.compare(lhs.getOrder(), rhs.getOrder());
            }
        });
        return actionItems;
    }

    /**
     * Double-checked locking on a volatile field: the first call builds the catalogue, and later
     * calls return it without locking.
     */
    public static ActionItemManager getInstance() {
        if (instance == null) {
            synchronized (ActionItemManager.class) {
                if (instance == null) {
                    instance = new ActionItemManager();
                }
            }
        }
        return instance;
    }


    /**
     * Runs once, from the private constructor, so Core.context() must be usable before the first
     * getInstance call; labels are resolved then and never refreshed. Sort orders are not unique
     * or contiguous; the insertion order here has no effect on results.
     */
    private void initActions() {
        // 其他共用的操作按钮
        actionItems.put("favorite", new ActionItemBean(Core.context().getString(ResourceIds.biz_favorite), DrawableIds.news_base_menu_cancel_favorite, "favorite").setOrder(0));
        actionItems.put("cancel_favorite", new ActionItemBean(Core.context().getString(ResourceIds.biz_menu_cancel_fav), DrawableIds.news_base_menu_favorite, "cancel_favorite").setOrder(1));
        actionItems.put("my_qr_code", new ActionItemBean(Core.context().getString(ResourceIds.biz_setting_menu_qr_code), DrawableIds.news_base_menu_qr_code, "my_qr_code").setOrder(2));
        actionItems.put("make_card", new ActionItemBean(Core.context().getString(ResourceIds.biz_sns_type_name_makecard), DrawableIds.news_share_makecard_icon, "make_card").setOrder(3));
        // copy_url is inserted before edit but sorts after it: 7 versus 6.
        actionItems.put("copy_url", new ActionItemBean(Core.context().getString(ResourceIds.biz_sns_type_name_copy_url), DrawableIds.news_share_copy_icon, "copy_url").setOrder(7));
        actionItems.put("SET_NICK_REMARK", new ActionItemBean(Core.context().getString(ResourceIds.biz_sns_type_name_set_nick_remark), DrawableIds.news_base_menu_edit, "SET_NICK_REMARK").setOrder(8));
        actionItems.put("edit", new ActionItemBean(Core.context().getString(ResourceIds.app_edit), DrawableIds.news_base_menu_edit, "edit").setOrder(6));

        //共用删除
        actionItems.put("delete", new ActionItemBean(Core.context().getString(ResourceIds.biz_menu_delete), DrawableIds.news_base_menu_delete, "delete").setOrder(10));

        //不感兴趣 举报
        actionItems.put("dislike", new ActionItemBean(Core.context().getString(ResourceIds.biz_menu_not_interest), DrawableIds.news_base_menu_no_interest, "dislike").setOrder(12));
        actionItems.put("reduce_content", new ActionItemBean(Core.context().getString(ResourceIds.biz_menu_reduce_content), DrawableIds.news_base_menu_reduce_content, "reduce_content").setOrder(14));
        actionItems.put("report", new ActionItemBean(Core.context().getString(ResourceIds.biz_menu_report), DrawableIds.news_base_menu_report, "report").setOrder(13));

        //profile
        actionItems.put("report_user", new ActionItemBean(Core.context().getString(ResourceIds.biz_setting_menu_report_user), DrawableIds.profile_menu_report_user, "report_user").setOrder(23));
        actionItems.put("remove_fans", new ActionItemBean(Core.context().getString(ResourceIds.biz_setting_menu_remove_fans), DrawableIds.profile_menu_remove_fans, "remove_fans").setOrder(22));
        // black and un_black share order 24 and the same icon, so if both are requested they keep
        // their request order.
        actionItems.put("black", new ActionItemBean(Core.context().getString(ResourceIds.biz_setting_menu_black), DrawableIds.icon_share_black, "black").setOrder(24));
        actionItems.put("un_black", new ActionItemBean(Core.context().getString(ResourceIds.biz_setting_menu_un_black), DrawableIds.icon_share_black, "un_black").setOrder(24));

        //权限管理
        actionItems.put("permission_setting", new ActionItemBean(Core.context().getString(ResourceIds.biz_setting_menu_permission_setting), DrawableIds.biz_setting_menu_permission_setting, "permission_setting").setOrder(11));
        actionItems.put("comment_setting", new ActionItemBean(Core.context().getString(ResourceIds.biz_setting_menu_comment), DrawableIds.icon_menu_comment_setting, "comment_setting").setOrder(26));
        actionItems.put("content_pin", new ActionItemBean(Core.context().getString(ResourceIds.biz_setting_menu_top), DrawableIds.biz_setting_menu_top_icon, "content_pin").setOrder(27));
        actionItems.put("content_un_pin", new ActionItemBean(Core.context().getString(ResourceIds.biz_setting_menu_un_top), DrawableIds.biz_setting_menu_un_top_icon, "content_un_pin").setOrder(28));
        //视频 自动播放相关
        actionItems.put("auto_play_close", new ActionItemBean(Core.context().getString(ResourceIds.biz_video_auto_play_next_turn_off), DrawableIds.news_base_menu_auto_play_next_turn_off, "auto_play_close").setOrder(5));
        actionItems.put("auto_play", new ActionItemBean(Core.context().getString(ResourceIds.biz_video_auto_play_next_turn_on), DrawableIds.news_base_menu_auto_play_next_turn_on, "auto_play").setOrder(5));
        // 底栏关键字
        actionItems.put("refresh", new ActionItemBean(Core.context().getString(ResourceIds.base_bottom_menu_refresh), DrawableIds.news_base_menu_refresh, "refresh").setOrder(16));
        actionItems.put("save_image", new ActionItemBean(Core.context().getString(ResourceIds.base_bottom_menu_save_img), DrawableIds.news_base_menu_download, "save_image").setOrder(15));
        actionItems.put("save_file", new ActionItemBean(Core.context().getString(ResourceIds.base_bottom_menu_save_file), DrawableIds.news_base_menu_save_file, "save_file").setOrder(17));
        actionItems.put("receive_file", new ActionItemBean(Core.context().getString(ResourceIds.base_bottom_menu_receive_file), DrawableIds.news_base_menu_save_file, "receive_file").setOrder(18));
        actionItems.put("receiving_file", new ActionItemBean(Core.context().getString(ResourceIds.base_bottom_menu_receiving_file), DrawableIds.news_base_menu_save_file, "receiving_file").setOrder(19));
        actionItems.put("open_with_other_app", new ActionItemBean(Core.context().getString(ResourceIds.base_bottom_menu_open_with_other), DrawableIds.news_base_menu_open_with_other, "open_with_other_app").setOrder(20));
        actionItems.put("delete_file", new ActionItemBean(Core.context().getString(ResourceIds.base_bottom_menu_delete_file), DrawableIds.news_base_menu_delete, "delete_file").setOrder(21));

        // Order 9 places download_to_album between SET_NICK_REMARK (8) and delete (10), though it
        // is inserted last.
        actionItems.put("download_to_album", new ActionItemBean(Core.context().getString(ResourceIds.base_bottom_menu_download_to_album), DrawableIds.news_base_menu_download_to_album, "download_to_album").setOrder(9));
    }

    /**
     * Builds a new LinkedList on each call. Keys not in the map are skipped, a key repeated in
     * ACTIONS gives repeated entries, and a list that DataUtils.valid rejects gives an empty
     * result. Example: ["report", "dislike", "unknown", "delete"] returns delete (10), dislike
     * (12), report (13).
     */
    public List<ActionItemBean> getActionItems(List<String> ACTIONS) {
        List<ActionItemBean> actions = new LinkedList<>();
        if (DataUtils.valid(ACTIONS)) {
            for (String action : ACTIONS) {
                if (actionItems.containsKey(action)) {
                    actions.add(actionItems.get(action));
                }
            }
        }

        // The return value is ignored because the sort changes actions in place.
        sortActions(actions);

        return actions;
    }
}
