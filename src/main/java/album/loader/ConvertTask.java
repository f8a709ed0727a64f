/*
 * Runs an AlbumConverter off the main thread, tells the listener before the work starts, and hands
 * it the resulting AlbumFile, which may be null, when the work ends.
 */
package album.loader;

import android.os.AsyncTask;

import com.netease.newsreader.common.album.AlbumFile;

/**
 * 简单的转换异步任务
 */
public class ConvertTask<T> extends AsyncTask<T, Void, AlbumFile> {

    public interface ConvertListener {
        void onConvertStart();

        void onConvertFinish(AlbumFile file);
    }

    private AlbumConverter converter;
    private ConvertListener listener;

    public ConvertTask(AlbumConverter<T> converter, ConvertListener listener) {
        this.converter = converter;
        this.listener = listener;
    }

    @Override
    protected AlbumFile doInBackground(T... params) {

        AlbumFile albumFile = null;

        try {
            // Only the first argument is converted; a thrown exception is logged and the result
            // stays null.
            albumFile = converter.convert(params[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return albumFile;
    }

    @Override
    protected void onPostExecute(AlbumFile file) {
        listener.onConvertFinish(file);
    }

    @Override
    protected void onPreExecute() {
        listener.onConvertStart();
    }
}
