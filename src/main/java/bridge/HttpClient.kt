/*
 * Declares a blocking HTTP call for worker threads that returns an OkHttp Response and may throw
 * IOException.
 */
package bridge

import androidx.annotation.WorkerThread
import okhttp3.Response
import java.io.IOException

interface HttpClient:BaseService {
    @WorkerThread
    @Throws(IOException::class)
    fun request(url: String, params: Map<String,String>?, headerMap: Map<String, String>?, method:String): Response
}
