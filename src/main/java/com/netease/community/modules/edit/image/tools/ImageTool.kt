/*
 * Image helper that loads, transforms, saves and downloads bitmaps, mostly through Glide on the IO
 * dispatcher. Each loader sorts its input by prefix: content URIs, file URIs, absolute paths and
 * other strings such as web URLs. applyCropData rotates first and then crops, using crop points
 * mapped onto the rotated bitmap's pixel size. convertGifToJpg chains getGifFirstFrame, saveBitmap
 * and FileUtil.toUri into a cached JPEG. Most failures are logged and turned into null or the
 * untouched input bitmap rather than thrown, and the object keeps no state of its own.
 */
package com.netease.community.modules.edit.image.tools

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import android.util.Base64
import android.util.Size
import androidx.core.graphics.scale
import androidx.core.net.toUri
import androidx.exifinterface.media.ExifInterface
import app.io.FileUtil
import app.sysinfo.SystemUtils2
import app.thumb.ImageUrlBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.edit.image.crop.CropData
import com.netease.community.modules.edit.image.data.PointCoord
import glide.mediastore.ImageLoaderImpl
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 图像相关工具类
 * 提供图像处理、文件管理、EXIF操作等功能
 */
object ImageTool {

    /**
     * 按指定矩形裁剪位图
     * 使用 RectF：left/top/right/bottom 表示裁剪区域的像素边界
     */
    private fun cropBitmapToRect(bitmap: Bitmap, cropRect: RectF): Bitmap {
        // Each edge is clamped into the bitmap, so a right edge of 1200 on a 1000-wide bitmap
        // becomes 1000; an inverted rect (left past right) survives clamping and is caught by the
        // size check below.
        val clamped = RectF(
            cropRect.left.coerceIn(0f, bitmap.width.toFloat()),
            cropRect.top.coerceIn(0f, bitmap.height.toFloat()),
            cropRect.right.coerceIn(0f, bitmap.width.toFloat()),
            cropRect.bottom.coerceIn(0f, bitmap.height.toFloat())
        )

        // Sizes are truncated, so a region 0.6 pixels wide gives w = 0 and the original bitmap
        // comes back.
        val w = clamped.width().toInt()
        val h = clamped.height().toInt()
        if (w <= 0 || h <= 0) {
            NTLog.w("ImageTool", "crop bitmap error, w=$w, h=$h")
            return bitmap
        }

        return try {
            Bitmap.createBitmap(bitmap, clamped.left.toInt(), clamped.top.toInt(), w, h)
        } catch (e: Exception) {
            e.printStackTrace()
            bitmap
        }
    }

    /**
     * 解析裁剪区域为像素矩形
     * 取裁剪区域的第 0 个点和第 2 个点作为矩形的两个对角
     */
    private fun cropAreaToRect(bitmap: Bitmap, cropArea: List<PointCoord>): RectF {
        // Only points 0 and 2 are read, as opposite corners scaled by ImageGeometry.denormalize
        // against the bitmap's own width and height; if point 0 is not the upper-left corner, the
        // rect is inverted and cropBitmapToRect returns the bitmap uncropped.
        val topLeftX = ImageGeometry.denormalize(cropArea[0].x, 0f, bitmap.width.toFloat())
        val topLeftY = ImageGeometry.denormalize(cropArea[0].y, 0f, bitmap.height.toFloat())
        val bottomRightX = ImageGeometry.denormalize(cropArea[2].x, 0f, bitmap.width.toFloat())
        val bottomRightY = ImageGeometry.denormalize(cropArea[2].y, 0f, bitmap.height.toFloat())

        return RectF(
            topLeftX,
            topLeftY,
            bottomRightX,
            bottomRightY
        )
    }

