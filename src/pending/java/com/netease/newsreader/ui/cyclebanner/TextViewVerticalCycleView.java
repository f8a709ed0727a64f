/*
 * Shows a list of strings in a vertically cycling banner, with one single-line text view per slot.
 * The constructors install a TextAdapter, and setData passes lists on to whatever adapter is set
 * at the time.
 */
package com.netease.newsreader.ui.cyclebanner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.newsreader.common.base.view.MyTextView;

import java.util.List;

import theme.ThemeManager;

public class TextViewVerticalCycleView extends VCycleBannerView {

    public TextViewVerticalCycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewVerticalCycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAdapter();
    }

    private void initAdapter() {
        setAdapter(new TextAdapter());
    }

    public void setData(@NonNull List<String> data) {
        // Lists rejected by DataUtils.valid are ignored, so the data already shown stays.
        if (!DataUtils.valid(data)) {
            return;
        }
        CycleBannerAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setData(data);
        }
    }

    class TextAdapter extends CycleBannerAdapter<String> {
        @Override
        public View onCreateView(ViewGroup parent) {
            TextView textView = new MyTextView(parent.getContext());
            // Text is aligned to the end side and centered vertically, and is cut with an ellipsis
            // at the end when it exceeds one line.
            textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            return textView;
        }

        @Override
        public void bindView(View view, String item) {
            // A null item leaves the recycled view with whatever text it had before.
            if (item == null) {
                return;
            }
            MyTextView textView = (MyTextView) view;
            textView.setText(item);
            // The themed color is applied again on every bind.
            ThemeManager.getInstance().setTextColor(textView, R.color.milk_Blue);
        }
    }
}
