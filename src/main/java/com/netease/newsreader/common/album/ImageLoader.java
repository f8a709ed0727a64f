/*
 * Defines the image and video loading calls used by the album screens and supplies a default
 * implementation, DEFAULT_LOADER. Every public method first checks that the client is a Fragment
 * or Context and that its main arguments are non-null. If a check fails it returns without doing
 * anything. Image loads go through ImageLoaderImpl, whose request session is picked from the
 * client's type, and show a themed small default icon on error. Player methods reset the player
 * and give it the uri as a string source. Video thumbnails are decoded directly with Glide from
 * frame 0.
 */
package com.netease.newsreader.common.album;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.module.image.internal.DecodeFormat;
import com.netease.cm.core.module.image.internal.ImageOption;
import com.netease.cm.core.module.image.internal.LoadListener;
import com.netease.cm.core.module.image.internal.strategy.DiskCacheStrategy;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;

import glide.mediastore.ImageLoaderImpl;
import glide.mediastore.ImageSession;
import player.source.PlayerSourceConfig;
import player.core.ConfigurablePlayer;
import app.res.DrawableIds;
import app.sysinfo.SystemUtils2;
import app.theme.ThemeManager2;

public interface ImageLoader {

    /**
     * Shared stateless implementation; thumbSize is computed once, when this instance is created.
     */
    ImageLoader DEFAULT_LOADER = new ImageLoader() {

        // Minimum edge used when explicit sample sizes are given. Example: a screen width of 1080
        // gives a thumbSize of 135.
        private int thumbSize = SystemUtils2.getScreenWidth() / 8;

        // Only http and https uris keep a disk cache of the decoded result. Local content and file
        // uris are not disk-cached, because they are already on the device.
        private DiskCacheStrategy diskCacheStrategyFor(Uri uri) {
            if (isHttpUri(uri)) {
                return DiskCacheStrategy.RESULT;
            }
            return DiskCacheStrategy.NONE;
        }

        // Activity is tested before Context because every Activity is also a Context. Testing
        // Context first would route activities to the plain context session. Fragment is not a
        // Context, so it needs its own branch.
        private <T> ImageSession requestManagerFor(T client) {
            if (client instanceof Activity) {
                return ImageLoaderImpl.getInstance().fromActivity((Activity) client);
            }
            if (client instanceof Fragment) {
                return ImageLoaderImpl.getInstance().fromFragment((Fragment) client);
            }
            if (client instanceof Context) {
                return ImageLoaderImpl.getInstance().fromContext((Context) client);
            }
            return ImageLoaderImpl.getInstance().getDefaultSession();
        }

        private boolean isHttpUri(Uri uri) {
            // The scheme match ignores case, so HTTPS and http both count; a null uri counts as
            // not http.
            return uri != null && ("http".equalsIgnoreCase(uri.getScheme())
                    || "https".equalsIgnoreCase(uri.getScheme()));
        }

        @Override
        public <T> void loadImage(T client, ImageView into, Uri fetch, LoadListener<Uri> listener, AlbumLoadParams param) {
            // There is no null check on into here, unlike the other load methods;
            // into.getContext() below is called on it directly.
            if (!isValidContext(client)) {
                return;
            }
            if (null == fetch) {
                return;
            }
            // Uses RGB_565 decoding and high priority, and reports through the listener of the
            // caller.
            ImageOption.Builder<Uri> builder = ImageLoaderImpl.getInstance()
                    .loadUri(requestManagerFor(client), fetch)
                    .diskCacheStrategy(diskCacheStrategyFor(fetch))
                    .decodeFormat(DecodeFormat.PREFER_RGB_565)
                    .priority(Priority.HIGH)
                    .error(ThemeManager2.getInstance().resolveDrawableRes(into.getContext(),
                            DrawableIds.base_common_default_icon_small))
                    .listener(listener);
            // Sizes the request to the view only once it has been laid out; a width or height of 0
            // leaves the loader's default size in place.
            if (into.getWidth() > 0 && into.getHeight() > 0) {
                builder.size(into.getWidth(), into.getHeight());
            }
            // When valid sample sizes are given, this second size call replaces the view-based
            // one, and each edge is raised to at least thumbSize. Example: thumbSize 135 with
            // samples 100x300 requests 135x300.
            if (param != null && param.getSample_width() > 0 && param.getSample_height() > 0) {
                builder.size(Math.max(thumbSize, param.getSample_width()), Math.max(thumbSize, param.getSample_height()));
            }
            builder.display(into);
        }

        @Override
        public <T> void setPlayerSource(T client, ConfigurablePlayer player, Uri uri) {
            if (!isValidContext(client)) {
                return;
            }
            if (null == player) {
                return;
            }
            if (null == uri) {
                return;
            }
            // Releases the player before setting the new source, so any previous playback is torn
            // down before the switch.
            player.release();
            player.setSource(new PlayerSourceConfig(uri.toString()));
        }

        @Override
        public <T> void setPlayerSourceFromFile(T client, ConfigurablePlayer into, AlbumFile fetch) {
            if (!isValidContext(client)) {
                return;
            }
            if (null == into) {
                return;
            }
            if (null == fetch) {
                return;
            }
            // Delegates with the file's media uri; the null check on that uri happens in
            // setPlayerSource.
            setPlayerSource(client, into, fetch.getMediaUri());
        }

        @Override
        public <T> void loadVideoThumbnail(T client, ImageView into, Uri fetch) {
            if (!isValidContext(client)) {
                return;
            }
            if (null == into) {
                return;
            }
            if (null == fetch) {
                return;
            }
            // Glide is called directly, bound to the view, instead of going through
            // ImageLoaderImpl. The width is capped at the screen width and the height is left
            // unbounded. A 10% thumbnail request is shown while the full frame decodes.
            Glide.with(into)
                    .load(fetch)
                    .override(SystemUtils2.getScreenWidth(), Integer.MAX_VALUE)
                    .frame(0L)
                    //对应MediaMetadataRetriever.OPTION_CLOSEST
                    .set(VideoDecoder.FRAME_OPTION, 3)
                    .error(ThemeManager2.getInstance().resolveDrawableRes(into.getContext(), DrawableIds.base_common_default_icon_small))
                    .thumbnail(0.1f)
                    .into(into);
        }

        @Override
        public <T> void loadBytes(T client, ImageView into, byte[] fetch, LoadListener<byte[]> listener, AlbumLoadParams param) {
            if (!isValidContext(client)) {
                return;
            }
            if (null == fetch) {
                return;
            }
            // The builder is a raw type here, because the source is a byte array rather than a
            // Uri. Bytes are never disk-cached.
            ImageOption.Builder builder = ImageLoaderImpl.getInstance()
                    .loadBytes(requestManagerFor(client), fetch)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .loaderStrategy(LoaderStrategy.DISK_NET)
                    .error(ThemeManager2.getInstance().resolveDrawableRes(into.getContext(),
                            DrawableIds.base_common_default_icon_small))
                    .listener(listener);
            // Unlike loadImage, the sample sizes are used as given, with no thumbSize minimum.
            if (param != null && param.getSample_width() > 0 && param.getSample_height() > 0) {
                builder.size(param.getSample_width(), param.getSample_height());
            }
            // Applies the caller's rotation transform, if one is present.
            if (param != null && param.getRotateTransform() != null) {
                builder.transform(param.getRotateTransform());
            }
            builder.display(into);
        }

        @Override
        public <T> void loadUri(T client, ImageView into, Uri fetch) {
            if (!isValidContext(client)) {
                return;
            }
            if (null == into) {
                return;
            }
            if (null == fetch) {
                return;
            }
            // Simplest load: no listener, no size and no format settings beyond caching and the
            // error icon.
            ImageLoaderImpl.getInstance()
                    .loadUri(requestManagerFor(client), fetch)
                    .diskCacheStrategy(diskCacheStrategyFor(fetch))
                    .error(ThemeManager2.getInstance().resolveDrawableRes(into.getContext(),
                            DrawableIds.base_common_default_icon_small))
                    .display(into);
        }

        @Override
        public <T> void loadFileThumbnail(T client, ImageView into, AlbumFile fetch, LoadListener<Uri> listener) {
            if (!isValidContext(client)) {
                return;
            }
            if (null == into) {
                return;
            }
            if (null == fetch) {
                return;
            }
            // Delegates to loadThumbnail with the media uri of the file, passing the listener
            // through.
            loadThumbnail(client, into, fetch.getMediaUri(), listener);
        }

        @Override
        public <T> void loadFile(T client, ImageView into, AlbumFile fetch, LoadListener<Uri> listener) {
            if (!isValidContext(client)) {
                return;
            }
            if (null == into) {
                return;
            }
            if (null == fetch) {
                return;
            }
            // Delegates to loadImageSized, so the full image is limited to the screen width.
            loadImageSized(client, into, fetch.getMediaUri(), listener);
        }

        // Returns false for null and for any object that is neither a Fragment nor a Context. All
        // entry points use it as their first guard.
        public <T> boolean isValidContext(T activity) {
            return (activity instanceof Fragment) ||
                    (activity instanceof Context);
        }

        public <T> void loadThumbnail(T client, ImageView into, Uri uri, LoadListener<Uri> listener) {
            if (!isValidContext(client)) {
                return;
            }
            if (null == into) {
                return;
            }
            if (null == uri) {
                return;
            }
            // Requests at most screen width by unbounded height, with a 0.1 thumbnail, and uses
            // the default disk caching of the loader.
            ImageLoaderImpl.getInstance()
                    .loadUri(requestManagerFor(client), uri)
                    .size(SystemUtils2.getScreenWidth(), Integer.MAX_VALUE)
                    .error(ThemeManager2.getInstance().resolveDrawableRes(into.getContext(),
                            DrawableIds.base_common_default_icon_small))
                    .listener(listener)
                    .thumbnail(0.1f)
                    .display(into);
        }

        public <T> void loadImageSized(T client, final ImageView into, Uri uri, LoadListener<Uri> listener) {
            if (!isValidContext(client)) {
                return;
            }
            if (null == into) {
                return;
            }
            if (null == uri) {
                return;
            }
            // Same width bound as loadThumbnail, but with no thumbnail preview and with disk
            // caching chosen by uri scheme.
            ImageLoaderImpl.getInstance()
                    .loadUri(requestManagerFor(client), uri)
                    .error(ThemeManager2.getInstance().resolveDrawableRes(into.getContext(),
                            DrawableIds.base_common_default_icon_small))
                    .listener(listener)
                    .diskCacheStrategy(diskCacheStrategyFor(uri))
                    .size(SystemUtils2.getScreenWidth(), Integer.MAX_VALUE)
                    .display(into);
        }

    };

    <T> void loadImage(T client, ImageView into, Uri fetch, LoadListener<Uri> listener, AlbumLoadParams param);

    <T> void setPlayerSource(T client, ConfigurablePlayer player, Uri uri);

    <T> void setPlayerSourceFromFile(T client, ConfigurablePlayer into, AlbumFile fetch);

    <T> void loadVideoThumbnail(T client, ImageView into, Uri fetch);

    <T> void loadBytes(T client, ImageView into, byte[] fetch, LoadListener<byte[]> listener, AlbumLoadParams param);

    <T> void loadUri(T client, ImageView into, Uri fetch);

    <T> void loadFileThumbnail(T client, ImageView into, AlbumFile fetch, LoadListener<Uri> listener);

    <T> void loadFile(T client, ImageView into, AlbumFile fetch, LoadListener<Uri> listener);
}
