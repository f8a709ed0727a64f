/*
 * Gives typed access to a login screen's views: a root layout, a title, an SmsLoginView, a hint
 * text and an action text. Nothing is bindable and there is no inflate method, so the owner drives
 * the screen through these final fields, which the constructor sets once.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.account.login.view.SmsLoginView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;

public abstract class SmsLoginBinding3 extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final SmsLoginView smsLoginView;
    @NonNull
    public final MyTextView hintText;
    @NonNull
    public final ThemeTextView actionText;
    protected SmsLoginBinding3(Object bindingComponent, View root, int localFieldCount,
            LinearLayout rootLayout, MyTextView titleText, SmsLoginView smsLoginView,
            MyTextView hintText, ThemeTextView actionText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.smsLoginView = smsLoginView;
        this.hintText = hintText;
        this.actionText = actionText;
    }

}
