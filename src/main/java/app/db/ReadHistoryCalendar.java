/*
 * Reads and writes read-history rows stored as CalendarEntry through the DaoOperations from
 * ThemeManager.getInstance(). Every delete and the insert are addressed by
 * CalendarEntry.CalendarListUris.calendarListUri. Callers work with BeanContentViewCalendar, and
 * toBean and toEntity convert between it and CalendarEntry with mirrored field pairings, so a bean
 * converted to an entity and back keeps each value in the same field. loadHistoryPage is the one
 * read that filters by the current profile's user id, and each call returns one date group plus a
 * row id that can bound the next call.
 */
package app.db;

import android.text.TextUtils;

import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.pc.history.read.ReadHistoryChildBean;
import com.netease.newsreader.common.db.greendao.table.ReadCalendarDao;
import com.netease.newsreader.common.db.tableManager.BeanContentViewCalendar;
import android.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.WhereCondition;

import app.data2.CalendarEntry;
import app.database.ListUtils;
import app.history2.ViewHistory;
import theme.ThemeManager;
import app.db2.DaoOperations;

public class ReadHistoryCalendar {
    public static void deleteAll() {
        DaoOperations daoOperations = ThemeManager.getInstance().getDaoOperations();
        daoOperations.deleteAll(CalendarEntry.class, CalendarEntry.CalendarListUris.calendarListUri);
    }

    /**
     * Returns null for null input. Each setter pairs with the getter that toEntity uses in
     * reverse; for example, the bean's title comes from getLink and goes back through setLink.
     * Keep both methods in step when a field changes.
     */
    private static BeanContentViewCalendar toBean(CalendarEntry readHistory) {
        if (readHistory == null) {
            return null;
        }

        BeanContentViewCalendar readHistoryBean = new BeanContentViewCalendar();
        readHistoryBean.setID(readHistory.getRowId());
        readHistoryBean.setAccountId(readHistory.getAccountName());
        readHistoryBean.setContentId(readHistory.getTitle());
        readHistoryBean.setUserId(readHistory.getTag());
        readHistoryBean.setTitle(readHistory.getLink());
        readHistoryBean.setCover(readHistory.getAuthor());
        readHistoryBean.setCoverVideoRatio(readHistory.getSource());
        readHistoryBean.setCoverHeight(readHistory.getImageUrl());
        readHistoryBean.setCoverWidth(readHistory.getCategory());
        readHistoryBean.setAvatar(readHistory.getContentKey());
        readHistoryBean.setNickName(readHistory.getRegion());
        readHistoryBean.setNickNameRemark(readHistory.getThumbnail());
        readHistoryBean.setContentType(readHistory.getSummary());
        readHistoryBean.setCreateAt(readHistory.getDateText());
        readHistoryBean.setCreateAtMonthMillis(readHistory.getTimestamp());
        return readHistoryBean;
    }

    private static CalendarEntry toEntity(BeanContentViewCalendar beanContentViewCalendar) {
        if (beanContentViewCalendar == null) {
            return null;
        }

        CalendarEntry calendarEntry = new CalendarEntry();
        // A bean ID of 0 is treated as no row id and passed as null rather than as key 0; any
        // other value is kept.
        calendarEntry.setRowId(beanContentViewCalendar.getID() != 0 ? beanContentViewCalendar.getID() : null);
        calendarEntry.setAccountName(beanContentViewCalendar.getAccountId());
        calendarEntry.setTitle(beanContentViewCalendar.getContentId());
        calendarEntry.setSummary(beanContentViewCalendar.getContentType());
        calendarEntry.setLink(beanContentViewCalendar.getTitle());
        calendarEntry.setAuthor(beanContentViewCalendar.getCover());
        calendarEntry.setSource(beanContentViewCalendar.getCoverVideoRatio());
        calendarEntry.setImageUrl(beanContentViewCalendar.getCoverHeight());
        calendarEntry.setCategory(beanContentViewCalendar.getCoverWidth());
        calendarEntry.setTag(beanContentViewCalendar.getUserId());
        calendarEntry.setContentKey(beanContentViewCalendar.getAvatar());
        calendarEntry.setRegion(beanContentViewCalendar.getNickName());
        calendarEntry.setThumbnail(beanContentViewCalendar.getNickNameRemark());
        calendarEntry.setDateText(beanContentViewCalendar.getCreateAt());
        calendarEntry.setTimestamp(beanContentViewCalendar.getCreateAtMonthMillis());
        return calendarEntry;
    }

    /**
     * Deletes rows of any date whose accountId property equals the given value.
     */
    public static void deleteByUserId(String userId) {
        WhereCondition whereCondition = ReadCalendarDao.Properties.accountId.eq(userId);
        ThemeManager.getInstance().getDaoOperations().deleteWhere(CalendarEntry.class, CalendarEntry.CalendarListUris.calendarListUri, whereCondition);
    }

    /**
     * The cutoff is now minus 90 × 86,400,000 = 7,776,000,000 ms. Rows whose createAtMonthMillis
     * is strictly earlier are removed, so a row exactly at the cutoff stays.
     */
    public static void deleteExpired() {
        // 保留最近 90 天
        WhereCondition whereCondition = ReadCalendarDao.Properties.createAtMonthMillis.lt(System.currentTimeMillis() - 7776000000L);
        ThemeManager.getInstance().getDaoOperations().deleteWhere(CalendarEntry.class, CalendarEntry.CalendarListUris.calendarListUri, whereCondition);
    }

