/*
 * Declares one creation method for each ImmersiveContract role. Each method takes an int type and,
 * except where an override drops the annotation, must return a non-null part. A host can build
 * every part of the immersive page by calling this one factory with the same type value.
 */
package app.immersive.factory;

import androidx.annotation.NonNull;

import feed.immersive.ImmersiveContract;

public interface ImmersiveFactory {

    /**
     * Method names do not follow the returned contract; for example, createListHelper yields a
     * ControlsContract, so go by the return type.
     */
    @NonNull
    ImmersiveContract.ControlsContract createListHelper(int type);
    @NonNull
    ImmersiveContract.VideoViewContract createPageView(int type);
    @NonNull
    ImmersiveContract.GestureContract createCardView(int type);
    @NonNull
    ImmersiveContract.ActionContract createStateHolder(int type);
    @NonNull
    ImmersiveContract.DialogContract createDecorator(int type);
    @NonNull
    ImmersiveContract.CoverContract createPlayerView(int type);
    @NonNull
    ImmersiveContract.PlayerContract createOverlay(int type);
    @NonNull
    ImmersiveContract.LoadContract createActionView(int type);
    @NonNull
    ImmersiveContract.ItemListContract createTipView(int type);
    @NonNull
    ImmersiveContract.PageControlContract createBinder(int type);
    @NonNull
    ImmersiveContract.ProgressContract createHeaderProvider(int type);
    @NonNull
    ImmersiveContract.CommentContract createFooterView(int type);
    @NonNull
    ImmersiveContract.DataContract createStatusView(int type);
}
