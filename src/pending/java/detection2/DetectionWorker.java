/*
 * Runs network detection on a timing schedule. The constructor binds the worker to the schedule,
 * and each trigger runs onTriggerInThread, which wraps a new DetectionTask and hands it to the
 * strategy. forceDetectIfNeeded and onNetworkChange reset the strategy and trigger the schedule.
 * detectionConsumer marks a run in progress, and triggers and forced requests skip while it is
 * unconsumed. No run starts while ListVideoController is unavailable.
 */
package detection2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import detection.DetectionStrategy;

import net.calnovan.ListVideoController;
import net.calnovan.ServiceConstants;

import com.netease.android.extension.timingschedule.ScheduleWorker;
import com.netease.android.extension.timingschedule.TimingSchedule;
import com.netease.android.extension.util.ELog;
import com.netease.triton.modules.networkstatus.NetworkStatus;

import detection.consumer.DetectionCallback;
import detection.consumer.DetectionConsumer;
import detection.consumer.DetectionTask;

import java.util.concurrent.atomic.AtomicBoolean;

public class DetectionWorker implements ScheduleWorker {

    /**
     * Stops forceDetectIfNeeded from starting a second forced detection. onTriggerInThread clears
     * it when a run ends, and forceDetectIfNeeded when no run starts.
     */
    private AtomicBoolean detecting = new AtomicBoolean(false);
    @NonNull
    private DetectionStrategy detectionStrategy;
    @NonNull
    private TimingSchedule timingSchedule;
    /**
     * Volatile because it is written on the schedule's trigger thread and read by callers. It is
     * non-null only while a task is being executed.
     */
    @Nullable
    private volatile DetectionConsumer detectionConsumer;

    /**
     * Binding makes the schedule call onTriggerInThread on this instance; the strategy is
     * cancelled before any trigger.
     */
    DetectionWorker(@NonNull DetectionStrategy strategy, @NonNull TimingSchedule schedule) {
        this.detectionStrategy = strategy;
        this.timingSchedule = schedule;
        timingSchedule.bindScheduleWorker(this);
        detectionStrategy.cancel();
    }

    /**
     * Does nothing while ListVideoController is unavailable. Errors from reset or trigger are
     * logged, not thrown. Returns whether a run was triggered.
     */
    private boolean forceDetect() {
        if (ServiceConstants.logger.showLog()) {
            ServiceConstants.logger.i("[DetectionWorker]forceDetect, reset and trigger force detect...");
        }
        if (!ListVideoController.isAvailable()) {
            return false;
        }
        try {
            detectionStrategy.reset();
            timingSchedule.trigger(0);
            return true;
        } catch (Throwable t) {
            ELog.e("forceDetect error: ", t);
            return false;
        }
    }

    /**
     * True only while a task is set and not yet consumed.
     */
    private boolean isConsumerAvailable(DetectionConsumer consumer) {
        return consumer != null && !consumer.isConsumed();
    }

    void forceDetectIfNeeded() {
        if (ServiceConstants.logger.showLog()) {
            ServiceConstants.logger.i("[DetectionWorker]forceDetectIfNeeded...");
        }
        synchronized (this) {
            if (isConsumerAvailable(detectionConsumer)) {
                if (ServiceConstants.logger.showLog()) {
                    ServiceConstants.logger.i("[DetectionWorker]forceDetectIfNeeded, detectionConsumer is available, skipped.");
                }
                return;
            }
        }
        // Only one caller can win the flag. It stays set until the finally block in
        // onTriggerInThread, or until forceDetect cannot start a run.
        if (detecting.compareAndSet(false, true) && !forceDetect()) {
            detecting.set(false);
        }
    }

    /**
     * Cancels an unconsumed run with UNKNOWN_CANCEL, then always forces a new detection.
     */
    void onNetworkChange() {
        //检测进行中时先取消
        synchronized (this) {
            DetectionConsumer consumer = detectionConsumer;
            if (isConsumerAvailable(consumer)) {
                if (ServiceConstants.logger.showLog()) {
                    ServiceConstants.logger.i("[DetectionWorker]onNetworkChange, detectionConsumer is not consumed, then cancel...");
                }
                consumer.getCanceller().cancel(NetworkStatus.UNKNOWN_CANCEL).apply();
            }
        }
        // Calls forceDetect directly without touching the detecting flag, so a network change can
        // start a run even while a forced one is pending.
        forceDetect();
    }

    @Override
    public void onTriggerInThread() {
        if (ServiceConstants.logger.showLog()) {
            ServiceConstants.logger.i("[DetectionWorker]onTriggerInThread");
        }
        // Returns before the try block, so onTriggerEnd is not called for this trigger.
        if (!ListVideoController.isAvailable()) {
            return;
        }
        // A previous task that is still unconsumed blocks this trigger.
        if (isConsumerAvailable(detectionConsumer)) {
            if (ServiceConstants.logger.showLog()) {
                ServiceConstants.logger.i("[DetectionWorker]onTriggerInThread, detectionConsumer is available, skipped");
            }
            return;
        }
        // The finally block nulls detectionConsumer as soon as execute returns or throws, consumed
        // or not.
        try {
            DetectionTask task = new DetectionTask(new DetectionCallback());
            detectionConsumer = task;
            detectionStrategy.execute(task);
        } catch (Throwable t) {
            ServiceConstants.logger.e("[DetectionWorker]onTriggerInThread, detection strategy execute error: ", t);
        } finally {
            detectionConsumer = null;
            detecting.set(false);
            // The schedule hears the trigger end only while the controller is still available.
            if (ListVideoController.isAvailable()) {
                timingSchedule.onTriggerEnd();
            }
        }
    }
}
