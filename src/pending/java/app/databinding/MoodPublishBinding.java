package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.publishnew.mood.MoodViewModel;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.dialog.view.BottomSupportRecyclerView;

/**
 * Holds six mood-publishing views plus the bindable moodBean. loadingAnim and emptyAnim share a
 * type, as do coverImage and bgImage, so argument order decides which view each field gets.
 */
public abstract class MoodPublishBinding extends ViewDataBinding {
    @NonNull
    public final NTESLottieView loadingAnim;
    @NonNull
    public final BottomSupportRecyclerView recyclerView;
    @NonNull
    public final NTESLottieView emptyAnim;
    @NonNull
    public final NTESImageView2 coverImage;
    @NonNull
    public final NTESImageView2 bgImage;
    @NonNull
    public final FrameLayout container;
    @Bindable
    protected MoodViewModel moodBean;

    protected MoodPublishBinding(Object _bindingComponent, View _root, int _localFieldCount, NTESLottieView loadingAnim,
                BottomSupportRecyclerView recyclerView, NTESLottieView emptyAnim, NTESImageView2 coverImage,
                NTESImageView2 bgImage, FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingAnim = loadingAnim;
        this.recyclerView = recyclerView;
        this.emptyAnim = emptyAnim;
        this.coverImage = coverImage;
        this.bgImage = bgImage;
        this.container = container;
    }

    /**
     * Each concrete subclass decides how the new model is stored and rebound; null is allowed.
     */
    public abstract void setMood(@Nullable MoodViewModel mood);
}
