/*
 * Caches one fragment's visibility, notifies its listeners when that value changes, and pushes
 * each change down to child fragments that own a visibility state.
 */
package visibility;

import androidx.fragment.app.Fragment;

import dispatch.ListStateDispatcher;
import dispatch.StateDispatcher;
import listener.BooleanCallback;

import java.util.List;

import pagestate.VisibilityState;
import pagestate.VisibilityStateOwner;

public class FragmentVisibilityHelper implements VisibilityState {

    /**
     * Starts false and changes only through setVisible.
     */
    private boolean visible;
    private StateDispatcher dispatcher = new ListStateDispatcher();
    private Fragment fragment;


    public FragmentVisibilityHelper(Fragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void addListener(BooleanCallback listener) {
        dispatcher.addListener(listener);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void update(boolean visible) {

        // The argument acts only as a trigger. If it equals the cached value, nothing happens;
        // otherwise real visibility is recomputed. For example, with a cached false, update(true)
        // on a still-hidden fragment computes false and leaves the state unchanged.
        if (fragment == null || visible == this.visible) {
            return;
        }

        boolean realVisible = FragmentVisibility.isVisibleToUser(fragment);
        if (realVisible != this.visible) {
            setVisible(realVisible);
        }
    }

    /**
     * 当状态发生改变时调用此方法
     * 同步设置自身状态并且通知监听者
     */
    private void setVisible(boolean visible) {
        // The field is set before children are updated, because a child whose parent implements
        // VisibilityStateOwner reads that parent's cached value when it recomputes.
        this.visible = visible;
        //通知监听者
        dispatcher.notifyStateChanged(this.visible);
        //通知子页面
        notifyChildren(this.visible);
    }

    /**
     * 父页面改变后通知下级页面
     * 通过自身获取所有子页面
     */
    private void notifyChildren(boolean visible) {

        if (fragment == null) {
            return;
        }

        List<Fragment> fragments = FragmentVisibility.getChildFragments(fragment);
        updateChildren(visible, fragments);
    }

    /**
     * 若子页面实现 VisibilityStateOwner 则调用其状态更新接口
     */
    private void updateChildren(boolean visible, List<Fragment> fragments) {
        // Children without their own visibility state are skipped, so the cascade stops at them.
        for (Fragment fragment : fragments) {
            if (fragment instanceof VisibilityStateOwner) {
                VisibilityStateOwner child = (VisibilityStateOwner) fragment;
                child.getState().update(visible);
            }
        }
    }
}
