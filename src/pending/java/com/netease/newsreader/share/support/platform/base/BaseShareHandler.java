/*
 * Shared base for platform share handlers. A subclass turns a ShareBean into a platform message of
 * type T and passes it to the platform SDK. init2 must run first: it needs a ShareConfig already
 * set, binds the handler to an activity, and watches that activity's lifecycle, either on a
 * FragmentActivity's Lifecycle or through Application activity callbacks. share stores the bean
 * and builds the message in a task tied to the activity. Depending on the result, it then calls
 * sendToSdk or records a failure in ShareStatistics. The protected getters give subclasses the
 * bean's text, the share URL with a config fallback, local image paths and thumbnail bytes.
 */
package com.netease.newsreader.share.support.platform.base;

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

import com.netease.cm.core.Core;
import com.netease.cm.core.call.Callback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.module.task.TaskWorker;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.share.support.data.ShareBean;
import com.netease.newsreader.support.Support;

import activityutil.ActivityUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import imageutil.ImageUtils;

import logging.LogTag;

import shareconfig.ShareConfig;

import imagecache.ImageCache;

import statistics.ShareStatistics;

import sharing.ShareRequest;

import fileutil.FileUtils;

public abstract class BaseShareHandler<T> implements LifecycleObserver {

    private static final LogTag log = LogTag.create(NTTagCategory.SHARE, "FLOW");
    //分享内容
    private ShareBean shareBean;

    protected ShareConfig shareConfig;

    /* 被分享内容的通信上下文(在新闻里是activity对象) */
    private WeakReference<Activity> activityRef;

    /**
     * Created once by init2 and reused across repeated init2 calls, so unregistering always
     * targets the same object that was registered.
     */
    private ActivityLifecycleListener lifecycleCallbacks;

    /* 进初始化标志位 ,主要是为了增加子类init方法必须先调到super.init()*/
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Built in init2 from shareConfig.getCacheDir(), so cacheImage needs init2 to have run.
     */
    private ImageCache imageCache;

    protected String filterNull(String text) {
        // Removes every occurrence of the substring null, so "Titlenull" becomes "Title"; null or
        // empty input yields an empty string.
        return !TextUtils.isEmpty(text) ? text.replace("null", "") : "";
    }

    public void setShareConfig(ShareConfig shareConfig) {
        this.shareConfig = shareConfig;
    }

    protected Activity getActivity() {
        // Null when init2 has not run, after release, or once the activity has been collected.
        return this.activityRef != null && this.activityRef.get() != null ? this.activityRef.get() : null;
    }

    /**
     * Like getTitle and getDescription, returns an empty string until a share() call has stored a
     * bean.
     */
    protected String getContent() {
        return shareBean == null ? "" : filterNull(shareBean.getContent());
    }

    protected String getDescription() {
        return shareBean == null ? "" : filterNull(shareBean.getDescription());
    }