    /**
     * 旋转图像
     * 按指定角度顺时针旋转位图（degrees>0）
     */
    private fun rotateBitmap(bitmap: Bitmap, degrees: Int): Bitmap {
        // Only exactly 0 skips the copy; 360 still produces a new rotated bitmap.
        if (degrees == 0) return bitmap

        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        return try {
            // Output is sized to the rotated bounds, so 90 degrees turns a 400x300 bitmap into
            // 300x400; filtering is on, for smoother edges.
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (e: Exception) {
            e.printStackTrace()
            // Returning the same instance on failure is what lets applyCropData notice that
            // rotation did not happen.
            bitmap
        }
    }

    /**
     * 为图片添加时间戳EXIF信息
     * 在图片的EXIF信息中添加当前时间戳
     * 
     * @param imagePath 图片路径
     */
    suspend fun addTimeStampToImage(imagePath: String) {
        withContext(Dispatchers.IO) {
            try {
                // ExifInterface reads and rewrites the file in place, hence the IO dispatcher;
                // unsupported formats or write errors are only logged.
                val exifInterface = ExifInterface(imagePath)
                // UserComment holds the current epoch milliseconds as a decimal string.
                exifInterface.setAttribute("UserComment", "${System.currentTimeMillis()}")
                exifInterface.saveAttributes()
            } catch (e: Throwable) {
                NTLog.e("ImageTool", e)
            }
        }
    }

    /**
     * GIF转JPG工具方法
     * 将GIF文件转换为JPG格式
     */
    suspend fun convertGifToJpg(gifPath: String): String? {
        NTLog.i("ImageTool", "convertGifToJpg: $gifPath")
        val bitmap = getGifFirstFrame(gifPath) ?: run{
            NTLog.i("ImageTool", "convertGifToJpg: failed to get first frame")
            return null
        }
        // A random suffix after the millisecond timestamp keeps two conversions in the same
        // millisecond from writing the same file.
        val cacheFile = File(Core.context().cacheDir, "/gif2Jpg/${System.currentTimeMillis()}_${java.util.UUID.randomUUID()}.jpg")
        val path = saveBitmap(bitmap, cacheFile.absolutePath) ?: run{
            NTLog.i("ImageTool", "convertGifToJpg: failed to save bitmap")
            return null
        }

        // FileUtil.toUri may yield null, in which case null is returned even though the file was
        // written.
        val uri = FileUtil.toUri(File(path))?.toString()
        NTLog.i("ImageTool", "convertGifToJpg success: $uri")
        return uri
    }

    /**
     * 应用裁剪数据到位图
     * 执行顺序：
     * 1) 先按 [rotateBitmap] 旋转
     * 2) 再裁剪（在旋转后的坐标系）
     */
    fun applyCropData(originBitmap: Bitmap, cropData: CropData): Bitmap {
        // cropAreaToRect indexes up to point 2, so fewer than four points means no crop at all.
        if (cropData.cropArea.size < 4) return originBitmap
        if (cropData.isNoCrop) return originBitmap

        // The stored angle is negated, so rotate = 90 turns the bitmap 90 degrees
        // counter-clockwise.
        val rotatedBitmap = rotateBitmap(originBitmap, -cropData.rotate)
        // If a real rotation was asked for but rotateBitmap handed back the same instance,
        // cropping with rotated-frame coordinates on the unrotated bitmap would cut the wrong
        // area, so the original is returned instead.
        if (cropData.rotate % 360 != 0 && rotatedBitmap == originBitmap) return originBitmap

        // Crop points are scaled against the rotated size, e.g. 0.5 of a 300-wide rotated bitmap
        // is x = 150.
        val cropRect = cropAreaToRect(rotatedBitmap, cropData.cropArea)
        val croppedBitmap = cropBitmapToRect(rotatedBitmap, cropRect)

        return croppedBitmap
    }

    /**
     * 获取 GIF 的首帧图片
     * @param uri 支持文件路径、/ 开头绝对路径或 file:// schema
     * @return 第一帧的 Bitmap，失败返回 null
     */
    suspend fun getGifFirstFrame(uri: String): Bitmap? = withContext(Dispatchers.IO) {
        // Any exception, including one thrown by get(), ends as null.
        return@withContext try {
            // 解析路径
            val loadTarget = when {
                // Prefix order matters: "content" and "file" are checked before "/", and anything
                // else, such as an http URL, goes to Glide as a raw string. A file URI with no
                // path becomes File("").
                uri.startsWith("content") -> uri.toUri()
                uri.startsWith("file") -> File(uri.toUri().path ?: "")
                uri.startsWith("/") -> File(uri)
                else -> uri
            }

            // Glide 读取 GIF 首帧
            val bitmap = Glide.with(Core.context())
                .asBitmap()
                .load(loadTarget)
                .submit()
                .get()

            if (bitmap != null && !bitmap.isRecycled) bitmap
            else{
                NTLog.i("ImageTool", "getGifFirstFrame: failed to get first frame from $uri")
                null
            }

        } catch (e: Exception) {
            NTLog.e("ImageTool", "getGifFirstFrame error: ${e.message}")
            null
        }
    }

    /**
     * 判断 URL/路径是否为 HTTP/HTTPS 网络图片
     */
    fun isHttpUrl(url: String): Boolean {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return true
        }

        return false
    }

