/*
 * Bottom action bar for a comment screen. On the left is an input trigger, or an editor-entry row
 * that replaces it; to the right are praise, favourite, comment-count and gift buttons. The
 * constructor inflates the layout and wires views through a per-id cache. setInputParams picks the
 * display theme and whether the comment button shows, and onSkinChanged applies that theme. Clicks
 * reach one ActionListener as integer codes. onMeasure shrinks the four buttons when the input
 * would fall below its minimum width, and setViewsHidden records visibilities on the first hide
 * and restores them later.
 */
package com.netease.community.modules.comment.reply.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.community.biz.font.FontScaleUtil;
import com.netease.community.modules.comment.api.post.InputUIParams;
import com.netease.community.modules.publish.publish.view.TipPopupWindow;
import com.netease.community.utils.MainHandler;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.common.biz.favorite.FavoriteView;
import com.netease.newsreader.common.biz.praise.view.CommonPraiseView;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import java.util.ArrayList;

import app.res.ColorRes2;
import app.res.DimenIds;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import app.res.ViewThemeExtKt;

import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

import app.touch.ViewUtils;

import app.text2.StringUtils;

import comment.publish.api.FavoriteInfo;

import praise2.Praisable;

public class BottomTriggersView extends FrameLayout implements View.OnClickListener {
    // input trigger shown by default
    private ViewGroup replyEditTriggerLayout;
    private ThemeTextView replyEditTrigger;
    private ImageView replyEditTriggerImage;

    // editor entry shown in place of the trigger
    private ViewGroup replyEditorEntryLayout;
    private ImageTextView editorEntryVisibleText;
    private ImageTextView editorEntryEditText;

    private ImageTextView replyCommentView;
    private View replyCommentViewContainer;
    private TextView commentRewardTag;

    private CommonPraiseView praiseView;
    private FavoriteView favoriteView;
    private ImageTextView commentGiftView;

    private ActionListener actionListener;
    private ViewGroup container;
    private InputUIParams inputParams;
    /**
     * Maps view ids to views found under this bar; only non-null lookups are stored.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    /**
     * Extra views hidden and restored together with the fixed views in setViewsHidden; their saved
     * visibility is keyed by hashCode.
     */
    private ArrayList<View> hiddenViews = new ArrayList<>();
    private boolean viewsHidden = false;
    /**
     * Saved visibilities for setViewsHidden. The fixed views are keyed by their view ids and the
     * hiddenViews entries by hashCode, all in this one SparseArray.
     */
    SparseArray<Integer> visibilityStates = new SparseArray<>();
    /**
     * DISPLAY_THEME_DEFAULT is the default style, DISPLAY_THEME_NONE hides the whole bar, and
     * DISPLAY_THEME_TRANSPARENT and DISPLAY_THEME_IMMERSIVE use the white-on-transparent style.
     * Only DISPLAY_THEME_DEFAULT and DISPLAY_THEME_IMMERSIVE restyle the input trigger.
     */
    private int displayTheme = InputUIParams.DISPLAY_THEME_DEFAULT;
    /**
     * Keeps the drop to text size 12 in onMeasure from running more than once.
     */
    private boolean praiseTextShrunk = false;

    public BottomTriggersView(@NonNull Context context) {
        this(context, null);
    }

