/*
 * Static checks that decide whether a Fragment is shown to the user from its resumed state, hidden
 * flag and user-visible hint, combined with the visibility of its direct parent.
 */
package visibility;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.List;

import pagestate.VisibilityStateOwner;

public class FragmentVisibility {

    @NonNull
    public static List<Fragment> getChildFragments(@Nullable Fragment fragment) {
        if (fragment == null) {
            return Collections.emptyList();
        }
        List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
        // Returns the fragment manager's list when it is non-empty; otherwise it returns the
        // shared immutable empty list.
        return fragments.size() == 0 ? Collections.<Fragment>emptyList() : fragments;
    }

    /**
     * 检查页面是否可见
     * 若两者均满足返回true 否则返回false
     * 具体见 isParentVisible 和 isResumedAndVisible方法注释
     */
    public static boolean isVisibleToUser(@Nullable Fragment fragment) {
        if (fragment == null) {
            return false;
        }

        boolean parentVisible = isParentVisible(fragment);
        boolean visible = isResumedAndVisible(fragment);

        return parentVisible && visible;
    }


    /**
     * 判断父页面是否可见
     * <p>
     * 若父页面实现 VisibilityStateOwner 则使用其状态 isVisible()
     * 若父页面为普通 fragment 则调用 isResumedAndVisible
     * 无父页面时返回 true
     */
    public static boolean isParentVisible(@Nullable Fragment fragment) {

        if (fragment == null) {
            return false;
        }

        Fragment parentFragment = fragment.getParentFragment();
        if (parentFragment instanceof VisibilityStateOwner) {
            // Only the direct parent is examined; a plain parent fragment's own ancestors are not
            // checked.
            return ((VisibilityStateOwner) parentFragment).getState().isVisible();
        } else if (parentFragment != null) {
            return isResumedAndVisible(parentFragment);
        }

        return true;
    }

    /**
     * 检查页面是否可见
     * 生命周期满足要求，且用户可见
     */
    public static boolean isResumedAndVisible(@Nullable Fragment fragment) {
        if (fragment == null) {
            return false;
        }

        boolean viewCreated = fragment.isResumed();
        boolean hidden = fragment.isHidden();
        boolean userVisible = fragment.getUserVisibleHint();

        // isResumed() serves as the lifecycle condition, so a fragment that is only started counts
        // as not visible.
        return viewCreated && !hidden && userVisible;
    }
}
