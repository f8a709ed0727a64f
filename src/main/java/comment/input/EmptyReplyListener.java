/*
 * No-op ReplyDialog.ReplyCallback: each callback does nothing and the placeholder drawable is
 * null, so subclasses override only what they need. The dialog callback in CommentInputController
 * extends it and calls super before doing its own work.
 */
package comment.input;

import android.graphics.drawable.Drawable;

import app.model.PublishMedia;
import app.model.UploadInfo;

import com.netease.community.biz.reader.detail.beans.VoiceInfo;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.comment.reply.ReplyDialog;
import com.netease.community.modules.publishnew.bean.AtUserInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import album.AlbumMediaItem;

public class EmptyReplyListener implements ReplyDialog.ReplyCallback {
    @Override
    public void onSubmit(UploadInfo upload, List<AlbumMediaItem> vr, VoiceInfo voiceInfo, Set<AtUserInfo> atInfo, Emoji emoji) {

    }

    @Override
    public void onSaveDraft(String content, PublishMedia media, VoiceInfo audio, HashSet<AtUserInfo> atInfo) {

    }

    @Override
    public void onDismiss(String draftId) {

    }

    @Override
    public Drawable getPlaceholderDrawable() {
        // Null means the dialog gets no placeholder drawable from this base.
        return null;
    }
}
