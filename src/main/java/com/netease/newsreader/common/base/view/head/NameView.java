/*
 * A single-line, end-ellipsized text view for a user's name, whose text is chosen by an observer
 * on the ProfileManager LiveData. bind stores the BindOptions, replaces any earlier observer and
 * registers a new one for the given LifecycleOwner. refreshTheme applies the options' text color
 * through ThemeManager2.
 */
package com.netease.newsreader.common.base.view.head;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.common.base.view.MyTextView;

import app.res.ColorRes2;
import app.res.ResourceIds;
import app.theme.ThemeManager2;
import app.theme.ThemeRefreshable;

public class NameView extends MyTextView implements ThemeRefreshable {

    /**
     * Options read by bind and refreshTheme. A zero maxWidth or textSizeRes leaves that setting
     * unchanged, and the text color defaults to bee_Black33.
     */
    public static class BindOptions {
        public static final BindOptions DEFAULT = new BindOptions();

        public boolean     bold;
        public int         maxWidth;
        @DimenRes
        public int         textSizeRes;
        @ColorRes
        public int         textColorRes = ColorRes2.bee_Black33;
        public String      text;
        public String      galaxyType;
        public View.OnClickListener clickListener;
        /* 始终展示当前登录用户的昵称 */
        public boolean     selfOnly;
        public String      userId; // 与当前登录用户比对
        public boolean     anonymous; // 为true时展示匿名昵称
    }

    private Observer<ProfileData> nickObserver;

    /**
     * Starts as the shared DEFAULT, so a refreshTheme call before any bind uses bee_Black33.
     */
    private BindOptions  options = BindOptions.DEFAULT;

    public NameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setSingleLineEllipsis();
    }

    private void setSingleLineEllipsis() {
        setLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void bind(LifecycleOwner owner, BindOptions opt){
        // Rebinding drops the old observer, so only one observer from this view stays registered.
        if(nickObserver != null){
            ProfileManager.INSTANCE.getLiveData()
                    .removeObserver(nickObserver);
        }
        // A null listener leaves any earlier listener in place.
        if(opt.clickListener != null){
            this.setOnClickListener(opt.clickListener);
        }

        this.options = opt;
        nickObserver = new Observer<ProfileData>() {
            @Override
            public void onChanged(ProfileData profileData) {
                // The text is set only here, so it appears once the LiveData delivers a value to
                // an active owner. The anonymous nick wins, then the signed-in user's nick when
                // selfOnly is set or userId matches, and otherwise opt.text.
                if(opt.anonymous){
                    NameView.this.setText(ResourceIds.biz_tie_comment_anonymous_nick);
                }else if (opt.selfOnly || (!TextUtils.isEmpty(opt.userId) && TextUtils.equals(opt.userId, profileData.getUserId()))) {
                    NameView.this.setText(profileData.getNick());
                } else {
                    NameView.this.setText(opt.text);
                }
            }
        };
        ProfileManager.INSTANCE.getLiveData().observe(owner,nickObserver);

        if(opt.textSizeRes != 0){
            setTextSize(TypedValue.COMPLEX_UNIT_PX, opt.textSizeRes);
        }
        if(opt.maxWidth != 0){
            this.setMaxWidth(opt.maxWidth);
        }

        this.setFontBold(options.bold);
        refreshTheme();
    }

    @Override
    public void refreshTheme() {
        ThemeManager2.getInstance()
                .setTextColor(this, options.textColorRes);
    }
}
