/*
 * Text view that turns <em> tagged parts into colored link spans and shortens <bre> tagged parts
 * so the text fits its width. A link is clickable and opened through AppRouter only when its
 * content holds a "|"-separated target and clicking is enabled. setText clears the saved segments,
 * builds the em spans first and then ellipsizes bre parts when a width is already known. onMeasure
 * repeats the bre pass with the measured width, or re-shortens the saved segments if they still
 * overflow. The segments field is shared state written by ellipsizeByBre and trimmed in place by
 * ellipsizeSegments.
 */
package com.netease.newsreader.ui.message;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.newsreader.common.base.view.MyTextView;
import android.util.Pair;

import app.res.ColorRes2;
import app.res.StyleableIds;
import app.emoji.EmojiUtils;
import app.text2.StringUtils;
import app.theme.ThemeManager2;
import functional.Action0;
import textlink.LinkTouchMovement;

import java.util.ArrayList;
import java.util.List;

// 需要支持的标签 <bre></bre> <em></em>
public class AutoParseLabelTextView extends MyTextView {
    private Action0 clickCallback; //点击链接之后的回调

    private boolean linkEnableClick; //链接是否支持点击

    private int linkTextColor; //链接颜色
    private int linkTextNightColor; //夜间模式 链接颜色

    /**
     * Each pair's second value is true for tag content and false for the plain text between tags.
     * The field is null after setText until a bre pass fills it.
     */
    private List<Pair<CharSequence, Boolean>> segments; //链接内容和普通文本内容

    private LinkTouchMovement linkTouchMovementMethod; //跳转方式委托类

