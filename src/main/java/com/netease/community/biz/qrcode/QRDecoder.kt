/*
 * Decodes QR codes from bitmaps through an OpenCV-backed detector and turns the first decoded text
 * into an in-app action. initDecoder must run first: it sets the shared initialized flag, and
 * decodeBitmap returns an empty list while that flag is false. handleResult parses the first
 * string with ZXing's ResultParser and runs the server lookup as a Core background task.
 * QRResultCallback then shows the returned text as a toast or routes to the returned link.
 */
package com.netease.community.biz.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import java.util.concurrent.Callable
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ResultParser
import com.netease.cm.core.Core
import com.netease.cm.core.call.ICallback
import com.netease.cm.core.failure.Failure
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.AppRouter
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import analytics.GalaxyReporter
import request.helpers.ResponseCodeChecker
import qrscan.CvQRDetector
import org.opencv.android.OpenCVLoader

object QRDecoder {

    /**
     * Set only by initDecoder, and left false if OpenCV loading or detector setup throws, so later
     * decodes are skipped instead of calling into the detector.
     */
    private var initialized = false

    fun initDecoder(context: Context) {
        try {
            OpenCVLoader.initLocal()
            CvQRDetector.init(context)
            initialized = true
        } catch (e: Exception) {
            NTLog.e("NtesQRDecoder", "initQR 错误: ${e.message}")
            initialized = false
        } catch (e: Error) {
            NTLog.e("NtesQRDecoder", "initQR native 错误: ${e.message}")
            initialized = false
        }
    }

    /**
     * Both the uninitialised case and every caught failure yield an empty list, so callers see
     * errors and "no code found" the same way.
     */
    fun decodeBitmap(bitmap: Bitmap): List<String>? {
        if (!initialized) {
            NTLog.w("NtesQRDecoder", "OpenCV 未初始化，跳过二维码识别")
            return emptyList()
        }
        return try {
            CvQRDetector.decode(bitmap)
        } catch (e: Exception) {
            NTLog.e("NtesQRDecoder", "decodeQR 异常: ${e.message}")
            emptyList()
        } catch (e: Error) {
            NTLog.e("NtesQRDecoder", "decodeQR native 错误: ${e.message}")
            emptyList()
        }
    }

    fun handleResult(qrRes: List<String>, context: Context) {
        if (DataUtils.valid(qrRes)) {
            val parsedResult = ResultParser.parseResult(Result(qrRes[0], null, null, null))
            // The server is queried with ZXing's display form of the first code, falling back to
            // the raw text when parsing yields null; only qrRes[0] is ever used.
            val query = parsedResult?.displayResult ?: qrRes[0]
            Core.task().call(Callable { fetchQRResult(query) })
                .enqueue(QRResultCallback(context, parsedResult))
        }
    }

    private class QRResultCallback(
        private val context: Context,
        private val parsedResult: ParsedResult?
    ) : ICallback<NGBaseDataBean<QRResultBean>> {

        override fun onSuccess(result: NGBaseDataBean<QRResultBean>?) {
            if (result == null || !ResponseCodeChecker.isSuccessNgCode(result)
                || result.data == null
            ) {
                ToastUtils.showToast(
                    context,
                    if (result != null && !TextUtils.isEmpty(result.msg))
                        result.msg
                    else "抱歉，页面打开失败"
                )
                return
            }
            val skipType = result.data?.skipType
            val skipId = result.data?.skipID
            // A skipType of "text" means skipID is a message to show; any other value, null
            // included, treats skipID as a URL to open.
            if ("text" == skipType) {
                ToastUtils.showToast(context, skipId ?: "")
            } else {
                val qrUrl = skipId
                AppRouter.openResolvedUrl(context, qrUrl) {}
            }
            // The scan is reported after either branch, but not after the error toast above.
            GalaxyReporter.reportScan(skipId)
        }

        override fun onFailure(failure: Failure) {}
    }

    private fun fetchQRResult(url: String): NGBaseDataBean<QRResultBean> =
        QRResultService.query(url)
}
