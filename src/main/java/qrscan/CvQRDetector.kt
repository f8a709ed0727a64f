package qrscan

import android.content.Context
import android.graphics.Bitmap
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.objdetect.QRCodeDetector

/**
 * Finds and decodes the QR codes in a picture with OpenCV's QRCodeDetector. The OpenCV native
 * library must be loaded before init (QRDecoder.initDecoder does so).
 */
object CvQRDetector {

    private var detector: QRCodeDetector? = null

    fun init(context: Context) {
        if (detector == null) {
            detector = QRCodeDetector()
        }
    }

    /**
     * Every code found in the bitmap, in detection order; empty when none is found or init has
     * not run. Codes that are found but can't be read are left out.
     */
    fun decode(bitmap: Bitmap): List<String> {
        val qrDetector = detector ?: return emptyList()
        val image = Mat()
        try {
            Utils.bitmapToMat(bitmap, image)
            val texts = ArrayList<String>()
            if (!qrDetector.detectAndDecodeMulti(image, texts)) {
                return emptyList()
            }
            return texts.filter { it.isNotEmpty() }
        } finally {
            image.release()
        }
    }
}
