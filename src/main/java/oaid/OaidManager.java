/*
 * Process-wide OAID cache and request coordinator. Each entry point first honours the disabled
 * flag, then checks the in-memory volatile oaid, then SharedPreferences, and only then asks
 * OaidFetcher. getOaid returns at once and starts a background fill, getOaidAsync reports a
 * fetched value, and getOaidSync blocks up to a timeout. requestOaidFromApi runs at most one fetch
 * at a time on its own executor and races it against a main-thread timeout, with FetchTask.finish
 * deciding which side reports. notifyCallback delivers results on the main thread, except on the
 * cache-hit path of getOaidAsync.
 */
package oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OaidManager {

    /**
     * In-memory copy of the normalized OAID, read and written from the executor, fetcher and main
     * threads, hence volatile.
     */
    private  volatile String oaid;
    private  Context appContext;
    /**
     * Delay in ms after which requestOaidFromApi gives up and reports an empty string.
     */
    private  long timeoutMillis = 5000;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced by each new requestOaidFromApi run, and removed from the handler by FetchTask when
     * the fetch wins.
     */
    private Runnable timeoutTask = null;
    private boolean disabled = false;

    /**
     * True from the moment requestOaidFromApi starts a FetchTask until the result or the timeout
     * clears it; calls that arrive in between return without any callback.
     */
    private volatile boolean requesting = false;
    private static final Object LOCK = new Object();
    private final OaidFetcher provider = new OaidFetcher();
    private ExecutorService executor;
    private OaidManager() {
        this.executor = Executors.newSingleThreadExecutor();
    }

    public static OaidManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance, and with it the executor and main Handler, is created on the
     * first getInstance call, and class initialization makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final OaidManager INSTANCE = new OaidManager();
    }

    private void notifyCallback(OaidCallback callback, String oaid) {
        if(callback == null){
            return;
        }

        // On the main thread the callback runs directly, so the result is delivered synchronously.
        if(Looper.getMainLooper() == Looper.myLooper()){
            callback.onOaid(oaid);
        }else{
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(callback != null){
                        callback.onOaid(oaid);
                    }
                }
            });
        }
    }

    private  void saveOaid(String oaid) {

        String normallOaid = OaidUtils.normalizeOaid(oaid);
        // commit() writes synchronously, so the value is on disk before this method returns.
        appContext.getSharedPreferences("oaid_confid", Context.MODE_PRIVATE).edit().putString("oaid_key", normallOaid).commit();
    }

    /**
     * Returns "" until some entry point has set appContext.
     */
    private  String loadCachedOaid() {

        if(appContext == null){
            return "";
        }

        if(!TextUtils.isEmpty(this.oaid)){
            Log.i("OAID_SERVICE", "getOAID（） oaid有缓存  : " + this.oaid + " Thread: " + Thread.currentThread());
            return this.oaid;
        }

        SharedPreferences sp = appContext.getSharedPreferences("oaid_confid", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid_key", "");
        String normalOaid = OaidUtils.normalizeOaid(oaid);
        this.oaid = normalOaid;
        // A stored entry listed in INVALID_OAIDS normalizes to "" here, so the key is removed and
        // is not read again.
        if(!TextUtils.isEmpty(oaid) && TextUtils.isEmpty(this.oaid)){
            sp.edit().remove("oaid_key").commit();
        }

        Log.i("OAID_SERVICE", "getOAID（） Sp 获取OAID : " + this.oaid);
        if(TextUtils.isEmpty(this.oaid)){
            Log.i("OAID_SERVICE", "getOAID（） 缓存没拿到有效OAID   请求API获取: ");
        }

        return this.oaid;
    }

    public void setDisabled(boolean disabled){
        this.disabled = disabled;
    }

    public String getOaid(Context context){
        if(context == null || disabled){
            return "";
        }

        this.appContext = context.getApplicationContext();
        oaid = loadCachedOaid();

        if(TextUtils.isEmpty(oaid)){
            Log.i("OAID_SERVICE", "getOAID（） 缓存没拿到有效OAID   请求API获取: ");
            // With a null callback the fetched value only lands in oaid and in preferences, so
            // this call still returns "" and a later call sees the value.
            getOaidAsync(context, null);
        }

        return oaid;
    }

    public void getOaidAsync(Context context, OaidCallback callback) {
        if(context == null){
            return;
        }

        if(disabled){
            notifyCallback(callback, "");
            return;
        }

        this.appContext = context.getApplicationContext();

        oaid = loadCachedOaid();
        if (!TextUtils.isEmpty(oaid)) {

            // A cached hit is delivered on the caller's thread instead of being posted to the main
            // thread.
            if(callback != null){
                callback.onOaid(oaid);
            }

            return;
        }

        provider.fetchOaid(context, new OaidCallback() {
            @Override
            public void onOaid(String o) {

                // An empty fetch result is dropped without a callback; inside requestOaidFromApi
                // the timeout then reports "".
                if(!TextUtils.isEmpty(o)) {
                    notifyCallback(callback, o);
                    oaid = o;
                    saveOaid(o);
                }
            }
        });
    }

    /**
     * 阻塞式获取OAID，适合在子线程中使用，不建议主线程调用
     * @param context 上下文
     * @param timeoutMs 超时时间ms
     * @return OAID字符串，失败时返回空字符串
     */
    public String getOaidSync(Context context, long timeoutMs){
        if(context == null || disabled){
            return "";
        }

        this.appContext = context.getApplicationContext();
        oaid = loadCachedOaid();

        if(TextUtils.isEmpty(oaid)) {
            // A value fetched here is kept only in memory and is not written to preferences.
            String o = provider.fetchOaidBlocking(context, timeoutMs);
            if(!TextUtils.isEmpty(o)){
                oaid = o;
            }
        }

        return oaid;
    }

    public  void requestOaidFromApi(Context context, OaidCallback callback) {

        if(context == null){
            return;
        }

        if(disabled){
            notifyCallback(callback, "");
            return;
        }

        this.appContext = context.getApplicationContext();
        Log.i("OAID_SERVICE", "getOaidFromApi（）, Thread: " + Thread.currentThread());

        String oaidTemp = loadCachedOaid();
        if(!TextUtils.isEmpty(oaidTemp)){
            notifyCallback(callback, oaidTemp);
            return;
        }

        // Double-checked locking on the volatile flag: the outer read skips the lock while a
        // request is running, and the inner read stops two threads that both passed the outer
        // check from starting two tasks.
        if (!requesting) {
            synchronized (LOCK) {
                if (!requesting) {
                    requesting = true;
                    Log.i("OAID_SERVICE","getOaidFromApi（）, 开启新线程 请求API");
                    final FetchTask task = new FetchTask(context, callback);
                    executor.submit(task);
                    timeoutTask = new Runnable() {
                        @Override
                        public void run() {
                            // finish() returns true only to its first caller, so the timeout or
                            // the fetch result reports, never both. For example, if no OAID
                            // arrives within 5000 ms, the timeout wins and reports "", and a later
                            // result is ignored.
                            if (!task.finish()) {
                                return;
                            }
                            requesting = false;
                            notifyCallback(callback, "");
                            Log.i("OAID_SERVICE","getOaidFromApi（）, 请求超时");
                        }
                    };
                    mainHandler.postDelayed(timeoutTask, timeoutMillis);
                }
            }

        }

    }

    /**
     * One-shot fetch for requestOaidFromApi, run on the manager's executor.
     */
    private class FetchTask implements Runnable {

        private OaidCallback callback;
        private Context context;
        private boolean finished = false;

        /**
         * Synchronized so the main-thread timeout and the result callback on another thread cannot
         * both see finished as false.
         */
        private synchronized boolean finish() {
            if (finished) {
                return false;
            }
            finished = true;
            return true;
        }

        public FetchTask(Context context, OaidCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void run() {

            if(context == null){
                return;
            }

            try {
                // Returns once the fetch has started; the callback may run later on another
                // thread.
                getOaidAsync(context, new OaidCallback() {
                    @Override
                    public void onOaid(String oaid) {

                        if (!FetchTask.this.finish()) {
                            return;
                        }
                        // The flag is cleared before notifying, so the callback itself can start a
                        // new request.
                        requesting = false;
                        if (timeoutTask != null && mainHandler != null) {
                            mainHandler.removeCallbacks(timeoutTask);
                        }
                        notifyCallback(FetchTask.this.callback, oaid);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
