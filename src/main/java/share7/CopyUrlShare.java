/*
 * Copies the share content to the clipboard, or shows a failure toast when there is nothing to
 * copy.
 */
package share7;

import android.text.TextUtils;

import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.share.support.data.ShareBean;

import app.clipboard.ClipboardHelper;
import app.res.ResourceIds;
import share6.ShareHandler;

public class CopyUrlShare extends ShareHandler<String> {
    @Override
    protected String buildMessage(ShareBean shareBean) {
        // The message is just the handler's content string, so whatever getContent holds is what
        // gets copied.
        return getContent();
    }

    @Override
    protected void launchShareSdk(String content) {
        // TextUtils.isEmpty treats null and an empty string the same, so both show the
        // copy-failure toast.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToastFromRes(getActivity(), ResourceIds.copy_url_fail);
        } else {
            ClipboardHelper.getInstance().copy("", content);
        }
    }
}