    public BottomTriggersView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTriggersView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without attaching and then added as the sole child, so initViews
        // can find its views.
        container = (ViewGroup) LayoutInflater.from(context).inflate(AppLayouts.biz_bottom_trigger_view_layout, this, false);
        addView(container);
        initViews();
    }

    private void applyThemeStyle() {
        // Values other than the DISPLAY_THEME_ constants change nothing.
        switch (displayTheme) {
            case InputUIParams.DISPLAY_THEME_DEFAULT: {
                ThemeManager2.getInstance().setViewBackgroundDrawable(this, ColorRes2.bee_BG_FF);
                break;
            }
            case InputUIParams.DISPLAY_THEME_NONE: {
                setVisibility(GONE);
                break;
            }
            case InputUIParams.DISPLAY_THEME_TRANSPARENT:
            case InputUIParams.DISPLAY_THEME_IMMERSIVE: {
                ThemeManager2.getInstance().setViewBackgroundDrawable(this, ColorRes2.milk_transparent);
                // The transparent themes switch all four action views to white text and their
                // immersive icon sets.
                praiseView.setTextColor(ColorRes2.bee_WhiteFF_nodark);
                praiseView.setImageSrc(DrawableIds.biz_reply_praise_icon_immersive_selector);

                replyCommentView.setTextColor(ColorRes2.bee_WhiteFF_nodark);
                replyCommentView.setImageSrc(DrawableIds.biz_reply_immersive_comment_icon);

                favoriteView.setTextColor(ColorRes2.bee_WhiteFF_nodark);
                favoriteView.setImageSrc(DrawableIds.biz_reply_favorite_icon_immersive_selector);

                commentGiftView.setTextColor(ColorRes2.bee_WhiteFF_nodark);
                commentGiftView.setImageSrc(DrawableIds.biz_reply_gift_immersive_icon);
                break;
            }
        }
    }

    private void applyEditTheme() {
        // NONE and TRANSPARENT leave the input trigger styling unchanged.
        switch (displayTheme) {
            case InputUIParams.DISPLAY_THEME_DEFAULT: {
                ThemeManager2.getInstance().setViewBackgroundDrawable(replyEditTriggerLayout, DrawableIds.news_fake_comment_reply_edit_bg);
                ThemeManager2.getInstance().setTextColor(replyEditTrigger, ColorRes2.milk_black77);
                // A null inputParams is treated as publishing enabled and gets the normal hint
                // colour and icon.
                if (inputParams != null && !inputParams.isPublishCommentEnable()) {
                    ThemeManager2.getInstance().setHintColor(replyEditTrigger, ColorRes2.bee_BlackCC);
                    ThemeManager2.getInstance().setImageDrawable(replyEditTriggerImage, DrawableIds.biz_reply_edit_mute_icon);
                    ThemeManager2.getInstance().setImageTint(replyEditTriggerImage, ColorRes2.bee_BlackCC, 0);
                } else {
                    ThemeManager2.getInstance().setHintColor(replyEditTrigger, ColorRes2.bee_Black99);
                    ThemeManager2.getInstance().setImageDrawable(replyEditTriggerImage, DrawableIds.biz_reply_edit_hint_icon);
                    ThemeManager2.getInstance().setImageTint(replyEditTriggerImage, ColorRes2.bee_Black55, 0);
                }
                if (editorEntryVisibleText != null) {
                    editorEntryVisibleText.setTextColor(ColorRes2.bee_Black33);
                    editorEntryVisibleText.setTintColor(ColorRes2.bee_Black33);
                }

                if (editorEntryEditText != null) {
                    editorEntryEditText.setTextColor(ColorRes2.bee_Black99);
                }
                break;
            }
            case InputUIParams.DISPLAY_THEME_IMMERSIVE: {
                ThemeManager2.getInstance().setViewBackgroundDrawable(replyEditTriggerLayout, DrawableIds.biz_immersive_video_comment_trigger_background);
                replyEditTrigger.setThemeTextHintColorResId(ColorRes2.bee_Black99_nodark);
                replyEditTrigger.setThemeTextColorResId(ColorRes2.bee_Black99_nodark);
                ThemeManager2.getInstance().setImageDrawable(replyEditTriggerImage, DrawableIds.biz_immersive_reply_edit_hint_icon);
                ThemeManager2.getInstance().setImageTint(replyEditTriggerImage, ColorRes2.bee_Black99_nodark, 0);
                if (editorEntryVisibleText != null) {
                    editorEntryVisibleText.setTextColor(ColorRes2.bee_WhiteFF_nodark);
                    editorEntryVisibleText.setTintColor(ColorRes2.bee_WhiteFF_nodark);
                }
                if (editorEntryEditText != null) {
                    editorEntryEditText.setTextColor(ColorRes2.bee_Black77_nodark);
                    editorEntryEditText.setTintColor(ColorRes2.bee_Black77_nodark);
                    editorEntryEditText.setImageSrc(DrawableIds.biz_immersive_edit_arror);
                }
                break;
            }
        }
    }

    /**
     * A hidden view is set to GONE so it takes no space, and a null view is ignored.
     */
    private void setViewVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    private void initViews() {
        replyEditTriggerLayout = (ViewGroup) findViewCached(ViewIds.reply_edit_trigger_layout);
        replyEditTrigger = (ThemeTextView) findViewCached(ViewIds.reply_edit_trigger);
        replyEditTriggerImage = (ImageView) findViewCached(ViewIds.reply_edit_trigger_image);
        // The whole left area, not just the text, is the tap target for the input trigger.
        findViewCached(ViewIds.left_layout).setOnClickListener(this);

        replyEditorEntryLayout = (ViewGroup) findViewCached(ViewIds.reply_editor_entry_layout);
        editorEntryVisibleText = (ImageTextView) findViewCached(ViewIds.editor_entry_visible_text);
        editorEntryEditText = (ImageTextView) findViewCached(ViewIds.editor_entry_edit_text);

        replyCommentView = (ImageTextView) findViewCached(ViewIds.reply_comment_view);
        commentRewardTag = (TextView) findViewCached(ViewIds.commentRewardTag);
        // Caps system font scaling at 1.2 so large fonts do not overflow the fixed-height bar.
        replyCommentView.setTextMaxScale(1.2f);
        replyCommentViewContainer = findViewCached(ViewIds.reply_comment_view_container);
        replyCommentViewContainer.setOnClickListener(this);

        praiseView = (CommonPraiseView) findViewCached(ViewIds.reply_praise_view);
        FontScaleUtil.applyFontMaxScale(praiseView, 1.2f);

        favoriteView = (FavoriteView) findViewCached(ViewIds.reply_favorite_view);
        FontScaleUtil.applyFontMaxScale(favoriteView, 1.2f);
        commentGiftView = (ImageTextView) findViewCached(ViewIds.reply_comment_gift_view);
        commentGiftView.setTextMaxScale(1.2f);

        // In the constructor nothing is laid out yet, so both heights are 0 and the immediate call
        // uses a vertical expansion of 0. The call 200 ms later uses the real heights.
        this.postDelayed(this::adjustMargins, 200);
        adjustMargins();

        // Whenever the trigger has a hint, the accessibility node's text is replaced with a single
        // space.
        replyEditTrigger.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (!TextUtils.isEmpty(replyEditTrigger.getHint()))
                    info.setText(" ");
            }
        });
    }

    private boolean isViewVisible(View view) {
        if (view == null) {
            return false;
        }
        return view.getVisibility() == VISIBLE;
    }

    private void adjustMargins() {
        // Half the height gap between the bar and the comment container. For example, a 150px bar
        // and a 90px container give 30px, and all four action views use that value with the dev
        // dimension.
        int rc_margin = (getHeight() - replyCommentViewContainer.getHeight()) / 2;

        int dev = getResources().getDimensionPixelSize(DimenIds.biz_reply_comment_entrance_margin);
        ViewUtils.expandTouchArea(replyCommentViewContainer, dev, rc_margin, 0, rc_margin);
        ViewUtils.expandTouchArea(praiseView, dev, rc_margin, 0, rc_margin);
        ViewUtils.expandTouchArea(favoriteView, dev, rc_margin, 0, rc_margin);
        ViewUtils.expandTouchArea(commentGiftView, dev, rc_margin, 0, rc_margin);
    }

    /**
     * The trigger styling is only refreshed while the trigger text is VISIBLE; otherwise it keeps
     * its previous styling.
     */
    public void onSkinChanged(ThemeSetter themeSetter) {
        applyThemeStyle();
        if (isViewVisible(replyEditTrigger)) {
            applyEditTheme();
        }
    }

    public void autoPraise() {
        // A praise status of 0 is the only state that triggers the click, so an already-set status
        // is left alone.
        if (praiseView != null && praiseView.getData() != null &&
                praiseView.getData().getPraiseStatus() == 0) {
            praiseView.performClick();
        }
    }

    /**
     * inputParams must not be null. The theme is only stored here and takes effect on the next
     * onSkinChanged.
     */
    public void setInputParams(InputUIParams inputParams) {
        this.inputParams = inputParams;
        setViewVisible(replyCommentViewContainer, inputParams.isCommentNumberEnable());
        displayTheme = this.inputParams.getDisplayTheme();
    }

    /**
     * Views that are not found are not cached, so a later call searches again and may return null.
     */
    public View findViewCached(@IdRes int viewId) {
        View view = viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            if (view != null) {
                viewCache.put(viewId, view);
            }
        }
        return view;
    }

    public boolean isEditorEntryVisible() {
        return replyEditorEntryLayout != null && replyEditorEntryLayout.getVisibility() == View.VISIBLE;
    }

    public void setEditHint(CharSequence hint, boolean isBeeAi) {
        replyEditTrigger.setHint(hint);
        // The hint icon shows only for the bee ai case.
        replyEditTriggerImage.setVisibility(isBeeAi ? VISIBLE : GONE);
    }

    public void hideFavorite() {
        ViewUtils.setVisible(favoriteView, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left area sends 5 while the editor entry is showing and 1 otherwise; the comment
        // button sends 2 and the gift button 4. Nothing is sent if no listener is set.
        if (id == ViewIds.left_layout) {
            boolean editorEntryVisible = isEditorEntryVisible();
            if (actionListener != null) {
                actionListener.onAction(editorEntryVisible ? 5 : 1);
            }
        } else if (id == ViewIds.reply_comment_view_container) {
            if (actionListener != null) {
                actionListener.onAction(2);
            }
        } else if (id == ViewIds.reply_comment_gift_view) {
            if (actionListener != null) {
                actionListener.onAction(4);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ViewGroup leftLayout = findViewById(ViewIds.left_layout);
        int praiseWidth = praiseView.getMeasuredWidth();
        int favoriteWidth = favoriteView.getMeasuredWidth();
        int replyCommentWidth = replyCommentViewContainer.getMeasuredWidth();
        int giftWidth = commentGiftView.getMeasuredWidth();
        int inputWidth = getResources().getDimensionPixelSize(DimenIds.biz_reply_comment_input_edit_min_w);
        // For example, a width of 1080, four buttons of 150 and a horizontal margin of 40 on each
        // side leave 1080 - 600 - 80 = 400 for the input.
        int leftLayoutAvaWidth = MeasureSpec.getSize(widthMeasureSpec) - praiseWidth - favoriteWidth - replyCommentWidth - giftWidth - getResources().getDimensionPixelSize(DimenIds.biz_common_margin_horizontal) * 2;
        // not enough room for the input: shrink the four action views to give it its minimum width
        if (leftLayoutAvaWidth < inputWidth) {
            if (!praiseTextShrunk) {
                praiseTextShrunk = true;
                praiseView.setTextSize(12);
                favoriteView.setTextSize(12);
                replyCommentView.setTextSize(12);
                commentGiftView.setTextSize(12);
            }

            // The shortfall is split evenly across the four buttons by integer division. With a
            // 500px minimum and 400 available, each loses 25 and the left layout is set to 500. A
            // shortfall of 102 also gives 25 each.
            int sizeCut = (inputWidth - leftLayoutAvaWidth) / 4;
            praiseView.getLayoutParams().width = praiseWidth - sizeCut;
            favoriteView.getLayoutParams().width = favoriteWidth - sizeCut;
            replyCommentViewContainer.getLayoutParams().width = replyCommentWidth - sizeCut;
            commentGiftView.getLayoutParams().width = giftWidth - sizeCut;
            // The width changes are written into the layout params directly and take effect on the
            // layout this requestLayout schedules.
            leftLayout.getLayoutParams().width = inputWidth;
            leftLayout.requestLayout();
        }
    }

    public void hidePraise() {
        ViewUtils.setVisible(praiseView, false);
    }

    /**
     * Swapping the trigger for the editor entry also changes the left-area click code from 1 to 5.
     */
    public void showEditorEntry(int drawableRes, String originText) {
        replyEditTriggerLayout.setVisibility(GONE);
        replyEditorEntryLayout.setVisibility(VISIBLE);

        editorEntryVisibleText.setImageSrc(drawableRes);
        editorEntryVisibleText.setIt_text(originText, true);
        requestLayout();
    }

    public void showPraiseGuide() {
        // The flag is checked both now and after the 500 ms delay, because it may have been set in
        // the meantime.
        if (CommonConfigDefault.getSelectPraiseEmoji()) {
            return;
        }

        MainHandler.MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) return;
                // Skips the popup when the hosting activity is finishing or destroyed.
                if (getContext() instanceof Activity && (((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed())) {
                    return;
                }

                if (CommonConfigDefault.getSelectPraiseEmoji()) {
                    return;
                }

                // only guide when the praise button sits in the lower half of the window
                if (praiseView.getVisibility() == VISIBLE && praiseView.isShown()) {
                    int[] location = new int[2];
                    praiseView.getLocationOnScreen(location);
                    // The praise view must sit below the window's midpoint. For example, in a
                    // 2400px window its top must be below y = 1200.
                    if (location[1] > ScreenUtils.getWindowHeight(getContext()) / 2) {
                        new TipPopupWindow.TipPopupBuilder(getContext())
                                .setText4("\u957f\u6309\u70b9\u8d5e \u89e3\u9501\u9690\u85cf\u6b3e\u8868\u60c5")
                                .setResId(AppLayouts.biz_praise_guide_popup_layout)
                                .build().show(praiseView, 3);

                        // The flag is only set once the popup is shown, so a call made while the
                        // praise view is in the upper half leaves the guide available for a later
                        // call.
                        CommonConfigDefault.setSelectPraiseEmoji(true);
                    }
                }
            }
        }, 500);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setEditText(CharSequence text) {
        replyEditTrigger.setText(text);
    }

    public void setFavoriteBlock(StatusView.PerformBlocker block) {
        if (favoriteView != null) {
            favoriteView.setBlockBeforePerform(block);
        }
    }

    public void setPriseBlock(StatusView.PerformBlocker block) {
        if (praiseView != null) {
            praiseView.setBlockBeforePerform(block);
        }
    }

    public void hideEditorEntry() {
        replyEditorEntryLayout.setVisibility(GONE);
        replyEditTriggerLayout.setVisibility(VISIBLE);
        requestLayout();
    }

    public void setViewsHidden(boolean hide) {
        if (hide) {
            // Only the first hide records the current visibilities; repeated hides keep them
            // until a restore.
            boolean record = !viewsHidden;
            viewsHidden = true;
            if (record) {
                visibilityStates.put(ViewIds.reply_edit_trigger_layout, findViewCached(ViewIds.reply_edit_trigger_layout).getVisibility());
                visibilityStates.put(ViewIds.support_view, findViewCached(ViewIds.support_view).getVisibility());
                visibilityStates.put(ViewIds.attitude_view, findViewCached(ViewIds.attitude_view).getVisibility());
            }
            for (View view : hiddenViews) {
                if (record) {
                    visibilityStates.put(view.hashCode(), view.getVisibility());
                }
                view.setVisibility(View.GONE);
            }
            findViewCached(ViewIds.support_view).setVisibility(GONE);
            findViewCached(ViewIds.attitude_view).setVisibility(GONE);
            findViewCached(ViewIds.reply_edit_trigger_layout).setVisibility(GONE);
        } else if (visibilityStates != null && visibilityStates.size() != 0) {
            viewsHidden = false;
            findViewCached(ViewIds.support_view).setVisibility(visibilityStates.get(ViewIds.support_view));
            findViewCached(ViewIds.attitude_view).setVisibility(visibilityStates.get(ViewIds.attitude_view));
            findViewCached(ViewIds.reply_edit_trigger_layout).setVisibility(visibilityStates.get(ViewIds.reply_edit_trigger_layout));

            for (View view : hiddenViews) {
                view.setVisibility(visibilityStates.get(view.hashCode()));
            }
        }
    }

    public void setCommentCount(String count, int type) {
        // Any positive type shows the tag, but only types 1 and 2 set its text, background and
        // colour; other positive types show it as it was.
        ViewUtils.setVisible(commentRewardTag, type > 0);
        if (type == 1) {
            commentRewardTag.setText("\u60ac\u8d4f");
            commentRewardTag.setBackground(getResources().getDrawable(DrawableIds.biz_reply_comment_reward_bg));
            ViewThemeExtKt.applyThemeTextColor(commentRewardTag, ColorRes2.bee_Black33_nodark);
        } else if (type == 2) {
            commentRewardTag.setText("\u62bd\u5956");
            commentRewardTag.setBackground(getResources().getDrawable(DrawableIds.biz_reply_comment_draw_prize_bg));
            ViewThemeExtKt.applyThemeTextColor(commentRewardTag, ColorRes2.bee_WhiteFF_nodark);
        }
        // The count is only updated while the comment container is VISIBLE. An empty count or "0"
        // clears the number and uses the count-free content description.
        if (isViewVisible(replyCommentViewContainer)) {
            if (TextUtils.isEmpty(count) || "0".equals(count)) {
                replyCommentView.setText("");
                if (replyCommentView != null) {
                    replyCommentView.setContentDescription("\u8bc4\u8bba\u6309\u94ae");
                }

            } else {
                replyCommentViewContainer.setVisibility(VISIBLE);
                replyCommentView.setText(count, true);
                if (replyCommentView != null) {
                    replyCommentView.setContentDescription("\u4e0e" + count + "\u4eba\u4e00\u8d77\u8bc4\u8bba\u6309\u94ae");
                }
            }
        }
    }

    public void setFavoriteData(FavoriteInfo info, String ext) {
        if (favoriteView != null) {
            favoriteView.bind(info, ext);
        }
    }

    public void setGiftInfo(long giftCount, boolean canReward) {
        if (commentGiftView != null) {
            ViewUtils.setVisible(commentGiftView, canReward);
            // A count of zero or less shows no number; larger counts go through
            // StringUtils.formatCount.
            commentGiftView.setText(giftCount > 0 ? StringUtils.formatCount(giftCount) : "", true);
            // only clickable when gifting is allowed
            if (canReward != true) {
                commentGiftView.setOnClickListener(null);
            } else {
                commentGiftView.setOnClickListener(this);
            }
        }
    }

    public void setPraiseData(Praisable info) {
        if (praiseView != null) {
            praiseView.applyData(info);
        }
    }

    /**
     * Receives the onClick codes: 1 for the input trigger, 5 for the editor entry, 2 for the
     * comment button and 4 for gifts.
     */
    public interface ActionListener {
        void onAction(int action);
    }
}
