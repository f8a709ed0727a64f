/*
 * One card in the related-items grid, showing a title, a cover image, a play icon, a play count
 * and a duration. bind fills these from a PicShowBean and shows the video-only parts only when the
 * bean's type is "video". It also installs a click handler that opens either the video page or
 * another picture set and then reports the click. Theme colors are applied at construction and
 * again through refreshTheme.
 */
package com.netease.community.modules.picset.set.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import picbrowser.ClickReporter;

import com.netease.cm.core.Core;
import app.R;
import com.netease.community.modules.picset.api.bean.PicShowBean;
import com.netease.community.modules.video.VideoReportHelper;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;

import viewhelper.AttitudeHelper;

import imageloader.ImageLoader;

import numberformat.NumberFormatter;

import pichelper.TopBarFactory;

import theme.SkinConfig;
import theme.ThemeManager;
import app.theme.ThemeRefreshable;

import timeformat.TimeFormatter;

/**
 * 相关推荐的 item
 */
public class RelativePicShowViewItem extends RelativeLayout implements ThemeRefreshable {
    private Context context;
    private MyTextView titleView;
    private RatioByWidthImageView coverImage;
    private OnClickListener clickListener;
    private SkinConfig themeManager;
    private MyTextView playCountView;
    private MyTextView durationView;
    private NTESImageView2 playIcon;

    /**
     * Both shorter constructors end in the three-argument one, which inflates the layout and
     * applies the theme.
     */
    public RelativePicShowViewItem(Context context) {
        this(context,null);
    }

    public RelativePicShowViewItem(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }

    public RelativePicShowViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        this.context = context;
        initViews();
        refreshTheme();
    }

    private void initViews(){
        themeManager = ThemeManager.getInstance();
        // Inflated with this as parent and attached, so the children live inside this layout.
        View itemView = LayoutInflater.from(context).inflate(R.layout.base_news_pic_show_relative_item,this);
        titleView = (MyTextView) itemView.findViewById(R.id.title);
        coverImage = (RatioByWidthImageView) itemView.findViewById(R.id.cover_img);
        playIcon = (NTESImageView2) itemView.findViewById(R.id.video_play_icon);
        playCountView = (MyTextView) itemView.findViewById(R.id.video_play_count_tv);
        durationView = (MyTextView) itemView.findViewById(R.id.video_duration_tv);
    }

    public void bind(PicShowBean relativeBean, ImageLoader imageLoader, String channelId, String setId, int position){
        // A null bean changes nothing, so any earlier content and click handler stay.
        if (relativeBean == null){
            return;
        }

        //设置标题
        setTitle(relativeBean.getSetname());
        //加载封面
        loadCover(relativeBean.getCover(), imageLoader);

        setPlayCount(relativeBean);

        setVideoDuration(relativeBean);

        // The play icon is visible only for type "video"; TextUtils.equals makes a null type
        // simply hide it.
        AttitudeHelper.setVisibility(playIcon, TextUtils.equals(relativeBean.getType(), "video") ? VISIBLE : GONE);

        //注册点击事件
        bindClick(relativeBean, channelId, setId, position);

    }

    private void setTitle(String title) {
        // An empty title leaves the previous text in place.
        if (!TextUtils.isEmpty(title) && titleView != null){
            titleView.setText(title);
        }
    }

    private void loadCover(String cover, ImageLoader imageLoader) {
        // The cover is not loaded when the URL is empty or the loader or view is missing.
        if (TextUtils.isEmpty(cover) || imageLoader == null || coverImage == null){
            return;
        }
        coverImage.loadImage(imageLoader,cover);

    }

    /**
     * The bean, ids and index are captured by the listener, so each call to bind replaces the
     * handler with one tied to the new bean.
     */
    private void bindClick(final PicShowBean bean, final String channelId, final String setId, final int index) {
        clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null){
                    return;
                }

                // Videos open by video id; anything else opens a picture set by channel and set
                // id, using clientcover unless it is empty and clientcover1 in that case. Either
                // way the click is then reported with a one-based position, so index 0 is reported
                // as 1.
                if (TextUtils.equals(bean.getType(), "video")){
                    //视频类型跳转到视频页面
                    VideoReportHelper.open(context,bean.getVideoid());
                }else {
                    //其他类型跳转到图集
                    TopBarFactory.openPicSet(context, bean.getChannelid(),
                            bean.getSetid(), TextUtils.isEmpty(bean.getClientcover()) ? bean.getClientcover1() :
                                    bean.getClientcover());
                }

                //统计点击事件上报
                ClickReporter.reportRelatedClick(channelId,setId,index + 1,bean);

            }
        };
        setOnClickListener(clickListener);
    }


    @Override
    public void refreshTheme() {
        themeManager.setTextColor(titleView, R.color.milk_blackBB);
    }

    private void setPlayCount(PicShowBean picShowBean) {
        // The count shows only for videos with pvCount above 0, so a count of 0 or a non-video
        // hides it; if the formatter returns an empty string the view is hidden too.
        if (picShowBean != null && TextUtils.equals(picShowBean.getType(), "video") && picShowBean.getPvCount() > 0) {
            String viewCount = NumberFormatter.formatCount(String.valueOf(picShowBean.getPvCount()));
            if (TextUtils.isEmpty(viewCount)) {
                AttitudeHelper.hide(playCountView);
                return;
            }
            playCountView.setText(Core.context().getString(R.string.biz_play_count, viewCount));
            AttitudeHelper.show(playCountView);
        } else {
            playCountView.setVisibility(View.GONE);
            AttitudeHelper.hide(playCountView);
        }
    }

    private void setVideoDuration(PicShowBean picShowBean) {
        // The duration shows only for videos with a positive lastTime; when formatting yields an
        // empty string the view keeps its current state.
        if (picShowBean != null && TextUtils.equals(picShowBean.getType(), "video") && picShowBean.getLastTime() > 0) {
            String durationStr = TimeFormatter.formatDuration(picShowBean.getLastTime());
            if (!TextUtils.isEmpty(durationStr)) {
                AttitudeHelper.setText(durationView, durationStr, true);
            }
        } else {
            durationView.setVisibility(View.GONE);
            AttitudeHelper.hide(durationView);
        }
    }

}