    /**
     * Gets a URI for an existing file from FileUtils and grants read permission on it to the
     * package named by getAuthority(). Returns null for a null or missing file, or when no URI is
     * produced.
     */
    public String getFileUri(File file) {
        if (file != null && file.exists()) {
            Uri uri = FileUtils.getUriForFile(file);
            if (uri != null) {

                Core.context().grantUriPermission(getAuthority(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                return uri.toString();
            }
        }
        return null;
    }

    /**
     * 获得图片本地路径,默认非诧极缩图
     */
    protected String getImage() {
        return this.getImagePath(false);
    }

    protected abstract T createShareMessage(ShareBean shareBean);

    protected String cacheImage(String imageUrl, boolean isThumbnail) {
        // Asks the cache for a local copy of the URL, passing 10 * 1024 * 1024 = 10,485,760 as the
        // size argument.
        return imageCache.getLocalPath(imageUrl, isThumbnail, 10 * 1024 * 1024);
    }

    /**
     * 首先判断是否有传图片地址，如果有则使用传过来的，如果没有传则直接使用图片url下载
     */
    protected  String getImagePath(boolean isThumbnail){
        // Without a bean there is neither a path nor a URL, so an empty string is returned before
        // the cache is touched.
        if (shareBean == null) {
            return "";
        }

        if(!TextUtils.isEmpty(shareBean.getImagePath())){
            return shareBean.getImagePath();
        }else {
            return  cacheImage(shareBean.getImageUrl(),isThumbnail);
        }
    }

    protected String getImageUrl() {
        return shareBean == null ? "" : shareBean.getImageUrl();
    }

    protected ShareBean getShareBean() {
        return shareBean;
    }

    /**
     * 获取要分享的url地址
     * 1. 如果拿不到shareBean,那么直接获取默认地址
     * 2. 如果拿到了shareBean, 但是shareBean里面没有设置url, 那么直接获取默认地址
     */
    protected String getShareUrl() {
        return shareBean == null ? shareConfig.getDefaultShareUrl() : (TextUtils.isEmpty(shareBean.getShareUrl()) ? shareConfig.getDefaultShareUrl() : shareBean.getShareUrl());
    }

    protected String getTitle() {
        return shareBean == null ? "" : filterNull(shareBean.getTitle());
    }

    public void init2(Activity activity) {
        // Checked first because init2 builds the image cache from the config; a missing config
        // fails before any lifecycle registration.
        if (shareConfig == null) {
            throw new IllegalArgumentException("please config share config data before invoke init!!! ");
        }

        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null.");
        } else {
            // Lets share() proceed. Nothing here sets it back, so it stays true after release.
            this.initialized.set(true);
            if (lifecycleCallbacks == null) {
                lifecycleCallbacks = new ActivityLifecycleListener(this);
            }

            this.activityRef = new WeakReference<>(activity);
            // A FragmentActivity is watched through its Lifecycle. Other activities go through the
            // Application callbacks, whose destroy hook calls release().
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity)activity).getLifecycle().addObserver(this);
            } else {
                // Unregistering first keeps repeated init2 calls from adding the same listener
                // twice.
                activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }


            // A new cache is built on every init2, using the cache directory from shareConfig.
            this.imageCache = new ImageCache(shareConfig.getCacheDir());

