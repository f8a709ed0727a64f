/*
 * Hosts a single fragment picked from intent extras, and lets that fragment or the view tree
 * decide when swipe-back may start. onCreate sets the content container id and runs the entry
 * transition before super.onCreate. After that, initFragment either reuses a fragment already
 * attached under the "fragment_tag" tag or builds one from the "fragment_name" class name and the
 * "fragment_argu" bundle. resetFragment swaps in a fragment from another intent. onNewIntent only
 * passes the new "fragment_argu" bundle to the attached fragment.
 */
package com.netease.newsreader.common.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.netease.newsreader.common.base.fragment.BaseFragment;

import app.common.slide.SlideTouchListener;

import app.callback2.FragmentIntentHelper;

import transition.TransitionFactory2;

import container.RecGameContainer;

public class SingleFragmentActivity extends BaseActivity {
    /**
     * The hosted fragment; it stays null when no fragment matches the tag and the intent carries
     * no fragment name.
     */
    private Fragment fragment;
    private int contentId;
    private TransitionFactory2.Transition2 transitionHelper;// 自定义动画处理类

    private void initFragment(Intent intent) {
        if (intent == null) return;

        String tag = intent.getStringExtra("fragment_tag");
        // Looking up by tag first means a fragment the FragmentManager already restored, for
        // example after recreation, is reused instead of being added a second time.
        fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) return;// 查找已附加好的

        String fragmentName = intent.getStringExtra("fragment_name");
        // Without a class name nothing is created, so the swipe checks later fall back to the
        // view-tree hit test.
        if (TextUtils.isEmpty(fragmentName)) return;

        Bundle fragmentArgu = intent.getBundleExtra("fragment_argu");

        fragment = FragmentIntentHelper.addOrAttachFragment(this, getSupportFragmentManager(), getContentId(), fragmentName, tag, fragmentArgu);

    }

    @Override
    protected void initBeforeCreate() {
        if (getIntent() == null) return;

        Intent intent = getIntent();
        int themeResId = intent.getIntExtra("theme", FragmentIntentHelper.DEFAULT_THEME);
        // 设置不同的theme 显示不同的样式
        if (themeResId != FragmentIntentHelper.DEFAULT_THEME) {
            setTheme(resolveTheme(themeResId));
        }
    }

    /**
     * Recursive hit test: dx and dy are in v's own coordinates, and the result is true if some
     * view under that point can scroll horizontally. Children are tried from the last index to the
     * first, so views drawn on top win. The point is moved into a child's space by adding the
     * parent's scroll and subtracting the child's left, top and translationY. For example, (100,
     * 50) in an unscrolled group over a child at left 80, top 20 becomes (20, 30).
     */
    protected boolean canScrollAt(View v, int dx, int dy) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int childCount = group.getChildCount();
            // 从上层往下查找
            for (int i = childCount - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (dx + scrollX >= child.getLeft() && dx + scrollX < child.getRight() &&
                        dy + scrollY >= child.getTop() + child.getTranslationY() && dy + scrollY < child.getBottom() + child.getTranslationY()) {
                    // 此类子View直接视为可横向滑动
                    if (child instanceof RecGameContainer || canScrollAt(child, dx + scrollX - child.getLeft(), dy + scrollY - child.getTop() - (int) child.getTranslationY())) {
                        return true;
                    }
                }
            }
        }

        // Reached when no hit child scrolls; -1 asks whether v itself can scroll toward its left
        // edge.
        return v.canScrollHorizontally(-1);
    }

    protected final int getContentId() {
        return contentId;
    }

    public Fragment getCurrentFragment() {
        return fragment;
    }

    // 判断是否为当前Fragment
    public boolean isCurrentFragment(Fragment fragment) {
        return this.fragment == fragment;
    }

    // 加载新的Fragment
    protected void resetFragment(Intent intent) {
        // Only swaps an existing fragment; it cannot load the first one.
        if (fragment == null || intent == null) return;

        // 卸载当前页面
        getSupportFragmentManager().beginTransaction().detach(fragment).remove(fragment).commit();
        // Runs the removal now, so the tag lookup in initFragment cannot find the fragment being
        // removed.
        getSupportFragmentManager().executePendingTransactions();

        // 重新加载
        initFragment(intent);
    }

    @Override
    public int getBackgroundRes() {
        // The extra holds a resource id, and -1 means it is absent.
        int resId = getIntent().getIntExtra("activity_bg_color", -1);
        if (resId != -1) {
            return resId;
        }
        return super.getBackgroundRes();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation pairs with the enter animation started in onCreate.
        transitionHelper.exit(this);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        // A fragment that opts in through SlideTouchListener turns swipe-back on even where super
        // would not.
        if (getCurrentFragment() instanceof SlideTouchListener && ((SlideTouchListener) getCurrentFragment()).isSlideEnabled()) {
            return true;
        }
        return super.isSwipeBackEnabled();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        if (getCurrentFragment() instanceof SlideTouchListener) {
            ((SlideTouchListener) getCurrentFragment()).onSlideSizeChanged(width, height);
        }
        super.onSizeChanged(width, height);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() == null) {
            finish();// 自取消
            return;
        }

        // contentId must be set before initFragment, which reads it through getContentId.
        contentId = android.R.id.content;
        // Transition type 0 is used when the extra is missing.
        transitionHelper = TransitionFactory2.create(getIntent().getIntExtra("fragment_transition_type", 0));
        transitionHelper.enter(this);// 进入动画

        super.onCreate(savedInstanceState);

        initFragment(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an attached BaseFragment gets the new arguments; other fragments ignore the new
        // intent.
        if (fragment != null && fragment.isAdded() && fragment instanceof BaseFragment) {
            Bundle bundle = intent.getBundleExtra("fragment_argu");
            ((BaseFragment) fragment).onRestoreData(bundle);
        }
    }

    @Override
    protected boolean canSlideBack(MotionEvent e1, MotionEvent e2) {
        boolean canScroll;
        if (getCurrentFragment() instanceof SlideTouchListener) {
            // A SlideTouchListener fragment decides from the first event; otherwise the slide is
            // allowed only if nothing under the current point e2 can scroll horizontally.
            canScroll = ((SlideTouchListener) getCurrentFragment()).onSlideTouchEvent(e1);
        } else {
            canScroll = !canScrollAt(getWindow().getDecorView(), (int) e2.getX(), (int) e2.getY());
        }


        // Both this check and the base activity's check must pass.
        return canScroll && super.canSlideBack(e1, e2);
    }
}