    public AutoParseLabelTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoParseLabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet atts) {
        TypedArray a = context.obtainStyledAttributes(atts, StyleableIds.AutoParseLabelTextView);
        // Both the day and night colors fall back to ColorRes2.blue when the attribute is absent.
        linkTextColor = a.getColor(StyleableIds.AutoParseLabelTextView_link_text_color, ContextCompat.getColor(context, ColorRes2.blue));
        linkTextNightColor = a.getColor(StyleableIds.AutoParseLabelTextView_link_text_night_color, ContextCompat.getColor(context, ColorRes2.blue));
        linkEnableClick = a.getBoolean(StyleableIds.AutoParseLabelTextView_link_enable_click,true);
        a.recycle();
    }


    /**
     * Concatenates the segments in order and, when addEllipsis is set, appends "..." after every
     * tagged segment. Example: ("Hi ", false), ("Tom", true) gives "Hi Tom...".
     */
    private CharSequence buildText(List<Pair<CharSequence, Boolean>> segments, boolean addEllipsis) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        for (int i = 0, count = segments.size(); i < count; i++) {
            builder.append(segments.get(i).first);
            if (addEllipsis && segments.get(i).second) {
                builder.append("...");
            }
        }

        return builder;
    }

    private float measureTextWidth(CharSequence text) {
        // A missing paint or empty text counts as zero width.
        if (getPaint() == null || TextUtils.isEmpty(text)) {
            return 0f;
        }
        return getPaint().measureText(text.toString());
    }

    /**
     * Splits rawText into plain and tagged segments by finding each tag's full markup, built by
     * StringUtils.buildTagRegex, after the end of the previous match. Returns null for empty
     * input. Text with no tags comes back as one plain segment.
     */
    private List<Pair<CharSequence, Boolean>> parseSegments(CharSequence rawText, String tagName) {
        if (TextUtils.isEmpty(rawText)) {
            return null;
        }

        int substructEnd = 0;
        List<Pair<CharSequence, Boolean>> segments = new ArrayList<>();
        List<CharSequence> tagContents = StringUtils.findTagContents(rawText, tagName);
        if (tagContents != null) {
            for (CharSequence contenttext : tagContents) {
                if (TextUtils.isEmpty(contenttext)) {
                    continue;
                }
                String tagRegex = StringUtils.buildTagRegex(tagName, contenttext.toString());
                // Searching from substructEnd makes repeated identical contents match their
                // occurrences in order.
                int index = rawText.toString().indexOf(tagRegex, substructEnd);
                if (index > substructEnd) {
                    // 正常文字内容
                    segments.add(Pair.create(rawText.subSequence(substructEnd, index), false));
                }
                // 需要替换的文字内容
                segments.add(Pair.create(contenttext, true));
                // The next search and the next plain segment start just past the matched markup.
                substructEnd = index + tagRegex.length();
            }
        }
        // Any text after the last tag becomes a final plain segment.
        if (substructEnd < rawText.length()) {
            segments.add(Pair.create(rawText.subSequence(substructEnd, rawText.length()), false));
        }
        return segments;
    }

    /**
     * 解析出tag (<em></em>)
     * @param rawText
     * @return
     */
    private CharSequence applyLinkSpans(@NonNull CharSequence rawText) {
        if (TextUtils.isEmpty(rawText)) {
            return rawText;
        }


        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The tag markup is dropped here: only tag contents and the plain text between tags are
        // rebuilt below.
        List<Pair<CharSequence, Boolean>> emSegments = parseSegments(rawText, "em");

        if (emSegments == null) {
            return rawText;
        }

        for (Pair<CharSequence, Boolean> segment : emSegments) {

            if (TextUtils.isEmpty(segment.first)) {
                continue;
            }

            if (segment.second) { // 需要替换的文字
                // 需要解析 URL
                String raw = segment.first.toString();

                // The part after the last "|" is the target. Example: "a|b|c" shows "a|b" and uses
                // "c" as the link. Without "|" the whole content is shown and the link is empty.
                int index = raw.lastIndexOf("|");
                String linkText = index >= 0 ? raw.substring(0, index) : raw;
                final String link = index >= 0 ? raw.substring(index + 1) : "";

                builder.append(linkText);
                CharacterStyle span;
                // Without clicking enabled or a target, the text is only colored.
                if (linkEnableClick&&!TextUtils.isEmpty(link)) {
                    span = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // The same conditions are checked again at click time, because
                            // linkEnableClick is a field read when the click happens.
                            if (!linkEnableClick||TextUtils.isEmpty(link)||getContext()==null) {
                                return;
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("menu_browser", false);
                                AppRouter.openUrlWithBundle(getContext(),link, null, bundle);
                                if (clickCallback != null) {
                                    clickCallback.call();
                                }
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            // The color is picked on every draw, so it follows the current
                            // dark-mode state. The ForegroundColorSpan below fixes its color when
                            // the text is set.
                            ds.setColor(ThemeManager2.getInstance().isDarkMode() ? linkTextNightColor : linkTextColor);
                        }
                    };

                    // Each clickable link creates a new movement, installs it as the movement
                    // method and stores it for onTouchEvent. With several links, the one created
                    // last stays in place.
                    LinkTouchMovement movement = new LinkTouchMovement();

                    setLinkTouchMovementMethod(movement);

                    setMovementMethod(movement);
                } else {
                    span = new ForegroundColorSpan(ThemeManager2.getInstance().isDarkMode() ? linkTextNightColor : linkTextColor);
                }
                // The span covers exactly the link text just appended.
                builder.setSpan(span, builder.length() - linkText.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            } else {

                builder.append(segment.first);
            }
        }
        return builder;
    }

    /**
     * Parses bre segments into the field and shortens them without ellipsis marks unless they
     * overflow. The raw text is returned when DataUtils.valid rejects the result.
     */
    private CharSequence ellipsizeByBre(@NonNull CharSequence rawText, int measureWidth) {
        if (rawText.length() == 0) {
            return rawText;
        }
        segments = parseSegments(rawText, "bre");
        CharSequence text = ellipsizeSegments(segments, measureWidth, false);

        return DataUtils.valid(text) ? text : rawText;
    }

    private CharSequence ellipsizeSegments(List<Pair<CharSequence, Boolean>> segments, int measureWidth, boolean addEllipsis) {
        if (!DataUtils.valid(segments)) {
            return null;
        }
        CharSequence text = buildText(segments, addEllipsis);
        // The trailing space keeps a little room, so text that fills the width exactly still
        // counts as overflowing.
        float textWidth = measureTextWidth(text + " ");
        boolean out = textWidth > measureWidth;
        // 截断操作作用于当前保存的分段
        for (int i = 0, count = this.segments.size(); i < count; i++) {
            Pair<CharSequence, Boolean> segment = this.segments.get(i);
            if (TextUtils.isEmpty(segment.first) || !segment.second || !out) {
                continue;
            }
            CharSequence target = segment.first;
            // 将当前的文字分割为两部分，前半部分为需要保留的文字，后半部分为需要截断的文字
            CharSequence sequence = buildText(this.segments, true);
            // The first guess at how many characters to drop is proportional to the overflow.
            // Example: width 200, text width 250, length 50, so (1 - 0.8) * 50 = 10. The result is
            // clamped to between 0 and the segment's length.
            int ellipsisCount = (int) ((1 - measureWidth / (measureTextWidth(sequence) * 1.0f)) * sequence.length());
            if (ellipsisCount < 0) {
                ellipsisCount = 0;
            }
            if (ellipsisCount > target.length()) {
                ellipsisCount = target.length();
            }

            CharSequence keptText = target.subSequence(0, target.length() - ellipsisCount);
            // Characters are removed one at a time until the text with ellipsis and a trailing
            // space fits. The method then returns at once, so later tagged segments keep their
            // full text. A width of 0 or less never fits, and the segment shrinks to empty.
            while (!TextUtils.isEmpty(keptText)) {
                this.segments.set(i, Pair.create(keptText, true));
                CharSequence replace = buildText(this.segments, true) + " ";
                if (measureWidth > 0 && getPaint() != null
                        && getPaint().measureText(replace.toString()) < measureWidth) {
                    return buildText(this.segments, out);
                }
                keptText = keptText.subSequence(0, keptText.length() - 1);
            }
            // When nothing fits, the segment is stored as empty and the next tagged segment is
            // tried.
            this.segments.set(i, Pair.create(keptText, true));
        }

        // Ellipsis marks are added only when the text overflowed at the start.
        return buildText(this.segments, out);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //super最先计算text的width
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence text = getText();
        // Uses the spec size minus horizontal padding whatever the measure mode is.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // 按实际宽度重新截断文本
        if (width > 0) {
            // Bre tags still present in the shown text mean setText ran before a width was known,
            // so they are parsed now. super.setText skips the override and so keeps the saved
            // segments.
            if (DataUtils.valid(StringUtils.findTagContents(text, "bre"))) {
                super.setText(ellipsizeByBre(text, width), BufferType.SPANNABLE);
            } else {
                // Saved segments are shortened again only when they overflow the new width.
                if (DataUtils.valid(segments) && measureTextWidth(buildText(segments, true) + " ") > width) {
                    super.setText(ellipsizeSegments(segments, width, true), BufferType.SPANNABLE);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (linkTouchMovementMethod != null) {
            // When a link movement exists, the touch counts as handled only while a span is
            // pressed, so touches outside links are not consumed.
            result = linkTouchMovementMethod.hasPressedSpan();
        }
        return result;
    }

    public void setClickCallback(Action0 clickCallback) {
        this.clickCallback = clickCallback;
    }


    public void setLinkTouchMovementMethod(LinkTouchMovement linkTouchMovementMethod) {
        this.linkTouchMovementMethod = linkTouchMovementMethod;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Cleared so onMeasure never shortens segments that belong to the previous text.
        segments = null;
        // Em spans are applied before bre parsing, so the bre segments carry the link spans.
        if (DataUtils.valid(StringUtils.findTagContents(text, "em"))) { // 具备链接跳转功能
            text = applyLinkSpans(text);
        }
        // Needs a laid-out width. Until then the bre tags stay in the text, and onMeasure handles
        // them.
        if (DataUtils.valid(StringUtils.findTagContents(text, "bre")) && getWidth() > 0) { // 纠正text内容
            text = ellipsizeByBre(text, getWidth());
        }

        // Emoji conversion runs only when the view's tag is the string "isSystemMsg".
        if("isSystemMsg".equals(getTag())){
            text = EmojiUtils.convertEmojiText(text);
        }

        super.setText(text, type);

    }

}
