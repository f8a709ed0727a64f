/*
 * Collects network transaction states in memory under string keys and writes them to the database
 * on a timer. A repeated key merges the new state into the stored one through accumulate. tryStart
 * saves the config and schedules a single-thread, fixed-delay task. Each run of that task
 * snapshots and clears the map, then inserts each state as a JSON row tagged "H", after stamping
 * the current VPN flag on the state and on its redirect chain. In non-main processes, each run
 * also reloads product and user config from the database. The running flag is static, so tryStart
 * does nothing until stop runs, and restart reuses the last config.
 */
package com.netease.mam.agent.tracer;

import android.text.TextUtils;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.config.ProductConfig;
import com.netease.mam.agent.db.StoreDatabase;
import com.netease.mam.agent.db.StoredData;
import com.netease.mam.agent.util.AgentLogger;
import com.netease.mam.agent.util.AgentUtil;
import com.netease.mam.agent.util.AgentUtil2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

import org.json.JSONException;

/**
 * 此类使用线程安全的方式聚合数据
 */
public final class RequestCounter {
	
    private static final String TAG = RequestCounter.class.getSimpleName();
    /**
     * Created eagerly; stop shuts it down and nulls it, and startSaveTask builds a new one when it
     * finds null.
     */
    private ScheduledExecutorService uploaderService = Executors.newScheduledThreadPool(1);
    private ScheduledFuture<?> uploaderTimerTask;

    /**
     * Guards tryStart so that at most one schedule is set up until stop clears it.
     */
    private static boolean isRunning = false;
    /**
     * Values are live objects that put mutates in place through accumulate when a key repeats.
     */
    private final ConcurrentHashMap<String, TransactionState> requestCounterMap = new ConcurrentHashMap<String, TransactionState>();
    
    private AgentConfig config;
    
    public static RequestCounter getInstance() {
        return Holder.INSTANCE;
    }

    private RequestCounter() {

    }

