package glide.mediastore

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import androidx.annotation.RequiresApi
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher
import com.bumptech.glide.load.data.StreamLocalUriFetcher
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil
import com.bumptech.glide.load.data.mediastore.ThumbFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.signature.ObjectKey
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * [ModelLoader] for media store Uris on Q and above.
 *
 * The "requireOriginal" query parameter is stripped from the Uri before loading, and for
 * [InputStream]s a MediaStore thumbnail is tried first before falling back to the full file.
 */
@RequiresApi(Build.VERSION_CODES.Q)
class MediaStoreUriLoader<DataT>(
  private val context: Context,
  private val dataClass: Class<DataT>
) : ModelLoader<Uri, DataT> {

  private fun createFetcher(
    uri: Uri,
    width: Int,
    height: Int,
    options: Options
  ): DataFetcher<DataT>? {
    return when {
      dataClass == InputStream::class.java -> {
        createStreamFetcher(
          uri,
          width,
          height,
          options
        ) as DataFetcher<DataT>
      }

      dataClass == ParcelFileDescriptor::class.java -> {
        FileDescriptorLocalUriFetcher(
          context.contentResolver,
          uri
        ) as DataFetcher<DataT>
      }

      else -> {
        null
      }
    }
  }

  /**
   * Returns a DataFetcher that tries the MediaStore thumbnail first, if one applies, and then
   * the full file as a stream.
   */
  private fun createStreamFetcher(
    uri: Uri,
    width: Int,
    height: Int,
    options: Options
  ): DataFetcher<InputStream> {
    val priorityFetchers = ArrayList<DataFetcher<InputStream>>(2)

    val thumbFetcher = createThumbFetcher(
      uri,
      width,
      height,
      options
    )
    if (thumbFetcher != null) {
      priorityFetchers.add(thumbFetcher)
    }

    // Fall back to streaming the full file if no thumbnail can be loaded.
    priorityFetchers.add(
      StreamLocalUriFetcher(
        context.contentResolver,
        uri
      )
    )
    return ConcatFetcher(priorityFetchers, InputStream::class.java)
  }

  /**
   * Returns a fetcher that attempts to fetch a thumbnail corresponding to the given `uri`.
   */
  private fun createThumbFetcher(
    uri: Uri,
    width: Int,
    height: Int,
    options: Options
  ): DataFetcher<InputStream>? {
    // A thumbnail is only tried for sizes MediaStoreUtil accepts as thumbnail size; larger
    // requests go straight to the full file.
    if (!MediaStoreUtil.isThumbnailSize(width, height)) return null

    // GIFs are never loaded from thumbnails
    if (isGifUri(uri)) return null
    return if (MediaStoreUtil.isMediaStoreImageUri(uri)) {
      ThumbFetcher.buildImageFetcher(
        context,
        uri
      )
    } else if (MediaStoreUtil.isMediaStoreVideoUri(uri) && isTargetFrameUnset(options)) {
      ThumbFetcher.buildVideoFetcher(
        context,
        uri
      )
    } else {
      // No thumbnail applies; the caller falls back to the full file.
      null
    }
  }

  private fun isTargetFrameUnset(options: Options): Boolean {
    val frameOption = options[VideoDecoder.TARGET_FRAME]
    // True only when TARGET_FRAME is set to exactly -1; an absent option or any other frame gives
    // false, so that video skips the thumbnail and streams the full file.
    return frameOption != null && frameOption == -1L
  }

  /** Returns whether the Uri has the "image/gif" MIME type or a ".gif" file name. */
  private fun isGifUri(uri: Uri): Boolean {
    // getType can throw for a Uri the resolver cannot open; that is treated as an unknown type so
    // the file-name check still runs.
    val mimeType = runCatching {
      context.contentResolver.getType(uri)
    }.getOrNull()

    if (mimeType != null && "image/gif".equals(mimeType, ignoreCase = true)) {
      return true
    }
    // Used when the resolver gives no type or another type; case is ignored, so "photo.GIF"
    // matches.
    return uri.lastPathSegment?.endsWith(".gif", ignoreCase = true) == true
  }

  /**
   * This DataFetcher tries the given fetchers in order and delivers the first data that is not
   * null. Once every fetcher has failed, the last failure is reported to the callback.
   */
  private class ConcatFetcher<DataT>(
    private val fetchers: List<out DataFetcher<DataT>>,
    private val dataClass: Class<DataT>
  ) : DataFetcher<DataT>, DataFetcher.DataCallback<DataT> {
    private var cancelled = false

    private var priority: Priority? = null
    private var callback: DataFetcher.DataCallback<in DataT>? = null
    private var currentIndex = 0
    private var lastException: Exception? = null

    /**
     * Does nothing before loadData has stored a priority, and starts no fetcher after cancel.
     */
    private fun loadCurrent() {
      if (cancelled) return
      val currentPriority = priority ?: return
      fetchers[currentIndex].loadData(currentPriority, this)
    }

    private fun onFetcherFailed(e: Exception) {
      lastException = e
      // Moves to the next fetcher while one remains. Each failure replaces the previous one, so
      // with two fetchers only the full-file error is reported.
      if (currentIndex < fetchers.size - 1) {
        currentIndex++
        loadCurrent()
      } else {
        callback?.onLoadFailed(lastException ?: e)
      }
    }

    override fun cancel() {
      cancelled = true
      // Cancels every fetcher, including ones not yet started.
      fetchers.forEach { it.cancel() }
    }

    override fun cleanup() {
      // Cleans up every fetcher, not only the one that delivered data.
      fetchers.forEach { it.cleanup() }
    }

    override fun getDataClass() = dataClass

    override fun getDataSource() = DataSource.LOCAL

    override fun loadData(
      priority: Priority,
      callback: DataFetcher.DataCallback<in DataT>
    ) {
      this.priority = priority
      this.callback = callback
      // An empty list fails at once instead of indexing into it.
      if (fetchers.isEmpty()) {
        callback.onLoadFailed(IllegalArgumentException("No fetchers available"))
        return
      }
      loadCurrent()
    }

    override fun onDataReady(data: DataT?) {
      // Null data counts as a failure and moves on to the next fetcher.
      if (data != null) {
        callback?.onDataReady(data)
      } else {
        onFetcherFailed(
          FileNotFoundException("Fetcher returned null data")
        )
      }
    }

    override fun onLoadFailed(e: Exception) {
      onFetcherFailed(e)
    }
  }

  override fun buildLoadData(
    uri: Uri,
    width: Int,
    height: Int,
    options: Options
  ): ModelLoader.LoadData<DataT>? {
    // Strip requireOriginal before building both the fetcher and the cache key.
    val base = stripRequireOriginal(uri)

    // Null when dataClass is neither InputStream nor ParcelFileDescriptor, so no LoadData is
    // produced.
    val fetcher = createFetcher(base, width, height, options) ?: return null
    // The key uses the stripped Uri, so a Uri with and without requireOriginal shares one cache
    // entry.
    return ModelLoader.LoadData(
        ObjectKey(base),
        fetcher
    )
  }

  override fun handles(uri: Uri): Boolean {
    // Handled only on R and above, only for media store Uris, and only when the app does not run
    // with legacy external storage.
    return !(Build.VERSION.SDK_INT < Build.VERSION_CODES.R ||
      !MediaStoreUtil.isMediaStoreUri(uri) ||
      Environment.isExternalStorageLegacy())
  }

  /** Factory for loading [InputStream]s from Uris pointing to media store files. */
  @RequiresApi(Build.VERSION_CODES.Q)
  class InputStreamFactory(context: Context) :
    BaseUriLoaderFactory<InputStream>(context, InputStream::class.java)

  /**
   * Factory for loading [ParcelFileDescriptor]s from Uris pointing to media store
   * files.
   */
  @RequiresApi(Build.VERSION_CODES.Q)
  class ParcelFileDescriptorFactory(context: Context) :
    BaseUriLoaderFactory<ParcelFileDescriptor>(context, ParcelFileDescriptor::class.java)

  /** Base factory for loading data from `Uri`s pointing to media store files. */
  abstract class BaseUriLoaderFactory<DataT>(context: Context, private val dataClass: Class<DataT>) :
    ModelLoaderFactory<Uri, DataT> {
    /**
     * The application context is kept so the factory holds no shorter-lived context.
     */
    private val appContext: Context = context.applicationContext

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Uri, DataT> {
      return MediaStoreUriLoader(
        appContext,
        dataClass
      )
    }

    override fun teardown() {
      // Do nothing.
    }
  }

  /**
   * If the given Uri contains the "requireOriginal" query param:
   * 1. Modify the query params.
   * 2. Return a new Uri without the "requireOriginal" param.
   * Otherwise: return the same Uri as given.
   */
  private fun stripRequireOriginal(uri: Uri): Uri {
    val queryParamKeys = uri.queryParameterNames
    // The Uri is returned as is when the parameter is absent.
    if (!queryParamKeys.contains("requireOriginal")) return uri
    return uri
      .buildUpon()
      .run {
        // The query is rebuilt in queryParameterNames order, re-adding every value of repeated
        // keys: "?a=1&requireOriginal=1&b=2&a=3" becomes "?a=1&a=3&b=2".
        clearQuery()
        queryParamKeys
          .filter { it != "requireOriginal" }
          .forEach { key ->
            uri.getQueryParameters(
              key
            ).forEach { value ->
              appendQueryParameter(key, value)
            }
          }
        build()
      }
  }

  companion object
}