            // Subclass hook, run last so that the config, the activity reference and the image
            // cache are already in place.
            this.onInit();
        }
    }

    protected void onInit() {
        // base class do nothing
    }

    /**
     * Undoes whichever registration init2 made, then drops the activity reference. Once the
     * activity is gone, only the reference is cleared.
     */
    public void release() {
        Activity activity = this.getActivity();
        if(activity instanceof FragmentActivity){
            ((FragmentActivity)activity).getLifecycle().removeObserver(this);
        }else if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        // The reference is cleared rather than replaced. getActivity() then returns null, and
        // share() does nothing until init2 runs again.
        if (this.activityRef != null) {
            this.activityRef.clear();
        }

    }

    protected abstract void sendToSdk(T message);

    public void share(final ShareBean shareBean, final ShareRequest.ShareCallback callback) {

        // Stored before the init check so that getters such as getTitle see this bean while
        // createShareMessage runs; it is stored even if the check below then throws.
        this.shareBean = shareBean;
        // be sure that we should check here before taking action.

        if (!this.initialized.get()) {
            // Reached when init2 has never run on this handler.
            throw new IllegalArgumentException("subclass' method init(FragmentActivity activity) must invoke super(activity).");
        }

        WeakReference<Activity> activityRef = this.activityRef;
        // With no live activity the share is dropped: no message is built, no statistics are sent
        // and the callback is not called.
        if (activityRef != null && activityRef.get() != null && !ActivityUtils.isDestroyed(this.activityRef.get())) {
            ((TaskWorker)Core.task().with(this.activityRef.get())).call(new Callable<T>() {
                @Override
                public T call() {
                    T pair = null;
                    // Any exception while building the message is printed and leaves the result
                    // null, which onSuccess treats as a failed share.
                    try {

                        NTLog.i(BaseShareHandler.log, "create share message for " + shareBean.getPlatform());
                        // Uses the bean passed to this call, so a later share() call does not
                        // change which bean is used.
                        pair = BaseShareHandler.this.createShareMessage(shareBean);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return pair;
                }
            }).enqueue(new Callback<T>() {
                @Override
                public void onFailure(Failure failure) {
                    // Counts the failure in statistics; the caller's callback is not invoked on
                    // this path.
                    NTLog.i(BaseShareHandler.log, "share fail before into share sdk");
                    ShareStatistics.onShareFail(shareBean.getShareType());
                    super.onFailure(failure);
                }

                @Override
                public void onSuccess(T value) {
                    super.onSuccess(value);

                    // A null message, from an exception or from a subclass returning null, skips
                    // the SDK and is recorded as a share failure.
                    if (value != null) {
                        NTLog.i(BaseShareHandler.log, String.format("wake up %s share sdk", shareBean.getPlatform()));
                        BaseShareHandler.this.sendToSdk(value);
                    } else {
                        NTLog.i(BaseShareHandler.log, String.format("share fail because share result is null", shareBean.getPlatform()));
                        ShareStatistics.onShareFail(shareBean.getShareType());
                    }

                    // The callback receives the platform for every success result, including when
                    // the message was null and nothing was sent.
                    if (callback != null) {
                        callback.onShare(shareBean.getPlatform());
                    }
                }
            });
        }
    }

    protected String getAuthority() {
        // Package name that getFileUri grants read access to; the base class returns an empty
        // string, and subclasses may override it.
        return "";
    }

    protected byte[] getThumbnail(String imagePath) {
        // Default thumbnail: size 128 with a cap of 32 * 1024 = 32,768 bytes.
        return createThumbnail(imagePath, 128, 32 * 1024);
    }

    /**
     * 创建缩图
     *
     * @param imagePath
     * @param size      缩图尺寸
     * @param maxBytes  缩图最大字节数
     */
    protected byte[] createThumbnail(String imagePath, int size, int maxBytes) {
        boolean fileExist = false;

        // A null path becomes an empty File so that exists() can be called; the TextUtils check
        // keeps an empty path from counting as found.
        File file = new File(imagePath == null ? "" : imagePath);
        if (!TextUtils.isEmpty(imagePath) && file.exists()) {
            fileExist = true;
        }

        if (fileExist) {
            // 90 and 800 are passed unchanged for every caller, while size and maxBytes come from
            // the arguments.
            return ImageUtils.compressToBytes(imagePath, 90, size, maxBytes, 800);
        } else {
            // Without a file, the default icon from shareConfig is used, and its drawable must be
            // a BitmapDrawable for the cast to work.
            BitmapDrawable drawable = (BitmapDrawable) Core.context().getResources().getDrawable(shareConfig.getDefaultIconRes());
            Bitmap original = drawable.getBitmap();
            // The icon is scaled to a fixed 128 by 128 and converted to bytes.
            Bitmap thumb = Support.get().utils().bitmap().scale(original, 128, 128, true);
            byte[] result = Support.get().utils().bitmap().toByteArray(thumb);
            return result;
        }
    }


    /**
     * Application-wide activity callbacks, registered only for activities that are not
     * FragmentActivity; of these callbacks, only onActivityDestroyed does anything.
     */
    private final static class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

        /**
         * Weak, so the Application's registration does not keep the handler reachable.
         */
        WeakReference<BaseShareHandler> handlerRef;

        public ActivityLifecycleListener(BaseShareHandler handler) {
            this.handlerRef = new WeakReference<BaseShareHandler>(handler);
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
            // These callbacks fire for every activity in the app. The identity check makes
            // release() run only for the activity this handler is bound to, and a collected
            // handler is skipped.
            if (handlerRef != null && handlerRef.get() != null && handlerRef.get().getActivity() == activity) {
                handlerRef.get().release();
            }

        }
    }

}
