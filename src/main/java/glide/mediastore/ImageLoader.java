/*
 * Declares the image-loading entry points. Callers get an ImageSession from an activity, context,
 * fragment or the shared default, then start loads from URLs, URIs or bytes that return
 * ImageOption builders to finish, or download a URL to a file path.
 */
package glide.mediastore;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.netease.cm.core.module.image.internal.ImageOption;

public interface ImageLoader {

    String downloadImage(String url);

    ImageOption.Builder<ImageLoaderImpl.ImageOptionParams> loadImage2(ImageLoaderImpl.ImageOptionParams imageOptionParams);

    ImageSession getDefaultSession();

    ImageOption.Builder<Uri> loadUri(ImageSession session, final Uri uri);


    ImageOption.Builder<ImageLoaderImpl.ImageOptionParams> loadUrl(ImageSession requester, String url);

    ImageOption.Builder<ImageLoaderImpl.ImageOptionParams> loadUrlWithFlag(ImageSession requester, String url, boolean isNeedResize);


    ImageSession fromActivity(Activity activity);

    ImageSession fromContext(Context context);

    ImageSession fromFragment(Fragment fragment);

    ImageOption.Builder<byte[]> loadBytes(ImageSession session, byte[] bytes);
}
