/*
 * Holds the views of the item_claw_chat_style layout together with three bindable values (a
 * ChatStyle, a ClawChatSettingsVM and a colour index) that the layout's expressions can read.
 * Callers get an instance from inflate, which inflates that layout and returns the binding built
 * for it. They then push data in through the abstract setters, which a concrete subclass
 * implements. The getters only return what the matching setter last stored, so each stays null
 * until its setter runs.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.account.data.ChatStyle;
import com.netease.newsreader.chat.session.personal.chat.ClawChatSettingsVM;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;

import res.AppLayouts;

public abstract class ClawChatStyleBinding extends ViewDataBinding {
    @Bindable
    protected ChatStyle chatStyle;
    @Bindable
    protected ClawChatSettingsVM settingsVm;
    @Bindable
    protected Integer colorIndex;
    /**
     * The four view references are final and assigned once in the constructor, so they point at
     * the same inflated views for the binding's whole life.
     */
    @NonNull
    public final ThemeLinearLayout rootLayout;
    @NonNull
    public final MyEditText primaryInput;
    @NonNull
    public final MyEditText secondaryInput;
    @NonNull
    public final ThemeFrameLayout container;
    protected ClawChatStyleBinding(Object bindingComponent, View root, int localFieldCount,
            ThemeLinearLayout rootLayout, MyEditText primaryInput, MyEditText secondaryInput,
            ThemeFrameLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.primaryInput = primaryInput;
        this.secondaryInput = secondaryInput;
        this.container = container;
    }

    public abstract void setChatStyle(@Nullable ChatStyle chatStyle);

    public abstract void setSettingsVm(@Nullable ClawChatSettingsVM settingsVm);

    public abstract void setColorIndex(@Nullable Integer colorIndex);

    @NonNull
    public static ClawChatStyleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component, which is null unless one was registered
        // through DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ClawChatStyleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When root is non-null and attachToRoot is false, root only supplies layout parameters
        // and the view stays detached; the cast assumes this layout is bound to this class.
        return (ClawChatStyleBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.item_claw_chat_style, root, attachToRoot, component);
    }

    @Nullable
    public ChatStyle getChatStyle() {
        return chatStyle;
    }

    @Nullable
    public ClawChatSettingsVM getSettingsVm() {
        return settingsVm;
    }

    @Nullable
    public Integer getColorIndex() {
        return colorIndex;
    }
}