    /**
     * 判断 Bitmap 是否有效
     * @return true 表示 Bitmap 非空、未回收且宽高大于 0；false 表示无效或有风险状态
     */
    fun isValidBitmap(bitmap: Bitmap?): Boolean {
        // The comparison with true turns the null chain (null or recycled input) into false, as it
        // does zero width or height.
        return bitmap?.takeIf { !it.isRecycled }
            ?.run { width > 0 && height > 0 } == true
    }

    /**
     * 同步方式加载图片并返回 Bitmap
     * @param url 图片来源，支持本地绝对路径、file:// 和 http/https
     * @param targetSize 目标显示尺寸；传入后会按显示区域进行下采样
     * @return 解码成功返回 Bitmap，失败或 url 为空返回 null
     */
    @SuppressLint("CheckResult")
    suspend fun loadImageBitmapSync(url: String, targetSize: Size? = null): Bitmap? {
        // Empty input returns before any thread switch or Glide request.
        if (url.isEmpty()) return null

        return withContext(Dispatchers.IO) {
            // The blocking get runs inside this block on the IO thread, so the continuation is
            // normally resumed before the block even returns.
            suspendCancellableCoroutine<Bitmap?> { continuation ->
                val request = when {
                    url.startsWith("content") -> Glide.with(Core.context())
                        .asBitmap()
                        .load(url.toUri())
                    url.startsWith("file") -> Glide.with(Core.context())
                        .asBitmap()
                        .load(File(url.toUri().path ?: ""))
                    url.startsWith("/") -> Glide.with(Core.context())
                        .asBitmap()
                        .load(File(url))
                    // Only on devices below Android 9 is a web URL swapped for a thumbnail URL
                    // sized to the screen; newer devices load the URL unchanged.
                    isRemoteOnLegacyDevice(url) -> Glide.with(Core.context())
                        .asBitmap()
                        .load(ImageUrlBuilder.buildThumbUrl(url, SystemUtils2.getScreenWidth(), SystemUtils2.getScreenHeight()))
                    else -> Glide.with(Core.context())
                        .asBitmap()
                        .load(url)
                }

                // Both sides must be positive to apply; CENTER_INSIDE keeps the aspect ratio
                // within the box, so a 4000x3000 source with target 1000x1000 decodes to about
                // 1000x750.
                val targetRequest = if (targetSize != null && targetSize.width > 0 && targetSize.height > 0) {
                    request
                        .override(targetSize.width, targetSize.height)
                        .downsample(DownsampleStrategy.CENTER_INSIDE)
                } else {
                    request
                }

                val future = targetRequest.submit()

                // 协程取消时同步取消 Glide 请求
                continuation.invokeOnCancellation {
                    // Cancelling the future makes the pending get() throw, which the catch below
                    // absorbs.
                    future.cancel(true)
                    // The isActive checks keep the continuation from being resumed twice, which
                    // would throw; after cancellation it is inactive, so these resumes are
                    // skipped.
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }

                try {
                    val bitmap = future.get()  // 阻塞等待结果
                    if (continuation.isActive) {
                        continuation.resume(bitmap)
                    }
                } catch (e: Throwable) {
                    // Failures are logged with the source string and turned into null.
                    NTLog.e("ImageTool", "loadImageBitmap: fail path=$url, error=${e.message}")
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }
            }
        }
    }

