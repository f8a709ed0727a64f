/*
 * Holds a user's mute state as read from JSON, where Gson accepts either the short key or its
 * banned-prefixed alternate for each field. The nested SilenceType enum maps the numeric type code
 * to display text, and getSilenceType resolves the stored code through it. getExpireTsText turns
 * the expiry timestamp into a short local time string. There are no setters, so fields are filled
 * only by deserialization or by the copy constructor.
 */
package com.netease.newsreader.chat_api.bean.biz;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * 禁言信息实体
 *
 */
public class SilenceInfoBean implements IPatchBean, IGsonBean {

    /**
     * 正常
     **/
    public static final int STATUS_NORMAL = 1;
    /**
     * 禁言
     **/
    public static final int STATUS_SILENCE = 2;

    /**
     * 禁言时长等级
     */
    public enum SilenceType {
        /**
         * 默认，无对应时长
         */
        DEFAULT(0, "", ""),
        /**
         * 10分钟
         */
        MIN_10(1, "10分钟", "禁言10分钟"),
        /**
         * 1小时
         */
        HOUR_1(2, "1小时", "禁言1小时"),
        /**
         * 6小时
         */
        HOUR_6(3, "6小时", "禁言6小时"),
        /**
         * 12小时
         */
        HOUR_12(4, "12小时", "禁言12小时"),
        /**
         * 1天
         */
        DAY_1(5, "1天", "禁言1天"),
        /**
         * 7天
         */
        DAY_7(6, "7天", "禁言7天"),
        /**
         * 永久禁言
         */
        FOREVER(9, "永久禁言", "永久禁言"),
        /**
         * The codes skip 7 and 8, and FOREVER uses 9, so the codes are not ordinal positions.
         */
        ;

        private final int value;
        private final String text;
        private final String description;

        SilenceType(int value, String text, String description) {
            this.value = value;
            this.text = text;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public String getText() {
            return text;
        }

        public int getValue() {
            return value;
        }

        /**
         * This overloads the built-in valueOf(String) to look up by code, and any unmatched code,
         * including 0, 7 or 8, yields DEFAULT rather than null or an exception.
         */
        public static SilenceType valueOf(int value) {
            if (MIN_10.value == value) {
                return MIN_10;
            } else if (HOUR_1.value == value) {
                return HOUR_1;
            } else if (HOUR_6.value == value) {
                return HOUR_6;
            } else if (HOUR_12.value == value) {
                return HOUR_12;
            } else if (DAY_1.value == value) {
                return DAY_1;
            } else if (DAY_7.value == value) {
                return DAY_7;
            } else if (FOREVER.value == value) {
                return FOREVER;
            } else {
                return DEFAULT;
            }
        }
    }

    /**
     * 可选的禁言类型（不含默认）
     */
    public static final SilenceType[] SILENCE_TYPES = {
            SilenceType.MIN_10,
            SilenceType.HOUR_1,
            SilenceType.HOUR_6,
            SilenceType.HOUR_12,
            SilenceType.DAY_1,
            SilenceType.DAY_7,
            SilenceType.FOREVER
    };

    /**
     * 禁言状态：1 正常 2禁言
     */
    @SerializedName(value = "status", alternate = "bannedPost")
    private int status;

    /**
     * 禁言类别
     */
    @SerializedName(value = "type", alternate = "bannedType")
    private int type;

    /**
     * 禁言到期时间
     */
    @SerializedName(value = "expireTs", alternate = "bannedExpireTime")
    private long expireTs;

    /**
     * 禁言次数
     */
    @SerializedName(value = "count", alternate = "bannedCount")
    private int count;

    public SilenceInfoBean() {
    }

    /**
     * A null source leaves every field at zero, and status 0 matches neither STATUS_NORMAL nor
     * STATUS_SILENCE.
     */
    public SilenceInfoBean(SilenceInfoBean srcBean) {
        if (srcBean != null) {
            this.status = srcBean.status;
            this.type = srcBean.type;
            this.expireTs = srcBean.expireTs;
            this.count = srcBean.count;
        }
    }

    public int getCount() {
        return count;
    }

    public long getExpireTs() {
        return expireTs;
    }

    /**
     * A zero or negative expiry gives an empty string. Both times use the default locale and time
     * zone, and format treats expireTs as epoch milliseconds.
     */
    public String getExpireTsText() {
        if (expireTs > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            String endTime = sdf.format(expireTs);
            String nowTime = sdf.format(System.currentTimeMillis());
            // 与当前同一天时只显示时分
            if (endTime.contains(" ") && nowTime.contains(" ") && TextUtils.equals(endTime.split(" ")[0], nowTime.split(" ")[0])) {
                return endTime.split(" ")[1];
            }
            return endTime;
        }
        return "";
    }

    @NotNull
    public SilenceType getSilenceType() {
        // The result is never null because unknown codes fall back to DEFAULT.
        return SilenceType.valueOf(type);
    }

    public int getStatus() {
        return status;
    }

    public boolean isSilence() {
        // Only status 2 counts as silenced, and a missing field deserializes to 0, which reads as
        // not silenced.
        return status == STATUS_SILENCE;
    }

    public int getType() {
        return type;
    }
}
