/*
 * Holds typed references to the views of the shared rank card in a chat message: biz name, card
 * and description titles, a card frame, and a list container with three rank item views. Instances
 * come from inflating that layout or from wrapping a view inflated from it. Every factory hands
 * this class's layout id to the data-binding runtime, and the short ones first add the default
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.netease.community.biz.feed.view.ListRateRankItemView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import res.AppLayouts;

/**
 * The views of layout_im_chat_page_msg_share_sub_content_rank by id, for the binding the data-binding mapper makes of it.
 */
public abstract class RateRankBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView bizNameView;

    @NonNull
    public final ThemeFrameLayout cardLayout;

    @NonNull
    public final MyTextView cardTitle;

    @NonNull
    public final MyTextView descTitle;

    @NonNull
    public final ThemeLinearLayout scoreObjListContainer;

    /**
     * The three rank items are fixed separate fields, not a list, so the binding exposes exactly
     * three of them.
     */
    @NonNull
    public final ListRateRankItemView scoreobjItem1;

    @NonNull
    public final ListRateRankItemView scoreobjItem2;

    @NonNull
    public final ListRateRankItemView scoreobjItem3;

    /**
     * cardTitle comes before cardLayout here, unlike the field order. With three MyTextView and
     * three ListRateRankItemView parameters, a swapped argument still compiles.
     */
    protected RateRankBinding(Object _bindingComponent, View _root, int _localFieldCount, MyTextView bizNameView, MyTextView cardTitle, ThemeFrameLayout cardLayout, MyTextView descTitle, ThemeLinearLayout scoreObjListContainer, ListRateRankItemView scoreobjItem1, ListRateRankItemView scoreobjItem2, ListRateRankItemView scoreobjItem3) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bizNameView = bizNameView;
        this.cardTitle = cardTitle;
        this.cardLayout = cardLayout;
        this.descTitle = descTitle;
        this.scoreObjListContainer = scoreObjListContainer;
        this.scoreobjItem1 = scoreobjItem1;
        this.scoreobjItem2 = scoreobjItem2;
        this.scoreobjItem3 = scoreobjItem3;
    }

    @NonNull
    public static RateRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RateRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RateRankBinding>inflateInternal(inflater, AppLayouts.layout_im_chat_page_msg_share_sub_content_rank, root, attachToRoot, component);
    }

    public static RateRankBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RateRankBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the runtime returns a subclass of this type for the rank card layout
        // id.
        return (RateRankBinding) bind(component, view, AppLayouts.layout_im_chat_page_msg_share_sub_content_rank);
    }
}
