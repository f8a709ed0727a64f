/*
 * Abstract binding for the chat input bar that exposes each view in layout_im_chat_input as a
 * public final field. A concrete subclass looks the views up and passes them to the protected
 * constructor in its parameter order, and the constructor only stores them. The static inflate and
 * bind overloads pass the layout id to the data-binding runtime. The two-argument forms use
 * DataBindingUtil's default component, and the runtime returns the concrete binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

/**
 * The views of layout_im_chat_input by id, for the binding the data-binding mapper makes of it.
 */
public abstract class ChatInputBindingBase extends ViewDataBinding {
    /**
     * Every field is final and set once in the constructor, so a binding's view set is fixed for
     * its lifetime.
     */
    @NonNull
    public final MyEditText edit;

    @NonNull
    public final ThemeFrameLayout editContainer;

    @NonNull
    public final MyTextView editHint;

    @NonNull
    public final FrameLayout emoji;

    @NonNull
    public final NTESImageView2 emojiBtn;

    @NonNull
    public final ImageView emojiSelectorDot;

    @NonNull
    public final ThemeFrameLayout extraContainer;

    @NonNull
    public final NTESImageView2 iconImage;

    @NonNull
    public final ThemeFrameLayout imagePreviewContainer;

    /**
     * The preview list lives inside imagePreviewContainer; both come from the same layout.
     */
    @NonNull
    public final RecyclerView imagePreviewList;

    @NonNull
    public final NTESImageView2 more;

    @NonNull
    public final FrameLayout mutableContainer;

    @NonNull
    public final LinearLayout normalContainer;

    @NonNull
    public final ThemeFrameLayout noteShareContainer;

    @NonNull
    public final ThemeFrameLayout quickMsgContainer;

    /**
     * Like imagePreviewList, a RecyclerView field that only holds the view; no adapter is set
     * here.
     */
    @NonNull
    public final RecyclerView quickMsgList;

    /**
     * The reference fields from here to referenceText are separate views of the same layout,
     * passed in alphabetical order after rootContainer.
     */
    @NonNull
    public final NTESImageView2 referenceCloseIcon;

    @NonNull
    public final LinearLayout referenceContainer;

    @NonNull
    public final NTESImageView2 referenceImg;

    @NonNull
    public final NTESImageView2 referenceImgCircle;

    @NonNull
    public final RelativeLayout referenceImgContainer;

    @NonNull
    public final NTESImageView2 referenceImgIcon;

    @NonNull
    public final MyTextView referenceText;

    /**
     * Declared near the end but passed first to the constructor.
     */
    @NonNull
    public final LinearLayout rootContainer;

    @NonNull
    public final NTESImageView2 send;

    @NonNull
    public final NTESImageView2 voice;

    /**
     * Parameter order is rootContainer first, then the other views alphabetically. A subclass
     * passing views out of this order would put a view in the wrong field, and a mismatched type
     * fails at compile time only if the declared types differ.
     */
    protected ChatInputBindingBase(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootContainer, MyEditText edit, ThemeFrameLayout editContainer, MyTextView editHint, FrameLayout emoji, NTESImageView2 emojiBtn, ImageView emojiSelectorDot, ThemeFrameLayout extraContainer, NTESImageView2 iconImage, ThemeFrameLayout imagePreviewContainer, RecyclerView imagePreviewList, NTESImageView2 more, FrameLayout mutableContainer, LinearLayout normalContainer, ThemeFrameLayout noteShareContainer, ThemeFrameLayout quickMsgContainer, RecyclerView quickMsgList, NTESImageView2 referenceCloseIcon, LinearLayout referenceContainer, NTESImageView2 referenceImg, NTESImageView2 referenceImgCircle, RelativeLayout referenceImgContainer, NTESImageView2 referenceImgIcon, MyTextView referenceText, NTESImageView2 send, NTESImageView2 voice) {
        // The local field count goes to ViewDataBinding, which sizes its tracking of observable
        // fields from it.
        super(_bindingComponent, _root, _localFieldCount);
        // Each view is stored as received, with no null check despite @NonNull.
        this.rootContainer = rootContainer;
        this.edit = edit;
        this.editContainer = editContainer;
        this.editHint = editHint;
        this.emoji = emoji;
        this.emojiBtn = emojiBtn;
        this.emojiSelectorDot = emojiSelectorDot;
        this.extraContainer = extraContainer;
        this.iconImage = iconImage;
        this.imagePreviewContainer = imagePreviewContainer;
        this.imagePreviewList = imagePreviewList;
        this.more = more;
        this.mutableContainer = mutableContainer;
        this.normalContainer = normalContainer;
        this.noteShareContainer = noteShareContainer;
        this.quickMsgContainer = quickMsgContainer;
        this.quickMsgList = quickMsgList;
        this.referenceCloseIcon = referenceCloseIcon;
        this.referenceContainer = referenceContainer;
        this.referenceImg = referenceImg;
        this.referenceImgCircle = referenceImgCircle;
        this.referenceImgContainer = referenceImgContainer;
        this.referenceImgIcon = referenceImgIcon;
        this.referenceText = referenceText;
        this.send = send;
        this.voice = voice;
    }

    @NonNull
    public static ChatInputBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, as the deprecated four-argument form allows any component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ChatInputBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout is always layout_im_chat_input. With attachToRoot false, root only supplies
        // layout parameters.
        return ViewDataBinding.<ChatInputBindingBase>inflateInternal(inflater, AppLayouts.layout_im_chat_input, root, attachToRoot, component);
    }

    public static ChatInputBindingBase bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ChatInputBindingBase bind(@NonNull View view, @Nullable Object component) {
        // The view should be the root of an inflated layout_im_chat_input; the returned binding is
        // cast to this type.
        return (ChatInputBindingBase) bind(component, view, AppLayouts.layout_im_chat_input);
    }
}
