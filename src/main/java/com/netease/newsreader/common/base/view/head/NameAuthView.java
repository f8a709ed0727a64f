/*
 * Shows a user's name row: a name view plus AI, claw, author, system and gender marks and a title
 * info view, all driven by a NameAuthParams that the caller builds. The constructor reads XML
 * fallbacks for the name style, inflates the layout through its binding and then looks up the
 * child views, so findViews must run after inflation. bind is the entry point. It drops any
 * earlier profile observer, observes the shared profile data when the bound user id matches the
 * current profile's, then sets the name and the marks. Values in the params override the XML
 * fallbacks, except the maximum width, where a non-zero XML value wins.
 */
package com.netease.newsreader.common.base.view.head;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ClawInfo;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import profile.ProfileHolder;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.StyleableIds;
import app.res.ViewIds;

import app.databinding.NameAuthBinding;

import app.touch.ViewUtils;

public class NameAuthView extends RelativeLayout {

    private NameView nameView;
    private NTESImageView2 aiMark;

    private NTESImageView2 clawMark;

    private NTESImageView2 authorTag;
    private NTESImageView2 systemTag;
    private NTESImageView2 genderTag;

    private TitleInfoView titleInfoView;

    /**
     * Fallbacks read from XML in initAttributes; they stay 0 or null when no attributes were
     * given.
     */
    private int nameMaxWidth;
    private int nameColor;
    private int nameTextSize;
    private String nameFontStyle;

    /**
     * Kept so that the next bind can remove it from the profile live data before possibly adding a
     * new one. It is not cleared after removal.
     */
    private Observer<ProfileData> observer;

