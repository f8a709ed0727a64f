package picker;

/**
 * Hands out the camera builders: one for a photo, one for a video.
 */
public interface PickerFactory<Image, Video> {

    Image camera();

    Video album();
}
