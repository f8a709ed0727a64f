/*
 * Static helpers for top bars: sending events to fragments, finding nested top bar hosts by tag,
 * picking a top bar state renderer for a section, and checking whether an activity holds a
 * fragment. notifyTopBarsByTag depends on findTopBarsByTag, which walks down the view tree from a
 * host and collects every host whose tag matches.
 */
package topbar2;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.topbar.impl.state.DefaultTopBarStateImpl;

import java.util.ArrayList;
import java.util.List;

import app.list.render.Renderer2;
import topbar.ComponentSection;
import ui.topbar2.TopBarHost;

public class TopBarUtils {

    /**
     * Fragments that are not a BaseFragment, null among them, are ignored without any error.
     */
    public static void notifyFragment(Fragment fragment, int event, IEventData data) {
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).sendEventWithData(event, data);
        }
    }

    /**
     * The callback is raw and T is inferred from the call. Matches are gathered first and then
     * passed one by one, so a callback that changes the view tree does not affect this pass.
     */
    public static <T> void notifyTopBarsByTag(TopBarHost host, String tag, ResultCallback callback) {
        if (callback == null) {
            return;
        }
        List<T> topBarList = findTopBarsByTag(host, tag);
        if (DataUtils.valid(topBarList)) {
            for (T topBar : topBarList) {
                if (topBar != null) {
                    callback.onResult(topBar);
                }
            }
        }
    }


    /**
     * 深度遍历查找所有具有相同tag的TopBar
     */
    private static <T> List<T> findTopBarsByTag(TopBarHost host, String tag) {
        // A null or empty tag gives an empty list. The host is checked before its children, in
        // child order. Descent stops at any child that is not a TopBarHost. For example, a host
        // tagged "a" whose children are a host tagged "a" and a host tagged "b" that holds a host
        // tagged "a" yields the outer host, the first child and then the grandchild.
        List<T> result = new ArrayList<>();
        if (TextUtils.isEmpty(tag) || "".equals(tag)) {
            return result;
        }
        if (host != null) {
            if (tag.equals(host.getTopBarTag())) {
                // This cast is unchecked, so a wrong T only fails where the value is used as T.
                result.add((T) host);
            }
            if (host instanceof ViewGroup) {
                final ViewGroup hostView = (ViewGroup) host;
                for (int i = 0; i < hostView.getChildCount(); i++) {
                    if (hostView.getChildAt(i) instanceof TopBarHost) {
                        TopBarHost topBarHost = (TopBarHost) hostView.getChildAt(i);
                        result.addAll(findTopBarsByTag(topBarHost, tag));
                    }
                }
            }
        }
        return result;
    }

    public static Renderer2 createTopBarState(Context ctx, ComponentSection section) {
        // Only a ComponentBar section gets the default state renderer. Every other section, null
        // included, gets null.
        if (section instanceof ComponentSection.ComponentBar) {
            return new DefaultTopBarStateImpl(ctx);
        }
        return null;
    }

    /**
     * 判定是主题Fragment是否被该Context持有
     */
    public static boolean isFragmentHosted(Context context, Fragment fragment) {
        // Any context that is not a SingleFragmentActivity returns false. Otherwise the answer
        // comes from that activity's isCurrentFragment.
        return context instanceof SingleFragmentActivity && ((SingleFragmentActivity) context).isCurrentFragment(fragment);
    }
}
