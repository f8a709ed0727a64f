/*
 * Gathers small extension helpers: converting a Request2 to an OkHttp Request, running OkHttp
 * requests asynchronously or blocking with parsing, and posting touch-area changes to a view. It
 * also separates single taps from double taps, dispatches work to the main thread, and wraps
 * hashing, emoji spans, encryption, dates and media items in one-line calls. The helpers share no
 * state, and the two blocking calls hold the calling thread until the response is read.
 */
@file:JvmName("ExtensionsKt")

package app.res

import android.content.Intent
import android.text.Spannable
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.callback2.FragmentIntentHelper
import app.emoji.EmojiManager
import app.text2.TimeUtils
import app.touch.ViewUtils
import app.video2.ImageItem
import app.video2.LivePhotoItem
import app.video2.LivePhotoItemInfo
import com.netease.cm.core.Core
import com.netease.cm.core.call.ICallback
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.community.livephoto.data.NetLivePhoto
import com.netease.community.modules.publish.api.bean.ImagesBean
import com.netease.newsreader.support.request.core.MethodType
import com.netease.newsreader.support.utils.encrypt.EncryptUtils
import com.netease.nr.biz.pc.sync.Encrypt
import http.NormalHttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import request.helpers.UrlUtils
import request2.Request2

/**
 * GET form params become a query string, POST form params become a url-encoded form body, and a
 * POST without form params sends tag as JSON; e.g. a GET with a=1 and b=2 on url u yields
 * u?a=1&b=2.
 */
fun Request2.toOkHttpRequest(): Request {
    val builder = Request.Builder()
    var url = getUrl()
    var query = ""
    val formParams = getFormParams()
    if (MethodType.GET == getMethod() && formParams != null && !formParams.isEmpty()) {
        val buffer = StringBuilder()
        for (item in formParams) {
            buffer.append(item.name).append("=").append(item.value).append("&")
        }
        query = buffer.toString()
        if (query.endsWith("&")) {
            query = query.substring(0, query.length - 1)
        }
    }
    var body: RequestBody? = null

    if (MethodType.POST == getMethod()) {
        if (formParams != null && !formParams.isEmpty()) {
            val reqBody = UrlUtils.encodeForm(
                UrlUtils.toParamMap(formParams),
                "UTF-8"
            )
            body = String(reqBody).toRequestBody(
                "application/x-www-form-urlencoded; charset=UTF-8".toMediaType()
            )
        } else {
            // A null tag leaves body null until the empty-body fallback below.
            val bodyString = tag
            if (bodyString != null) {
                body = bodyString.toRequestBody(
                    "application/json; charset=UTF-8".toMediaType()
                )
            }
        }
    }
    url = if (!TextUtils.isEmpty(query)) {
        "$url?$query"
    } else url
    // OkHttp rejects a body on GET and HEAD and requires one for POST-like methods, so bodies are
    // dropped for the former and default to empty for the rest.
    if (MethodType.GET != getMethod() && MethodType.HEAD != getMethod()) {
        body = body ?: "".toRequestBody()
    } else {
        body = null
    }
    return builder
        .url(url)
        .method(getMethod().toString(), body)
        .build()
}

/**
 * Each call makes a new scope on the Default pool; SupervisorJob keeps one failing child from
 * cancelling the others.
 */
fun newScope()  = CoroutineScope(SupervisorJob() + Dispatchers.Default)

fun Request.enqueueCall(callback:ICallback<Response>){
    Core.http().call(this).enqueue(callback)
}

fun View.postInvalidateView() {
    this.post {
        ViewUtils.updateTouchDelegate(this)
    }
}
/**
 * 同步请求
 */
fun <T> Request.executeForResult(parsed: (String) -> T): Result<T> = try {
    // Blocks the caller; a non-2xx response becomes an IOException, and any Throwable, including
    // one from parsed, is returned as a failure rather than thrown.
    val body = NormalHttpClient.getInstance().client.newCall(this).execute().use { resp ->
        if (!resp.isSuccessful) throw IOException(resp.toString())
        resp.body?.string().orEmpty()
    }
    Result.success(parsed(body))
} catch (t: Throwable) {
    Result.failure(t)
}

