/*
 * Bridges the image module to Glide: blocking byte loads, copying URLs into a permanent disk
 * cache, and picking a RequestManager for a host. Each permanent-cache helper either wraps the URL
 * in a PermanentKey or passes it straight to the shared CustomDiskLruCacheWrapper instance.
 * handlePermanent runs when a Glide load succeeds. It reduces whichever model Glide loaded to a
 * URL string and queues the copy as a Core task. getRequestManager returns null instead of a
 * manager when the fragment or activity can no longer be used, so callers must check for it.
 */
package com.netease.cm.core.extension.glide4;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.netease.cm.core.Core;
import com.netease.cm.core.extension.glide4.cache.CustomDiskLruCacheWrapper;
import com.netease.cm.core.extension.glide4.cache.PermanentKey;
import com.netease.cm.core.module.image.internal.ContainerHolder;
import com.netease.cm.core.module.image.internal.ImageOption;
import com.netease.cm.core.module.image.internal.ResizedImageSource;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class GlideUtils {
    /**
     * Blocks the calling thread until Glide finishes. Any failure, including a failed or
     * interrupted get, is printed and returned as null rather than thrown.
     */
    public static byte[] syncLoad(String imageUrl, boolean isGif) {
        if (isGif) {
            try {
                // The GIF branch asks Glide for the bytes of a GIF decode and returns them as
                // Glide produced them, without recompression.
                RequestBuilder<byte[]> b = Glide.with(Core.context())
                        .as(byte[].class)
                        .load(imageUrl)
                        .decode(GifDrawable.class);
                return b.submit().get();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // Non-GIF images are decoded to a Bitmap and then re-encoded below.
        RequestBuilder<Bitmap> b = Glide.with(Core.context())
                .asBitmap()
                .load(imageUrl);
        FutureTarget<Bitmap> future = b.submit();
        try {
            Bitmap bm = future.get();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Re-encodes as JPEG at quality 100, so any transparency in the source is lost and the
            // bytes differ from the downloaded file.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Clearing the future in finally hands the decoded Bitmap back to Glide whether
            // compression succeeded or threw.
            Glide.with(Core.context()).clear(future);
        }

    }

    /**
     * Same as cacheToPermanent, but the success flag is dropped.
     */
    public static void permanent(final String imageUrl) {
        cacheToPermanent(imageUrl);
    }

    public static boolean tempToPermanent(final String imageUrl) {
        return CustomDiskLruCacheWrapper.getInstance().tempToPermanent(imageUrl);
    }

    public static File permanentTempName(final String imageUrl){
        return CustomDiskLruCacheWrapper.getInstance().permanentTempFile(imageUrl);
    }

    /**
     * Builds the PermanentKey from the URL and returns the shared wrapper's result.
     * removePermanent builds the key the same way, so the same URL removes the entry added here.
     */
    public static boolean cacheToPermanent(String imageUrl) {
        PermanentKey key = new PermanentKey(imageUrl);
        return CustomDiskLruCacheWrapper.getInstance().cacheToPermanent(key);
    }

    public static void removePermanent(String imageUrl) {
        PermanentKey key = new PermanentKey(imageUrl);
        CustomDiskLruCacheWrapper.getInstance().removePermanent(key);
    }

    /**
     * Does nothing unless the option asked for permanent caching. Models other than the three
     * types handled here are ignored.
     */
    protected static void handlePermanent(ImageOption option, final Object model, Target target) {
        if (!option.isToPermanent()) {
            return;
        }
        if (model instanceof ResizedImageSource) {
            String keyUrl = ((ResizedImageSource) model).getRequestImageUrl();
            // A non-empty request URL is used directly. Otherwise the URL depends on the displayed
            // size, so the copy waits until the target reports its size; for example, 200x100
            // builds getImageUrl(200, 100). With no target, nothing is cached.
            if (!TextUtils.isEmpty(keyUrl)) {
                cacheToPermancent(keyUrl);
            } else if (target != null) {
                target.getSize(new SizeReadyCallback() {
                    @Override
                    public void onSizeReady(int width, int height) {
                        cacheToPermancent(((ResizedImageSource) model).getImageUrl(width, height));
                    }
                });
            }
        } else if (model instanceof String) {
            cacheToPermancent(model.toString());
        } else if (model instanceof GlideUrl) {
            cacheToPermancent(((GlideUrl) model).getCacheKey());
        }
    }

    /**
     * Queues the copy as a Core task instead of running it inline, so the Glide callback that
     * triggered it does not wait on the disk work.
     */
    private static void cacheToPermancent(final String url) {
        Core.task("com.netease.cm.core.extension.glide4")
                .call(new Runnable() {
                    @Override
                    public void run() {
                        cacheToPermanent(url);
                    }
                })
                .enqueue();

    }


    /**
     * Tries the support fragment first, then the platform fragment, then the context, so Glide
     * ties the request to that owner's lifecycle. If the first owner found fails its check, null
     * is returned and lower-priority owners are not tried.
     */
    public static RequestManager getRequestManager(ContainerHolder containerHolder) {
        androidx.fragment.app.Fragment supportFragment = containerHolder.getSupportFragment();
        if (supportFragment != null) {
            if (!supportFragmentValid(supportFragment)) {
                return null;
            }
            return Glide.with(supportFragment);
        }

        android.app.Fragment fragment = containerHolder.getFragment();
        if (fragment != null) {
            if (!fragmentValid(fragment)) {
                return null;
            }
            return Glide.with(fragment);
        }

        // A non-Activity context, such as the application context, goes to Glide without any
        // check.
        Context context = containerHolder.getContext();
        if (context instanceof Activity) {
            if (!isActivityValid((Activity) context)) {
                return null;
            }
        }
        return Glide.with(context);
    }



    /**
     * A fragment is usable only if it is attached and added, and its activity exists and is
     * neither finishing nor destroyed.
     */
    private static boolean fragmentValid(@NonNull android.app.Fragment fragment) {
        Activity activity = fragment.getActivity();
        return !fragment.isDetached()
                && fragment.isAdded()
                && activity != null
                && isActivityValid(activity);
    }

    private static boolean supportFragmentValid(@NonNull androidx.fragment.app.Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        return !fragment.isDetached() && fragment.isAdded() && activity != null && isActivityValid(activity);
    }

    /**
     * Glide.with rejects a destroyed activity, so this check keeps callers from reaching that
     * case.
     */
    private static boolean isActivityValid(@NonNull Activity activity) {
        boolean isFinishing = activity.isFinishing();
        return !activity.isDestroyed() && !isFinishing;
    }

}
