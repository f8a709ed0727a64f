/*
 * Hosts a swappable sub-info view that is chosen by an integer type. The constructor reads the
 * type from the XML attribute, and setType replaces it. Both then call inflateImpl, which creates
 * DefaultSubInfoImpl for 1 or RankTopicCache for 3, replaces all children with that
 * implementation's layout and attaches it. bindData forwards data to the current implementation.
 * Any exception while inflating or binding hides the widget and logs the message instead of
 * propagating.
 */
package com.netease.community.biz.feed.widgets.subInfo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.log.NTLog;
import app.R;
import com.netease.community.StyleableAttrs;

import r5.SubInfoData;

import t5.SubInfoImpl;

import app.touch.ViewUtils;

import u5.DefaultSubInfoImpl;

import u5.RankTopicCache;

public class SubInfosWidget extends FrameLayout {

    /**
     * Selects the implementation; only the values 1 and 3 create one, and other values leave impl
     * as it was.
     */
    private int type;

    private SubInfoImpl impl;

    public SubInfosWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubInfosWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attr = context.obtainStyledAttributes(attrs, StyleableAttrs.SubInfosWidget);
        // Index 0 of the styleable array is read with a default of 1, so a layout without the
        // attribute gets DefaultSubInfoImpl; the array is recycled right after this read.
        int type = attr.getInt(0, 1);
        attr.recycle();
        this.type = type;
        inflateImpl(context);
    }

    private boolean checkImpl() {
        if (impl == null) {
            // Throws rather than returning false, so the if-checks in the callers only ever see
            // true.
            throw new RuntimeException("The Impl is null!");
        }
        return true;
    }

    private void inflateImpl(Context context) {
        if (context == null) {
            return;
        }
        // For a type other than 1 or 3 on the first inflation, impl is still null and checkImpl
        // throws out of the constructor or setType; on later calls the previous implementation is
        // kept and inflated again.
        if (type == 1) {
            impl = new DefaultSubInfoImpl();
        } else if (type == 3) {
            impl = new RankTopicCache();
        }
        if (checkImpl()) {
            try {
                // Children are cleared first so that inflating again from setType does not stack a
                // second layout.
                removeAllViews();
                View view = inflate(context, impl.getLayoutId(), this);
                // View.inflate with this as root returns the widget itself, so only the widget's
                // top padding is replaced by the album_dp_2 dimension and the other sides are
                // kept.
                view.setPadding(view.getPaddingLeft(), getResources().getDimensionPixelSize(R.dimen.album_dp_2), view.getPaddingRight(), view.getPaddingBottom());
                impl.attachTo(this);
            } catch (Exception e) {
                ViewUtils.setGone(this);
                NTLog.e("SubInfosWidget", e.getMessage());
            }
        }
    }

    public void bindData(@NonNull SubInfoData data) {
        if (checkImpl()) {
            try {
                impl.bind(data);
            } catch (Exception e) {
                ViewUtils.setGone(this);
                NTLog.e("SubInfosWidget", e.getMessage());
            }
        }
    }

    public void setType(int type) {
        this.type = type;
        inflateImpl(getContext());
    }
}
