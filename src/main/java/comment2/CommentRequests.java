/*
 * Builds a POST request with a body supplied by the caller and parses the JSON reply into a
 * BaseCodeMsgBean. The outcome goes to the caller's listener, and failures arrive as a null
 * response instead of an error callback.
 */
package comment2;

import com.android.volley.VolleyError;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import request.helpers.RequestFactory;
import request2.Request2;
import app.util3.JsonUtils;
import app.net.volley.ResponseListener;
import parser.Parser2;
import request.BodyRequest;

public class CommentRequests {
    /**
     * 120 dp converted to pixels once, when the class loads.
     */
    public static final int defaultHeight = (int) ScreenUtils.dp2px(120f);

    public static BodyRequest<BaseCodeMsgBean> loadComments(String url, String postBody, final ResponseListener<BaseCodeMsgBean> listener) {
        Request2 request = RequestFactory.buildPostBody(url, postBody);
        BodyRequest<BaseCodeMsgBean> bodyRequest = new BodyRequest<>(request, new Parser2<BaseCodeMsgBean>() {
            @Override
            public BaseCodeMsgBean parse(String jsonString) {
                return JsonUtils.fromJsonClass(jsonString, BaseCodeMsgBean.class);
            }
        });
        bodyRequest.setListener(new ResponseListener<BaseCodeMsgBean>() {
            @Override
            public void onResponse(int requestId, BaseCodeMsgBean response) {
                if (listener != null) {
                    listener.onResponse(requestId, response);
                }

            }

            // Errors are delivered through onResponse with a null bean, so callers must treat null
            // as failure; with a null listener, both paths do nothing.
            @Override
            public void onErrorResponse(int requestId, VolleyError error) {
                if (listener != null) {
                    listener.onResponse(requestId, null);
                }
            }
        });
        return bodyRequest;
    }
}
