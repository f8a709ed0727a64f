/*
 * Exposes the nine views of layout_im_chat_page_msg_share_sub_content_claw_profile as typed final
 * fields, and offers static entry points that inflate the layout or bind an existing view of it.
 * Control always flows from the short overloads, which supply DataBindingUtil's default component,
 * to the deprecated long ones. Only those long overloads pass the layout id to ViewDataBinding.
 * Once built, the object shares nothing mutable of its own: each field is set once in the
 * constructor and never reassigned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.netease.community.biz.claw.ClawProfileShareCapsuleView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import res.AppLayouts;

/**
 * The views of layout_im_chat_page_msg_share_sub_content_claw_profile by id, for the binding the data-binding mapper makes of it.
 */
public abstract class ShareCardBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView chatBtn;

    @NonNull
    public final ThemeFrameLayout container;

    @NonNull
    public final MyTextView desc;

    @NonNull
    public final ThemeView divider;

    @NonNull
    public final NTESImageView2 img;

    /**
     * A custom view type, so it is reached through this field with its own API rather than as a
     * plain layout.
     */
    @NonNull
    public final ClawProfileShareCapsuleView infoPanel;

    @NonNull
    public final MyTextView nick;

    @NonNull
    public final ThemeLinearLayout nickLayout;

    @NonNull
    public final ThemeImageView userAiMark;

    /**
     * The three MyTextView parameters, chatBtn, desc and nick, are interchangeable to the
     * compiler. A caller must pass them in exactly this order or each field will point at a
     * different text view than its name says. The super call must come first, and it receives the
     * count of observable fields the base should track.
     */
    protected ShareCardBinding(Object _bindingComponent, View _root, int _localFieldCount, MyTextView chatBtn, ThemeFrameLayout container, MyTextView desc, ThemeView divider, NTESImageView2 img, ClawProfileShareCapsuleView infoPanel, MyTextView nick, ThemeLinearLayout nickLayout, ThemeImageView userAiMark) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chatBtn = chatBtn;
        this.container = container;
        this.desc = desc;
        this.divider = divider;
        this.img = img;
        this.infoPanel = infoPanel;
        this.nick = nick;
        this.nickLayout = nickLayout;
        this.userAiMark = userAiMark;
    }

    @NonNull
    public static ShareCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component so most callers need not know about components at
        // all.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ShareCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates by layout id. With attachToRoot true, the returned binding's root is attached
        // under root immediately.
        return ViewDataBinding.<ShareCardBinding>inflateInternal(inflater, AppLayouts.layout_im_chat_page_msg_share_sub_content_claw_profile, root, attachToRoot, component);
    }

    public static ShareCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ShareCardBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root inflated from this layout, or the layout id and the cast do
        // not match what bind finds.
        return (ShareCardBinding) bind(component, view, AppLayouts.layout_im_chat_page_msg_share_sub_content_claw_profile);
    }
}
