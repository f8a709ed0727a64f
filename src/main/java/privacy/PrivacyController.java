/*
 * Coordinates the privacy agreement flow as a singleton that registers with PrivacyManager when it
 * is constructed. Callers queue work through whenAgreed, which holds callbacks while privacy is
 * rejected. When PrivacyManager reports a mode while privacy is no longer rejected, invoke
 * requests OAID and drains the queue 300 ms later on the main handler. showPrivacyIfNeeded asks
 * PopupGate for a slot and shows the dialogs through PrivacyDisplay once the slot is granted.
 * onChoice records agreement for choice 0, then after the same delay notifies listeners and drains
 * the second callback set.
 */
package privacy;

import androidx.fragment.app.FragmentActivity;

import app.popup.PopupGate;
import app.privacy.PrivacyManager;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.community.utils.MainHandler;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.biz.privacy.RuntimeMode;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;

import oaid.OaidManager;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 用户隐私协议调度控制器<br>
 * 用于启动隐私协议流程，注册回调
 */
public class PrivacyController implements Function1<RuntimeMode, Unit> {

    public static final String tag = NTTagCategory.PRIVACY.toString();

    /**
     * Copy-on-write sets iterate over a snapshot, so entries can be removed while draining. A
     * callback added during a drain waits for the next drain, and an equal callback added twice is
     * stored once.
     */
    private final CopyOnWriteArraySet<PrivacyCallback> agreedCallbacks = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<PrivacyCallback> disagreedCallbacks = new CopyOnWriteArraySet<>();
    private final ArrayList<PrivacyChoiceListener> listeners = new ArrayList<>();
    private final PrivacyDisplay strategy;

    private PrivacyController() {
        strategy = new PrivacyDisplayImpl();
        // Passes this to PrivacyManager.addListener, which is how invoke receives RuntimeMode
        // values.
        PrivacyManager.INSTANCE.addListener(this);
    }

    private static volatile PrivacyController instance;

    public static PrivacyController getInstance() {
        if (instance == null) {
            synchronized (PrivacyController.class) {
                if (instance == null) {
                    instance = new PrivacyController();
                }
            }
        }
        return instance;
    }

    /**
     * Runs every stored callback once, removing each from the set as it runs.
     */
    private void drainAgreed() {
        if (agreedCallbacks.isEmpty()) {
            return;
        }
        for (PrivacyCallback callback : agreedCallbacks) {
            agreedCallbacks.remove(callback);
            callback.onAgreed();
        }
    }

    private void drainDisagreed() {
        if (disagreedCallbacks.isEmpty()) {
            return;
        }
        for (PrivacyCallback callback : disagreedCallbacks) {
            callback.onAgreed();
        }
        disagreedCallbacks.clear();
    }

    /**
     * Listeners are one-shot: the list is emptied after a single notification.
     */
    private void notifyListeners(int choice) {
        if (listeners.isEmpty()) {
            return;
        }
        for (PrivacyChoiceListener listener : listeners) {
            listener.onChoice(choice);
        }
        listeners.clear();
    }

    /**
     * 提供“用户是否（已经）同意隐私协议”的回调。<br>
     * 若已经同意，回调将立即执行；否则将缓存回调，用于用户同意隐私协议后执行。
     *
     * @param callback 回调
     */
    public void whenAgreed(PrivacyCallback callback) {
        if (callback == null) {
            return;
        }
        // Either stores the callback for a later drainAgreed or runs it right away on the calling
        // thread. A rejected user's callback waits for drainAgreed.
        if (strategy.isRejected()) {
            agreedCallbacks.add(callback);
        } else {
            callback.onAgreed();
        }
    }

    /**
     * 如果需要，显示隐私协议弹窗
     *
     * @param activity 为弹窗所属页面
     * @param listener 对弹窗交互的监听
     * @return 是否显示隐私协议弹窗
     */
    public boolean showPrivacyIfNeeded(FragmentActivity activity, BaseAuthTask listener) {
        // Returns true as soon as the popup slot is requested, before PopupGate grants it; the
        // dialogs appear only inside onGranted.
        if (needsAgreement()) {
            PopupGate.getInstance().request(16, new PopupGate.GateCallback() {
                @Override
                public void onGranted() {
                    strategy.show(activity, listener);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 隐私状态变化回调：隐私已同意时，请求OAID并延时执行已缓存的同意回调
     */
    @Override
    public Unit invoke(RuntimeMode mode) {
        // Checks PrivacyManager directly instead of the mode argument. Any mode that arrives while
        // privacy is not rejected triggers the OAID request and a drain.
        if (!PrivacyManager.INSTANCE.isRejected()) {
            NTLog.i(tag, "PrivacyController deal privacy agree.");
            OaidManager.getInstance().requestOaidFromApi(Core.context(), null);
            // The delayed post makes queued callbacks run on the main handler 300 ms later, not on
            // the thread that reported the mode.
            MainHandler.MainHandler.postDelayed(() -> {
                drainAgreed();
            }, 300L);
        }
        return null;
    }

    /**
     * 客户端是否需要显示隐私弹窗
     *
     * @see #showPrivacyIfNeeded(FragmentActivity, BaseAuthTask)
     */
    public boolean needsAgreement() {
        return PrivacyManager.INSTANCE.isPrivacyPending();
    }

    /**
     * 通知用户的隐私协议选择
     * @param choice 用户选择，0 为同意
     */
    public void onChoice(int choice) {
        // Any other choice leaves the stored agreement flag unchanged.
        if (choice == 0) {
            CommonConfigDefault.setPrivacyProvisionAgreed(true);
        }
        // Listeners are notified before the disagreed set is drained, and both happen on the main
        // handler.
        MainHandler.MainHandler.postDelayed(() -> {
            notifyListeners(choice);
            drainDisagreed();
        }, 300L);
    }
}
