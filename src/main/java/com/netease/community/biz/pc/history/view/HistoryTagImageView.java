/*
 * An image view that shows a content-type badge picked by an integer tag type. setTagType stores
 * the type and applies it at once through refreshTheme, which also runs when the theme changes, so
 * the badge is redrawn with the current theme's drawable.
 */
package com.netease.community.biz.pc.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.res.DrawableIds;

import theme.ThemeManager;

import app.theme.ThemeRefreshable;

public class HistoryTagImageView extends ImageView implements ThemeRefreshable {

    /**
     * The default 0 matches no case, so the view keeps its inflated visibility and image until
     * setTagType is called.
     */
    private int tagType = 0;

    public HistoryTagImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void refreshTheme() {
        // Type 1 hides the badge but keeps its layout space. Types 2 to 5 show it with a themed
        // drawable. Any other value changes nothing, so the previous badge stays on screen.
        switch (tagType) {
            case 1:
                setVisibility(View.INVISIBLE);
                break;
            case 2:   //直播
                setVisibility(View.VISIBLE);
                ThemeManager.getInstance().setImageDrawable(this, DrawableIds.news_pc_history_tag_live);
                break;
            case 3:   //组图
                setVisibility(View.VISIBLE);
                ThemeManager.getInstance().setImageDrawable(this, DrawableIds.news_pc_history_tag_pic_set);
                break;
            case 4:   //视频
                setVisibility(View.VISIBLE);
                ThemeManager.getInstance().setImageDrawable(this, DrawableIds.news_pc_history_tag_video);
                break;
            case 5:   //音频
                setVisibility(View.VISIBLE);
                ThemeManager.getInstance().setImageDrawable(this, DrawableIds.news_pc_history_tag_audio);
                break;
        }
    }

    public void setTagType(int tagType){
        this.tagType = tagType;
        refreshTheme();
    }

    public HistoryTagImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
