/*
 * A theme-aware frame holding one link bar (title, source, count, thumbnail and a video overlay)
 * that switches between a thumbnail layout and a text-only layout. initView inflates the layout,
 * caches the child views and applies the theme once. setImageVisibility drives the layout: GONE
 * lets the content row and bar wrap their content and moves the source row under the title. Any
 * other value calls adjustImageSize, which sizes the thumbnail and video cover to a third of the
 * free width at 4:3 and pins the row and bar heights to match. setVideoVisibility shows or hides
 * the three overlay views together.
 */
package com.netease.newsreader.ui.linkBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cm.core.Core;
import app.R;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import theme.ThemeAware;
import theme.ThemeManager;

public class ShowStyleLinkBarView extends FrameLayout implements ThemeAware {

    private TextView titleView;

    private TextView sourceView;
    private TextView numView;
    private NTESImageView2 imageView;
    private NTESImageView2 videoCoverView;
    private ImageView videoIconView;
    private TextView videoLengthView;

    private View rootView;

    public ShowStyleLinkBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShowStyleLinkBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // With this frame passed as root, inflate attaches the layout to it and returns the frame
        // itself, so rootView is this view and the lookups below search its new children.
        rootView = inflate(context, R.layout.news_show_style_link_layout, this);
        titleView = rootView.findViewById(R.id.link_bar_title);
        sourceView = rootView.findViewById(R.id.link_bar_src);
        numView = rootView.findViewById(R.id.link_bar_num);
        imageView = rootView.findViewById(R.id.link_bar_img);
        videoCoverView = rootView.findViewById(R.id.link_bar_video_cover);
        videoIconView = rootView.findViewById(R.id.link_bar_video_icon);
        videoLengthView = rootView.findViewById(R.id.link_bar_video_length);
        imageView.placeholderSrcResId(R.drawable.biz_read_expert_article_default_img);
        // Must run after every field above is assigned; refreshTheme passes each view straight to
        // ThemeManager.
        refreshTheme();
    }

    private void adjustImageSize(){
        // Free width is the window width minus the list padding on both sides and 8dp on each
        // side. For example, a 1080px window, 45px padding and 3x density give 1080 - 90 - 48 =
        // 942. Subtracting 5dp (15px) leaves 927, so each thumbnail is 309px wide.
        int totalWith = ScreenUtils.getWindowWidth(imageView.getContext()) - Core.context().getResources().getDimensionPixelSize(R.dimen.base_listitem_padding_left_right) * 2 - (int)ScreenUtils.dp2px(8) * 2;
        totalWith = totalWith - (int)ScreenUtils.dp2px(5);
        int width = totalWith / 3;
        // 比例4:3
        int height = (int)(width / 1.33f);
        // Views without layout params are skipped rather than given new ones.
        if(imageView.getLayoutParams() != null){
            imageView.getLayoutParams().height = height;
            imageView.getLayoutParams().width = width;
            imageView.setLayoutParams(imageView.getLayoutParams());
        }

        if(videoCoverView.getLayoutParams() != null){
            videoCoverView.getLayoutParams().height = height;
            videoCoverView.getLayoutParams().width = width;
            videoCoverView.setLayoutParams(videoCoverView.getLayoutParams());
        }

        // The content row and the outer bar take the thumbnail height, so the text column lines up
        // with the image. This also undoes the WRAP_CONTENT set by the GONE branch of
        // setImageVisibility.
        if(findViewById(R.id.link_bar_content) != null && findViewById(R.id.link_bar_content).getLayoutParams() != null){
            findViewById(R.id.link_bar_content).getLayoutParams().height = height;
            findViewById(R.id.link_bar_content).setLayoutParams(findViewById(R.id.link_bar_content).getLayoutParams());
        }

        if(findViewById(R.id.show_style_link_bar) != null && findViewById(R.id.show_style_link_bar).getLayoutParams() != null){
            findViewById(R.id.show_style_link_bar).getLayoutParams().height = height;
            findViewById(R.id.show_style_link_bar).setLayoutParams(findViewById(R.id.show_style_link_bar).getLayoutParams());
        }


    }

    @Override
    public void refreshTheme() {
        // Colors and drawables go through ThemeManager so they resolve against the current theme;
        // calling this again re-applies all of them.
        ThemeManager.getInstance().setTextColor(titleView, R.color.milk_black66);
        ThemeManager.getInstance().setTextColor(numView,R.color.milk_black99);
        ThemeManager.getInstance().setTextColor(sourceView,R.color.milk_black99);
        ThemeManager.getInstance().setTextColor(videoLengthView,R.color.milk_Text);

        ThemeManager.getInstance().setImageDrawable(videoIconView,R.drawable.news_base_newslist_video_play_icon_96);
        ThemeManager.getInstance().setImageDrawable(videoCoverView,R.drawable.biz_news_list_show_style_cover_00_50);
        ThemeManager.getInstance().setViewBackgroundDrawable(findViewById(R.id.show_style_link_bar),R.drawable.reader_link_selector);
    }

    /**
     * Only GONE selects the text-only layout. VISIBLE and INVISIBLE both take the else branch, so
     * an invisible image still reserves its fixed height.
     */
    public void setImageVisibility(int visibility) {
        if (imageView != null) {
            imageView.setVisibility(visibility);
        }

        if(visibility == GONE){
            //无图时高度自适应，来源栏移到标题下方
            if(findViewById(R.id.link_bar_content) != null && findViewById(R.id.link_bar_content).getLayoutParams() != null) {
                findViewById(R.id.link_bar_content).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                findViewById(R.id.link_bar_content).setLayoutParams(findViewById(R.id.link_bar_content).getLayoutParams());
            }

            if(findViewById(R.id.show_style_link_bar) != null && findViewById(R.id.show_style_link_bar).getLayoutParams() != null) {
                findViewById(R.id.show_style_link_bar).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                findViewById(R.id.show_style_link_bar).setLayoutParams(findViewById(R.id.show_style_link_bar).getLayoutParams());
            }

            // The BELOW rule applies only when the source row sits in a RelativeLayout. The 7dp
            // bottom padding spaces it from the bar's edge once heights wrap.
            if(findViewById(R.id.link_bar_src_layout) != null && findViewById(R.id.link_bar_src_layout).getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams)findViewById(R.id.link_bar_src_layout).getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.link_bar_title);
                ((ViewGroup)findViewById(R.id.link_bar_src_layout)).setPadding(0,0,0, (int) ScreenUtils.dp2px(7));
            }
        }else{
            // Re-applies fixed heights, so toggling from GONE back to visible restores the
            // thumbnail layout.
            adjustImageSize();

            // removeRule reverses the BELOW rule and padding added in the GONE branch, putting the
            // source row back in its original position.
            if(findViewById(R.id.link_bar_src_layout) != null && findViewById(R.id.link_bar_src_layout).getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams)findViewById(R.id.link_bar_src_layout).getLayoutParams()).removeRule(RelativeLayout.BELOW);
                ((ViewGroup)findViewById(R.id.link_bar_src_layout)).setPadding(0,0,0, 0);
            }

        }
    }


    /**
     * Touches only the cover, play icon and duration; the thumbnail's visibility is set separately
     * through setImageVisibility.
     */
    public void setVideoVisibility(int visibility){
        if(videoCoverView != null){
            videoCoverView.setVisibility(visibility);
        }
        if(videoIconView != null){
            videoIconView.setVisibility(visibility);
        }
        if(videoLengthView != null){
            videoLengthView.setVisibility(visibility);
        }

    }

}
