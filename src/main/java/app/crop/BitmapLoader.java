/*
 * Reads images for cropping through a Context's ContentResolver. It asks AlbumMediaUtils for a
 * sample size, decodes a downsampled bitmap paired with a rotation, and can swap a content Uri for
 * its media-store Uri when the original can't be read.
 */
package app.crop;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.netease.newsreader.common.album.util.AlbumMediaUtils;
import com.netease.newsreader.common.album.widget.crop.RotatedBitmap;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

    private Context context;

    public BitmapLoader(Context context) {
        this.context = context;
    }
    public Uri resolveRealUri(Uri uri) {
        return AlbumMediaUtils.getMediaStoreUri(context, uri);
    }

    /**
     * Decodes with inSampleSize, so 4 yields about a quarter of each dimension. BitmapFactory
     * gives null when it can't decode, and that null is wrapped as is. The stream is closed in
     * finally even when decoding throws.
     */
    public RotatedBitmap decodeSampled(Uri uri, int sampleSize, int rotation) throws FileNotFoundException {
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            return new RotatedBitmap(BitmapFactory.decodeStream(is, null, options), rotation);

        } finally {
            AlbumMediaUtils.closeQuietly(is);
        }

    }

    public int computeSampleSize(Uri uri) throws IOException {

        return AlbumMediaUtils.getSampleSize(context, uri);
    }
}
