/*
 * Holds typed references to the three views of the audio message layout. It builds instances
 * either by inflating that layout or by wrapping a view already inflated from it. Every factory
 * method ends in the data-binding runtime with this class's fixed layout id. What comes back is
 * the binding the runtime's mapper creates for that id, cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import res.AppLayouts;

/**
 * The views of layout_im_chat_page_msg_audio by id, for the binding the data-binding mapper makes of it.
 */
public abstract class LottieCardBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout audioLayout;

    @NonNull
    public final NTESLottieView messageAudioIcon;

    @NonNull
    public final MyTextView messageAudioText;

    /**
     * The local field count goes straight to the runtime, which sizes its table of observed fields
     * from it. The three views are stored without checks, in the order the subclass passes them.
     */
    protected LottieCardBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout audioLayout, NTESLottieView messageAudioIcon, MyTextView messageAudioText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioLayout = audioLayout;
        this.messageAudioIcon = messageAudioIcon;
        this.messageAudioText = messageAudioText;
    }

    @NonNull
    public static LottieCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LottieCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LottieCardBinding>inflateInternal(inflater, AppLayouts.layout_im_chat_page_msg_audio, root, attachToRoot, component);
    }

    public static LottieCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LottieCardBinding bind(@NonNull View view, @Nullable Object component) {
        return (LottieCardBinding) bind(component, view, AppLayouts.layout_im_chat_page_msg_audio);
    }
}
