/*
 * Pairs six views of a mood publishing screen with a MoodViewModel variable. moodBean is protected
 * and marked @Bindable, and setMood is abstract. A subclass therefore supplies the setter that
 * stores the model and any rebinding that follows; this class only holds the views passed to its
 * constructor.
 */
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
 * Holds six mood-publishing views plus the bindable moodBean. bgAnimView and selectMoodImage share a
 * type, as do coverImage and selectNoResImage, so argument order decides which view each field gets.
 */
public abstract class MoodPublishBinding extends ViewDataBinding {
    @NonNull
    public final NTESLottieView bgAnimView;
    @NonNull
    public final BottomSupportRecyclerView recyclerView;
    @NonNull
    public final NTESLottieView selectMoodImage;
    @NonNull
    public final NTESImageView2 coverImage;
    @NonNull
    public final NTESImageView2 selectNoResImage;
    @NonNull
    public final FrameLayout container;
    @Bindable
    protected MoodViewModel moodBean;

    protected MoodPublishBinding(Object _bindingComponent, View _root, int _localFieldCount, NTESLottieView bgAnimView,
                BottomSupportRecyclerView recyclerView, NTESLottieView selectMoodImage, NTESImageView2 coverImage,
                NTESImageView2 selectNoResImage, FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgAnimView = bgAnimView;
        this.recyclerView = recyclerView;
        this.selectMoodImage = selectMoodImage;
        this.coverImage = coverImage;
        this.selectNoResImage = selectNoResImage;
        this.container = container;
    }

    public abstract void setMood(@Nullable MoodViewModel mood);
}
