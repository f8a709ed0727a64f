package com.netease.sdk.event.weview;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * What a page sends with its "gesture" call: whether the left and the right edge swipes stay on.
 */
public class NEGestureBean implements IPatchBean, IGsonBean {
    private boolean left;
    private boolean right;

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }
}
