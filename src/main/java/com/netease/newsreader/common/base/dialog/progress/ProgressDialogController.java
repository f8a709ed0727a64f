/*
 * Drives the progress dialog's view from the argument bundle. The required call order is
 * onLoadArguments, then onViewCreated, then onDestroy: arguments fill the fields, view creation
 * binds views from those fields, and destroy stops the animation. If onViewCreated ran without
 * onLoadArguments, needLoading would keep its field default of false and no animation would load.
 * The Lottie composition loads asynchronously, and the destroyed flag stops a late result from
 * starting an animation after the dialog is gone.
 */
package com.netease.newsreader.common.base.dialog.progress;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.common.dialog.DialogViewCallback;
import res.AppLayouts;
import app.res.ViewIds;
import app.theme.ThemeSetter;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;

class ProgressDialogController implements DialogViewCallback {

    /**
     * Private, and the builder has no setter for it, so the default of true in onLoadArguments
     * applies unless the bundle already carries this key.
     */
    private static final String PARAMS_NEED_LOADING = "params_need_loading";
    public static final String PARAMS_CANCELABLE = "params_cancelable";
    public static final String PARAMS_HINT_MESSAGE = "params_hint_message";
    public static final String PARAMS_BUTTON_MESSAGE = "params_button_message";


    private CardView container;
    private ImageView imageView;
    private TextView messageView;
    private TextView bottomButton;


    /**
     * Null when absent from the bundle, and null or empty later hides the matching view.
     */
    private String hintMessage;
    private String buttonMessage;
    private boolean needLoading;
    private boolean cancelable;
    private View.OnClickListener buttonListener;

    private LottieDrawable animation;
    /**
     * Set by onDestroy and cleared when a new load starts. The load callback checks it before
     * creating the drawable.
     */
    private boolean destroyed;

    public void setButtonListener(View.OnClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    public void onViewInit(Context context, ThemeSetter setter, View view) {

    }

    @Override
    public void onLoadArguments(@NonNull Bundle arguments, BaseDialogFragment2 baseDialogFragment) {
        // Defaults when the keys are absent: the loading animation is on and the dialog is not
        // cancelable.
        this.needLoading = arguments.getBoolean(PARAMS_NEED_LOADING, true);
        this.cancelable = arguments.getBoolean(PARAMS_CANCELABLE, false);
        CharSequence hint = arguments.getCharSequence(PARAMS_HINT_MESSAGE);
        // The stored CharSequence may be styled resource text; toString keeps only the plain
        // characters.
        this.hintMessage = hint != null ? hint.toString() : null;
        this.buttonMessage =  arguments.getString(PARAMS_BUTTON_MESSAGE);
        // The fragment's own cancelable state is taken from the bundle value, so it is false
        // unless the builder set it.
        if (baseDialogFragment != null) {
            baseDialogFragment.setCancelable(cancelable);
        }
    }

    @Override
    public View createView(View parent, Context context) {
        // Same layout that NRProgressDialog.createContentView inflates.
        return LayoutInflater.from(context).inflate(AppLayouts.news_base_newslist_progress_dialog_layout, (ViewGroup) parent,false);
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
        // The animation is released and cleared only while it is animating. Otherwise the reference
        // is kept.
        if (this.animation != null && this.animation.isAnimating()) {
            this.animation.cancelAnimation();
            this.animation = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A null view returns before any view field is bound.
        if (view == null) {
            return;
        }
        container = view.findViewById(ViewIds.dialog_container);
        imageView = view.findViewById(ViewIds.extra_img);
        messageView = view.findViewById(ViewIds.msg);
        bottomButton = view.findViewById(ViewIds.bottom_button);

        if (messageView != null) {
            messageView.setText(hintMessage);
            // For example, a null hint gives empty text and GONE.
            messageView.setVisibility(TextUtils.isEmpty(hintMessage) ? View.GONE : View.VISIBLE);
        }

        if (imageView != null) {
            imageView.setVisibility(needLoading ? View.VISIBLE : View.GONE);
        }

        // Text is set only when non-empty. The next line hides the button in that case, so a
        // dialog without button text shows no button.
        if (!TextUtils.isEmpty(buttonMessage)) {
            bottomButton.setText(buttonMessage);
        }

        bottomButton.setVisibility(TextUtils.isEmpty(buttonMessage) ? View.GONE : View.VISIBLE);

        // With no listener set, no click listener is attached here.
        if (buttonListener != null) {
            bottomButton.setOnClickListener(buttonListener);
        }

        if (needLoading) {
            // Reset so that a previous onDestroy does not block this new load.
            destroyed = false;
            // The asset is read with the application context, and the result arrives later through
            // the listener.
            LottieCompositionFactory.fromAsset(Core.context(), "lottie/bee_loading.json").addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(@Nullable LottieComposition composition) {
                    // Skips a result that arrives after destroy, or when no image view was found.
                    if (imageView == null || destroyed) {
                        return;
                    }
                    animation = new LottieDrawable();
                    animation.setComposition(composition);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageDrawable(animation);
                    // Starts at frame 0 and loops until onDestroy cancels it while it is
                    // animating.
                    animation.setFrame(0);
                    animation.loop(true);
                    animation.playAnimation();
                }
            });
        }
    }
}
