/*
 * Null-tolerant helpers for Android views: visibility, text, click listeners, child lookup by id,
 * on-screen geometry, visible ratios and enlarged touch areas. Most setters return quietly on a
 * null view. Several of them also skip the write when the value is unchanged. The id-based
 * overloads find the child with findViewById and hand it to the view-based overloads.
 * expandTouchArea registers a TouchDelegate in a CompositeTouchDelegate on the parent, and
 * updateTouchDelegate removes that entry again.
 */
package app.touch;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import glide.mediastore.ImageSession;

/**
 * View工具类
 *
 */
public class ViewUtils {

    public static void setViewEnabled(View view, boolean enable) {
        if (view != null)
            view.setEnabled(enable);
    }

    public static void setGone(View view) {
        setVisibility(view, View.GONE);
    }

    public static void setGone(View view, @IdRes int resId) {
        if (view != null)
            setGone(view.findViewById(resId));
    }

    /**
     * Each element goes through setVisibility, which ignores nulls, so a null entry inside the
     * array is skipped.
     */
    public static void setGone(View... views) {
        if (views == null || views.length <= 0) {
            return;
        }
        for (View v : views) {
            setVisibility(v, View.GONE);
        }
    }

    public static void setInvisible(View view) {
        setVisibility(view, View.INVISIBLE);
    }

    public static void setText(View view, @IdRes int resId, String text) {
        setText(view, resId, text, false);
    }

