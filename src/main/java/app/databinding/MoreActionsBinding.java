/*
 * Gives typed access to an action panel: a root layout, five row layouts, eight action item views
 * (report, share, save, block, mute, copy, pin, delete), a close image and a cancel text. It has
 * no bindable data or inflate method. Every reference is final and set once in the constructor, so
 * callers work on these views directly.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.video.immersive.view.MoreActionItemView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class MoreActionsBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout actionRowOne;
    @NonNull
    public final LinearLayout actionRowTwo;
    @NonNull
    public final MoreActionItemView reportAction;
    @NonNull
    public final MoreActionItemView shareAction;
    @NonNull
    public final ThemeImageView closeImage;
    @NonNull
    public final MoreActionItemView saveAction;
    @NonNull
    public final MoreActionItemView blockAction;
    @NonNull
    public final MoreActionItemView muteAction;
    @NonNull
    public final LinearLayout actionRowThree;
    @NonNull
    public final MoreActionItemView copyAction;
    @NonNull
    public final MoreActionItemView pinAction;
    @NonNull
    public final MoreActionItemView deleteAction;
    @NonNull
    public final LinearLayout actionRowFour;
    @NonNull
    public final LinearLayout actionRowFive;
    @NonNull
    public final ThemeTextView cancelText;
    /**
     * Rows and actions are interleaved in the parameter list: closeImage sits between shareAction
     * and saveAction, and actionRowThree between muteAction and copyAction. Many adjacent
     * arguments share a type, so an argument shifted by one place would still compile and bind the
     * wrong view to each field.
     */
    protected MoreActionsBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout rootLayout, LinearLayout actionRowOne, LinearLayout actionRowTwo,
            MoreActionItemView reportAction, MoreActionItemView shareAction,
            ThemeImageView closeImage, MoreActionItemView saveAction,
            MoreActionItemView blockAction, MoreActionItemView muteAction,
            LinearLayout actionRowThree, MoreActionItemView copyAction,
            MoreActionItemView pinAction, MoreActionItemView deleteAction,
            LinearLayout actionRowFour, LinearLayout actionRowFive, ThemeTextView cancelText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.actionRowOne = actionRowOne;
        this.actionRowTwo = actionRowTwo;
        this.reportAction = reportAction;
        this.shareAction = shareAction;
        this.closeImage = closeImage;
        this.saveAction = saveAction;
        this.blockAction = blockAction;
        this.muteAction = muteAction;
        this.actionRowThree = actionRowThree;
        this.copyAction = copyAction;
        this.pinAction = pinAction;
        this.deleteAction = deleteAction;
        this.actionRowFour = actionRowFour;
        this.actionRowFive = actionRowFive;
        this.cancelText = cancelText;
    }

}
