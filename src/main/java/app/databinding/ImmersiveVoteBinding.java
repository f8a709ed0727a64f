/*
 * Binds an immersive vote card and can also inflate it. The card has these views: root and card
 * frames, a crop view, an action row, a cover image and a title, plus one bindable vote-data
 * variable. The static inflate methods go through ViewDataBinding.inflateInternal with a fixed
 * layout resource and cast the result to this type. Callers then hand the data over with
 * setVoteInfo and read it back with getVoteInfo.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.video.immersive.view.CropCenterWithComp;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import immersive.vote.ImmersiveVoteCompData;
import res.AppLayouts;

public abstract class ImmersiveVoteBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout rootFrame;

    @NonNull
    public final CropCenterWithComp cropView;

    @NonNull
    public final FrameLayout cardFrame;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final NTESImageView2 coverImage;

    @NonNull
    public final MyTextView titleText;

    /**
     * Protected so the subclass setter can store it; getVoteInfo exposes the same reference.
     */
    @Bindable
    protected ImmersiveVoteCompData voteInfo;

    protected ImmersiveVoteBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout rootFrame, CropCenterWithComp cropView, FrameLayout cardFrame, LinearLayout actionLayout, NTESImageView2 coverImage, MyTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootFrame = rootFrame;
        this.cropView = cropView;
        this.cardFrame = cardFrame;
        this.actionLayout = actionLayout;
        this.coverImage = coverImage;
        this.titleText = titleText;
    }

    /**
     * Subclass implements storing the data and scheduling view updates; null is allowed.
     */
    public abstract void setVoteInfo(@Nullable ImmersiveVoteCompData voteInfo);

    @NonNull
    public static ImmersiveVoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Convenience overload that uses the process-wide default binding component from
        // DataBindingUtil, so most callers need no component of their own.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ImmersiveVoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated view is added to root; the cast holds because
        // the fixed layout resource is bound to this binding type.
        return (ImmersiveVoteBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.biz_immersive_vote_comp, root, attachToRoot, component);
    }

    @Nullable
    public ImmersiveVoteCompData getVoteInfo() {
        return voteInfo;
    }
}
