/*
 * Turns stored read-history rows into NewsItemBean list items, deletes rows by id on a background
 * task, and keeps two static flags for the history list's edit mode and select-all state.
 * getReadHistoryPage loads one page from ReadHistoryCalendar for a cursor and flattens its grouped
 * children into one list, returned with the cursor value the load paired with it. Each item keeps
 * its source row as its history bean, and the delete methods read the row ids back from there. The
 * flags are plain statics without synchronization, shared by all callers in the process.
 */
package app.dorlaza;

import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.call.Callback;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.pc.history.read.ReadHistoryChildBean;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean;
import com.netease.community.modules.publish.api.bean.ImagesBean;
import com.netease.newsreader.common.bean.ugc.ReadAgent;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.db.tableManager.BeanContentViewCalendar;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.db.ReadHistoryCalendar;

public class ReadHistoryUtils {

    /**
     * Edit-mode and select-all flags; they are only read and written through the accessors below.
     */
    private static boolean editing = false;

    private static boolean allSelected = false;

    /**
     * Returns null for a null row. Cover fields are read only when a cover is present. A missing
     * or non-numeric ratio, height or width then leaves the item without a cover.
     */
    private static NewsItemBean convertToNewsItem(BeanContentViewCalendar calendar) {
        if (calendar == null) {
            return null;
        }
        NewsItemBean newsItem = new NewsItemBean();
        // The content id serves as both the skip id and the doc id.
        newsItem.setSkipID(calendar.getContentId());
        newsItem.setDocid(calendar.getContentId());
        newsItem.setTitle(calendar.getTitle());
        // Author fields are copied into a ReadAgent, which is attached as the item's recommend
        // info.
        ReaderDetailBean recommendInfo = new ReaderDetailBean();
        ReadAgent readAgent = new ReadAgent();
        readAgent.setUserId(calendar.getUserId());
        readAgent.setHead(calendar.getAvatar());
        readAgent.setNick(calendar.getNickName());
        readAgent.setNickRemark(calendar.getNickNameRemark());
        recommendInfo.setReadAgent(readAgent);
        newsItem.setRecommendInfo(recommendInfo);
        if (calendar.getCover() != null) {
            try {
                // Video rows get a video bean with the parsed ratio. Other rows get a single image
                // sized from the parsed height and width; for example, "720" and "1280" give
                // height 720 and width 1280.
                if (TextUtils.equals("type_video", calendar.getContentType())) {
                    BaseVideoBean videoInfo = new BaseVideoBean();
                    videoInfo.setVid(calendar.getContentId());
                    videoInfo.setCover(calendar.getCover());
                    videoInfo.setVideoRatio(Float.parseFloat(calendar.getCoverVideoRatio()));
                    newsItem.setVideoInfo(videoInfo);
                } else {
                    List<ImagesBean> images = new ArrayList<>();
                    ImagesBean image = new ImagesBean();
                    image.setUrl(calendar.getCover());
                    image.setHeight(Integer.parseInt(calendar.getCoverHeight()));
                    image.setWidth(Integer.parseInt(calendar.getCoverWidth()));
                    images.add(image);
                    newsItem.setImages(images);
                }
            } catch (NumberFormatException | NullPointerException e) {
                // The item is kept without its cover.
            }
        }
        // Set even when reading the cover failed, so the delete methods can still find the row id.
        newsItem.setHistoryBean(calendar);
        return newsItem;
    }

    /**
     * Null or empty sets do nothing. The set is copied before enqueueing, so later changes to it
     * do not affect the delete. Items without a history bean are skipped.
     */
    public static void deleteReadHistory(Set<NewsItemBean> selectedList) {
        if (!DataUtils.valid(selectedList)) {
            return;
        }
        final List<NewsItemBean> list = new ArrayList<>(selectedList.size());
        list.addAll(selectedList);
        Core.task().call(new Runnable() {
            @Override
            public void run() {
                if (DataUtils.valid(list)) {
                    List<Long> ids = new ArrayList<>();
                    for (NewsItemBean beanReaderNewsItem : list) {
                        if (beanReaderNewsItem != null && beanReaderNewsItem.getHistoryBean() != null) {
                            ids.add(beanReaderNewsItem.getHistoryBean().getID());
                        }
                    }
                    ReadHistoryCalendar.deleteByIds(ids);
                }
            }
        }).enqueue();
    }

    /**
     * The selected ids go to deleteExcludingIds, and a null or empty selection calls deleteAll
     * instead. The callback is handed to enqueue.
     */
    public static void deleteReadHistoryWithCallback(Set<NewsItemBean> selectedList, Callback callback) {
        final List<NewsItemBean> list = new ArrayList<>();
        if (selectedList != null) {
            list.addAll(selectedList);
        }
        Core.task().call(new Runnable() {
            @Override
            public void run() {
                if (DataUtils.valid(list)) {
                    List<Long> ids = new ArrayList<>();
                    for (NewsItemBean beanReaderNewsItem : list) {
                        if (beanReaderNewsItem != null && beanReaderNewsItem.getHistoryBean() != null) {
                            ids.add(beanReaderNewsItem.getHistoryBean().getID());
                        }
                    }
                    ReadHistoryCalendar.deleteExcludingIds(ids);
                } else {
                    ReadHistoryCalendar.deleteAll();
                }
            }
        }).enqueue(callback);
    }

    /**
     * Rows are appended group by group in the map's iteration order. A null row becomes a null
     * item, because convertToNewsItem returns null for it.
     */
    public static Pair<Long, List<NewsItemBean>> getReadHistoryPage(long cursor) {
        List<NewsItemBean> result = new ArrayList<>();
        Pair<Long, Map<String, List<ReadHistoryChildBean>>> pair = ReadHistoryCalendar.loadHistoryPage(cursor);
        Map<String, List<ReadHistoryChildBean>> map = pair.second;
        if (DataUtils.valid(map)) {
            for (Map.Entry<String, List<ReadHistoryChildBean>> entry : map.entrySet()) {
                List<ReadHistoryChildBean> list = entry.getValue();
                for (ReadHistoryChildBean bean : list) {
                    result.add(convertToNewsItem(bean.getBeanReaderCalendar()));
                }
            }
        }
        return new Pair<>(pair.first, result);
    }

    /**
     * Uses the current row count as the cursor value.
     */
    public static long getReadHistoryCursor() {
        return ReadHistoryCalendar.count();
    }

    public static boolean isAllSelected() {
        return allSelected;
    }

    public static boolean isEditing() {
        return editing;
    }

    public static void setAllSelected(boolean allSelected) {
        ReadHistoryUtils.allSelected = allSelected;
    }

    public static void setEditing(boolean editing) {
        ReadHistoryUtils.editing = editing;
    }

    /**
     * Flips the select-all flag without changing edit mode.
     */
    public static void toggleAllSelected() {
        allSelected = !allSelected;
    }
}
