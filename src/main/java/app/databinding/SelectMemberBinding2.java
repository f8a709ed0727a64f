package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo;
import com.netease.newsreader.chat.session.group.member.view.SelectSearchMemberComp;

/**
 * Declares bindable userInfo and selected without setters. selected is primitive, so it reads
 * false until a subclass assigns it.
 */
public abstract class SelectMemberBinding2 extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final SelectSearchMemberComp memberSearch;
    @Bindable
    protected BaseChatUserInfo userInfo;
    @Bindable
    protected boolean selected;

    protected SelectMemberBinding2(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container,
                SelectSearchMemberComp memberSearch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.memberSearch = memberSearch;
    }
}
