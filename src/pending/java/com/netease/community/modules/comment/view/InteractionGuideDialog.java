/*
 * Shows a full-screen, dimmed guide dialog that presents an interaction animation, a title, a
 * message, and one user's avatar, nickname and info. The caller passes a Data object in the
 * fragment arguments under the key "data". onCreate reads it, and onViewCreated closes the dialog
 * when it is missing and otherwise fills every view from it. The animation comes from a Lottie
 * file on disk whose path, and optional image folder, depend on the current dark mode, with
 * decodeImage loading that folder's images. The close icon, the back key and touches outside the
 * dialog dismiss it.
 */
package com.netease.community.modules.comment.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import app.R;
import com.netease.community.utils.AccessibilityUtils;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.support.bean.SupportLottieBean;
import theme.ThemeManager;

import java.io.FileInputStream;
import java.io.Serializable;

import lottie.LottieComposition;
import lottie.LottieImageAsset;
import lottie.OnCompositionLoadedListener;

/**
 * 评论互动方式引导弹框
 */
public class InteractionGuideDialog extends BaseDialogFragment2 implements View.OnClickListener {
    /**
     * Stays null when the fragment has no arguments, which makes onViewCreated close the dialog at
     * once.
     */
    private Data data;

    /**
     * Serializable so it can be put in the arguments Bundle and read back with getSerializable.
     */
    public static class Data implements Serializable {
        private String title;

        private String message;

        private String avatar;

        private String nickName;

        private String info;

        private SupportLottieBean lottieRes;

        /**
         * Creates and keeps an empty SupportLottieBean on first access, so callers always get a
         * non-null bean and later calls return the same one.
         */
        public SupportLottieBean getLottieRes() {
            if (lottieRes == null) {
                lottieRes = new SupportLottieBean();
            }
            return lottieRes;
        }

        public void setLottieRes(SupportLottieBean lottieRes) {
            this.lottieRes = lottieRes;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

    @Override
    protected void setupWindow(@NonNull Window window) {
        super.setupWindow(window);
        // FLAG_DIM_BEHIND turns dimming on and 0.4 sets its strength, so the screen behind darkens
        // by 40 percent.
        window.setDimAmount(0.4f);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is wired to this listener, and only its id is handled.
        if (v.getId() == R.id.close) {
            closeDialog();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getSerializable returns null when the key is missing, leaving data null; a value of
            // another type fails the cast here.
            data = (Data) getArguments().getSerializable("data");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.biz_interaction_guide_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every later step reads data, so it must be checked before any view is filled.
        if (data == null) {
            closeDialog();
            return;
        }

        View container = view.findViewById(R.id.container);
        ThemeManager.getInstance().setViewBackgroundDrawable(container, R.color.milk_background);
        View divider = view.findViewById(R.id.divider);
        ThemeManager.getInstance().setViewBackgroundDrawable(divider, R.color.milk_blackDD);

        ImageView close = view.findViewById(R.id.close);
        ThemeManager.getInstance().setImageDrawable(close, R.drawable.biz_comment_interaction_guide_close);
        close.setOnClickListener(this);

        NTESLottieView lottieView = view.findViewById(R.id.lottie_view);

        FileInputStream fileInputStream = null;
        try {
            // The file is picked by the dark mode at this moment. A missing file throws here and
            // is caught below, which leaves the animation empty while the text views are still
            // filled.
            fileInputStream = new FileInputStream(data.getLottieRes().getLottieFilePath(ThemeManager.getInstance().isDarkMode()));
            LottieComposition.Factory.fromInputStream(fileInputStream, new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(@Nullable LottieComposition composition) {
                    // A null composition means loading failed; the view is left empty.
                    if (composition == null) {
                        return;
                    }
                    lottieView.setComposition(composition);
                    //支持目录下的图片
                    SupportLottieBean lottieRes = data.getLottieRes();
                    // When the animation uses images, they are read from a folder matching the
                    // dark mode; if the folder path is empty, no delegate is set.
                    if (lottieRes.isDependImage()) {
                        String basePath = lottieRes.getLottieImagesFolderDir(ThemeManager.getInstance().isDarkMode());
                        if (!TextUtils.isEmpty(basePath)) {
                            lottieView.setImageAssetDelegate(asset -> decodeImage(basePath, asset));
                        }
                    }
                    // Starts from full opacity at progress 0 before x() is called.
                    lottieView.setStartAlpha(255);
                    lottieView.setProgressAlpha(255);
                    lottieView.setProgress(0);
                    lottieView.x();
                }
            });
        } catch (Exception e) {
            // Errors are printed and the stream, if opened, is closed; the rest of onViewCreated
            // still runs.
            e.printStackTrace();
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception ec) {
                ec.printStackTrace();
            }
        }

        TextView title = view.findViewById(R.id.title);
        title.setText(data.getTitle());
        ThemeManager.getInstance().setTextColor(title, R.color.milk_black33);

        TextView message = view.findViewById(R.id.message);
        message.setText(data.getMessage());
        // The message uses the accent color, while the title, nickname and info all use the same
        // dark text color.
        ThemeManager.getInstance().setTextColor(message, R.color.accent);

        NTESImageView2 avatar = view.findViewById(R.id.avatar);
        avatar.loadImage(data.getAvatar());

        MyTextView nickName = view.findViewById(R.id.nickname);
        nickName.setText(data.getNickName());
        nickName.setFontBold(true);
        ThemeManager.getInstance().setTextColor(nickName, R.color.milk_black33);

        MyTextView info = view.findViewById(R.id.info);
        info.setText(data.getInfo());
        ThemeManager.getInstance().setTextColor(info, R.color.milk_black33);

        AccessibilityUtils.isAccessibilityEnabled(getContext());
        // The close icon always gets its spoken label for screen readers.
        close.setContentDescription(Core.context().getString(R.string.biz_visually_impaired_dialog_close));
    }

    /**
     * Joins basePath and asset.b() with no separator added and decodes that file; any exception,
     * or a file BitmapFactory cannot decode, yields null.
     */
    private Bitmap decodeImage(String basePath, LottieImageAsset asset) {
        try {
            BitmapFactory.Options optionsAct = new BitmapFactory.Options();
            optionsAct.inScaled = true;
            return BitmapFactory.decodeFile(basePath + asset.b(), optionsAct);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
