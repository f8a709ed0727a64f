/*
 * Creates image and video builders bound to one Context: createImage returns a new
 * EditorCropBuilder and createVideo a new CropBuilder on each call.
 */
package media2;

import android.content.Context;

import album.builder.EditorCropBuilder;
import album.builder.CropBuilder;

public class MediaFactoryImpl implements MediaFactory<EditorCropBuilder, CropBuilder> {

    private Context context;

    public MediaFactoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public EditorCropBuilder createImage() {
        return new EditorCropBuilder(context);
    }

    @Override
    public CropBuilder createVideo() {
        return new CropBuilder(context);
    }
}
