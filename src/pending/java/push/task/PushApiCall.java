/*
 * Base for a push API request. It holds the api name, the message entity, a key derived from the
 * name, and a header and callback that are assigned after construction. dispatch forwards a result
 * to the subclass's onComplete only when a callback is set; with no callback, the result is
 * dropped.
 */
package push.task;

import com.hihonor.push.framework.aidl.IMessageEntity;
import com.hihonor.push.framework.aidl.entity.RequestHeader;
import com.hihonor.push.sdk.common.data.ApiException;

/**
 * 推送 API 调用，结果通过 {@link #onComplete} 返回。
 */
public abstract class PushApiCall<TResult> {
    //事务key
    public final ApiKey key;
    //消息实体
    public final IMessageEntity message;
    //api name
    public final String apiName;
    //请求头
    public RequestHeader header;
    //回调任务
    public GroupChatHomeData<TResult> callback;

    public PushApiCall(String apiName, IMessageEntity message) {
        this.apiName = apiName;
        this.message = message;
        // Calls that share an api name get equal keys.
        this.key = ApiKey.of(apiName);
    }

    public abstract void onComplete(ApiException exception, Object object);

    /**
     * Final, so subclasses cannot bypass the callback check; they handle results only in
     * onComplete.
     */
    public final void dispatch(ApiException exception, Object object) {
        if (callback != null) {
            onComplete(exception, object);
        }
    }
}
