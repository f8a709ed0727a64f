/*
 * Drives one view given through setView, dispatching on its concrete type either to fling it or to
 * check whether it is scrolled to the top. fling2 calls the platform fling for list, scroll,
 * recycler and web views and falls back to smoothScrollBy when fling is missing at runtime.
 * isAtTop picks a check for each type and treats an unset view as being at the top.
 */
package ui.scroll;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ViewScrollDelegate implements ScrollDelegate {

    private View view;

    private View getView() {
        return view;
    }

    @Override
    public void fling2(int dy, int step, int duration) {
        View mScrollView = getView();
        try {
            // dy is passed as the fling velocity, and an unsupported type does nothing. If fling
            // is missing at runtime, the NoSuchMethodError falls back to smoothScrollBy with step
            // as the distance, plus duration for AbsListView; a WebView has no fallback.
            if (mScrollView instanceof AbsListView) {
                ((AbsListView) mScrollView).fling(dy);
            } else if (mScrollView instanceof ScrollView) {
                ((ScrollView) mScrollView).fling(dy);
            } else if (mScrollView instanceof RecyclerView) {
                ((RecyclerView) mScrollView).fling(0, dy);
            } else if (mScrollView instanceof WebView) {
                ((WebView) mScrollView).flingScroll(0, dy);
            }
        } catch (NoSuchMethodError err) {
            // 有部分版本手机没有fling函数改用smoothScrollBy
            if (mScrollView instanceof RecyclerView) {
                ((RecyclerView) mScrollView).smoothScrollBy(0, step);
            } else if (mScrollView instanceof ScrollView) {
                ((ScrollView) mScrollView).smoothScrollBy(0, step);
            } else if (mScrollView instanceof AbsListView) {
                ((AbsListView) mScrollView).smoothScrollBy(step, duration);
            }
        }
    }

    @Override
    public void setView(View view) {
        this.view = view;
    }

    @Override
    public boolean isAtTop() {
        View mScrollView = getView();

        // AdapterView, ScrollView and RecyclerView are tested before ViewGroup because each is
        // also a ViewGroup and would otherwise reach the generic scrollY check. A non-group view
        // is never at top, and a null view always is.
        if (mScrollView instanceof AdapterView) {
            return isAdapterAtTop((AdapterView) mScrollView);
        } else if (mScrollView instanceof ScrollView) {
            return isScrollViewAtTop((ScrollView) mScrollView);
        } else if (mScrollView instanceof RecyclerView) {
            return isRecyclerAtTop((RecyclerView) mScrollView);
        } else if (mScrollView instanceof ViewGroup) {
            return isViewGroupAtTop((ViewGroup) mScrollView);
        } else if (mScrollView == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断第一个item是不是可见的，如
     * 果是则可以向下滑动
     */
    private boolean isAdapterAtTop(AdapterView view) {
        boolean ret = false;
        if (view != null) {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            View v = view.getChildAt(0);
            // An empty adapter view counts as at top; otherwise the first visible item must be
            // position 0 with its top edge exactly at 0.
            if ((v == null) || (firstVisiblePosition == 0 && v.getTop() == 0)) {
                ret = true;
            }
        }
        return ret;
    }

    private boolean isRecyclerAtTop(RecyclerView recyclerView) {
        boolean isRecyclerScrollToTop = false;
        if (recyclerView != null) {
            // No children means nothing to scroll, so the view counts as at top.
            if (recyclerView.getChildAt(0) == null) {
                isRecyclerScrollToTop = true;
            } else {
                RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
                if (layout instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) layout;
                    int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstCompletelyVisibleItemPosition == 0) {
                        isRecyclerScrollToTop = true;
                    } else if (firstCompletelyVisibleItemPosition == -1 && !recyclerView.canScrollVertically(-1)) {
                        isRecyclerScrollToTop = true;
                    }
                } else if (layout instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) layout;
                    int[] firstCompletelyVisibleItemPositions = layoutManager.findFirstCompletelyVisibleItemPositions(null);
                    // Any span whose first fully visible item is position 0 counts as at top;
                    // other layout managers leave the result false.
                    for (int i : firstCompletelyVisibleItemPositions) {
                        if (i == 0) {
                            isRecyclerScrollToTop = true;
                            break;
                        }
                    }
                }
            }
        }
        return isRecyclerScrollToTop;
    }

    private boolean isScrollViewAtTop(ScrollView scrollView) {
        // A scrollY of 0 or less counts as at top, so a negative overscroll offset also qualifies.
        return (scrollView != null) && (scrollView.getScrollY() <= 0);
    }


    private boolean isViewGroupAtTop(ViewGroup viewGroup) {
        return (viewGroup != null) && (viewGroup.getScrollY() <= 0);
    }
}
