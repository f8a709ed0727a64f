/*
 * Counts state callbacks for an expected list of states and reports to an EventDispatcher2 once
 * all have arrived. Each valid StateBean raises a counter; when it equals the list size, a
 * cache-clearing job is posted to the main thread and the whole list is dispatched. A valid bean
 * arriving for an empty list dispatches an empty result at once, and onFinished resets the counter
 * and dispatches an empty result.
 */
package web.state;

import android.os.Handler;
import android.os.Looper;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.web.web_api.bean.StateBean;
import com.netease.community.modules.web.web_api.bean.StateListBean;
import com.netease.community.multiplatform.protocol.impl.ntesapp.PostStateBridge;
import com.netease.newsreader.common.utils.StaticCacheHelper;

import app.page.EventDispatcher2;
import web.bridge.StateCallback;

public class StateListCollector implements StateCallback {

    private StateListBean stateList;
    private EventDispatcher2 listener;
    private int count;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public StateListCollector(StateListBean stateList, EventDispatcher2 listener) {
        this.stateList = stateList;
        this.listener = listener;
        count = 0;
    }

    /**
     * Also true when the list or its contents are judged invalid by DataUtils.valid.
     */
    private boolean isComplete(){
        return !DataUtils.valid(stateList)
                || !DataUtils.valid(stateList.getStateList())
                || stateList.getStateList().size() == count;
    }

    private void clearCacheOnMain() {
        // Posted rather than run directly, so on the main thread the cache is destroyed only after
        // the current call, including its dispatch, returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                StaticCacheHelper.destroyCache(PostStateBridge.Companion.getCacheKey());
            }
        });
    }

    @Override
    public void onStateReceived(StateBean bean) {
        if (DataUtils.valid(bean) && listener != null && DataUtils.valid(stateList.getStateList())){
            if (stateList.getStateList().size() > 0) {
                ++count;
                // With three states the third valid bean dispatches; a fourth makes count 4, which
                // no longer equals 3, so nothing more is sent until onFinished resets the count.
                if (isComplete()){
                    clearCacheOnMain();
                    listener.dispatch(true, stateList,"");
                }
            } else {
                clearCacheOnMain();
                listener.dispatch(true, "","");
            }
        }
    }

    @Override
    public void onFinished() {
        if (listener != null) {
            count = 0;
            clearCacheOnMain();
            listener.dispatch(true,"", "");
        }
    }
}
