package com.netease.community.view.switchbtn;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch of the settings and group pages. Its track ("back") and thumb are drawables set by
 * resource id.
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the state without the thumb animation.
     */
    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
        jumpDrawablesToCurrentState();
    }

    public void setBackDrawableRes(@DrawableRes int backRes) {
        setTrackResource(backRes);
    }

    public void setThumbDrawableRes(@DrawableRes int thumbRes) {
        setThumbResource(thumbRes);
    }
}