/**
 * Unlike executeForResult, a non-2xx response gives null without logging, and only Exceptions are
 * caught and logged, so Errors still propagate.
 */
fun <T> Request.executeAndParse(parsed: (String) -> T): T? {
    return try {
        // use closes the response even when parsed throws.
        NormalHttpClient.getInstance().client.newCall(this).execute().use { response ->
            if (!response.isSuccessful) {
                null
            } else {
                parsed(response.body?.string().orEmpty())
            }
        }
    } catch (e: Exception) {
        NTLog.e("executeAndParse", e)
        null
    }
}

/**
 * 便捷方法：扩展触摸区域
 */
fun View.expandTouchArea(expendArea: Int) {
    this.post {
        ViewUtils.expandTouchArea(this, expendArea, expendArea, expendArea, expendArea)
    }
}

fun View.expandTouchAreaRect(left: Int, top: Int, right: Int, bottom: Int) {
    this.post {
        ViewUtils.expandTouchArea(this, left, top, right, bottom)
    }
}

fun String.md5(): String {
    return EncryptUtils.getMd5Code(this)
}

fun CharSequence.transformSpannable(): Spannable {
    return EmojiManager.getInstance().toSpannable(this)
}

fun runOnMain(runnable: () -> Unit) {
    // Off the main thread the runnable is posted and runs later; on the main thread it runs before
    // this returns.
    if (android.os.Looper.getMainLooper().thread != Thread.currentThread()) {
        App.getInstance().mainHandler.post(runnable)
    } else {
        runnable()
    }
}


fun View.setPaddingRect(left: Int, top: Int, right: Int, bottom: Int) {
    // Runs the same touch-area expansion as expandTouchAreaRect, but immediately rather than
    // posted.
    ViewUtils.expandTouchArea(this, left, top, right, bottom)
}

fun View.setTapListeners(
    onSingleTapDone: (MotionEvent) -> Unit,
    onDoubleTapDone: (MotionEvent) -> Unit
) {
    val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

        // Time of the last double tap in milliseconds; 0 means none has happened yet.
        var lastDoubleTapTime = 0L

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (lastDoubleTapTime > 0) {
                // Single taps confirmed within 1000 ms of a double tap are dropped; e.g. after a
                // double tap at 5000, a single tap confirmed at 5800 is ignored and one at 6100 is
                // delivered.
                if (System.currentTimeMillis() - lastDoubleTapTime > 1000)
                    onSingleTapDone.invoke(e)
            } else {
                onSingleTapDone.invoke(e)
            }
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            lastDoubleTapTime = System.currentTimeMillis()
            onDoubleTapDone.invoke(e)
            return true
        }
    })

    // Replaces any existing touch listener; events the detector does not consume fall through to
    // the view's own touch handling.
    this.setOnTouchListener { view, motionEvent ->
        return@setOnTouchListener gestureDetector.onTouchEvent(motionEvent)
    }
}

fun Intent.prepareIntent(): Intent {
    FragmentIntentHelper.applyStatusBarType2(this)
    return this
}

fun String.encryptParams(): String {
    return Encrypt.getEncryptedParams(this)
}

fun Long.formatDate() = TimeUtils.formatDateTime(this)

fun ImagesBean.toMediaAsset(): LivePhotoItemInfo {
    // A null url becomes an empty string, and the current time in milliseconds serves as the
    // item's id.
    val realUrl = url ?: ""
    return if (isLivePhoto) {
        LivePhotoItem(
            System.currentTimeMillis().toString(), NetLivePhoto(realUrl, videoUrl, livePhotoId, width, height)
        )
    } else {
        ImageItem(System.currentTimeMillis().toString(), realUrl, width = width, height =  height)
    }
}