    public NameAuthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before inflation and views are looked up after it; findViews depends on
     * the layout already being attached to this view.
     */
    public NameAuthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        NameAuthBinding.inflate(LayoutInflater.from(context), this, true);
        findViews();
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.NameAuthView);
        nameMaxWidth = array.getDimensionPixelOffset(StyleableIds.NameAuthView_name_max_width, 0);
        nameColor = array.getResourceId(StyleableIds.NameAuthView_name_text_color, ColorRes2.milk_black33);
        nameTextSize = array.getDimensionPixelSize(StyleableIds.NameAuthView_name_text_size, 0);
        nameFontStyle = array.getString(StyleableIds.NameAuthView_name_font_style);
        array.recycle();
    }

    protected void findViews() {
        nameView = findViewById(ViewIds.tv_auth_nickname);
        aiMark = findViewById(ViewIds.aiMark);
        clawMark = findViewById(ViewIds.claw_mark);
        authorTag = findViewById(ViewIds.author_tag);
        systemTag = findViewById(ViewIds.system_tag_iv);
        genderTag = findViewById(ViewIds.gender_tag);
        titleInfoView = findViewById(ViewIds.title_info);
    }

    /**
     * Call again whenever the view is reused. Each call first detaches the previous observer, so
     * rebinding does not leave several observers registered on the profile data.
     */
    public void bind(@NonNull LifecycleOwner aLifecycleOwner, @Nullable NameAuthParams aParams) {
        if (observer != null) {
            ProfileManager.INSTANCE.getLiveData().removeObserver(observer);
        }
        // A null params object only detaches the old observer and leaves every child view showing
        // what it last showed.
        if (aParams == null) {
            return;
        }
        ProfileHolder<ProfileData> profileHolder = ProfileManager.INSTANCE;
        // TextUtils.equals treats two nulls as equal, so a params object with no userId matches a
        // profile whose user id is also null.
        if (TextUtils.equals(NameAuthParams.getUserId(aParams), profileHolder.getData().getUserId())) {
            observer = new Observer<ProfileData>() {
                @Override
                public void onChanged(@NonNull ProfileData aProfileData) {
                }
            };
            // The observer is tied to aLifecycleOwner, so LiveData also removes it when that owner
            // is destroyed.
            profileHolder.getLiveData().observe(aLifecycleOwner, observer);
        }
        bindName(aLifecycleOwner, aParams);
        updateAiMark(aParams);
        updateClawMark(aParams);
        // The author-tag case wins over anonymity. When both flags are set only the author tag is
        // shown, and the system and gender tags keep whatever visibility an earlier bind gave
        // them.
        if (NameAuthParams.isShowAuthorTag(aParams)) {
            showAuthorTagOnly();
        } else {
            // Anonymous users get every tag and the title info view hidden. The name and the AI
            // and claw marks were already updated above.
            if (NameAuthParams.isAnonymous(aParams)) {
                titleInfoView.setVisibility(GONE);
                authorTag.setVisibility(GONE);
                systemTag.setVisibility(GONE);
                genderTag.setVisibility(GONE);
            } else {
                authorTag.setVisibility(GONE);
                updateTags(aParams);
                updateSystemTag(aParams);
                updateGenderTag(aParams);
            }
        }
    }

    /**
     * 获取当前用户名
     */
    public String getName() {
        // String.valueOf turns a null text into the string "null" rather than returning null.
        return String.valueOf(nameView.getText());
    }

    /**
     * Each style value prefers the params and falls back to the XML value when the params give 0
     * or an empty font style. Because NameAuthParams starts nameColor at milk_black33, the XML
     * color is only used if the caller passes nameColor(0).
     */
    private void bindName(LifecycleOwner aLifecycleOwner, NameAuthParams aParams) {
        NameView.BindOptions options = new NameView.BindOptions();
        options.selfOnly = NameAuthParams.isMyself(aParams);
        options.text = NameAuthParams.getName(aParams);
        options.userId = NameAuthParams.getUserId(aParams);
        options.anonymous = NameAuthParams.isAnonymous(aParams);
        options.textColorRes = NameAuthParams.getNameColor(aParams) != 0 ? NameAuthParams.getNameColor(aParams) : nameColor;
        options.bold = NameAuthParams.isNameBold(aParams);
        options.textSizeRes = NameAuthParams.getNameTextSize(aParams) != 0 ? NameAuthParams.getNameTextSize(aParams) : nameTextSize;
        options.galaxyType = !TextUtils.isEmpty(NameAuthParams.getNameFontStyle(aParams)) ? NameAuthParams.getNameFontStyle(aParams) : nameFontStyle;
        options.clickListener = NameAuthParams.getNameClickListener(aParams);
        // Width works the other way: a non-zero XML max width wins, e.g. XML 120px with params 200
        // gives 120. Only an XML value of 0 lets the params value through.
        options.maxWidth = nameMaxWidth == 0 ? NameAuthParams.getNameMaxWidthPx(aParams) : nameMaxWidth;

        nameView.bind(aLifecycleOwner, options);

    }

    private void updateAiMark(NameAuthParams aParams) {
        if (NameAuthParams.isAi(aParams)) {
            ViewUtils.show(aiMark);
        } else {
            ViewUtils.setGone(aiMark);
        }
    }

    private void updateClawMark(NameAuthParams aParams) {
        // A layout without the claw view id leaves clawMark null, and this mark is then skipped.
        if (clawMark == null) {
            return;
        }
        ClawInfo clawInfo = NameAuthParams.getClawInfo(aParams);
        // The null check on the type must come first because comparing it with 1 unboxes it. Any
        // type other than 1, or no claw info at all, hides the mark.
        if (clawInfo != null && clawInfo.getType() != null && clawInfo.getType() == 1) {
            ViewUtils.show(clawMark);
        } else {
            ViewUtils.setGone(clawMark);
        }
    }

    private void updateTags(NameAuthParams aParams) {

    }

    private void updateSystemTag(NameAuthParams aParams) {
        if (NameAuthParams.isSystem(aParams)) {
            ViewUtils.show(systemTag);
        } else {
            ViewUtils.setGone(systemTag);
        }
    }

    private void updateGenderTag(NameAuthParams aParams) {
        // Sex 0 shows biz_gender_famale_tag, 1 shows biz_gender_male_tag, and any other value
        // hides the tag. The params default of -1 therefore hides it until sex(...) is called.
        int gender = NameAuthParams.getSex(aParams);
        if (genderTag == null) {
            return;
        }
        if (gender == 0) {
            ViewUtils.show(genderTag);
            genderTag.loadImageByResId(DrawableIds.biz_gender_famale_tag);
        } else if (1 == gender) {
            ViewUtils.show(genderTag);
            genderTag.loadImageByResId(DrawableIds.biz_gender_male_tag);
        } else {
            ViewUtils.setGone(genderTag);
        }
    }

    private AuthView.AuthState authHelper = new AuthView.AuthState();

    /**
     * Hides only the title info and shows the author tag; the name, AI and claw marks set earlier
     * in bind stay as they are.
     */
    private void showAuthorTagOnly() {
        titleInfoView.setVisibility(GONE);
        authorTag.setVisibility(VISIBLE);
    }

    /**
     * A value of 0 is ignored. The next bind passes its own maxWidth to the name view.
     */
    @Deprecated
    public void setNameMaxWidth(int aMax) {
        if (aMax != 0) {
            nameView.setMaxWidth(aMax);
        }
    }

    /**
     * Builder-style holder filled by callers: each setter stores one value and returns this, so
     * calls can be chained. Reads go through the package-private static accessors that
     * NameAuthView uses during bind. Those accessors dereference their argument, so bind checks
     * for null first.
     */
    public static class NameAuthParams implements IGsonBean, IPatchBean {
        private boolean isAi;
        private boolean isMyself;
        private boolean isSystem;
        private boolean nameBold;
        private boolean anonymous;
        private String name;
        private String nameFontStyle;

        /**
         * Starts at a color resource rather than 0, so bindName's non-zero test takes this value
         * unless a caller sets 0.
         */
        @ColorRes
        private int nameColor = ColorRes2.milk_black33;

        private boolean showAuthorTag;
        private int nameTextSize;
        private int nameMaxWidthPx;
        /**
         * -1 means unset; updateGenderTag only recognizes 0 and 1.
         */
        private int sex = -1;
        private String userId;

        /**
         * Passed on to the name view as its click listener; a null value is passed through as is.
         */
        private View.OnClickListener nameClickListener;

        private ClawInfo clawInfo;

        public NameAuthParams anonymous(boolean aAnonymous) {
            anonymous = aAnonymous;
            return this;
        }

        public NameAuthParams isMyself(boolean aMyself) {
            isMyself = aMyself;
            return this;
        }

        public NameAuthParams name(String aName) {
            name = aName;
            return this;
        }

        public NameAuthParams nameBold(boolean aBold) {
            nameBold = aBold;
            return this;
        }

        public NameAuthParams nameClickListener(View.OnClickListener aOnClickListener) {
            nameClickListener = aOnClickListener;
            return this;
        }

        public NameAuthParams nameColor(@ColorRes int aNameColor) {
            nameColor = aNameColor;
            return this;
        }

        public NameAuthParams nameFontStyle(String aFontStyle) {
            nameFontStyle = aFontStyle;
            return this;
        }

        public NameAuthParams nameMaxWidthPx(int aMaxWidthPx) {
            nameMaxWidthPx = aMaxWidthPx;
            return this;
        }

        public NameAuthParams nameTextSize(int aTextSize) {
            nameTextSize = aTextSize;
            return this;
        }

        public NameAuthParams setAi(boolean aAI) {
            isAi = aAI;
            return this;
        }

        public NameAuthParams setClawInfo(ClawInfo aClawInfo) {
            clawInfo = aClawInfo;
            return this;
        }

        public NameAuthParams sex(int aSex) {
            sex = aSex;
            return this;
        }

        public NameAuthParams showAuthorTag(boolean aShow) {
            showAuthorTag = aShow;
            return this;
        }

        public NameAuthParams system(boolean aSystem) {
            isSystem = aSystem;
            return this;
        }

        /**
         * Stores the user id that bind compares against the current profile's id.
         */
        public NameAuthParams userId(String aName) {
            userId = aName;
            return this;
        }

        static boolean isAnonymous(NameAuthParams aParams) {
            return aParams.anonymous;
        }

        static ClawInfo getClawInfo(NameAuthParams aParams) {
            return aParams.clawInfo;
        }

        static boolean isAi(NameAuthParams aParams) {
            return aParams.isAi;
        }

        static boolean isMyself(NameAuthParams aParams) {
            return aParams.isMyself;
        }

        static boolean isSystem(NameAuthParams aParams) {
            return aParams.isSystem;
        }

        static String getName(NameAuthParams aParams) {
            return aParams.name;
        }

        static boolean isNameBold(NameAuthParams aParams) {
            return aParams.nameBold;
        }

        static View.OnClickListener getNameClickListener(NameAuthParams aParams) {
            return aParams.nameClickListener;
        }

        static int getNameColor(NameAuthParams aParams) {
            return aParams.nameColor;
        }

        static String getNameFontStyle(NameAuthParams aParams) {
            return aParams.nameFontStyle;
        }

        static int getNameMaxWidthPx(NameAuthParams aParams) {
            return aParams.nameMaxWidthPx;
        }

        static int getNameTextSize(NameAuthParams aParams) {
            return aParams.nameTextSize;
        }

        static int getSex(NameAuthParams aParams) {
            return aParams.sex;
        }

        static boolean isShowAuthorTag(NameAuthParams aParams) {
            return aParams.showAuthorTag;
        }

        static String getUserId(NameAuthParams aParams) {
            return aParams.userId;
        }
    }
}
