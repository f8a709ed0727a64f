/*
 * Groups small enums that give each named field or range bound a fixed integer code, read through
 * getValue(). MessageField, TargetField and IdTimeField number their fields from 1 upward, and
 * ActionTimeType holds the single code 0x000001. Only TimetagRange offers the reverse mapping from
 * an integer back to a constant.
 */
package com.netease.nimlib.biz.types;

public interface ProtocolTypes {

    enum ActionTimeType {

        actinTime(0x000001);

        private final int value;

        ActionTimeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    enum MessageField {
        /**
         * 消息类型
         */
        type(1),
        /**
         * 消息id
         */
        id(2),
        /**
         * 消息时间戳
         */
        msgTime(3);

        private final int value;

        MessageField(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    enum TargetField {
        type(1),
        id(2);

        private final int value;

        TargetField(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    enum IdTimeField {
        /**
         * id
         */
        id(1),

        /**
         * 时间戳
         */
        msgTime(2);

        private final int value;

        IdTimeField(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    enum TimetagRange {
        /**
         * 最小时间戳
         */
        minTimetag(1),

        /**
         * 最大时间戳
         */
        maxTimetag(2);

        private final int value;

        TimetagRange(int value) {
            this.value = value;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose code matches,
         * so 1 gives minTimetag, 2 gives maxTimetag, and any other value such as 0 or 3 gives
         * null, which callers must check.
         */
        public static TimetagRange getByValue(int value) {
            for (TimetagRange e : TimetagRange.values()) {
                if (e.getValue() == value) {
                    return e;
                }
            }
            return null;
        }

        public int getValue() {
            return value;
        }
    }
}
