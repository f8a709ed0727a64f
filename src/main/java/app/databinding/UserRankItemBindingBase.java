/*
 * Holds twenty-four typed views from user_item_layout, such as avatar, rank, nickname,
 * verification and follow views, so a list item can reach each one without searching the tree. The
 * constructor stores views in its own parameter order, which differs from the order the fields are
 * declared in. The static inflate and bind methods are the usual ways to build an instance. Their
 * short overloads add DataBindingUtil's default component and forward to deprecated overloads,
 * which pass user_item_layout's id to ViewDataBinding. Fields are final, so a view tree cannot be
 * swapped into an existing instance; binding another tree means creating a new object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.netease.community.modules.follow.follow_api.view.FollowView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

/**
 * The views of user_item_layout by id, for the binding the data-binding mapper makes of it.
 */
public abstract class UserRankItemBindingBase extends ViewDataBinding {
    /**
     * Declared as a RelativeLayout, so only container methods are available on it without a cast.
     */
    @NonNull
    public final RelativeLayout avatarImage;

    @NonNull
    public final MyTextView userItemSelfTag;

    @NonNull
    public final NTESImageView2 clawMark;

    /**
     * An AppCompatImageView, unlike the NTESImageView2 fields, so image calls here go through the
     * plain AppCompat API.
     */
    @NonNull
    public final AppCompatImageView dividerImage;

    @NonNull
    public final RelativeLayout layoutRight;

    @NonNull
    public final NTESImageView2 rankImage;

    @NonNull
    public final NTESImageView2 userItemAvatar;

    @NonNull
    public final RelativeLayout userItemAvatarContainer;

    @NonNull
    public final MyTextView userItemBeginFollow;

    @NonNull
    public final ThemeView userItemBoundaryLine;

    @NonNull
    public final MyTextView userItemDynamic;

    @NonNull
    public final FrameLayout userItemFollowWrapper;

    /**
     * A FollowView held inside userItemFollowWrapper's FrameLayout type of slot, reached through
     * its own API.
     */
    @NonNull
    public final FollowView userItemFollowview;

    @NonNull
    public final MyTextView userItemLikeFav;

    @NonNull
    public final MyTextView userItemMifengNumber;

    @NonNull
    public final MyTextView userItemNickOriginal;

    @NonNull
    public final MyTextView userItemNickView;

    @NonNull
    public final RelativeLayout userItemRank;

    /**
     * A plain ImageView, whereas rankImage and the avatar are NTESImageView2.
     */
    @NonNull
    public final ImageView userItemRankImg;

    @NonNull
    public final MyTextView userItemRankText;

    @NonNull
    public final MyTextView userItemTag;

    @NonNull
    public final LinearLayout userItemVerifyContainer;

    @NonNull
    public final NTESImageView2 userItemVerifyIcon;

    @NonNull
    public final MyTextView userItemVerifyName;

    /**
     * Parameter order is not field order: rankImage comes first here but is declared sixth among
     * the fields. It includes ten MyTextView, four RelativeLayout and four NTESImageView2
     * parameters, so passing any two of the same type in the wrong slots compiles and silently
     * binds the wrong views. Any caller must follow this list exactly.
     */
    protected UserRankItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount, NTESImageView2 rankImage, NTESImageView2 clawMark, RelativeLayout avatarImage, RelativeLayout layoutRight, NTESImageView2 userItemAvatar, RelativeLayout userItemAvatarContainer, MyTextView userItemBeginFollow, ThemeView userItemBoundaryLine, AppCompatImageView dividerImage, MyTextView userItemDynamic, FrameLayout userItemFollowWrapper, FollowView userItemFollowview, MyTextView userItemLikeFav, MyTextView userItemMifengNumber, MyTextView userItemNickOriginal, MyTextView userItemNickView, RelativeLayout userItemRank, ImageView userItemRankImg, MyTextView userItemRankText, MyTextView userItemSelfTag, MyTextView userItemTag, LinearLayout userItemVerifyContainer, NTESImageView2 userItemVerifyIcon, MyTextView userItemVerifyName) {
        super(_bindingComponent, _root, _localFieldCount);
        // Every field is final, so each must be assigned exactly once in this constructor. Leaving
        // one out or assigning one twice stops compilation.
        this.rankImage = rankImage;
        this.clawMark = clawMark;
        this.avatarImage = avatarImage;
        this.layoutRight = layoutRight;
        this.userItemAvatar = userItemAvatar;
        this.userItemAvatarContainer = userItemAvatarContainer;
        this.userItemBeginFollow = userItemBeginFollow;
        this.userItemBoundaryLine = userItemBoundaryLine;
        this.dividerImage = dividerImage;
        this.userItemDynamic = userItemDynamic;
        this.userItemFollowWrapper = userItemFollowWrapper;
        this.userItemFollowview = userItemFollowview;
        this.userItemLikeFav = userItemLikeFav;
        this.userItemMifengNumber = userItemMifengNumber;
        this.userItemNickOriginal = userItemNickOriginal;
        this.userItemNickView = userItemNickView;
        this.userItemRank = userItemRank;
        this.userItemRankImg = userItemRankImg;
        this.userItemRankText = userItemRankText;
        this.userItemSelfTag = userItemSelfTag;
        this.userItemTag = userItemTag;
        this.userItemVerifyContainer = userItemVerifyContainer;
        this.userItemVerifyIcon = userItemVerifyIcon;
        this.userItemVerifyName = userItemVerifyName;
    }

    @NonNull
    public static UserRankItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Short form: looks up the default component, possibly null, and forwards.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UserRankItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates user_item_layout. In a RecyclerView adapter the usual call passes the parent as
        // root with attachToRoot false, so the item gets the parent's layout parameters without
        // being added to it.
        return ViewDataBinding.<UserRankItemBindingBase>inflateInternal(inflater, AppLayouts.user_item_layout, root, attachToRoot, component);
    }

    public static UserRankItemBindingBase bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static UserRankItemBindingBase bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of user_item_layout for the id and the cast to agree.
        return (UserRankItemBindingBase) bind(component, view, AppLayouts.user_item_layout);
    }
}
