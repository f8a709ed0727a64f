/*
 * Base of a chain of upload steps. Each handler runs its own process2 and, only on success, passes
 * the same task and URIs to the next handler. The caller therefore gets back the first failure or
 * the last handler's result.
 */
package upload.handler;

import android.net.Uri;

import com.netease.cm.core.Core;
import com.netease.thunderuploader.bean.THTaskInfo;

import java.io.File;
import java.util.List;

import fileprocessor.UploadProcessor;

abstract class BaseUploadHandler implements UploadProcessor {

    /**
     * There is one result object per handler instance, and subclasses mutate and return it on
     * every call instead of creating a new one.
     */
    protected UploadResult result = new UploadResult();
    private UploadProcessor next;

    @Override
    public final UploadProcessor getNext() {
        return next;
    }

    @Override
    public final UploadResult process(THTaskInfo taskInfo, List<Uri> uris) {
        UploadResult result = process2(taskInfo, uris);
        if (result.isSuccess() && getNext() != null) {
            return getNext().process(taskInfo, uris);
        } else {
            return result;
        }
    }

    @Override
    public final void setNext(UploadProcessor next) {
        this.next = next;
    }

    protected String getCacheDir2() {
        return Core.context().getCacheDir() + File.separator + "thuploadercache";
    }

    protected abstract UploadResult process2(THTaskInfo taskInfo, List<Uri> uris);
}
