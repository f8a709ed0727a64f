/*
 * Holds typed references to the container, text and loading animation views of the voice-to-text
 * message layout. It builds instances by inflating that layout or by wrapping a view already
 * inflated from it. The short factories only add the runtime's default component and delegate to
 * the overloads that take one. Those overloads pass this class's fixed layout id to the
 * data-binding runtime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import res.AppLayouts;

/**
 * The views of layout_im_chat_page_msg_voice_to_text by id, for the binding the data-binding mapper makes of it.
 */
public abstract class LottieMessageBinding extends ViewDataBinding {
    @NonNull
    public final ThemeFrameLayout container;

    @NonNull
    public final MyTextView voiceToTextContent;

    @NonNull
    public final NTESLottieView voiceToTextLoading;

    /**
     * Each view is assigned once here and the fields are final, so a binding keeps pointing at the
     * views it was built with for its whole life. Pointing at other views means building a new
     * binding.
     */
    protected LottieMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, ThemeFrameLayout container, MyTextView voiceToTextContent, NTESLottieView voiceToTextLoading) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.voiceToTextContent = voiceToTextContent;
        this.voiceToTextLoading = voiceToTextLoading;
    }

    @NonNull
    public static LottieMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LottieMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LottieMessageBinding>inflateInternal(inflater, AppLayouts.layout_im_chat_page_msg_voice_to_text, root, attachToRoot, component);
    }

    public static LottieMessageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LottieMessageBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the runtime returning a binding of this type for the voice-to-text
        // layout id.
        return (LottieMessageBinding) bind(component, view, AppLayouts.layout_im_chat_page_msg_voice_to_text);
    }
}
