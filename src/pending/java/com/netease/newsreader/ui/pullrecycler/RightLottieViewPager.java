/*
 * A HorizontalPullLayout that wraps a ViewPager and a Lottie view, handing view binding and
 * theming to a PagerConfigManager built with this view in both of its constructor arguments. As
 * the RankTopicCache, it supplies the pager setup, page-listener and layout-param callbacks. It
 * listens for theme changes only while attached to a window and passes the inherited content and
 * Lottie views to the manager once inflation ends. The touching flag records whether a gesture is
 * in progress.
 */
package com.netease.newsreader.ui.pullrecycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.view.NTESLottieView;

import theme.ThemeManager;

/**
 * 右侧ViewPager封装控件
 */

public class RightLottieViewPager extends HorizontalPullLayout implements ThemeManager.ThemeListener,PagerConfigManager.RankTopicCache {
    private ViewPager viewPager;
    private final String tag="RightLottieViewPager";
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Set true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL; other actions leave it
     * unchanged.
     */
    private boolean touching=false;
    private PagerConfigManager configManager;

    public RightLottieViewPager(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public RightLottieViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built in the constructor so it already exists when onFinishInflate calls bindViews.
        configManager=new PagerConfigManager(this,this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with removeListener in onDetachedFromWindow, so theme callbacks only reach an
        // attached view.
        ThemeManager.getInstance().addListener(this);
    }

    public PagerConfigManager getConfigManager() {
        return configManager;
    }

    public NTESLottieView getLottieView(){
        return configManager.getLottieView();
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // contentView and lottieView are inherited fields; the children exist by the time
        // inflation finishes.
        configManager.bindViews(contentView,lottieView);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void applyTheme(boolean isDocChanged) {
        // isDocChanged is ignored; every theme change triggers a full refresh.
        configManager.refreshTheme();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                touching=true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching=false;
                break;
        }
        // Tracking never consumes the event; it is always forwarded to super.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initViewPager(View view, NTESLottieView lottieView) {
        if(view instanceof ViewPager){
            viewPager=(ViewPager)view;
        }else{
            if(!(view instanceof ViewPager)){
                viewPager=new ViewPager(Core.context());
            }
            setupChildViews(viewPager,null,lottieView);
        }

    }

    @Override
    public void createPageListener() {
        // Every callback is empty. This must run before addPageListener, which skips registration
        // while pageChangeListener is null.
        pageChangeListener=new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    @Override
    public void addPageListener() {
        if(viewPager!=null&&pageChangeListener!=null)
            viewPager.addOnPageChangeListener(pageChangeListener);
    }



    @Override
    public void removePageListener() {
        // Only viewPager is checked, so a call made before createPageListener passes a null
        // listener.
        if(viewPager!=null)
            viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void applyLayoutParams(PagerLayoutConfig config) {
        // Layout params apply only when the config and its params both pass DataUtils.valid and a
        // pager has been set; otherwise the pager keeps its current params.
        if(DataUtils.valid(config)&&DataUtils.valid(config.getLayoutParams())){
            if(viewPager!=null)
                this.viewPager.setLayoutParams(config.getLayoutParams());
        }
    }


}
