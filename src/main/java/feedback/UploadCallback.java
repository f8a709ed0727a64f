package feedback;

import java.util.List;

/**
 * 上传回调接口
 */
public interface UploadCallback {

    /**
     * 上传成功回调
     */
    void onSuccess(List<String> images);

    /**
     * 上传失败回调
     */
    void onFailure();

}
