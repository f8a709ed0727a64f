/*
 * Holds the views of a voice detail layout and a bindable VoiceInfo. The views are a scroll view,
 * top and bottom containers, play time and duration texts, a play animation, a title and subtitle,
 * a divider, an avatar and a VoicePlayComp. The generated subclass fills every final field once in
 * the constructor, and setVoiceInfo passes the data to it for the layout's expressions.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.reader.detail.beans.VoiceInfo;
import com.netease.community.biz.reader.detail.views.VoicePlayComp;
import com.netease.community.modules.publishnew.view.NEScrollView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class VoiceDetailBinding extends ViewDataBinding {
    // views
    @NonNull
    public final LinearLayout bottomContainer;
    @NonNull
    public final NTESImageView2 avatarImage;
    @NonNull
    public final MyTextView durationText;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final View divider;
    @NonNull
    public final VoicePlayComp playComp;
    @NonNull
    public final NTESLottieView playAnimation;
    @NonNull
    public final MyTextView playTime;
    @NonNull
    public final NEScrollView scrollView;
    @NonNull
    public final MyTextView subtitleText;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final LinearLayout topContainer;
    @Bindable
    protected VoiceInfo voiceInfo;

    /**
     * Four MyTextView and three LinearLayout arguments share types, so their order alone keeps
     * each view on the right field; swapping playTime and durationText, for instance, would
     * compile but exchange the two texts.
     */
    protected VoiceDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, NEScrollView scrollView, LinearLayout topContainer,
            LinearLayout bottomContainer, MyTextView playTime, MyTextView durationText, NTESLottieView playAnimation, MyTextView titleText, MyTextView subtitleText,
            View divider, LinearLayout container, NTESImageView2 avatarImage, VoicePlayComp playComp) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.playTime = playTime;
        this.durationText = durationText;
        this.playAnimation = playAnimation;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.container = container;
        this.avatarImage = avatarImage;
        this.playComp = playComp;
    }

    /**
     * Call this instead of writing voiceInfo, which is protected and read by the layout's
     * expressions.
     */
    public abstract void setVoiceInfo(@Nullable VoiceInfo voiceInfo);
}
