/*
 * Lays out a user's nickname and a row of badges on one horizontal line, each centred vertically.
 * bind fills each child from a NameInfoBean and shows or hides it. onMeasure sizes the visible
 * children and shrinks only the nickname when the row is too wide. onLayout then places them left
 * to right, with itemSpacing before each visible badge. Every badge starts GONE, so only the
 * nickname takes space until bind runs; for the signed-in user the nick comes from the
 * ProfileManager LiveData and an observer tied to the LifecycleOwner keeps it current.
 */
package com.netease.newsreader.common.base.view.head;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ClawInfo;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.bean.SexInfo;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import java.util.List;

import analytics.GalaxyReporter;
import newslist.TagViewBinder;
import profile.ProfileHolder;
import app.res.ColorRes2;
import app.res.DrawableIds;
import app.theme.ThemeManager2;
import app.theme.ThemeRefreshable;
import app.touch.ViewUtils;

/**
 * 昵称后依次横向排列爪印、系统标签、性别、称号、作者图标和最多三个标签
 */
public class NameInfoView extends ViewGroup implements ThemeRefreshable {

    /**
     * Height the claw icon is scaled to in onMeasure; the claw's width follows the image's aspect
     * ratio at this height.
     */
    private final int iconSize = (int) ScreenUtils.dp2px(16);
    /**
     * Gap before each visible badge. onMeasure adds one per visible badge to spaceWidth and
     * onLayout inserts the same gap, so the two sums must stay in step.
     */
    private final int itemSpacing = (int) ScreenUtils.dp2px(4);
    /**
     * Upper bound on the author icon's width in the non-compact measure.
     */
    private final int maxNickWidth = (int) ScreenUtils.dp2px(100);

    /**
     * In compact mode (style 2) the author icon is measured at exactly this width and
     * smallAuthorIconHeight.
     */
    private final int largeAuthorIconWidth = (int) ScreenUtils.dp2px(21);
    /**
     * Author icon height in the non-compact measure, applied with EXACTLY.
     */
    private final int authorIconHeight = (int) ScreenUtils.dp2px(18);

    private final int smallAuthorIconHeight = (int) ScreenUtils.dp2px(12);
    private MyTextView nickView;
    private NTESImageView2 clawIcon;
    private NTESImageView2 systemTagIcon;
    private NTESImageView2 genderIcon;
    private TitleInfoView titleInfoView;
    private NTESImageView2 authorIcon;
    private NTESImageView2 tagIcon1;
    private NTESImageView2 tagIcon2;
    private NTESImageView2 tagIcon3;
    /**
     * Set by bind when style is 2; it only changes how authorIcon is measured.
     */
    private boolean compactMode;
    /**
     * Observer currently registered on the profile LiveData, kept so the next bind can remove it
     * before adding another.
     */
    private Observer<ProfileData> nickObserver;

    public NameInfoView(Context context) {
        super(context);
        initViews();
    }

