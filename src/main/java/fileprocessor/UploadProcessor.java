/*
 * One link of a preprocessing chain: process turns a task and its URIs into an UploadResult, and
 * next links the chain.
 */
package fileprocessor;

import android.net.Uri;

import upload.handler.UploadResult;

import com.netease.thunderuploader.bean.THTaskInfo;

import java.util.List;

public interface UploadProcessor {


    UploadResult process(THTaskInfo taskInfo, List<Uri> uris);

    UploadProcessor getNext();

    void setNext(UploadProcessor next);
}
