/*
 * Holds references to the views of a form layout: a LinearLayout root, an avatar image, a title, a
 * frame around the fields, two MyEditText inputs, a ScrollView and submit and cancel texts. It
 * runs no binding logic itself; a subclass passes the views in, and callers then work on the
 * public fields directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Form with two input fields and no bindable variable. Entered text must be read from etEmojiInput
 * and secondInputField directly.
 */
public abstract class EditFormBinding3 extends ViewDataBinding {

    /**
     * formRoot is assigned like any other view; nothing in this class ties it to the _root view
     * handed to the base constructor.
     */
    @NonNull
    public final android.widget.LinearLayout formRoot;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 avatarImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleText;
    @NonNull
    public final android.widget.FrameLayout fieldFrame;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyEditText etEmojiInput;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyEditText secondInputField;
    @NonNull
    public final android.widget.ScrollView scrollView;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView submitText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView cancelText;

    /**
     * etEmojiInput and secondInputField are both MyEditText, and the three text views are all
     * MyTextView. A swapped argument compiles but reads input from, or labels, the wrong view.
     */
    protected EditFormBinding3(Object _bindingComponent, View _root, int _localFieldCount,
                               android.widget.LinearLayout formRoot,
                               com.netease.newsreader.common.base.view.image.NTESImageView2 avatarImage,
                               com.netease.newsreader.common.base.view.MyTextView titleText,
                               android.widget.FrameLayout fieldFrame,
                               com.netease.newsreader.common.base.view.MyEditText etEmojiInput,
                               com.netease.newsreader.common.base.view.MyEditText secondInputField,
                               android.widget.ScrollView scrollView,
                               com.netease.newsreader.common.base.view.MyTextView submitText,
                               com.netease.newsreader.common.base.view.MyTextView cancelText) {
        // _localFieldCount tells ViewDataBinding how many observable fields to track, and the
        // subclass supplies it.
        super(_bindingComponent, _root, _localFieldCount);
        // Every view field is final and set once here, so the binding never refers to a different
        // view after construction.
        this.formRoot = formRoot;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.fieldFrame = fieldFrame;
        this.etEmojiInput = etEmojiInput;
        this.secondInputField = secondInputField;
        this.scrollView = scrollView;
        this.submitText = submitText;
        this.cancelText = cancelText;
    }
}