    public NameInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NameInfoView(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 按基准高度等比缩放标签的测量尺寸
     */
    private void fitTagSize(NTESImageView2 tagIcon) {
        // A hidden tag takes no space, so its measure is left as it is.
        if (tagIcon.getVisibility() == View.GONE) {
            return;
        }

        int realWidth = tagIcon.getMeasuredWidth();
        int realHeight = tagIcon.getMeasuredHeight();
        // A zero height would give a zero rate for the divisions below, so a tag with no intrinsic
        // size keeps its unspecified measure.
        if (realWidth == 0 || realHeight == 0) {
            return;
        }

        // Scale factor from the measured height to tagBaseHeight; this is float division because
        // tagBaseHeight is a float. Example: a tag measured at 116x58 px with tagBaseHeight 29 px
        // gives rate 2.0, so the tag becomes 58x29 px and keeps its aspect ratio.
        float rate = realHeight / tagBaseHeight;
        realHeight = (int) (realHeight / rate);
        realWidth = (int) (realWidth / rate);

        // Truncation to int can reach zero for a very thin image; such a tag keeps its unspecified
        // size rather than being measured at zero.
        if (realHeight == 0 || realWidth == 0) {
            return;
        }

        // The EXACTLY measure replaces the first unspecified one, so the caller reads the scaled
        // size afterwards.
        tagIcon.measure(MeasureSpec.makeMeasureSpec(realWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY));
    }

    /**
     * 加载作者图标，地址为空时隐藏
     */
    private void loadAuthorIcon(String url) {
        // Hidden first so an empty url leaves no icon from a previous bind.
        authorIcon.setVisibility(GONE);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Asks for a new measure pass because the icon's width is part of the row width summed in
        // onMeasure.
        requestLayout();

        authorIcon.setVisibility(VISIBLE);
        authorIcon.loadImage(url);
        // With adjustViewBounds, the non-compact measure (height EXACTLY, width AT_MOST
        // maxNickWidth) takes the width from the image's aspect ratio, up to the cap.
        authorIcon.setAdjustViewBounds(true);
    }

    private void updateClaw(ClawInfo info) {
        // The icon is shown only for type 1. getType is checked for null first because comparing
        // the Integer with 1 unboxes it.
        if (info == null || (info.getType() == null || info.getType() != 1)) {
            ViewUtils.setGone(clawIcon);
        } else {
            ViewUtils.show(clawIcon);
        }
    }

    private void updateGender(SexInfo info) {
        // Reset to GONE so that a rebind with a null or unknown value hides the previous icon.
        ViewUtils.setGone(genderIcon);
        if (info == null) {
            return;
        }
        // Sex 0 picks biz_gender_famale_tag and 1 picks biz_gender_male_tag; any other value keeps
        // the icon hidden.
        if (info.getSex() == 0) {
            ViewUtils.show(genderIcon);
            genderIcon.loadImageByResId(DrawableIds.biz_gender_famale_tag);
        } else if (1 == info.getSex()) {
            ViewUtils.show(genderIcon);
            genderIcon.loadImageByResId(DrawableIds.biz_gender_male_tag);
        } else {
            ViewUtils.setGone(genderIcon);
        }
    }

    private void updateNick(String nickName, String color) {
        // The text is replaced only when its content differs, which skips needless setText calls
        // on rebinds and observer callbacks; null is shown as an empty string.
        if (!TextUtils.equals(nickName, nickView.getText())) {
            nickView.setText(nickName == null ? "" : nickName);
        }
        // A null or empty color leaves the current text color. Otherwise colors[0] from
        // parseTagColors is applied when it is non-zero.
        if (!TextUtils.isEmpty(color)) {
            int[] colors = TagViewBinder.parseTagColors(color, 2);
            if (colors != null && colors.length > 0) {
                int nightColor = colors[0];
                if (nightColor != 0) {
                    nickView.setTextColor(nightColor);
                }
            }
        }
    }

    /**
     * Target height for tag icons; fitTagSize scales each tag so its measured height matches this,
     * up to int truncation.
     */
    private final float tagBaseHeight = ScreenUtils.dp2px(14.5f);

    /**
     * Shows one tag icon. The night URL is loaded only in dark mode and only when the tag has a
     * night icon; the nightType flag depends on whether a night icon exists.
     */
    private void bindTag(NTESImageView2 imageView, NameTagInfo tagInfo) {
        imageView.setVisibility(View.VISIBLE);
        imageView.nightType(tagInfo.hasNightIcon() ? -1 : 1);
        imageView.loadImage(ThemeManager2.getInstance().isDarkMode() && tagInfo.hasNightIcon() ? tagInfo.getNightTagIconUrl()
                : tagInfo.getTagIconUrl(), false);
        // The listener is cleared first because the icon view is reused across binds, so a tag
        // without a click URL does not keep the previous tag's handler.
        imageView.setOnClickListener(null);
        if (!TextUtils.isEmpty(tagInfo.getClickUrl())) {
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppRouter.openUrlWithTitle(getContext(), tagInfo.getClickUrl(), "");
                    // The route opens on every click, but the entrance report is sent only when
                    // the tag has a non-empty galaxy type.
                    StringBuilder builder = new StringBuilder();
                    if (!TextUtils.isEmpty(tagInfo.getGalaxyType())) {
                        builder.append(tagInfo.getGalaxyType());
                    }
                    if (builder.length() != 0) {
                        GalaxyReporter.reportEntranceWithId(builder.toString(), tagInfo.getClickUrl());
                    }
                }
            });
        }
    }

    /**
     * Shows up to three tags in list order; entries after index 2 are ignored.
     */
    private void updateTags(List<NameTagInfo> tags) {
        // All three are hidden first, so a shorter list on rebind leaves no tags from the previous
        // bind visible.
        tagIcon1.setVisibility(View.GONE);
        tagIcon2.setVisibility(View.GONE);
        tagIcon3.setVisibility(View.GONE);

        if (!DataUtils.valid(tags)) {
            return;
        }

        // Binding is nested, so it stops at the first null entry: a null at index 1 hides tags 2
        // and 3 even when index 2 holds a tag.
        NameTagInfo tagInfo1 = DataUtils.getItemData(tags, 0);
        if (tagInfo1 != null) {
            bindTag(tagIcon1, tagInfo1);
            NameTagInfo tagInfo2 = DataUtils.getItemData(tags, 1);
            if (tagInfo2 != null) {
                bindTag(tagIcon2, tagInfo2);
                NameTagInfo tagInfo3 = DataUtils.getItemData(tags, 2);
                if (tagInfo3 != null) {
                    bindTag(tagIcon3, tagInfo3);
                }
            }
        }
    }

    private void updateSystemTag(boolean isSystemTag) {
        if (isSystemTag) {
            ViewUtils.show(systemTagIcon);
            systemTagIcon.loadImageByResId(DrawableIds.biz_system_tag_black);
        } else {
            ViewUtils.setGone(systemTagIcon);
        }
    }

    private void updateTitle(NameTitleInfo info) {
        // Hidden before binding so a null title stays hidden; for a non-null title, the visibility
        // is left to TitleInfoView.bind.
        titleInfoView.setVisibility(GONE);
        if (info == null) {
            return;
        }
        titleInfoView.bind(info);
    }

    /**
     * Creates the children once per instance, with every badge starting GONE. addView order sets
     * the child indices, but measure and layout address each child through its field.
     */
    private void initViews() {
        nickView = new MyTextView(getContext());
        nickView.setSingleLine();
        // Single line with an end ellipsis, so when onMeasure narrows the nick to fit, the text is
        // cut with an ellipsis.
        nickView.setEllipsize(TextUtils.TruncateAt.END);
        nickView.setFontBold(false);
        nickView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        nickView.setFontMaxScale(1.2f);

        // Without font padding the nick's measured height sits closer to the glyphs; that height
        // feeds maxHeight in onMeasure.
        nickView.setIncludeFontPadding(false);

        systemTagIcon = new NTESImageView2(getContext());
        systemTagIcon.nightType(-1);
        systemTagIcon.setVisibility(GONE);

        genderIcon = new NTESImageView2(getContext());
        genderIcon.nightType(-1);
        genderIcon.setVisibility(GONE);

        titleInfoView = new TitleInfoView(getContext());
        titleInfoView.setVisibility(GONE);

        authorIcon = new NTESImageView2(getContext());
        authorIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        authorIcon.nightType(1);
        authorIcon.setVisibility(GONE);

        tagIcon1 = new NTESImageView2(getContext());
        tagIcon1.nightType(-1);
        tagIcon1.setVisibility(GONE);

        tagIcon2 = new NTESImageView2(getContext());
        tagIcon2.nightType(-1);
        tagIcon2.setVisibility(GONE);

        tagIcon3 = new NTESImageView2(getContext());
        tagIcon3.nightType(-1);
        tagIcon3.setVisibility(GONE);

        clawIcon = new NTESImageView2(getContext());
        clawIcon.nightType(-1);
        // The claw's drawable is fixed here; updateClaw only toggles its visibility.
        clawIcon.setImageResource(DrawableIds.ic_claw);
        clawIcon.setVisibility(View.GONE);

        addView(nickView);
        addView(clawIcon);
        addView(systemTagIcon);
        addView(genderIcon);
        addView(titleInfoView);
        addView(authorIcon);
        addView(tagIcon1);
        addView(tagIcon2);
        addView(tagIcon3);

        refreshTheme();
    }

    /**
     * Style 2 turns on compact mode. A null bean returns before anything changes, so every child
     * stays as it was.
     */
    public void bind(final LifecycleOwner owner, final String userId, final NameInfoBean bean, int style) {
        if (bean == null) {
            return;
        }

        compactMode = style == 2;


        String nickName = null;

        final ProfileHolder<ProfileData> profileHolder = ProfileManager.INSTANCE;

        // The previous observer is removed first, so this view never keeps an earlier binding's
        // observer registered.
        profileHolder.getLiveData().removeObserver(nickObserver);
        ProfileData profileData = profileHolder.getValue();// 是当前的profileData
        // Self view: userId matches the current profile's user and the bean carries nick info. The
        // nick then comes from the profile rather than the bean, and the observer, tied to owner's
        // lifecycle, updates it when the profile changes.
        if (TextUtils.equals(userId, profileData.getUserId()) && bean.getNickInfo() != null) {
            // 这是查看自己的信息
            nickName = profileData.getNick();

            bean.getNickInfo();

            nickObserver = new Observer<ProfileData>() {
                @Override
                public void onChanged(ProfileData profileData) {
                    String nickValue = profileData.getNick();
                    updateNick(nickValue, null);
                }
            };
            profileHolder.getLiveData().observe(owner, nickObserver);
        } else {
            // For other users the remark is preferred. An empty remark falls back to the nick, and
            // with no nick info the name stays null and is shown as empty.
            if (bean.getNickInfo() != null) {
                nickName = bean.getNickInfo().getNickRemark();
                if (TextUtils.isEmpty(nickName)) {
                    nickName = bean.getNickInfo().getNick(); // nick才是默认的
                }
            }
        }

        updateNick(nickName, "");
        // 设置昵称颜色
        nickView.setTextColor(Core.context().getColor(ColorRes2.bee_Black66));

        // The order of these calls does not affect placement; onLayout always places the children
        // in its own fixed order.
        updateClaw(bean.getClawInfo());
        updateSystemTag(bean.isSystem());
        updateGender(bean.getSexInfo());
        updateTitle(bean.getTitleInfo());
        updateTags(bean.getTagInfoList());
        loadAuthorIcon(bean.getAuthorIcon());
    }

    /**
     * Exposes the title child so callers can configure it directly.
     */
    public TitleInfoView getTitleInfoView() {
        return titleInfoView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Each child is centred on this line, from centerY minus half its height to centerY plus
        // half. Example: a 37 px row and a 16 px child give top 10 and bottom 26; a 17 px child
        // also gets 10 to 26, because integer division drops one pixel.
        int centerY = getMeasuredHeight() / 2;

        // center_vertical
        // 往右边排版
        int lastRight = nickView.getMeasuredWidth();
        // The nick sits at x 0 with the width decided in onMeasure, which may be narrower than its
        // text.
        nickView.layout(0, centerY - nickView.getMeasuredHeight() / 2, lastRight, centerY + nickView.getMeasuredHeight() / 2);

        // Each visible child moves lastRight on by itemSpacing plus its width and is laid out
        // ending at lastRight. GONE children add nothing, matching the width sum in onMeasure.
        if (clawIcon.getVisibility() != GONE) {
            lastRight += itemSpacing + clawIcon.getMeasuredWidth();
            clawIcon.layout(lastRight - clawIcon.getMeasuredWidth(), centerY - clawIcon.getMeasuredHeight() / 2,
                    lastRight, centerY + clawIcon.getMeasuredHeight() / 2);
        }

        if (systemTagIcon.getVisibility() != GONE) {
            lastRight += itemSpacing + systemTagIcon.getMeasuredWidth();
            systemTagIcon.layout(lastRight - systemTagIcon.getMeasuredWidth(), centerY - systemTagIcon.getMeasuredHeight() / 2,
                    lastRight, centerY + systemTagIcon.getMeasuredHeight() / 2);
        }

        if (genderIcon.getVisibility() != GONE) {
            lastRight += itemSpacing + genderIcon.getMeasuredWidth();
            genderIcon.layout(lastRight - genderIcon.getMeasuredWidth(), centerY - genderIcon.getMeasuredHeight() / 2,
                    lastRight, centerY + genderIcon.getMeasuredHeight() / 2);
        }

        if (titleInfoView.getVisibility() != GONE) {
            lastRight += itemSpacing + titleInfoView.getMeasuredWidth();
            titleInfoView.layout(lastRight - titleInfoView.getMeasuredWidth(), centerY - titleInfoView.getMeasuredHeight() / 2,
                    lastRight, centerY + titleInfoView.getMeasuredHeight() / 2);
        }

        if (authorIcon.getVisibility() != GONE) {
            lastRight += itemSpacing + authorIcon.getMeasuredWidth();
            authorIcon.layout(lastRight - authorIcon.getMeasuredWidth(), centerY - authorIcon.getMeasuredHeight() / 2,
                    lastRight, centerY + authorIcon.getMeasuredHeight() / 2);
        }

        if (tagIcon1.getVisibility() != GONE) {
            lastRight += itemSpacing + tagIcon1.getMeasuredWidth();
            tagIcon1.layout(lastRight - tagIcon1.getMeasuredWidth(), centerY - tagIcon1.getMeasuredHeight() / 2,
                    lastRight, centerY + tagIcon1.getMeasuredHeight() / 2);
        }

        if (tagIcon2.getVisibility() != GONE) {
            lastRight += itemSpacing + tagIcon2.getMeasuredWidth();
            tagIcon2.layout(lastRight - tagIcon2.getMeasuredWidth(), centerY - tagIcon2.getMeasuredHeight() / 2,
                    lastRight, centerY + tagIcon2.getMeasuredHeight() / 2);
        }

        if (tagIcon3.getVisibility() != GONE) {
            lastRight += itemSpacing + tagIcon3.getMeasuredWidth();
            tagIcon3.layout(lastRight - tagIcon3.getMeasuredWidth(), centerY - tagIcon3.getMeasuredHeight() / 2,
                    lastRight, centerY + tagIcon3.getMeasuredHeight() / 2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width mode is read. The incoming height spec is ignored, and the height is
        // always that of the tallest child.
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int maxHeight = 0;
        // The nick width is its full text width plus a quarter of itemSpacing; it is the only
        // width that can shrink later.
        int nickNameWidth = (int) nickView.getPaint().measureText(String.valueOf(nickView.getText())) + itemSpacing / 4;
        int spaceWidth = 0;
        int clawWidth = 0;
        int systemTagWidth = 0;
        int genderWidth = 0;
        int titleWidth = 0;
        int authorIconWidth = 0;
        int tagWidth1 = 0;
        int tagWidth2 = 0;
        int tagWidth3 = 0;

        // The claw is measured twice: first unspecified to get its intrinsic size, then exactly
        // iconSize high with the width scaled by the same ratio. Example: intrinsic 40x20 px and
        // iconSize 32 px give ww = 40*32/20 = 64. A zero intrinsic height falls back to a square
        // of iconSize.
        if (clawIcon.getVisibility() != GONE) {
            clawIcon.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = clawIcon.getMeasuredWidth();
            int h = clawIcon.getMeasuredHeight();
            int ww = h > 0 ? (w *  iconSize / h) : iconSize;
            clawIcon.measure(MeasureSpec.makeMeasureSpec(ww, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY));
            // Plain assignment is enough here because the claw is the first badge measured and
            // maxHeight is still 0.
            maxHeight = clawIcon.getMeasuredHeight() <= 0 ? 0 : clawIcon.getMeasuredHeight();
            clawWidth = clawIcon.getMeasuredWidth();
            spaceWidth += itemSpacing;
        }

        // The system tag, gender and title keep their own unspecified sizes, with no scaling.
        if (systemTagIcon.getVisibility() != GONE) {
            systemTagIcon.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxHeight = maxHeight > systemTagIcon.getMeasuredHeight() ? maxHeight : systemTagIcon.getMeasuredHeight();
            systemTagWidth = systemTagIcon.getMeasuredWidth();
            spaceWidth += itemSpacing;
        }

        if (genderIcon.getVisibility() != GONE) {
            genderIcon.measure((MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxHeight = maxHeight > genderIcon.getMeasuredHeight() ? maxHeight : genderIcon.getMeasuredHeight();

            genderWidth = genderIcon.getMeasuredWidth();
            spaceWidth += itemSpacing;
        }

        if (titleInfoView.getVisibility() != GONE) {
            titleInfoView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxHeight = maxHeight > titleInfoView.getMeasuredHeight() ? maxHeight : titleInfoView.getMeasuredHeight();
            titleWidth = titleInfoView.getMeasuredWidth();
            spaceWidth += itemSpacing;
        }

        if (authorIcon.getVisibility() != GONE) {
            // Compact mode fixes both sides. Otherwise the height is fixed and the width may be
            // anything up to maxNickWidth.
            if (compactMode) {
                authorIcon.measure((MeasureSpec.makeMeasureSpec(largeAuthorIconWidth, MeasureSpec.EXACTLY)),
                        MeasureSpec.makeMeasureSpec(smallAuthorIconHeight, MeasureSpec.EXACTLY));
            } else {
                authorIcon.measure((MeasureSpec.makeMeasureSpec(maxNickWidth,
                        MeasureSpec.AT_MOST)), MeasureSpec.makeMeasureSpec(authorIconHeight, MeasureSpec.EXACTLY));
            }
            maxHeight = maxHeight > authorIcon.getMeasuredHeight() ? maxHeight : authorIcon.getMeasuredHeight();
            authorIconWidth = authorIcon.getMeasuredWidth();
            spaceWidth += itemSpacing;
        }

        // Tags get an unspecified measure, then fitTagSize rescales them to tagBaseHeight, so the
        // widths read afterwards are the scaled ones.
        if (tagIcon1.getVisibility() != GONE) {
            tagIcon1.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            fitTagSize(tagIcon1);
            maxHeight = maxHeight > tagIcon1.getMeasuredHeight() ? maxHeight : tagIcon1.getMeasuredHeight();

            tagWidth1 = tagIcon1.getMeasuredWidth();
            spaceWidth += itemSpacing;
        }

        if (tagIcon2.getVisibility() != GONE) {
            tagIcon2.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            fitTagSize(tagIcon2);
            maxHeight = maxHeight > tagIcon2.getMeasuredHeight() ? maxHeight : tagIcon2.getMeasuredHeight();
            tagWidth2 = tagIcon2.getMeasuredWidth();
            spaceWidth += itemSpacing;
        }

        if (tagIcon3.getVisibility() != GONE) {
            tagIcon3.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            fitTagSize(tagIcon3);
            maxHeight = maxHeight > tagIcon3.getMeasuredHeight() ? maxHeight : tagIcon3.getMeasuredHeight();
            tagWidth3 = tagIcon3.getMeasuredWidth();
            spaceWidth += itemSpacing;
        }

        // The row width is the sum of all measured widths plus one itemSpacing per visible badge.
        int width = clawWidth + nickNameWidth + systemTagWidth + genderWidth + titleWidth + authorIconWidth
                + tagWidth1 + tagWidth2 + tagWidth3 + spaceWidth;
        // With no width limit, the row takes exactly its natural width and the nick keeps its full
        // text width.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            nickView.measure((MeasureSpec.makeMeasureSpec(nickNameWidth, MeasureSpec.EXACTLY)),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The height is the larger of the tallest badge and the nick, whose height comes from
            // its own unspecified measure.
            maxHeight = maxHeight < nickView.getMeasuredHeight() ? nickView.getMeasuredHeight() : maxHeight;

            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        } else {
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);

            // Any overflow is taken entirely from the nick, floored at 0. Example: maxWidth 300
            // and a 360 px row give extra -60, so a 150 px nick becomes 90 and the row reports
            // 300; the badges keep their widths.
            int extra = maxWidth - width;
            if (extra < 0) {
                nickNameWidth = Math.max(0, nickNameWidth + extra);// 减去超出的部分
                nickView.measure((MeasureSpec.makeMeasureSpec(nickNameWidth, MeasureSpec.EXACTLY)),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width = maxWidth;
            } else {
                // When the row fits, the width stays at its natural size rather than the parent's
                // size, even when the spec is EXACTLY.
                nickView.measure((MeasureSpec.makeMeasureSpec(nickNameWidth, MeasureSpec.EXACTLY)),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            maxHeight = maxHeight < nickView.getMeasuredHeight() ? nickView.getMeasuredHeight() : maxHeight;

            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Only the nickname text gets this listener; tag icons get their own listeners in bindTag.
     */
    public void setNameClickListener(View.OnClickListener nameClickListener) {
        nickView.setOnClickListener(nameClickListener);
    }

    @Override
    public void refreshTheme() {
    }
}
