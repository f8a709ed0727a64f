/*
 * Stores comment drafts by string key: saveDraft writes the text, media, audio and mentioned
 * users, getDraft reads them back, and clearDraft drops a key.
 */
package comment.input;

import app.model.PublishMedia;

import com.netease.community.biz.reader.detail.beans.VoiceInfo;
import com.netease.community.modules.comment.reply.bean.DraftBean;
import com.netease.community.modules.publishnew.bean.AtUserInfo;

import java.util.HashSet;

public interface DraftRepository {
    void saveDraft(String key, String content, PublishMedia media, VoiceInfo audio, HashSet<AtUserInfo> atUsers);
    DraftBean getDraft(String key);
    void clearDraft(String key);
}