    private static class Holder {
        private static final RequestCounter INSTANCE = new RequestCounter();
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes (32 characters), or the input itself if the
     * digest or encoding is unavailable.
     */
    public static String md5Hex(String s) {

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            ByteString byteString = ByteString.of(md.digest(s.getBytes("UTF-8")));
            return byteString.hex();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    private int safeSize(Integer t) {
        return t == null ? 0 : t;
    }

    /**
     * 保存数据
     * @param transactionState
     * @throws JSONException
     */
    private void saveData(TransactionState transactionState) throws JSONException {
        // The VPN flag is read at flush time, not when the request ran, and the same value goes to
        // every state in the redirect chain.
        setVpn(transactionState, AgentUtil2.isVpnEnabled());
        String json = transactionState.toCompleteJSONObject().toString();
        config.getDbManager().insert(new StoredData("H", json));
    }

    /**
     * 保存数据到 DB 中
     * @throws JSONException
     */
    private synchronized void saveDataToDB() throws JSONException {
        AgentLogger.log("[RequestCounter]定时器触发，将内存中的累加数据保存到数据库中");

        // This method and put share the instance lock, so no put can land between this copy and
        // the clear below; the writes then run from the copy while the live map starts the next
        // cycle empty.
        ConcurrentHashMap<String, TransactionState> tmpRequestCounterMap =
                new ConcurrentHashMap<String, TransactionState>(getInstance().getMap());// 简单地copy

        getInstance().clear();
        for (Map.Entry<String, TransactionState> item : tmpRequestCounterMap.entrySet()) {
            TransactionState ts = item.getValue();
            saveData(ts);
        }
        // Only non-main processes reload product and user config from the database after a flush.
        if (!AgentUtil.isMainProcess(MamAgent.get().getAgentContext())) {
            syncProductConfig();
            syncUserConfig();
        }
    }

    /**
     * 设置是否 VPN 网络请求
     * @param transactionState 事务状态
     * @param useVPN true VPN请求，false 非 VPN 请求
     */
    private void setVpn(TransactionState transactionState, boolean useVPN) {
        transactionState.setUseVPN(useVPN);
        if (transactionState.getRedirectionState() != null) {
            // Recurses along the redirect chain until a state has no redirection state.
            setVpn(transactionState.getRedirectionState(), useVPN);
        }
    }

    /**
     * 开启存储任务
     */
    private synchronized void startSaveTask() {
        // Cancels any earlier schedule so that only one flush task is ever active.
        if (uploaderTimerTask != null) {
            uploaderTimerTask.cancel(true);
            uploaderTimerTask = null;
        }
        if (uploaderService == null) {
            uploaderService = Executors.newScheduledThreadPool(1);
        }
        // The cycle is in seconds and serves as both the first delay and the gap between runs; for
        // example, 60 means the first flush comes after 60 s and each later one 60 s after the
        // previous run ends.
        long c = config.getPrimitivePolymerizeCycle();

        uploaderTimerTask = uploaderService.scheduleWithFixedDelay(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Exceptions are caught here because an exception escaping a
                            // scheduleWithFixedDelay task would cancel all later runs.
                            saveDataToDB();
                        } catch (Exception e) {
                            AgentLogger.logError(e.getMessage());
                        }
                    }
                },
                c,
                c,
                TimeUnit.SECONDS);
    }

    /**
     * 停止存储任务
     */
    private synchronized void stopSaveTask() {
        if (uploaderTimerTask != null) {
            uploaderTimerTask.cancel(true);
            uploaderTimerTask = null;
        }
    }

    /**
     * 同步 Product 配置
     */
    private void syncProductConfig() {
        try {
            StoreDatabase dbManager = MamAgent.get().getConfig().getDbManager();
            if (dbManager == null) {
                return;
            }
            // A null or empty stored config means there is nothing to apply, so the current config
            // stays as it is.
            String productConfigJson = dbManager.getProductConfig(config.getProductKey());
            if (TextUtils.isEmpty(productConfigJson)) {
                return;
            }
            ProductConfig.getInstance().applyProductConfig(productConfigJson);
        }catch (Exception e){
            AgentLogger.log("[" + TAG + "]syncConfig error :"  + e.getMessage());
        }

    }

    /**
     * 同步 User 配置
     */
    private void syncUserConfig() {
        try {
            StoreDatabase dbManager = MamAgent.get().getConfig().getDbManager();
            if (dbManager == null) {
                return;
            }
            String userConfigJson = dbManager.getUserConfig(config.getAppUserId());
            if (TextUtils.isEmpty(userConfigJson)) {
                return;
            }
            ProductConfig.getInstance().applyUserConfig(userConfigJson);
        }catch (Exception e){
            AgentLogger.log("[" + TAG + "]syncConfig error :"  + e.getMessage());
        }

    }

    public synchronized void clear() {
        requestCounterMap.clear();
    }

    /**
     * @param key uniqueKey
     * @return TransactionState
     */
    public synchronized TransactionState get(String key) {
        return requestCounterMap.get(key);
    }

    /**
     * Returns the live map, not a copy; callers that need a stable view must copy it, as
     * saveDataToDB does.
     */
    public synchronized ConcurrentHashMap<String, TransactionState> getMap() {
        return requestCounterMap;
    }
    /**
     * A null state is ignored; for an existing key the new state is merged into the old object,
     * which stays in the map; otherwise the given object itself is stored.
     */
    public synchronized void put(String key, TransactionState state) {

        if (state == null) {
            return;
        }

        ConcurrentHashMap<String, TransactionState> tmpMap = requestCounterMap;
        TransactionState old = tmpMap.get(key);
        if (old != null) {
            old.accumulate(state);
            tmpMap.put(key, old);
        } else {
            tmpMap.put(key, state);
        }
    }

    public synchronized TransactionState remove(String key) {
        return requestCounterMap.remove(key);
    }

    /**
     * 重启聚合
     */
    public synchronized void restart() {
        // stop clears the running flag and discards the scheduler, so tryStart builds a fresh
        // schedule with the stored config and picks up a changed cycle.
        AgentLogger.log("[" + TAG + "] restart polymerize cycle");
        stop();
        tryStart(config);
    }

    /**
     * Not synchronized; it reads the concurrent map's size directly.
     */
    public int size() {
        return requestCounterMap.size();
    }

    /**
     * Entries still in the map are neither flushed nor cleared here.
     */
    public synchronized void stop(){
        isRunning = false;
        stopSaveTask();
        if (uploaderService !=null) {
            uploaderService.shutdown();
        }
        uploaderService = null;

    }


    /**
     * While already running, the passed config is ignored and the earlier one stays in use.
     */
    public synchronized void tryStart(AgentConfig config) {
        if (isRunning) {
            return;
        }

        this.config = config;
        isRunning = true;
        try {
            startSaveTask();
        } catch (Exception e) {
            AgentLogger.logError(e.getMessage());
        }
    }
    

}
