/*
 * A chain step that fails with a message when the URI list is empty, which keeps later handlers
 * from running; otherwise it succeeds.
 */
package upload.handler;

import android.net.Uri;

import com.netease.thunderuploader.bean.THTaskInfo;

import java.util.List;

import app.upload.ThunderUtils;

public class EmptyCheckHandler extends BaseUploadHandler {

    @Override
    public UploadResult process2(THTaskInfo taskInfo, List<Uri> uris) {
        return checkEmpty(taskInfo, uris);
    }

    private UploadResult checkEmpty(THTaskInfo taskInfo, List<Uri> uris) {
        if (ThunderUtils.isCollectionEmpty(uris)) {
            return this.result.setMessage("上传文件为空");
        }
        return result.markSuccess();
    }

}
