/*
 * Builds the thumb and track ColorStateLists for a switch from one base colour. ColorStateList
 * uses the first state set that matches, so the disabled rows come first and the pressed rows come
 * before the plain checked and unchecked rows. Most colours are the base colour with its alpha
 * byte lowered by subtraction.
 */
package com.netease.community.view.switchbtn;

import android.content.res.ColorStateList;

import androidx.annotation.ColorInt;

public class SwitchTint {

    static ColorStateList thumbTint(@ColorInt int color){
        final int[][] states = new int[6][];
        states[0] = new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked};
        states[1] = new int[]{-android.R.attr.state_enabled};
        states[2] = new int[]{android.R.attr.state_checked, android.R.attr.state_pressed};
        states[3] = new int[]{-android.R.attr.state_checked, android.R.attr.state_pressed};
        states[4] = new int[]{android.R.attr.state_checked};
        states[5] = new int[]{-android.R.attr.state_checked};

        // For an opaque colour 0xFF3366CC, color - 0xe1000000 gives 0x1E3366CC, the same hue at
        // alpha 0x1E, and color - 0xd0000000 gives alpha 0x2F; unchecked states use black at alpha
        // 0x10 or 0x20.
        return new ColorStateList(states, new int[]{color - 0xe1000000, 0x10000000, color - 0xd0000000,
            0x20000000, color - 0xd0000000, 0x20000000});
    }

    static ColorStateList trackTint(@ColorInt int color){
        final int[][] states = new int[6][];
        states[0] = new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked};
        states[1] = new int[]{-android.R.attr.state_enabled};
        states[2] = new int[]{android.R.attr.state_pressed, -android.R.attr.state_checked};
        states[3] = new int[]{android.R.attr.state_pressed, android.R.attr.state_checked};
        states[4] = new int[]{android.R.attr.state_checked};
        states[5] = new int[]{-android.R.attr.state_checked};

        // For an opaque base colour the disabled checked track gets alpha 0x55 and the pressed
        // tracks alpha 0x66; the plain checked track forces full alpha with the OR.
        return new ColorStateList(states, new int[]{color - 0xAA000000, 0xFFBABABA, color - 0x99000000, color - 0x99000000,
                color | 0xFF000000, 0xFFEEEEEE
        });
    }
}