    /**
     * removeWhenEmpty is passed on as the visibility flag. Nothing happens when resId is not found
     * or is not a TextView.
     */
    public static void setText(View view, @IdRes int resId, String text, boolean removeWhenEmpty) {
        if (view == null) {
            return;
        }
        View v = view.findViewById(resId);
        if (v instanceof TextView) {
            setText((TextView) v, text, removeWhenEmpty);
        }
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView == null) {
            return;
        }
        CharSequence newText = text == null ? "" : text;
        // The text is written only when it does not equal the current text, so unchanged content
        // causes no setText call.
        if (!newText.equals(textView.getText())) {
            textView.setText(newText);
        }
    }

    public static void setText(TextView view, String text) {
        setText(view, text, false);
    }

    public static void setText(TextView v, String text, boolean visibility) {
        if (v == null) {
            return;
        }
        String textStr = text == null ? "" : text;
        // The text is written only when it differs from the current text. A null input has already
        // been turned into an empty string, so equals never gets a null receiver.
        if (!textStr.equals(v.getText())) {
            v.setText(textStr);
        }
        if (visibility) {
            // DataUtils.valid on the non-null string decides between VISIBLE and GONE.
            setVisibility(v, DataUtils.valid(textStr) ? View.VISIBLE : View.GONE);
        }
    }

    public static void setVisibility(View v, int visibility) {
        // Reading the current visibility first avoids calling setVisibility when nothing would
        // change.
        if (v != null && v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }

    public static void setVisibility(View view, @IdRes int resId, int visibility) {
        if (view != null)
            setVisibility(view.findViewById(resId), visibility);
    }

    /**
     * 设置 View 的可见/不可见, visible 为 true 时显示, 否则设为 GONE
     */
    public static void setVisible(View v, boolean visible) {
        // Unlike setVisibility, this writes even when the view is already in the requested state.
        if (v == null) {
            return;
        }
        if (visible) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    public static void show(View view) {
        setVisibility(view, View.VISIBLE);
    }

    public static void show(View view, @IdRes int resId) {
        if (view != null)
            show(view.findViewById(resId));
    }

    public static void setVisibilityById(View view, @IdRes int resId, int visibility) {
        if (view != null)
            setVisibility(view.findViewById(resId), visibility);
    }

    /**
     * Looks up resId under view and sets its text; does nothing if it is missing or not a TextView.
     */
    public static void setTextById(View view, @IdRes int resId, CharSequence text) {
        if (view == null) {
            return;
        }
        View v = view.findViewById(resId);
        // Unlike setText, the text reaches TextView.setText as given, with no null replacement and
        // no equality check.
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }

    public static void setClickListenerById(View view, @IdRes int resId, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        View v = view.findViewById(resId);
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    public static void show(View... views) {
        if (views == null || views.length <= 0) {
            return;
        }
        for (View v : views) {
            setVisibility(v, View.VISIBLE);
        }
    }

    /**
     * 使View无法获得焦点(即不会触发输入)
     *
     * @param view view
     */
    public static void makeUnfocusable(View view) {
        if (view == null) {
            return;
        }
        // Focus is dropped first, then focus by key and by touch are both turned off, so the view
        // cannot take focus again.
        view.clearFocus();
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }

    /**
     * 扩展一个view的上下左右的可以触发点击事件的区域. 适用于本身不响应点击事件的父容器内部的子View
     * 注意这里的上下左右都是扩展的数量
     *
     * @param childView 内部子view
     */
    public static void expandTouchAreaAll(View childView, int area) {
        // The same amount is applied on every side, so an area of 20 widens the hit rect by 40
        // pixels in width and 40 in height.
        expandTouchArea(childView, area, area, area, area);
    }

    @SuppressWarnings("unchecked")
    public static <T> T findView(View view, @IdRes int resId) {
        if (view != null) {
            // The cast is unchecked, so a wrong type surfaces as a ClassCastException at the
            // caller's assignment, not here.
            return (T) view.findViewById(resId);
        }
        return null;
    }

    public static int getBottomOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // getLocationOnScreen puts x at index 0 and y at index 1. With a top of 300 and a height
        // of 120, the bottom is 420. The view must not be null.
        return location[1] + view.getHeight();
    }

    public static int getLeftOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    public static int getRightOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0] + view.getWidth();
    }

    public static int getTopOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * 获取view可见高度,若未layout则返回0
     */
    public static int getVisibleHeight(View v) {
        if (v == null) {
            return 0;
        }
        // A zero height, for example before layout, returns 0 before the visible rect is queried.
        if (v.getHeight() == 0) {
            return 0;
        }

        Rect r = new Rect();
        boolean visible = v.getGlobalVisibleRect(r); // actual visible height!!!
        if (visible) {
            return r.bottom - r.top;
        }
        return 0;
    }

    /**
     * 获取视图可见百分比 0～100
     */
    public static int getVisiblePercent(View view) {
        if (view == null) {
            return 0;
        }
        if (view.getHeight() == 0) {
            // Returning early on zero height also keeps the division below from dividing by zero.
            return 0;
        }

        Rect r = new Rect();
        boolean visible = view.getGlobalVisibleRect(r);
        if (visible) {
            // A 67-pixel visible strip of a 200-pixel view gives 33.5, which the int cast
            // truncates to 33.
            return (int) ((r.bottom - r.top) * 100f / view.getHeight());
        }
        return 0;
    }

    /**
     * 参考<code>View</code> 的<code>getGlobalVisibleRect</code> 方法, 判断View当前是否可见.
     */
    public static boolean isGloballyVisible(View v) {
        if (v == null) {
            return false;
        }

        return v.getGlobalVisibleRect(new Rect());
    }

    public static boolean isFullyVisible(View view) {
        if (view == null) {
            return false;
        }

        Rect rect = new Rect();
        // The visible rect must span the full height and the full width, so clipping by a parent
        // or the screen edge on any side gives false.
        return view.getGlobalVisibleRect(rect)
                && Math.abs(rect.bottom - rect.top) >= view.getHeight()
                && Math.abs(rect.right - rect.left) >= view.getWidth();
    }


    /**
     * 判断view是否可见大于某个百分比，如requiredPercent=50 代表大于50%可见
     *
     * @param target 目标view
     * @return 是否可见
     */
    public static boolean isVisibleAtLeast(View target, int requiredPercent) {
        if (target == null) {
            return false;
        }
        if (requiredPercent < 0) {
            return false;
        }
        Rect rect = new Rect();
        if (target.getGlobalVisibleRect(rect)) {
            // A 300-pixel view with requiredPercent 50 needs at least 150 visible pixels. A
            // requiredPercent of 0 passes whenever any part is visible.
            return Math.abs(rect.bottom - rect.top) >= target.getHeight() * requiredPercent * 0.01;
        }
        return false;
    }

    /**
     * 判断某点击事件是否包含在view里区域里
     */
    public static boolean isTouchInView(MotionEvent ev, View v) {
        if (ev == null || v == null) {
            return false;
        }
        Rect r = new Rect();
        int[] l = new int[2];
        v.getLocationOnScreen(l);
        // 先 getLocationOnScreen, 再 Rect.set
        r.set(l[0], l[1], l[0] + v.getWidth(), l[1] + v.getHeight());
        // Raw event coordinates are in screen space, so the bounds are built from the screen
        // location. A view at (100,500) sized 200x80 contains (150,520), but not x = 300, because
        // Rect.contains excludes the right and bottom edges.
        return r.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    public static boolean isGone(View view) {
        if (view == null) {
            // All three checks return false for null, so a null view is neither gone nor visible,
            // and !isVisible does not mean gone.
            return false;
        }
        return View.GONE == view.getVisibility();
    }

    public static boolean isInvisible(View view) {
        if (view == null) {
            return false;
        }
        return View.INVISIBLE == view.getVisibility();
    }

    public static boolean isVisible(View view) {
        if (view == null) {
            return false;
        }
        return view.getVisibility() == View.VISIBLE;

    }

    /**
     * measure spec 为 MeasureSpec.AT_MOST, 尺寸上限 536870911
     */
    public static void measureUnspecified(View view) {
        if (view != null)
            view.measure(View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
    }

    /**
     * 删除touchDelegate
     */
    public static void updateTouchDelegate(View view) {
        // Only a CompositeTouchDelegate on the parent is changed. A plain TouchDelegate or no
        // delegate is left alone.
        if (view != null && view.getParent() instanceof View) {
            View v = (View) view.getParent();
            if (v.getTouchDelegate() instanceof CompositeTouchDelegate) {
                ((CompositeTouchDelegate) v.getTouchDelegate()).removeDelegate(view);
            }
        }
    }

    /**
     * 从ViewGroup中安全移除视图
     *
     * @param parent 父View
     * @param view   要删除的View
     */
    public static void removeViewSafely(ViewGroup parent, View view) {
        if (parent != null && view != null) {
            try {
                parent.removeView(view);
            } catch (Exception e) {
                // Exceptions from removeView are caught and the method simply ends.
                return;
            }
        }
    }

    public static void replaceView(View oldView, View newView) {
        if (oldView != null && newView != null) {
            // Layout params are copied before insertion so newView takes over the old view's
            // sizing. If oldView has no parent, only the params are copied.
            newView.setLayoutParams(oldView.getLayoutParams());
            ViewGroup vg = (ViewGroup) oldView.getParent();
            if (vg != null) {
                // The index is read before removal so newView takes the same position among its
                // siblings.
                int index = vg.indexOfChild(oldView);
                vg.removeView(oldView);
                vg.addView(newView, index);
            }
        }
    }

    public static void loadImageRes(NTESImageView2 imgView, @DrawableRes int imgRes) {
        if (imgView != null)
            imgView.loadImageByResId(imgRes);
    }

    /**
     * @param removeWhenEmpty url为空时是否移除View
     */
    public static void loadImage(NTESImageView2 imgView, ImageSession imageWorker, String url, boolean removeWhenEmpty) {
        if (imgView != null) {
            imgView.loadImage(imageWorker, url);
            if (removeWhenEmpty) {
                // The load starts even for an empty url. removeWhenEmpty then uses DataUtils.valid
                // on the url to choose between GONE and VISIBLE.
                setVisibility(imgView, !DataUtils.valid(url) ? View.GONE : View.VISIBLE);
            }
        }
    }

    public static void setOnClickListenerById(View view, @IdRes int resId, View.OnClickListener listener) {
        if (view != null)
            setOnClickListener(view.findViewById(resId), listener);
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null)
            view.setOnClickListener(listener);
    }

    public static void expandTouchArea(final View childView, final int left, final int top, final int right, final int bottom) {
        if (childView == null || !(childView.getParent() instanceof View)) {
            return;
        }
        // The work runs in a posted Runnable on the UI thread, so getHitRect is read later,
        // typically after the child has been laid out.
        childView.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) childView.getParent();
                CompositeTouchDelegate touchDelegate;
                // An existing CompositeTouchDelegate is reused so several children of one parent
                // can each register. Otherwise a new one is installed, replacing any other
                // delegate the parent had.
                if (parent.getTouchDelegate() instanceof CompositeTouchDelegate) {
                    touchDelegate = ((CompositeTouchDelegate) parent.getTouchDelegate());
                } else {
                    touchDelegate = new CompositeTouchDelegate(childView);
                    parent.setTouchDelegate(touchDelegate);
                }
                Rect hitArea = new Rect();
                childView.setEnabled(true);
                childView.getHitRect(hitArea);
                hitArea.left = hitArea.left - left;
                hitArea.top = hitArea.top - top;
                hitArea.right = hitArea.right + right;
                // Hit rect (10,10,50,50) grown by 8 on every side becomes (2,2,58,58), in the
                // parent's coordinates as given by getHitRect.
                hitArea.bottom = hitArea.bottom + bottom;
                // childView is passed as the key, which updateTouchDelegate hands to
                // removeDelegate.
                touchDelegate.addDelegate(new TouchDelegate(hitArea, childView), childView);
            }
        });
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

}
