/*
 * Base for the small binders that fill parts of a setting row. Each binder wraps one sub-view plus
 * the image session used for async image loads, and subclasses copy config data of type D into
 * child views. findView and setTextOrHide let subclasses look up children under the wrapped view
 * and fill a TextView from literal text or a string resource.
 */
package app.settings.view;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import com.netease.cm.core.Core;

import glide.mediastore.ImageSession;
import app.touch.ViewUtils;

public abstract class BaseBinder<D> {
    /**
     * 设置和刷新异步LoadImage的宿主
     */
    protected ImageSession host;
    /**
     * Root that findView searches under; subclasses also show or hide it as a whole.
     */
    protected View itemView;

    public BaseBinder(View itemView, ImageSession host) {
        this.itemView = itemView;
        this.host = host;
    }

    /**
     * The return type is inferred from the caller's assignment, and the lookup is limited to
     * itemView.
     */
    @SuppressWarnings(value = "unchecked")
    protected final <T> T findView(@IdRes int id) {
        return ViewUtils.findView(itemView, id);
    }

    /**
     * A null TextView is ignored. With hide true the view is shown only when the final text is
     * non-empty; with hide false its visibility is left alone. Example: text "" with textId 0 sets
     * "" and, when hide is true, hides the view.
     */
    @SuppressLint(value = "ResourceType")
    protected void setTextOrHide(TextView intro, CharSequence text, @StringRes int textId, boolean hide) {
        if (intro == null) {
            return;
        }
        //如果字符串无内容并且res有值，使用res的文本
        if (TextUtils.isEmpty(text) && textId > 0 && Core.context().getResources() != null) {
            text = Core.context().getResources().getString(textId);
        }
        ViewUtils.setText(intro, TextUtils.isEmpty(text) ? "" : text);
        if (hide) {
            ViewUtils.setVisible(intro, !TextUtils.isEmpty(text));
        }
    }
}
