/*
 * Runs ImageCropSaver.saveCroppedImage on a background thread. onSaveStart is called first, then
 * the saved path or an error message goes to SaveCallback on the main thread.
 */
package app.crop;

import android.os.AsyncTask;

import java.io.IOException;

public class SaveImageTask extends AsyncTask<Void, Void, SaveImageTask.SaveResult> {

    private SaveCallback callback;
    private ImageCropSaver saver;

    public SaveImageTask(ImageCropSaver saver, SaveCallback callback) {
        this.saver = saver;
        this.callback = callback;
    }

    @Override
    protected SaveResult doInBackground(Void... params) {
        SaveResult result = new SaveResult();
        String error = null;
        String imagePath = null;
        // On OutOfMemoryError or IOException the path stays null and the throwable's message goes
        // in error; other throwables are not caught here.
        try {
            imagePath = saver.saveCroppedImage();
        } catch (OutOfMemoryError e) {
            error = e.getMessage();
        } catch (IOException e) {
            error = e.getMessage();
        }

        result.path = imagePath;
        result.error = error;

        return result;
    }

    @Override
    protected void onPreExecute() {
        callback.onSaveStart();
    }

    @Override
    protected void onPostExecute(SaveResult result) {
        callback.onResult(result.path, result.error);
    }

    static class SaveResult {
        private String path;
        private String error;
    }

    public interface SaveCallback {
        void onSaveStart();
        void onResult(String path, String error);
    }
}
