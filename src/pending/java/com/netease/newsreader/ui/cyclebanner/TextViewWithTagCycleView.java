/*
 * Shows TagItem titles in a vertically cycling banner, each optionally followed by a tag through
 * TagTextUtils. Binding sets the text at once. Once the view has a measured width,
 * ellipsizeWithTag shortens the title so the tag still fits. The shared measurePaint, created in
 * onCreateView, supplies text widths for that step, so onCreateView has to run before any bind.
 */
package com.netease.newsreader.ui.cyclebanner;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.newsreader.common.base.view.MyTextView;

import java.util.List;

import tags.TagItem;

import tagtext.TagTextUtils;

import theme.ThemeManager;

public class TextViewWithTagCycleView extends VCycleBannerView {
    /**
     * Its measured width serves as the width unit per character when estimating how much of the
     * title to drop.
     */
    private final String tagText = "热";
    private final int tagWidth = 1;

    public TextViewWithTagCycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAdapter();
    }

    public TextViewWithTagCycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAdapter();
    }

    private void initAdapter() {
        setAdapter(new TagAdapter());
    }

    public void setData(@NonNull List<TagItem> data) {
        // Lists rejected by DataUtils.valid are ignored and the current data stays.
        if (!DataUtils.valid(data)) {
            return;
        }
        CycleBannerAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setData(data);
        }
    }

    /**
     * Shared by all views of the adapter and replaced on each onCreateView, so it carries the text
     * size of the most recently created view.
     */
    private Paint measurePaint;

    class TagAdapter extends CycleBannerAdapter<TagItem> {
        @Override
        public View onCreateView(ViewGroup parent) {
            TextView textView = new MyTextView(parent.getContext());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);

            measurePaint = new Paint();
            measurePaint.setTextSize(textView.getTextSize());

            return textView;
        }

        @Override
        public void bindView(View view, final TagItem item) {
            if (item == null) {
                return;
            }
            final MyTextView textView = (MyTextView) view;
            // The tag is used only when both the title and the tag text are non-empty; otherwise
            // the plain title is shown.
            if (!TextUtils.isEmpty(item.getTitle()) && item.getTagInfo() != null && !TextUtils.isEmpty(item.getTagInfo().getText())) {
                TagTextUtils.setTagText(textView, item.getTagInfo(), item.getTitle(), 0, null);
            } else {
                textView.clearComposingText();
                textView.setText(item.getTitle());
            }

            // Posting, then waiting for the next pre-draw, defers the work until the view has been
            // laid out, because ellipsizeWithTag needs getMeasuredWidth. The listener removes
            // itself, so it runs once per bind, and returning true lets that draw go ahead.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ellipsizeWithTag(textView, item);
                            textView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });
                }
            });

            ThemeManager.getInstance().setTextColor(textView, R.color.milk_black33);
        }

        // Shortens the text so that the tag still fits into the measured width
        final void ellipsizeWithTag(MyTextView textView, TagItem item) {
            if (item == null || textView == null) {
                return;
            }
            int tagTextWidth = (int) measurePaint.measureText(tagText);
            int textWidth = (int) measurePaint.measureText(textView.getText() == null ? "" : textView.getText().toString());
            int width = textView.getMeasuredWidth();
            if (item.getTagInfo() != null) {
                int textLength = textView.getText().length();
                int tagTextLength = TextUtils.isEmpty(item.getTagInfo().getText()) ? 0 : item.getTagInfo().getText().length();
                // Shortening starts when the text overflows the width or leaves less than one
                // tagText width spare.
                if ((textWidth - width) > 0 || (width - textWidth) < tagTextWidth) {
                    // Example: width 300, textWidth 350 and tagTextWidth 30 give count 50 / 30 + 1
                    // = 2. With 20 characters, endIndex is 20 - 2 - 2 = 16, so the first pass
                    // keeps 16 characters plus an ellipsis.
                    int count = Math.abs(textWidth - width) / tagTextWidth + 1;
                    int endIndex = textLength - count - 1 - 1;
                    // If the estimate leaves no characters, the text stays as it is.
                    if (endIndex > 0) {
                        String targetText = textView.getText().subSequence(0, endIndex) + "…";
                        // Each pass drops the ellipsis and one more character, then appends a new
                        // ellipsis, for a net loss of one character, until at least one tagText
                        // width is spare. A text of two characters or fewer ends the method with
                        // no change.
                        while (measurePaint.measureText(targetText) >= width || (width - measurePaint.measureText(targetText)) < tagTextWidth) {
                            if (targetText.length() - 1 - 1 > 0) {
                                targetText = targetText.substring(0, targetText.length() - 1 - 1) + "…";
                            } else {
                                return;
                            }
                        }
                        // Removes the ellipsis, one character for each tag text character, and one
                        // character more. For example, "abcdefghij…" with a one-character tag
                        // gives cutIndex 11 - 1 - 1 - 1 = 8 and so "abcdefgh…".
                        int cutIndex = targetText.length() - 1 - tagTextLength - 1 /*下标减1*/;
                        if (cutIndex < 0) {
                            return;
                        }
                        targetText = targetText.substring(0, cutIndex) + "…";
                        TagTextUtils.setTagText(textView, item.getTagInfo(), targetText, 0, null);
                    }
                }
            } else {
                // Without tag info, the plain title is restored.
                textView.clearComposingText();
                textView.setText(item.getTitle());
            }
        }
    }
}
