/*
 * A profile entrance row showing a location text and a "more info" area whose clicks are forwarded
 * to a listener that can be replaced or cleared at any time. The constructor inflates the layout
 * into this view and caches its children, and it registers a single inner click handler that reads
 * the listener field when each click happens. applyTheme recolours the texts, sets the arrow icon
 * and sets the space view's background through ThemeManager when the theme listener is called.
 */
package com.netease.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.R;
import com.netease.newsreader.common.base.view.MyTextView;
import theme.ThemeManager;

public class ProfileIPMoreInfoViewEntrance extends LinearLayout implements ThemeManager.ThemeListener{

    private MyTextView locationText;
    private View spaceView;
    private MyTextView moreInfoText;
    private View moreInfoLayout;
    private OnClickListener moreInfoClickListener;

    public ProfileIPMoreInfoViewEntrance(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileIPMoreInfoViewEntrance(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A non-null root makes the inflated views children of this layout, so findViewById below
        // can find them.
        LayoutInflater.from(context).inflate(R.layout.biz_profile_ip_more_info_entrance, this);
        locationText = (MyTextView) findViewById(R.id.location);
        spaceView = findViewById(R.id.space);
        moreInfoLayout = findViewById(R.id.more_info_layout);
        moreInfoText = (MyTextView) findViewById(R.id.more_info);

        // Registered once; since the field is read on each click, a later
        // setMoreInfoOnClickListener takes effect without registering again.
        moreInfoLayout.setOnClickListener(v -> ProfileIPMoreInfoViewEntrance.this.dispatchMoreInfoClick(v));
    }

    private void dispatchMoreInfoClick(View v) {
        // 监听器可能尚未设置或被置空
        if (moreInfoClickListener != null) {
            moreInfoClickListener.onClick(v);
        }
    }

    @Override
    public void applyTheme(boolean isNightTheme) {
        // The arrow is looked up on each theme change rather than kept in a field.
        ThemeManager.getInstance().setImageDrawable((ImageView) findViewById(R.id.more_info_arrow), R.drawable.common_arrow_black99);
        ThemeManager.getInstance().setTextColor(locationText, R.color.milk_black66);
        ThemeManager.getInstance().setTextColor(moreInfoText, R.color.milk_black99);
        ThemeManager.getInstance().setViewBackgroundDrawable(spaceView, R.color.milk_blackDD);
    }

    /**
     * Passing null stops forwarding; clicks still reach the inner handler but do nothing.
     */
    public void setMoreInfoOnClickListener(@Nullable OnClickListener listener) {
        moreInfoClickListener = listener;
    }
}
