/*
 * Abstract holder for a debug layout with three buttons, a title and a subtitle. It also holds two
 * bindable variables: a debug data object and a fragment for extracting video and audio.
 * Subclasses decide how the abstract setters store these variables and whether they trigger a
 * rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DebugExtractBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected com.netease.community.biz.debug.DebugData mDebugData;
    /**
     * Both variables are protected, so subclasses set them. No getters exist for them in this
     * type.
     */
    @Bindable
    protected com.netease.community.biz.debug.VideoAudioExtractFragment mExtractFragment;

    @NonNull
    public final Button firstButton;
    @NonNull
    public final Button secondButton;
    @NonNull
    public final Button thirdButton;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView subtitleText;

    protected DebugExtractBinding(Object bindingComponent, @NonNull View root, int localFieldCount, Button firstButton, Button secondButton, Button thirdButton, com.netease.newsreader.common.base.view.MyTextView titleText, com.netease.newsreader.common.base.view.MyTextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
    /**
     * A null fragment is allowed by the annotation. The effect of setting one depends on the
     * subclass.
     */
    public abstract void setExtractFragment(@Nullable com.netease.community.biz.debug.VideoAudioExtractFragment extractFragment);
    public abstract void setDebugData(@Nullable com.netease.community.biz.debug.DebugData debugData);
}
