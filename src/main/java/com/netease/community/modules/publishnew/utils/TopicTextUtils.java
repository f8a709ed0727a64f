/*
 * Validates post text and finds hashtag topics with one shared character class of letters, digits,
 * CJK and a set of emoji ranges. The static helpers check text and count topics, and
 * formatTopicText inserts a space after each topic in plain text. An instance tracks the topics it
 * styled: containsTopic clears the color spans and the topic set, then highlightTopics colors up
 * to 50 "#name " runs no wider than 15 and records their names. Calling containsTopic before
 * highlightTopics therefore replaces the old styling instead of stacking it.
 */
package com.netease.community.modules.publishnew.utils;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cm.core.utils.DataUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.res.ColorRes2;
import textspan.ColorForegroundSpan;
import app.touch.TextWidthUtils;

public class TopicTextUtils {

    /**
     * 检查文本内容是否包含非法或特殊字符
     * @param text 用户编辑的文本
     * @return 不包含非法字符时返回true
     */
    public static boolean isAllowedText(CharSequence text) {
        // Concatenation turns any CharSequence into a String for matching.
        String content = "" + text;
        //只容许汉字和英文数字自定义表情包绿色小星星符号（U+2B50）
        String allowExp = "[^a-zA-Z0-9\\u4E00-\\u9FFF\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}\\x{1F680}-\\x{1F6FF}\\x{1F1E0}-\\x{1F1FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}\\x{1F926}-\\x{1F937}\\x{1F1E6}-\\x{1F1FF}\\x{1F600}-\\x{1F64F}\\x{1F680}-\\x{1F6C0}\\x{1F170}-\\x{1F251}\\x{1F910}-\\x{1F9C0}\\x{1F004}-\\x{1F251}\\x{200D}\\x{FE0F}\\x{2B50}]+?";
        // The negated class matches any single character outside the allowed set, so one space or
        // punctuation mark fails the text; e.g. "ab c" fails, "abc" passes, and empty text passes.
        Pattern p = Pattern.compile(allowExp);
        Matcher m = p.matcher(content);
        return !m.find();
    }

