/*
 * Implements ImageLoader as a lazily created singleton that wraps a URL in an ImageOptionParams
 * source, builds an ImageOption for it and hands both to the session's ImageWorker.
 * ImageOptionParams resolves the URL actually fetched once the worker asks for a target size. When
 * resizing is on it rewrites the URL into a thumbnail URL and remembers the last one. Resized
 * loads get an ImageLoadListener that, if the thumbnail request fails, posts a retry of the
 * original URL on the main thread. The session factories fall back to a shared application-context
 * session when the given host is null, destroyed, detached or rejected.
 */
package glide.mediastore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.netease.cm.core.Core;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.module.image.internal.ImageOption;
import com.netease.cm.core.module.image.internal.ImageViewTarget;
import com.netease.cm.core.module.image.internal.LoadListener;
import com.netease.cm.core.module.image.internal.ResizedImageSource;
import com.netease.cm.core.module.image.internal.Size;
import com.netease.cm.core.module.image.internal.Target;
import com.netease.cm.core.module.image.internal.Transformation;
import com.netease.cm.core.module.image.internal.strategy.DiskCacheStrategy;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.thumb.ImageUrlBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ImageLoaderImpl implements ImageLoader {
    /**
     * Bound to the main looper when the class loads, so failure callbacks arriving on any thread
     * can post their retry to the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());


    @Override
    public ImageOption.Builder<byte[]> loadBytes(ImageSession session, byte[] bytes) {
        return session.getImageWorker().load(bytes);
    }

    @Override
    public ImageOption.Builder<ImageOptionParams> loadUrlWithFlag(ImageSession requester, String url, boolean isNeedResize) {
        // A null requester is replaced by the default session inside the ImageOptionParams
        // constructor, so loadImage2 always has a worker to use.
        return loadImage2(new ImageOptionParams(requester, url).setShouldResize(isNeedResize));
    }

    /**
     * Builds the per-request options: the loader strategy, source-only disk caching, the fallback
     * listener, an optional bitmap size cap and the transformations. Because isOfflineMode returns
     * false, the strategy chosen here is MEMORY_DISK_NET.
     */
    private ImageOption<ImageOptionParams> buildOption(ImageOptionParams params) {
        LoaderStrategy loaderStrategy;
        if (isOfflineMode()) {
            loaderStrategy = LoaderStrategy.MEMORY_DISK;
        } else {
            loaderStrategy = LoaderStrategy.MEMORY_DISK_NET;
        }
        ImageOption.Builder builder = new ImageOption.Builder()
                .loaderStrategy(loaderStrategy)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE);
        // Stored on the params so that a failure log can report which strategy was in effect.
        params.setLoaderStrategy(loaderStrategy);
        // The fallback listener is attached only when resizing is on and listeners are enabled. A
        // load made with shouldResize false gets none, which is what ends the retry chain in
        // onLoadFailed.
        if (ImageOptionParams.getShouldResize(params) && ImageOptionParams.isListenerEnabled(params)) {
            builder.listener(new ImageLoadListener(ImageOptionParams.getSession(params)));
        }
        if (ImageOptionParams.getSize(params) != null) {
            builder.maxBitmapSize(ImageOptionParams.getSize(params));
        }

        builder.transform(ImageOptionParams.getTransformations(params));
        return builder.build();
    }

    private boolean isOfflineMode() {
        return false;
    }

    /**
     * The request source passed to the ImageWorker. It holds the original URL and the flags,
     * supplies the request headers, and produces the URL actually fetched for a given target size.
     */
    public static class ImageOptionParams implements ResizedImageSource {
        private ImageSession session;
        private String sourceUrl;
        private boolean shouldResize;
        private boolean listenerEnabled = true;
        private Size size;
        private Transformation[] transformations;
        private String requestUrl; // cache url of last resize, need to reset in resolving image url.
        private LoaderStrategy loaderStrategy;

        public ImageOptionParams(ImageSession session, String url) {
            setSession(session);
            this.sourceUrl = url;
        }

        static boolean isListenerEnabled(ImageOptionParams params) {
            return params.listenerEnabled;
        }

        static Size getSize(ImageOptionParams params) {
            return params.size;
        }

        static boolean getShouldResize(ImageOptionParams params) {
            return params.shouldResize;
        }

        static ImageSession getSession(ImageOptionParams params) {
            return params.session;
        }

        static String getSourceUrl(ImageOptionParams params) {
            return params.sourceUrl;
        }

        static Transformation[] getTransformations(ImageOptionParams params) {
            return params.transformations;
        }

        /**
         * Keeps the session non-null, since loadImage2, buildOption and getHeaders all dereference
         * it; a null session falls back to the shared default session.
         */
        private void setSession(ImageSession session) {
            if (session == null) {
                this.session = ImageLoaderImpl.getInstance().getDefaultSession();
            } else {
                this.session = session;
            }
        }

        /**
         * Two params are equal when source URL, shouldResize and listenerEnabled match. Session,
         * size, transformations, strategy and the last request URL are ignored, and hashCode
         * hashes the same three fields so the two stay consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ImageOptionParams params = (ImageOptionParams) o;
            return !(shouldResize != params.shouldResize || listenerEnabled != params.listenerEnabled || !Objects.equals(sourceUrl, params.sourceUrl));
        }

        public LoaderStrategy getLoaderStrategy() {
            return loaderStrategy;
        }

        /**
         * Always sends the fixed Referer header and adds ntes-tag only when the session tag is
         * valid, so the map holds one or two entries, matching its initial capacity.
         */
        @Override
        public Map<String, String> getHeaders() {
            String tag = session.getTag();
            Map<String, String> headers = new HashMap<>(2);
            headers.put("Referer", "http://app.example/newsapp");
            if (DataUtils.valid(tag)) {
                headers.put("ntes-tag", session.getTag());
            }
            return headers;
        }

        /**
         * Called with the target size. The resolved URL is cached in requestUrl so that
         * getRequestImageUrl and onLoadFailed can later compare it with the source URL.
         */
        @Override
        public String getImageUrl(int targetWidth, int targetHeight) {
            requestUrl = resolveImageUrl(targetWidth, targetHeight);
            return this.requestUrl;
        }

        @Override
        public String getRequestImageUrl() {
            return requestUrl;
        }

        @Override
        public String getSourceImageUrl() {
            return sourceUrl;
        }

        /**
         * With resizing on, ImageUrlBuilder rewrites the source URL for the target size. Otherwise
         * the source URL is used unchanged, and requestUrl then equals sourceUrl.
         */
        public String resolveImageUrl(int targetWidth, int targetHeight) {
            if (shouldResize) {
                return ImageUrlBuilder.buildThumbUrl(sourceUrl, targetWidth, targetHeight);
            } else {
                return sourceUrl;
            }
        }

        @Override
        public int hashCode() {
            return Objects.hash(sourceUrl, shouldResize, listenerEnabled);
        }

        public ImageOptionParams setLoaderStrategy(LoaderStrategy loaderStrategy) {
            this.loaderStrategy = loaderStrategy;
            return this;
        }

        public ImageOptionParams setShouldResize(boolean shouldResize) {
            this.shouldResize = shouldResize;
            return this;
        }

        public ImageOptionParams setTransformations(Transformation... transformations) {
            this.transformations = transformations;
            return this;
        }
    }

    /**
     * Fallback listener attached to resized loads; it keeps the requesting session so that a retry
     * runs under the same session.
     */
    public static class ImageLoadListener implements LoadListener<ImageOptionParams> {

        public ImageLoadListener(ImageSession requester) {
            this.requester = requester;
        }

        static ImageSession getRequester(ImageLoadListener listener) {
            return listener.requester;
        }

        private ImageSession requester;

        @Override
        public void onLoadStarted() {

        }

        /**
         * Logs every failure, then retries only when the failed request URL differs from the
         * source URL, meaning a rewritten thumbnail URL failed. Example: a thumbnail URL built
         * from a.jpg fails, so a.jpg is reloaded unresized; if that load fails too, requestUrl
         * equals sourceUrl and no further retry happens. Returns true after scheduling the retry,
         * false otherwise.
         */
        @Override
        public boolean onLoadFailed(final ImageOptionParams params, final Target target, Failure failure) {
            String sourceUrl = params.getSourceImageUrl();
            String requestUrl = params.getRequestImageUrl();

            // A null failure adds nothing between the URL part and the strategy part of the
            // message.
            NTLog.e("NTESImageLoader", "onLoadFailed requestUrl:" + requestUrl + ";"
                    + (failure == null ? "" : failure.getMessage() + ";" + failure.getCause())
                    + ";loaderStrategy:" + params.getLoaderStrategy());

            if (!DataUtils.isEqual(sourceUrl, requestUrl)) {
                // Posted to the main handler because the retry touches the ImageView and displays
                // into the target.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (target instanceof ImageViewTarget) {
                            ImageView imageView = ((ImageViewTarget) target).getImageView();
                            // An NTESImageView2 reloads the source URL through its own loadImage,
                            // with the original requester and false as the last argument, instead
                            // of taking the generic path below.
                            if (imageView instanceof NTESImageView2) {
                                ((NTESImageView2) imageView).loadImage(getRequester(ImageLoadListener.this), ImageOptionParams.getSourceUrl(params), false);
                                return;
                            }
                        }
                        // Generic path: turns resizing off on the same params, so the rebuilt
                        // option carries no listener and resolveImageUrl returns the source URL.
                        getInstance().loadImage2(params.setShouldResize(false)).display(target);
                    }
                });
                return true;
            }
            return false;
        }

        @Override
        public boolean onLoadSuccess(ImageOptionParams params, Target target, Drawable successDrawable, boolean immediate) {
            return false;
        }
    }

    static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Private so that the only instance comes from InstanceHolder.
     */
    private ImageLoaderImpl() {
    }

    public static ImageLoader getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns the path of the downloaded file, or an empty string when the download fails.
     */
    @Override
    public String downloadImage(String url) {
        return downloadToPath(url, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public ImageOption.Builder<ImageOptionParams> loadImage2(ImageOptionParams imageOptionParams) {
        return ImageOptionParams.getSession(imageOptionParams).getImageWorker()
                .load(imageOptionParams)
                .option(buildOption(imageOptionParams));
    }


    @Override
    public ImageSession getDefaultSession() {
        return DefaultSessionHolder.getDefaultSession();
    }

    @Override
    public ImageOption.Builder<Uri> loadUri(ImageSession session, Uri uri) {
        return session.getImageWorker().load(uri);
    }

    @Override
    public ImageOption.Builder<ImageOptionParams> loadUrl(ImageSession requester, String url) {
        return loadUrlWithFlag(requester, url, true);
    }

    /**
     * Treats null as destroyed; a destroyed activity is also logged.
     */
    private static boolean isActivityDestroyed(Activity activity) {
        if (activity == null) return true;
        if (activity.isDestroyed()) {
            NTLog.e("NTESImageLoader", "ActivityDestroyed:" + activity);
            return true;
        }
        return false;
    }

    /**
     * A null or destroyed activity gets the default session instead of one tied to that activity.
     */
    @Override
    public ImageSession fromActivity(Activity activity) {
        if (isActivityDestroyed(activity)) {
            return getDefaultSession();
        }
        return new ImageSession(activity);
    }

    /**
     * A null context, or any exception while creating a context-bound session, yields the default
     * session.
     */
    @Override
    public ImageSession fromContext(Context context) {
        ImageSession imageSession;
        if (context != null) {
            try {
                imageSession = new ImageSession(context);
            } catch (Exception e) {
                imageSession = getDefaultSession();
            }
        } else {
            imageSession = getDefaultSession();
        }
        return imageSession;
    }


    /**
     * A null fragment, or one that has no activity, gets the default session.
     */
    @Override
    public ImageSession fromFragment(Fragment fragmentImpl) {
        if (fragmentImpl == null || fragmentImpl.getActivity() == null) {
            return getDefaultSession();
        }
        return new ImageSession(fragmentImpl);
    }

    /**
     * Loads the URL through the default session with resizing on, applies the size, and takes the
     * file from execute(). A Failure is printed and, like a null file, gives an empty string
     * rather than a path.
     */
    public String downloadToPath(String sourceUrl, int targetWidth, int targetHeight) {
        File file = null;
        try {
            file = getInstance().loadUrlWithFlag(getDefaultSession(), sourceUrl, true).size(targetWidth, targetHeight).download().execute();
        } catch (Failure execute) {
            execute.printStackTrace();
        }
        return file == null ? "" : file.getAbsolutePath();
    }

    /**
     * Holder class: by Java class initialization rules, the singleton is created the first time
     * getInstance runs.
     */
    private static class InstanceHolder {
        private static final ImageLoader instance = new ImageLoaderImpl();

        static ImageLoader getInstance() {
            return instance;
        }
    }

    /**
     * Created on the first getDefaultSession call from the application context held by Core; the
     * lint warning is suppressed because the static session keeps that context.
     */
    private static class DefaultSessionHolder {
        @SuppressLint("StaticFieldLeak")
        private static final ImageSession defaultSession = new ImageSession(Core.context());

        static ImageSession getDefaultSession() {
            return defaultSession;
        }
    }

}
