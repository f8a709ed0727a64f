/*
 * Keeps a record of the distinct local days on which the app was opened, in its own config group.
 * Each day is stored as the millisecond stamp of its local midnight, with the most recent six
 * joined by '_' from newest to oldest. setOpenAppTime adds today's stamp, and
 * getActiveTimeInterval measures distances between list positions.
 */
package com.netease.newsreader.common.newsconfig;

import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import app.settings.ConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import text.escape.DecryptUtils;

/**
 * 记录App每天的打开日期
 */
public class ConfigActiveEvent implements IPatchBean {
    private static ConfigManager activeEventConfig = new ConfigManager(Core.context(), 1, "config_group_active_event");
    private static final String KEY_ACTIVE_TIMESTAMP = "active_timestamp";
    private static final char RECORD_DIVIDER = '_';
    /**
     * The recorded list never holds more than this many days.
     */
    private static final int MAX_RECORD_DAY = 6;

    private static String getActiveTime() {
        return activeEventConfig.getString(KEY_ACTIVE_TIMESTAMP, "");
    }

    /**
     * 返回起始打开日期与结束日期之间的间隔天数
     */
    private static int getActiveTimeInterval(long lastOpenTime) {
        String activeData = getActiveTime();
        if (TextUtils.isEmpty(activeData)) return -1;

        List<String> dataList = Arrays.asList(activeData.split(String.valueOf(RECORD_DIVIDER)));
        //跟开始打开时间比较
        int indexStart = dataList.indexOf(String.valueOf(getTimeStamp()));
        indexStart = indexStart == -1 ? 0 : indexStart;

        //跟上次打开时间比较
        if (dataList.contains(String.valueOf(lastOpenTime))) {
            int indexEnd = dataList.indexOf(String.valueOf(lastOpenTime));
            // For the list [d3, d2, d1], with today being d3 at index 0 and lastOpenTime d1 at
            // index 2, the result is 2. If lastOpenTime is not in the list, the result is the list
            // size minus indexStart.
            int interval = indexEnd - indexStart;
            return interval >= 0 ? interval : -1;
        } else {
            return dataList.size() - indexStart;
        }
    }

    /**
     * 获取当天0点时时间戳（只记录天数，对于一天多个时间点打开的，只记一次）
     */
    private static long getTimeStamp() {
        long currentTimeMillis = System.currentTimeMillis();
        // The zone offset for this instant includes daylight saving, so the stamp matches the
        // local calendar day.
        long localMillis = currentTimeMillis + TimeZone.getDefault().getOffset(currentTimeMillis);
        // Rounds the local time down to a multiple of 86400000 ms, so each local calendar day maps
        // to one stamp: 90000000 becomes 86400000.
        return localMillis - (localMillis % 86400000L);
    }

    public static void setOpenAppTime() {
        String activeData = getActiveTime();
        if (TextUtils.isEmpty(activeData)) {
            activeEventConfig.putString(KEY_ACTIVE_TIMESTAMP, String.valueOf(getTimeStamp()));
            return;
        }
        Long currentDate = getTimeStamp();
        List<String> dataList = Arrays.asList(activeData.split(String.valueOf(RECORD_DIVIDER)));
        // If today is already recorded, nothing is written.
        if (dataList.contains(String.valueOf(currentDate))) return;
        //增加当天日期数据
        List<Long> longList = new ArrayList<>();
        for (String op : dataList) {
            longList.add(DecryptUtils.parseLong(op));
        }
        longList.add(currentDate);
        Collections.sort(longList);

        //只保留最近的MAX_RECORD_DAY个日期，从新到旧排列
        StringBuilder stringBuilder = new StringBuilder();
        // After the ascending sort, this loop reads from the end, taking up to six newest stamps.
        // With seven stamps, the oldest is dropped.
        for (int i = 1; i <= MAX_RECORD_DAY && i <= longList.size(); i++) {
            stringBuilder.append(String.valueOf(longList.get(longList.size() - i)));
            stringBuilder.append(RECORD_DIVIDER);
        }
        // Removes the trailing divider added after the last stamp.
        activeEventConfig.putString(KEY_ACTIVE_TIMESTAMP, stringBuilder.substring(0, stringBuilder.length() - 1));
    }

}