    public static void deleteByContentId(String contentId) {
        // An empty or null content id returns without touching the table, so no condition on
        // calendarId is built from it.
        if (TextUtils.isEmpty(contentId)) {
            return;
        }

        WhereCondition whereCondition = ReadCalendarDao.Properties.calendarId.eq(contentId);
        ThemeManager.getInstance().getDaoOperations().deleteWhere(CalendarEntry.class, CalendarEntry.CalendarListUris.calendarListUri, whereCondition);
    }

    /**
     * Removes rows whose id is in the list, whatever their account; deleteExcludingIds below is
     * the complement and removes every row not in the list.
     */
    public static void deleteByIds(List<Long> ids) {
        WhereCondition whereCondition = ReadCalendarDao.Properties.id.in(ids);
        ThemeManager.getInstance().getDaoOperations().deleteWhere(CalendarEntry.class, CalendarEntry.CalendarListUris.calendarListUri, whereCondition);
    }

    public static void deleteById(long id) {
        WhereCondition whereCondition = ReadCalendarDao.Properties.id.eq(id);
        ThemeManager.getInstance().getDaoOperations().deleteWhere(CalendarEntry.class, CalendarEntry.CalendarListUris.calendarListUri, whereCondition);
    }

    public static void deleteExcludingIds(List<Long> ids) {
        WhereCondition whereCondition = ReadCalendarDao.Properties.id.notIn(ids);
        ThemeManager.getInstance().getDaoOperations().deleteWhere(CalendarEntry.class, CalendarEntry.CalendarListUris.calendarListUri, whereCondition);
    }

    /**
     * Builds one page as a single date group. With id >= 0 the first query only considers the
     * user's rows with id below it; a negative id drops that bound. The date text of the first
     * returned row picks the group, then a second query loads all of the user's rows with that
     * createAt value. Returns (-1, empty map) when no row or an empty date text is found.
     * Otherwise the map has one key, and the first value is the last row's id, which can be passed
     * back as id.
     */
    public static Pair<Long, Map<String, List<ReadHistoryChildBean>>> loadHistoryPage(long id) {
        String userId = ProfileManager.INSTANCE.getProfile().getUserId();
        Map<String, List<ReadHistoryChildBean>> map = new LinkedHashMap<>();
        // 先获取create_at_month
        WhereCondition whereCondition = id >= 0 ? ReadCalendarDao.Properties.id.lt(id) : null;
        List<CalendarEntry> list = ThemeManager.getInstance().getDaoOperations().queryList(CalendarEntry.class, true, ReadCalendarDao.Properties.id, 1, whereCondition, ReadCalendarDao.Properties.accountId.eq(userId));
        long lastOneId = -1;
        if (ListUtils.isNotEmpty(list)) {
            String month = list.get(0).getDateText();
            if (!TextUtils.isEmpty(month)) {
                list = ThemeManager.getInstance().getDaoOperations().queryList(CalendarEntry.class, true, ReadCalendarDao.Properties.id, -1, ReadCalendarDao.Properties.createAt.eq(month), ReadCalendarDao.Properties.accountId.eq(userId));
                if (ListUtils.isNotEmpty(list)) {
                    // Taken from the last element in the order the second query returns, before
                    // the loop runs.
                    lastOneId = list.get(list.size() - 1).getRowId();
                    int listSize = list.size();
                    for (int i = 0; i < listSize; i++) {
                        BeanContentViewCalendar entityAccordance = toBean(list.get(i));
                        // Every row shares the key month, so the list is created on the first pass
                        // and reused afterwards.
                        List<ReadHistoryChildBean> itemList = map.get(month);
                        if (itemList == null) {
                            itemList = new ArrayList<>();
                            map.put(month, itemList);
                        }
                        ReadHistoryChildBean itemBean = new ReadHistoryChildBean(entityAccordance);
                        itemList.add(itemBean);
                    }
                }
            }
        }
        return new Pair<>(lastOneId, map);
    }

    /**
     * Counts rows of every account, unlike loadHistoryPage, which filters by the current user.
     */
    public static long count() {
        return ThemeManager.getInstance().getDaoOperations().countAll(CalendarEntry.class);
    }

    public static long getIdByContentId(String contentId) {
        // ViewHistory.INVALID_ID is returned for an empty content id or when nothing matches; with
        // several matches the first row's id wins.
        long id = ViewHistory.INVALID_ID;
        if (TextUtils.isEmpty(contentId)) {
            return id;
        }

        WhereCondition whereCondition = ReadCalendarDao.Properties.calendarId.eq(contentId);
        List<CalendarEntry> list = ThemeManager.getInstance().getDaoOperations().queryWhere(CalendarEntry.class, whereCondition);
        if (ListUtils.isNotEmpty(list)) {
            id = list.get(0).getRowId();
        }
        return id;
    }

    /**
     * A null bean is ignored. Otherwise the converted entity, with its row id set by the toEntity
     * rule that 0 means unset, goes to hasEntity with the list URI.
     */
    public static void insert(BeanContentViewCalendar readHistoryBean) {
        if (readHistoryBean == null) {
            return;
        }

        CalendarEntry calendarEntry = toEntity(readHistoryBean);
        if (calendarEntry != null) {
            DaoOperations daoOperations = ThemeManager.getInstance().getDaoOperations();
            daoOperations.hasEntity(calendarEntry, CalendarEntry.CalendarListUris.calendarListUri);
        }
    }
}
