/*
 * A TextView for counts that picks one of three backgrounds by text length and shows a resource
 * string in place of any number above 99.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import app.res.ResourceIds;

/**
 *         支持文字长度为2、2字以上，设置不同的背景
 */
public class FitSizeTextView extends TextView {

    @DrawableRes
    private int defaultBgRes;
    @DrawableRes
    private int twoCharBgRes;
    @DrawableRes
    private int moreCharBgRes;

    public FitSizeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FitSizeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setCurrBgRes(String content) {
        // Fewer than 2 characters (empty included) keeps the default, exactly 2 picks twoChar,
        // more picks moreChar; e.g. "7" default, "42" and "-5" twoChar, "150" moreChar.
        int currBgRes = defaultBgRes;
        if (content.length() == 2) {
            currBgRes = twoCharBgRes;
        } else if (content.length() > 2) {
            currBgRes = moreCharBgRes;
        }

        // An id of 0 or below, the value of any background not yet set, leaves the current
        // background unchanged.
        if (currBgRes > 0) {
            setBackgroundResource(currBgRes);
        }
    }

    /**
     * @param defaultRes 不足2个文字时背景
     * @param twoCharRes 2个文字时背景
     * @param moreCharRes 3个以上
     */
    public void setBgResources(@DrawableRes int defaultRes, @DrawableRes int twoCharRes, @DrawableRes int moreCharRes) {
        defaultBgRes = defaultRes;
        twoCharBgRes = twoCharRes;
        moreCharBgRes = moreCharRes;
        // The background is applied straight away for the current text, so new resources show
        // without another setText.
        String content = (getText() == null) ? "" : getText().toString();
        setCurrBgRes(content);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {

        String content = "";
        try {
            // Text that is not an integer, or null text whose toString throws inside the try, is
            // caught and shown as empty, with the background unchanged. The background follows the
            // length of the given text, so "150" shows the resource string but gets the
            // three-or-more background.
            content = Integer.parseInt(text.toString()) > 99 ? getResources().getString(ResourceIds.tag_count_above_99) : text.toString();
            setCurrBgRes(text.toString());
        } catch (Exception e) {
            content = "";
        }

        super.setText(content, type);
    }
}
