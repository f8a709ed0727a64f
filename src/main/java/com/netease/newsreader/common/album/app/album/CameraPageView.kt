/*
 * An empty FrameLayout with the three standard view constructors; each only hands its arguments to
 * the superclass and adds no children or behavior.
 */
package com.netease.newsreader.common.album.app.album

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CameraPageView : FrameLayout {

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

}
