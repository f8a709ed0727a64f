/*
 * Runs network detection, letting only one detection run at a time per instance. Every finished
 * run leaves a result on its bundle, and status updates go out to all registered listeners.
 * Subclasses supply executeDetection, and execute wraps it with the guard and the fallback result.
 */
package detection;

import com.netease.android.extension.log.NLogger;
import com.netease.triton.modules.networkstatus.NetworkStatus;

import java.util.LinkedHashSet;
import java.util.Set;

import detection2.NetworkDetectionListener;
import detection2.NetworkDetectionStatus;

import net.calnovan.ServiceConstants;

import strategy.AbstractStrategy;

import task.NGETaskBundle;

public abstract class AbstractDetectionStrategy<ChildrenExecuteResult> extends AbstractStrategy<NGETaskBundle, Void, ChildrenExecuteResult> implements DetectionStrategy {

    /**
     * Set while executeDetection runs; a call that arrives meanwhile is logged, ignored and
     * returns null.
     */
    private boolean executing = false;

    /**
     * Insertion-ordered set: listeners are notified in registration order, and the same listener
     * is kept only once.
     */
    private Set<NetworkDetectionListener> listeners = new LinkedHashSet<>();

    @Override
    public final Void execute(NGETaskBundle bundle) {
        if (executing) {
            NLogger logger = ServiceConstants.logger;
            if (logger.showLog()) {
                logger.i("[AbstractDetectionStrategy]execute, is already executing, ignored.");
            }
        } else {
            executing = true;
            try {
                executeDetection(bundle);
            } catch (Throwable e) {
                ServiceConstants.logger.e("[AbstractDetectionStrategy]execute, error: ", e);
                throw e;
            } finally {
                // Reset in finally so that an exception does not leave the strategy refusing all
                // later runs. A run that committed no result is closed as UNKNOWN.
                executing = false;
                if (bundle != null && !bundle.hasResult()) {
                    // 尚未得出结果时，以网络状态未知结束
                    bundle.resultBuilder().status(NetworkStatus.UNKNOWN).commit();
                }
            }
        }
        return null;
    }

    protected abstract void executeDetection(NGETaskBundle bundle);

    @Override
    public boolean addListener(NetworkDetectionListener listener) {
        // Returns false when the listener was already registered.
        return listeners.add(listener);
    }

    @Override
    public void dispatch(NetworkDetectionStatus status) {
        for (NetworkDetectionListener listener : listeners) {
            listener.onDetectionResult(status);
        }
    }

}
