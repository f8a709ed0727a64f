/*
 * Contract for a comment-actions view: set a click listener, show, hide; BUTTON_SIZE is 60dp in
 * pixels.
 */
package app.comment.ui;

import android.view.View;

import com.netease.newsreader.support.utils.sys.ScreenUtils;

public interface CommentActionsHost {
    int BUTTON_SIZE = (int) ScreenUtils.dp2px(60.0F);

    void setClickListener(View.OnClickListener clickListener);

    void show();

    void hide();
}