    /**
     * 判断是否为 Android 9 以下设备上的网络 URL
     */
    fun isRemoteOnLegacyDevice(url: String): Boolean {
        // Android 9 is API level 28 (VERSION_CODES.P).
        return isHttpUrl(url) && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P
    }

    /**
     * 保存位图到本地文件
     * @return 保存后的本地文件路径，失败返回 null
     */
    suspend fun saveBitmap(bitmap: Bitmap, savePath: String): String? {
        return withContext(Dispatchers.IO) {
            try {
                // 确保父目录存在
                val file = File(savePath)
                // A failed mkdirs is not checked here; the FileOutputStream below then throws and
                // the method returns null.
                file.parentFile?.let { if (!it.exists()) it.mkdirs() }

                // 写入文件
                FileOutputStream(file).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                }
                savePath
            } catch (e: Throwable) {
                NTLog.e("ImageTool", "saveBitmap: fail path=$savePath, error=${e.message}")
                NTLog.e( "ImageTool", e)
                null
            }
        }
    }

    /**
     * 将位图按最大输出尺寸缩放
     */
    fun scaleBitmapToFit(srcBmp: Bitmap, targetSize: Size): Bitmap {
        // The larger of the two ratios is used, so both sides fit: 2000x1000 into 1000x1000 gives
        // factors 2.0 and 1.0, hence 1000x500.
        var resizeWidth: Int = srcBmp.width
        var resizeHeight: Int = srcBmp.height

        if (srcBmp.width > targetSize.width || srcBmp.height > targetSize.height) {
            // 计算缩放因子
            val scaleFactor = maxOf(
                srcBmp.width * 1.0f / targetSize.width,
                srcBmp.height * 1.0f / targetSize.height
            )
            if (scaleFactor > 1.0f) {
                resizeWidth = (srcBmp.width / scaleFactor).toInt()
                resizeHeight = (srcBmp.height / scaleFactor).toInt()
            }
        }

        // Sizes are truncated by toInt and filtering is off, so scaling picks nearest pixels; an
        // image already inside the box keeps its size.
        return srcBmp.scale(resizeWidth, resizeHeight, false)
    }

    /**
     * 将 Base64 字符串解码为 Bitmap
     * @param string Base64 字符串
     * @return 解码后的 Bitmap，失败返回 null
     */
    fun decodeBase64Bitmap(string: String?): Bitmap? {
        return try {
            // A null or malformed string throws and yields null, and bytes that are not an image
            // make decodeByteArray return null.
            val bytes = Base64.decode(string, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 获取本地路径，必要时下载网络图片
     * @param url 输入路径（可本地或远程）
     * @param downloadPath 输出文件路径（可选）
     * @return 本地文件路径或 null
     */
    suspend fun getOrDownloadLocalPath(url: String, downloadPath: String?): String? {
        return withContext(Dispatchers.IO) {
            // 已经是本地路径，直接返回
            if (!isHttpUrl(url)) {
                return@withContext url
            }
            // 是 HTTP/HTTPS 网络图片则下载到本地
            try {
                // execute() runs the download on this IO thread and returns the downloaded file,
                // or null.
                val downloadFile = ImageLoaderImpl.getInstance()
                    .loadUrlWithFlag(
                        ImageLoaderImpl.getInstance().getDefaultSession(),
                        url,
                        false
                    )
                    .download()
                    .execute()
                // A null result, or a file that no longer exists, counts as a failed download.
                val targetFile = downloadFile?.takeIf { it.exists() }

                when {
                    targetFile != null && downloadPath != null -> {
                        // 下载成功且有目标路径，拷贝到指定目录
                        FileUtil.copyFile(targetFile.absolutePath, downloadPath)
                        downloadPath
                    }
                    targetFile != null -> {
                        // 下载成功但无额外拷贝需求，返回缓存路径
                        targetFile.absolutePath
                    }
                    else -> null
                }
            } catch (e: Throwable) {
                // Every throwable from the download or copy is swallowed without logging and
                // reported as null.
                null
            }
        }
    }

}
