/*
 * Holds the twenty-four views of layout_home_drawer as public final fields and offers static ways
 * to inflate that layout or bind one that is already inflated. The library's mapper picks a
 * concrete subclass for the layout id. That subclass passes the views to the protected
 * constructor, which stores them. No bindable variable is declared, so the class holds only view
 * references and whatever ViewDataBinding keeps.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.netease.newsreader.common.base.view.MyTextView;
import res.AppLayouts;

/**
 * The views of layout_home_drawer by id, for the binding the data-binding mapper makes of it.
 */
public abstract class DrawerMenuBaseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayoutCompat bizDrawerBottomContainer;

    @NonNull
    public final LinearLayout bizDrawerMenuLlBrowserHistory;

    @NonNull
    public final LinearLayout bizDrawerMenuLlCard;

    @NonNull
    public final MyTextView bizDrawerMenuLlCardText;

    @NonNull
    public final LinearLayout bizDrawerMenuLlCreteActivity;

    @NonNull
    public final LinearLayout bizDrawerMenuLlDraftBox;

    @NonNull
    public final LinearLayout bizDrawerMenuLlDrawPrizeBox;

    @NonNull
    public final LinearLayout bizDrawerMenuLlGift;

    @NonNull
    public final LinearLayout bizDrawerMenuLlGroupList;

    @NonNull
    public final LinearLayout bizDrawerMenuLlWallet;

    @NonNull
    public final LinearLayout bizDrawerMenuMyCollection;

    @NonNull
    public final NestedScrollView bizDrawerScrollContainer;

    @NonNull
    public final LinearLayoutCompat bizLlFeedback;

    @NonNull
    public final LinearLayoutCompat bizLlScan;

    @NonNull
    public final LinearLayoutCompat bizLlSetting;

    @NonNull
    public final MyTextView bizTvDraftCount;

    @NonNull
    public final MyTextView bizTvPrizeCount;

    @NonNull
    public final ConstraintLayout drawerContainer;

    /**
     * headerDivider, middleDivider and footerDivider are all plain View, so only their position in
     * the constructor call tells them apart.
     */
    @NonNull
    public final View footerDivider;

    @NonNull
    public final View headerDivider;

    @NonNull
    public final AppCompatImageView headerIcon;

    @NonNull
    public final LinearLayout menuCard;

    @NonNull
    public final View middleDivider;

    @NonNull
    public final MyTextView myCollectionCount;

    /**
     * Views arrive in an order unlike the field order. For example, headerDivider and headerIcon
     * come between bizDrawerMenuLlCard and its text view. Runs of one type, such as
     * bizDrawerMenuLlGift through menuCard (all LinearLayout) or bizLlFeedback, bizLlScan and
     * bizLlSetting, compile the same in any order. A subclass that swaps two of them would wire
     * menu rows to the wrong fields without any error.
     */
    protected DrawerMenuBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayoutCompat bizDrawerBottomContainer, LinearLayout bizDrawerMenuLlBrowserHistory, LinearLayout bizDrawerMenuLlCard, View headerDivider, AppCompatImageView headerIcon, MyTextView bizDrawerMenuLlCardText, LinearLayout bizDrawerMenuLlCreteActivity, View middleDivider, LinearLayout bizDrawerMenuLlDraftBox, LinearLayout bizDrawerMenuLlDrawPrizeBox, View footerDivider, LinearLayout bizDrawerMenuLlGift, LinearLayout bizDrawerMenuLlGroupList, LinearLayout bizDrawerMenuLlWallet, LinearLayout bizDrawerMenuMyCollection, LinearLayout menuCard, NestedScrollView bizDrawerScrollContainer, LinearLayoutCompat bizLlFeedback, LinearLayoutCompat bizLlScan, LinearLayoutCompat bizLlSetting, MyTextView bizTvDraftCount, MyTextView bizTvPrizeCount, ConstraintLayout drawerContainer, MyTextView myCollectionCount) {
        // _localFieldCount comes from the subclass and fixes how many observable slots the base
        // class can watch for this binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.bizDrawerBottomContainer = bizDrawerBottomContainer;
        this.bizDrawerMenuLlBrowserHistory = bizDrawerMenuLlBrowserHistory;
        this.bizDrawerMenuLlCard = bizDrawerMenuLlCard;
        this.headerDivider = headerDivider;
        this.headerIcon = headerIcon;
        this.bizDrawerMenuLlCardText = bizDrawerMenuLlCardText;
        this.bizDrawerMenuLlCreteActivity = bizDrawerMenuLlCreteActivity;
        this.middleDivider = middleDivider;
        this.bizDrawerMenuLlDraftBox = bizDrawerMenuLlDraftBox;
        this.bizDrawerMenuLlDrawPrizeBox = bizDrawerMenuLlDrawPrizeBox;
        this.footerDivider = footerDivider;
        this.bizDrawerMenuLlGift = bizDrawerMenuLlGift;
        this.bizDrawerMenuLlGroupList = bizDrawerMenuLlGroupList;
        this.bizDrawerMenuLlWallet = bizDrawerMenuLlWallet;
        this.bizDrawerMenuMyCollection = bizDrawerMenuMyCollection;
        this.menuCard = menuCard;
        this.bizDrawerScrollContainer = bizDrawerScrollContainer;
        this.bizLlFeedback = bizLlFeedback;
        this.bizLlScan = bizLlScan;
        this.bizLlSetting = bizLlSetting;
        this.bizTvDraftCount = bizTvDraftCount;
        this.bizTvPrizeCount = bizTvPrizeCount;
        this.drawerContainer = drawerContainer;
        this.myCollectionCount = myCollectionCount;
    }

    @NonNull
    public static DrawerMenuBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which may be null; the three-argument form is the usual
        // entry point.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DrawerMenuBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal both inflates layout_home_drawer and creates the binding, so getRoot()
        // on the result is the new drawer view.
        return ViewDataBinding.<DrawerMenuBaseBinding>inflateInternal(inflater, AppLayouts.layout_home_drawer, root, attachToRoot, component);
    }

    public static DrawerMenuBaseBinding bind(@NonNull View view) {
        // Binds an existing drawer view instead of inflating a new one, using the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DrawerMenuBaseBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id sent to the library is layout_home_drawer, so the view passed must be that
        // layout's root for the cast to succeed.
        return (DrawerMenuBaseBinding) bind(component, view, AppLayouts.layout_home_drawer);
    }
}
