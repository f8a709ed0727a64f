/*
 * Declares twenty-six final view references of a data-bound panel and one bindable
 * PublishNewViewModel variable, with no binding logic of its own. A concrete subclass locates the
 * views and passes them to the protected constructor, then implements setFragment for the
 * variable. The views are FrameLayouts, LinearLayouts, ThemeImageViews, ImageTextViews, two
 * ThemeView dividers, one ThemeLinearLayout, one NTESImageView2 and one MyTextView. Each field is
 * assigned exactly once and is marked @NonNull, so code holding the binding reads the views
 * without lookups or null checks.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.publishnew.fragment.PublishNewViewModel;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

/**
 * Abstract base holding the views of the publish more-tools panel layout. A subclass fills them through the
 * constructor and implements setFragment.
 */
public abstract class PublishFragmentBinding4 extends ViewDataBinding {

    @NonNull
    public final LinearLayout selectedWelreVio;
    @NonNull
    public final ImageTextView cancelWelreVio;
    @NonNull
    public final LinearLayout selectedCommentReward;

    @NonNull
    public final ThemeImageView cancelVote;
    @NonNull
    public final ThemeImageView addVote;
    @NonNull
    public final ThemeImageView moreScore;
    @NonNull
    public final ThemeImageView moreWebLink;

    /**
     * The five FrameLayout entries start here. A subclass must cast each mapped view to exactly
     * this type, or construction fails with a ClassCastException.
     */
    @NonNull
    public final FrameLayout addWelreVio;
    @NonNull
    public final FrameLayout addCommentReward;
    @NonNull
    public final FrameLayout moreCollection;
    @NonNull
    public final FrameLayout moreGroup;
    @NonNull
    public final FrameLayout moreChat;
    @NonNull
    public final LinearLayout selectedCollection;
    @NonNull
    public final LinearLayout selectedVote;
    @NonNull
    public final ImageTextView cancelCommentReward;
    @NonNull
    public final ImageTextView cancelCollection;
    @NonNull
    public final ImageTextView cancelGroup;
    @NonNull
    public final ImageTextView selectedPrivateChat;
    @NonNull
    public final ImageTextView selectedScore;
    @NonNull
    public final ImageTextView cancelWebLink;
    @NonNull
    public final ImageTextView voteInfoTag;
    @NonNull
    public final ThemeLinearLayout voteInfoView;
    /**
     * drag is the only NTESImageView2 in the panel. Its image and touch handling are left to
     * whatever code owns the binding.
     */
    @NonNull
    public final NTESImageView2 drag;
    /**
     * The two dividers are plain view references. Showing or hiding them is up to the code that
     * holds the binding, not this class.
     */
    @NonNull
    public final ThemeView collectionDivider;
    @NonNull
    public final ThemeView groupDivider;
    @NonNull
    public final MyTextView scoreName;

    @Bindable
    protected PublishNewViewModel fragment;

    /**
     * Parameters arrive in an order unrelated to the field declarations, so a subclass must pass
     * views by this list. Eight of them are ImageTextView and four are ThemeImageView, so swapping
     * two same-typed arguments compiles silently and wires the wrong view into a field.
     */
    protected PublishFragmentBinding4(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout selectedWelreVio, ThemeView groupDivider, LinearLayout selectedCollection, ThemeImageView moreScore, ImageTextView cancelCommentReward, LinearLayout selectedVote, ImageTextView cancelCollection, ImageTextView cancelGroup, FrameLayout addCommentReward, ThemeView collectionDivider, ImageTextView selectedPrivateChat, ImageTextView cancelWelreVio, LinearLayout selectedCommentReward, ThemeImageView cancelVote, ThemeImageView moreWebLink, FrameLayout addWelreVio, ImageTextView cancelWebLink, ThemeLinearLayout voteInfoView, NTESImageView2 drag, ImageTextView voteInfoTag, ThemeImageView addVote, FrameLayout moreCollection, FrameLayout moreGroup, ImageTextView selectedScore, MyTextView scoreName, FrameLayout moreChat) {
        super(_bindingComponent, _root, _localFieldCount);

        //noinspection ConstantConditions
        this.selectedWelreVio = selectedWelreVio;
        //noinspection ConstantConditions
        this.groupDivider = groupDivider;
        //noinspection ConstantConditions
        this.selectedCollection = selectedCollection;
        //noinspection ConstantConditions
        this.moreScore = moreScore;
        //noinspection ConstantConditions
        this.cancelCommentReward = cancelCommentReward;
        //noinspection ConstantConditions
        this.selectedVote = selectedVote;
        //noinspection ConstantConditions
        this.cancelCollection = cancelCollection;
        //noinspection ConstantConditions
        this.cancelGroup = cancelGroup;
        //noinspection ConstantConditions
        this.addCommentReward = addCommentReward;
        //noinspection ConstantConditions
        this.collectionDivider = collectionDivider;
        //noinspection ConstantConditions
        this.selectedPrivateChat = selectedPrivateChat;
        //noinspection ConstantConditions
        this.cancelWelreVio = cancelWelreVio;
        //noinspection ConstantConditions
        this.selectedCommentReward = selectedCommentReward;
        //noinspection ConstantConditions
        this.cancelVote = cancelVote;
        //noinspection ConstantConditions
        this.moreWebLink = moreWebLink;
        //noinspection ConstantConditions
        this.addWelreVio = addWelreVio;
        //noinspection ConstantConditions
        this.cancelWebLink = cancelWebLink;
        //noinspection ConstantConditions
        this.voteInfoView = voteInfoView;
        //noinspection ConstantConditions
        this.drag = drag;
        //noinspection ConstantConditions
        this.voteInfoTag = voteInfoTag;
        //noinspection ConstantConditions
        this.addVote = addVote;
        //noinspection ConstantConditions
        this.moreCollection = moreCollection;
        //noinspection ConstantConditions
        this.moreGroup = moreGroup;
        //noinspection ConstantConditions
        this.selectedScore = selectedScore;
        //noinspection ConstantConditions
        this.scoreName = scoreName;
        //noinspection ConstantConditions
        this.moreChat = moreChat;
    }

    /**
     * Receives the value for the bindable fragment variable; null is allowed by the annotation.
     * Storing it, notifying and requesting a rebind are left to the subclass.
     */
    public abstract void setFragment(@Nullable PublishNewViewModel fragment);

}
