/*
 * Abstract binding base for a voice playback component layout: it exposes thirteen views as public
 * final fields and two bindable variables, a playing flag and a VoiceInfo, whose setters a
 * concrete subclass must implement. The static inflate methods inflate the voice_play_comp_layout
 * resource and return the matching binding, optionally attached to a parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;


import com.netease.community.biz.reader.detail.beans.VoiceInfo;
import com.netease.newsreader.common.base.view.FoldTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

public abstract class VoiceCompBinding extends ViewDataBinding {

    /**
     * The bindable fields are protected so subclasses can read them while writing views; changes
     * reach views only through the abstract setters.
     */
    @Bindable
    protected boolean playing;
    @Bindable
    protected VoiceInfo voiceInfo;
    @NonNull
    public final ThemeRelativeLayout rootView;
    @NonNull
    public final NTESLottieView loadingAnim;
    @NonNull
    public final ThemeTextView titleText;
    @NonNull
    public final LinearLayout loadingLayout;
    @NonNull
    public final ThemeTextView actionText;
    @NonNull
    public final NTESLottieView loadingView;
    /**
     * Space here is the androidx.legacy widget, not android.widget.Space.
     */
    @NonNull
    public final Space spacer;
    @NonNull
    public final ThemeTextView resumePlayBtn;
    @NonNull
    public final ThemeTextView retryBtn;
    @NonNull
    public final NTESImageView2 avatarImage;
    @NonNull
    public final ThemeRelativeLayout contentLayout;
    @NonNull
    public final ThemeTextView nameText;
    @NonNull
    public final FoldTextView contentText;

    /**
     * Views arrive in a fixed positional order; swapping two of the same type compiles but binds
     * the wrong views.
     */
    protected VoiceCompBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ThemeRelativeLayout rootView
        , NTESLottieView loadingAnim
        , ThemeTextView titleText
        , LinearLayout loadingLayout
        , ThemeTextView actionText
        , NTESLottieView loadingView
        , Space spacer
        , ThemeTextView resumePlayBtn
        , ThemeTextView retryBtn
        , NTESImageView2 avatarImage
        , ThemeRelativeLayout contentLayout
        , ThemeTextView nameText
        , FoldTextView contentText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootView = rootView;
        this.loadingAnim = loadingAnim;
        this.titleText = titleText;
        this.loadingLayout = loadingLayout;
        this.actionText = actionText;
        this.loadingView = loadingView;
        this.spacer = spacer;
        this.resumePlayBtn = resumePlayBtn;
        this.retryBtn = retryBtn;
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.nameText = nameText;
        this.contentText = contentText;
    }
    /**
     * Implementations decide whether setting a value marks the binding dirty and requests a
     * rebind.
     */
    public abstract void setPlaying(boolean playing);
    public abstract void setVoiceInfo(@Nullable VoiceInfo voiceInfo);

    @NonNull
    public static VoiceCompBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VoiceCompBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the voice layout under root, attaching it when attachToRoot is
        // true, and returns the binding cast to this type.
        return ViewDataBinding.<VoiceCompBinding>inflateInternal(inflater, AppLayouts.voice_play_comp_layout, root, attachToRoot, component);
    }
}
