package app.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.privacy.PrivacyManager;
import app.res.ResourceIds;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.base.view.ToastUtils;

import text.escape.DecryptUtils;

/**
 * This is a class to handle the actions associated with the system {@link ClipboardManager},
 * such as clear data, add copies, and paste.
 */
public class ClipboardHelper {

    // a static instance of ClipboardHelper class.
    private static ClipboardHelper instance;
    /**
     * Built once from the application context, so the singleton holds no Activity.
     */
    private ClipboardManager clipboardManager;
    private Context context;
    private long expireTime = 0;

    private ClipboardHelper() {
        context = Core.context();
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * get a static instance of ClipboardHelper class.
     * if not exist, create one.
     *
     * @return a static instance of ClipboardHelper.
     */
    public static ClipboardHelper getInstance() {
        // SINGLETON
        if (instance == null) {
            instance = new ClipboardHelper();
        }
        return instance;
    }

    /**
     * get the text of the primary clip between left and right.
     *
     * @return the text in between, or an empty String if none.
     */
    private String extractBetween(String left, String right) {
        // Finds the text between the first left marker and the first right marker. Example:
        // "`{{abc}}`" with "`{{" and "}}`" gives index1 = 3, index2 = 6, so the result is "abc".
        // Returns "" when either marker is empty, there is no text, or the markers are out of
        // order.
        if (!TextUtils.isEmpty(left) && !TextUtils.isEmpty(right)) {
            String text = getPrimaryText();
            if (!TextUtils.isEmpty(text)) {
                int start = text.indexOf(left);
                int index1 = start + left.length();
                int index2 = text.indexOf(right);
                if (start >= 0 && index2 <= text.length() && index1 < index2) {
                    return text.substring(index1, index2);
                }
            }
        }
        return "";
    }

    /**
     * clear all data in clipboard.
     */
    public void clear() {
        try {
            // On P and later the clip is removed. On older versions it is replaced with an empty
            // plain-text clip, so getPrimaryText returns "" and isCampaignClip is false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                clipboardManager.clearPrimaryClip();
            } else {
                ClipData clipData = ClipData.newPlainText("小蜜蜂", "");
                clipboardManager.setPrimaryClip(clipData);
            }
        } catch (Exception e) {

        }
    }

    /**
     * copy any content to system clipboard. Usually, please
     * label parameter as the title who cares the entity content.
     *
     * @param label   any label String.
     * @param content any content String.
     */
    public void copy(String label, String content) {
        try {
            ClipData clipData = ClipData.newPlainText(label, content);
            clipboardManager.setPrimaryClip(clipData);
            // The success toast is suppressed while privacy is rejected. The failure toast is
            // always shown.
            if (!PrivacyManager.INSTANCE.isRejected()) {
                ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_clipboard_copy_success);
            }

        } catch (Exception e) {
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_clipboard_copy_failed);
        }
    }

    /**
     * copy any content to system clipboard. Usually, please
     * label parameter as the title who cares the entity content.
     *
     * @param label   any label String.
     * @param content any content String.
     * @param toast   show toast with custom content after copy success.
     */
    public void copyWithToast(String label, String content, String toast) {
        try {
            ClipData clipData = ClipData.newPlainText(label, content);
            clipboardManager.setPrimaryClip(clipData);
            if (!PrivacyManager.INSTANCE.isRejected()) {
                // An empty custom toast falls back to the default success message.
                ToastUtils.showToast(Core.context(), TextUtils.isEmpty(toast) ? Core.context().getString(ResourceIds.biz_clipboard_copy_success) : toast);
            }
        } catch (Exception e) {
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_clipboard_copy_failed);
        }

    }

    /**
     * get the expire time embedded in the clipboard text.
     *
     * @return expireTime.
     */
    public long getExpireTime() {
        // Callers treat 0 as having no expiry.
        return DecryptUtils.parseLong(extractBetween("!{{", "}}!"));
    }

    /**
     * get the embedded text.
     *
     * @return embedded text.
     */
    public String getEmbeddedText() {
        return extractBetween("`{{", "}}`");
    }


    /**
     * get text from the primary clip item.
     *
     * @return text.
     */
    public String getPrimaryText() {
        return getItemText(0);
    }


    /**
     * get text from the specified clip item.
     *
     * @return text.
     */
    public String getItemText(int index) {
        // Returns null when there is no clip, the index is outside 0..itemCount-1, or reading
        // throws. coerceToText also turns URI or intent items into text.
        try {
            ClipData clip = getPrimaryClip();
            if (clip == null) {
                return null;
            }
            if (index >= 0 && index < clip.getItemCount()) {
                ClipData.Item item = clip.getItemAt(index);
                return item.coerceToText(context).toString();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * return the current primary clip on the clipboard, or null if there is none.
     *
     * @return ClipData.
     */
    public ClipData getPrimaryClip() {
        if (!hasPrimaryClip()) {
            return null;
        }
        return clipboardManager.getPrimaryClip();
    }

    /**
     * determine whether or not clipboard has a primary clip.
     *
     * @return true if there is a primary clip otherwise false.
     */
    public boolean hasPrimaryClip() {
        return clipboardManager.hasPrimaryClip();
    }

    /**
     * determine whether or not is pending clipboard.
     * <p>
     * 1. string is not empty
     * 2. composite `{{ and
     * 3. prefix contains 小蜜蜂
     *
     * @return true if pending.
     */
    public boolean isCampaignClip() {
        // The text must contain "`{{", and the part before its first occurrence must be non-empty
        // and contain "小蜜蜂".
        String text = getPrimaryText();
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        if (!text.contains("`{{")) {
            return false;
        }

        String prefix = text.substring(0, text.indexOf("`{{"));
        return !TextUtils.isEmpty(prefix) && prefix.contains("小蜜蜂");
    }
}
