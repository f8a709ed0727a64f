/*
 * abstract binding for a favorite profile tab that exposes its title, count and name texts, a
 * content layout, a state view and an empty container, plus one bindable view-model variable. The
 * subclass implements setProfile, while getProfile only reads back the protected field. getProfile
 * therefore returns whatever that implementation stored, or null before anything was stored.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.biz.favorite.profiletab.FavoriteTabViewModel;

public abstract class FavoriteProfileBinding extends ViewDataBinding {

    @NonNull
    public final MyTextView titleView;

    @NonNull
    public final MyTextView countView;

    @NonNull
    public final MyTextView nameView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final CommonStateView stateView;

    @NonNull
    public final FrameLayout emptyContainer;

    /**
     * protected so the subclass's setProfile can write it; getProfile returns it, so the accessor
     * names and the field name differ but refer to the same value.
     */
    @Bindable
    protected FavoriteTabViewModel favoriteProfile;

    protected FavoriteProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, MyTextView titleView, MyTextView countView, MyTextView nameView, LinearLayout contentLayout, CommonStateView stateView, FrameLayout emptyContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.countView = countView;
        this.nameView = nameView;
        this.contentLayout = contentLayout;
        this.stateView = stateView;
        this.emptyContainer = emptyContainer;
    }

    public abstract void setProfile(@Nullable FavoriteTabViewModel profile);

    @Nullable
    public FavoriteTabViewModel getProfile() {
        return favoriteProfile;
    }
}
