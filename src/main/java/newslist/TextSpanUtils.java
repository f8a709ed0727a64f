/*
 * Helpers that decorate text views with spans taken from a TextFieldSource, which supplies text,
 * tags, topics, urls and video details for a given data object. highlightSpans strips highlight
 * tags and colours the text between them. applyClickSpans and applyUrlSpans pass the caller's
 * builder to CommentHelper and copy the ClickableSpans it returns back onto that builder.
 * setVideoIcon shows a play icon and picks its size. addVoiceSpan turns the first voice marker
 * into an icon-and-duration span.
 */
package newslist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;
import app.ui.span.IconTextSpan;

import datasource.TextFieldSource;
import comment.helper.CommentHelper;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.reader.detail.beans.VoiceInfo;
import com.netease.community.utils.DimensionUtils;
import com.netease.newsreader.common.bean.ugc.UrlInfoBean;

import theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用于处理文字装饰器相关机制
 *
 */
public class TextSpanUtils {

    /**
     * @param target    需要高亮显示的view，必须是TextView
     * @param spanField 功能支持字段提取器
     */
    public static <T> void highlightSpans(TextView target, T activity, TextFieldSource<T> spanField) {
        if (target == null || activity == null) return;
        String content = spanField != null ? spanField.getText(activity) : null;
        if (TextUtils.isEmpty(content)) return;
        // The tagged text is shown first and is replaced at the end by the styled text without
        // tags.
        target.setText(content);
        String highlightStartTag = spanField.getHighlightStartTag(activity);
        String highlightEndTag = spanField.getHighlightEndTag(activity);
        // Both tags are used as regular-expression text, here and in replaceAll, and the lazy
        // group stops each match at the nearest end tag.
        final Pattern pattern = Pattern.compile(highlightStartTag + "(.*?)" + highlightEndTag);
        final Matcher matcher = pattern.matcher(content);
        final ArrayList<int[]> starts = new ArrayList<>();
        int startLen = highlightStartTag.length();
        int endLen = highlightEndTag.length();
        int offsetIncremnet = (startLen + endLen);
        int matcherIndex = 0;
        // 去掉标签后的文字中，每段高亮内容的起止位置
        while (matcher.find()) {
            // Each earlier match lost one start tag and one end tag, so both offsets shift left by
            // matcherIndex times the two tag lengths, and the end also drops this match's own
            // tags. Example: with tags <em> and </em>, a<em>b</em>c<em>d</em> matches 1-11 and
            // 12-22, which become 1-2 and 3-4 in abcd and cover b and d.
            int[] start = {matcher.start() - matcherIndex * offsetIncremnet, matcher.end() - matcherIndex * offsetIncremnet - startLen - endLen};
            starts.add(start);
            ++matcherIndex;
        }
        String text = content.replaceAll(highlightStartTag, "").replaceAll(highlightEndTag, "");
        SpannableStringBuilder info = new SpannableStringBuilder();
        info.append(text);
        // The colour index is resolved through the theme for each span with the view's context.
        int colorIndex = spanField.getHighlightColor(activity);
        for (int[] start : starts) {
            info.setSpan(new ForegroundColorSpan(ContextCompat.getColor(target.getContext(), ThemeManager2.getInstance().resolveColorRes(target.getContext(), colorIndex))), start[0], start[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        target.setText(info);
    }

    /**
     * 添加Span点击样式
     *
     * @param target          需要高亮显示的view，必须是TextView
     */
    public static <T> void applyClickSpans(TextView target, TextFieldSource<T> spanField, T activity, SpannableStringBuilder spannableString) {
        if (target == null || spanField == null || activity == null || spannableString == null) {
            return;
        }
        // Only the ClickableSpans of the returned text are copied, with their own offsets and
        // flags. The builder's text is not replaced, so those offsets must fit it.
        CharSequence id = CommentHelper.setTopicContent(target, spannableString, spanField.getTopicList(activity), spanField.getDocId(activity), spanField.getInteractionType(activity), spanField.getTrackTag(activity));
        if (id instanceof SpannableString) {
            SpannableString idss = (SpannableString) id;
            ClickableSpan[] topic = idss.getSpans(0, idss.length(), ClickableSpan.class);
            if (topic != null && topic.length > 0) {
                for (ClickableSpan span : topic) {
                    spannableString.setSpan(span, idss.getSpanStart(span), idss.getSpanEnd(span), idss.getSpanFlags(span));
                }
            }
        }
    }

    /**
     * 添加URLSpan点击样式
     *
     * @param target          需要高亮显示的view，必须是TextView
     */
    public static <T> void applyUrlSpans(TextView target, TextFieldSource<T> spanField, T activity, SpannableStringBuilder spannableString) {
        if (target == null || spanField == null || activity == null || spannableString == null) {
            return;
        }
        String content = spanField.getContent(activity);
        List<UrlInfoBean> urlList = spanField.getUrlInfos(activity);
        // Without url info, the builder is left unchanged.
        if (!DataUtils.valid(urlList) || urlList.size() <= 0) {
            return;
        }
        CharSequence id = CommentHelper.setUrlContent(target, spannableString, content, urlList);
        if (id instanceof SpannableStringBuilder) {
            SpannableStringBuilder idss = (SpannableStringBuilder) id;
            // Here the builder's text is replaced by CommentHelper's result, and each
            // ClickableSpan is then set again at its offsets in that result.
            spannableString.clear();
            spannableString.append(id);
            ClickableSpan[] urls = idss.getSpans(0, idss.length(), ClickableSpan.class);
            if (urls != null && urls.length > 0) {
                for (ClickableSpan span : urls) {
                    spannableString.setSpan(span, idss.getSpanStart(span), idss.getSpanEnd(span), idss.getSpanFlags(span));
                }
            }
        }
    }

    /**
     * 展示媒体icon
     */

    public static <T> void setVideoIcon(ImageView target, T activity, TextFieldSource<T> spanField, int type) {
        if (target == null || activity == null) return;
        // The icon shows for interaction type video or, failing that, whenever video info exists;
        // a null spanField hides it.
        boolean isVideo = "video".equals(spanField != null ? spanField.getInteractionType(activity) : null);
        if (!isVideo) {
            Object videoInfo = spanField != null ? spanField.getVideoInfo(activity) : null;
            isVideo = videoInfo != null;
        }
        ViewUtils.setVisibility(target, isVideo ? View.VISIBLE : View.GONE);
        // Types 1, 2 and 3 pick the 78, 96 and 138 play icons, and any other type falls back to
        // 96. The drawable is set even when the view is hidden.
        int resId;
        switch (type) {
            case 1:
                resId = DrawableIds.news_base_newslist_video_play_icon_78;
                break;

            case 2:
                resId = DrawableIds.news_base_newslist_video_play_icon_96;
                break;

            case 3:
                resId = DrawableIds.news_base_newslist_video_play_icon_138;
                break;

            default:
                resId = DrawableIds.news_base_newslist_video_play_icon_96;
        }
        ThemeManager2.getInstance().setImageDrawable(target, resId);
    }

    /**
     * 添加语音车标
     */
    public static SpannableStringBuilder addVoiceSpan(Context context, SpannableStringBuilder stringBuilder, VoiceInfo voiceInfo, boolean isDetail) {
        // An empty builder is returned unchanged. In detail mode a missing voiceInfo also skips
        // the span; outside detail mode the span is built with an empty duration.
        if (stringBuilder.length() == 0) {
            return stringBuilder;
        }

        if (isDetail && null == voiceInfo) {
            return stringBuilder;
        }
        Drawable separator = null;
        // The icon follows dark mode. Detail mode uses 4dp horizontal padding and one background
        // colour, and list mode uses 8dp and another colour.
        if (ThemeManager.getInstance().isDarkMode()) {
            separator = AppCompatResources.getDrawable(context, DrawableIds.night_biz_voice_span_pre_icon);
        } else {
            separator = AppCompatResources.getDrawable(context, DrawableIds.biz_voice_span_pre_icon);
        }
        String voiceTime = "";
        if (voiceInfo != null) {
            // Example: a duration of 12.6 rounds to 13 and shows as 13″.
            voiceTime = Math.round(voiceInfo.getVoiceDuration()) + "″";
        }
        final int normalHorizontalPadding = isDetail ? (int) DimensionUtils.dipToPx(4.0F) : (int) DimensionUtils.dipToPx(8.0F);
        int backgroundColor = 0;
        if (isDetail) {
            backgroundColor = ThemeManager2.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_BG_F6).getDefaultColor();
        } else {
            backgroundColor = ThemeManager2.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_BG_FF_dialog).getDefaultColor();
        }

        IconTextSpan footer = new IconTextSpan(separator, voiceTime,
                normalHorizontalPadding,
                (int) DimensionUtils.dipToPx(1.0F),
                (int) DimensionUtils.dipToPx(1.0F),
                ThemeManager2.getInstance().resolveColorStateList(Core.context(), ColorRes2.milk_blackDD).getDefaultColor(),
                ThemeManager2.getInstance().resolveColorStateList(Core.context(), ColorRes2.milk_black33).getDefaultColor(),
                backgroundColor);
        if (TextUtils.isEmpty(stringBuilder)) {
            return stringBuilder;
        }
        String voiceStr = "[语音]";
        // Only the first occurrence of the marker receives the span.
        int voiceStart = stringBuilder.toString().indexOf(voiceStr);
        if (voiceStart != -1) {
            // When the text is exactly the marker, a space is appended after it so the marker is
            // not the entire text.
            if (TextUtils.equals(voiceStr, stringBuilder) && TextUtils.equals(voiceStr, stringBuilder)) {
                stringBuilder.append(" ");
            }
            stringBuilder.setSpan(footer, voiceStart, voiceStart + voiceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }

}
