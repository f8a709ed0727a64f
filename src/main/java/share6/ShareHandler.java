/*
 * Base class for platform share handlers that turn a ShareBean into a platform message of type T
 * and hand it to that platform's SDK. Call setShareConfig, then init4 with an Activity, then
 * share. share stores the bean, runs buildMessage on a background task tied to the activity, and
 * calls launchShareSdk on success. The protected getters read title, text, URL and image data from
 * the stored bean for subclasses building messages. release undoes the lifecycle binding; for
 * non-Fragment activities the LifecycleCallbacks object calls it when the bound activity is
 * destroyed.
 */
package share6;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;

import app.io.FileUtil;
import app.share.sdk.ShareCallbacks;
import util.ActivityUtils;
import com.netease.cm.core.Core;
import com.netease.cm.core.call.Callback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.share.support.data.ShareBean;
import com.netease.newsreader.support.Support;

import app.file.FileTypeUtils;

import log.LogTag;

import share.result.ShareResultCallback;

import shareconfig.ShareConfig;

import share4.ShareImageResolver;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ShareHandler<T> implements LifecycleObserver{

    /**
     * Created once and reused by later init4 calls, so release unregisters the same instance that
     * was registered.
     */
    private LifecycleCallbacks lifecycleCallbacks;


    private static final LogTag logger = LogTag.create(NTTagCategory.SHARE, "FLOW");

    /**
     * Held weakly so the handler does not keep a finished activity in memory; getActivity then
     * returns null.
     */
    private WeakReference<Activity> activityRef;

    private ShareBean shareBean;

    protected ShareConfig shareConfig;

    private ShareImageResolver imageCompressor;

    /**
     * Set by init4 and never cleared, including by release; share throws while it is false.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);


    /**
     * Null or empty input gives "". Otherwise every "null" substring is removed, so "nullTitle
     * null" becomes "Title " and "annulled" becomes "aed".
     */
    protected String stripNullText(String content) {
        return TextUtils.isEmpty(content)
                ? ""
                : content.replace("null", "");
    }

    public void setShareConfig(ShareConfig config){
        this.shareConfig = config;
    }

    protected Activity getActivity() {
        return activityRef != null && activityRef.get() != null
                ? activityRef.get()
                : null;
    }

    /**
     * 获取文字内容
     */
    protected String getContent(){
        if (shareBean == null){
            return "";
        } else {
            return stripNullText(shareBean.getContent());
        }
    }

    /**
     * 获取内容摘要
     */
    protected String getDescription(){
        if (shareBean == null){
            return "";
        } else {
            return stripNullText(shareBean.getDescription());
        }
    }



    /**
     * 返回文件的uri字符串，并对{@link #getGrantPackage()}放行Uri读权限
     */
    public String getFileUriString(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        Uri fileUri = FileUtil.toUri(file);
        if (fileUri == null) {
            return null;
        }

        Core.context().grantUriPermission(getGrantPackage(), fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return fileUri.toString();
    }

    /**
     * 需要放行Uri读权限的package
     */
    protected String getGrantPackage() {
        return "";
    }

    /**
     * 获取分享图链接
     */
    protected String getImage(){
        return getImageSource(false);
    }

    /**
     * The limit is 1024 * 1024 * 10 = 10,485,760 bytes; the l suffix makes it a long.
     * imageCompressor exists only after init4.
     */
    protected String compressImage(String path, boolean isPic) {
        return imageCompressor.resolveShareImage(path, isPic, 1024 * 1024 * 10l);
    }

    /**
     * A non-empty local image path is returned as-is; only the remote image URL goes through
     * compressImage.
     */
    protected String getImageSource(boolean isPic) {
        if (shareBean == null){
            return "";
        } else if (!TextUtils.isEmpty(shareBean.getImagePath())){

            return shareBean.getImagePath();
        } else {
            return compressImage(shareBean.getImageUrl(), isPic);
        }
    }

    /**
     * 获取图片链接
     */
    protected String getImageUrl(){
        if (shareBean == null){
            return "";
        } else  {
            return shareBean.getImageUrl();
        }
    }

    /**
     * Returns the stored bean itself, not a copy, so changes made through it affect all the other
     * getters.
     */
    protected ShareBean getShareBeanCopy(){
        return shareBean;
    }

    /**
     * 获取分享链接
     */
    protected String getShareUrl(){
        if (shareBean == null){
            return shareConfig.getDefaultUrl();
        } else  if (TextUtils.isEmpty(shareBean.getShareUrl())){
            return shareConfig.getDefaultUrl();
        } else {
            return shareBean.getShareUrl();
        }
    }

    /**
     * @return 分享的标题
     */
    protected String getTitle(){
        if (shareBean == null){
            return "";
        } else {
            return stripNullText(shareBean.getTitle());
        }
    }


    protected void onInit(){
    }

    /**
     * 初始化，绑定activity的生命周期
     */
    public void init4(Activity activity) {
        if (shareConfig == null) {
            throw new IllegalArgumentException("please config share config data before invoke init!!! ");
        }
        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null.");
        }

        initialized.set(true);
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new LifecycleCallbacks(this);
        }

        activityRef = new WeakReference<>(activity);
        // Fragment activities get a lifecycle observer. Other activities use application-wide
        // callbacks, which onActivityDestroyed filters by activity.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getLifecycle()
                    .addObserver((LifecycleObserver) this);
        } else {
            activity.getApplication()
                    .registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        imageCompressor = new ShareImageResolver(shareConfig.getCacheDir());
        this.onInit();
    }

    /**
     * The unregister path is chosen by the activity's type, mirroring init4. Clearing the
     * reference makes later share calls do nothing.
     */
    public void release(){
        Activity activity = getActivity();
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getLifecycle()
                    .removeObserver((LifecycleObserver) this);
        } else if (activity != null) {
            activity.getApplication()
                    .unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        if (activityRef != null){
            activityRef.clear();
        }
    }

    /**
     * The bean is stored before the init check, so even a call that throws replaces it. When the
     * activity is gone or destroyed nothing runs and the listener is not called.
     */
    public void share(ShareBean shareBean, final ShareResultCallback.Listener listener){
        this.shareBean = shareBean;
         if (!initialized.get()) {
             throw new IllegalArgumentException("subclass' method init(FragmentActivity activity) must invoke super(activity).");
         }
         if (activityRef != null && activityRef.get() != null && !ActivityUtils.isDestroyed(activityRef.get())) {
             Core.task().with(activityRef.get()).call(new Callable<T>() {
                 @Override
                 public T call() {
                     // Any exception from buildMessage is printed and turned into a null result,
                     // which onSuccess reports as a failure.
                     try {
                         NTLog.i(getLogger(),"create share message for " + shareBean.getPlatform());
                         return buildMessage(getShareBean(ShareHandler.this));
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                     return null;
                 }
             }).enqueue(new Callback<T>() {
                 @Override
                 public void onFailure(Failure failure) {
                     NTLog.i(getLogger(),"share fail before into share sdk");
                     // Failures of the task itself notify ShareCallbacks with the bean's share
                     // type; the listener is not called on this path.
                     ShareCallbacks.notifyFail(shareBean.getShareType());
                     super.onFailure(failure);
                 }

                 @Override
                 public void onSuccess(T success) {
                     super.onSuccess(success);
                     if (success != null) {
                         NTLog.i(getLogger(), String.format("wake up %s share sdk", shareBean.getPlatform()));
                         launchShareSdk(success);
                     } else {
                         NTLog.i(getLogger(), String.format("share fail because share result is null", shareBean.getPlatform()));
                         ShareCallbacks.notifyFail(shareBean.getShareType());
                     }

                     // The listener runs after both outcomes of onSuccess, with or without a
                     // message. It reads the bean from the handler field, which a newer share call
                     // may have replaced.
                     if (listener != null) {
                         listener.onShared(getShareBean(ShareHandler.this).getPlatform());
                     }
                 }
             });
         }
    }

    /**
     * Static accessor that lets the anonymous task classes read a handler's current bean.
     */
    static ShareBean getShareBean(ShareHandler shareHandler){
        return shareHandler.shareBean;
    }

    static LogTag getLogger(){
        return logger;
    }

    protected abstract T buildMessage(ShareBean shareBean);

    protected abstract void launchShareSdk(T wechatBaseReq);


    /**
     * Caps the thumbnail at 128 pixels wide and 32 * 1024 = 32,768 bytes.
     */
    protected byte[] getThumbnail(String imagePath) {
        return loadThumbnail(imagePath, 128, 32 * 1024);
    }

    /**
     * An existing local file is compressed through FileTypeUtils with the given width and byte
     * caps. Otherwise the configured default drawable is scaled to a fixed 128 by 128 and encoded.
     */
    protected byte[] loadThumbnail(String url, int maxWidth, int maxBytes) {

        byte[] thumbnail = null;

        // A null url becomes an empty path, because new File(null) throws a NullPointerException.
        File file = new File(url == null ? "" : url);
        if (!TextUtils.isEmpty(url) && file.exists()) {
            thumbnail = FileTypeUtils.compressToBytes(url, 90, maxWidth, maxBytes, 800);
        } else {
            // The default image resource must be a bitmap drawable, or this cast throws
            // ClassCastException.
            BitmapDrawable drawable = (BitmapDrawable) Core.context().getResources().getDrawable(shareConfig.getDefaultImageRes());
            Bitmap bitmap = drawable.getBitmap();
            bitmap = Support.getInstance().getPushManager().getImageProcessor().scaleBitmap(bitmap, 128, 128, true);
            thumbnail = Support.getInstance().getPushManager().getImageProcessor().encodeBitmap(bitmap);
        }
        return thumbnail;
    }

    /**
     * Holds the handler weakly so the application-level registration does not keep the handler in
     * memory.
     */
    private static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        WeakReference<ShareHandler> owner;

        public LifecycleCallbacks(ShareHandler handler) {
            owner = new WeakReference<>(handler);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // These callbacks fire for every activity in the app, so release runs only for the
            // activity this handler is bound to.
            if (owner != null && owner.get() != null && owner.get().getActivity() == activity) {
                owner.get().release();
            }
        }
    }

}