    public static int countTopics(CharSequence text) {
        // '#' followed by allowed characters, extended reluctantly until the next character is not
        // allowed; the lookahead needs a following character, so a topic at the very end of the
        // text is not counted. E.g. "#ab #cd" gives 1 and "#ab #cd," gives 2.
        Matcher matcher = Pattern.compile("(#[a-zA-Z0-9\\u4E00-\\u9FFF\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}\\x{1F680}-\\x{1F6FF}\\x{1F1E0}-\\x{1F1FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}\\x{1F926}-\\x{1F937}\\x{1F1E6}-\\x{1F1FF}\\x{1F600}-\\x{1F64F}\\x{1F680}-\\x{1F6C0}\\x{1F170}-\\x{1F251}\\x{1F910}-\\x{1F9C0}\\x{1F004}-\\x{1F251}\\x{200D}\\x{FE0F}\\x{2B50}]+?)(?=[^a-zA-Z0-9\\u4E00-\\u9FFF\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}\\x{1F680}-\\x{1F6FF}\\x{1F1E0}-\\x{1F1FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}\\x{1F926}-\\x{1F937}\\x{1F1E6}-\\x{1F1FF}\\x{1F600}-\\x{1F64F}\\x{1F680}-\\x{1F6C0}\\x{1F170}-\\x{1F251}\\x{1F910}-\\x{1F9C0}\\x{1F004}-\\x{1F251}\\x{200D}\\x{FE0F}\\x{2B50}])")
                .matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    /**
     * 检查话题数量, 以空字符结尾
     * @param text 用户编辑的文本
     * @return 话题数量
     */
    public static int countSpacedTopics(CharSequence text) {
        // Counts only runs that end with a literal space, which is consumed; e.g. "#ab #cd" gives
        // 1 and "#ab #cd " gives 2.
        Matcher matcher = Pattern.compile("(#[a-zA-Z0-9\\u4E00-\\u9FFF\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}\\x{1F680}-\\x{1F6FF}\\x{1F1E0}-\\x{1F1FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}\\x{1F926}-\\x{1F937}\\x{1F1E6}-\\x{1F1FF}\\x{1F600}-\\x{1F64F}\\x{1F680}-\\x{1F6C0}\\x{1F170}-\\x{1F251}\\x{1F910}-\\x{1F9C0}\\x{1F004}-\\x{1F251}\\x{200D}\\x{FE0F}\\x{2B50}]+ )")
                .matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    /**
     * 检查文本是否非空且不包含非法或特殊字符
     * @param text 用户编辑的文本
     * @return true：文本非空且不含非法字符  false：文本为空或含非法字符
     */
    public static boolean hasValidText(CharSequence text) {
        // Null or empty text is rejected before the character check.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return isAllowedText(text);
    }

    /**
     * Topic names without their trailing space; duplicates collapse, so with "#a #a " topicCount
     * is 2 but the set holds one entry.
     */
    private Set<String> topics = new HashSet<>();
    /**
     * Set back to 0 only by reset and at the start of highlightTopics.
     */
    private int topicCount = 0;

    public void reset() {
        topics.clear();
        topicCount = 0;
    }

    /**
     * 添加合法的话题
     * @param topic 话题名称
     */
    public void addTopic(String topic) {
        // Adds to the set without changing topicCount.
        topics.add(topic);
    }

    /**
     * 获取话题个数
     * @return 话题个数
     */
    public int getTopicCount() {
        return topicCount;
    }

    /**
     * 获取所有有效的话题
     * @return 话题名称集合
     */
    public Set<String> getTopics() {
        // Returns the field itself, so later clear or highlight calls change what the caller
        // holds.
        return topics;
    }

    private void clearTopicSpans(Editable editable) {
        if (editable == null) {
            return;
        }

        topics.clear();
        int length = editable.length();
        // Removes every ColorForegroundSpan over the whole text, including ones not set by
        // highlightTopics.
        ColorForegroundSpan[] colorSpans = editable.getSpans(0, length, ColorForegroundSpan.class);
        if (DataUtils.valid(colorSpans)) {
            for (ColorForegroundSpan span:colorSpans) {
                editable.removeSpan(span);
            }
        }
    }

    /**
     * 更新话题的样式
     * @param editable 用户编辑的文本
     * @return 设置样式后的文本
     */
    public Editable highlightTopics(@NonNull Editable editable) {
        // Neither the set nor existing spans are cleared here; containsTopic does both.
        topicCount = 0;
        //进行查询拆分先
        Matcher tagsMatcher = Pattern.compile("(#[a-zA-Z0-9\\u4E00-\\u9FFF\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}\\x{1F680}-\\x{1F6FF}\\x{1F1E0}-\\x{1F1FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}\\x{1F926}-\\x{1F937}\\x{1F1E6}-\\x{1F1FF}\\x{1F600}-\\x{1F64F}\\x{1F680}-\\x{1F6C0}\\x{1F170}-\\x{1F251}\\x{1F910}-\\x{1F9C0}\\x{1F004}-\\x{1F251}\\x{200D}\\x{FE0F}\\x{2B50}]+ )")
                .matcher(editable);
        while (tagsMatcher.find()) {
            int start = tagsMatcher.start();
            int end = tagsMatcher.end();
            CharSequence substring = editable.subSequence(start, end);
            // The match includes its trailing space; when the measured width minus one exceeds 15,
            // the topic is skipped and neither styled nor counted.
            int textWidth = TextWidthUtils.getCeilTextWidth(substring) - 1;
            if (textWidth > 15) {
                continue;
            } else {
                // Exclusive on both ends, so text typed at either edge of the topic is not
                // colored.
                editable.setSpan(new ColorForegroundSpan(ColorRes2.topic_color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Slicing to end-1 drops the trailing space; e.g. "#abc " is stored as "#abc".
                topics.add(editable.subSequence(start, end-1).toString());//去掉最后的空格
                topicCount++;
                // Stops after 50 styled topics, and later matches stay unstyled.
                if (topicCount >= 50) {
                    break;//超过50个话题以后就不允许再进行修改话题打样式;
                }
            }
        }
        return editable;
    }

    /**
     * Has side effects even when it returns false: spans and the set are cleared first. Any '#'
     * counts, even one with nothing after it.
     */
    public boolean containsTopic(Editable editable) {
        clearTopicSpans(editable);
        if (TextUtils.isEmpty(editable)) {
            return false;
        }
        return editable.toString().contains("#");
    }

    public static CharSequence formatTopicText(String text) {
        // Null or empty input returns an empty string.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        //添加逗号便于进行超长话题截取
        text += ",";
        Matcher matcher = Pattern.compile("(#[a-zA-Z0-9\\u4E00-\\u9FFF\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}\\x{1F680}-\\x{1F6FF}\\x{1F1E0}-\\x{1F1FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}\\x{1F926}-\\x{1F937}\\x{1F1E6}-\\x{1F1FF}\\x{1F600}-\\x{1F64F}\\x{1F680}-\\x{1F6C0}\\x{1F170}-\\x{1F251}\\x{1F910}-\\x{1F9C0}\\x{1F004}-\\x{1F251}\\x{200D}\\x{FE0F}\\x{2B50}]+?)(?=[^a-zA-Z0-9\\u4E00-\\u9FFF\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}\\x{1F680}-\\x{1F6FF}\\x{1F1E0}-\\x{1F1FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}\\x{1F926}-\\x{1F937}\\x{1F1E6}-\\x{1F1FF}\\x{1F600}-\\x{1F64F}\\x{1F680}-\\x{1F6C0}\\x{1F170}-\\x{1F251}\\x{1F910}-\\x{1F9C0}\\x{1F004}-\\x{1F251}\\x{200D}\\x{FE0F}\\x{2B50}])")
                .matcher(text);
        int start,end, count = 0,endLocal = -1;

        // Records the end of the last topic that passes the width check, at most 50 of them;
        // endLocal stays -1 if none passes.
        while (matcher.find()) {
            start = matcher.start();
            end = matcher.end();
            CharSequence substring = text.subSequence(start, end);
            int textWidth = TextWidthUtils.getCeilTextWidth(substring) - 1;
            if (textWidth > 15) {
                continue;
            } else {
                endLocal = end;
                count++;
                if (count >= 50) {
                    break;//仅处理前50个话题
                }
            }
        }
        //最后一个有效话题之后还有文本时，只拆分前面的部分，剩余文本保持不变
        if (endLocal > 0 && endLocal < text.length()) {
            //判断截取文本可不可以多切一个，由于强制加了一个空格，可以多切，否则需要少切一个位置
            String tempText;
            // A space right after the last topic is kept in the head, so the head ends after it.
            if (endLocal + 1 < text.length() && text.charAt(endLocal) == ' ') {
                tempText = text.substring(0, endLocal + 1);
            } else {
                tempText = text.substring(0, endLocal);
            }
            // The remainder keeps the comma appended above, which is removed at the end.
            String remainText = text.substring(tempText.length());
            // Gives the head's last topic a following character for the lookahead.
            tempText += ",";//多加一个逗号占位
            // This lookahead also excludes whitespace, so topics already followed by a space are
            // left alone; the width check is not applied here, so wide topics in the head get a
            // space too. E.g. "#ab,cd" becomes "#ab ,cd" if "#ab" passes the width check.
            tempText = tempText.replaceAll("(#[a-zA-Z0-9\\u4E00-\\u9FFF\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}\\x{1F680}-\\x{1F6FF}\\x{1F1E0}-\\x{1F1FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}\\x{1F926}-\\x{1F937}\\x{1F1E6}-\\x{1F1FF}\\x{1F600}-\\x{1F64F}\\x{1F680}-\\x{1F6C0}\\x{1F170}-\\x{1F251}\\x{1F910}-\\x{1F9C0}\\x{1F004}-\\x{1F251}\\x{200D}\\x{FE0F}\\x{2B50}]+?)(?=[^a-zA-Z0-9\\s\\u4E00-\\u9FFF\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}\\x{1F680}-\\x{1F6FF}\\x{1F1E0}-\\x{1F1FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}\\x{1F926}-\\x{1F937}\\x{1F1E6}-\\x{1F1FF}\\x{1F600}-\\x{1F64F}\\x{1F680}-\\x{1F6C0}\\x{1F170}-\\x{1F251}\\x{1F910}-\\x{1F9C0}\\x{1F004}-\\x{1F251}\\x{200D}\\x{FE0F}\\x{2B50}])",
                    "$1 ");//进行拆分
            // Drops the placeholder comma.
            tempText = tempText.substring(0, tempText.length() - 1);
            String finalText = tempText + remainText;
            // Drops the comma appended at the start, which is now the last character.
            finalText = finalText.substring(0, finalText.length() - 1);
            return finalText;
        } else {
            // No topic passed the width check, yet every topic in the whole text still gets a
            // space after it.
            text = text.replaceAll("(#[a-zA-Z0-9\\u4E00-\\u9FFF\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}\\x{1F680}-\\x{1F6FF}\\x{1F1E0}-\\x{1F1FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}\\x{1F926}-\\x{1F937}\\x{1F1E6}-\\x{1F1FF}\\x{1F600}-\\x{1F64F}\\x{1F680}-\\x{1F6C0}\\x{1F170}-\\x{1F251}\\x{1F910}-\\x{1F9C0}\\x{1F004}-\\x{1F251}\\x{200D}\\x{FE0F}\\x{2B50}]+?)(?=[^a-zA-Z0-9\\s\\u4E00-\\u9FFF\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}\\x{1F680}-\\x{1F6FF}\\x{1F1E0}-\\x{1F1FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}\\x{1F926}-\\x{1F937}\\x{1F1E6}-\\x{1F1FF}\\x{1F600}-\\x{1F64F}\\x{1F680}-\\x{1F6C0}\\x{1F170}-\\x{1F251}\\x{1F910}-\\x{1F9C0}\\x{1F004}-\\x{1F251}\\x{200D}\\x{FE0F}\\x{2B50}])",
                    "$1 ");//进行拆分
            // Drops the comma appended at the start.
            text = text.substring(0,text.length() - 1);
            return text;
        }
    }
}
