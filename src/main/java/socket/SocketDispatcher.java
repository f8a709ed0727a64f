/*
 * Routes incoming socket messages to the listeners registered under each business key and delivers
 * them on the main thread. A message with an empty business goes to the listeners under common.
 * Messages for a business with no listeners are dropped without posting anything.
 */
package socket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.cm.core.log.INTTag;
import com.netease.newsreader.support.socket.NTESocketConstants;
import com.netease.newsreader.support.socket.bean.NTESocketBean;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class SocketDispatcher {
    private static final INTTag LOG_TAG = NTESocketConstants.imSocketTag;
    /**
     * Keys must be non-null, since ConcurrentHashMap rejects null keys. Each value set is created
     * on the first register for its key and is never removed.
     */
    private final Map<String,Set<SocketListener>>listenersByBusiness = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public SocketDispatcher(){}

    public void dispatch(NTESocketBean tNESocketBean) {
        if(tNESocketBean == null){
            return;
        }
        String business = TextUtils.isEmpty(tNESocketBean.getBusiness()) ? "common":tNESocketBean.getBusiness();
        final Set<SocketListener> listeners = listenersByBusiness.get(business);
        if(listeners==null||listeners.isEmpty()){
            return;
        }
        // The set itself is captured rather than copied, so delivery iterates over whatever it
        // holds when the main thread runs the task.
        mainHandler.post(()->{
            dispatchToListeners(listeners,tNESocketBean);
        });
    }

    public void register(String business,SocketListener listener){
        if(listener == null){
            return;
        }
        if(!listenersByBusiness.containsKey(business)){
            listenersByBusiness.put(business,new HashSet<>());
        }
        Set<SocketListener>listeners  =listenersByBusiness.get(business);
        // Registering the same listener twice for one business has no effect, because the set
        // keeps a single copy.
        listeners.add(listener);
    }

    private static void dispatchToListeners(Set<SocketListener> listeners, NTESocketBean tNESocketBean){
        for(SocketListener listener:listeners){
            if(listener!=null){
                listener.onMessage(tNESocketBean);
            }
        }
    }


    public interface SocketListener{
        /**
         * The business whose messages this listener takes.
         */
        String getTopic();

        void onMessage(@NotNull NTESocketBean packet);
    }
}
