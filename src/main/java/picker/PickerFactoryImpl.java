/*
 * Each call makes a new builder from the one Context kept since construction; nothing is cached,
 * so every call returns a fresh instance.
 */
package picker;

import android.content.Context;

import album.builder.CameraBuilder;
import album.builder.CameraResult;

public class PickerFactoryImpl implements PickerFactory<CameraBuilder, CameraResult> {

    private Context context;

    public PickerFactoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public CameraBuilder camera() {
        return new CameraBuilder(context);
    }

    @Override
    public CameraResult album() {
        return new CameraResult(context);
    }
}
