/*
 * Shows up to three avatar images in a row, with an optional sign icon, a text label and an arrow,
 * inflated from one of two layouts chosen by the direction attribute. The constructor reads sizes
 * and color resources from styled attributes, inflates the layout and then resizes the avatars, so
 * those attributes stay fixed for the view's lifetime. setAvatars hides every avatar and fills
 * them again from the list on each call. setText, setArrowVisibility and setAvatarSign each apply
 * theme colors or drawables through ThemeManager2 as they update their view.
 */
package com.netease.newsreader.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import java.util.List;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.StyleableIds;
import app.res.ViewIds;

import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

public class MultiIconView extends RelativeLayout {
    private ImageView arrowView;
    private View avatarContainer;
    private NTESImageView2 avatar1;
    private NTESImageView2 avatar2;
    private NTESImageView2 avatar3;
    private ImageView avatarSignIcon;
    private TextView textView;
    /**
     * Taken in initViews; resolves the avatar border color and applies the text color.
     */
    private ThemeSetter styleHelper;

    /**
     * 0 selects news_multi_icons and any other value selects news_multi_icons_left.
     */
    private int direction = 0;
    private int avatarSize;
    private int borderColorResId;
    /**
     * Overwritten in the constructor, whose default is 1 dp converted to pixels.
     */
    private int borderWidth = 1;
    private int textColorResId;

    public MultiIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.MultiIconView);
        direction = a.getInt(StyleableIds.MultiIconView_direction, 0);
        // Defaults are 15 dp for avatars and 1 dp for borders, converted to pixels and truncated.
        avatarSize = a.getDimensionPixelSize(StyleableIds.MultiIconView_avatar_size, (int) ScreenUtils.dp2px(15));
        borderColorResId = a.getResourceId(StyleableIds.MultiIconView_avatar_border_color, ColorRes2.milk_background);
        borderWidth = a.getDimensionPixelSize(StyleableIds.MultiIconView_avatar_border_size, (int) ScreenUtils.dp2px(1));
        textColorResId = a.getResourceId(StyleableIds.MultiIconView_text_color, ColorRes2.milk_black99);
        a.recycle();

        initViews();
    }

    /**
     * Each avatar and the sign icon are made square at avatarSize, and setLayoutParams makes the
     * new size trigger a layout. The sign icon's params are cast to MarginLayoutParams, which the
     * inflated layout must supply.
     */
    private void applyAvatarSize() {
        if (avatar1 != null) {
            ViewGroup.LayoutParams layoutParams = avatar1.getLayoutParams();
            layoutParams.width = layoutParams.height = avatarSize;
            avatar1.setLayoutParams(layoutParams);
        }
        if (avatar2 != null) {
            ViewGroup.LayoutParams layoutParams = avatar2.getLayoutParams();
            layoutParams.width = layoutParams.height = avatarSize;
            avatar2.setLayoutParams(layoutParams);
        }
        if (avatar3 != null) {
            ViewGroup.LayoutParams layoutParams = avatar3.getLayoutParams();
            layoutParams.width = layoutParams.height = avatarSize;
            avatar3.setLayoutParams(layoutParams);
        }
        if (avatarSignIcon != null) {
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) avatarSignIcon.getLayoutParams();
            layoutParams.width = layoutParams.height = avatarSize;
            avatarSignIcon.setLayoutParams(layoutParams);
        }

    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // direction must already be read here, which is why the constructor reads all attributes
        // before calling initViews.
        int layoutId = direction == 0 ? AppLayouts.news_multi_icons : AppLayouts.news_multi_icons_left;
        inflater.inflate(layoutId, this);
        styleHelper = ThemeManager2.getInstance();
        avatarContainer = findViewById(ViewIds.avatar_container);
        avatar1 = (NTESImageView2) findViewById(ViewIds.avatar1);
        // Each avatar shows the default user placeholder until its image loads.
        avatar1.placeholderSrcResId(DrawableIds.biz_tie_user_avater_default_common);
        avatar2 = (NTESImageView2) findViewById(ViewIds.avatar2);
        avatar2.placeholderSrcResId(DrawableIds.biz_tie_user_avater_default_common);
        avatar3 = (NTESImageView2) findViewById(ViewIds.avatar3);
        avatar3.placeholderSrcResId(DrawableIds.biz_tie_user_avater_default_common);
        avatarSignIcon = (ImageView) findViewById(ViewIds.avatar_sign_icon);
        textView = (TextView) findViewById(ViewIds.text);
        arrowView = (ImageView) findViewById(ViewIds.arrow);
        applyAvatarSize();
    }

    private void loadAvatar(NTESImageView2 view, String url) {
        // The border color resource goes through the theme helper before use, and the view becomes
        // visible only once loading has started.
        view.borderWidth(borderWidth).borderColorResId(styleHelper.resolveColorRes(getContext(), borderColorResId));
        view.loadImage(url);
        view.setVisibility(View.VISIBLE);
    }

    public void setArrowVisibility(int visibility) {
        arrowView.setVisibility(visibility);
        // The drawable is applied again on every call, whatever visibility is passed.
        ThemeManager2.getInstance().setImageDrawable(arrowView, DrawableIds.base_ic_arrow_left);
    }

    public void setAvatarSign(int visibility) {
        avatarSignIcon.setVisibility(visibility);
        ThemeManager2.getInstance().setImageDrawable(avatarSignIcon, DrawableIds.biz_avatar_sign_king_icon);
    }

    /*
    头像集合：顺序排列，按照这个集合的顺序依次加载
     */
    public void setAvatars(List<String> list) {
        // Everything is hidden first so avatars from an earlier, longer list do not linger.
        avatarContainer.setVisibility(GONE);
        avatar1.setVisibility(GONE);
        avatar2.setVisibility(GONE);
        avatar3.setVisibility(GONE);
        if (!DataUtils.valid(list)) {
            return;
        }
        avatarContainer.setVisibility(VISIBLE);
        int index = 0;

        // Empty URLs are skipped without using a slot, and URLs past the third are ignored: ["a",
        // "", "b", "c", "d"] puts a in avatar1, b in avatar2 and c in avatar3. A list holding only
        // empty URLs leaves the container visible with no avatars.
        for (String url : list) {
            if (TextUtils.isEmpty(url)) continue;
            switch (index) {
                case 0:
                    loadAvatar(avatar1, url);
                    break;
                case 1:
                    loadAvatar(avatar2, url);
                    break;
                case 2:
                    loadAvatar(avatar3, url);
                    break;
                default:
                    break;
            }
            index++;
        }
    }

    public void setText(String data) {
        // Null or empty text hides the label; otherwise the text color is applied again each time
        // text is set.
        if (TextUtils.isEmpty(data)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(data);
            styleHelper.setTextColor(textView, textColorResId);
        }
    }
}
