/*
 * Declares public fields for a text button, a relative layout, a view and a voice play component.
 * It also provides static inflate methods that build the binding from
 * AppLayouts.publish_voice_preview_button_layout. Both inflate overloads end in
 * ViewDataBinding.inflateInternal; the three-argument form supplies DataBindingUtil's default
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.reader.detail.views.VoicePlayComp;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import res.AppLayouts;

public abstract class PublishVoicePreviewBinding extends ViewDataBinding {

    @NonNull
    public final ThemeTextView previewBtn;
    @NonNull
    public final ThemeRelativeLayout buttonLayout;
    @NonNull
    public final ThemeView selectColorView;
    @NonNull
    public final VoicePlayComp voiceView;

    /**
     * Subclasses pass the four views in this fixed order; the fields are final, so they cannot
     * change after construction.
     */
    protected PublishVoicePreviewBinding(Object bindingComponent, View root, int localFieldCount,
        ThemeTextView previewBtn, ThemeRelativeLayout buttonLayout, ThemeView selectColorView,
        VoicePlayComp voiceView) {
        super(bindingComponent, root, localFieldCount);
        this.previewBtn = previewBtn;
        this.buttonLayout = buttonLayout;
        this.selectColorView = selectColorView;
        this.voiceView = voiceView;
    }

    @NonNull
    public static PublishVoicePreviewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes an explicit component instead of the default one. The returned binding is created for
     * publish_voice_preview_button_layout, and the return type relies on that layout producing this type.
     */
    @Deprecated
    @NonNull
    public static PublishVoicePreviewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout, adds it to root only when attachToRoot is true, and
        // returns its binding typed as PublishVoicePreviewBinding.
        return ViewDataBinding.<PublishVoicePreviewBinding>inflateInternal(inflater, AppLayouts.publish_voice_preview_button_layout, root, attachToRoot, bindingComponent);
    }
}
